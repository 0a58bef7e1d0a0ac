// Stand-in replacement of the ksoap2 library surface this project calls (ksoap2 is served by no registry the build uses).
package org.ksoap2;

/**
 * An HTTP header sent with a call.
 */
public class HeaderProperty {
	private String _key;
	private String _value;

	public HeaderProperty(String key, String value) {
		this._key = key;
		this._value = value;
	}

	public String getKey() {
		return _key;
	}

	public String getValue() {
		return _value;
	}
}
