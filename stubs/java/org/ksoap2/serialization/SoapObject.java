/*
 * Stand-in for ksoap2's SoapObject: a named request element in a namespace with its properties in
 * the order they were added.
 */
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {
	private final String namespace;
	private final String name;
	private final Map<String, Object> properties = new LinkedHashMap<String, Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String propertyName, Object value) {
		// A repeated name overwrites; ksoap2 keeps both.
		properties.put(propertyName, value);
		return this;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public Map<String, Object> getProperties() {
		return properties;
	}
}
