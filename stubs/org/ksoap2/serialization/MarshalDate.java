// Stand-in replacement of the ksoap2 library surface this project calls (ksoap2 is served by no registry the build uses).
package org.ksoap2.serialization;

/**
 * Dates are always written as xsd:dateTime by this replacement, so registering changes nothing.
 */
public class MarshalDate {
	public void register(SoapSerializationEnvelope envelope) {
	}
}
