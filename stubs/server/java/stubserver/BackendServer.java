// Stand-in of the app's backend (the "weishi" server), test scope, not part of the app.
// A small working server on the JDK's com.sun.net.httpserver: it keeps its state in memory, loaded
// at start from seed.json beside it, and answers the app's POSTs under /weishi/action/ with the
// {"code", "msg", "data"} envelope the app reads ("0" success, "-999" not logged in). Uploads are
// kept and, like the seed's images, served back under /weishi/<path>. Each area of the backend is
// one class (AuthApi, ChildrenApi, ...) that registers its endpoints in install() and may add
// its own seed file with seed(name).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

	/** One endpoint: answers a request with an envelope (see ok / fail). */
	public interface Handler {
		JsonObject handle(Request request) throws Exception;
	}

	/** A request: its form fields, its uploaded files and the parent its session belongs to. */
	public static class Request {
		public final Map<String, String> params = new HashMap<>();
		public final Map<String, byte[]> files = new HashMap<>();
		public final Map<String, String> fileNames = new HashMap<>();
		public String parentId;
		public String sessionId;
		String newSession;

		public String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value.trim();
		}

		/** The logged-in parent, as held in the state. */
		public JsonObject parent(BackendServer server) {
			return server.find("parents", "id", parentId);
		}
	}

	private static class Route {
		final boolean needsLogin;
		final Handler handler;

		Route(boolean needsLogin, Handler handler) {
			this.needsLogin = needsLogin;
			this.handler = handler;
		}
	}

	public final JsonObject state;
	/** SMS codes per phone: no gateway here, so a made code is kept and printed. */
	public final Map<String, String> codes = new ConcurrentHashMap<>();
	/** Files kept by path under /weishi/. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final Map<String, String> sessions = new ConcurrentHashMap<>();
	private final Map<String, Route> routes = new HashMap<>();
	private final HttpServer http;
	private int nextId = 1000;

	public BackendServer(int port) throws IOException {
		state = JsonParser.parseReader(new InputStreamReader(
				BackendServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		AuthApi.install(this);
		RegisterApi.install(this);
		ChildrenApi.install(this);
		ClassApi.install(this);
		MeApi.install(this);
		FamilyApi.install(this);
		AttendanceApi.install(this);
		LocationApi.install(this);
		SceneryApi.install(this);
		TeacherApi.install(this);
		DelegateApi.install(this);
		MessageApi.install(this);
		for (JsonElement e : list("images")) {
			InputStream in = BackendServer.class.getResourceAsStream("/" + e.getAsString());
			files.put(e.getAsString(), readAll(in));
		}
	}

	public static void main(String[] args) throws IOException {
		BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
		System.out.println("backend stand-in on http://127.0.0.1:" + server.port() + "/weishi/");
	}

	public BackendServer start() {
		http.start();
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Adds an endpoint; path is what follows /weishi/action/. */
	public void route(String path, boolean needsLogin, Handler handler) {
		routes.put(path, new Route(needsLogin, handler));
	}

	/** Binds a new session to the parent and returns its id, to set as the cookie. */
	public String login(Request request, String parentId) {
		String session = UUID.randomUUID().toString();
		sessions.put(session, parentId);
		request.newSession = session;
		return session;
	}

	public void logout(Request request) {
		if (request.sessionId != null) {
			sessions.remove(request.sessionId);
		}
	}

	public synchronized String newId() {
		return String.valueOf(nextId++);
	}

	/** Adds the lists of a further seed file (an area's own data) to the state. */
	public void seed(String resource) {
		JsonObject more = JsonParser.parseReader(new InputStreamReader(
				BackendServer.class.getResourceAsStream("/" + resource), StandardCharsets.UTF_8)).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : more.entrySet()) {
			if (state.has(e.getKey()) && e.getValue().isJsonArray()) {
				list(e.getKey()).addAll(e.getValue().getAsJsonArray());
			} else {
				state.add(e.getKey(), e.getValue());
			}
		}
	}

	public JsonArray list(String name) {
		if (!state.has(name)) {
			state.add(name, new JsonArray());
		}
		return state.getAsJsonArray(name);
	}

	/** The first object of list name whose field key equals value, or null. */
	public JsonObject find(String name, String key, String value) {
		for (JsonElement e : list(name)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** Makes an SMS code for phone, keeps it and prints it on the console. */
	public String sendCode(String phone) {
		String code = String.format("%06d", new java.util.Random().nextInt(1000000));
		codes.put(phone, code);
		System.out.println("backend stand-in: SMS code for " + phone + " is " + code);
		return code;
	}

	public boolean checkCode(String phone, String code) {
		return !code.isEmpty() && code.equals(codes.get(phone));
	}

	public static JsonObject ok(Object data) {
		return envelope("0", "操作成功", data);
	}

	public static JsonObject ok(String msg, Object data) {
		return envelope("0", msg, data);
	}

	public static JsonObject fail(String code, String msg) {
		return envelope(code, msg, null);
	}

	public static JsonObject envelope(String code, String msg, Object data) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		if (data instanceof JsonElement) {
			o.add("data", (JsonElement) data);
		} else if (data != null) {
			o.addProperty("data", data.toString());
		}
		return o;
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
			if (path.startsWith("/weishi/action/")) {
				action(ex, path.substring("/weishi/action/".length()).replaceAll("/$", ""));
			} else if (path.startsWith("/weishi/") && files.containsKey(path.substring("/weishi/".length()))) {
				send(ex, 200, "image/png", files.get(path.substring("/weishi/".length())));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private void action(HttpExchange ex, String path) throws Exception {
		Route route = routes.get(path);
		if (route == null) {
			send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		Request request = new Request();
		readParams(ex, request);
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			for (String part : cookie.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("JSESSIONID") && sessions.containsKey(kv[1])) {
					request.sessionId = kv[1];
					request.parentId = sessions.get(kv[1]);
				}
			}
		}
		JsonObject answer;
		synchronized (this) {
			answer = route.needsLogin && request.parentId == null ? fail("-999", "请先登录") : route.handler.handle(request);
		}
		if (request.newSession != null) {
			ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + request.newSession + "; Path=/");
		}
		send(ex, 200, "application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void readParams(HttpExchange ex, Request request) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			readForm(query, request);
		}
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			Multipart.read(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), request);
		} else if (body.length > 0) {
			readForm(new String(body, StandardCharsets.UTF_8), request);
		}
	}

	private static void readForm(String form, Request request) throws IOException {
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			String[] kv = pair.split("=", 2);
			request.params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
