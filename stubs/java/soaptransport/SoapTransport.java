// Stands for a SOAP client's HTTP transport: POSTs the envelope to the URL and reads the answer into it.
package soaptransport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import org.xmlpull.v1.XmlPullParserException;
import soapmodel.RequestEnvelope;

public class SoapTransport {
	final String url;

	public SoapTransport(String url) {
		this.url = url;
	}

	public void call(String soapAction, RequestEnvelope envelope) throws IOException, XmlPullParserException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try {
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			OutputStream out = c.getOutputStream();
			envelope.write(out);
			out.close();
			// A fault comes with HTTP 500, its envelope in the error stream.
			int code = c.getResponseCode();
			InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
			if (in == null)
				throw new IOException("HTTP " + code);
			envelope.read(in);
			in.close();
		} finally {
			c.disconnect();
		}
	}
}
