// Stand-in for the shop's HTTP API server: a small working server that answers the app's request codes
// ({"request": CODE, "param": {...}} → {"code": N, "msg": "...", "result": ...}) from in-memory state seeded
// from stubs/server/seed.json, and serves the goods graphic-detail, convenience-services and home-video pages,
// the games' packages (a zip each: the games themselves are not rebuilt) and the seed's pictures (/pic/NAME.png:
// a placeholder per kind from stubs/server/pic/, one solid colour each; the name's letters pick the kind).
// Payments are a billing service: they are not rebuilt, their codes answer 1001 and orders stay unpaid; PAYBYM
// only spends the user's gold, the shop's own balance.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ShopServer {
	private static final int PAGE = 10;
	private static final String[] GOODS = {"id", "pid", "uid", "name", "picture", "price", "dprice", "jifen", "balance",
			"inventory", "purchasable", "sales", "warranty", "description", "attr"};
	private static final String[] DRAW = {"bid", "name", "issue", "picture", "price", "remaining", "starttime", "endtime",
			"bcidphone", "bcidnumber", "number", "status"};
	private static final String[] EVENT = {"id", "name", "pic", "content", "starttime", "endtime"};
	private static final String[] STORE = {"id", "name", "address", "phone", "picture", "length"};
	private static final String[] ORDER = {"oid", "ordercode", "mstatus", "name", "picture", "money", "addtime"};
	private static final String[] ADDRESS = {"aid", "receiver", "phone", "address", "isdefault"};
	private static final String[] RECORD = {"id", "type", "count", "addtime", "status"};
	private static final String[] MESSAGE = {"id", "title", "content", "addtime", "reply"};
	private static final String[] CARD = {"goods_name", "good_unique", "addtime", "warrant", "description", "gid", "m_log"};
	private static final Pattern GOODS_PAGE = Pattern.compile("/goods/[^/]*/id/([^/]+)/?");
	private static final Pattern GAME_APK = Pattern.compile("/games/([^/]+)\\.apk");
	private static final Pattern PIC = Pattern.compile("/pic/([a-z]+)\\d*b?\\.png");
	private static final Map<String, String> PIC_KINDS = Map.of("g", "goods", "ad", "ad", "d", "draw", "e", "event",
			"s", "store", "game", "game", "brand", "shop", "shop", "shop", "index", "shop");

	private record Reply(int code, JsonElement result) {}
	private static final Reply NONE = new Reply(1001, null);
	private static final Reply NO_POINTS = new Reply(1002, null);
	private static final Reply NO_STOCK = new Reply(1005, null);

	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final HttpServer http;
	private final JsonObject settings;
	private final JsonArray goods, events, stores, draws, messages, users, orders, records;
	private final Map<String, String> tokens = new HashMap<>();
	private int seq = 1000;

	private ShopServer(int port) throws IOException {
		JsonObject seed;
		try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/seed.json"), StandardCharsets.UTF_8)) {
			seed = JsonParser.parseReader(in).getAsJsonObject();
		}
		settings = seed.getAsJsonObject("settings");
		goods = seed.getAsJsonArray("goods");
		events = seed.getAsJsonArray("events");
		stores = seed.getAsJsonArray("stores");
		draws = seed.getAsJsonArray("draws");
		messages = seed.getAsJsonArray("messages");
		users = seed.getAsJsonArray("users");
		orders = seed.getAsJsonArray("orders");
		records = seed.getAsJsonArray("records");
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	public static ShopServer start(int port) {
		try {
			return new ShopServer(port);
		} catch (IOException e) {
			throw new IllegalStateException("shop server: " + e.getMessage(), e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) {
		ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8899);
		System.out.println("shop server on http://127.0.0.1:" + server.port() + "/");
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Matcher apk = GAME_APK.matcher(path);
			if (!"POST".equals(ex.getRequestMethod()) && apk.matches() && find(settings.getAsJsonArray("games"), "id", apk.group(1)) != null) {
				send(ex, 200, "application/vnd.android.package-archive", apk(apk.group(1)));
				return;
			}
			Matcher pic = PIC.matcher(path);
			if (!"POST".equals(ex.getRequestMethod()) && pic.matches() && PIC_KINDS.containsKey(pic.group(1))) {
				send(ex, 200, "image/png", Files.readAllBytes(Paths.get("stubs/server/pic", PIC_KINDS.get(pic.group(1)) + ".png")));
				return;
			}
			if (!"POST".equals(ex.getRequestMethod())) {
				String html = page(path);
				send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? "not found" : html);
				return;
			}
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
			Reply reply;
			try {
				JsonObject req = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
				JsonElement p = req.get("param");
				reply = handle(s(req, "request"), p != null && p.isJsonObject() ? p.getAsJsonObject() : new JsonObject(), base);
			} catch (RuntimeException e) {
				reply = NONE;
			}
			JsonObject out = new JsonObject();
			out.addProperty("code", reply.code);
			out.addProperty("msg", switch (reply.code) {
				case 1000 -> "ok";
				case 1002 -> "not enough points";
				case 1005 -> "out of stock";
				default -> "none";
			});
			if (reply.result != null) out.add("result", reply.result);
			send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).replace("{base}", base));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
	}

	/** The WebView pages: a goods' graphic details, the convenience services and the home video; null = not found. */
	private synchronized String page(String path) {
		Matcher m = GOODS_PAGE.matcher(path);
		if (m.matches()) {
			JsonObject g = find(goods, "id", m.group(1));
			return g == null ? null : html(s(g, "name"), "<p>" + esc(s(g, "description")) + "</p>");
		}
		if (path.equals("/services") || path.equals("/services/")) {
			JsonObject sv = settings.getAsJsonObject("service");
			return html("便民服务", "<p>" + esc(s(sv, "name")) + "</p><p>" + esc(s(sv, "address")) + "</p><p>"
					+ esc(s(sv, "phone")) + "</p>");
		}
		if (path.equals("/video")) {
			// The home video page; the app calls its myFunction (play) while it loads. No film is served.
			return html("宣传视频", "<script>function myFunction(){}</script>");
		}
		return null;
	}

	/** A game's package: a zip holding the game's entry (the games themselves are not rebuilt). */
	private synchronized byte[] apk(String id) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("assets/game.json"));
			zip.write(gson.toJson(find(settings.getAsJsonArray("games"), "id", id)).getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
				+ esc(title) + "</h1>" + body + "</body></html>";
	}

	private static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private synchronized Reply handle(String code, JsonObject p, String base) {
		JsonObject u = find(users, "uid", tokens.get(s(p, "token")));
		JsonObject g = find(goods, "id", s(p, p.has("gid") ? "gid" : "id"));
		JsonObject d = find(draws, "bid", s(p, "bid"));
		switch (code) {
		case "UREG": {
			String phone = s(p, "phone"), pwd = s(p, "pwd");
			if (phone.isEmpty() || pwd.isEmpty() || find(users, "phone", phone) != null) return NONE;
			JsonObject nu = obj("uid", "u" + (users.size() + 1), "phone", phone, "pwd", pwd, "gold", "0", "points", "0");
			users.add(nu);
			return ok(obj("uid", s(nu, "uid")));
		}
		case "ULOGIN": {
			JsonObject lu = find(users, "phone", s(p, "phone"));
			if (lu == null || !s(lu, "pwd").equals(s(p, "pwd"))) return NONE;
			String token = UUID.randomUUID().toString().replace("-", "");
			tokens.put(token, s(lu, "uid"));
			return ok(obj("uid", s(lu, "uid"), "token", token, "phone", s(lu, "phone")));
		}
		case "SERVICE":
			return ok(settings.get("service").deepCopy());
		case "SHOP":
			return ok(settings.get("shop").deepCopy());
		case "HINT": {
			List<JsonObject> news = list(draws, x -> u != null && won(u, x) && !s(x, "hinted").equals("1"));
			if (news.isEmpty()) return NONE;
			news.get(0).addProperty("hinted", "1");
			return ok(pick(news.get(0), "bid", "name"));
		}
		case "MLIST": {
			List<JsonObject> all = u == null ? new ArrayList<>() : list(arr(u, "asks"), x -> true);
			Collections.reverse(all);
			all.addAll(list(messages, x -> true));
			all.sort(Comparator.comparing((JsonObject x) -> s(x, "addtime")).reversed());
			return rows(all, MESSAGE);
		}
		case "UASK": {
			String ask = s(p, "ask").trim();
			if (u == null || ask.isEmpty()) return NONE;
			arr(u, "asks").add(obj("id", next(), "title", "我的咨询", "content", ask, "addtime", now(), "reply", ""));
			return ok(null);
		}
		case "INDEX":
		case "SEARCH":
			return rows(page(list(goods, x -> s(x, "name").contains(s(p, "name"))), "id", p, "id"), GOODS);
		case "ATTR":
			return ok(obj("recommendList", array(attr("1"), GOODS), "hotList", array(attr("2"), GOODS),
					"likeList", array(attr("3"), GOODS)));
		case "PEOBUY":
			return rows(page(list(goods, x -> s(x, "purchasable").equals("1")), "id", p, "id"), GOODS);
		case "DGLIST":
			return rows(page(list(goods, x -> num(s(x, "dprice")) != 0), "id", p, "id"), GOODS);
		case "JLIST":
			return rows(page(list(goods, x -> s(x, "jifen").equals("1")), "id", p, "id"), GOODS);
		case "ACTIVITY":
			return rows(page(list(events, x -> true), "id", p, "id"), EVENT);
		case "ACTIVITYINFO": {
			JsonObject e = find(events, "id", s(p, "id"));
			return e == null ? NONE : ok(pick(e, EVENT));
		}
		case "AROUND": {
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject x : list(stores, x -> s(x, "name").contains(s(p, "name")))) {
				JsonObject row = pick(x, STORE);
				if (!s(p, "longi").isEmpty() && !s(p, "lati").isEmpty())
					row.addProperty("length", String.format(Locale.ROOT, "%.3f", km(num(s(p, "lati")), num(s(p, "longi")),
							num(s(x, "lati")), num(s(x, "longi")))));
				found.add(row);
			}
			found.sort(Comparator.comparingDouble(x -> num(s(x, "length"))));
			return rows(page(found, "length", p, "length"), STORE);
		}
		case "ONELIST": // status "2": announced draws only; with a token: the draws the user paid into or won
			return rows(page(list(draws, x -> (!s(p, "status").equals("2") || !s(x, "bcidphone").isEmpty()) && (s(p, "token").isEmpty()
					|| u != null && (won(u, x) || !list(orders, o -> s(o, "uid").equals(s(u, "uid")) && s(o, "bid").equals(s(x, "bid"))
					&& !s(o, "mstatus").equals("0")).isEmpty()))), "bid", p, "bid"), DRAW);
		case "INFO": {
			if (g == null) return NONE;
			JsonObject info = pick(g, GOODS);
			JsonObject sv = settings.getAsJsonObject("service");
			info.add("pictures", g.has("pictures") ? g.get("pictures").deepCopy() : new JsonArray());
			info.add("attributes", g.has("attributes") ? g.get("attributes").deepCopy() : new JsonArray());
			info.addProperty("phone", s(sv, "phone"));
			info.addProperty("address", s(sv, "address"));
			info.addProperty("sharetitle", s(g, "name"));
			info.addProperty("sharecontent", s(g, "description"));
			info.addProperty("shareurl", base + "goods/" + s(g, "pid") + "/id/" + s(g, "id"));
			return ok(info);
		}
		case "UFA":
			if (u == null || g == null) return NONE;
			if (!arr(u, "favs").contains(g.get("id"))) arr(u, "favs").add(s(g, "id"));
			return ok(null);
		case "UFL":
			return u == null ? NONE : rows(list(goods, x -> arr(u, "favs").contains(x.get("id"))), GOODS);
		case "UCA": {
			if (u == null || g == null) return NONE;
			if (num(s(g, "inventory")) <= 0) return NO_STOCK;
			JsonObject line = find(list(arr(u, "cart"), x -> s(x, "pid").equals(s(p, "pid"))), "gid", s(g, "id"));
			if (line != null) line.addProperty("count", String.valueOf((int) num(s(line, "count")) + 1));
			else arr(u, "cart").add(obj("gid", s(g, "id"), "pid", s(p, "pid"), "count", "1"));
			return ok(null);
		}
		case "UCL": {
			if (u == null) return NONE;
			List<JsonObject> cart = new ArrayList<>();
			for (JsonObject line : list(arr(u, "cart"), x -> true)) {
				JsonObject lg = find(goods, "id", s(line, "gid"));
				JsonObject row = pick(lg, "name", "picture", "price", "dprice", "jifen", "balance");
				for (String k : new String[] {"gid", "pid", "count"}) row.addProperty(k, s(line, k));
				row.addProperty("value", s(find(arr(lg, "attributes"), "id", s(line, "pid")), "value"));
				cart.add(row);
			}
			return rows(cart, null);
		}
		case "UOC": {
			List<JsonObject> lines = lines(p);
			if (u == null || lines == null) return NONE;
			JsonObject addr = find(arr(u, "addresses"), "isdefault", "1");
			JsonObject r = obj("kd", freight(cash(lines)), "full", s(settings, "full"));
			r.add("address", addr == null ? gson.toJsonTree("") : pick(addr, ADDRESS));
			return ok(r);
		}
		case "UOA": {
			List<JsonObject> lines = lines(p);
			if (u == null || lines == null || lines.isEmpty() || find(arr(u, "addresses"), "aid", s(p, "aid")) == null) return NONE;
			double points = 0;
			for (JsonObject l : lines) {
				JsonObject lg = find(goods, "id", s(l, "gid"));
				if (num(s(l, "count")) < 1) return NONE;
				if (num(s(l, "count")) > num(s(lg, "inventory"))) return NO_STOCK;
				if (s(lg, "jifen").equals("1")) points += num(s(lg, "balance")) * num(s(l, "count"));
			}
			if (points > num(s(u, "points"))) return NO_POINTS;
			String freight = freight(cash(lines));
			String pay = money(cash(lines) + num(freight));
			JsonArray bought = new JsonArray();
			for (JsonObject l : lines) {
				JsonObject lg = find(goods, "id", s(l, "gid"));
				add(lg, "inventory", -num(s(l, "count")));
				add(lg, "sales", num(s(l, "count")));
				bought.add(obj("gid", s(lg, "id"), "count", s(l, "count")));
				arr(u, "cart").remove(find(list(arr(u, "cart"), x -> s(x, "pid").equals(s(l, "pid"))), "gid", s(lg, "id")));
			}
			add(u, "points", -points);
			JsonObject first = find(goods, "id", s(lines.get(0), "gid"));
			String oid = next();
			JsonObject o = obj("oid", oid, "ordercode", "SO" + stamp() + oid, "uid", s(u, "uid"), "kind", "goods", "mstatus", "0",
					"name", s(first, "name"), "picture", s(first, "picture"), "money", pay, "points", fmt(points),
					"freight", freight, "addtime", now(), "aid", s(p, "aid"), "duid", s(p, "duid"),
					"description", s(p, "description"), "paytype", s(p, "paytype"));
			o.add("goods", bought);
			orders.add(o);
			return ok(obj("orderId", oid, "orderCode", s(o, "ordercode"), "payMoney", pay, "freight", freight));
		}
		case "UOL": {
			if (u == null) return NONE;
			List<JsonObject> mine = list(orders, x -> s(x, "uid").equals(s(u, "uid")) && s(x, "kind").equals("goods"));
			Collections.reverse(mine);
			return rows(page(mine, "oid", p, "oid"), ORDER);
		}
		case "UOD": {
			JsonObject o = u == null ? null : find(orders, "oid", s(p, "oid"));
			if (o == null || !s(o, "uid").equals(s(u, "uid")) || !s(o, "kind").equals("goods") || !s(o, "mstatus").equals("0")) return NONE;
			for (JsonObject l : list(o.getAsJsonArray("goods"), x -> true)) {
				JsonObject lg = find(goods, "id", s(l, "gid"));
				add(lg, "inventory", num(s(l, "count")));
				add(lg, "sales", -num(s(l, "count")));
			}
			add(u, "points", num(s(o, "points")));
			orders.remove(o);
			return ok(null);
		}
		case "UAL":
			return u == null ? NONE : rows(list(arr(u, "addresses"), x -> true), ADDRESS);
		case "UAI": {
			JsonObject a = u == null ? null : find(arr(u, "addresses"), "aid", s(p, "aid"));
			return a == null ? NONE : ok(pick(a, ADDRESS));
		}
		case "UAS": {
			if (u == null || s(p, "receiver").isEmpty() || s(p, "phone").isEmpty() || s(p, "address").isEmpty()) return NONE;
			JsonArray all = arr(u, "addresses");
			boolean isNew = s(p, "aid").isEmpty();
			JsonObject a = isNew ? obj("aid", next()) : find(all, "aid", s(p, "aid"));
			if (a == null) return NONE;
			if (isNew) all.add(a);
			boolean isDefault = s(p, "isdefault").equals("1") || all.size() == 1;
			if (isDefault) for (JsonObject x : list(all, x -> true)) x.addProperty("isdefault", "0");
			for (String k : new String[] {"receiver", "phone", "address"}) a.addProperty(k, s(p, k));
			a.addProperty("isdefault", isDefault ? "1" : "0");
			return ok(obj("aid", s(a, "aid")));
		}
		case "GAME":
			return rows(list(settings.getAsJsonArray("games"), x -> true), null);
		case "ABOUT":
			return settings.getAsJsonArray("about").isEmpty() ? NONE : ok(settings.get("about").deepCopy());
		case "MONEY":
			return u == null ? NONE : ok(obj("paytype", s(settings, "rechargePaytype"), "total", s(u, "gold")));
		case "CJFD": {
			if (u == null) return NONE;
			JsonArray r = new JsonArray();
			r.add(obj("balance", s(u, "points")));
			return ok(r);
		}
		case "ADDREC": {
			if (u == null || !(num(s(p, "count")) > 0)) return NONE;
			String id = next(), count = fmt(num(s(p, "count")));
			// the pay way as the recharge screen names it: "1" Alipay, "2" WeChat Pay
			String way = switch (s(p, "paytype")) { case "1" -> "支付宝"; case "2" -> "微信支付"; default -> s(p, "paytype"); };
			JsonObject rec = obj("id", id, "uid", s(u, "uid"), "type", way, "count", count, "addtime", now(),
					"status", "0", "ordercode", "RC" + stamp() + id);
			records.add(rec);
			return ok(obj("orderId", id, "orderData", "out_trade_no=" + s(rec, "ordercode") + "&subject=recharge&total_fee="
					+ count + "&paytype=" + s(p, "paytype")));
		}
		case "MONEYLOG": {
			if (u == null) return NONE;
			List<JsonObject> mine = list(records, x -> s(x, "uid").equals(s(u, "uid")));
			Collections.reverse(mine);
			return rows(page(mine, "id", p, "id"), RECORD);
		}
		case "PAYBYM": { // pays an unpaid order from the user's gold
			JsonObject o = u == null ? null : find(list(orders, x -> s(x, "uid").equals(s(u, "uid")) && s(x, "mstatus").equals("0")), "ordercode", s(p, "ordercode"));
			if (o == null || num(s(o, "money")) > num(s(u, "gold"))) return NONE;
			add(u, "gold", -num(s(o, "money")));
			o.addProperty("mstatus", "1");
			return ok(pick(o, ORDER));
		}
		case "ALIPAY": {
			JsonObject o = u == null ? null : find(list(orders, x -> s(x, "uid").equals(s(u, "uid"))), "ordercode", s(p, "ordercode"));
			if (o == null && u != null)
				o = find(list(orders, x -> s(x, "uid").equals(s(u, "uid"))), "oid", s(p, "oid"));
			return new Reply(1001, o == null ? null : pick(o, ORDER));
		}
		case "RECALIPAY": {
			JsonObject rec = u == null ? null : find(list(records, x -> s(x, "uid").equals(s(u, "uid"))), "id", s(p, "id"));
			return new Reply(1001, rec == null ? null : pick(rec, RECORD));
		}
		case "CHECHORDER":
			if (u == null || d == null) return NONE;
			return ok(obj("bid", s(d, "bid"), "name", s(d, "name"), "picture", s(d, "picture"), "description", s(d, "description"),
					"price", s(d, "share"), "remaining", s(d, "remaining"), "gold", s(u, "gold"), "full", s(settings, "full")));
		case "ADDORDER": {
			double count = num(s(p, "count"));
			if (u == null || d == null || count < 1 || count > num(s(d, "remaining")) || count != Math.floor(count)) return NONE;
			add(d, "remaining", -count);
			String oid = next();
			JsonObject o = obj("oid", oid, "ordercode", "PB" + stamp() + oid, "uid", s(u, "uid"), "kind", "draw", "bid", s(d, "bid"),
					"count", fmt(count), "mstatus", "0", "name", s(d, "name"), "picture", s(d, "picture"),
					"money", money(count * num(s(d, "share"))), "addtime", now(), "paytype", s(p, "paytype"));
			orders.add(o);
			return ok(obj("orderId", oid, "orderCode", s(o, "ordercode")));
		}
		case "CHECKADDRESS": {
			if (u == null || d == null || !won(u, d)) return NONE;
			JsonObject addr = find(arr(u, "addresses"), "aid", s(d, "shipaid"));
			if (addr == null) addr = find(arr(u, "addresses"), "isdefault", "1");
			JsonObject r = obj("name", s(d, "name"), "picture", s(d, "picture"), "description", s(d, "description"));
			r.add("address", addr == null ? gson.toJsonTree("") : pick(addr, ADDRESS));
			return ok(r);
		}
		case "ADDADDRESS":
			if (u == null || d == null || !won(u, d) || find(arr(u, "addresses"), "aid", s(p, "aid")) == null) return NONE;
			d.addProperty("shipaid", s(p, "aid"));
			d.addProperty("shipdesc", s(p, "description"));
			return ok(null);
		case "UFIXS":
			return u == null ? NONE : rows(list(arr(u, "cards"), x -> true), CARD);
		default:
			return NONE;
		}
	}

	// ---- helpers ----

	private static Reply ok(JsonElement result) {
		return new Reply(1000, result);
	}

	/** A list answer: 1000 with the rows (cut to the given keys), or 1001 when there are none. */
	private static Reply rows(List<JsonObject> list, String[] keys) {
		return list.isEmpty() ? NONE : ok(array(list, keys));
	}

	private static JsonArray array(List<JsonObject> list, String[] keys) {
		JsonArray a = new JsonArray();
		for (JsonObject x : list) a.add(keys == null ? x : pick(x, keys));
		return a;
	}

	/** One page of rows: the first, or with action "DOWN" the rows after the one whose key equals the cursor. */
	private static List<JsonObject> page(List<JsonObject> list, String key, JsonObject p, String cursorParam) {
		int from = 0;
		String cursor = s(p, cursorParam);
		if (s(p, "action").equals("DOWN") && !cursor.isEmpty()) {
			from = list.size();
			for (int i = list.size() - 1; i >= 0; i--) if (s(list.get(i), key).equals(cursor)) from = i + 1;
		}
		return list.subList(from, Math.min(list.size(), from + PAGE));
	}

	/** The order lines of a goods param as {gid, pid, count}; null if one names an unknown goods. */
	private List<JsonObject> lines(JsonObject p) {
		List<JsonObject> out = new ArrayList<>();
		if (p.get("goods") == null || !p.get("goods").isJsonArray()) return out;
		for (JsonObject l : list(p.getAsJsonArray("goods"), x -> true)) {
			if (find(goods, "id", s(l, "gid")) == null) return null;
			out.add(obj("gid", s(l, "gid"), "pid", s(l, "pid"), "count", fmt(num(s(l, "count")))));
		}
		return out;
	}

	/** Cash total of order lines: dprice if set, else price, times count; points goods cost no cash. */
	private double cash(List<JsonObject> lines) {
		double total = 0;
		for (JsonObject l : lines) {
			JsonObject lg = find(goods, "id", s(l, "gid"));
			if (s(lg, "jifen").equals("1")) continue;
			double dprice = num(s(lg, "dprice"));
			total += (dprice != 0 ? dprice : num(s(lg, "price"))) * num(s(l, "count"));
		}
		return total;
	}

	private String freight(double cash) {
		return cash >= num(s(settings, "freeAmount")) ? "0" : s(settings, "freight");
	}

	private List<JsonObject> attr(String a) {
		return list(goods, x -> Arrays.asList(s(x, "attr").split(",")).contains(a));
	}

	private static boolean won(JsonObject u, JsonObject d) {
		return !s(d, "bcidphone").isEmpty() && s(d, "bcidphone").equals(s(u, "phone"));
	}

	/** Great-circle distance in km. */
	private static double km(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371 * 2 * Math.asin(Math.sqrt(h));
	}

	private static String s(JsonObject o, String key) {
		JsonElement e = o == null || key == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static double num(String text) {
		return text.isEmpty() ? 0 : Double.parseDouble(text);
	}

	private static void add(JsonObject o, String key, double delta) {
		o.addProperty(key, fmt(num(s(o, key)) + delta));
	}

	/** A whole number as an integer text, else two decimals. */
	private static String fmt(double x) {
		return x == Math.rint(x) ? String.valueOf((long) x) : money(x);
	}

	private static String money(double x) {
		return String.format(Locale.ROOT, "%.2f", x);
	}

	private String next() {
		return String.valueOf(++seq);
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	private static String stamp() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
	}

	private static JsonObject find(Iterable<? extends JsonElement> list, String key, String value) {
		if (value == null) return null;
		for (JsonElement e : list) if (s(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
		return null;
	}

	private static List<JsonObject> list(JsonArray a, Predicate<JsonObject> keep) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : a) if (keep.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
		return out;
	}

	private static JsonArray arr(JsonObject o, String key) {
		if (!o.has(key)) o.add(key, new JsonArray());
		return o.getAsJsonArray(key);
	}

	private static JsonObject pick(JsonObject o, String... keys) {
		JsonObject out = new JsonObject();
		for (String k : keys) if (o != null && o.has(k)) out.add(k, o.get(k).deepCopy());
		return out;
	}

	/** An object from key/value pairs; a value is a String or a JsonElement. */
	private JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e : gson.toJsonTree(kv[i + 1]));
		return o;
	}
}
