// Stands for a SOAP client's element: an operation (namespace, name) or a result, with its child values.
package soapmodel;

import java.util.ArrayList;

public class SoapRequest {
	final String namespace, name;
	final ArrayList<SoapProperty> properties = new ArrayList<SoapProperty>();

	public SoapRequest(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public void addProperty(SoapProperty property) {
		properties.add(property);
	}

	public int getPropertyCount() {
		return properties.size();
	}

	public SoapProperty getProperty(int index) {
		return properties.get(index);
	}
}
