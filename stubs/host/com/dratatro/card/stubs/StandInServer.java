package com.dratatro.card.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the event's CMS (http://cms.example:8080: device registration, question API,
 * login API, booking page, documents) and for the motions server
 * (https://motions.example/upload_test.php), both on 127.0.0.1; runs map the two host names there
 * with -Djdk.net.hosts.file=stubs/hosts. It records what it is sent in the public fields below and
 * answers from that and from the delegates in stubs/cms/users.csv; documents come from
 * stubs/cms/docs. HTTPS uses the build's self-signed target/stub.p12. Paths are relative to the
 * project folder, where tests and the start command run.
 */
public class StandInServer {

	/** The sample event's key; requests with another are refused. */
	public static final String EVENT_KEY = "EVT-KEY-1";
	/** Registered devices: token to "AppApiKey bcID". */
	public static final Map<String, String> devices = new ConcurrentHashMap<>();
	/** Questions received, each as its query parameters. */
	public static final List<Map<String, String>> questions = new CopyOnWriteArrayList<>();
	/** Votes received, each as its query parameters. */
	public static final List<Map<String, String>> votes = new CopyOnWriteArrayList<>();
	/** File names of the documents served. */
	public static final List<String> downloads = new CopyOnWriteArrayList<>();

	private static boolean started;

	public static void main(String[] args) throws Exception {
		start();
	}

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		HttpServer cms = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		cms.createContext("/", StandInServer::cms);
		HttpsServer motions = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream("target/stub.p12")) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);
		motions.setHttpsConfigurator(new HttpsConfigurator(ssl));
		motions.createContext("/upload_test.php", StandInServer::vote);
		cms.start();
		motions.start();
		started = true;
	}

	private static void cms(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String[] parts = path.split("/");
		Map<String, String> query = query(exchange);
		if (path.startsWith("/device/post/")) { // /device/post/{AppApiKey}/{token}/FCM/{bcID}
			devices.put(parts[4], parts[3] + " " + parts[6]);
			answer(exchange, 200, "{\"result\":\"registered\",\"bcID\":" + parts[6] + "}");
		} else if (path.equals("/device/api/question-api")) {
			if (!EVENT_KEY.equals(query.get("eventAPIKey"))) {
				answer(exchange, 400, "{\"result\":\"unknown event\"}");
				return;
			}
			questions.add(query);
			answer(exchange, 200, "{\"result\":\"stored\",\"pageID\":\"" + query.get("pageID") + "\"}");
		} else if (path.equals("/device/api/login-api")) {
			String[] user = user(0, query.get("login"));
			if (user == null || !user[1].equals(query.get("password")) || !EVENT_KEY.equals(query.get("eventAPIKey"))) {
				answer(exchange, 200, "{\"result\":\"denied\"}");
				return;
			}
			answer(exchange, 200, "{\"result\":\"success\",\"token\":\"" + user[2] + "\",\"userID\":" + user[3]
					+ ",\"name\":\"" + user[4] + "\",\"email\":\"" + user[5] + "\"}");
		} else if (path.startsWith("/web/session/book/")) {
			String[] user = user(2, query.get("userAPIKey"));
			answer(exchange, 200, "<html><body><h1>Booking for page " + parts[4] + "</h1><p>"
					+ (user == null ? "Unknown user" : user[4]) + "</p></body></html>");
		} else if (path.startsWith("/uploads/docs/") && Files.exists(Paths.get("stubs/cms/docs", parts[3]))) {
			downloads.add(parts[3]);
			byte[] body = Files.readAllBytes(Paths.get("stubs/cms/docs", parts[3]));
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		} else {
			answer(exchange, 404, "not found");
		}
	}

	private static void vote(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange);
		String[] user = user(2, query.get("mtnUserAPIKey"));
		if (user == null || !EVENT_KEY.equals(query.get("mtnEventAPIKey"))) {
			answer(exchange, 200, "{\"error\":\"unknown event or user\"}");
			return;
		}
		votes.add(query);
		answer(exchange, 200, "{\"mtnresult\":\"Vote " + query.get("mtnOpinion") + " on motion " + query.get("mtnID")
				+ " recorded for " + query.get("mtnUserID") + "\"}");
	}

	/** The row of stubs/cms/users.csv whose column holds the value, or null. */
	private static String[] user(int column, String value) throws IOException {
		for (String line : Files.readAllLines(Paths.get("stubs/cms/users.csv"))) {
			String[] user = line.split(",");
			if (!line.startsWith("#") && user[column].equals(value)) {
				return user;
			}
		}
		return null;
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] nameValue = pair.split("=", 2);
			query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
		}
		return query;
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", body.startsWith("<") ? "text/html" : "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
