// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope, which no
// registry here serves: writes a SOAP 1.1 request and reads the answer's body into SoapObjects.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;

public class SoapSerializationEnvelope extends SoapEnvelope {

	// .NET services want the parameters in the method's namespace
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	// the answer's first property, or null; a SOAP Fault throws with its faultstring
	public Object getResponse() throws Exception {
		SoapObject body = (SoapObject) bodyIn;
		if (body == null)
			return null;
		if (ENV.equals(body.namespace) && "Fault".equals(body.name))
			throw new Exception(String.valueOf(body.getProperty("faultstring")));
		// Only the first property is returned here even when the answer has several;
		// ksoap2-android gives a Vector of them all then.
		return body.values.isEmpty() ? null : body.values.get(0);
	}

	public String write() {
		SoapObject so = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>");
		if (dotNet)
			sb.append("<").append(so.name).append(" xmlns=\"").append(escape(so.namespace)).append("\">");
		else
			sb.append("<n0:").append(so.name).append(" xmlns:n0=\"").append(escape(so.namespace)).append("\">");
		for (int i = 0; i < so.names.size(); i++) {
			String n = so.names.get(i);
			sb.append("<").append(n).append(">").append(escape(String.valueOf(so.values.get(i))))
					.append("</").append(n).append(">");
		}
		sb.append(dotNet ? "</" : "</n0:").append(so.name).append(">");
		return sb.append("</v:Body></v:Envelope>").toString();
	}

	public void parse(InputStream in) throws Exception {
		XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
		p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		p.setInput(in, null);
		bodyIn = null;
		while (p.next() != XmlPullParser.END_DOCUMENT) {
			if (p.getEventType() == XmlPullParser.START_TAG && ENV.equals(p.getNamespace())
					&& "Body".equals(p.getName())) {
				p.nextTag();
				if (p.getEventType() == XmlPullParser.START_TAG)
					bodyIn = read(p, true);
				return;
			}
		}
	}

	// an inner element of text only gives its text, else a SoapObject of its children
	private static Object read(XmlPullParser p, boolean top) throws Exception {
		SoapObject so = new SoapObject(p.getNamespace(), p.getName());
		StringBuilder text = new StringBuilder();
		boolean children = false;
		while (p.next() != XmlPullParser.END_TAG) {
			if (p.getEventType() == XmlPullParser.START_TAG) {
				children = true;
				String name = p.getName();
				so.addProperty(name, read(p, false));
			} else if (p.getEventType() == XmlPullParser.TEXT) {
				text.append(p.getText());
			}
		}
		// A text-only element becomes a plain String in this stub, where ksoap2-android gives a
		// SoapPrimitive holding the text.
		return children || top ? so : text.toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
