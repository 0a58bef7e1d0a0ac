// Stand-in replacement of the ksoap2 library surface this project calls (ksoap2 is served by no registry the build uses).
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;

	public SoapEnvelope(int version) {
	}
}
