// Stand-in for ksoap2-android's org.ksoap2.serialization.SoapObject, which no registry here
// serves: an element with its namespace, name and ordered child properties.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	String namespace;
	String name;
	List<String> names = new ArrayList<String>();
	List<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	// value of the first property of that name, or null
	Object getProperty(String name) {
		// ksoap2 throws for a missing name instead of giving null.
		int i = names.indexOf(name);
		return i < 0 ? null : values.get(i);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append("{");
		for (int i = 0; i < names.size(); i++)
			sb.append(names.get(i)).append("=").append(values.get(i)).append("; ");
		return sb.append("}").toString();
	}
}
