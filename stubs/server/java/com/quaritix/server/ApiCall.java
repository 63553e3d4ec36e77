/*
 * Wraps one request's decoded form fields with the shared ServerState. param trims a field and
 * gives "" when it is absent, intParam falls back when the value does not parse, viewer and user
 * turn the token into a users record, page cuts a list by the page and length fields, and ok, list
 * and fail build the reply envelope.
 */
package com.quaritix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's API server: one request to an endpoint (its form fields and
 * the caller's user from the token field) and the envelope replies the app parses.
 */
public class ApiCall {

    /** Thrown for a token that is not (or no longer) issued; answered as code 4 "token失效". */
    static class TokenInvalid extends RuntimeException {
    }

    final ServerState state;
    private final Map<String, String> fields;

    ApiCall(ServerState state, Map<String, String> fields) {
        this.state = state;
        this.fields = fields;
    }

    /** The field's value, "" when it was not sent. */
    String param(String name) {
        String value = fields.get(name);
        return value == null ? "" : value.trim();
    }

    boolean has(String name) {
        return fields.containsKey(name);
    }

    int intParam(String name, int missing) {
        try {
            return Integer.parseInt(param(name));
        } catch (NumberFormatException e) {
            return missing;
        }
    }

    /** The logged-in user; an empty or unknown token ends the call as token失效. */
    JsonObject user() {
        JsonObject user = viewer();
        if (user == null) {
            throw new TokenInvalid();
        }
        return user;
    }

    /** The user of the token, or null when no token was sent (lists anyone may see). */
    JsonObject viewer() {
        String token = param("token");
        if (token.isEmpty()) {
            return null;
        }
        Integer uid = state.tokens.get(token);
        if (uid == null) {
            throw new TokenInvalid();
        }
        return state.find("users", "client_user_id", uid);
    }

    /** The page the fields page (from 1) and length ask for. */
    <T> List<T> page(List<T> all) {
        int length = Math.max(1, intParam("length", 10));
        int from = (Math.max(1, intParam("page", 1)) - 1) * length;
        return all.subList(Math.min(from, all.size()), Math.min(from + length, all.size()));
    }

    static JsonObject ok(String message, JsonElement data) {
        JsonObject reply = fail(8, message, "");
        reply.add("data", data);
        return reply;
    }

    /** A list reply: code 8 with the items, or emptyCode (5 where the caller branches on it) for none. */
    static JsonObject list(List<JsonObject> items, int emptyCode) {
        JsonArray data = new JsonArray();
        for (JsonObject item : items) {
            data.add(item);
        }
        if (items.isEmpty() && emptyCode != 8) {
            return fail(emptyCode, "暂无数据", "");
        }
        return ok("获取成功", data);
    }

    static JsonObject fail(int code, String clientMessage, String internalMessage) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("clientMessage", clientMessage);
        reply.addProperty("internalMessage", internalMessage);
        return reply;
    }

    /** An application error (code 1) with the message the app toasts. */
    static JsonObject fail(String clientMessage) {
        return fail(1, clientMessage, clientMessage);
    }
}
