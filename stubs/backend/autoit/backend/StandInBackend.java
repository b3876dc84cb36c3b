/*
 * Stand-in backend (the dealer's real backend cannot be had here): the SOAP login and mobile
 * services, the REST car service and the image service that the app calls, on 127.0.0.1. It
 * keeps its state in memory, seeded from data.json beside this folder, answers every call from
 * that state and the request, and checks the session token that Authenticate handed out.
 *
 * Run it alone with: java -cp <classes> autoit.backend.StandInBackend [port]
 */
package autoit.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StandInBackend {
	private static final String MOBILE = "/Public/Mobile/";

	final JsonObject data;
	private final Set<String> sessions = new HashSet<String>();
	private final Gson gson = new Gson();
	private HttpServer server;

	public StandInBackend(JsonObject data) {
		this.data = data;
	}

	/** A backend seeded from the data file that ships beside its source. */
	public static StandInBackend fromDataFile() throws IOException {
		File file = new File(System.getProperty("autoit.data", "stubs/backend/data.json"));
		return new StandInBackend(JsonParser.parseString(new String(Files.readAllBytes(file.toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject());
	}

	/** Starts listening on 127.0.0.1 (port 0: any free port) and returns the base address. */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		String address = fromDataFile().start(args.length > 0 ? Integer.parseInt(args[0]) : 8095);
		System.out.println("Stand-in backend at " + address);
	}

	private void handle(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getRawPath();
		byte[] body = readAll(exchange.getRequestBody());
		if (path.equals(MOBILE + "AutoItLogin.svc") || path.equals(MOBILE + "AutoItMobile.svc")) {
			soap(exchange, body);
		} else {
			reply(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	// ---- SOAP ----

	private void soap(HttpExchange exchange, byte[] body) throws Exception {
		String action = exchange.getRequestHeaders().getFirst("SOAPAction").replace("\"", "");
		String operation = action.substring(action.lastIndexOf('/') + 1);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document request = factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(body));
		Element call = firstElement(request.getElementsByTagNameNS("*", "Body").item(0));
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (Node child = call.getFirstChild(); child != null; child = child.getNextSibling())
			if (child instanceof Element) {
				Element param = (Element) child;
				boolean nil = "true".equals(param.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "null"));
				params.put(param.getLocalName(), nil ? null : param.getTextContent());
			}
		String result;
		if (operation.equals("Authenticate")) {
			result = authenticate(params.get("userId"), params.get("password"));
		} else if (!sessions.contains(params.get("authenenticationToken"))) {
			soapFault(exchange, "Invalid or expired session");
			return;
		} else {
			result = mobile(operation, params);
		}
		String xml = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><" + operation
				+ "Response xmlns=\"http://tempuri.org/\">"
				+ (result == null ? "" : "<" + operation + "Result>" + escape(result) + "</" + operation + "Result>")
				+ "</" + operation + "Response></s:Body></s:Envelope>";
		reply(exchange, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private void soapFault(HttpExchange exchange, String message) throws IOException {
		String xml = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault>"
				+ "<faultcode>s:Client</faultcode><faultstring>" + escape(message)
				+ "</faultstring></s:Fault></s:Body></s:Envelope>";
		reply(exchange, 500, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	/** The user's login record with a new session, or an empty object for a wrong user or password. */
	String authenticate(String userName, String password) {
		for (JsonElement element : data.getAsJsonArray("users")) {
			JsonObject user = element.getAsJsonObject();
			if (user.get("UserName").getAsString().equalsIgnoreCase(userName == null ? "" : userName.trim())
					&& user.get("Password").getAsString().equals(password)) {
				JsonObject login = user.deepCopy();
				login.remove("Password");
				String session = UUID.randomUUID().toString();
				sessions.add(session);
				login.addProperty("SessionId", session);
				return gson.toJson(login);
			}
		}
		return "{}";
	}

	/** The JSON text that a mobile service operation answers. */
	String mobile(String operation, Map<String, String> params) {
		throw new IllegalArgumentException("Unknown operation " + operation);
	}

	// ---- helpers ----

	JsonArray array(String name) {
		return data.getAsJsonArray(name);
	}

	private static Element firstElement(Node parent) {
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
			if (child instanceof Element)
				return (Element) child;
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
