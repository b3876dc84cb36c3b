/*
 * Stand-in for ksoap2's SoapEnvelope (the library is not served by any registry here): the
 * envelope's version and outgoing body, as the app's SOAP clients use them.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;

	public final int version;
	public Object bodyOut;
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
