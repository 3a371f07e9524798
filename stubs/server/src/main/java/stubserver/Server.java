package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Local replacement of the app's HTTP server. Listens on 127.0.0.1; the app reaches it through the
 * JVM's HTTP proxy settings, so requests arrive in absolute form and are routed by path only.
 * Answers are computed from the data folder (Catalog) and from what it has received, which it
 * records for tests: feedback, client ids, PC bindings, telemetry hits and every request.
 */
public final class Server implements HttpHandler {
	private static final Pattern PICTURE = Pattern.compile("/pic/(\\w+)_(\\d+)x(\\d+)\\.jpg");

	private final HttpServer http;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Catalog catalog;
	private final GameCenter games;
	private final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();
	private final List<String> clientIds = new ArrayList<String>();
	private final List<Map<String, String>> bindings = new ArrayList<Map<String, String>>();
	private final Map<String, List<String>> sentFromPc = new HashMap<String, List<String>>();
	private final List<Map<String, String>> telemetry = new ArrayList<Map<String, String>>();
	private final List<String> requests = new ArrayList<String>();

	private Server(int port, File dataDir) throws IOException {
		catalog = new Catalog(dataDir);
		games = new GameCenter(dataDir);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this);
		http.setExecutor(executor);
	}

	/** Starts a server on 127.0.0.1 (port 0 = any free port) answering from dataDir. */
	public static Server start(int port, File dataDir) throws IOException {
		Server server = new Server(port, dataDir);
		server.http.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	public synchronized List<Map<String, String>> feedback() {
		return new ArrayList<Map<String, String>>(feedback);
	}

	public synchronized List<String> clientIds() {
		return new ArrayList<String>(clientIds);
	}

	/** Each binding: pid, pname, clientid, c (the phone), is_fasten ("1" bound, "0" unbound). */
	public synchronized List<Map<String, String>> bindings() {
		return new ArrayList<Map<String, String>>(bindings);
	}

	/** Each hit: "event" (the path, e.g. "cate.gif") and its query parameters. */
	public synchronized List<Map<String, String>> telemetry() {
		return new ArrayList<Map<String, String>>(telemetry);
	}

	/** Every request received, as "path?query". */
	public synchronized List<String> requests() {
		return new ArrayList<String>(requests);
	}

	/** A new version is released (what its release would do); returns the version it replaces. */
	public String publish(String version) {
		return catalog.publish(version);
	}

	/** A new wallpaper of a category goes online now (what its editors would do); returns its id. */
	public String publishWallpaper(String cateId) {
		return catalog.add(cateId);
	}

	/** Sets the colour of a category's tabs (what its editors would do); returns the one it replaces. */
	public String tabColor(String cateId, String color) {
		return catalog.tabColor(cateId, color);
	}

	/** Takes a wallpaper offline again. */
	public void withdrawWallpaper(String id) {
		catalog.remove(id);
	}

	/** The campaign page the app opens at its start (what its admin would set); null ends it. */
	public void campaign(String url) {
		catalog.campaign(url);
	}

	/** A PC sends a wallpaper to every phone bound to it (what its PC client would do); returns the phones reached. */
	public synchronized int sendFromPc(String pid, String owpId) {
		int phones = 0;
		for (Map<String, String> b : bindings) {
			if (b.get("pid").equals(pid) && "1".equals(b.get("is_fasten"))) {
				if (!sentFromPc.containsKey(b.get("c"))) {
					sentFromPc.put(b.get("c"), new ArrayList<String>());
				}
				sentFromPc.get(b.get("c")).add(owpId);
				phones++;
			}
		}
		return phones;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getRawQuery();
			synchronized (this) {
				requests.add(query == null ? path : path + "?" + query);
			}
			Map<String, String> q = parseQuery(query);
			answer(ex, path, q);
		} catch (IllegalArgumentException e) {
			send(ex, 400, "text/plain; charset=utf-8", ("bad request: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void answer(HttpExchange ex, String path, Map<String, String> q) throws IOException {
		Matcher picture = PICTURE.matcher(path);
		if (picture.matches()) {
			picture(ex, catalog.wallpaper(picture.group(1)), Integer.parseInt(picture.group(2)), Integer.parseInt(picture.group(3)));
			return;
		}
		if (path.endsWith(".gif")) {
			Map<String, String> hit = new LinkedHashMap<String, String>();
			hit.put("event", path.substring(path.lastIndexOf('/') + 1));
			for (String name : q.keySet()) {
				hit.put(name, param(q, name, false));
			}
			synchronized (this) {
				telemetry.add(hit);
			}
			send(ex, 200, "image/gif", new byte[0]);
			return;
		}
		if (path.startsWith("/gamecenter/")) {
			String page = games.page(path.substring(12));
			send(ex, page == null ? 404 : 200, "text/html; charset=utf-8", String.valueOf(page).getBytes(StandardCharsets.UTF_8));
			return;
		}
		if (path.startsWith("/push_pic/")) {
			json(ex, catalog.pushPictures(path.substring(10), number(q, "dpi", 1.0)));
			return;
		}
		if (path.equals("/apk/" + catalog.latestVersion() + ".apk")) {
			send(ex, 200, "application/vnd.android.package-archive", catalog.apk());
			return;
		}
		switch (path) {
		case "/gamecenter_2.5.php":
			json(ex, games.list());
			break;
		case "/index_date.php":
			json(ex, catalog.indexDate());
			break;
		case "/index.php":
			json(ex, catalog.index());
			break;
		case "/menu_date.php":
			json(ex, catalog.menuDate());
			break;
		case "/menu.php":
			json(ex, catalog.menu());
			break;
		case "/list_date.php":
			json(ex, catalog.listDate(param(q, "cate_id", true)));
			break;
		case "/list_1.2.php":
			json(ex, catalog.list(param(q, "cate_id", true), (int) Math.max(1, number(q, "p", 1)), (long) number(q, "t", 0)));
			break;
		case "/cate_banner_1.2.php":
			json(ex, catalog.banner(param(q, "cate_id", true)));
			break;
		case "/select_date.php":
			json(ex, catalog.selectDate());
			break;
		case "/select.php":
			json(ex, catalog.select());
			break;
		case "/search.php":
			json(ex, catalog.search(param(q, "key", true)));
			break;
		case "/version_android.php":
			json(ex, catalog.version(q.get("v")));
			break;
		case "/welcome_1.1.php":
			json(ex, catalog.welcome((int) number(q, "w", 480), (int) number(q, "h", 800)));
			break;
		case "/download_1.1.php":
			Catalog.Wallpaper w = catalog.wallpaper(param(q, "id", true));
			if (w != null) {
				catalog.countDownload(w.id);
			}
			picture(ex, w, 2 * (int) number(q, "w", 480), (int) number(q, "h", 800));
			break;
		case "/shake_new.php":
			json(ex, catalog.shake(param(q, "class_id", true)));
			break;
		case "/share.php":
			json(ex, catalog.share(param(q, "id", true)));
			break;
		case "/share_pc.php":
			json(ex, catalog.share(param(q, "owp_id", true)));
			break;
		case "/feedback.php":
			json(ex, feedback(q));
			break;
		case "/client.php":
			json(ex, client(q));
			break;
		case "/fasten.php":
			json(ex, fasten(q));
			break;
		case "/get_pc_wallpapers.php":
			json(ex, pcWallpapers(q));
			break;
		case "/pull_pc_wallpapers.php":
			json(ex, pull(param(q, "c", true)));
			break;
		default:
			send(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Stores the feedback (message sent GBK-encoded) under a new id. */
	private synchronized Map<String, Object> feedback(Map<String, String> q) {
		Map<String, String> entry = new LinkedHashMap<String, String>();
		entry.put("id", String.valueOf(feedback.size() + 1));
		entry.put("message", param(q, "message", true));
		entry.put("clientid", param(q, "clientid", false));
		feedback.add(entry);
		return Catalog.map("id", entry.get("id"));
	}

	private synchronized Map<String, Object> client(Map<String, String> q) {
		String id = param(q, "clientid", false);
		if (!id.isEmpty() && !"null".equals(id)) {
			clientIds.add(id);
			return Catalog.map("success", 1);
		}
		return Catalog.map("success", 0);
	}

	/** The phone a binding belongs to: its serial hash, or its push client id when that is missing. */
	private static String phone(Map<String, String> q) {
		String c = param(q, "c", false);
		return c.isEmpty() ? param(q, "cid", false) : c;
	}

	private Map<String, String> binding(String pid, String phone) {
		for (Map<String, String> b : bindings) {
			if (b.get("pid").equals(pid) && b.get("c").equals(phone)) {
				return b;
			}
		}
		return null;
	}

	/** fasten.php: type info lists the phone's PCs; fasten, unbound, delete answer "1" done (also when already so), "2" no such device. */
	private synchronized Map<String, Object> fasten(Map<String, String> q) {
		String type = param(q, "type", true);
		String phone = phone(q);
		if ("info".equals(type)) {
			List<Object> info = new ArrayList<Object>();
			for (Map<String, String> b : bindings) {
				if (b.get("c").equals(phone)) {
					info.add(Catalog.map("pid", b.get("pid"), "clientid", b.get("clientid"), "pname", b.get("pname"),
							"is_fasten", Integer.parseInt(b.get("is_fasten"))));
				}
			}
			return Catalog.map("info", info);
		}
		Map<String, String> b = binding(param(q, "pid", false), phone);
		String success;
		if ("fasten".equals(type)) {
			success = b == null ? "2" : "1";
			if (b != null) {
				b.put("is_fasten", "1");
			}
		} else if ("unbound".equals(type)) {
			success = b == null ? "2" : "1";
			if (b != null) {
				b.put("is_fasten", "0");
			}
		} else if ("delete".equals(type)) {
			success = b == null ? "2" : "1";
			bindings.remove(b);
		} else {
			throw new IllegalArgumentException("type " + type);
		}
		return Catalog.map("success", success);
	}

	/**
	 * get_pc_wallpapers.php: with pid, binds the scanning phone to that PC ("fasten" "0" fail, "1"
	 * bound, also when already so, "pn" the PC's name); with owp_id, adds the picture's addresses.
	 */
	private synchronized Map<String, Object> pcWallpapers(Map<String, String> q) {
		String pid = param(q, "pid", false);
		String owpId = param(q, "owp_id", false);
		Map<String, Object> pictures = catalog.pcFile(owpId);
		if (!q.containsKey("pid")) {
			return pictures;
		}
		Map<String, Object> result = pictures == null ? new LinkedHashMap<String, Object>() : pictures;
		String phone = phone(q);
		Map<String, String> b = binding(pid, phone);
		if (pid.isEmpty() || phone.isEmpty()) {
			result.put("fasten", "0");
			return result;
		}
		if (b == null) {
			b = new LinkedHashMap<String, String>();
			b.put("pid", pid);
			b.put("clientid", param(q, "cid", false));
			b.put("c", phone);
			b.put("is_fasten", "0");
			bindings.add(b);
		}
		if (!param(q, "pn", false).isEmpty()) {
			b.put("pname", param(q, "pn", false));
		}
		result.put("fasten", "1");
		b.put("is_fasten", "1");
		result.put("pn", b.get("pname"));
		return result;
	}

	/** The wallpapers the phone's PCs have sent it. */
	private synchronized List<Object> pull(String phone) {
		List<Object> result = new ArrayList<Object>();
		List<String> sent = sentFromPc.get(phone);
		if (sent != null) {
			for (String owpId : sent) {
				Map<String, Object> file = catalog.pcFile(owpId);
				if (file != null) {
					result.add(Catalog.map("owp_id", owpId, "wp_fileadd", file.get("wp_fileadd")));
				}
			}
		}
		return result;
	}

	private static void picture(HttpExchange ex, Catalog.Wallpaper w, int width, int height) throws IOException {
		if (w == null) {
			send(ex, 404, "text/plain", "no such wallpaper".getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] body = Pictures.picture(w.color, w.offset, width, height);
		send(ex, 200, body[0] == (byte) 0x89 ? "image/png" : "image/jpeg", body);
	}

	private static void json(HttpExchange ex, Object answer) throws IOException {
		if (answer == null) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	/** Raw (still encoded) query values by name; the first of a repeated name wins. */
	private static Map<String, String> parseQuery(String query) {
		Map<String, String> q = new LinkedHashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				if (!name.isEmpty() && !q.containsKey(name)) {
					q.put(name, eq < 0 ? "" : pair.substring(eq + 1));
				}
			}
		}
		return q;
	}

	/**
	 * A decoded parameter (UTF-8; GBK for the feedback message and the device name, which the app
	 * encodes so); a required one must be present and non-empty.
	 */
	private static String param(Map<String, String> q, String name, boolean required) {
		String raw = q.get(name);
		if (raw == null || raw.isEmpty()) {
			if (required) {
				throw new IllegalArgumentException("missing " + name);
			}
			return "";
		}
		try {
			return URLDecoder.decode(raw, name.equals("message") || name.equals("dn") ? "GBK" : "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static double number(Map<String, String> q, String name, double byDefault) {
		String value = param(q, name, false);
		try {
			return value.isEmpty() ? byDefault : Double.parseDouble(value);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("not a number: " + name);
		}
	}

	/** java stubserver.Server [--port N] [--data DIR]: serves until stopped. */
	public static void main(String[] args) throws IOException {
		int port = 8089;
		File data = new File("stubs/server/data");
		for (Iterator<String> it = java.util.Arrays.asList(args).iterator(); it.hasNext();) {
			String arg = it.next();
			if (arg.equals("--port") && it.hasNext()) {
				port = Integer.parseInt(it.next());
			} else if (arg.equals("--data") && it.hasNext()) {
				data = new File(it.next());
			} else {
				System.err.println("usage: stubserver.Server [--port N] [--data DIR]");
				System.exit(2);
			}
		}
		Server server = start(port, data);
		System.out.println("wallpaper server on 127.0.0.1:" + server.port() + ", data " + data.getAbsolutePath());
	}
}
