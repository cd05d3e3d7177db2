// Stand-in for the app's backend (the service under /NeightClub/ on the app's host), which can't be
// had here: a small HTTP server on 127.0.0.1 with its state in memory, seeded from
// stubs/data/seed.json (directory from system property stub.data, default stubs/data), pictures from
// stubs/data/image and stubs/data/header. Actions as ../shared/SERVER.md lists them.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

	private static final String USER = "/NeightClub/index.php/home/User/";
	private static final String IMAGE = "/NeightClub/home/image/";
	private static final String HEADER = "/NeightClub/home/header/";
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private static HttpServer server;
	/** Tables of seed.json (users, shops, projects, people, comments, orders, ...), by name. */
	private static final Map<String, List<JsonObject>> db = new HashMap<>();
	/** Pictures by file name: seeded shop/person pictures, and avatars (seeded or uploaded). */
	private static final Map<String, byte[]> images = new HashMap<>(), headers = new HashMap<>();
	private static final Map<String, Function<Map<String, String>, JsonObject>> actions = new HashMap<>();
	/** While a test sets it, every request is answered HTTP 503, as by a server that is down. */
	public static volatile boolean down;
	/** While a test names an action here, that action answers {"code":500,"data":[]}, as one that fails. */
	public static volatile String failing;

	private record Part(String filename, byte[] data) {
	}

	/** Starts the server once per JVM (port from -Dstub.port, else a free one) and returns its port. */
	public static synchronized int start() {
		return start(Integer.getInteger("stub.port", 0));
	}

	/** Runs the server alone: port from args[0], else -Dstub.port, else 8080. */
	public static void main(String[] args) throws Exception {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8080));
		System.out.println("Stand-in backend at http://127.0.0.1:" + port + "/NeightClub/ (Ctrl+C stops it)");
		Thread.currentThread().join();
	}

	private static synchronized int start(int port) {
		if (server == null) {
			try {
				load(new File(System.getProperty("stub.data", "stubs/data")));
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			} catch (IOException e) {
				throw new IllegalStateException("stand-in backend: " + e, e);
			}
			server.createContext("/", StubServer::exchange);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}));
			// The dispatcher thread takes the daemon flag of the thread that starts it: a daemon one, so
			// the server never keeps a test JVM alive (main waits by itself).
			Thread starter = new Thread(server::start);
			starter.setDaemon(true);
			starter.start();
			try {
				starter.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return server.getAddress().getPort();
	}

	/** Puts the state back to the seed, so that each test starts from it. */
	public static void reset() {
		down = false;
		failing = null;
		synchronized (db) {
			db.clear();
			images.clear();
			headers.clear();
			try {
				load(new File(System.getProperty("stub.data", "stubs/data")));
			} catch (IOException e) {
				throw new IllegalStateException("stand-in backend: " + e, e);
			}
		}
	}

	private static void load(File dir) throws IOException {
		String json = new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8);
		for (Map.Entry<String, JsonElement> table : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
			if (table.getValue().isJsonArray()) {
				List<JsonObject> rows = new ArrayList<>();
				for (JsonElement row : table.getValue().getAsJsonArray()) {
					rows.add(row.getAsJsonObject());
				}
				db.put(table.getKey(), rows);
			}
		}
		for (JsonObject o : db.get("orders")) {
			fillOrder(o, find("shops", "shopid", s(o, "shopid")), null);
		}
		for (JsonObject o : db.get("peopleorders")) {
			fillOrder(o, find("shops", "shopid", s(o, "shopid")), find("people", "peopleid", s(o, "peopleid")));
		}
		readDir(new File(dir, "image"), images);
		readDir(new File(dir, "header"), headers);
	}

	private static void readDir(File dir, Map<String, byte[]> into) throws IOException {
		File[] files = dir.listFiles();
		for (File f : files == null ? new File[0] : files) {
			into.put(f.getName(), Files.readAllBytes(f.toPath()));
		}
	}

	// ---- the actions, by name ----

	static {
		actions.put("bar", p -> answer(select("shops", o -> is(o, "type", p.get("typeID")))));
		actions.put("AllHotShop", p -> answer(select("shops", o -> is(o, "hot", "1"))));
		actions.put("AllHotpeople", p -> answer(map(select("people", o -> is(o, "hot", "1")), StubServer::person)));
		actions.put("Allpeople", p -> answer(map(db.get("people"), StubServer::person)));
		actions.put("people", p -> answer(map(select("people", o -> is(o, "shopid", p.get("shopID"))), StubServer::person)));
		actions.put("comment1", p -> {
			List<JsonObject> rows = select("comments", o -> is(o, "shopid", p.get("shopID")));
			rows.sort(Comparator.comparing((JsonObject o) -> s(o, "time")).reversed()); // newest first
			return answer(rows);
		});
		actions.put("project", p -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject pack : select("projects", o -> is(o, "shopid", p.get("shopID")))) {
				JsonArray items = pack.has("items") ? pack.getAsJsonArray("items") : new JsonArray();
				if (items.size() == 0) {
					rows.add(projectRow(pack, null)); // package only: no name/count/price
				}
				for (JsonElement item : items) {
					rows.add(projectRow(pack, item.getAsJsonObject()));
				}
			}
			return answer(rows);
		});
		// Following shops and people: the same four actions over two tables
		follows("Shop", "attentionshops", "shopid", "shopID", "shops");
		follows("People", "attentionpeople", "peopleid", "peopleID", "people");
		actions.put("InsertAttention", actions.remove("InsertAttentionPeople")); // the app's name for it
		actions.put("AllMyAttentionShop", p -> list(map(select("attentionshops", o -> is(o, "userid", p.get("userID"))), a -> {
			JsonObject row = new JsonObject();
			row.add("attentionid", a.get("attentionid"));
			row.add("userid", a.get("userid"));
			for (Map.Entry<String, JsonElement> e : find("shops", "shopid", s(a, "shopid")).entrySet()) {
				row.add(e.getKey(), e.getValue());
			}
			return row;
		})));
		actions.put("AllMyAttentionPeople", p -> list(map(select("attentionpeople", o -> is(o, "userid", p.get("userID"))), a -> {
			JsonObject row = person(find("people", "peopleid", s(a, "peopleid")));
			row.add("userid", a.get("userid"));
			row.add("attentionid", a.get("attentionid"));
			return row;
		})));
		// Orders
		actions.put("AllMyorder", p -> list(select("orders", o -> is(o, "userid", p.get("userID")))));
		actions.put("myPeopleOrder", p -> list(select("peopleorders", o -> is(o, "userid", p.get("userID")))));
		actions.put("InsertOrder", p -> {
			JsonObject user = find("users", "userid", p.get("userID"));
			JsonObject shop = find("shops", "shopid", p.get("shopID"));
			if (user == null || shop == null) {
				return code(404);
			}
			JsonObject o = new JsonObject();
			o.addProperty("orderid", nextId("orderid", "orders", "peopleorders"));
			o.addProperty("userid", p.get("userID"));
			o.addProperty("shopid", p.get("shopID"));
			fillOrder(o, shop, null);
			o.addProperty("ordertime", now());
			o.addProperty("reviewtime", p.get("reviewtime"));
			o.addProperty("state", "1");
			o.addProperty("paymentstate", "0");
			o.addProperty("comment", "");
			for (String k : new String[] { "count", "phone", "message", "money", "project" }) {
				o.addProperty(k, p.get(k));
			}
			db.get("orders").add(o);
			return answer(List.of(o));
		});
		actions.put("updateOrderPaymentState", p -> {
			JsonObject o = order(p.get("orderID"));
			if (o == null) {
				return code(404);
			}
			o.addProperty("paymentstate", "1");
			return answer(List.of(o));
		});
		actions.put("updateOrderComment", p -> {
			JsonObject o = order(p.get("orderID"));
			JsonObject user = find("users", "userid", p.get("userID"));
			if (o == null || user == null) {
				return code(404);
			}
			o.addProperty("comment", p.get("comment"));
			JsonObject c = new JsonObject();
			c.addProperty("userid", s(user, "userid"));
			c.addProperty("usernmae", s(user, "usernmae"));
			c.addProperty("shopid", s(o, "shopid"));
			c.addProperty("content", p.get("content"));
			c.addProperty("time", now());
			db.get("comments").add(c);
			return answer(List.of(o));
		});
		// The user's account
		actions.put("login", p -> {
			List<JsonObject> rows = select("users", o -> is(o, "telephone", p.get("telephone")) && is(o, "password", p.get("password")));
			return rows.isEmpty() ? code(400) : answer(map(rows, StubServer::user));
		});
		actions.put("requestUserInfo", p -> answer(map(select("users", o -> is(o, "userid", p.get("userID"))), StubServer::user)));
		actions.put("updateUserName", p -> updateUser(p, "usernmae", p.get("username")));
		actions.put("updateUserphone", p -> updateUser(p, "telephone", p.get("telephone")));
		actions.put("feedback", p -> {
			String content = p.get("content");
			if (content == null || content.trim().isEmpty()) {
				return code(400);
			}
			JsonObject f = new JsonObject();
			f.addProperty("userid", p.get("userID"));
			f.addProperty("content", content);
			f.addProperty("time", now());
			db.get("feedback").add(f);
			return code(200);
		});
	}

	/** IsAttention<What>, InsertAttention<What>, CancelAttention<What> over table (userid + key). */
	private static void follows(String what, String table, String key, String param, String targets) {
		// the rows of this user following this target
		Function<Map<String, String>, Predicate<JsonObject>> follow = p -> o -> is(o, "userid", p.get("userID")) && is(o, key, p.get(param));
		actions.put("IsAttention" + what, p -> answer(select(table, follow.apply(p))));
		actions.put("InsertAttention" + what, p -> {
			if (find("users", "userid", p.get("userID")) == null || find(targets, key, p.get(param)) == null) {
				return code(404);
			}
			List<JsonObject> rows = select(table, follow.apply(p));
			if (rows.isEmpty()) {
				JsonObject a = new JsonObject();
				a.addProperty("attentionid", nextId("attentionid", table));
				a.addProperty("userid", p.get("userID"));
				a.addProperty(key, p.get(param));
				db.get(table).add(a);
				rows.add(a);
			}
			return answer(rows);
		});
		actions.put("CancelAttention" + what, p -> {
			boolean removed = db.get(table).removeIf(follow.apply(p));
			return code(removed ? 200 : 404);
		});
	}

	private static JsonObject updateUser(Map<String, String> p, String field, String value) {
		JsonObject u = find("users", "userid", p.get("userID"));
		if (u == null || value == null) {
			return code(404);
		}
		u.addProperty(field, value);
		JsonObject r = code(200);
		r.remove("data");
		r.add("newdata", GSON.toJsonTree(List.of(user(u))));
		return r;
	}

	// ---- rows as the app reads them ----

	private static JsonObject user(JsonObject u) {
		JsonObject r = new JsonObject();
		for (String k : new String[] { "userid", "usernmae", "telephone" }) {
			r.add(k, u.get(k));
		}
		return r;
	}

	/** A person with the shop's name, address and phone; userid/attentionid are "" outside follows. */
	private static JsonObject person(JsonObject p) {
		JsonObject r = p.deepCopy();
		JsonObject shop = find("shops", "shopid", s(p, "shopid"));
		for (String k : new String[] { "shopname", "shopaddress", "shopphone" }) {
			r.addProperty(k, shop == null ? "" : s(shop, k));
		}
		r.addProperty("userid", "");
		r.addProperty("attentionid", "");
		return r;
	}

	private static JsonObject projectRow(JsonObject pack, JsonObject item) {
		JsonObject r = new JsonObject();
		for (String k : new String[] { "projectid", "shopid", "projectname", "projectprice" }) {
			r.add(k, pack.get(k));
		}
		if (item != null) {
			for (String k : new String[] { "name", "count", "price" }) {
				r.add(k, item.get(k));
			}
		}
		return r;
	}

	/** Shop orders show the shop's name and logo, people orders the person's name and picture. */
	private static void fillOrder(JsonObject o, JsonObject shop, JsonObject person) {
		if (!o.has("shopname")) {
			o.addProperty("shopname", s(shop, "shopname") + (person == null ? "" : "·" + s(person, "name")));
		}
		if (!o.has("logo")) {
			o.addProperty("logo", person == null ? s(shop, "logo") : s(person, "image"));
		}
	}

	private static JsonObject order(String id) {
		JsonObject o = find("orders", "orderid", id);
		return o != null ? o : find("peopleorders", "orderid", id);
	}

	// ---- table helpers ----

	private static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static boolean is(JsonObject o, String k, String value) {
		return value != null && value.equals(s(o, k));
	}

	private static List<JsonObject> select(String table, Predicate<JsonObject> where) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject o : db.get(table)) {
			if (where.test(o)) {
				rows.add(o);
			}
		}
		return rows;
	}

	private static JsonObject find(String table, String k, String value) {
		List<JsonObject> rows = select(table, o -> is(o, k, value));
		return rows.isEmpty() ? null : rows.get(0);
	}

	private static List<JsonObject> map(List<JsonObject> rows, Function<JsonObject, JsonObject> f) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : rows) {
			out.add(f.apply(o));
		}
		return out;
	}

	private static String nextId(String k, String... tables) {
		int max = 0;
		for (String t : tables) {
			for (JsonObject o : db.get(t)) {
				max = Math.max(max, Integer.parseInt(s(o, k)));
			}
		}
		return String.valueOf(max + 1);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** {"code":200,"data":rows}, or {"code":404,"data":[]} when nothing matches. */
	/**
	 * A user's own lists (orders, follows) answer 200 even when empty: the app asks for people orders
	 * only after a 200 for shop orders, and builds those lists only on a 200.
	 */
	private static JsonObject list(List<JsonObject> rows) {
		JsonObject r = answer(rows);
		r.addProperty("code", 200);
		return r;
	}

	private static JsonObject answer(List<JsonObject> rows) {
		JsonObject r = code(rows.isEmpty() ? 404 : 200);
		r.add("data", GSON.toJsonTree(rows));
		return r;
	}

	private static JsonObject code(int code) {
		JsonObject r = new JsonObject();
		r.addProperty("code", code);
		r.add("data", new JsonArray());
		return r;
	}

	// ---- HTTP ----

	private static void exchange(HttpExchange ex) throws IOException {
		try {
			if (down) {
				send(ex, 503, "text/plain; charset=utf-8", "down".getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, String> params = new HashMap<>();
			Map<String, Part> files = new HashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
			if (type != null && type.startsWith("multipart/form-data") && boundary.find()) {
				parseMultipart(body, boundary.group(1), params, files);
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8), params);
			}
			String path = ex.getRequestURI().getPath();
			synchronized (db) {
				if (path.startsWith(USER)) {
					String name = path.substring(USER.length());
					Function<Map<String, String>, JsonObject> action = actions.get(name);
					send(ex, action == null ? 404 : 200, "application/json; charset=utf-8", GSON.toJson(action == null ? code(404)
							: name.equals(failing) ? code(500) : action.apply(params)).getBytes(StandardCharsets.UTF_8));
				} else if (path.equals(HEADER + "saveimage.php")) {
					Part header = files.get("header");
					if (header != null) {
						headers.put(new File(header.filename()).getName(), header.data());
					}
					send(ex, 200, "application/json; charset=utf-8", ("{\"code\":" + (header != null ? 200 : 400) + "}").getBytes(StandardCharsets.UTF_8));
				} else if (path.startsWith(HEADER)) {
					sendPicture(ex, headers.get(path.substring(HEADER.length())));
				} else if (path.startsWith(IMAGE)) {
					sendPicture(ex, images.get(path.substring(IMAGE.length())));
				} else {
					send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void sendPicture(HttpExchange ex, byte[] png) throws IOException {
		if (png == null) {
			send(ex, 404, "text/plain; charset=utf-8", "no such picture".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, "image/png", png);
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static void parseForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			if (!k.isEmpty()) {
				into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}
	}

	/** multipart/form-data: text fields go to params, file fields (with a filename) to files. */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Part> files) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
				break;
			}
			start += 2; // CRLF after the delimiter
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
			String name = attribute(head, "name"), filename = attribute(head, "filename");
			if (name != null && filename != null) {
				files.put(name, new Part(filename, data));
			} else if (name != null) {
				params.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String attribute(String head, String key) {
		Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] in, byte[] what, int from) {
		outer: for (int i = from; i <= in.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (in[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
