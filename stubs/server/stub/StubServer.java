/*
 * Stand-in for the app's backend: a small working server on this machine (the JDK's HttpServer and
 * gson). It reads its starting data from a JSON file (stubs/data.json, or the path in the system
 * property stub.data), keeps every change in memory, and computes each answer from that data. It
 * also serves the files under stubs/nfs, and the waybill photos sent to it, at /nfs/. Run it alone
 * with: java StubServer [port].
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
	public final JsonObject data;
	private final JsonArray regions;
	private final Map<String, Integer> tokens = new HashMap<>();
	/** Files kept in memory, by their path under /nfs/, served before those in stubs/nfs. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final HttpServer server;
	private final String base;

	public StubServer(int port) throws IOException {
		data = read(System.getProperty("stub.data", "stubs/data.json")).getAsJsonObject();
		data.add("lastRequests", new JsonObject());
		regions = read("src/main/res/raw/region.json").getAsJsonArray();
		base = "http://127.0.0.1:" + port;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/mobile/", this::answer);
		server.createContext("/nfs/", this::file);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 18089);
	}

	public void stop() {
		server.stop(0);
	}

	private static JsonElement read(String path) throws IOException {
		return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
	}

	private void file(HttpExchange exchange) throws IOException {
		Path path = Paths.get("stubs", exchange.getRequestURI().getPath()).normalize();
		byte[] kept = files.get(exchange.getRequestURI().getPath());
		if (kept != null) {
			send(exchange, 200, kept);
		} else if (!path.startsWith(Paths.get("stubs", "nfs")) || !Files.isRegularFile(path)) {
			send(exchange, 404, new byte[0]);
		} else {
			send(exchange, 200, Files.readAllBytes(path));
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private synchronized void answer(HttpExchange exchange) throws IOException {
		JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8))
				.getAsJsonObject();
		String path = exchange.getRequestURI().getPath();
		data.getAsJsonObject("lastRequests").add(path, request);
		JsonObject reply;
		try {
			reply = route(path.substring("/mobile/".length(), path.length() - ".do".length()), request);
		} catch (IllegalArgumentException e) {
			reply = code(e.getMessage(), "请求有误");
		}
		if (reply == null) {
			send(exchange, 404, new byte[0]);
		} else {
			send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private JsonObject route(String path, JsonObject request) {
		switch (path) {
		case "mebacc/login":
			return login(request);
		case "app/notifyAppDevice":
			data.getAsJsonArray("devices").add(request);
			return ok();
		case "app/checkAppVersion":
			return checkAppVersion(request);
		}
		JsonObject user = account(tokens.get(str(request, "loginToken")));
		if (user == null) {
			return code("5555", "请重新登录");
		}
		int userId = user.get("id").getAsInt();
		switch (path) {
		case "mebacc/findDetails":
			return member(user);
		case "mebacc/findMebById":
			JsonObject meb = account(num(request, "accountId"));
			return meb == null ? code("2001_01", "用户不存在") : member(meb);
		case "needCar/addGoods":
			return addGoods(user, request.getAsJsonObject("goodsVo"));
		case "needCar/findGoodsList":
			return goodsList(user, str(request, "states"));
		case "needCar/findGoodsById":
			JsonArray one = new JsonArray();
			one.add(goodsVo(order(request), user));
			return with("matGoodsVos", one);
		case "needCar/findHistoryAddr":
			return historyAddr(userId);
		case "needCar/addRob":
			return addRob(order(request), num(request, "robAccountId"));
		case "needCar/findCustomRemark":
			String remark = str(order(request), "remark");
			return with("remark", new JsonPrimitive(remark == null ? "" : remark));
		case "needCar/findGoodsIsCancle":
			return code("9".equals(str(order(request), "state")) ? "ALREADY_CANCEL" : "GOODS_STATE_NORMAL", "");
		case "needCar/cancelOrder":
			order(request).addProperty("state", str(request, "state"));
			return ok();
		case "needCar/againAddGoods":
			return againAddGoods(order(request));
		case "needCar/modifyShipperAndPhotos":
			order(request).addProperty("checkNumber", str(request, "checkNumber"));
			return ok();
		case "needCar/addShipperAndPhotos":
			return addShipperAndPhotos(order(request), request);
		case "needCar/addEvaluate":
			return addEvaluate(order(request), userId, request);
		case "mmebCont/addContacts":
			return addPair("contacts", request.getAsJsonObject("mebContactsVo"), "mebAccId", "toMebAccId", "230501_1");
		case "mmebDefr/checkMebDefriend":
			return code(find("blacklist", request.getAsJsonObject("mebDefriendQueryVo"), "defriendAccountId",
					"beDefriendAccountId") != null ? "23_01_06" : "23_01_07", "");
		case "mmebDefr/addMebDefriend":
			return addPair("blacklist", request.getAsJsonObject("mebDefriendQueryVo"), "defriendAccountId",
					"beDefriendAccountId", "23_01_06");
		default:
			return null;
		}
	}

	// ---- answers ----

	private JsonObject login(JsonObject request) {
		for (JsonElement e : data.getAsJsonArray("accounts")) {
			JsonObject account = e.getAsJsonObject();
			if (str(account, "account").equals(str(request, "account"))
					&& str(account, "password").equals(str(request, "password"))) {
				String token = UUID.randomUUID().toString();
				tokens.put(token, account.get("id").getAsInt());
				JsonObject reply = member(account);
				reply.addProperty("loginToken", token);
				return reply;
			}
		}
		return code("2001_02", "账号或密码错误");
	}

	private JsonObject checkAppVersion(JsonObject request) {
		String current = str(request, "appVersion");
		JsonObject newest = null;
		boolean force = false;
		for (JsonElement e : data.getAsJsonArray("releases")) {
			JsonObject release = e.getAsJsonObject();
			if (release.get("appType").getAsInt() == request.get("appType").getAsInt()
					&& compareVersions(str(release, "version"), current) > 0) {
				force |= release.get("force").getAsBoolean();
				if (newest == null || compareVersions(str(release, "version"), str(newest, "version")) > 0) {
					newest = release;
				}
			}
		}
		JsonObject reply = ok();
		reply.addProperty("haveNewVersion", newest != null);
		if (newest != null) {
			JsonObject version = newest.deepCopy();
			version.addProperty("force", force);
			version.addProperty("fileURL", base + "/nfs/apk/");
			reply.add("newVersion", version);
		}
		return reply;
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private JsonObject addGoods(JsonObject user, JsonObject goods) {
		if (areaName(goods, "start") == null) {
			return code("2101_01", "");
		}
		if (areaName(goods, "end") == null) {
			return code("2101_02", "");
		}
		int quantities = 0;
		for (String field : Arrays.asList("goodsLoad", "goodsSize", "goodsPiece")) {
			if (goods.has(field)) {
				quantities += goods.get(field).getAsDouble() > 0 ? 1 : 2;
			}
		}
		if (quantities != 1) {
			return code("2101_03", "");
		}
		if (str(goods, "receiptName") == null || str(goods, "receiptPhone") == null
				|| !str(goods, "receiptPhone").matches("\\d{11}")) {
			return code("2101_04", "");
		}
		Integer carrier = num(goods, "carrierAccountId");
		if (carrier != null && account(carrier) == null) {
			return code("2101_05", "");
		}
		JsonObject order = goods.deepCopy();
		order.remove("carrierAccountId");
		order.addProperty("senderId", user.get("id").getAsInt());
		order.addProperty("carrierId", carrier);
		order.addProperty("state", carrier == null ? "1" : "5");
		store(order);
		return ok();
	}

	private void store(JsonObject order) {
		long id = 100;
		for (JsonElement e : data.getAsJsonArray("orders")) {
			id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
		}
		order.addProperty("id", id + 1);
		order.addProperty("goodsNo", "GN" + (id + 1));
		order.add("grabs", new JsonArray());
		data.getAsJsonArray("orders").add(order);
	}

	private JsonObject goodsList(JsonObject user, String states) {
		List<String> wanted = states == null || states.isEmpty() ? null : Arrays.asList(states.split(","));
		JsonArray list = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("orders")) {
			JsonObject order = e.getAsJsonObject();
			if (sees(user, order)) {
				JsonObject vo = goodsVo(order, user);
				if (wanted == null || wanted.contains(str(vo, "state"))) {
					list.add(vo);
				}
			}
		}
		return with("matGoodsVos", list);
	}

	private boolean sees(JsonObject user, JsonObject order) {
		int id = user.get("id").getAsInt();
		if ("2".equals(str(user, "accountType"))) {
			return id == order.get("senderId").getAsInt();
		}
		return Integer.valueOf(id).equals(num(order, "carrierId")) || order.getAsJsonArray("grabs").contains(user.get("id"));
	}

	/** The order as this user sees it: "a1" for a company that grabbed it when another carries it. */
	private JsonObject goodsVo(JsonObject order, JsonObject user) {
		JsonObject vo = new JsonObject();
		for (String field : Arrays.asList("id", "goodsNo", "state", "startAddress", "endAddress", "needCarTime",
				"goodsLoad", "goodsSize", "goodsPiece", "needDesc", "receiptName", "receiptPhone", "receiptAddress")) {
			if (order.has(field)) {
				vo.add(field, order.get(field));
			}
		}
		Integer carrier = num(order, "carrierId");
		if ("3".equals(str(user, "accountType")) && carrier != null && carrier != user.get("id").getAsInt()) {
			vo.addProperty("state", "a1");
		}
		vo.addProperty("startAreaName", areaName(order, "start"));
		vo.addProperty("endAreaName", areaName(order, "end"));
		vo.add("mebAccSendVo", mebAcc(account(num(order, "senderId"))));
		if (carrier != null) {
			vo.add("mebAccCarrierVo", mebAcc(account(carrier)));
		}
		JsonObject matOrder = new JsonObject();
		for (String field : Arrays.asList("checkNumber", "shipperPhotoPath", "shipperPhotoName")) {
			if (order.has(field)) {
				matOrder.add(field, order.get(field));
			}
		}
		vo.add("matOrderVo", matOrder);
		return vo;
	}

	private JsonObject historyAddr(int userId) {
		JsonArray routes = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("orders")) {
			JsonObject order = e.getAsJsonObject();
			if (order.get("senderId").getAsInt() != userId) {
				continue;
			}
			JsonObject route = new JsonObject();
			for (String side : Arrays.asList("start", "end")) {
				route.addProperty(side + "AreaName", areaName(order, side));
				for (String field : Arrays.asList("Provice", "City", "County", "Address")) {
					route.add(side + field, order.get(side + field));
				}
			}
			if (!routes.contains(route)) {
				routes.add(route);
			}
		}
		return with("historyAddrVos", routes);
	}

	private JsonObject addRob(JsonObject order, Integer robAccountId) {
		if (num(order, "carrierId") != null) {
			return code("2101_14", "订单已被抢");
		}
		JsonArray grabs = order.getAsJsonArray("grabs");
		if (grabs.contains(new JsonPrimitive(robAccountId))) {
			return code("5555", "已经抢过该订单");
		}
		grabs.add(robAccountId);
		order.addProperty("state", "2");
		return ok();
	}

	private JsonObject againAddGoods(JsonObject old) {
		JsonObject order = old.deepCopy();
		for (String field : Arrays.asList("carrierId", "checkNumber", "shipperPhotoPath", "shipperPhotoName", "remark")) {
			order.remove(field);
		}
		order.addProperty("state", "1");
		store(order);
		return ok();
	}

	private JsonObject addShipperAndPhotos(JsonObject order, JsonObject request) {
		if (!"5".equals(str(order, "state"))) {
			return code("2101_15", "订单状态已改变");
		}
		order.addProperty("checkNumber", str(request, "checkNumber"));
		String photo = str(request, "shipperPhoto");
		if (photo != null) {
			order.addProperty("shipperPhotoPath", "/waybill/");
			order.addProperty("shipperPhotoName", str(order, "goodsNo"));
			files.put("/nfs/waybill/" + str(order, "goodsNo"), Base64.getDecoder().decode(photo));
		}
		order.addProperty("state", "6");
		return ok();
	}

	private JsonObject addEvaluate(JsonObject order, int userId, JsonObject request) {
		JsonObject evaluation = new JsonObject();
		evaluation.add("goodsId", order.get("id"));
		evaluation.addProperty("accountId", userId);
		JsonObject earlier = find("evaluations", evaluation, "goodsId", "accountId");
		boolean update = request.has("update") && request.get("update").getAsBoolean();
		if (earlier != null && !update) {
			return code("2101_16", "您已经评价过该订单");
		}
		if (earlier != null) {
			data.getAsJsonArray("evaluations").remove(earlier);
		}
		for (String field : Arrays.asList("evaluateType", "evaluateLevel", "evaluateContent")) {
			evaluation.add(field, request.get(field));
		}
		data.getAsJsonArray("evaluations").add(evaluation);
		if (Arrays.asList("3", "6", "7").contains(str(order, "state"))) {
			order.addProperty("state", "4");
		}
		return ok();
	}

	private JsonObject addPair(String list, JsonObject pair, String from, String to, String already) {
		if (find(list, pair, from, to) != null) {
			return code(already, "");
		}
		data.getAsJsonArray(list).add(pair);
		return ok();
	}

	private JsonObject find(String list, JsonObject pair, String from, String to) {
		for (JsonElement e : data.getAsJsonArray(list)) {
			JsonObject item = e.getAsJsonObject();
			if (item.get(from).equals(pair.get(from)) && item.get(to).equals(pair.get(to))) {
				return item;
			}
		}
		return null;
	}

	/** The body of a custom push message about an open order, as the backend pushes it to companies. */
	public String pushMessage(long goodsId) {
		JsonObject order = order(goodsId);
		JsonObject goods = new JsonObject();
		goods.add("id", order.get("id"));
		goods.add("goodsNo", order.get("goodsNo"));
		goods.add("accountId", order.get("senderId"));
		JsonObject message = new JsonObject();
		message.addProperty("text", "新货源：" + areaName(order, "start") + "--" + areaName(order, "end") + "，"
				+ str(order, "needCarTime"));
		message.add("goodVo", goods);
		return message.toString();
	}

	// ---- data ----

	private JsonObject member(JsonObject account) {
		JsonObject reply = ok();
		JsonObject mebAcc = mebAcc(account);
		reply.add("mebAccVo", mebAcc);
		JsonObject details = new JsonObject();
		details.add("mebAcc", mebAcc);
		details.add("phone", account.get("account"));
		if ("2".equals(str(account, "accountType"))) {
			details.add("name", account.get("name"));
			reply.add("mebConsignerVo", details);
		} else {
			details.add("nameReal", account.get("name"));
			reply.add("mebInfoVo", details);
		}
		return reply;
	}

	private static JsonObject mebAcc(JsonObject account) {
		JsonObject vo = new JsonObject();
		for (String field : Arrays.asList("id", "name", "account", "accountType", "certified")) {
			vo.add(field, account.get(field));
		}
		return vo;
	}

	private JsonObject account(Integer id) {
		for (JsonElement e : data.getAsJsonArray("accounts")) {
			if (id != null && e.getAsJsonObject().get("id").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject order(JsonObject request) {
		return order(request.get("goodsId").getAsLong());
	}

	private JsonObject order(long id) {
		for (JsonElement e : data.getAsJsonArray("orders")) {
			if (e.getAsJsonObject().get("id").getAsLong() == id) {
				return e.getAsJsonObject();
			}
		}
		throw new IllegalArgumentException("2101_10");
	}

	/** Province, city and district names of one side of an order, null when a code is unknown. */
	private String areaName(JsonObject order, String side) {
		StringBuilder name = new StringBuilder();
		JsonArray level = regions;
		for (String field : Arrays.asList("Provice", "City", "County")) {
			JsonObject area = null;
			for (int i = 0; level != null && i < level.size(); i++) {
				if (level.get(i).getAsJsonObject().get("code").getAsString().equals(str(order, side + field))) {
					area = level.get(i).getAsJsonObject();
				}
			}
			if (area == null) {
				return null;
			}
			name.append(area.get("name").getAsString());
			level = area.has("cities") ? area.getAsJsonArray("cities") : area.getAsJsonArray("districts");
		}
		return name.toString();
	}

	private static String str(JsonObject object, String field) {
		return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : null;
	}

	private static Integer num(JsonObject object, String field) {
		return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsInt() : null;
	}

	private static JsonObject code(String code, String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("returnCode", code);
		reply.addProperty("returnMessage", message);
		return reply;
	}

	private static JsonObject ok() {
		return code("0000", "");
	}

	private static JsonObject with(String field, JsonElement value) {
		JsonObject reply = ok();
		reply.add(field, value);
		return reply;
	}
}
