/*
 * Serves the social endpoints by registering a handler for each name in the constructor; each
 * handler reads the ApiCall parameters, scans ServerState tables and edits the records in place
 * before answering with ApiCall.ok, fail or list. Applications, claims and invitations become
 * notices with status 0, and the matching answer handler finds the pending notice, sets its status
 * to the answer type and often notifies the other side. Badge counts depend on the seen map:
 * listing one's own list stores those exact record objects (identity sets keyed by user id plus
 * badge), and unreadCount counts the records that are not in that set.
 */
package com.quaritix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.quaritix.server.ServerState.contains;
import static com.quaritix.server.ServerState.ids;
import static com.quaritix.server.ServerState.intOf;
import static com.quaritix.server.ServerState.str;

/**
 * Part of the stand-in for the app's API server: whom a user follows and who follows them, signing
 * artists (an enterprise applies, the artist answers; a signed artist's "sign_company" is the
 * enterprise), notices and the answers to them, the comments a user received, and recommenders
 * (推荐师: a recommender invites a user, who on accepting becomes one, guaranteed by the inviter:
 * "guarantor" in the user record).
 * <p>
 * Notices are the table "notices": message_id, client_user_id (to whom), promulgator (from whom),
 * btn_group (0 a plain notice, 1 a signing application with the ratio in text, 2 a claim of a
 * painting with the goods id in text, 3 an invitation to become a recommender), word_content,
 * status (0 unanswered, 1 agreed, 2 refused), createtime.
 * <p>
 * Recommender income of a month comes from the paid orders sent through a recommend link
 * (recommend_id): of the commission of the goods sold, the recommender earns 95% less the rebate
 * given to the buyer, the recommender's guarantor 5% (直接引荐收益) and the guarantor's guarantor
 * 2% (间接引荐收益).
 * <p>
 * The unread counts of the badges (user_unread_count) are what the user's own lists of fans,
 * follows, signed artists, received comments and notices hold that the user has not listed yet.
 */
class SocialApi {

    private static final BigDecimal DIRECT_SHARE = new BigDecimal("0.05");
    private static final BigDecimal INDIRECT_SHARE = new BigDecimal("0.02");
    private static final BigDecimal OWN_SHARE = new BigDecimal("0.95");

    private final ServerState state;
    /** The records each of a user's lists held when the user listed it, by user id and badge. */
    private final Map<String, Set<JsonObject>> seen = new HashMap<>();

    SocialApi(ApiServer server) {
        state = server.state;
        server.on("user_self_attention", this::follows);
        server.on("user_self_fans", this::fans);
        server.on("user_made_signed", this::applySigning);
        server.on("user_self_signer", this::signedArtists);
        server.on("user_inform", this::notices);
        server.on("user_save_signed", this::answerSigning);
        server.on("user_save_belongs", this::answerClaim);
        server.on("user_invitation", this::answerInvitation);
        server.on("user_content", this::receivedComments);
        server.on("search_recommend", this::searchByMobile);
        server.on("invitation", this::invite);
        server.on("user_assure", this::recommenderIncome);
        server.on("user_recommend", this::guaranteed);
        server.on("user_unread_count", this::unreadCount);
    }

    /** Adds a notice for the user (see the class comment for the fields). */
    static JsonObject notify(ServerState state, int toUser, int fromUser, int btnGroup, String text, String wordContent) {
        JsonObject notice = new JsonObject();
        notice.addProperty("client_user_id", toUser);
        notice.addProperty("promulgator", fromUser);
        notice.addProperty("btn_group", btnGroup);
        notice.addProperty("text", text);
        notice.addProperty("word_content", wordContent);
        notice.addProperty("status", 0);
        notice.addProperty("createtime", System.currentTimeMillis() / 1000);
        return state.insert("notices", "message_id", notice);
    }

    private JsonObject user(int uid) {
        return state.find("users", "client_user_id", uid);
    }

    private static int uidOf(JsonObject user) {
        return user == null ? 0 : intOf(user, "client_user_id");
    }

    /** person_id's user, or the caller's own when none is sent. */
    private JsonObject owner(ApiCall call) {
        return call.param("person_id").isEmpty() ? call.user() : user(call.intParam("person_id", 0));
    }

    private List<JsonObject> fansOf(int uid) {
        List<JsonObject> fans = new ArrayList<>();
        for (JsonObject other : state.table("users")) {
            if (contains(ids(other, "follows"), uid)) {
                fans.add(other);
            }
        }
        return fans;
    }

    /** Whom the user follows, the latest followed first. */
    private List<JsonObject> followed(JsonObject owner) {
        List<JsonObject> followed = new ArrayList<>();
        JsonArray follows = ids(owner, "follows");
        for (int i = follows.size() - 1; i >= 0; i--) {
            JsonObject person = user(follows.get(i).getAsInt());
            if (person != null) {
                followed.add(person);
            }
        }
        return followed;
    }

    /** The artists signed with the enterprise. */
    private List<JsonObject> signedWith(JsonObject company) {
        List<JsonObject> artists = new ArrayList<>();
        for (JsonObject artist : state.table("users")) {
            if (intOf(artist, "sign_company") == uidOf(company)) {
                artists.add(artist);
            }
        }
        return artists;
    }

    private List<JsonObject> noticesOf(int uid) {
        List<JsonObject> notices = new ArrayList<>();
        for (JsonObject notice : state.table("notices")) {
            if (intOf(notice, "client_user_id") == uid) {
                notices.add(notice);
            }
        }
        return notices;
    }

    private List<JsonObject> followedTopics(int uid) {
        List<JsonObject> topics = new ArrayList<>();
        for (JsonObject topic : state.table("topics")) {
            if (contains(ids(topic, "followed_by"), uid)) {
                topics.add(topic);
            }
        }
        return topics;
    }

    /** The counts a user row shows (c* fields: the shown user), and whether the viewer follows them. */
    private JsonObject userRow(JsonObject shown, JsonObject viewer) {
        int uid = uidOf(shown);
        int notes = 0;
        for (JsonObject note : state.table("notes")) {
            notes += intOf(note, "client_user_id") == uid ? 1 : 0;
        }
        int works = 0;
        for (JsonObject goods : state.table("goods")) {
            works += intOf(goods, "suppliers_id") == uid && intOf(goods, "is_on_sale") == 1 ? 1 : 0;
        }
        JsonObject row = new JsonObject();
        row.addProperty("cnicakname", str(shown, "nickname"));
        row.addProperty("cportrait", state.url(str(shown, "portrait")));
        row.addProperty("cmy_notes", notes);
        row.addProperty("cartwork_count", works);
        row.addProperty("cattention_fans", fansOf(uid).size());
        row.addProperty("together", viewer != null && contains(ids(viewer, "follows"), uid) ? 1 : 0);
        return row;
    }

    /** The wrapper of both follow lists: {total_user, total_topic, list}. */
    private JsonObject followData(JsonObject owner, List<JsonObject> items) {
        JsonArray list = new JsonArray();
        for (JsonObject item : items) {
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_user", String.valueOf(ids(owner, "follows").size()));
        data.addProperty("total_topic", String.valueOf(followedTopics(uidOf(owner)).size()));
        data.add("list", list);
        return ApiCall.ok("获取成功", data);
    }

    /** Whom the user follows: type 1 users (latest followed first), 2 topics. */
    private JsonObject follows(ApiCall call) {
        JsonObject owner = owner(call);
        if (owner == null) {
            return ApiCall.fail("用户不存在");
        }
        JsonObject viewer = call.viewer();
        int seeType = uidOf(viewer) == uidOf(owner) ? 1 : 2;
        List<JsonObject> items = new ArrayList<>();
        if (call.intParam("type", 1) == 2) {
            for (JsonObject topic : call.page(followedTopics(uidOf(owner)))) {
                int notes = 0;
                for (JsonObject note : state.table("notes")) {
                    notes += contains(ids(note, "topics"), intOf(topic, "topic_id")) ? 1 : 0;
                }
                JsonObject item = new JsonObject();
                item.addProperty("topic_id", intOf(topic, "topic_id"));
                item.addProperty("ntopic_title", str(topic, "topic_title"));
                item.addProperty("ncover", state.url(str(topic, "cover")));
                item.addProperty("nnotes_count", String.valueOf(notes));
                item.addProperty("nfans_count", String.valueOf(ids(topic, "followed_by").size()));
                item.addProperty("together", contains(ids(topic, "followed_by"), uidOf(viewer)) ? 1 : 0);
                items.add(item);
            }
            return followData(owner, items);
        }
        List<JsonObject> followed = followed(owner);
        listed(owner, viewer, "follw", followed);
        for (JsonObject person : call.page(followed)) {
            JsonObject item = userRow(person, viewer);
            item.addProperty("client_user_id", uidOf(owner));
            item.addProperty("cuser_type", intOf(owner, "user_type"));
            item.addProperty("person_user_id", uidOf(person));
            item.addProperty("user_type", intOf(person, "user_type"));
            item.addProperty("see_type", seeType);
            items.add(item);
        }
        return followData(owner, items);
    }

    /** Who follows the user. */
    private JsonObject fans(ApiCall call) {
        JsonObject owner = owner(call);
        if (owner == null) {
            return ApiCall.fail("用户不存在");
        }
        JsonObject viewer = call.viewer();
        int seeType = uidOf(viewer) == uidOf(owner) ? 1 : 2;
        listed(owner, viewer, "fans", fansOf(uidOf(owner)));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject fan : call.page(fansOf(uidOf(owner)))) {
            JsonObject item = userRow(fan, viewer);
            item.addProperty("client_user_id", uidOf(fan));
            item.addProperty("cuser_type", intOf(fan, "user_type"));
            item.addProperty("person_user_id", uidOf(owner));
            item.addProperty("user_type", intOf(owner, "user_type"));
            item.addProperty("see_type", seeType);
            items.add(item);
        }
        return followData(owner, items);
    }

    /** An enterprise applies to sign an artist: a signing notice for the artist to answer. */
    private JsonObject applySigning(ApiCall call) {
        JsonObject company = call.user();
        JsonObject artist = user(call.intParam("person_user_id", 0));
        if (intOf(company, "user_type") != 2) {
            return ApiCall.fail("只有企业用户才能签约艺术家");
        }
        if (artist == null || intOf(artist, "user_type") != 1) {
            return ApiCall.fail("只能与艺术家签约");
        }
        if (intOf(artist, "sign_company") != 0) {
            return ApiCall.fail("该艺术家已签约");
        }
        BigDecimal ratio;
        int years;
        try {
            ratio = new BigDecimal(call.param("ratio"));
            years = Integer.parseInt(call.param("endtime"));
        } catch (NumberFormatException e) {
            return ApiCall.fail("请设置分成和签约年限");
        }
        if (ratio.signum() <= 0 || ratio.compareTo(new BigDecimal(100)) >= 0) {
            return ApiCall.fail("分成需大于0且小于100");
        }
        if (years <= 0) {
            return ApiCall.fail("签约年限必须大于0");
        }
        for (JsonObject notice : state.table("notices")) {
            if (intOf(notice, "btn_group") == 1 && intOf(notice, "status") == 0
                    && intOf(notice, "client_user_id") == uidOf(artist) && intOf(notice, "promulgator") == uidOf(company)) {
                return ApiCall.fail("已提交过签约申请，请等待艺术家答复");
            }
        }
        JsonObject notice = notify(state, uidOf(artist), uidOf(company), 1, ratio.toPlainString(),
                str(company, "nickname") + "申请与您签约，分成比例：企业" + ratio.toPlainString() + "%，签约年限" + years + "年");
        notice.addProperty("years", years);
        return ApiCall.ok("签约申请已发送，请等待艺术家同意", null);
    }

    /** The artists signed with the enterprise. */
    private JsonObject signedArtists(ApiCall call) {
        JsonObject company = owner(call);
        if (company == null) {
            return ApiCall.fail("用户不存在");
        }
        List<JsonObject> artists = signedWith(company);
        listed(company, call.viewer(), "signed", artists);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject artist : call.page(artists)) {
            JsonObject item = userRow(artist, call.viewer());
            item.addProperty("client_user_id", uidOf(artist));
            item.addProperty("cuser_type", intOf(artist, "user_type"));
            items.add(item);
        }
        return ApiCall.list(items, 8);
    }

    /** The caller's notices, newest first (MineNoticeEntity). */
    private JsonObject notices(ApiCall call) {
        int uid = uidOf(call.user());
        List<JsonObject> notices = noticesOf(uid);
        listed(call.user(), call.user(), "sysMesCount", notices);
        notices.sort(new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int newer = Long.compare(b.get("createtime").getAsLong(), a.get("createtime").getAsLong());
                return newer != 0 ? newer : Integer.compare(intOf(b, "message_id"), intOf(a, "message_id"));
            }
        });
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject notice : call.page(notices)) {
            JsonObject item = new JsonObject();
            for (String field : new String[]{"message_id", "promulgator", "btn_group", "text", "word_content", "status",
                    "createtime"}) {
                item.add(field, notice.get(field));
            }
            item.addProperty("client_user_id", String.valueOf(uid));
            item.addProperty("user_type", intOf(user(intOf(notice, "promulgator")), "user_type"));
            items.add(item);
        }
        return ApiCall.list(items, 8);
    }

    /** The unanswered notice of this group to the user from the promulgator whose text is this, or null. */
    private JsonObject pending(int btnGroup, int toUser, int fromUser, String text) {
        for (JsonObject notice : state.table("notices")) {
            if (intOf(notice, "btn_group") == btnGroup && intOf(notice, "status") == 0
                    && intOf(notice, "client_user_id") == toUser && intOf(notice, "promulgator") == fromUser
                    && (text == null || str(notice, "text").equals(text))) {
                return notice;
            }
        }
        return null;
    }

    /** The artist agrees (type 1) to or refuses (2) an enterprise's signing application. */
    private JsonObject answerSigning(ApiCall call) {
        JsonObject artist = call.user();
        int type = call.intParam("type", 0);
        if (call.intParam("client_user_id", 0) != uidOf(artist)) {
            return ApiCall.fail("只能答复自己的签约申请");
        }
        JsonObject company = user(call.intParam("company_user_id", 0));
        JsonObject notice = pending(1, uidOf(artist), uidOf(company), call.param("ratio"));
        if (company == null || notice == null || (type != 1 && type != 2)) {
            return ApiCall.fail("该签约申请不存在或已处理");
        }
        if (type == 1) {
            if (intOf(artist, "sign_company") != 0) {
                return ApiCall.fail("您已与其他企业签约");
            }
            artist.addProperty("sign_company", uidOf(company));
            artist.addProperty("sign_ratio", str(notice, "text"));
            artist.addProperty("sign_years", intOf(notice, "years"));
        }
        notice.addProperty("status", type);
        notify(state, uidOf(company), uidOf(artist), 0, "",
                str(artist, "nickname") + (type == 1 ? "已同意您的签约申请" : "已拒绝您的签约申请"));
        return ApiCall.ok(type == 1 ? "已同意签约" : "已拒绝签约", null);
    }

    /**
     * The seller agrees (type 1) to or refuses (2) the claim of a user (promulgator) to be the
     * original author of the goods; the app sends no token here, the notice's fields identify it.
     */
    private JsonObject answerClaim(ApiCall call) {
        int seller = call.intParam("client_user_id", 0);
        int claimant = call.intParam("promulgator", 0);
        int type = call.intParam("type", 0);
        JsonObject notice = pending(2, seller, claimant, call.param("goods_id"));
        JsonObject goods = state.find("goods", "goods_id", call.intParam("goods_id", 0));
        if (notice == null || goods == null || (type != 1 && type != 2)) {
            return ApiCall.fail("该认画申请不存在或已处理");
        }
        JsonArray claims = ids(goods, "belong_claims");
        for (int i = 0; i < claims.size(); i++) {
            if (claims.get(i).getAsInt() == claimant) {
                claims.remove(i);
                break;
            }
        }
        if (type == 1) {
            goods.addProperty("original_id", claimant);
        }
        notice.addProperty("status", type);
        notify(state, claimant, seller, 0, "", "您对作品《" + str(goods, "goods_name") + "》的认画申请"
                + (type == 1 ? "已通过" : "未通过"));
        return ApiCall.ok(type == 1 ? "已同意认画申请" : "已驳回认画申请", null);
    }

    /** The invited user accepts (type 1: becomes a recommender guaranteed by the inviter) or refuses (2). */
    private JsonObject answerInvitation(ApiCall call) {
        JsonObject user = call.user();
        int type = call.intParam("type", 0);
        JsonObject notice = state.find("notices", "message_id", call.intParam("invite_id", 0));
        if (notice == null || intOf(notice, "client_user_id") != uidOf(user) || intOf(notice, "btn_group") != 3
                || intOf(notice, "status") != 0 || (type != 1 && type != 2)) {
            return ApiCall.fail("该邀请不存在或已处理");
        }
        if (type == 1) {
            if (intOf(user, "is_recommend") == 1) {
                return ApiCall.fail("您已经是推荐师");
            }
            user.addProperty("is_recommend", 1);
            user.addProperty("recommend_level", 1);
            user.addProperty("guarantor", intOf(notice, "promulgator"));
        }
        notice.addProperty("status", type);
        return ApiCall.ok(type == 1 ? "您已成为推荐师" : "已拒绝邀请", null);
    }

    /** Comments others made on the user's notes and goods. */
    private List<JsonObject> received(int uid) {
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject comment : state.table("note_comments")) {
            JsonObject note = state.find("notes", "note_id", intOf(comment, "note_id"));
            if (note != null && intOf(note, "client_user_id") == uid && intOf(comment, "client_user_id") != uid) {
                comments.add(comment);
            }
        }
        for (JsonObject comment : state.table("goods_comments")) {
            JsonObject goods = state.find("goods", "goods_id", intOf(comment, "goods_id"));
            // type 2 is the seller's own description of the goods, not a comment
            if (goods != null && intOf(goods, "suppliers_id") == uid && intOf(comment, "client_user_id") != uid
                    && intOf(comment, "type") != 2) {
                comments.add(comment);
            }
        }
        return comments;
    }

    /** Comments others made on the caller's notes and goods, newest first (MineCommentEntity). */
    private JsonObject receivedComments(ApiCall call) {
        List<JsonObject> comments = received(uidOf(call.user()));
        listed(call.user(), call.user(), "commentCount", comments);
        comments.sort(new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("create_time").getAsLong(), a.get("create_time").getAsLong());
            }
        });
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject comment : call.page(comments)) {
            JsonObject author = user(intOf(comment, "client_user_id"));
            JsonObject item = new JsonObject();
            item.addProperty("client_user_id", uidOf(author));
            item.addProperty("cnicakname", str(author, "nickname"));
            item.addProperty("cportrait", state.url(str(author, "portrait")));
            item.addProperty("cusertype", intOf(author, "user_type"));
            item.addProperty("comment_desc", str(comment, "comment_desc"));
            item.addProperty("create_time", comment.get("create_time").getAsLong());
            items.add(item);
        }
        return ApiCall.list(items, 8);
    }

    /** A recommender looks a user up by phone number to invite them. */
    private JsonObject searchByMobile(ApiCall call) {
        JsonObject recommender = call.user();
        if (intOf(recommender, "is_recommend") != 1) {
            return ApiCall.fail("您还不是推荐师");
        }
        JsonObject found = state.userByPhone(call.param("mobile"));
        if (found == null) {
            return ApiCall.fail("未找到该手机号的用户");
        }
        JsonObject row = userRow(found, recommender);
        JsonObject data = new JsonObject();
        data.addProperty("client_user_id", uidOf(found));
        data.addProperty("nickname", str(found, "nickname"));
        data.addProperty("portrait", state.url(str(found, "portrait")));
        data.addProperty("user_type", intOf(found, "user_type"));
        data.addProperty("note", intOf(row, "cmy_notes"));
        data.addProperty("goods", intOf(row, "cartwork_count"));
        data.addProperty("fans", intOf(row, "cattention_fans"));
        return ApiCall.ok("获取成功", data);
    }

    /** A recommender invites a user to become one: an invitation notice for the user to answer. */
    private JsonObject invite(ApiCall call) {
        JsonObject recommender = call.user();
        JsonObject invitee = user(call.intParam("client_user_id", 0));
        if (intOf(recommender, "is_recommend") != 1) {
            return ApiCall.fail("您还不是推荐师");
        }
        if (invitee == null) {
            return ApiCall.fail("用户不存在");
        }
        if (invitee == recommender) {
            return ApiCall.fail("不能邀请自己");
        }
        if (intOf(invitee, "is_recommend") == 1) {
            return ApiCall.fail("该用户已经是推荐师");
        }
        if (pending(3, uidOf(invitee), uidOf(recommender), null) != null) {
            return ApiCall.fail("已邀请过该用户，请等待对方答复");
        }
        notify(state, uidOf(invitee), uidOf(recommender), 3, "", str(recommender, "nickname") + "邀请您成为推荐师");
        return ApiCall.ok("邀请已发送", null);
    }

    private List<JsonObject> guaranteedBy(int uid) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject user : state.table("users")) {
            if (intOf(user, "guarantor") == uid && uid != 0) {
                users.add(user);
            }
        }
        return users;
    }

    /** The recommender's paid recommend-link orders in [from, to) seconds. */
    private List<JsonObject> recommendedOrders(int recommender, long from, long to) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : state.table("orders")) {
            long paid = intOf(order, "pay_time");
            if (intOf(order, "pay_status") == 1 && paid >= from && paid < to
                    && str(order, "recommend_id").equals(String.valueOf(recommender))) {
                orders.add(order);
            }
        }
        return orders;
    }

    /** Works sold (goods numbers) and their commission, in the orders. */
    private BigDecimal[] sales(List<JsonObject> orders) {
        BigDecimal works = BigDecimal.ZERO;
        BigDecimal commission = BigDecimal.ZERO;
        for (JsonObject order : orders) {
            for (JsonObject line : state.table("order_goods")) {
                if (intOf(line, "order_id") == intOf(order, "order_id")) {
                    JsonObject goods = state.find("goods", "goods_id", intOf(line, "goods_id"));
                    BigDecimal number = new BigDecimal(intOf(line, "goods_number"));
                    works = works.add(number);
                    if (goods != null && goods.has("commission")) {
                        commission = commission.add(new BigDecimal(str(goods, "commission")).multiply(number));
                    }
                }
            }
        }
        return new BigDecimal[]{works, commission};
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The recommender's income of the month and the recommenders they guarantee (MineRecommenderBean). */
    private JsonObject recommenderIncome(ApiCall call) {
        JsonObject me = call.user();
        if (intOf(me, "is_recommend") != 1) {
            return ApiCall.fail("您还不是推荐师");
        }
        int month = call.intParam("month", 0);
        int year = call.intParam("year", 0);
        if (month < 1 || month > 12 || year < 1970) {
            return ApiCall.fail("请选择月份");
        }
        LocalDate first = LocalDate.of(year, month, 1);
        long from = first.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        long to = first.plusMonths(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        List<JsonObject> own = recommendedOrders(uidOf(me), from, to);
        BigDecimal rebates = BigDecimal.ZERO;
        for (JsonObject order : own) {
            if (!str(order, "rebate_amount").isEmpty()) {
                rebates = rebates.add(new BigDecimal(str(order, "rebate_amount")));
            }
        }
        BigDecimal myPrice = sales(own)[1].multiply(OWN_SHARE).subtract(rebates).max(BigDecimal.ZERO);
        BigDecimal direct = BigDecimal.ZERO;
        BigDecimal indirect = BigDecimal.ZERO;
        JsonArray referrals = new JsonArray();
        for (JsonObject referral : guaranteedBy(uidOf(me))) {
            BigDecimal[] sold = sales(recommendedOrders(uidOf(referral), from, to));
            BigDecimal fromReferral = sold[1].multiply(DIRECT_SHARE);
            List<JsonObject> theirs = guaranteedBy(uidOf(referral));
            BigDecimal theirWorks = BigDecimal.ZERO;
            BigDecimal fromTheirs = BigDecimal.ZERO;
            for (JsonObject second : theirs) {
                BigDecimal[] secondSold = sales(recommendedOrders(uidOf(second), from, to));
                theirWorks = theirWorks.add(secondSold[0]);
                fromTheirs = fromTheirs.add(secondSold[1].multiply(INDIRECT_SHARE));
            }
            direct = direct.add(fromReferral);
            indirect = indirect.add(fromTheirs);
            JsonObject item = new JsonObject();
            item.addProperty("client_user_id", uidOf(referral));
            item.addProperty("nickname", str(referral, "nickname"));
            item.addProperty("portrait", state.url(str(referral, "portrait")));
            item.addProperty("user_type", intOf(referral, "user_type"));
            item.addProperty("recommend_level", intOf(referral, "recommend_level"));
            item.addProperty("goods_total", sold[0].intValue());
            item.addProperty("max_user_total", new BigDecimal(money(fromReferral)));
            item.addProperty("min_user", theirs.size());
            item.addProperty("min_goods_total", theirWorks.intValue());
            item.addProperty("min_goods_price", new BigDecimal(money(fromTheirs)));
            referrals.add(item);
        }
        JsonObject user = new JsonObject();
        user.addProperty("nickname", str(me, "nickname"));
        user.addProperty("portrait", state.url(str(me, "portrait")));
        user.addProperty("recommend_level", intOf(me, "recommend_level"));
        JsonObject data = new JsonObject();
        data.add("user", user);
        data.addProperty("my_price", money(myPrice));
        data.addProperty("max_total_price", money(direct));
        data.addProperty("min_total_price", money(indirect));
        data.add("max_user", referrals);
        return ApiCall.ok("获取成功", data);
    }

    /** The recommenders the caller guarantees (InviteRecommenderEntity). */
    private JsonObject guaranteed(ApiCall call) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject user : call.page(guaranteedBy(uidOf(call.user())))) {
            JsonObject item = new JsonObject();
            item.addProperty("client_user_id", uidOf(user));
            item.addProperty("nickname", str(user, "nickname"));
            item.addProperty("portrait", state.url(str(user, "portrait")));
            items.add(item);
        }
        return ApiCall.list(items, 8);
    }

    /** The user's unread counts (CountInfo): what each of the own lists holds that the user has not listed. */
    private JsonObject unreadCount(ApiCall call) {
        JsonObject user = call.user();
        JsonObject data = new JsonObject();
        data.addProperty("fans", unseen(user, "fans", fansOf(uidOf(user))));
        data.addProperty("follw", unseen(user, "follw", followed(user)));
        data.addProperty("signed", unseen(user, "signed", signedWith(user)));
        data.addProperty("commentCount", unseen(user, "commentCount", received(uidOf(user))));
        data.addProperty("sysMesCount", unseen(user, "sysMesCount", noticesOf(uidOf(user))));
        return ApiCall.ok("获取成功", data);
    }

    private int unseen(JsonObject user, String badge, List<JsonObject> records) {
        Set<JsonObject> known = seen.get(uidOf(user) + badge);
        int count = 0;
        for (JsonObject record : records) {
            count += known != null && known.contains(record) ? 0 : 1;
        }
        return count;
    }

    /** The owner's records of this badge's list are seen once the owner lists them (not when others do). */
    private void listed(JsonObject owner, JsonObject viewer, String badge, List<JsonObject> records) {
        if (viewer != null && uidOf(viewer) == uidOf(owner)) {
            seen.computeIfAbsent(uidOf(owner) + badge, key -> Collections.newSetFromMap(new IdentityHashMap<>()))
                    .addAll(records);
        }
    }
}
