// Stand-in replacement of the ksoap2 library surface this project calls (ksoap2 is served by no registry the build uses).
package org.ksoap2.serialization;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * SOAP 1.1 envelope: writes the request when the transport calls (not before, as properties are added after
 * setOutputSoapObject) and reads the reply into bodyIn.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** After a call: a SoapFault, or a SoapObject for the Body's first element. */
	public Object bodyIn;
	private SoapObject _request;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(SoapObject request) {
		this._request = request;
	}

	/** Throws the fault; else the reply's only child, null for none, a Vector (not a SoapObject) for several. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject body = (SoapObject) bodyIn;
		if (body.getPropertyCount() == 0) {
			return null;
		}
		if (body.getPropertyCount() == 1) {
			return body.getProperty(0);
		}
		Vector<Object> children = new Vector<Object>();
		for (int i = 0; i < body.getPropertyCount(); i++) {
			children.add(body.getProperty(i));
		}
		return children;
	}

	public byte[] createRequestData() throws Exception {
		StringBuilder sb = new StringBuilder("<v:Envelope xmlns:v=\"" + ENV + "\" xmlns:i=\"" + XSI
				+ "\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"><v:Header /><v:Body>");
		sb.append("<n0:").append(_request._name).append(" xmlns:n0=\"").append(escape(_request._namespace)).append("\">");
		for (PropertyInfo pi : _request._properties) {
			write(sb, pi._name, pi._value);
		}
		sb.append("</n0:").append(_request._name).append("></v:Body></v:Envelope>");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Simple values get an xsd type; any other object becomes one child per declared field ("_x" -> "x"). */
	private static void write(StringBuilder sb, String name, Object value) throws Exception {
		sb.append('<').append(name);
		if (value == null) {
			sb.append(" i:nil=\"true\" />");
			return;
		}
		String type = value instanceof String ? "string" : value instanceof Integer ? "int" : value instanceof Long ? "long"
				: value instanceof Boolean ? "boolean" : value instanceof Number ? "double" : value instanceof Date ? "dateTime" : null;
		if (type == null) {
			sb.append('>');
			for (Field f : value.getClass().getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
					f.setAccessible(true);
					write(sb, f.getName().replaceFirst("^_", ""), f.get(value));
				}
			}
		} else {
			String text = value instanceof Date ? ((Date) value).toInstant().toString() : value.toString();
			sb.append(" i:type=\"d:").append(type).append("\">").append(escape(text));
		}
		sb.append("</").append(name).append('>');
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public void parseResponse(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element body = (Element) factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
		Element first = firstElement(body);
		if ("Fault".equals(first.getLocalName())) {
			bodyIn = new SoapFault(childText(first, "faultcode"), childText(first, "faultstring"));
		} else {
			Object read = read(first);
			bodyIn = read instanceof SoapObject ? read : new SoapObject(first.getNamespaceURI(), first.getLocalName());
		}
	}

	/** An element with child elements -> SoapObject; a leaf -> its text; xsi:nil -> null. */
	private static Object read(Element e) {
		if ("true".equals(e.getAttributeNS(XSI, "nil"))) {
			return null;
		}
		SoapObject o = new SoapObject(e.getNamespaceURI(), e.getLocalName());
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				o.addProperty(n.getLocalName(), read((Element) n));
			}
		}
		return o.getPropertyCount() > 0 ? o : e.getTextContent();
	}

	private static Element firstElement(Node parent) {
		Node n = parent.getFirstChild();
		while (!(n instanceof Element)) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	private static String childText(Element e, String localName) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (localName.equals(n.getLocalName())) {
				return n.getTextContent();
			}
		}
		return null;
	}
}
