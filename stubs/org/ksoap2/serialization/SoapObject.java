// Stand-in replacement of the ksoap2 library surface this project calls (ksoap2 is served by no registry the build uses).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * An element with named children in order: a request root, or a parsed reply element whose leaves are their text
 * ("" when empty) and whose nil children are null.
 */
public class SoapObject {
	String _namespace;
	String _name;
	List<PropertyInfo> _properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this._namespace = namespace;
		this._name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		PropertyInfo pi = new PropertyInfo();
		pi.setName(name);
		pi.setValue(value);
		return addProperty(pi);
	}

	public SoapObject addProperty(PropertyInfo pi) {
		_properties.add(pi);
		return this;
	}

	public Object getProperty(int index) {
		return _properties.get(index)._value;
	}

	/** The first child with that name; a missing name throws, as in ksoap2. */
	public Object getProperty(String name) {
		for (PropertyInfo pi : _properties) {
			if (pi._name.equals(name)) {
				return pi._value;
			}
		}
		throw new RuntimeException("illegal property: " + name);
	}

	public int getPropertyCount() {
		return _properties.size();
	}
}
