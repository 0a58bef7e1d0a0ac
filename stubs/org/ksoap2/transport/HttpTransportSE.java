// Stand-in replacement of the ksoap2 library surface this project calls (ksoap2 is served by no registry the build uses).
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * POSTs the envelope's request to the URL (http or https) and reads a 200 reply, or a 500 reply carrying a SOAP
 * Fault, into the envelope. Other replies and socket errors throw IOException.
 */
public class HttpTransportSE {
	private static final int TIMEOUT = 20000;
	private String _url;

	public HttpTransportSE(String url) {
		this._url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		call(soapAction, envelope, null);
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope, List<HeaderProperty> headers) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(_url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			connection.setRequestProperty("SOAPAction", soapAction);
			if (headers != null) {
				for (HeaderProperty hp : headers) {
					connection.setRequestProperty(hp.getKey(), hp.getValue());
				}
			}
			OutputStream out = connection.getOutputStream();
			out.write(envelope.createRequestData());
			out.close();

			int status = connection.getResponseCode();
			InputStream in = status == 200 ? connection.getInputStream() : status == 500 ? connection.getErrorStream() : null;
			if (in == null) {
				throw new IOException("HTTP " + status + " from " + _url);
			}
			try {
				envelope.parseResponse(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e);
		} finally {
			connection.disconnect();
		}
	}
}
