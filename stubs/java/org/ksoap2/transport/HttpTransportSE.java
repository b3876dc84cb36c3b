/*
 * Stand-in for ksoap2's HttpTransportSE: posts the envelope as SOAP 1.1 over HttpURLConnection and
 * puts the reply's Body element into envelope.bodyIn.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Posts the envelope and parses the reply with DOM; unlike ksoap2, which parses the reply into
 * SoapObject or SoapFault values, bodyIn here holds the raw Body element.
 */
public class HttpTransportSE {
	protected final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = ((SoapSerializationEnvelope) envelope).toXml().getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(20000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		OutputStream out = connection.getOutputStream();
		out.write(request);
		out.close();
		// A fault comes with status 500; its body is read like any other reply.
		InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
		if (in == null)
			throw new IOException("HTTP " + connection.getResponseCode());
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document reply = factory.newDocumentBuilder().parse(in);
			envelope.bodyIn = reply.getElementsByTagNameNS("*", "Body").item(0);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new XmlPullParserException(e.getMessage());
		} finally {
			in.close();
		}
	}
}
