// Stand-in for the app's three outside hosts, which can't be had here: the game's API, its login
// service and the match listings site, as one plain-HTTP server on 127.0.0.1 (an ephemeral port).
// It answers GETs from a data folder, a JSON file per path (/auth/liga/x -> auth/liga/x.json, the
// query left aside), asks /auth/* for a token it issued, and issues tokens to the accounts listed
// in the folder's contas.json, by e-mail and password or by Google id token.
package com.elravex.premiere.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {

	public static final String NAO_AUTORIZADO = "{\"mensagem\":\"Usuário não autorizado\"}";

	private final File data;
	private final HttpServer server;
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();

	public StandInServer(File data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	/** The address to give each host setting. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** A new token for the account with this e-mail and password, or null. */
	public String login(String email, String senha) throws IOException {
		return issue(account -> account.get("email").equals(email) && account.get("senha").equals(senha));
	}

	private String issue(java.util.function.Predicate<Map<String, String>> which) throws IOException {
		List<Map<String, String>> contas = new Gson().fromJson(Files.readString(new File(data, "contas.json").toPath()), new TypeToken<List<Map<String, String>>>(){}.getType());
		for (Map<String, String> conta : contas) {
			if (which.test(conta)) {
				String token = UUID.randomUUID().toString();
				tokens.add(token);
				return token;
			}
		}
		return null;
	}

	private void answer(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (exchange.getRequestMethod().equals("POST")) {
				String token = null;
				if (path.equals("/api/authentication")) {
					JsonObject json = new Gson().fromJson(body, JsonObject.class);
					token = login(text(json, "email"), text(json, "password"));
				} else if (path.equals("/api/auth/google/438")) {
					String idToken = text(new Gson().fromJson(body, JsonObject.class), "idToken");
					token = issue(account -> idToken.equals(account.get("idToken")));
				} else if (path.equals("/login/438")) {
					Map<String, String> form = new java.util.HashMap<>();
					for (String pair : body.split("&")) {
						String[] kv = pair.split("=", 2);
						if (kv.length == 2) form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
					}
					token = login(form.get("email"), form.get("senha"));
					if (token != null) {
						exchange.getResponseHeaders().add("Set-Cookie", "GLBID=" + token + "; Path=/");
						send(exchange, 200, "text/html", "<html><body>Login feito.</body></html>");
						return;
					}
				}
				if (token == null) send(exchange, 401, "application/json", "{\"mensagem\":\"E-mail ou senha inválidos\"}");
				else send(exchange, 200, "application/json", "{\"glbId\":\"" + token + "\"}");
				return;
			}
			if (path.equals("/login/438")) {
				send(exchange, 200, "text/html", "<html><body><form method=\"post\">"
						+ "<input name=\"email\"><input name=\"senha\" type=\"password\"><button>Entrar</button></form></body></html>");
				return;
			}
			if (path.startsWith("/auth/") && !tokens.contains(exchange.getRequestHeaders().getFirst("X-GLB-Token"))) {
				send(exchange, 401, "application/json", NAO_AUTORIZADO);
				return;
			}
			File file = new File(data, path.substring(1) + ".json");
			if (path.contains("..") || !file.isFile()) send(exchange, 404, "application/json", "{\"mensagem\":\"Não encontrado\"}");
			else send(exchange, 200, "application/json", Files.readString(file.toPath()));
		} catch (Exception e) {
			send(exchange, 500, "application/json", "{\"mensagem\":\"Erro\"}");
		}
	}

	private static String text(JsonObject json, String name) {
		return json != null && json.has(name) ? json.get(name).getAsString() : "";
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
