// Stand-in replacement of the ksoap2 library surface this project calls (ksoap2 is served by no registry the build uses).
package org.ksoap2;

import java.io.IOException;

/**
 * A SOAP Fault read from a reply.
 */
public class SoapFault extends IOException {
	public String faultcode;

	public SoapFault(String faultcode, String faultstring) {
		super(faultstring);
		this.faultcode = faultcode;
	}
}
