package com.quaritix.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.quaritix.server.ServerState.str;

/**
 * Part of the stand-in for the app's API server: what the profile screens need beyond the account
 * endpoints (the hot labels offered when labelling a work).
 */
class ProfileApi {

    private static final int HOT_MARKS = 20;

    private final ServerState state;

    ProfileApi(ApiServer server) {
        state = server.state;
        server.on("store_hot_mark", this::hotMarks);
    }

    /** The labels most used on the goods (their comma-separated "marks"), most used first. */
    private JsonObject hotMarks(ApiCall call) {
        final Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject goods : state.table("goods")) {
            for (String mark : str(goods, "marks").split(",")) {
                if (!mark.trim().isEmpty()) {
                    counts.merge(mark.trim(), 1, Integer::sum);
                }
            }
        }
        List<String> marks = new ArrayList<>(counts.keySet());
        marks.sort((a, b) -> counts.get(b) - counts.get(a));
        List<JsonObject> items = new ArrayList<>();
        for (String mark : marks.subList(0, Math.min(HOT_MARKS, marks.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("mark", mark);
            items.add(item);
        }
        return ApiCall.list(items, 8);
    }
}
