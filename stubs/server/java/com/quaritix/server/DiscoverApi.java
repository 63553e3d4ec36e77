/*
 * Registers the finder handlers on the ApiServer and answers them from the shared ServerState
 * tables. Topics are listed as stored. People are the other users, ranked by how many users'
 * follows lists hold them and cut to ten. Notes are sorted by create_time, newest first, and
 * paged. noteItem builds each note's entry: it counts the note's comments and keeps only the topic
 * ids that resolve to a stored topic.
 */
package com.quaritix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.quaritix.server.ServerState.contains;
import static com.quaritix.server.ServerState.ids;
import static com.quaritix.server.ServerState.intOf;
import static com.quaritix.server.ServerState.str;

/**
 * Part of the stand-in for the app's API server: the finder tab (topics, people, notes).
 */
class DiscoverApi {

    private static final int RECOMMENDED_PEOPLE = 10;

    private final ServerState state;

    DiscoverApi(ApiServer server) {
        state = server.state;
        server.on("discover_topic", this::topics);
        server.on("discover_person", this::people);
        server.on("discover_note", this::notes);
    }

    private JsonObject topics(ApiCall call) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject topic : state.table("topics")) {
            JsonObject item = new JsonObject();
            item.addProperty("topic_id", intOf(topic, "topic_id"));
            item.addProperty("topic_title", str(topic, "topic_title"));
            item.addProperty("cover", state.url(str(topic, "cover")));
            items.add(item);
        }
        return ApiCall.list(items, 8);
    }

    /** Other users, most followed first, and whether the caller follows each. */
    private JsonObject people(ApiCall call) {
        final JsonObject viewer = call.viewer();
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject user : state.table("users")) {
            if (user != viewer) {
                users.add(user);
            }
        }
        users.sort(new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(fans(b), fans(a));
            }
        });
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject user : users.subList(0, Math.min(RECOMMENDED_PEOPLE, users.size()))) {
            int uid = intOf(user, "client_user_id");
            JsonObject item = new JsonObject();
            item.addProperty("client_user_id", uid);
            item.addProperty("nickname", str(user, "nickname"));
            item.addProperty("portrait", state.url(str(user, "portrait")));
            item.addProperty("user_type", intOf(user, "user_type"));
            item.addProperty("is_attention", viewer != null && contains(ids(viewer, "follows"), uid) ? 1 : 0);
            items.add(item);
        }
        return ApiCall.list(items, 8);
    }

    private int fans(JsonObject user) {
        int count = 0;
        for (JsonObject other : state.table("users")) {
            if (contains(ids(other, "follows"), intOf(user, "client_user_id"))) {
                count++;
            }
        }
        return count;
    }

    /** All notes, newest first, one page, as the caller sees them. */
    private JsonObject notes(ApiCall call) {
        JsonObject viewer = call.viewer();
        List<JsonObject> notes = new ArrayList<>(state.table("notes"));
        notes.sort(new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong());
            }
        });
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject note : call.page(notes)) {
            items.add(noteItem(state, note, viewer));
        }
        return ApiCall.list(items, 8);
    }

    /** A note as the lists show it (NoteDisplayEntity.DataBean), seen by viewer (may be null). */
    static JsonObject noteItem(ServerState state, JsonObject note, JsonObject viewer) {
        int authorId = intOf(note, "client_user_id");
        JsonObject author = state.find("users", "client_user_id", authorId);
        int viewerId = viewer == null ? 0 : intOf(viewer, "client_user_id");
        JsonObject item = new JsonObject();
        for (String field : new String[]{"note_id", "client_user_id", "type", "note_title", "note_content",
                "create_time", "is_share_money", "redpack"}) {
            item.add(field, note.get(field));
        }
        item.addProperty("notes_cover", state.url(str(note, "notes_cover")));
        List<String> images = new ArrayList<>();
        for (String image : str(note, "images").split(",")) {
            if (!image.isEmpty()) {
                images.add(state.url(image));
            }
        }
        // a long note's images are its HTML
        item.addProperty("images", intOf(note, "type") == 1 ? str(note, "images") : String.join(",", images));
        item.addProperty("cnicakname", str(author, "nickname"));
        item.addProperty("cportrait", state.url(str(author, "portrait")));
        item.addProperty("cusertype", intOf(author, "user_type"));
        item.addProperty("is_attention", viewer != null && contains(ids(viewer, "follows"), authorId) ? 1 : 0);
        JsonArray praisedBy = ids(note, "praised_by");
        item.addProperty("praise_count", praisedBy.size());
        item.addProperty("is_praise", contains(praisedBy, viewerId) ? 1 : 0);
        int comments = 0;
        for (JsonObject comment : state.table("note_comments")) {
            if (intOf(comment, "note_id") == intOf(note, "note_id")) {
                comments++;
            }
        }
        item.addProperty("content_count", comments);
        JsonArray topics = new JsonArray();
        for (JsonElement topicId : ids(note, "topics")) {
            JsonObject topic = state.find("topics", "topic_id", topicId.getAsInt());
            if (topic != null) {
                JsonObject tag = new JsonObject();
                tag.addProperty("topic_id", intOf(topic, "topic_id"));
                tag.addProperty("topic_title", str(topic, "topic_title"));
                topics.add(tag);
            }
        }
        item.add("topic", topics);
        return item;
    }
}
