// Stand-in for an Appium server driving one device (stubs/): no real device or app runs here. The
// device's screen is an XML UI tree file (like a page source); sessions, element lookups and typing
// work on a copy of that tree, gestures and app commands are acknowledged. It serves under /wd/hub
// the W3C routes java-client 7 sends for the project's keywords.
// Start: java standin.AppiumStandIn [port (4723)] [screen file (stubs/standin/ExampleApp.xml)]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AppiumStandIn {

	static final String ELEMENT_KEY = "element-6066-11e4-a52e-4f735466cecf";
	// A 1x1 PNG.
	static final String BLANK_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

	public static class Session {
		public final String id = UUID.randomUUID().toString();
		public final Map<String, Object> capabilities;
		final Document screen;
		final List<Element> elements = new ArrayList<Element>();

		Session(Map<String, Object> capabilities, Document screen) {
			this.capabilities = capabilities;
			this.screen = screen;
		}
	}

	private final File screenFile;
	private HttpServer server;
	/** Every session started, ended ones included, in start order. */
	public final List<Session> sessions = Collections.synchronizedList(new ArrayList<Session>());
	private final Map<String, Session> open = new ConcurrentHashMap<String, Session>();

	public AppiumStandIn(File screenFile) {
		this.screenFile = screenFile;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 4723;
		File screen = new File(args.length > 1 ? args[1] : "stubs/standin/ExampleApp.xml");
		new AppiumStandIn(screen).start(port);
		System.out.println("Appium stand-in on http://localhost:" + port + "/wd/hub with screen " + screen);
	}

	public AppiumStandIn start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/wd/hub", this::handle);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public boolean isOpen(Session session) {
		return open.containsKey(session.id);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath().substring("/wd/hub".length()).replaceAll("/+$", "");
		JSONObject body = new JSONObject();
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			raw.write(buffer, 0, n);
		}
		if (raw.size() > 0) {
			Object parsed = JSONValue.parse(raw.toString("UTF-8"));
			if (parsed instanceof JSONObject) {
				body = (JSONObject) parsed;
			}
		}
		int status = 200;
		Object value;
		try {
			value = route(method, path, body);
		} catch (WebDriverError e) {
			System.out.println("Appium stand-in: " + method + " " + path + " -> " + e.error + ": " + e.getMessage());
			status = e.status;
			JSONObject error = new JSONObject();
			error.put("error", e.error);
			error.put("message", e.getMessage());
			error.put("stacktrace", "");
			value = error;
		} catch (Exception e) {
			status = 500;
			JSONObject error = new JSONObject();
			error.put("error", "unknown error");
			error.put("message", String.valueOf(e));
			error.put("stacktrace", "");
			value = error;
		}
		JSONObject answer = new JSONObject();
		answer.put("value", value);
		byte[] out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	static class WebDriverError extends Exception {
		private static final long serialVersionUID = 1L;
		final int status;
		final String error;

		WebDriverError(int status, String error, String message) {
			super(message);
			this.status = status;
			this.error = error;
		}
	}

	private Object route(String method, String path, JSONObject body) throws Exception {
		if (path.equals("/status")) {
			JSONObject status = new JSONObject();
			status.put("ready", true);
			return status;
		}
		if (method.equals("POST") && path.equals("/session")) {
			return newSession(body);
		}
		Matcher m = Pattern.compile("/session/([^/]+)(/.*)?").matcher(path);
		if (!m.matches()) {
			throw new WebDriverError(404, "unknown command", method + " " + path);
		}
		Session session = open.get(m.group(1));
		if (session == null) {
			throw new WebDriverError(404, "invalid session id", m.group(1));
		}
		String command = m.group(2) == null ? "" : m.group(2);
		synchronized (session) {
			return command(session, method, command, body);
		}
	}

	@SuppressWarnings("unchecked")
	private Object newSession(JSONObject body) throws Exception {
		Map<String, Object> caps = new LinkedHashMap<String, Object>();
		JSONObject w3c = (JSONObject) body.get("capabilities");
		if (w3c != null) {
			if (w3c.get("alwaysMatch") != null) {
				caps.putAll((JSONObject) w3c.get("alwaysMatch"));
			}
			JSONArray firstMatch = (JSONArray) w3c.get("firstMatch");
			if (firstMatch != null && !firstMatch.isEmpty()) {
				caps.putAll((JSONObject) firstMatch.get(0));
			}
		}
		if (body.get("desiredCapabilities") != null) {
			caps.putAll((JSONObject) body.get("desiredCapabilities"));
		}
		Map<String, Object> plain = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> cap : caps.entrySet()) {
			plain.put(cap.getKey().replaceFirst("^appium:", ""), cap.getValue());
		}
		Document screen = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(screenFile);
		Object platform = plain.get("platformName") != null ? plain.get("platformName") : plain.get("platform");
		plain.put("platformName", platform != null ? platform : screen.getDocumentElement().getAttribute("platform"));
		// Leaf elements carry their text as a text node too, so text() in an XPath sees it.
		NodeList all = screen.getElementsByTagName("*");
		for (int i = 0; i < all.getLength(); i++) {
			Element e = (Element) all.item(i);
			if (e.hasAttribute("text") && e.getElementsByTagName("*").getLength() == 0) {
				e.setTextContent(e.getAttribute("text"));
			}
		}
		Session session = new Session(plain, screen);
		sessions.add(session);
		open.put(session.id, session);
		System.out.println("Appium stand-in: new session " + session.id + " " + plain);
		JSONObject answer = new JSONObject();
		answer.put("sessionId", session.id);
		answer.put("capabilities", new JSONObject(plain));
		return answer;
	}

	private Object command(Session s, String method, String command, JSONObject body) throws Exception {
		if (command.isEmpty()) {
			if (method.equals("DELETE")) {
				open.remove(s.id);
				return null;
			}
			return new JSONObject(s.capabilities);
		}
		if (command.equals("/element") || command.equals("/elements")) {
			List<Element> found = find(s, (String) body.get("using"), (String) body.get("value"));
			if (command.equals("/element")) {
				if (found.isEmpty()) {
					throw new WebDriverError(404, "no such element", "No element matches " + body.get("using") + "=" + body.get("value"));
				}
				return reference(s, found.get(0));
			}
			JSONArray list = new JSONArray();
			for (Element e : found) {
				list.add(reference(s, e));
			}
			return list;
		}
		Matcher m = Pattern.compile("/element/(\\d+)/(\\w+)(?:/(.+))?").matcher(command);
		if (m.matches()) {
			return elementCommand(s, s.elements.get(Integer.parseInt(m.group(1))), m.group(2), m.group(3), body);
		}
		if (command.equals("/screenshot")) {
			// Every screenshot is the same blank 1x1 image, unlike Appium, which captures the
			// device screen.
			return BLANK_PNG;
		}
		if (command.equals("/window/rect") || command.equals("/window/current/size") || command.equals("/window/size")) {
			JSONObject rect = new JSONObject();
			rect.put("x", 0);
			rect.put("y", 0);
			// The window is always 1080x1920, whatever the capabilities, where Appium reports the
			// device's own size.
			rect.put("width", 1080);
			rect.put("height", 1920);
			return rect;
		}
		if (command.equals("/source")) {
			// The screen file is read from disk again, so text typed or cleared in this session
			// does not show in the source, unlike Appium, whose page source shows the current
			// screen.
			return new String(java.nio.file.Files.readAllBytes(screenFile.toPath()), StandardCharsets.UTF_8);
		}
		// Gestures, scripts, keyboard, navigation, alerts and app commands are acknowledged.
		if (method.equals("POST") && (command.equals("/touch/perform") || command.equals("/touch/multi/perform")
				|| command.startsWith("/execute") || command.equals("/appium/device/hide_keyboard")
				|| command.equals("/back") || command.equals("/alert/accept") || command.startsWith("/appium/app/"))) {
			// These are answered with null and leave the session's tree as it was; a real server
			// performs the gesture or command on the device.
			return null;
		}
		throw new WebDriverError(404, "unknown command", method + " " + command);
	}

	@SuppressWarnings("unchecked")
	private Object elementCommand(Session s, Element e, String command, String name, JSONObject body) throws WebDriverError {
		switch (command) {
		case "click":
			// A click changes nothing in the tree, so a tap that would open another screen in a
			// real app leaves this screen unchanged.
			return null;
		case "clear":
			setText(e, "");
			return null;
		case "value":
			Object text = body.get("text");
			if (text == null) {
				StringBuilder sb = new StringBuilder();
				for (Object c : (JSONArray) body.get("value")) {
					sb.append(c);
				}
				text = sb.toString();
			}
			// Typed text is appended to the current text, so "ab" then "c" gives "abc". Special
			// keys arrive as plain characters with no device handling, unlike Appium.
			setText(e, text(e) + text);
			return null;
		case "text":
			return text(e);
		case "attribute":
			return e.hasAttribute(name) ? e.getAttribute(name) : null;
		case "displayed":
			return !"false".equals(e.getAttribute("displayed"));
		case "enabled":
			return !"false".equals(e.getAttribute("enabled"));
		case "location":
		case "size":
		case "rect":
			// Android bounds "[x1,y1][x2,y2]"; an element without bounds is a 100x100 box at 0,0.
			Matcher b = Pattern.compile("\\[(\\d+),(\\d+)\\]\\[(\\d+),(\\d+)\\]").matcher(e.getAttribute("bounds"));
			int[] r = b.matches() ? new int[] { Integer.parseInt(b.group(1)), Integer.parseInt(b.group(2)),
					Integer.parseInt(b.group(3)), Integer.parseInt(b.group(4)) } : new int[] { 0, 0, 100, 100 };
			JSONObject rect = new JSONObject();
			if (!command.equals("size")) {
				rect.put("x", r[0]);
				rect.put("y", r[1]);
			}
			if (!command.equals("location")) {
				rect.put("width", r[2] - r[0]);
				rect.put("height", r[3] - r[1]);
			}
			return rect;
		default:
			throw new WebDriverError(404, "unknown command", "element " + command);
		}
	}

	private static String text(Element e) {
		for (String attribute : new String[] { "text", "value", "label", "name" }) {
			if (e.hasAttribute(attribute)) {
				return e.getAttribute(attribute);
			}
		}
		return e.getTextContent();
	}

	private static void setText(Element e, String text) {
		e.setAttribute(e.hasAttribute("value") && !e.hasAttribute("text") ? "value" : "text", text);
		e.setTextContent(text);
	}

	@SuppressWarnings("unchecked")
	private JSONObject reference(Session s, Element e) {
		int index = s.elements.indexOf(e);
		if (index < 0) {
			s.elements.add(e);
			index = s.elements.size() - 1;
		}
		JSONObject ref = new JSONObject();
		// The element id is the element's index in the session's list, where Appium hands out
		// opaque id strings. An element found twice gets the same id, for example "0" for the
		// first one referenced.
		ref.put(ELEMENT_KEY, Integer.toString(index));
		ref.put("ELEMENT", Integer.toString(index));
		return ref;
	}

	private List<Element> find(Session s, String using, String value) throws Exception {
		List<Element> found = new ArrayList<Element>();
		if (using.equals("xpath")) {
			NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath().evaluate(value, s.screen, XPathConstants.NODESET);
			for (int i = 0; i < nodes.getLength(); i++) {
				if (nodes.item(i) instanceof Element) {
					found.add((Element) nodes.item(i));
				}
			}
			return found;
		}
		String contains = null;
		if (using.equals("-android uiautomator")) {
			// Only textContains("...") is understood in a UiAutomator selector. Any other selector
			// gets invalid selector, unlike Appium, which runs the whole UiSelector expression.
			Matcher m = Pattern.compile("textContains\\(\"(.*?)\"\\)").matcher(value);
			if (!m.find()) {
				throw new WebDriverError(400, "invalid selector", value);
			}
			contains = m.group(1);
		}
		NodeList all = s.screen.getElementsByTagName("*");
		for (int i = 0; i < all.getLength(); i++) {
			Element e = (Element) all.item(i);
			boolean match;
			switch (using) {
			case "id":
				String id = e.getAttribute("resource-id");
				match = id.equals(value) || id.endsWith(":id/" + value) || e.getAttribute("name").equals(value);
				break;
			case "name":
				match = e.getAttribute("name").equals(value) || e.getAttribute("text").equals(value);
				break;
			case "class name":
				match = e.getAttribute("class").equals(value) || e.getTagName().equals(value);
				break;
			case "accessibility id":
				match = e.getAttribute("content-desc").equals(value) || e.getAttribute("name").equals(value);
				break;
			case "-android uiautomator":
				match = e.hasAttribute("text") && e.getAttribute("text").contains(contains);
				break;
			default:
				throw new WebDriverError(400, "invalid selector", "Unsupported locator strategy: " + using);
			}
			if (match) {
				found.add(e);
			}
		}
		return found;
	}
}
