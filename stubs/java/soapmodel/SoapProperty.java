// Stands for a SOAP client's named value: one child element of a request or result.
package soapmodel;

public class SoapProperty {
	String name, value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
