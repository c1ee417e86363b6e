// Stand-in for a cloud WebDriver hub such as BrowserStack's (stubs/): it does not command other
// machines. It starts Debian's chromedriver on this machine and forwards every WebDriver request
// under /wd/hub to it, and every answer back. New sessions get the Chrome options that let Chromium
// run here as root with no display.
// Start: java standin.WebDriverHub [port (4444)] [chromedriver (/usr/bin/chromedriver)]
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class WebDriverHub {

	static final String[] CHROME_ARGS = { "--headless", "--no-sandbox", "--disable-gpu" };

	private final String chromedriver;
	private Process driverProcess;
	private int driverPort;
	private HttpServer server;
	/** How many sessions the hub has started. */
	public final AtomicInteger sessionsStarted = new AtomicInteger();
	private final Set<String> sessions = ConcurrentHashMap.newKeySet();

	public WebDriverHub(String chromedriver) {
		this.chromedriver = chromedriver;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 4444;
		new WebDriverHub(args.length > 1 ? args[1] : "/usr/bin/chromedriver").start(port);
		System.out.println("WebDriver hub stand-in on http://localhost:" + port + "/wd/hub");
	}

	public WebDriverHub start(int port) throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			driverPort = free.getLocalPort();
		}
		driverProcess = new ProcessBuilder(chromedriver, "--port=" + driverPort, "--log-path=" + new File("chromedriver-hub.log").getAbsolutePath())
				.redirectErrorStream(true).redirectOutput(new File("chromedriver-hub.log")).start();
		for (int i = 0; i < 100 && !ready(); i++) {
			Thread.sleep(100);
		}
		// The server listens only on the loopback address, so only clients on this machine can
		// reach it, unlike a cloud hub, which accepts remote connections.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/wd/hub", this::forward);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		return this;
	}

	/** Ends the browser sessions still open, then chromedriver. */
	public void stop() {
		server.stop(0);
		for (String sessionId : sessions) {
			try {
				HttpURLConnection delete = (HttpURLConnection) new URL("http://127.0.0.1:" + driverPort + "/session/" + sessionId).openConnection();
				delete.setRequestMethod("DELETE");
				delete.getResponseCode();
			} catch (IOException e) {
				System.out.println("WebDriver hub stand-in: " + e);
			}
		}
		driverProcess.destroy();
	}

	private boolean ready() {
		try {
			return ((HttpURLConnection) new URL("http://127.0.0.1:" + driverPort + "/status").openConnection()).getResponseCode() == 200;
		} catch (IOException e) {
			return false;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; in != null && (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * No credentials are checked: every request under /wd/hub is passed on to chromedriver,
	 * whereas a cloud hub such as BrowserStack's refuses sessions that lack a valid user name and
	 * access key.
	 */
	private void forward(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath().substring("/wd/hub".length());
		byte[] body = readAll(exchange.getRequestBody());
		if (method.equals("POST") && path.equals("/session")) {
			body = withChromeOptions(body);
			sessionsStarted.incrementAndGet();
		}
		HttpURLConnection driver = (HttpURLConnection) new URL("http://127.0.0.1:" + driverPort + path).openConnection();
		driver.setRequestMethod(method);
		if (method.equals("POST")) {
			driver.setDoOutput(true);
			driver.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream os = driver.getOutputStream()) {
				os.write(body);
			}
		}
		int status = driver.getResponseCode();
		byte[] answer = readAll(status < 400 ? driver.getInputStream() : driver.getErrorStream());
		if (status == 200 && method.equals("POST") && path.equals("/session")) {
			sessions.add(String.valueOf(((JSONObject) ((JSONObject) JSONValue.parse(new String(answer, StandardCharsets.UTF_8))).get("value")).get("sessionId")));
		} else if (method.equals("DELETE") && path.matches("/session/[^/]+")) {
			sessions.remove(path.substring("/session/".length()));
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(answer);
		}
	}

	/** Adds the headless arguments to the Chrome options of every capability set the request holds. */
	@SuppressWarnings("unchecked")
	static byte[] withChromeOptions(byte[] body) {
		JSONObject request = (JSONObject) JSONValue.parse(new String(body, StandardCharsets.UTF_8));
		JSONObject w3c = (JSONObject) request.get("capabilities");
		if (w3c == null) {
			w3c = new JSONObject();
			request.put("capabilities", w3c);
		}
		if (w3c.get("alwaysMatch") == null) {
			w3c.put("alwaysMatch", new JSONObject());
		}
		addArgs((JSONObject) w3c.get("alwaysMatch"), "goog:chromeOptions");
		if (request.get("desiredCapabilities") != null) {
			addArgs((JSONObject) request.get("desiredCapabilities"), "goog:chromeOptions");
		}
		return request.toJSONString().getBytes(StandardCharsets.UTF_8);
	}

	@SuppressWarnings("unchecked")
	private static void addArgs(JSONObject caps, String key) {
		JSONObject options = (JSONObject) caps.get(key);
		if (options == null) {
			options = new JSONObject();
			caps.put(key, options);
		}
		JSONArray args = (JSONArray) options.get("args");
		if (args == null) {
			args = new JSONArray();
			options.put("args", args);
		}
		args.addAll(Arrays.asList(CHROME_ARGS));
	}
}
