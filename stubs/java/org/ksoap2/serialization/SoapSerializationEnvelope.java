/*
 * Stand-in for ksoap2's SoapSerializationEnvelope: writes the SOAP 1.1 request for a SoapObject
 * (typed children, nil for null) and reads the result of a .NET-style reply.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/** The request document for bodyOut. */
	public String toXml() {
		SoapObject body = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xmlns:d=\"http://www.w3.org/2001/XMLSchema\""
				+ " xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\"><v:Body>");
		xml.append('<').append(body.getName()).append(" xmlns=\"").append(body.getNamespace()).append("\">");
		for (Map.Entry<String, Object> property : body.getProperties().entrySet()) {
			Object value = property.getValue();
			xml.append('<').append(property.getKey());
			if (value == null) {
				xml.append(" i:null=\"true\" />");
				continue;
			}
			xml.append(" i:type=\"d:").append(typeOf(value)).append("\">")
					.append(escape(value.toString())).append("</").append(property.getKey()).append('>');
		}
		xml.append("</").append(body.getName()).append("></v:Body></v:Envelope>");
		return xml.toString();
	}

	private static String typeOf(Object value) {
		if (value instanceof Integer)
			return "int";
		if (value instanceof Long)
			return "long";
		if (value instanceof Boolean)
			return "boolean";
		return "string";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * The text of the first child of the response element; null when there is none. A SOAP fault
	 * is thrown as an IOException with the fault's text.
	 */
	public Object getResponse() throws IOException {
		Element response = firstElement((Node) bodyIn);
		if (response == null)
			return null;
		if ("Fault".equals(response.getLocalName()))
			throw new IOException("SOAP fault: " + response.getTextContent());
		Element result = firstElement(response);
		// Gives a String; ksoap2 returns a SoapPrimitive or SoapObject.
		return result == null ? null : result.getTextContent();
	}

	private static Element firstElement(Node parent) {
		if (parent == null)
			return null;
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
			if (child instanceof Element)
				return (Element) child;
		return null;
	}
}
