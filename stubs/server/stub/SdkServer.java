// Stand-in for the SDK server (login check, orders, events; not rebuilt). Start: java stubs/server/stub/SdkServer.java
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class SdkServer {

	/** The port that serverUrl in src/main/assets/SResources/config.json names. */
	static final int PORT = 18080;

	private static final Map<String, String> USERS = new ConcurrentHashMap<>();
	private static final AtomicLong IDS = new AtomicLong();

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/login", exchange -> answer(exchange, login(form(exchange))));
		server.createContext("/order", exchange -> answer(exchange, order(form(exchange))));
		server.createContext("/event", exchange -> {
			System.out.println("event " + form(exchange));
			answer(exchange, "{\"code\":0}");
		});
		server.start();
		System.out.println("SDK server stand-in on port " + PORT);
	}

	/** memId and token give the user; the user id is assigned once per memId. */
	static String login(Map<String, String> form) {
		String memId = form.get("memId");
		if (memId == null || form.get("token") == null) {
			return "{\"code\":30000,\"message\":\"登录已过期，请重新登录\"}";
		}
		String userId = USERS.computeIfAbsent(memId, id -> String.valueOf(IDS.incrementAndGet()));
		return "{\"code\":0,\"data\":{\"userId\":\"" + userId + "\",\"platformUserId\":" + quote(memId)
				+ ",\"certificationStatus\":1}}";
	}

	/** A new order id for a logged-in uid and a positive amount. */
	static String order(Map<String, String> form) {
		if (!USERS.containsValue(String.valueOf(form.get("uid")))) {
			return "{\"code\":40001,\"message\":\"用户未登录\"}";
		}
		if (!String.valueOf(form.get("amount")).matches("0*[1-9][0-9]{0,8}")) {
			return "{\"code\":40002,\"message\":\"金额无效\"}";
		}
		System.out.println("order " + form);
		return "{\"code\":0,\"data\":{\"orderId\":\"" + System.currentTimeMillis() + IDS.incrementAndGet() + "\"}}";
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static void answer(HttpExchange exchange, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
