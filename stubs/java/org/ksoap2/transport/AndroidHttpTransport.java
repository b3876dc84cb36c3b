/*
 * Stand-in for ksoap2's AndroidHttpTransport: the same transport as HttpTransportSE.
 */
package org.ksoap2.transport;

public class AndroidHttpTransport extends HttpTransportSE {
	public AndroidHttpTransport(String url) {
		super(url);
	}
}
