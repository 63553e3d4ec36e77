/*
 * Holds uploads only in an in-memory map, so, unlike Aliyun OSS, every stored object is gone once
 * the server process stops.
 */
package com.quaritix.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Part of the stand-in for the app's API server: the object store that stands in for Aliyun OSS
 * and the cdn. The STS endpoint hands out temporary credentials (STSEntity); a PUT or DELETE of an
 * object must carry an issued security token (x-oss-security-token), a GET serves the object back
 * to anyone under the URL the app builds from cdnUrl + object key. The OSS client writes path-style
 * (/BUCKET/key) to the same host, so the bucket is left off the stored key. The seed's images
 * (keys seed/...) are served from the seed folder beside api-seed.json.
 */
class ObjectStore {

    static final String BUCKET = "quaritix";
    static final String STS_TAG = "tool_get_sts_token";
    private static final long CREDENTIAL_SECONDS = 3600;

    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, String> contentTypes = new HashMap<>();
    private final Set<String> securityTokens = new HashSet<>();
    private final ServerState state;

    ObjectStore(ApiServer server) {
        state = server.state;
        server.on(STS_TAG, this::credentials);
    }

    /** {code 8, data {AccessKeyId, AccessKeySecret, SecurityToken, Expiration}} as STSEntity reads it. */
    private JsonObject credentials(ApiCall call) {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject data = new JsonObject();
        data.addProperty("AccessKeyId", "STS." + state.randomHex(8));
        data.addProperty("AccessKeySecret", state.randomHex(16));
        String securityToken = state.randomHex(24);
        data.addProperty("SecurityToken", securityToken);
        data.addProperty("Expiration", iso.format(new Date(System.currentTimeMillis() + CREDENTIAL_SECONDS * 1000)));
        synchronized (objects) {
            // Issued tokens are never removed from this set. Aliyun OSS rejects an STS token after
            // its Expiration, but here a token keeps working past the time reported above.
            securityTokens.add(securityToken);
        }
        return ApiCall.ok("获取成功", data);
    }

    void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String key = exchange.getRequestURI().getPath().substring(1);
        if (!"GET".equals(method) && key.startsWith(BUCKET + "/")) {
            key = key.substring(BUCKET.length() + 1);
        }
        byte[] body = ApiServer.readAll(exchange.getRequestBody());
        synchronized (objects) {
            if ("PUT".equals(method) || "DELETE".equals(method)) {
                // Only this header is checked. The Authorization signature that Aliyun OSS
                // verifies against the AccessKeySecret is ignored, so any request carrying an
                // issued token is accepted.
                if (!securityTokens.contains(exchange.getRequestHeaders().getFirst("x-oss-security-token"))) {
                    ApiServer.log(method + " /" + key + " -> 403 (no issued security token)");
                    sendError(exchange, 403, "AccessDenied", "The security token is not issued.");
                    return;
                }
            }
            exchange.getResponseHeaders().set("x-oss-request-id", state.randomHex(12));
            if ("PUT".equals(method)) {
                objects.put(key, body);
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                contentTypes.put(key, type == null ? "application/octet-stream" : type);
                exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
                ApiServer.log("PUT /" + key + " (" + body.length + " bytes)");
                ApiServer.send(exchange, 200, null, new byte[0]);
            } else if ("DELETE".equals(method)) {
                objects.remove(key);
                contentTypes.remove(key);
                ApiServer.log("DELETE /" + key);
                ApiServer.send(exchange, 204, null, null);
            } else if (objects.containsKey(key)) {
                exchange.getResponseHeaders().set("ETag", "\"" + md5(objects.get(key)) + "\"");
                ApiServer.send(exchange, 200, contentTypes.get(key), objects.get(key));
            } else if (key.startsWith("seed/") && ObjectStore.class.getResource("/" + key) != null) {
                ApiServer.send(exchange, 200, "image/jpeg", ApiServer.readAll(ObjectStore.class.getResourceAsStream("/" + key)));
            } else {
                sendError(exchange, 404, "NoSuchKey", "The specified key does not exist.");
            }
        }
    }

    private void sendError(HttpExchange exchange, int status, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>"
                + message + "</Message><RequestId>" + state.randomHex(12) + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        ApiServer.send(exchange, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
