// Stands for a SOAP client's envelope: writes the request as SOAP 1.1 XML and reads the answer's result or fault.
package soapmodel;

import android.util.Xml;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;
import soapcore.ServiceFault;

public class RequestEnvelope {
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	/** Values are written without type attributes (the only form written here). */
	public boolean implicitTypes;
	SoapRequest request, response;
	ServiceFault fault;

	/** Only version 110 (SOAP 1.1) is written. */
	public RequestEnvelope(int version) {
	}

	public void setRequest(SoapRequest request) {
		this.request = request;
	}

	public Object getResponse() throws ServiceFault {
		if (fault != null)
			throw fault;
		return response;
	}

	public void write(OutputStream out) throws IOException {
		XmlSerializer s = Xml.newSerializer();
		s.setOutput(out, "utf-8");
		s.startDocument("utf-8", null);
		s.setPrefix("soap", ENV);
		s.startTag(ENV, "Envelope").startTag(ENV, "Body");
		String ns = request.namespace;
		s.setPrefix("", ns);
		s.startTag(ns, request.name);
		for (SoapProperty p : request.properties) {
			s.startTag(ns, p.name);
			if (p.value != null)
				s.text(p.value);
			s.endTag(ns, p.name);
		}
		s.endTag(ns, request.name).endTag(ENV, "Body").endTag(ENV, "Envelope");
		s.endDocument();
	}

	/** Reads Envelope/Body/(Fault | OpResponse/OpResult), the result's child elements becoming its properties. */
	public void read(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser p = Xml.newPullParser();
		p.setInput(in, null);
		String body = null, child = null;
		for (int t = p.next(); t != XmlPullParser.END_DOCUMENT; t = p.next()) {
			if (t != XmlPullParser.START_TAG)
				continue;
			int d = p.getDepth();
			if (d == 2)
				body = p.getName();
			else if (d == 3)
				child = p.getName();
			else if (d == 4 && "Body".equals(body)) {
				if ("Fault".equals(child)) {
					if ("faultstring".equals(p.getName()))
						fault = new ServiceFault(p.nextText());
				} else if (response == null) {
					SoapRequest r = new SoapRequest(p.getNamespace(), p.getName());
					StringBuilder text = new StringBuilder();
					for (t = p.next(); t != XmlPullParser.END_TAG; t = p.next()) {
						if (t == XmlPullParser.TEXT)
							text.append(p.getText());
						else if (t == XmlPullParser.START_TAG)
							add(r, p.getName(), p.nextText());
					}
					if (r.properties.isEmpty() && text.toString().trim().length() > 0)
						add(r, r.name, text.toString().trim());
					response = r;
				}
			}
		}
	}

	static void add(SoapRequest r, String name, String value) {
		SoapProperty p = new SoapProperty();
		p.setName(name);
		p.setValue(value);
		r.addProperty(p);
	}
}
