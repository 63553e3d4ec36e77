/*
 * Runs an in-process HTTP server on a free loopback port. The constructor builds the ServerState
 * and the object store, and lets each area register its handlers by tag through on; a second
 * handler for the same tag throws. Paths under /api/ go to serveApi and every other path goes to
 * the store. serveApi merges the query fields with the body fields, and a body field replaces a
 * query field of the same name. It runs the handler under the state's lock, turns TokenInvalid
 * into code 4, and answers 200 with JSON for every known tag. The public helpers take the same
 * lock to read or copy the state.
 */
package com.quaritix.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the app's API server (ApiConfig.ServerUrls): an in-process HTTP server on
 * 127.0.0.1 at a free port. The app's endpoints are POSTs with form fields at
 * {@code <baseUrl><tag>}, answered with the envelope {code, clientMessage, internalMessage, data}
 * from the state that {@link ServerState} seeds from api-seed.json. Each area registers one
 * handler per tag ({@link AccountApi}, {@link StoreApi}, {@link DiscoverApi}); every other path
 * is the object store that stands in for Aliyun OSS and the cdn ({@link ObjectStore}).
 */
public class ApiServer {

    /** One endpoint: reads the call's fields and the state, answers the envelope. */
    public interface Handler {
        JsonObject handle(ApiCall call);
    }

    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();
    final ServerState state;
    final ObjectStore store;

    private ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        state = new ServerState("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        store = new ObjectStore(this);
        new AccountApi(this);
        new ReleaseGoodsApi(this);
        new StoreApi(this);
        new DiscoverApi(this);
        new NoteApi(this);
        new ShopApi(this);
        new GoodsApi(this);
        new CartPayApi(this);
        new TopicApi(this);
        new OrderApi(this);
        new ProfileApi(this);
        new SocialApi(this);
        http.createContext("/api/", this::serveApi);
        http.createContext("/", store::serve);
    }

    /** Starts a server with a fresh state seeded from api-seed.json. */
    public static ApiServer start() throws IOException {
        ApiServer server = new ApiServer();
        server.http.start();
        log("listening at " + server.baseUrl());
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The value for the app's developer_test_url preference, e.g. http://127.0.0.1:PORT/api/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    /** The value for ApiConfig.ServerUrls.cdnUrl: where the uploaded objects are served. */
    public String cdnUrl() {
        return state.cdnUrl;
    }

    /** The SMS gateway's stand-in: the last code sent to this phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            return state.smsCodes.get(phone);
        }
    }

    /** Logs the user in as user_login does and returns the token (for the "token" preference). */
    public String login(String phone) {
        synchronized (state) {
            return state.issueToken(state.userByPhone(phone));
        }
    }

    /** A copy of the user record (seed fields and what the endpoints changed), or null. */
    public JsonObject user(String phone) {
        synchronized (state) {
            JsonObject user = state.userByPhone(phone);
            return user == null ? null : user.deepCopy();
        }
    }

    /** A copy of the record with this id in the table (e.g. "goods", "goods_id", 5), or null. */
    public JsonObject record(String table, String idField, int id) {
        synchronized (state) {
            JsonObject record = state.find(table, idField, id);
            return record == null ? null : record.deepCopy();
        }
    }

    void on(String tag, Handler handler) {
        if (handlers.put(tag, handler) != null) {
            throw new IllegalStateException("two handlers for " + tag);
        }
    }

    private void serveApi(HttpExchange exchange) throws IOException {
        String tag = exchange.getRequestURI().getPath().substring("/api/".length()).trim();
        Handler handler = handlers.get(tag);
        if (handler == null) {
            log(exchange.getRequestMethod() + " " + tag + " -> 404 (no such endpoint)");
            send(exchange, 404, "text/plain", ("no endpoint " + tag).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> fields = parseForm(exchange.getRequestURI().getRawQuery());
        fields.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        JsonObject reply;
        synchronized (state) {
            ApiCall call = new ApiCall(state, fields);
            try {
                reply = handler.handle(call);
            } catch (ApiCall.TokenInvalid e) {
                reply = ApiCall.fail(4, "token失效，请重新登录", "token失效");
            }
        }
        log(tag + " -> " + reply.get("code") + " " + reply.get("clientMessage").getAsString());
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (body == null || body.isEmpty()) {
            return fields;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return fields;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        boolean noBody = body == null || body.length == 0 || "HEAD".equals(exchange.getRequestMethod()) || status == 204;
        exchange.sendResponseHeaders(status, noBody ? -1 : body.length);
        if (!noBody) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    static void log(String line) {
        System.out.println("[api-server] " + line);
    }
}
