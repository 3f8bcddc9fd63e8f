/*
 * Serves one request at a time, since handle is synchronized over the shared maps, and reports a
 * rejected request as HTTP 200 with code 1 and the exception's message. State lives only in this
 * instance, so each start begins with default settings and no accounts.
 */
package com.elvalia.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * Replacement for the SDK's backend, which can't be had: a small in-memory server on loopback
 * (JDK HttpServer) that answers the SDK's JSON requests with {"code", "msg", "data"}:
 * init (values from its own settings), guest (one account with a password per device),
 * third (one account per provider token), login (account and password) and log (game logs).
 */
public class SdkBackend {
    /** Init values: faceBookOnline, googleOnline, login_notice, ban_login. */
    public final Properties settings = new Properties();
    /** Game logs received, as "type msg". */
    public final List<String> gameLogs = new ArrayList<>();
    private final Map<String, String[]> accounts = new HashMap<>();
    private final Map<String, String> accountByKey = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private final HttpServer server;

    private SdkBackend(int port) throws IOException {
        settings.setProperty("faceBookOnline", "true");
        settings.setProperty("googleOnline", "true");
        settings.setProperty("login_notice", "This login is under maintenance.");
        settings.setProperty("ban_login", "[]");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static SdkBackend start(int port) throws IOException {
        return new SdkBackend(port);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JsonObject req = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        JsonObject resp = new JsonObject();
        try {
            resp.add("data", answer(exchange.getRequestURI().getPath().substring(1), req == null ? new JsonObject() : req));
            resp.addProperty("code", 0);
        } catch (IllegalArgumentException e) {
            resp.addProperty("code", 1);
            resp.addProperty("msg", e.getMessage());
        }
        byte[] body = resp.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String path, JsonObject req) {
        switch (path) {
            case "init":
                JsonObject init = new JsonObject();
                init.addProperty("faceBookOnline", Boolean.parseBoolean(settings.getProperty("faceBookOnline")));
                init.addProperty("googleOnline", Boolean.parseBoolean(settings.getProperty("googleOnline")));
                init.addProperty("login_notice", settings.getProperty("login_notice"));
                init.addProperty("ban_login", settings.getProperty("ban_login"));
                return init;
            case "guest":
                return accountFor("guest/" + require(req, "device_id"), "g");
            case "third":
                return accountFor(require(req, "login_type") + "/" + require(req, "token"), "t");
            case "login":
                String[] account = accounts.get(require(req, "account"));
                if (account == null || account[0] == null || !account[0].equals(require(req, "password"))) {
                    throw new IllegalArgumentException("Wrong account or password");
                }
                return user(require(req, "account"), null);
            case "log":
                gameLogs.add(require(req, "type") + " " + require(req, "msg"));
                return new JsonObject();
            default:
                throw new IllegalArgumentException("Unknown request " + path);
        }
    }

    /** The account kept under key, made on first use; only a new guest account gets a password, returned once. */
    private JsonObject accountFor(String key, String prefix) {
        String name = accountByKey.get(key);
        if (name != null) {
            return user(name, null);
        }
        name = prefix + (100001 + accounts.size());
        String password = prefix.equals("g") ? Long.toString(random.nextLong() & Long.MAX_VALUE, 36).substring(0, 8) : null;
        accounts.put(name, new String[]{password, String.valueOf(200001 + accounts.size())});
        accountByKey.put(key, name);
        return user(name, password);
    }

    private JsonObject user(String name, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("account", name);
        user.addProperty("password", password);
        user.addProperty("union_uid", accounts.get(name)[1]);
        user.addProperty("login_token", UUID.randomUUID().toString());
        return user;
    }

    private static String require(JsonObject req, String key) {
        if (!req.has(key) || req.get(key).isJsonNull() || req.get(key).getAsString().isEmpty()) {
            throw new IllegalArgumentException("Missing " + key);
        }
        return req.get(key).getAsString();
    }
}
