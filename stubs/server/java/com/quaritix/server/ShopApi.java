package com.quaritix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.quaritix.server.ServerState.contains;
import static com.quaritix.server.ServerState.ids;
import static com.quaritix.server.ServerState.intOf;
import static com.quaritix.server.ServerState.str;

/**
 * Part of the stand-in for the app's API server: a user's shop (the goods on sale by shop type and
 * by the seller's own categories, the warehouse), the notes and goods a user liked, receiving
 * addresses and the wallet (balance, bill, withdrawal; a withdrawal is only recorded, nothing is
 * paid out).
 */
class ShopApi {

    /** The category every goods of a seller falls in when it is in none of the seller's own. */
    private static final String NO_CATEGORY = "未分类";

    private final ServerState state;

    ShopApi(ApiServer server) {
        state = server.state;
        server.on("user_shop", this::shop);
        server.on("store_opera", this::manageList);
        server.on("user_create_type", this::createCategory);
        server.on("store_del_cate", this::deleteCategory);
        server.on("store_cate_lister", this::categoryGoods);
        server.on("store_goods_opera", this::operateGoods);
        server.on("store_move_cate", this::moveGoods);
        server.on("user_self_praise", this::praisedGoods);
        server.on("store_address", this::addresses);
        server.on("store_address_opera", this::operateAddress);
        server.on("store_made_address", this::newAddress);
        server.on("user_self_wallet", this::wallet);
        server.on("user_bill", this::bill);
        server.on("user_made_withdraw", this::withdraw);
    }

    /** person_id's user, or the caller's own when none is sent. */
    private JsonObject owner(ApiCall call) {
        return call.param("person_id").isEmpty() ? call.user()
                : state.find("users", "client_user_id", call.intParam("person_id", 0));
    }

    /**
     * The goods on sale in one tab of a shop: shop_type 1 original works, 2 collected ones (an
     * enterprise releases only collected works and derivatives), 3 derivatives; type_id -1 all of
     * the seller's categories, else one. Code 5 when there are none.
     */
    private JsonObject shop(ApiCall call) {
        JsonObject owner = owner(call);
        if (owner == null) {
            return ApiCall.fail("用户不存在");
        }
        JsonObject viewer = call.viewer();
        int shopType = call.intParam("shop_type", 1);
        int typeId = call.intParam("type_id", -1);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject goods : sellerGoods(owner, 1)) {
            boolean derivative = str(goods, "cat_name_path").equals("衍生品");
            boolean collected = intOf(goods, "original") == 1 || intOf(owner, "user_type") == 2;
            int type = derivative ? 3 : collected ? 2 : 1;
            if (type == shopType && (typeId == -1 || shopCategory(goods) == typeId)) {
                items.add(StoreApi.goodsItem(state, goods, viewer));
            }
        }
        return ApiCall.list(call.page(items), 5);
    }

    /** The seller's goods on sale (onSale 1) or in the warehouse (0), newest first. */
    private List<JsonObject> sellerGoods(JsonObject seller, int onSale) {
        List<JsonObject> goodsList = new ArrayList<>();
        for (JsonObject goods : state.table("goods")) {
            if (intOf(goods, "suppliers_id") == intOf(seller, "client_user_id") && intOf(goods, "is_on_sale") == onSale
                    && intOf(goods, "is_delete") != 1) {
                goodsList.add(goods);
            }
        }
        goodsList.sort(new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("add_time").getAsLong(), a.get("add_time").getAsLong());
            }
        });
        return goodsList;
    }

    /** The seller's own category the goods is in, 0 (未分类) when none (or it was deleted). */
    private int shopCategory(JsonObject goods) {
        JsonObject category = state.find("categories", "cate_id", intOf(goods, "cate_id"));
        return category != null && intOf(category, "user_id") == intOf(goods, "suppliers_id") ? intOf(category, "cate_id") : 0;
    }

    /**
     * The goods management lists with both counts: type 1 the seller's categories with the count
     * of goods on sale in each, 未分类 last; type 2 the warehouse goods.
     */
    private JsonObject manageList(ApiCall call) {
        JsonObject user = call.user();
        List<JsonObject> onSale = sellerGoods(user, 1);
        List<JsonObject> warehouse = sellerGoods(user, 0);
        List<JsonObject> items = new ArrayList<>();
        if (call.intParam("type", 1) == 2) {
            for (JsonObject goods : warehouse) {
                JsonObject item = new JsonObject();
                for (String field : new String[]{"goods_id", "goods_name", "cat_name_path", "vintage", "spec_length",
                        "spec_width"}) {
                    item.add(field, goods.get(field));
                }
                item.addProperty("goods_cover", state.url(str(goods, "goods_cover")));
                item.addProperty("shop_price", price(goods));
                item.addProperty("is_nfc", nfcBound(goods) ? 1 : 0);
                items.add(item);
            }
        } else {
            for (JsonObject category : state.table("categories")) {
                if (intOf(category, "user_id") == intOf(user, "client_user_id")) {
                    items.add(categoryItem(intOf(category, "cate_id"), str(category, "cate_name"), onSale));
                }
            }
            items.add(categoryItem(0, NO_CATEGORY, onSale));
        }
        JsonObject data = new JsonObject();
        data.addProperty("onsaleNum", String.valueOf(onSale.size()));
        data.addProperty("outsaleNum", String.valueOf(warehouse.size()));
        JsonArray information = new JsonArray();
        for (JsonObject item : call.page(items)) {
            information.add(item);
        }
        data.add("information", information);
        return ApiCall.ok("获取成功", data);
    }

    private JsonObject categoryItem(int cateId, String name, List<JsonObject> onSale) {
        int count = 0;
        for (JsonObject goods : onSale) {
            if (shopCategory(goods) == cateId) {
                count++;
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("cate_id", cateId);
        item.addProperty("cate_name", name);
        item.addProperty("cateNum", count);
        return item;
    }

    private static boolean nfcBound(JsonObject goods) {
        return !str(goods, "nfc_uuid").isEmpty();
    }

    private static String price(JsonObject goods) {
        return new BigDecimal(str(goods, "shop_price")).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private JsonObject createCategory(ApiCall call) {
        JsonObject user = call.user();
        String name = call.param("cate_name");
        if (name.isEmpty()) {
            return ApiCall.fail("分类名不能为空");
        }
        JsonObject category = new JsonObject();
        category.addProperty("user_id", intOf(user, "client_user_id"));
        category.addProperty("cate_name", name);
        state.insert("categories", "cate_id", category);
        JsonObject data = new JsonObject();
        data.addProperty("cate_id", String.valueOf(intOf(category, "cate_id")));
        data.addProperty("cate_name", name);
        return ApiCall.ok("添加成功", data);
    }

    /** Removes the category (the app sends no token); its goods fall back to 未分类. */
    private JsonObject deleteCategory(ApiCall call) {
        JsonObject category = state.find("categories", "cate_id", call.intParam("cate_id", 0));
        if (category == null) {
            return ApiCall.fail("分类不存在");
        }
        state.table("categories").remove(category);
        return ApiCall.ok("删除成功", null);
    }

    /** The caller's goods on sale in one of their categories (0 = 未分类). */
    private JsonObject categoryGoods(ApiCall call) {
        JsonObject user = call.user();
        int cateId = call.intParam("cate_id", 0);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject goods : sellerGoods(user, 1)) {
            if (shopCategory(goods) == cateId) {
                JsonObject item = new JsonObject();
                item.add("goods_id", goods.get("goods_id"));
                item.add("goods_name", goods.get("goods_name"));
                item.addProperty("goods_cover", state.url(str(goods, "goods_cover")));
                item.addProperty("shop_price", price(goods));
                item.addProperty("is_nfc", nfcBound(goods) ? 1 : 0);
                items.add(item);
            }
        }
        return ApiCall.list(call.page(items), 8);
    }

    /** The goods of goodsids (comma separated), or null when one is not there. */
    private List<JsonObject> goodsOf(String goodsIds) {
        List<JsonObject> goodsList = new ArrayList<>();
        for (String id : goodsIds.split(",")) {
            JsonObject goods = null;
            try {
                goods = state.find("goods", "goods_id", Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                // not a goods id
            }
            if (goods == null || intOf(goods, "is_delete") == 1) {
                return null;
            }
            goodsList.add(goods);
        }
        return goodsList;
    }

    /** The caller's goods: type 1 onto the shelf (for sale, or is_only_show 1 show only), 2 off it, 3 delete. */
    private JsonObject operateGoods(ApiCall call) {
        JsonObject user = call.user();
        List<JsonObject> goodsList = goodsOf(call.param("goodsids"));
        int type = call.intParam("type", 0);
        if (goodsList == null) {
            return ApiCall.fail("商品不存在");
        }
        for (JsonObject goods : goodsList) {
            if (intOf(goods, "suppliers_id") != intOf(user, "client_user_id")) {
                return ApiCall.fail("商品不存在");
            }
            if (type == 3 && nfcBound(goods)) {
                return ApiCall.fail("已关联NFC的商品不可删除");
            }
        }
        for (JsonObject goods : goodsList) {
            if (type == 1) {
                goods.addProperty("is_on_sale", 1);
                if (call.has("is_only_show")) {
                    goods.addProperty("is_only_show", call.intParam("is_only_show", 0));
                }
            } else if (type == 2) {
                goods.addProperty("is_on_sale", 0);
            } else if (type == 3) {
                goods.addProperty("is_on_sale", 0);
                goods.addProperty("is_delete", 1);
            }
        }
        return ApiCall.ok(type == 1 ? "上架成功" : type == 2 ? "下架成功" : "删除成功", null);
    }

    /** Moves goods into one of their seller's categories (0 = 未分类); the app sends no token. */
    private JsonObject moveGoods(ApiCall call) {
        List<JsonObject> goodsList = goodsOf(call.param("goodsids"));
        int cateId = call.intParam("cate_id", 0);
        JsonObject category = state.find("categories", "cate_id", cateId);
        if (goodsList == null) {
            return ApiCall.fail("商品不存在");
        }
        for (JsonObject goods : goodsList) {
            if (cateId != 0 && (category == null || intOf(category, "user_id") != intOf(goods, "suppliers_id"))) {
                return ApiCall.fail("分类不存在");
            }
        }
        for (JsonObject goods : goodsList) {
            goods.addProperty("cate_id", cateId);
        }
        return ApiCall.ok("移动成功", null);
    }

    /** The notes (type 1) or the goods (type 2) person_id (or the caller) liked. */
    private JsonObject praisedGoods(ApiCall call) {
        JsonObject user = owner(call);
        if (user == null) {
            return ApiCall.fail("用户不存在");
        }
        List<JsonObject> items = new ArrayList<>();
        if (call.intParam("type", 2) == 1) {
            for (JsonObject note : state.table("notes")) {
                if (contains(ids(note, "praised_by"), intOf(user, "client_user_id"))) {
                    JsonObject item = new JsonObject();
                    for (String field : new String[]{"note_id", "type", "note_title", "note_content"}) {
                        item.add(field, note.get(field));
                    }
                    item.addProperty("notes_cover", state.url(str(note, "notes_cover")));
                    List<String> images = new ArrayList<>();
                    for (String image : str(note, "images").split(",")) {
                        if (!image.isEmpty()) {
                            images.add(state.url(image));
                        }
                    }
                    item.addProperty("images", String.join(",", images));
                    items.add(item);
                }
            }
            return ApiCall.list(call.page(items), 8);
        }
        for (JsonObject goods : state.table("goods")) {
            if (contains(ids(goods, "praised_by"), intOf(user, "client_user_id")) && intOf(goods, "is_delete") != 1) {
                items.add(StoreApi.goodsItem(state, goods, user));
            }
        }
        return ApiCall.list(call.page(items), 8);
    }

    private JsonObject addresses(ApiCall call) {
        int uid = intOf(call.user(), "client_user_id");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject address : state.table("addresses")) {
            if (intOf(address, "user_id") == uid) {
                JsonObject item = address.deepCopy();
                item.remove("user_id");
                items.add(item);
            }
        }
        return ApiCall.list(items, 8);
    }

    /** type 1 makes the address the caller's default, 2 deletes it. */
    private JsonObject operateAddress(ApiCall call) {
        int uid = intOf(call.user(), "client_user_id");
        JsonObject address = state.find("addresses", "address_id", call.intParam("address_id", 0));
        if (address == null || intOf(address, "user_id") != uid) {
            return ApiCall.fail("地址不存在");
        }
        if (call.intParam("type", 0) == 2) {
            state.table("addresses").remove(address);
            return ApiCall.ok("删除成功", null);
        }
        setDefault(uid, address);
        return ApiCall.ok("设置成功", null);
    }

    private void setDefault(int uid, JsonObject address) {
        for (JsonObject other : state.table("addresses")) {
            if (intOf(other, "user_id") == uid) {
                other.addProperty("is_one", other == address ? 1 : 0);
            }
        }
    }

    private JsonObject newAddress(ApiCall call) {
        int uid = intOf(call.user(), "client_user_id");
        JsonObject address = new JsonObject();
        address.addProperty("user_id", uid);
        address.addProperty("consignee", call.param("consignee"));
        address.addProperty("mobile", call.param("mobile"));
        address.addProperty("address", call.param("address"));
        address.addProperty("is_one", 0);
        state.insert("addresses", "address_id", address);
        if (call.intParam("is_one", 0) == 1) {
            setDefault(uid, address);
        }
        return ApiCall.ok("添加成功", null);
    }

    static BigDecimal balance(JsonObject user) {
        return user.has("balance") ? user.get("balance").getAsBigDecimal() : BigDecimal.ZERO;
    }

    /** Moves the user's balance by the amount (an income when positive, a payment when negative) and writes its bill line. */
    static void changeBalance(ServerState state, JsonObject user, BigDecimal amount, String what) {
        user.addProperty("balance", balance(user).add(amount));
        JsonObject bill = new JsonObject();
        bill.addProperty("user_id", intOf(user, "client_user_id"));
        bill.addProperty("type", amount.signum() < 0 ? "支出" : "收入");
        bill.addProperty("price", (amount.signum() < 0 ? "-" : "+") + amount.abs().setScale(2, RoundingMode.HALF_UP).toPlainString());
        bill.addProperty("change_time", System.currentTimeMillis() / 1000);
        bill.addProperty("status", what);
        state.insert("bills", "bill_id", bill);
    }

    private JsonObject wallet(ApiCall call) {
        JsonObject data = new JsonObject();
        data.addProperty("balance", balance(call.user()));
        return ApiCall.ok("获取成功", data);
    }

    /** The caller's bill, newest first. */
    private JsonObject bill(ApiCall call) {
        int uid = intOf(call.user(), "client_user_id");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject bill : state.table("bills")) {
            if (intOf(bill, "user_id") == uid) {
                items.add(bill);
            }
        }
        items.sort(new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("change_time").getAsLong(), a.get("change_time").getAsLong());
            }
        });
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject bill : call.page(items)) {
            JsonObject item = bill.deepCopy();
            item.remove("user_id");
            page.add(item);
        }
        return ApiCall.list(page, 8);
    }

    /**
     * A withdrawal to an Alipay account (withdraw_name 1) for a verified user with the right pay
     * password (code 2 when wrong): lowers the balance and records the withdrawal and its bill
     * line; paying it out is done off-line.
     */
    private JsonObject withdraw(ApiCall call) {
        JsonObject user = call.user();
        if (intOf(user, "verify") != 1) {
            return ApiCall.fail("请先完成实名认证");
        }
        if (str(user, "pay_password").isEmpty()) {
            return ApiCall.fail("请先设置支付密码");
        }
        if (!str(user, "pay_password").equals(call.param("pwd"))) {
            return ApiCall.fail(2, "支付密码错误", "支付密码错误");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(call.param("money")).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (NumberFormatException e) {
            return ApiCall.fail("请输入正确的金额");
        }
        if (money.signum() <= 0) {
            return ApiCall.fail("提现金额必须大于0");
        }
        if (money.compareTo(balance(user)) > 0) {
            return ApiCall.fail("余额不足");
        }
        changeBalance(state, user, money.negate(), "提现");
        long now = System.currentTimeMillis() / 1000;
        JsonObject withdrawal = new JsonObject();
        withdrawal.addProperty("user_id", intOf(user, "client_user_id"));
        withdrawal.addProperty("withdraw_name", call.param("withdraw_name"));
        withdrawal.addProperty("withdraw_card", call.param("withdraw_card"));
        withdrawal.addProperty("realname", call.param("realname"));
        withdrawal.addProperty("money", money);
        withdrawal.addProperty("add_time", now);
        state.insert("withdrawals", "withdraw_id", withdrawal);
        return ApiCall.ok("提现申请已提交", null);
    }
}
