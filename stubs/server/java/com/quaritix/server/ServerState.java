package com.quaritix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Part of the stand-in for the app's API server: its data in memory. Seeded from the plain data
 * file api-seed.json (on the test class path); every table is a list of JSON records, the
 * relations are id lists inside the records (a user's "follows", a note's "praised_by", ...).
 */
class ServerState {

    final String cdnUrl;
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final JsonObject version;
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    ServerState(String cdnUrl) throws java.io.IOException {
        this.cdnUrl = cdnUrl;
        JsonObject seed;
        try (Reader in = new InputStreamReader(ServerState.class.getResourceAsStream("/api-seed.json"), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(in).getAsJsonObject();
        }
        seed.remove("_comment");
        version = seed.remove("version").getAsJsonObject();
        for (Entry<String, JsonElement> table : seed.entrySet()) {
            List<JsonObject> records = new ArrayList<>();
            for (JsonElement record : table.getValue().getAsJsonArray()) {
                records.add(record.getAsJsonObject());
            }
            tables.put(table.getKey(), records);
        }
    }

    List<JsonObject> table(String name) {
        List<JsonObject> records = tables.get(name);
        if (records == null) {
            records = new ArrayList<>();
            tables.put(name, records);
        }
        return records;
    }

    JsonObject find(String table, String idField, int id) {
        for (JsonObject record : table(table)) {
            if (intOf(record, idField) == id) {
                return record;
            }
        }
        return null;
    }

    JsonObject userByPhone(String phone) {
        for (JsonObject user : table("users")) {
            if (str(user, "account").equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** Adds the record to the table under the next free id. */
    JsonObject insert(String table, String idField, JsonObject record) {
        int max = 0;
        for (JsonObject existing : table(table)) {
            max = Math.max(max, intOf(existing, idField));
        }
        record.addProperty(idField, max + 1);
        table(table).add(record);
        return record;
    }

    String issueToken(JsonObject user) {
        String token = randomHex(16);
        tokens.put(token, intOf(user, "client_user_id"));
        return token;
    }

    String randomHex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        StringBuilder hex = new StringBuilder();
        for (byte b : value) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    String randomDigits(int count) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < count; i++) {
            digits.append(random.nextInt(10));
        }
        return digits.toString();
    }

    /** A seed image is an object key in the store; what the app sent is already a full URL. */
    String url(String keyOrUrl) {
        return keyOrUrl.isEmpty() || keyOrUrl.startsWith("http") ? keyOrUrl : cdnUrl + keyOrUrl;
    }

    static int intOf(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    static String str(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The id list in the record's field (created empty when missing). */
    static JsonArray ids(JsonObject record, String field) {
        JsonElement value = record.get(field);
        if (value == null || !value.isJsonArray()) {
            value = new JsonArray();
            record.add(field, value);
        }
        return value.getAsJsonArray();
    }

    static boolean contains(JsonArray ids, int id) {
        for (JsonElement element : ids) {
            if (element.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }
}
