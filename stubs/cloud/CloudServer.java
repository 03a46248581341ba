/*
 * Stand-in for the Sybedor cloud's server (the OAuth, file, transfer, media and points hosts that ApiHandle
 * names), which cannot be had here. An in-memory cloud on 127.0.0.1 with an ephemeral port: accounts, folders
 * and files by id, versions, recycle bin, public links. Sign-in grants tokens to any consumer key; signatures
 * are not checked, but a token that a sign-in by name carries must be live, as on any other request.
 * CloudServer.start() starts it once per class loader and points the SDK at it through the system property
 * sybedor.server; revokeTokens() makes every token so far refused (401).
 */
package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sybedor.openapi.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public class CloudServer {
	public static final String SETTING = "sybedor.server";
	/** The account that web sign-in (requestToken, accessToken) signs in to. */
	public static final String USER = "kdisk";
	public static final String PASSWORD = "kdisk-pass";
	public static final long QUOTA = 1L << 30;

	private static CloudServer instance;

	private final HttpServer server;
	private final SimpleDateFormat dateFormat = new SimpleDateFormat(Utils.dateFormat.toPattern());
	private final Map<String, Node> nodes = new HashMap<>();
	private final Map<String, User> users = new HashMap<>();
	private final Map<String, Token> tokens = new HashMap<>();
	private final Map<String, String> captchas = new HashMap<>();
	private final Map<String, Link> links = new HashMap<>();
	private final Map<String, byte[]> media = new HashMap<>();
	private int next = 1;

	static class User {
		long id;
		String name, password, root;
		int points;
		String signed;
	}

	static class Token {
		String secret;
		User user;
		boolean access;
		String callback;
	}

	static class Node {
		String id, name, parent;
		User owner;
		boolean folder, deleted;
		byte[] data = new byte[0];
		Date created = new Date(), modified = created;
		List<Node> versions = new ArrayList<>();
	}

	static class Link {
		String file, name;
		long expires;
	}

	static class Reply extends RuntimeException {
		final int code;
		final byte[] body;
		final Map<String, String> headers = new HashMap<>();

		Reply(int code, byte[] body) {
			super(null, null, false, false);
			this.code = code;
			this.body = body;
		}
	}

	public static synchronized CloudServer start() {
		if (instance == null) {
			instance = new CloudServer();
		}
		System.setProperty(SETTING, instance.url());
		return instance;
	}

	private CloudServer() {
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r);
				t.setDaemon(true);
				return t;
			}));
			server.createContext("/", this::handle);
			// the dispatcher thread takes the daemon flag of the thread that starts it
			Thread starter = new Thread(server::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException(e);
		}
		addUser(USER, PASSWORD);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public synchronized void revokeTokens() {
		tokens.clear();
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Map<String, String> q = params(ex);
			synchronized (this) {
				reply = answer(ex, q);
			}
		} catch (Reply r) {
			reply = r;
		} catch (RuntimeException e) {
			reply = fail(500, e.toString());
		}
		reply.headers.forEach(ex.getResponseHeaders()::add);
		ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(reply.body);
		}
	}

	private Reply answer(HttpExchange ex, Map<String, String> q) {
		String path = ex.getRequestURI().getPath();
		String tail = path.substring(path.indexOf('/', 1) + 1);
		if (path.equals("/api.php")) {
			// the authorise page: the built-in account signs in and the browser goes on to the callback
			Token t = tokens.get(q.get("oauth_token"));
			if (t == null || t.access) {
				throw fail(401, "unknown request token");
			}
			Reply r = new Reply(302, new byte[0]);
			r.headers.put("Location", t.callback + "?oauth_token=" + q.get("oauth_token"));
			return r;
		}
		if (path.matches("/open/[rx]AccessToken") && q.containsKey("oauth_token")) {
			auth(q);
		}
		switch (path.startsWith("/open/") ? path : path.substring(0, path.indexOf('/', 1) + 1)) {
		case "/open/requestToken":
			return grant(users.get(USER), false, q.get("oauth_callback"));
		case "/open/accessToken": {
			Token t = tokens.remove(q.get("oauth_token"));
			if (t == null || t.access) {
				throw fail(401, "unknown request token");
			}
			return grant(t.user, true);
		}
		case "/open/rAccessToken":
			return grant(account(q.get("r_oauth_username"), null, "server_auth".equals(q.get("r_oauth_mode"))), true);
		case "/open/xAccessToken":
			return grant(account(q.get("x_auth_username"), q.get("x_auth_password"), "client_auth".equals(q.get("x_auth_mode"))), true);
		case "/open/authorize": {
			Token t = tokens.get(q.get("oauth_token"));
			if (t == null || t.access) {
				throw fail(401, "unknown request token");
			}
			return ok(json("oauth_token", q.get("oauth_token"), "user_name", t.user.name));
		}
		case "/open/verificationURL": {
			String authid = UUID.randomUUID().toString();
			captchas.put(authid, String.valueOf(1000 + (int) (Math.random() * 9000)));
			return ok(json("authid", authid, "url", url() + "/captcha/" + authid));
		}
		case "/captcha/":
			return new Reply(captchas.containsKey(tail) ? 200 : 404, bytes(String.valueOf(captchas.get(tail))));
		case "/open/register": {
			String code = captchas.remove(q.get("authid"));
			if (code == null || !code.equals(q.get("verification_code")) || users.containsKey(q.get("username"))) {
				throw fail(403, "refused");
			}
			User u = addUser(q.get("username"), q.get("password"));
			return ok(json("user_id", u.id, "user_name", u.name));
		}
		case "/p/": {
			Link l = links.get(tail);
			Node n = l == null ? null : nodes.get(l.file);
			if (n == null || n.deleted || (l.expires != 0 && l.expires < System.currentTimeMillis())) {
				throw fail(404, "no such link");
			}
			return new Reply(200, n.data);
		}
		case "/media/": {
			byte[] data = media.get(tail);
			if (data == null || !("media=" + tail).equals(ex.getRequestHeaders().getFirst("Cookie"))) {
				throw fail(403, "no media session");
			}
			return new Reply(200, data);
		}
		default:
			return user(auth(q), path, q);
		}
	}

	private Reply user(User u, String path, Map<String, String> q) {
		switch (path) {
		case "/open/user":
			return ok(json("user_id", u.id, "user_name", u.name));
		case "/open/space":
			return ok(json("total", QUOTA, "used", nodes.values().stream().filter(n -> n.owner == u).mapToLong(n -> n.data.length).sum()));
		case "/kpoints/submit/sign": {
			String today = dateFormat.format(new Date()).substring(0, 10);
			int increase = today.equals(u.signed) ? 0 : 1;
			u.points += increase;
			u.signed = today;
			return ok(json("user_name", u.name, "points", u.points, "increase", increase));
		}
		case "/open/file":
			return ok(json(file(u, q)));
		case "/open/dir": {
			Node dir = file(u, q);
			if (!dir.folder) {
				throw fail(403, "not a folder");
			}
			int filter = Integer.parseInt(q.getOrDefault("filter_type", "0"));
			List<Node> all = children(dir.id).stream().filter(n -> filter == 0 || n.folder == (filter == 2)).collect(Collectors.toList());
			return ok(json("file_id", dir.id, "total", all.size(), "files", page(all, q)));
		}
		case "/open/newFolder":
			return ok(json(add(folder(u, q.get("parent_id")), q.get("name"), true)));
		case "/open/rename": {
			Node n = file(u, q);
			free(n.parent, q.get("name"));
			n.name = q.get("name");
			return ok(json(n));
		}
		case "/open/move": {
			Node n = file(u, q);
			Node to = folder(u, q.get("parent_id"));
			String name = q.getOrDefault("name", "").isEmpty() ? n.name : q.get("name");
			within(n, to);
			if (!to.id.equals(n.parent) || !name.equals(n.name)) {
				free(to.id, name);
			}
			n.parent = to.id;
			n.name = name;
			return ok(json(n));
		}
		case "/open/copy": {
			Node n = file(u, q);
			Node to = folder(u, q.get("parent_id"));
			within(n, to);
			return ok(json(copy(n, to, q.getOrDefault("name", "").isEmpty() ? n.name : q.get("name"))));
		}
		case "/open/delete": {
			Node n = file(u, q);
			if (n.parent == null) {
				throw fail(403, "the app folder stays");
			}
			n.deleted = true;
			n.modified = new Date();
			return ok(json("file_id", n.id));
		}
		case "/open/recycle": {
			List<Node> bin = nodes.values().stream().filter(n -> n.owner == u && n.deleted).sorted(Comparator.comparing((Node n) -> n.modified).thenComparing(n -> n.name)).collect(Collectors.toList());
			return ok(json("total", bin.size(), "files", page(bin, q)));
		}
		case "/open/recover": {
			Node n = binned(u, q.get("file_id"));
			String parent = q.getOrDefault("parent_id", "").isEmpty() ? n.parent : folder(u, q.get("parent_id")).id;
			free(parent, n.name);
			n.parent = parent;
			n.deleted = false;
			return ok(json(n));
		}
		case "/open/cleanRecycle": {
			List<Node> gone = Arrays.stream(q.get("file_ids").split(",")).map(id -> binned(u, id)).collect(Collectors.toList());
			gone.forEach(this::remove);
			return ok(json("count", gone.size()));
		}
		case "/open/history": {
			Node n = file(u, q);
			List<String> versions = new ArrayList<>();
			for (int i = 0; i < n.versions.size(); i++) {
				versions.add(json("version", i + 1, "size", n.versions.get(i).data.length, "modify_time", dateFormat.format(n.versions.get(i).modified)));
			}
			versions.add(json("version", versions.size() + 1, "size", n.data.length, "modify_time", dateFormat.format(n.modified)));
			return ok(json("file_id", n.id, "versions", versions));
		}
		case "/open/getPubliclink": {
			Node n = file(u, q);
			Link l = new Link();
			l.file = n.id;
			l.name = q.getOrDefault("name", n.name);
			int days = Integer.parseInt(q.getOrDefault("expired", "0"));
			l.expires = days == 0 ? 0 : System.currentTimeMillis() + days * 86400000L;
			String id = UUID.randomUUID().toString();
			links.put(id, l);
			return ok(json("publiclink_id", id, "name", l.name, "url", url() + "/p/" + id));
		}
		case "/open/delPubliclink": {
			Link l = links.get(q.get("publiclink_id"));
			if (l == null || nodes.get(l.file).owner != u) {
				throw fail(404, "no such link");
			}
			links.remove(q.get("publiclink_id"));
			return ok(json("publiclink_id", q.get("publiclink_id")));
		}
		case "/getmedia": {
			Node n = file(u, singletonId(q.get("f")));
			int v = Integer.parseInt(q.getOrDefault("v", "0").isEmpty() ? "0" : q.get("v"));
			String key = UUID.randomUUID().toString();
			media.put(key, v > 0 && v <= n.versions.size() ? n.versions.get(v - 1).data : n.data);
			Reply r = new Reply(302, new byte[0]);
			r.headers.put("Location", url() + "/media/" + key);
			r.headers.put("Set-Cookie", "media=" + key);
			return r;
		}
		case "/o/upload": {
			Node dir = folder(u, q.get("parent_id"));
			byte[] data = q.get("\0body").getBytes(StandardCharsets.ISO_8859_1);
			if (data.length != Long.parseLong(q.get("size"))) {
				throw fail(400, "size " + q.get("size") + " but " + data.length + " bytes");
			}
			Node n = children(dir.id).stream().filter(c -> c.name.equals(q.get("name"))).findFirst().orElse(null);
			if (n == null) {
				n = add(dir, q.get("name"), false);
			} else if (n.folder) {
				throw fail(403, "a folder has that name");
			} else {
				Node old = new Node();
				old.data = n.data;
				old.modified = n.modified;
				n.versions.add(old);
				n.modified = new Date();
			}
			n.data = data;
			return ok(json(n));
		}
		case "/o/download": {
			Node n = file(u, q);
			if (n.folder) {
				throw fail(403, "a folder");
			}
			return new Reply(200, n.data);
		}
		default:
			throw fail(404, "no such endpoint: " + path);
		}
	}

	private User addUser(String name, String password) {
		User u = new User();
		u.id = next++;
		u.name = name;
		u.password = password;
		Node root = new Node();
		root.id = String.valueOf(next++);
		root.name = "app folder";
		root.folder = true;
		root.owner = u;
		nodes.put(root.id, root);
		u.root = root.id;
		users.put(name, u);
		return u;
	}

	private User account(String name, String password, boolean mode) {
		User u = users.get(name);
		if (!mode || u == null || (password != null && !password.equals(u.password))) {
			throw fail(401, "sign-in refused");
		}
		return u;
	}

	private Reply grant(User u, boolean access) {
		return grant(u, access, null);
	}

	private Reply grant(User u, boolean access, String callback) {
		Token t = new Token();
		t.secret = UUID.randomUUID().toString();
		t.user = u;
		t.access = access;
		t.callback = callback;
		String key = UUID.randomUUID().toString();
		tokens.put(key, t);
		return ok(json("oauth_token", key, "oauth_token_secret", t.secret, "charged_dir", u.root, "user_id", u.id));
	}

	private User auth(Map<String, String> q) {
		Token t = tokens.get(q.get("oauth_token"));
		if (t == null || !t.access) {
			throw fail(401, "token refused");
		}
		return t.user;
	}

	/** The file_id parameter's live node; an empty or missing id is the app folder. */
	private Node file(User u, Map<String, String> q) {
		String id = q.getOrDefault("file_id", "");
		Node n = nodes.get(id.isEmpty() ? u.root : id);
		if (n == null || n.owner != u || gone(n)) {
			throw fail(404, "no such file: " + id);
		}
		return n;
	}

	private static Map<String, String> singletonId(String id) {
		Map<String, String> q = new HashMap<>();
		q.put("file_id", id);
		return q;
	}

	private Node folder(User u, String id) {
		Node n = file(u, singletonId(id));
		if (!n.folder) {
			throw fail(403, "not a folder: " + id);
		}
		return n;
	}

	private Node binned(User u, String id) {
		Node n = nodes.get(id);
		if (n == null || n.owner != u || !n.deleted) {
			throw fail(404, "not in the recycle bin: " + id);
		}
		return n;
	}

	private void within(Node n, Node to) {
		for (Node p = to; p != null; p = nodes.get(p.parent)) {
			if (p == n) {
				throw fail(403, "into itself");
			}
		}
	}

	private boolean gone(Node n) {
		for (; n != null; n = nodes.get(n.parent)) {
			if (n.deleted) {
				return true;
			}
		}
		return false;
	}

	private List<Node> children(String id) {
		return nodes.values().stream().filter(n -> id.equals(n.parent) && !n.deleted).sorted(Comparator.comparing(n -> n.name)).collect(Collectors.toList());
	}

	private void free(String parent, String name) {
		if (name == null || name.isEmpty() || name.contains("/")) {
			throw fail(400, "bad name: " + name);
		}
		if (children(parent).stream().anyMatch(n -> n.name.equals(name))) {
			throw fail(403, "exists: " + name);
		}
	}

	private Node add(Node dir, String name, boolean folder) {
		free(dir.id, name);
		Node n = new Node();
		n.id = String.valueOf(next++);
		n.name = name;
		n.parent = dir.id;
		n.folder = folder;
		n.owner = dir.owner;
		nodes.put(n.id, n);
		return n;
	}

	private Node copy(Node n, Node dir, String name) {
		Node c = add(dir, name, n.folder);
		c.data = n.data;
		for (Node child : children(n.id)) {
			copy(child, c, child.name);
		}
		return c;
	}

	private void remove(Node n) {
		nodes.values().stream().filter(c -> n.id.equals(c.parent)).collect(Collectors.toList()).forEach(this::remove);
		nodes.remove(n.id);
		links.values().removeIf(l -> l.file.equals(n.id));
	}

	private List<String> page(List<Node> all, Map<String, String> q) {
		int page = Integer.parseInt(q.getOrDefault("page", "0"));
		int size = Integer.parseInt(q.getOrDefault("page_size", "0"));
		List<Node> part = page <= 0 ? all : all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size));
		return part.stream().map(this::json).collect(Collectors.toList());
	}

	private String json(Node n) {
		return json("file_id", n.id, "name", n.name, "type", n.folder ? "folder" : "file", "size", n.data.length, "parent_id", n.parent == null ? "" : n.parent,
				"create_time", dateFormat.format(n.created), "modify_time", dateFormat.format(n.modified));
	}

	/** A JSON object of the key/value pairs: strings are quoted, lists hold JSON texts, other values are written as they are. */
	@SuppressWarnings("unchecked")
	private static String json(Object... kv) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			sb.append(i == 0 ? "" : ",").append(quote((String) kv[i])).append(':');
			sb.append(v instanceof String ? quote((String) v) : v instanceof List ? "[" + String.join(",", (List<String>) v) + "]" : String.valueOf(v));
		}
		return sb.append('}').toString();
	}

	private static String quote(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		return sb.append('"').toString();
	}

	private static Reply ok(String json) {
		return new Reply(200, bytes(json));
	}

	private static Reply fail(int code, String msg) {
		return new Reply(code, bytes(json("msg", msg)));
	}

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	/** Query and form parameters; a multipart upload's file data is under "\0body" (as ISO-8859-1 text). */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		byte[] body = readAll(ex.getRequestBody());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String form = type.startsWith("application/x-www-form-urlencoded") ? new String(body, StandardCharsets.UTF_8) : "";
		for (String pair : (ex.getRequestURI().getRawQuery() + "&" + form).split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		if (type.startsWith("multipart/form-data")) {
			String text = new String(body, StandardCharsets.ISO_8859_1);
			int start = text.indexOf("\r\n\r\n") + 4;
			int end = text.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), start);
			if (start < 4 || end < 0) {
				throw fail(400, "bad multipart body");
			}
			q.put("\0body", text.substring(start, end));
		}
		return q;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}
}
