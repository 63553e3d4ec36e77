/*
 * Registers the goods handlers on the ApiServer; each reads the call's parameters, finds records
 * by id in the shared ServerState tables and answers through ApiCall.ok, fail or list. Likes,
 * follows, shares and NFC bindings change those records in place, so later calls see them; toggle
 * flips an id in a JSON id list and reports which way it went. The detail answer gathers likers,
 * seller and author cards, comment pages, linked notes and up to six other goods on sale. A filter
 * choice n keeps values from bounds[n-1] up to but not including bounds[n]; 0, or a choice past
 * the table's end, keeps everything.
 */
package com.quaritix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static com.quaritix.server.ServerState.contains;
import static com.quaritix.server.ServerState.ids;
import static com.quaritix.server.ServerState.intOf;
import static com.quaritix.server.ServerState.str;

/**
 * Part of the stand-in for the app's API server: one category's goods, time-limited activities,
 * the goods detail with its likes and comments, following people, share links and their count,
 * reports, claiming a work and binding NFC tags to goods.
 */
class GoodsApi {

    /** The art categories by cate_id (1..5) as the app's category tiles and publishing name them. */
    private static final List<String> ART_CATEGORIES = Arrays.asList("油画", "国画", "书法", "衍生品", "其他");
    /** The product's web page a share link opens; its id is the link record recommed_link resolves. */
    static final String SHARE_PAGE = "https://www.site.example/index.php/home/share/index?id=";
    /** Bounds of the filter drawer's choices (SingleGoodsClassificationActivity), by choice id 1... */
    private static final double[] PRICE_BOUNDS = {0, 1000, 5000, 20000, Double.MAX_VALUE};
    private static final int[] SIZE_BOUNDS = {0, 30, 50, 70, 90, 120, Integer.MAX_VALUE};
    private static final double[] COMMISSION_BOUNDS = {0, 500, 1000, 1500, 2000, 2500, 3000, Double.MAX_VALUE};
    private static final int DETAIL_COMMENTS = 10;
    private static final int DETAIL_RECOMMENDS = 6;

    private final ServerState state;

    GoodsApi(ApiServer server) {
        state = server.state;
        server.on("store_lister", this::categoryGoods);
        server.on("store_time_activities", this::timeActivities);
        server.on("store_goods_praise", this::praiseGoods);
        server.on("store_goods_detail", this::goodsDetail);
        server.on("recommed_link", this::recommendLink);
        server.on("fabulous", this::goodsLikers);
        server.on("discover_attention_person", this::followPerson);
        server.on("store_made_goods_comments", this::commentGoods);
        server.on("store_goods_content_rep", this::replyComment);
        server.on("store_goods_content", this::goodsComments);
        server.on("store_content_praise", this::praiseComment);
        server.on("record_share_count", this::recordShare);
        server.on("store_belong_to", this::claimWork);
        server.on("store_nfc_upload", this::bindNfc);
    }

    /** The goods' art category id: its category name's place among 油画 国画 书法 衍生品 其他 (others 5). */
    static int artCategory(JsonObject goods) {
        int index = ART_CATEGORIES.indexOf(str(goods, "cat_name_path"));
        return index < 0 ? ART_CATEGORIES.size() : index + 1;
    }

    private int uidOf(JsonObject user) {
        return user == null ? 0 : intOf(user, "client_user_id");
    }

    private List<JsonObject> onSale() {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject item : state.table("goods")) {
            if (intOf(item, "is_on_sale") == 1) {
                goods.add(item);
            }
        }
        return goods;
    }

    /** Whether value lies in the range of filter choice (0 = all, n = bounds[n-1]..bounds[n]). */
    private static boolean inRange(double value, int choice, double[] bounds) {
        return choice <= 0 || choice >= bounds.length
                || (value >= bounds[choice - 1] && value < bounds[choice]);
    }

    /** Whether the goods pass the filter drawer's choices (also the search's, discover_search_two). */
    static boolean screened(ApiCall call, JsonObject goods) {
        double[] sizeBounds = new double[SIZE_BOUNDS.length];
        for (int i = 0; i < SIZE_BOUNDS.length; i++) {
            sizeBounds[i] = SIZE_BOUNDS[i];
        }
        String mark = call.param("screenmark");
        int vintage = call.intParam("screenvintage", 0);
        return inRange(goods.get("shop_price").getAsDouble(), call.intParam("screenprice", 0), PRICE_BOUNDS)
                && inRange(intOf(goods, "spec_length"), call.intParam("spec_length", 0), sizeBounds)
                && inRange(intOf(goods, "spec_width"), call.intParam("spec_width", 0), sizeBounds)
                && inRange(goods.has("commission") ? goods.get("commission").getAsDouble() : 0,
                        call.intParam("recommd_price", 0), COMMISSION_BOUNDS)
                && (mark.isEmpty() || mark.equals("0") || Arrays.asList(str(goods, "marks").split(",")).contains(mark))
                && (vintage == 0 || str(goods, "vintage").equals(String.valueOf(vintage)));
    }

    /** store_lister: the goods on sale of one art category, filtered and sorted as the drawer and popup chose. */
    private JsonObject categoryGoods(ApiCall call) {
        JsonObject viewer = call.viewer();
        int cateId = call.intParam("cate_id", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject goods : onSale()) {
            if (artCategory(goods) != cateId || !screened(call, goods)) {
                continue;
            }
            found.add(goods);
        }
        int sortType = call.intParam("sorttype", 1);
        if (sortType == 3 || sortType == 4) {
            final int sign = sortType == 3 ? 1 : -1;
            found.sort(new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return sign * Double.compare(a.get("shop_price").getAsDouble(), b.get("shop_price").getAsDouble());
                }
            });
        } else if (sortType == 2) {
            found.sort(new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Long.compare(b.get("add_time").getAsLong(), a.get("add_time").getAsLong());
                }
            });
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject goods : call.page(found)) {
            items.add(StoreApi.goodsItem(state, goods, viewer));
        }
        return ApiCall.list(items, 5);
    }

    /** The activities whose goods are on sale, with the activity price and the viewer's like. */
    private JsonObject timeActivities(ApiCall call) {
        int viewerId = uidOf(call.viewer());
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject activity : state.table("activities")) {
            JsonObject goods = state.find("goods", "goods_id", intOf(activity, "goods_id"));
            if (goods == null || intOf(goods, "is_on_sale") != 1) {
                continue;
            }
            JsonArray praisedBy = ids(goods, "praised_by");
            JsonObject shown = new JsonObject();
            shown.addProperty("goods_name", str(goods, "goods_name"));
            shown.addProperty("goods_cover", state.url(str(goods, "goods_cover")));
            shown.add("shop_price", goods.get("shop_price"));
            shown.addProperty("praise_count", praisedBy.size());
            JsonObject item = new JsonObject();
            item.addProperty("goods_id", intOf(goods, "goods_id"));
            item.add("new_price", activity.get("new_price"));
            item.addProperty("is_praise", contains(praisedBy, viewerId) ? 1 : 0);
            item.add("goods", shown);
            items.add(item);
        }
        return ApiCall.list(call.page(items), 5);
    }

    /** Likes the goods, or takes the like back: 104 liked, 105 unliked. */
    private JsonObject praiseGoods(ApiCall call) {
        int uid = uidOf(call.user());
        JsonObject goods = state.find("goods", "goods_id", call.intParam("goods_id", 0));
        if (goods == null) {
            return ApiCall.fail("商品不存在");
        }
        if (toggle(ids(goods, "praised_by"), uid)) {
            return ApiCall.fail(104, "点赞成功", "点赞成功");
        }
        return ApiCall.fail(105, "取消点赞", "取消点赞");
    }

    /** Adds the id to the list, or removes it when it is there; true when it was added. */
    private static boolean toggle(JsonArray list, int id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAsInt() == id) {
                list.remove(i);
                return false;
            }
        }
        list.add(id);
        return true;
    }

    /**
     * The detail by goods id, or by the NFC tag's uuid for type 5 (which counts as one NFC scan).
     * Unknown or deleted goods answer 100, which the app shows on its error screen.
     */
    private JsonObject goodsDetail(ApiCall call) {
        JsonObject viewer = call.viewer();
        JsonObject goods = null;
        if (call.intParam("type", 1) == 5) {
            String uuid = call.param("goods_id");
            for (JsonObject item : state.table("goods")) {
                if (!uuid.isEmpty() && uuid.equals(str(item, "nfc_uuid"))) {
                    goods = item;
                }
            }
            if (goods == null) {
                return ApiCall.fail(100, "没有找到该NFC标签关联的商品", "nfc_uuid not bound");
            }
            goods.addProperty("nfc_count", intOf(goods, "nfc_count") + 1);
        } else {
            goods = state.find("goods", "goods_id", call.intParam("goods_id", 0));
        }
        if (goods == null || intOf(goods, "is_delete") == 1) {
            return ApiCall.fail(100, "该商品不存在或已被删除", "no such goods");
        }
        return ApiCall.ok("获取成功", detail(goods, viewer));
    }

    private JsonObject detail(JsonObject goods, JsonObject viewer) {
        int goodsId = intOf(goods, "goods_id");
        int viewerId = uidOf(viewer);
        JsonObject data = new JsonObject();
        for (String field : new String[]{"goods_id", "goods_name", "suppliers_id", "shop_price", "store_count",
                "cat_name_path", "vintage", "spec_length", "spec_width", "cosize", "is_only_show", "deal_count",
                "nfc_count", "is_on_sale", "is_reason", "from_type"}) {
            data.add(field, goods.get(field));
        }
        data.addProperty("cate_id", artCategory(goods));
        data.addProperty("goods_cover", state.url(str(goods, "goods_cover")));
        data.add("freight", goods.get("shipping_price"));
        data.addProperty("newprice", goods.has("newprice") ? str(goods, "newprice") : str(goods, "shop_price"));
        data.addProperty("commission", goods.has("commission") ? str(goods, "commission") : "0");
        data.addProperty("locking", goods.has("locking") ? intOf(goods, "locking") : 1);
        data.addProperty("is_mount", intOf(goods, "is_mount"));
        data.addProperty("share_count", intOf(goods, "share_count"));
        data.addProperty("is_nfc", str(goods, "nfc_uuid").isEmpty() ? 0 : 1);
        data.addProperty("goods_content", str(goods, "goods_content"));
        data.addProperty("marks", str(goods, "marks"));
        data.addProperty("collect_course", str(goods, "collect_course"));
        data.addProperty("original_img", urls(str(goods, "original_img")));
        data.addProperty("nfc_img", urls(str(goods, "nfc_img")));
        JsonArray attr = new JsonArray();
        for (JsonElement value : ids(goods, "attr")) {
            JsonObject item = new JsonObject();
            item.add("attr_value", value);
            attr.add(item);
        }
        data.add("attr", attr);

        JsonArray praisedBy = ids(goods, "praised_by");
        JsonArray likers = new JsonArray();
        for (int i = praisedBy.size() - 1; i >= 0; i--) {
            JsonObject user = state.find("users", "client_user_id", praisedBy.get(i).getAsInt());
            if (user != null) {
                JsonObject liker = new JsonObject();
                liker.addProperty("client_user_id", uidOf(user));
                liker.addProperty("portrait", state.url(str(user, "portrait")));
                liker.addProperty("user_type", intOf(user, "user_type"));
                likers.add(liker);
            }
        }
        data.add("fabulous", likers);
        data.addProperty("fabulous_count", praisedBy.size());
        data.addProperty("praise_count", praisedBy.size());
        data.addProperty("is_praise", contains(praisedBy, viewerId) ? 1 : 0);

        data.add("suppliers", person(state.find("users", "client_user_id", intOf(goods, "suppliers_id")), viewer));
        JsonObject original = state.find("users", "client_user_id", intOf(goods, "original_id"));
        if (original != null) {
            data.add("original", person(original, viewer));
        }
        boolean derivative = artCategory(goods) == 4;
        data.add("comments", toArray(comments(goodsId, derivative ? 3 : 1, viewerId, 1, DETAIL_COMMENTS)));
        data.add("tiba", toArray(comments(goodsId, 2, viewerId, 1, DETAIL_COMMENTS)));

        JsonArray notes = new JsonArray();
        for (JsonObject note : state.table("notes")) {
            if (contains(ids(note, "goods"), goodsId)) {
                JsonObject item = new JsonObject();
                item.addProperty("note_id", intOf(note, "note_id"));
                item.addProperty("type", intOf(note, "type"));
                item.addProperty("note_title", str(note, "note_title"));
                item.addProperty("note_content", str(note, "note_content"));
                item.addProperty("cover", state.url(str(note, "notes_cover")));
                notes.add(item);
            }
        }
        data.add("notes", notes);

        JsonArray recommend = new JsonArray();
        for (JsonObject other : onSale()) {
            if (intOf(other, "goods_id") != goodsId && recommend.size() < DETAIL_RECOMMENDS) {
                JsonObject item = new JsonObject();
                item.addProperty("goods_id", intOf(other, "goods_id"));
                item.addProperty("goods_name", str(other, "goods_name"));
                item.addProperty("goods_cover", state.url(str(other, "goods_cover")));
                item.addProperty("is_only_show", intOf(other, "is_only_show"));
                item.addProperty("shop_price", str(other, "shop_price"));
                recommend.add(item);
            }
        }
        data.add("recommend", recommend);
        return data;
    }

    /** A comma list of object keys or URLs as URLs. */
    private String urls(String list) {
        List<String> urls = new ArrayList<>();
        for (String item : list.split(",")) {
            if (!item.isEmpty()) {
                urls.add(state.url(item));
            }
        }
        return String.join(",", urls);
    }

    /** The seller or original author card (SuppliersBean / OriginalBean), seen by viewer. */
    private JsonObject person(JsonObject user, JsonObject viewer) {
        int uid = uidOf(user);
        int works = 0;
        for (JsonObject goods : state.table("goods")) {
            if (intOf(goods, "suppliers_id") == uid) {
                works++;
            }
        }
        int notes = 0;
        for (JsonObject note : state.table("notes")) {
            if (intOf(note, "client_user_id") == uid) {
                notes++;
            }
        }
        JsonObject card = new JsonObject();
        card.addProperty("client_user_id", uid);
        card.addProperty("account", str(user, "account"));
        card.addProperty("nickname", str(user, "nickname"));
        card.addProperty("portrait", state.url(str(user, "portrait")));
        card.addProperty("user_type", intOf(user, "user_type"));
        card.addProperty("artwork_count", String.valueOf(works));
        card.addProperty("my_notes", String.valueOf(notes));
        card.addProperty("attention_fans", String.valueOf(fans(uid)));
        card.addProperty("is_attention", viewer != null && contains(ids(viewer, "follows"), uid) ? 1 : 0);
        return card;
    }

    private int fans(int uid) {
        int count = 0;
        for (JsonObject other : state.table("users")) {
            if (contains(ids(other, "follows"), uid)) {
                count++;
            }
        }
        return count;
    }

    private static JsonArray toArray(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        for (JsonObject item : items) {
            array.add(item);
        }
        return array;
    }

    /** One page of the goods' comments of a type (1 comments, 2 题跋, 3 buyers' reviews), newest first. */
    private List<JsonObject> comments(int goodsId, int type, int viewerId, int page, int length) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject comment : state.table("goods_comments")) {
            if (intOf(comment, "goods_id") == goodsId && intOf(comment, "type") == type) {
                all.add(0, comment);
            }
        }
        List<JsonObject> items = new ArrayList<>();
        for (int i = (page - 1) * length; i < all.size() && i < page * length; i++) {
            items.add(commentItem(all.get(i), viewerId));
        }
        return items;
    }

    /** A comment as GoodsCommentEntity.DataBean reads it. */
    private JsonObject commentItem(JsonObject comment, int viewerId) {
        JsonObject author = state.find("users", "client_user_id", intOf(comment, "client_user_id"));
        JsonObject item = new JsonObject();
        for (String field : new String[]{"goods_comment_id", "goods_id", "client_user_id", "comment_desc",
                "create_time", "star"}) {
            item.add(field, comment.get(field));
        }
        item.addProperty("cnicakname", str(author, "nickname"));
        item.addProperty("cportrait", state.url(str(author, "portrait")));
        item.addProperty("cusertype", intOf(author, "user_type"));
        item.addProperty("is_collector", intOf(comment, "is_collector"));
        JsonArray praisedBy = ids(comment, "praised_by");
        item.addProperty("comment_praise", praisedBy.size());
        item.addProperty("is_praise", contains(praisedBy, viewerId) ? 1 : 0);
        item.addProperty("children_comment_count", String.valueOf(ids(comment, "replies").size()));
        item.addProperty("children_comment_content", replies(comment));
        return item;
    }

    /** The replies as the app renders them: "name/*text" joined by "^". */
    private String replies(JsonObject comment) {
        List<String> parts = new ArrayList<>();
        for (JsonElement element : ids(comment, "replies")) {
            JsonObject reply = element.getAsJsonObject();
            JsonObject author = state.find("users", "client_user_id", intOf(reply, "client_user_id"));
            parts.add(str(author, "nickname") + "/*" + str(reply, "comment_desc"));
        }
        return String.join("^", parts);
    }

    /** The recommend link behind a scanned share page: its goods and the recommender's rebate. */
    private JsonObject recommendLink(ApiCall call) {
        JsonObject link = state.find("share_links", "link_id", call.intParam("id", 0));
        if (link == null) {
            return ApiCall.fail("该链接已失效");
        }
        JsonObject data = new JsonObject();
        data.addProperty("goods_id", intOf(link, "id"));
        // the app reads a whole number here (RecommendLinkBean); the link record keeps the amount as sent
        data.addProperty("rebate_amount", intOf(link, "rebate_amount"));
        data.addProperty("recommend_id", intOf(link, "recommend_id"));
        return ApiCall.ok("获取成功", data);
    }

    /** The users who liked the goods, latest first, and whether the caller follows each. */
    private JsonObject goodsLikers(ApiCall call) {
        JsonObject viewer = call.viewer();
        JsonObject goods = state.find("goods", "goods_id", call.intParam("goods_id", 0));
        List<JsonObject> items = new ArrayList<>();
        if (goods != null) {
            JsonArray praisedBy = ids(goods, "praised_by");
            for (int i = praisedBy.size() - 1; i >= 0; i--) {
                JsonObject user = state.find("users", "client_user_id", praisedBy.get(i).getAsInt());
                if (user != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("client_user_id", uidOf(user));
                    item.addProperty("nickname", str(user, "nickname"));
                    item.addProperty("portrait", state.url(str(user, "portrait")));
                    item.addProperty("user_type", intOf(user, "user_type"));
                    item.addProperty("follow", viewer != null && contains(ids(viewer, "follows"), uidOf(user)) ? 1 : 0);
                    items.add(item);
                }
            }
        }
        return ApiCall.list(call.page(items), 5);
    }

    /** Follows the person, or stops following; the internalMessage tells the app which. */
    private JsonObject followPerson(ApiCall call) {
        JsonObject user = call.user();
        int personId = call.intParam("personid", 0);
        if (state.find("users", "client_user_id", personId) == null) {
            return ApiCall.fail("该用户不存在");
        }
        if (personId == uidOf(user)) {
            return ApiCall.fail("不能关注自己");
        }
        if (toggle(ids(user, "follows"), personId)) {
            return ApiCall.fail(8, "关注成功", "关注该用户成功");
        }
        return ApiCall.fail(8, "已取消关注", "成功取消关注该用户");
    }

    /** A new comment on the goods (type 1); the reply is the comment as CommentToGoodsEntity reads it. */
    private JsonObject commentGoods(ApiCall call) {
        JsonObject user = call.user();
        JsonObject goods = state.find("goods", "goods_id", call.intParam("goods_id", 0));
        String text = call.param("comment_desc");
        if (goods == null) {
            return ApiCall.fail("商品不存在");
        }
        if (text.isEmpty()) {
            return ApiCall.fail("评论内容不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("goods_id", intOf(goods, "goods_id"));
        comment.addProperty("type", 1);
        comment.addProperty("client_user_id", uidOf(user));
        comment.addProperty("comment_desc", text);
        comment.addProperty("create_time", System.currentTimeMillis() / 1000);
        comment.addProperty("star", 0);
        comment.addProperty("is_collector", uidOf(user) == intOf(goods, "suppliers_id") ? 2 : 1);
        state.insert("goods_comments", "goods_comment_id", comment);
        JsonObject data = commentItem(comment, uidOf(user));
        data.addProperty("goods_comment_id", String.valueOf(intOf(comment, "goods_comment_id")));
        return ApiCall.ok("评论成功", data);
    }

    /** A reply under a comment; the reply is the comment's replies in the app's text form. */
    private JsonObject replyComment(ApiCall call) {
        JsonObject user = call.user();
        JsonObject comment = state.find("goods_comments", "goods_comment_id", call.intParam("goods_comment_id", 0));
        String text = call.param("comment_desc");
        if (comment == null) {
            return ApiCall.fail("该评论不存在");
        }
        if (text.isEmpty()) {
            return ApiCall.fail("回复内容不能为空");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("client_user_id", uidOf(user));
        reply.addProperty("comment_desc", text);
        reply.addProperty("create_time", System.currentTimeMillis() / 1000);
        ids(comment, "replies").add(reply);
        JsonObject data = new JsonObject();
        data.addProperty("children_comment_content", replies(comment));
        return ApiCall.ok("回复成功", data);
    }

    /** All comments of a type (1 comments, 2 题跋, 3 buyers' reviews), one page; code 5 when none. */
    private JsonObject goodsComments(ApiCall call) {
        int length = Math.max(1, call.intParam("length", 15));
        List<JsonObject> items = comments(call.intParam("goodsid", 0), call.intParam("type", 1),
                uidOf(call.viewer()), Math.max(1, call.intParam("page", 1)), length);
        return ApiCall.list(items, 5);
    }

    /** Likes a comment, once per user. */
    private JsonObject praiseComment(ApiCall call) {
        int uid = uidOf(call.user());
        JsonObject comment = state.find("goods_comments", "goods_comment_id", call.intParam("contentid", 0));
        if (comment == null) {
            return ApiCall.fail("该评论不存在");
        }
        JsonArray praisedBy = ids(comment, "praised_by");
        if (contains(praisedBy, uid)) {
            return ApiCall.fail("您已经赞过了");
        }
        praisedBy.add(uid);
        return ApiCall.ok("点赞成功", null);
    }

    /**
     * The share link of goods (discover_joint_link seetype 2, answered in NoteApi): a link record
     * on the product's web page, with a recommender's rebate when one was sent; recommed_link
     * resolves its id when the page's QR code is scanned.
     */
    static String goodsShareLink(ServerState state, JsonObject user, ApiCall call) {
        JsonObject link = new JsonObject();
        link.addProperty("user_id", intOf(user, "client_user_id"));
        link.addProperty("id", call.intParam("id", 0));
        link.addProperty("rebate_amount", new BigDecimal(call.has("rebate_amount") ? call.param("rebate_amount") : "0"));
        link.addProperty("recommend_id", call.intParam("recommend_id", 0));
        state.insert("share_links", "link_id", link);
        return SHARE_PAGE + intOf(link, "link_id");
    }

    private JsonObject recordShare(ApiCall call) {
        call.user();
        JsonObject goods = state.find("goods", "goods_id", call.intParam("goods_id", 0));
        if (goods == null) {
            return ApiCall.fail("商品不存在");
        }
        goods.addProperty("share_count", intOf(goods, "share_count") + 1);
        return ApiCall.ok("分享成功", null);
    }

    /** The caller claims to be the original author of the goods: a claim waiting for review. */
    private JsonObject claimWork(ApiCall call) {
        int uid = uidOf(call.user());
        JsonObject goods = state.find("goods", "goods_id", call.intParam("goods_id", 0));
        if (goods == null) {
            return ApiCall.fail("商品不存在");
        }
        if (intOf(goods, "original_id") != 0) {
            return ApiCall.fail("该作品已有原创作者");
        }
        JsonArray claims = ids(goods, "belong_claims");
        if (contains(claims, uid)) {
            return ApiCall.fail("您已提交过认画申请，请等待审核");
        }
        claims.add(uid);
        SocialApi.notify(state, intOf(goods, "suppliers_id"), uid, 2, String.valueOf(intOf(goods, "goods_id")),
                str(state.find("users", "client_user_id", uid), "nickname") + "申请认领作品《" + str(goods, "goods_name") + "》为其原创");
        return ApiCall.ok("认画申请已提交，请等待审核", null);
    }

    /** Binds an NFC tag's uuid to the caller's goods, with the two photos of where it sits. */
    private JsonObject bindNfc(ApiCall call) {
        int uid = uidOf(call.user());
        JsonObject goods = state.find("goods", "goods_id", call.intParam("goods_id", 0));
        String uuid = call.param("nfc_uuid");
        if (goods == null || intOf(goods, "suppliers_id") != uid) {
            return ApiCall.fail("只能关联自己的商品");
        }
        if (uuid.isEmpty()) {
            return ApiCall.fail("NFC标签的UUID为空");
        }
        for (JsonObject other : state.table("goods")) {
            if (other != goods && uuid.equals(str(other, "nfc_uuid"))) {
                return ApiCall.fail("该NFC标签已关联其他商品");
            }
        }
        goods.addProperty("nfc_uuid", uuid);
        goods.addProperty("nfc_img", call.param("nfc_img"));
        return ApiCall.ok("关联成功", null);
    }
}
