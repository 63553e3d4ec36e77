/*
 * Registers one handler per action name with the ApiServer in the constructor, and each handler
 * answers by reading and changing the tables held in the shared ServerState: notes, note_comments,
 * exhibitions, users, goods and reports. A handler reads its parameters from the ApiCall, looks
 * records up by id, and returns ApiCall.ok, fail or list. List handlers follow the same path:
 * filter a table, sort it (mostly with NEWEST_FIRST, which orders by create_time and then by the
 * higher id), page it with call.page, and build reply items, often through DiscoverApi.noteItem.
 * Praising a note or a comment toggles the caller's id in that record's praised_by list. Deleting
 * notes also removes their comments.
 */
package com.quaritix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.quaritix.server.ServerState.contains;
import static com.quaritix.server.ServerState.ids;
import static com.quaritix.server.ServerState.intOf;
import static com.quaritix.server.ServerState.str;

/**
 * Part of the stand-in for the app's API server: notes (the followed feed, a note, its comments
 * and praises, sharing and reporting, publishing and managing), exhibitions in the finder tab and
 * the notes and exhibitions on a profile.
 */
class NoteApi {

    /** Notes or comments, the newest first; of the same second the one added later (a higher id) first. */
    private static final Comparator<JsonObject> NEWEST_FIRST = new Comparator<JsonObject>() {
        @Override
        public int compare(JsonObject a, JsonObject b) {
            int newer = Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong());
            String id = a.has("note_comment_id") ? "note_comment_id" : "note_id";
            return newer != 0 ? newer : Integer.compare(intOf(b, id), intOf(a, id));
        }
    };

    private final ServerState state;

    NoteApi(ApiServer server) {
        state = server.state;
        server.on("discover_self_attention", this::followedNotes);
        server.on("discover_artshow", this::exhibitions);
        server.on("discover_note_detail", this::noteDetail);
        server.on("discover_note_content", this::comments);
        server.on("discover_made_note_content", this::comment);
        server.on("discover_note_content_rep", this::reply);
        server.on("discover_content_praise", this::praiseComment);
        server.on("discover_note_detail_list", this::praisers);
        server.on("discover_note_praise", this::praiseNote);
        server.on("discover_joint_link", this::shareLink);
        server.on("discover_get_share_redpack", this::shareRedpack);
        server.on("discover_made_report", this::report);
        server.on("discover_made_note", this::publishNote);
        server.on("user_note_opera", this::myNotes);
        server.on("user_del_note", this::deleteNotes);
        server.on("user_note", this::profileNotes);
    }

    /** Notes of the users the caller follows, newest first. */
    private JsonObject followedNotes(ApiCall call) {
        JsonObject viewer = call.user();
        JsonArray follows = ids(viewer, "follows");
        List<JsonObject> notes = new ArrayList<>();
        for (JsonObject note : state.table("notes")) {
            if (contains(follows, intOf(note, "client_user_id"))) {
                notes.add(note);
            }
        }
        notes.sort(NEWEST_FIRST);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject note : call.page(notes)) {
            items.add(DiscoverApi.noteItem(state, note, viewer));
        }
        return ApiCall.list(items, 8);
    }

    /**
     * type 1 近期热门: all, latest start first; 2 即将开始: not begun, soonest first; 3 即将结束:
     * running, soonest end first; 4 距离最近: those with a place, nearest to longitude/latitude first.
     */
    private JsonObject exhibitions(ApiCall call) {
        final long now = System.currentTimeMillis() / 1000;
        final int type = call.intParam("type", 1);
        final double longitude = Double.parseDouble(call.param("longitude").isEmpty() ? "-1" : call.param("longitude"));
        final double latitude = Double.parseDouble(call.param("latitude").isEmpty() ? "-1" : call.param("latitude"));
        List<JsonObject> shows = new ArrayList<>();
        for (JsonObject show : state.table("exhibitions")) {
            long begin = show.get("begin_time").getAsLong();
            long end = show.get("end_time").getAsLong();
            if (type == 1 || (type == 2 && begin > now) || (type == 3 && begin <= now && end > now)
                    || (type == 4 && show.has("longitude"))) {
                shows.add(show);
            }
        }
        shows.sort(new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                if (type == 1) {
                    return Long.compare(b.get("begin_time").getAsLong(), a.get("begin_time").getAsLong());
                } else if (type == 2) {
                    return Long.compare(a.get("begin_time").getAsLong(), b.get("begin_time").getAsLong());
                } else if (type == 3) {
                    return Long.compare(a.get("end_time").getAsLong(), b.get("end_time").getAsLong());
                }
                return Double.compare(distance(a, longitude, latitude), distance(b, longitude, latitude));
            }
        });
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject show : call.page(shows)) {
            JsonObject item = new JsonObject();
            item.addProperty("art_exhibition_id", intOf(show, "art_exhibition_id"));
            item.addProperty("title", str(show, "title"));
            item.addProperty("cover", state.url(str(show, "cover")));
            item.addProperty("province", str(show, "province"));
            item.addProperty("begin_time", show.get("begin_time").getAsLong());
            JsonObject publisher = new JsonObject();
            publisher.addProperty("nickname", str(state.find("users", "client_user_id", intOf(show, "client_user_id")), "nickname"));
            item.add("clientArr", publisher);
            items.add(item);
        }
        return ApiCall.list(items, 8);
    }

    /** Great-circle distance in km. */
    private static double distance(JsonObject show, double longitude, double latitude) {
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(show.get("latitude").getAsDouble());
        double dLng = Math.toRadians(show.get("longitude").getAsDouble() - longitude);
        double cos = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return 6371 * Math.acos(Math.max(-1, Math.min(1, cos)));
    }

    private JsonObject note(ApiCall call, String field) {
        return state.find("notes", "note_id", call.intParam(field, 0));
    }

    /** ShortNoteDetailEntity.DataBean: the list fields, the praisers (latest first), the linked goods. */
    private JsonObject noteDetail(ApiCall call) {
        JsonObject viewer = call.viewer();
        JsonObject note = note(call, "noteid");
        if (note == null) {
            return ApiCall.fail("该笔记不存在或已被删除");
        }
        JsonObject data = DiscoverApi.noteItem(state, note, viewer);
        JsonArray praisedBy = ids(note, "praised_by");
        data.addProperty("count", praisedBy.size());
        JsonArray likes = new JsonArray();
        for (int i = praisedBy.size() - 1; i >= 0; i--) {
            JsonObject user = state.find("users", "client_user_id", praisedBy.get(i).getAsInt());
            JsonObject like = new JsonObject();
            like.addProperty("client_user_id", intOf(user, "client_user_id"));
            like.addProperty("portrait", state.url(str(user, "portrait")));
            like.addProperty("user_type", intOf(user, "user_type"));
            likes.add(like);
        }
        data.add("likes", likes);
        JsonArray goods = new JsonArray();
        for (JsonElement goodsId : ids(note, "goods")) {
            JsonObject record = state.find("goods", "goods_id", goodsId.getAsInt());
            if (record != null) {
                JsonObject item = new JsonObject();
                item.addProperty("goods_id", intOf(record, "goods_id"));
                item.addProperty("goods_name", str(record, "goods_name"));
                item.addProperty("goods_cover", state.url(str(record, "goods_cover")));
                item.addProperty("cat_name_path", str(record, "cat_name_path"));
                item.addProperty("spec_length", str(record, "spec_length"));
                item.addProperty("spec_width", str(record, "spec_width"));
                item.addProperty("vintage", str(record, "vintage"));
                item.addProperty("rebate_amount", str(record, "rebate_amount"));
                goods.add(item);
            }
        }
        data.add("goods", goods);
        return ApiCall.ok("获取成功", data);
    }

    /** One page of a note's comments, newest first; code 5 when the page is empty. */
    private JsonObject comments(ApiCall call) {
        JsonObject viewer = call.viewer();
        int noteId = call.intParam("noteid", 0);
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject comment : state.table("note_comments")) {
            if (intOf(comment, "note_id") == noteId) {
                comments.add(comment);
            }
        }
        comments.sort(NEWEST_FIRST);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject comment : call.page(comments)) {
            items.add(commentItem(comment, viewer));
        }
        if (items.isEmpty()) {
            return ApiCall.fail(5, "暂无更多评论", "");
        }
        return ApiCall.list(items, 8);
    }

    /** NoteCommentEntity.DataBean; the replies as "name/*text^name/*text". */
    private JsonObject commentItem(JsonObject comment, JsonObject viewer) {
        JsonObject author = state.find("users", "client_user_id", intOf(comment, "client_user_id"));
        JsonObject item = new JsonObject();
        item.addProperty("note_comment_id", intOf(comment, "note_comment_id"));
        item.addProperty("note_id", intOf(comment, "note_id"));
        item.addProperty("client_user_id", intOf(author, "client_user_id"));
        item.addProperty("cnicakname", str(author, "nickname"));
        item.addProperty("cportrait", state.url(str(author, "portrait")));
        item.addProperty("cusertype", intOf(author, "user_type"));
        item.addProperty("comment_desc", str(comment, "comment_desc"));
        item.addProperty("create_time", comment.get("create_time").getAsLong());
        JsonArray praisedBy = ids(comment, "praised_by");
        item.addProperty("comment_praise", praisedBy.size());
        item.addProperty("is_praise", viewer != null && contains(praisedBy, intOf(viewer, "client_user_id")) ? 1 : 0);
        item.addProperty("children_comment_content", replies(comment));
        item.addProperty("children_comment_count", String.valueOf(ids(comment, "replies").size()));
        return item;
    }

    private String replies(JsonObject comment) {
        List<String> replies = new ArrayList<>();
        for (JsonElement element : ids(comment, "replies")) {
            JsonObject reply = element.getAsJsonObject();
            JsonObject author = state.find("users", "client_user_id", intOf(reply, "client_user_id"));
            replies.add(str(author, "nickname") + "/*" + str(reply, "comment_desc"));
        }
        return String.join("^", replies);
    }

    /** A new comment on the note, answered as CommentNoteSuccessEntity (ids as strings). */
    private JsonObject comment(ApiCall call) {
        JsonObject user = call.user();
        JsonObject note = note(call, "note_id");
        if (note == null) {
            return ApiCall.fail("该笔记不存在或已被删除");
        }
        if (call.param("comment_desc").isEmpty()) {
            return ApiCall.fail("评论内容不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("note_id", intOf(note, "note_id"));
        comment.addProperty("client_user_id", intOf(user, "client_user_id"));
        comment.addProperty("comment_desc", call.param("comment_desc"));
        comment.addProperty("create_time", System.currentTimeMillis() / 1000);
        comment.add("praised_by", new JsonArray());
        comment.add("replies", new JsonArray());
        state.insert("note_comments", "note_comment_id", comment);
        JsonObject data = commentItem(comment, user);
        data.addProperty("note_comment_id", String.valueOf(intOf(comment, "note_comment_id")));
        data.addProperty("note_id", String.valueOf(intOf(note, "note_id")));
        return ApiCall.ok("评论成功", data);
    }

    /** A reply to a comment; answers all its replies (ReplyNoteCommentEntity). */
    private JsonObject reply(ApiCall call) {
        JsonObject user = call.user();
        JsonObject comment = state.find("note_comments", "note_comment_id", call.intParam("content_id", 0));
        if (comment == null) {
            return ApiCall.fail("该评论不存在或已被删除");
        }
        if (call.param("comment_desc").isEmpty()) {
            return ApiCall.fail("回复内容不能为空");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("client_user_id", intOf(user, "client_user_id"));
        reply.addProperty("comment_desc", call.param("comment_desc"));
        ids(comment, "replies").add(reply);
        JsonObject data = new JsonObject();
        data.addProperty("children_comment_content", replies(comment));
        return ApiCall.ok("回复成功", data);
    }

    /** Toggles the caller's praise of a comment: 104 both ways, "点赞成功" when now praised. */
    private JsonObject praiseComment(ApiCall call) {
        JsonObject user = call.user();
        JsonObject comment = state.find("note_comments", "note_comment_id", call.intParam("contentid", 0));
        if (comment == null) {
            return ApiCall.fail("该评论不存在或已被删除");
        }
        return toggle(ids(comment, "praised_by"), intOf(user, "client_user_id"))
                ? ApiCall.fail(104, "点赞成功", "") : ApiCall.fail(104, "取消点赞成功", "");
    }

    /** Adds the user to the id list, or removes them; true when added. */
    private static boolean toggle(JsonArray ids, int uid) {
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i).getAsInt() == uid) {
                ids.remove(i);
                return false;
            }
        }
        ids.add(uid);
        return true;
    }

    /** Who praised the note, latest first (MorePraiseEntity); code 5 when the page is empty. */
    private JsonObject praisers(ApiCall call) {
        JsonObject viewer = call.viewer();
        JsonObject note = note(call, "noteid");
        if (note == null) {
            return ApiCall.fail("该笔记不存在或已被删除");
        }
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement uid : ids(note, "praised_by")) {
            users.add(state.find("users", "client_user_id", uid.getAsInt()));
        }
        Collections.reverse(users);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject user : call.page(users)) {
            JsonObject item = new JsonObject();
            item.addProperty("client_user_id", intOf(user, "client_user_id"));
            item.addProperty("nickname", str(user, "nickname"));
            item.addProperty("portrait", state.url(str(user, "portrait")));
            item.addProperty("user_type", intOf(user, "user_type"));
            item.addProperty("follow", viewer != null && contains(ids(viewer, "follows"), intOf(user, "client_user_id")) ? 1 : 0);
            items.add(item);
        }
        return ApiCall.list(items, 5);
    }

    /** Toggles the caller's praise of a note: 104 praised, 105 unpraised. */
    private JsonObject praiseNote(ApiCall call) {
        JsonObject user = call.user();
        JsonObject note = note(call, "noteid");
        if (note == null) {
            return ApiCall.fail("该笔记不存在或已被删除");
        }
        return toggle(ids(note, "praised_by"), intOf(user, "client_user_id"))
                ? ApiCall.fail(104, "点赞成功", "") : ApiCall.fail(105, "取消点赞成功", "");
    }

    /** The page a share opens (seetype 1 note, 2 goods, 3 user, 4 exhibition), as ShareLinkEntity. */
    private JsonObject shareLink(ApiCall call) {
        JsonObject user = call.user();
        int id = call.intParam("id", 0);
        String[] kinds = {"", "note", "goods", "user", "exhibition"};
        String[][] records = {null, {"notes", "note_id"}, {"goods", "goods_id"}, {"users", "client_user_id"},
                {"exhibitions", "art_exhibition_id"}};
        int seeType = call.intParam("seetype", 0);
        if (seeType < 1 || seeType > 4 || state.find(records[seeType][0], records[seeType][1], id) == null) {
            return ApiCall.fail("分享的内容不存在");
        }
        String link = state.cdnUrl + "share/" + kinds[seeType] + "/" + id + "?from=" + intOf(user, "client_user_id");
        if (seeType == 1) {
            link += "&notetype=" + call.param("notetype");
        } else if (seeType == 2) {
            link = GoodsApi.goodsShareLink(state, user, call);
        }
        JsonObject data = new JsonObject();
        data.addProperty("link", link);
        return ApiCall.ok("获取成功", data);
    }

    /** After sharing a note with a share red packet: its amount goes to the caller's balance, once. */
    private JsonObject shareRedpack(ApiCall call) {
        JsonObject user = call.user();
        JsonObject note = note(call, "noteid");
        if (note == null || intOf(note, "is_share_money") != 1) {
            return ApiCall.fail("该笔记没有分享红包");
        }
        JsonArray claimedBy = ids(note, "redpack_claimed_by");
        int uid = intOf(user, "client_user_id");
        if (contains(claimedBy, uid)) {
            return ApiCall.fail("您已领取过该笔记的分享红包");
        }
        if (claimedBy.size() >= intOf(note, "redpack_number")) {
            return ApiCall.fail("该笔记的分享红包已领完");
        }
        claimedBy.add(uid);
        BigDecimal amount = new BigDecimal(str(note, "redpack"));
        BigDecimal balance = new BigDecimal(user.has("balance") ? str(user, "balance") : "0");
        user.addProperty("balance", balance.add(amount).doubleValue());
        return ApiCall.ok("分享成功，获得红包" + amount.toPlainString() + "元", null);
    }

    /** A report of a note (type 1), goods (type 2), a user (type 3) or an exhibition (type 4), kept for review. */
    private JsonObject report(ApiCall call) {
        JsonObject user = call.user();
        int type = call.intParam("type", 0);
        int id = call.intParam("report_user_id", 0);
        JsonObject target = type == 1 ? state.find("notes", "note_id", id)
                : type == 2 ? state.find("goods", "goods_id", id)
                : type == 3 ? state.find("users", "client_user_id", id)
                : type == 4 ? state.find("exhibitions", "art_exhibition_id", id) : null;
        if (target == null) {
            return ApiCall.fail("举报的内容不存在");
        }
        JsonObject report = new JsonObject();
        report.addProperty("client_user_id", intOf(user, "client_user_id"));
        report.addProperty("report_user_id", id);
        report.addProperty("type", type);
        state.insert("reports", "report_id", report);
        return ApiCall.ok("举报成功，我们会尽快处理", null);
    }

    /** A new note: type 0 short (images a comma list), type 1 long (members only; images the HTML). */
    private JsonObject publishNote(ApiCall call) {
        JsonObject user = call.user();
        int type = call.intParam("type", 0);
        if (call.param("note_title").isEmpty()) {
            return ApiCall.fail("请输入笔记标题");
        }
        if (call.param("note_content").isEmpty()) {
            return ApiCall.fail("请输入笔记内容");
        }
        if (call.param("images").isEmpty()) {
            return ApiCall.fail("请添加笔记图片");
        }
        if (type == 1 && intOf(user, "is_vip") != 1) {
            return ApiCall.fail("发布长笔记需要开通会员");
        }
        JsonObject note = new JsonObject();
        note.addProperty("client_user_id", intOf(user, "client_user_id"));
        note.addProperty("type", type);
        note.addProperty("note_title", call.param("note_title"));
        note.addProperty("note_content", call.param("note_content"));
        note.addProperty("notes_cover", call.param("notes_cover"));
        note.addProperty("images", call.param("images"));
        note.add("topics", idList(call.param("topic")));
        note.add("goods", idList(call.param("goods_ids")));
        note.add("praised_by", new JsonArray());
        note.addProperty("create_time", System.currentTimeMillis() / 1000);
        note.addProperty("is_share_money", 0);
        note.addProperty("redpack", 0);
        state.insert("notes", "note_id", note);
        return ApiCall.ok("发布成功", null);
    }

    private static JsonArray idList(String commaList) {
        JsonArray ids = new JsonArray();
        for (String id : commaList.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(Integer.parseInt(id.trim()));
            }
        }
        return ids;
    }

    /** The caller's own notes, newest first (NoteManageEntity). */
    private JsonObject myNotes(ApiCall call) {
        int uid = intOf(call.user(), "client_user_id");
        List<JsonObject> notes = new ArrayList<>();
        for (JsonObject note : state.table("notes")) {
            if (intOf(note, "client_user_id") == uid) {
                notes.add(note);
            }
        }
        notes.sort(NEWEST_FIRST);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject note : call.page(notes)) {
            JsonObject item = DiscoverApi.noteItem(state, note, null);
            JsonObject managed = new JsonObject();
            for (String field : new String[]{"note_id", "type", "note_title", "note_content", "notes_cover", "images",
                    "is_share_money"}) {
                managed.add(field, item.get(field));
            }
            items.add(managed);
        }
        return ApiCall.list(items, 8);
    }

    /** Deletes the caller's notes in noteids ("3,7") with their comments. */
    private JsonObject deleteNotes(ApiCall call) {
        int uid = intOf(call.user(), "client_user_id");
        JsonArray noteIds = idList(call.param("noteids"));
        List<JsonObject> doomed = new ArrayList<>();
        for (JsonObject note : state.table("notes")) {
            if (contains(noteIds, intOf(note, "note_id"))) {
                if (intOf(note, "client_user_id") != uid) {
                    return ApiCall.fail("只能删除自己的笔记");
                }
                doomed.add(note);
            }
        }
        if (doomed.isEmpty()) {
            return ApiCall.fail("笔记不存在或已被删除");
        }
        state.table("notes").removeAll(doomed);
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject comment : state.table("note_comments")) {
            if (contains(noteIds, intOf(comment, "note_id"))) {
                comments.add(comment);
            }
        }
        state.table("note_comments").removeAll(comments);
        return ApiCall.ok("删除成功", null);
    }

    /**
     * The notes (see_type 1, NoteDisplayEntity) or exhibitions (see_type 2, ExhibitionDisplayEntity)
     * of person_id, else of the caller; newest first, code 5 when the page is empty.
     */
    private JsonObject profileNotes(ApiCall call) {
        JsonObject viewer = call.has("person_id") ? call.viewer() : call.user();
        int uid = call.has("person_id") ? call.intParam("person_id", 0) : intOf(viewer, "client_user_id");
        JsonObject owner = state.find("users", "client_user_id", uid);
        if (owner == null) {
            return ApiCall.fail("该用户不存在");
        }
        List<JsonObject> items = new ArrayList<>();
        if (call.intParam("see_type", 1) == 1) {
            List<JsonObject> notes = new ArrayList<>();
            for (JsonObject note : state.table("notes")) {
                if (intOf(note, "client_user_id") == uid) {
                    notes.add(note);
                }
            }
            notes.sort(NEWEST_FIRST);
            for (JsonObject note : call.page(notes)) {
                items.add(DiscoverApi.noteItem(state, note, viewer));
            }
        } else {
            List<JsonObject> shows = new ArrayList<>();
            for (JsonObject show : state.table("exhibitions")) {
                if (intOf(show, "client_user_id") == uid) {
                    shows.add(show);
                }
            }
            shows.sort(new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Long.compare(b.get("begin_time").getAsLong(), a.get("begin_time").getAsLong());
                }
            });
            for (JsonObject show : call.page(shows)) {
                JsonObject item = new JsonObject();
                item.addProperty("art_exhibition_id", intOf(show, "art_exhibition_id"));
                item.addProperty("title", str(show, "title"));
                item.addProperty("cover", state.url(str(show, "cover")));
                item.addProperty("cportrait", state.url(str(owner, "portrait")));
                items.add(item);
            }
        }
        return ApiCall.list(items, 5);
    }
}
