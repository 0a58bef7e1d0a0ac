// Stand-in for the game's SOAP servers (authentication and game server), which are not rebuilt: it serves them on
// this machine, http on 127.0.0.1:80 and https on 127.0.0.1:443, for the host names the hosts file points here.
package standin;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Reads the operation (the Body's first element) and its parameters, hands them to the handler for the request
 * path and writes its reply inside `<opResponse>`, or a SOAP Fault with HTTP 500.
 */
public class SoapStandInServer implements HttpHandler {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String AUTH_PATH = "/BlewTDAuthenticationServer/WebService/server.php";
	private static final String GAME_PATH = "/GameServer/WebService/server.php";

	/** One server's operations: returns the reply's inner XML. Calls are serialized. */
	public interface Handler {
		String handle(String op, LinkedHashMap<String, Object> params) throws Fault;
	}

	/** Answered as a SOAP Fault with this faultcode and faultstring. */
	public static class Fault extends Exception {
		final String _code;

		public Fault(String code, String message) {
			super(message);
			this._code = code;
		}
	}

	private static boolean _started;
	private static final Map<String, Handler> _handlers = new HashMap<String, Handler>();

	/** Starts both servers once per JVM (a system property, since test sandboxes load this class again), on daemon threads. */
	public static synchronized void start() {
		if (_started || System.getProperty("standin.started") != null) {
			return;
		}
		try {
			final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			final HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			http.createContext("/", new SoapStandInServer());
			https.createContext("/", new SoapStandInServer());
			Thread starter = new Thread() {
				public void run() {
					http.start();
					https.start();
				}
			};
			starter.setDaemon(true);
			starter.start();
			starter.join();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		_started = true;
		System.setProperty("standin.started", "true");
	}

	/** The key from the store the clients trust (javax.net.ssl.trustStore, made by keytool at build time). */
	private static SSLContext sslContext() throws Exception {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
		InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"));
		store.load(in, password);
		in.close();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	public void handle(HttpExchange exchange) {
		String reply;
		int status = 200;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
					.getElementsByTagNameNS(ENV, "Body").item(0);
			Element request = firstElement(body);
			String op = request.getLocalName();
			reply = "<" + op + "Response>" + answer(exchange.getRequestURI().getPath(), op, params(request)) + "</" + op + "Response>";
		} catch (Fault f) {
			status = 500;
			reply = fault(f._code, f.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			reply = fault("Server", e.toString());
		}
		try {
			byte[] bytes = ("<v:Envelope xmlns:v=\"" + ENV + "\"><v:Body>" + reply + "</v:Body></v:Envelope>")
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(status, bytes.length);
			exchange.getResponseBody().write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		exchange.close();
	}

	/** The handler for the path; the game server's (standin.GameStandIn) is looked up when first asked for. */
	private static synchronized String answer(String path, String op, LinkedHashMap<String, Object> params) throws Exception {
		Handler handler = _handlers.get(path);
		if (handler == null) {
			if (AUTH_PATH.equals(path)) {
				handler = new AuthStandIn();
			} else if (GAME_PATH.equals(path)) {
				handler = (Handler) Class.forName("standin.GameStandIn").getDeclaredConstructor().newInstance();
			} else {
				throw new Fault("Server", "No service at " + path);
			}
			_handlers.put(path, handler);
		}
		return handler.handle(op, params);
	}

	private static String fault(String code, String message) {
		return "<v:Fault>" + leaf("faultcode", code) + leaf("faultstring", message) + "</v:Fault>";
	}

	/** Child elements in order: a leaf gives its text, an element with children a nested map. */
	private static LinkedHashMap<String, Object> params(Element e) {
		LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				LinkedHashMap<String, Object> children = params((Element) n);
				params.put(n.getLocalName(), children.isEmpty() ? n.getTextContent() : children);
			}
		}
		return params;
	}

	private static Element firstElement(Node parent) {
		Node n = parent.getFirstChild();
		while (!(n instanceof Element)) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	/** `<name>text</name>` with the text escaped ("" for null), for the handlers' replies. */
	public static String leaf(String name, Object text) {
		return "<" + name + ">" + escape(text == null ? "" : text.toString()) + "</" + name + ">";
	}

	public static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
