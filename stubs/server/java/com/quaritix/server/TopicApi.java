package com.quaritix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.quaritix.server.ServerState.contains;
import static com.quaritix.server.ServerState.ids;
import static com.quaritix.server.ServerState.intOf;
import static com.quaritix.server.ServerState.str;

/**
 * Part of the stand-in for the app's API server: topics (publish, a topic and its notes, follow),
 * exhibitions (publish, view, manage), goods links and rebates (search goods for a note, set the rebate
 * of a recommend link or of a note's goods link). A topic's followers are the id list "followed_by" in
 * its record; a rebate is a record of "rebates" (user_id, goods_id, type 1 recommend / 2 note link,
 * client_commission). Search: notes, users, works, derivatives and topics by keyword, and the hot
 * keywords (the records of "keywords": keyword, count of searches).
 */
class TopicApi {

    private final ServerState state;

    TopicApi(ApiServer server) {
        state = server.state;
        server.on("discover_made_topic", this::publishTopic);
        server.on("discover_topic_detail_one", this::topicDetail);
        server.on("discover_topic_detail_two", this::topicNotes);
        server.on("discover_attention_topic", this::followTopic);
        server.on("discover_made_art", this::publishExhibition);
        server.on("discover_art_detail", this::exhibitionDetail);
        server.on("discover_user_art", this::myExhibitions);
        server.on("discover_delete_art", this::deleteExhibition);
        server.on("discover_search", this::searchGoodsLinks);
        server.on("store_made_rebate", this::setRebate);
        server.on("discover_hot_keyword", this::hotKeywords);
        server.on("discover_search_one", this::searchNotesOrUsers);
        server.on("discover_search_two", this::searchGoods);
        server.on("user_search_topic", this::searchTopics);
    }

    private JsonObject topic(ApiCall call) {
        return state.find("topics", "topic_id", call.intParam("topicid", 0));
    }

    /** A new topic by the caller, with its uploaded cover. */
    private JsonObject publishTopic(ApiCall call) {
        JsonObject user = call.user();
        if (call.param("topic_title").isEmpty()) {
            return ApiCall.fail("请添加话题");
        }
        if (call.param("topic_content").isEmpty()) {
            return ApiCall.fail("请添加话题简介");
        }
        if (call.param("cover").isEmpty()) {
            return ApiCall.fail("请添加话题封面");
        }
        for (JsonObject topic : state.table("topics")) {
            if (str(topic, "topic_title").equals(call.param("topic_title"))) {
                return ApiCall.fail("该话题已存在");
            }
        }
        JsonObject topic = new JsonObject();
        topic.addProperty("topic_title", call.param("topic_title"));
        topic.addProperty("topic_content", call.param("topic_content"));
        topic.addProperty("cover", call.param("cover"));
        topic.addProperty("user_id", intOf(user, "client_user_id"));
        topic.add("followed_by", new JsonArray());
        state.insert("topics", "topic_id", topic);
        return ApiCall.ok("发布成功", null);
    }

    private List<JsonObject> notesOf(JsonObject topic) {
        List<JsonObject> notes = new ArrayList<>();
        for (JsonObject note : state.table("notes")) {
            if (contains(ids(note, "topics"), intOf(topic, "topic_id"))) {
                notes.add(note);
            }
        }
        return notes;
    }

    /** TopicDetailHeadEntity.DataBean: the topic, its initiator, and whether the caller follows each. */
    private JsonObject topicDetail(ApiCall call) {
        JsonObject viewer = call.viewer();
        JsonObject topic = topic(call);
        if (topic == null) {
            return ApiCall.fail("该话题不存在");
        }
        JsonObject initiator = state.find("users", "client_user_id", intOf(topic, "user_id"));
        int viewerId = viewer == null ? 0 : intOf(viewer, "client_user_id");
        JsonObject data = new JsonObject();
        data.addProperty("topic_id", intOf(topic, "topic_id"));
        data.addProperty("topic_title", str(topic, "topic_title"));
        data.addProperty("topic_content", str(topic, "topic_content"));
        data.addProperty("cover", state.url(str(topic, "cover")));
        data.addProperty("notes_count", String.valueOf(notesOf(topic).size()));
        data.addProperty("fans_count", String.valueOf(ids(topic, "followed_by").size()));
        data.addProperty("together_topic", contains(ids(topic, "followed_by"), viewerId) ? 1 : 0);
        data.addProperty("client_user_id", intOf(initiator, "client_user_id"));
        data.addProperty("cnicakname", str(initiator, "nickname"));
        data.addProperty("cportrait", state.url(str(initiator, "portrait")));
        data.addProperty("user_type", intOf(initiator, "user_type"));
        data.addProperty("together_person", viewer != null
                && contains(ids(viewer, "follows"), intOf(initiator, "client_user_id")) ? 1 : 0);
        return ApiCall.ok("获取成功", data);
    }

    /** The topic's notes (TopicDetailListEntity): type 1 newest first, 2 most praised first; code 5 for an empty page. */
    private JsonObject topicNotes(ApiCall call) {
        JsonObject viewer = call.viewer();
        JsonObject topic = topic(call);
        if (topic == null) {
            return ApiCall.fail("该话题不存在");
        }
        List<JsonObject> notes = notesOf(topic);
        final boolean hottest = call.intParam("type", 1) == 2;
        notes.sort(new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int praises = Integer.compare(ids(b, "praised_by").size(), ids(a, "praised_by").size());
                if (hottest && praises != 0) {
                    return praises;
                }
                return Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong());
            }
        });
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject note : call.page(notes)) {
            JsonObject item = DiscoverApi.noteItem(state, note, viewer);
            JsonObject client = new JsonObject();
            client.add("client_user_id", item.remove("client_user_id"));
            client.add("nickname", item.remove("cnicakname"));
            client.add("portrait", item.remove("cportrait"));
            client.add("user_type", item.remove("cusertype"));
            item.add("client", client);
            items.add(item);
        }
        return ApiCall.list(items, 5);
    }

    /** Toggles the caller's follow of the topic: code 8 either way, internalMessage tells which. */
    private JsonObject followTopic(ApiCall call) {
        JsonObject user = call.user();
        JsonObject topic = topic(call);
        if (topic == null) {
            return ApiCall.fail("该话题不存在");
        }
        JsonArray followers = ids(topic, "followed_by");
        int uid = intOf(user, "client_user_id");
        for (int i = 0; i < followers.size(); i++) {
            if (followers.get(i).getAsInt() == uid) {
                followers.remove(i);
                return ApiCall.fail(8, "已取消关注", "取消关注话题成功");
            }
        }
        followers.add(uid);
        return ApiCall.fail(8, "关注成功", "关注话题成功");
    }

    /** A new exhibition by the caller, with its place as the app geocoded it. */
    private JsonObject publishExhibition(ApiCall call) {
        JsonObject user = call.user();
        String[] required = {"title", "content", "cover", "begin_time", "end_time", "hotline", "address", "tickets"};
        for (String field : required) {
            if (call.param(field).isEmpty()) {
                return ApiCall.fail("请填写完整的展讯信息");
            }
        }
        long begin = Long.parseLong(call.param("begin_time"));
        long end = Long.parseLong(call.param("end_time"));
        if (end < begin) {
            return ApiCall.fail("结束时间需大于开始时间");
        }
        JsonObject show = new JsonObject();
        show.addProperty("client_user_id", intOf(user, "client_user_id"));
        for (String field : new String[]{"title", "content", "cover", "content_imgs", "province", "address", "hotline"}) {
            show.addProperty(field, call.param(field));
        }
        show.addProperty("tickets", call.param("tickets"));
        show.addProperty("is_free", call.intParam("is_free", 0));
        show.addProperty("begin_time", begin);
        show.addProperty("end_time", end);
        show.addProperty("longitude", Double.parseDouble(call.param("longitude")));
        show.addProperty("latitude", Double.parseDouble(call.param("latitude")));
        show.addProperty("create_time", System.currentTimeMillis() / 1000);
        state.insert("exhibitions", "art_exhibition_id", show);
        return ApiCall.ok("发布成功", null);
    }

    /** ExhibitionDetailEntity.DataBean: the exhibition, its publisher, and whether the caller follows them. */
    private JsonObject exhibitionDetail(ApiCall call) {
        JsonObject viewer = call.viewer();
        JsonObject show = state.find("exhibitions", "art_exhibition_id", call.intParam("artid", 0));
        if (show == null) {
            return ApiCall.fail("该展讯不存在或已被删除");
        }
        JsonObject publisher = state.find("users", "client_user_id", intOf(show, "client_user_id"));
        JsonObject data = new JsonObject();
        data.addProperty("art_exhibition_id", intOf(show, "art_exhibition_id"));
        for (String field : new String[]{"title", "content", "address", "hotline", "tickets"}) {
            data.addProperty(field, str(show, field));
        }
        data.addProperty("is_free", intOf(show, "is_free"));
        data.addProperty("begin_time", show.get("begin_time").getAsLong());
        data.addProperty("end_time", show.get("end_time").getAsLong());
        data.addProperty("create_time", show.get("create_time").getAsLong());
        data.addProperty("cover", state.url(str(show, "cover")));
        List<String> images = new ArrayList<>();
        for (String image : str(show, "content_imgs").split(",")) {
            if (!image.isEmpty()) {
                images.add(state.url(image));
            }
        }
        data.addProperty("content_imgs", String.join(",", images));
        data.addProperty("client_user_id", intOf(publisher, "client_user_id"));
        data.addProperty("cnicakname", str(publisher, "nickname"));
        data.addProperty("cportrait", state.url(str(publisher, "portrait")));
        data.addProperty("user_type", intOf(publisher, "user_type"));
        data.addProperty("together", viewer != null
                && contains(ids(viewer, "follows"), intOf(publisher, "client_user_id")) ? 1 : 0);
        return ApiCall.ok("获取成功", data);
    }

    /** The caller's exhibitions, latest published first (ExhibitonManageEntity); code 8 also when none. */
    private JsonObject myExhibitions(ApiCall call) {
        int uid = intOf(call.user(), "client_user_id");
        List<JsonObject> shows = new ArrayList<>();
        for (JsonObject show : state.table("exhibitions")) {
            if (intOf(show, "client_user_id") == uid) {
                shows.add(show);
            }
        }
        shows.sort(new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong());
            }
        });
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject show : call.page(shows)) {
            JsonObject item = new JsonObject();
            item.addProperty("art_exhibition_id", intOf(show, "art_exhibition_id"));
            item.addProperty("title", str(show, "title"));
            item.addProperty("content", str(show, "content"));
            item.addProperty("cover", state.url(str(show, "cover")));
            items.add(item);
        }
        return ApiCall.list(items, 8);
    }

    /** Deletes one of the caller's exhibitions. */
    private JsonObject deleteExhibition(ApiCall call) {
        int uid = intOf(call.user(), "client_user_id");
        JsonObject show = state.find("exhibitions", "art_exhibition_id", call.intParam("art_id", 0));
        if (show == null) {
            return ApiCall.fail("该展讯不存在或已被删除");
        }
        if (intOf(show, "client_user_id") != uid) {
            return ApiCall.fail("只能删除自己发布的展讯");
        }
        state.table("exhibitions").remove(show);
        return ApiCall.ok("删除成功", null);
    }

    /** Goods on sale whose name holds the keyword, newest first (GoodsLinkEntity). */
    private JsonObject searchGoodsLinks(ApiCall call) {
        String keyword = call.param("keyword");
        if (keyword.isEmpty()) {
            return ApiCall.fail("请输入搜索内容");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject goods : state.table("goods")) {
            if (intOf(goods, "is_on_sale") == 1 && str(goods, "goods_name").contains(keyword)) {
                found.add(goods);
            }
        }
        found.sort(new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("add_time").getAsLong(), a.get("add_time").getAsLong());
            }
        });
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject goods : call.page(found)) {
            JsonObject item = new JsonObject();
            for (String field : new String[]{"goods_id", "goods_name", "cat_name_path", "shop_price", "spec_length",
                    "spec_width", "store_count", "vintage"}) {
                item.add(field, goods.get(field));
            }
            item.addProperty("goods_cover", state.url(str(goods, "goods_cover")));
            item.addProperty("commission", commission(goods).toPlainString());
            items.add(item);
        }
        return ApiCall.list(items, 8);
    }

    private static BigDecimal commission(JsonObject goods) {
        return new BigDecimal(goods.has("commission") ? str(goods, "commission") : "0");
    }

    /**
     * The caller's rebate for the goods: type 1 on a recommend link, 2 as the red packet of a note's
     * goods link. At most 95% of the goods' commission goes to the buyer (the guarantor keeps 5%).
     */
    private JsonObject setRebate(ApiCall call) {
        JsonObject user = call.user();
        JsonObject goods = state.find("goods", "goods_id", call.intParam("goods_id", 0));
        if (goods == null || intOf(goods, "is_on_sale") != 1) {
            return ApiCall.fail("该商品不存在或已下架");
        }
        int type = call.intParam("type", 1);
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.param("client_commission"));
        } catch (NumberFormatException e) {
            return ApiCall.fail("请设置返利金额");
        }
        BigDecimal max = commission(goods).multiply(new BigDecimal("0.95"));
        if (amount.signum() < 0) {
            return ApiCall.fail("请设置大于0的返利金额");
        }
        if (amount.compareTo(max) > 0) {
            return ApiCall.fail("请设置小于" + max.stripTrailingZeros().toPlainString() + "的返利金额");
        }
        int uid = intOf(user, "client_user_id");
        JsonObject rebate = null;
        for (JsonObject existing : state.table("rebates")) {
            if (intOf(existing, "user_id") == uid && intOf(existing, "goods_id") == intOf(goods, "goods_id")
                    && intOf(existing, "type") == type) {
                rebate = existing;
            }
        }
        if (rebate == null) {
            rebate = new JsonObject();
            rebate.addProperty("user_id", uid);
            rebate.addProperty("goods_id", intOf(goods, "goods_id"));
            rebate.addProperty("type", type);
            state.insert("rebates", "rebate_id", rebate);
        }
        rebate.addProperty("client_commission", amount.toPlainString());
        return ApiCall.ok("设置成功", null);
    }

    /** The ten keywords searched most. */
    private JsonObject hotKeywords(ApiCall call) {
        List<JsonObject> keywords = new ArrayList<>(state.table("keywords"));
        keywords.sort(new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(intOf(b, "count"), intOf(a, "count"));
            }
        });
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject keyword : keywords.subList(0, Math.min(10, keywords.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("keyword", str(keyword, "keyword"));
            items.add(item);
        }
        return ApiCall.list(items, 8);
    }

    /** The call's keyword, counted once for its first page as a search. */
    private String keyword(ApiCall call) {
        String keyword = call.param("keyword");
        if (!keyword.isEmpty() && call.intParam("page", 1) == 1) {
            JsonObject counted = null;
            for (JsonObject record : state.table("keywords")) {
                if (str(record, "keyword").equals(keyword)) {
                    counted = record;
                }
            }
            if (counted == null) {
                counted = new JsonObject();
                counted.addProperty("keyword", keyword);
                state.table("keywords").add(counted);
            }
            counted.addProperty("count", intOf(counted, "count") + 1);
        }
        return keyword;
    }

    /** type 1: notes whose title or content holds the keyword, newest first; type 2: users by nickname. */
    private JsonObject searchNotesOrUsers(ApiCall call) {
        JsonObject viewer = call.viewer();
        String keyword = keyword(call);
        if (keyword.isEmpty()) {
            return ApiCall.fail("请输入搜索内容");
        }
        List<JsonObject> items = new ArrayList<>();
        if (call.intParam("type", 1) == 1) {
            List<JsonObject> notes = new ArrayList<>();
            for (JsonObject note : state.table("notes")) {
                if (str(note, "note_title").contains(keyword) || str(note, "note_content").contains(keyword)) {
                    notes.add(note);
                }
            }
            notes.sort(new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong());
                }
            });
            for (JsonObject note : call.page(notes)) {
                items.add(DiscoverApi.noteItem(state, note, viewer));
            }
        } else {
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject user : state.table("users")) {
                if (str(user, "nickname").contains(keyword)) {
                    users.add(user);
                }
            }
            for (JsonObject user : call.page(users)) {
                int uid = intOf(user, "client_user_id");
                JsonObject item = new JsonObject();
                item.addProperty("client_user_id", uid);
                item.addProperty("nickname", str(user, "nickname"));
                item.addProperty("portrait", state.url(str(user, "portrait")));
                item.addProperty("user_type", intOf(user, "user_type"));
                item.addProperty("togeter", viewer != null && contains(ids(viewer, "follows"), uid) ? 1 : 0);
                int notes = 0;
                for (JsonObject note : state.table("notes")) {
                    notes += intOf(note, "client_user_id") == uid ? 1 : 0;
                }
                int works = 0;
                for (JsonObject goods : state.table("goods")) {
                    works += intOf(goods, "suppliers_id") == uid && intOf(goods, "is_on_sale") == 1 ? 1 : 0;
                }
                int fans = 0;
                for (JsonObject other : state.table("users")) {
                    fans += contains(ids(other, "follows"), uid) ? 1 : 0;
                }
                item.addProperty("my_notes", notes);
                item.addProperty("artwork_count", works);
                item.addProperty("attention_fans", fans);
                items.add(item);
            }
        }
        return ApiCall.list(items, 8);
    }

    /**
     * Goods on sale whose name holds the keyword: searchtype 3 works, 4 derivatives (衍生品); the
     * category label catetype, the drawer's choices as store_lister reads them, and sorttype 2 newest,
     * 3 cheapest, 4 dearest first (MarketMaxEntity).
     */
    private JsonObject searchGoods(ApiCall call) {
        JsonObject viewer = call.viewer();
        String keyword = keyword(call).replace("'", "");
        boolean derivatives = call.intParam("searchtype", 3) == 4;
        String category = call.param("catetype");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject goods : state.table("goods")) {
            String name = str(goods, "cat_name_path");
            if (intOf(goods, "is_on_sale") == 1 && str(goods, "goods_name").contains(keyword)
                    && name.equals("衍生品") == derivatives
                    && (category.isEmpty() || category.equals("全部") || category.equals(name))
                    && GoodsApi.screened(call, goods)) {
                found.add(goods);
            }
        }
        final int sortType = call.intParam("sorttype", 1);
        found.sort(new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                if (sortType == 3 || sortType == 4) {
                    int cheaper = Double.compare(a.get("shop_price").getAsDouble(), b.get("shop_price").getAsDouble());
                    return sortType == 3 ? cheaper : -cheaper;
                }
                return Long.compare(b.get("add_time").getAsLong(), a.get("add_time").getAsLong());
            }
        });
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject goods : call.page(found)) {
            items.add(StoreApi.goodsItem(state, goods, viewer));
        }
        return ApiCall.list(items, 8);
    }

    /** Topics whose title holds the keyword (SearchTopicEntity). */
    private JsonObject searchTopics(ApiCall call) {
        String keyword = keyword(call);
        if (keyword.isEmpty()) {
            return ApiCall.fail("请输入搜索内容");
        }
        List<JsonObject> topics = new ArrayList<>();
        for (JsonObject topic : state.table("topics")) {
            if (str(topic, "topic_title").contains(keyword)) {
                topics.add(topic);
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject topic : call.page(topics)) {
            JsonObject item = new JsonObject();
            item.addProperty("topic_id", intOf(topic, "topic_id"));
            item.addProperty("topic_title", str(topic, "topic_title"));
            item.addProperty("cover", state.url(str(topic, "cover")));
            item.addProperty("notes_count", String.valueOf(notesOf(topic).size()));
            item.addProperty("fans_count", String.valueOf(ids(topic, "followed_by").size()));
            items.add(item);
        }
        return ApiCall.list(items, 8);
    }
}
