// Stand-in replacement of the ksoap2 library surface this project calls (ksoap2 is served by no registry the build uses).
package org.ksoap2.serialization;

/**
 * A named request value. The xsd type written is taken from the value itself, so the type set here is not kept.
 */
public class PropertyInfo {
	String _name;
	Object _value;

	public void setName(String name) {
		this._name = name;
	}

	public void setValue(Object value) {
		this._value = value;
	}

	public void setType(Object type) {
	}
}
