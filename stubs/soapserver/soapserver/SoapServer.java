// Stand-in for the app's own SOAP 1.1 server, which can't be had here: serves "add", which
// answers the sum of its two numbers a and b; any other method gets a SOAP Fault.
// Bound to 127.0.0.1 on a free port; whoever uses it starts and stops it.
package soapserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapServer {

	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private HttpServer server;

	public SoapServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws java.io.IOException {
		int code = 200;
		String body;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			Element env = f.newDocumentBuilder().parse(ex.getRequestBody()).getDocumentElement();
			Element method = element(env.getElementsByTagNameNS(ENV, "Body").item(0).getFirstChild());
			String name = method.getLocalName();
			if (!name.equals("add"))
				throw new IllegalArgumentException("Unknown method: " + name);
			long sum = 0;
			for (Element p = element(method.getFirstChild()); p != null; p = element(p.getNextSibling()))
				sum += Long.parseLong(p.getTextContent().trim());
			body = "<" + name + "Response xmlns=\"" + method.getNamespaceURI() + "\"><" + name
					+ "Result>" + sum + "</" + name + "Result></" + name + "Response>";
		} catch (Exception e) {
			code = 500;
			body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + e.getMessage()
					+ "</faultstring></soap:Fault>";
		}
		byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
				+ "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(code, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	// n or the first element after it among its siblings
	private static Element element(Node n) {
		while (n != null && n.getNodeType() != Node.ELEMENT_NODE)
			n = n.getNextSibling();
		return (Element) n;
	}
}
