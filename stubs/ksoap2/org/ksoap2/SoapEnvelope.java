// Stand-in for ksoap2-android's org.ksoap2.SoapEnvelope, which no registry here serves:
// only what XWebService uses. A real app uses ksoap2-android instead.
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	// the request's body element, and the answer's once parsed
	public Object bodyOut;
	public Object bodyIn;

	// only SOAP 1.1 is written
	public SoapEnvelope(int version) {
	}
}
