package com.quaritix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.quaritix.server.ServerState.contains;
import static com.quaritix.server.ServerState.ids;
import static com.quaritix.server.ServerState.intOf;
import static com.quaritix.server.ServerState.str;

/**
 * Part of the stand-in for the app's API server: the market (banners, goods lists), the user's
 * shop categories and the cart.
 */
class StoreApi {

    private final ServerState state;

    StoreApi(ApiServer server) {
        state = server.state;
        server.on("user_screen_type", this::shopCategories);
        server.on("store_advertise", this::banners);
        server.on("store_latest_release", this::latestGoods);
        server.on("store_max_praise", this::mostPraisedGoods);
        server.on("cart_info", this::cart);
    }

    /** The caller's own shop categories; code 5 when there are none. */
    private JsonObject shopCategories(ApiCall call) {
        int uid = intOf(call.user(), "client_user_id");
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject category : state.table("categories")) {
            if (intOf(category, "user_id") == uid) {
                JsonObject item = new JsonObject();
                item.addProperty("cate_id", intOf(category, "cate_id"));
                item.addProperty("cate_name", str(category, "cate_name"));
                items.add(item);
            }
        }
        return ApiCall.list(call.page(items), 5);
    }

    private JsonObject banners(ApiCall call) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject banner : state.table("banners")) {
            JsonObject item = banner.deepCopy();
            item.addProperty("cover", state.url(str(banner, "cover")));
            items.add(item);
        }
        return ApiCall.list(items, 5);
    }

    private JsonObject latestGoods(ApiCall call) {
        return goodsList(call, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("add_time").getAsLong(), a.get("add_time").getAsLong());
            }
        });
    }

    private JsonObject mostPraisedGoods(ApiCall call) {
        return goodsList(call, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(ids(b, "praised_by").size(), ids(a, "praised_by").size());
            }
        });
    }

    /** The goods on sale in this order, one page of them, as the market's goods items. */
    private JsonObject goodsList(ApiCall call, Comparator<JsonObject> order) {
        JsonObject viewer = call.viewer();
        List<JsonObject> onSale = new ArrayList<>();
        for (JsonObject goods : state.table("goods")) {
            if (intOf(goods, "is_on_sale") == 1) {
                onSale.add(goods);
            }
        }
        onSale.sort(order);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject goods : call.page(onSale)) {
            items.add(goodsItem(state, goods, viewer));
        }
        return ApiCall.list(items, 8);
    }

    /** A goods record as the lists show it (MarketMaxEntity.DataBean), seen by viewer (may be null). */
    static JsonObject goodsItem(ServerState state, JsonObject goods, JsonObject viewer) {
        JsonObject item = new JsonObject();
        for (String field : new String[]{"goods_id", "goods_name", "shop_price", "cosize", "cat_name_path",
                "vintage", "spec_length", "spec_width", "is_only_show", "deal_count", "nfc_count"}) {
            item.add(field, goods.get(field));
        }
        item.addProperty("goods_cover", state.url(str(goods, "goods_cover")));
        JsonArray praisedBy = ids(goods, "praised_by");
        item.addProperty("praise_count", praisedBy.size());
        item.addProperty("is_praise", viewer != null && contains(praisedBy, intOf(viewer, "client_user_id")) ? 1 : 0);
        return item;
    }

    /** The caller's cart lines grouped by the goods' supplier. */
    private JsonObject cart(ApiCall call) {
        return ApiCall.list(cartShops(state, intOf(call.user(), "client_user_id"), null), 8);
    }

    /** The user's cart lines of these goods (all when null), grouped by the goods' supplier. */
    static List<JsonObject> cartShops(ServerState state, int uid, Set<Integer> goodsIds) {
        Map<Integer, JsonObject> shops = new LinkedHashMap<>();
        for (JsonObject line : state.table("carts")) {
            JsonObject goods = state.find("goods", "goods_id", intOf(line, "goods_id"));
            if (intOf(line, "user_id") != uid || goods == null
                    || goodsIds != null && !goodsIds.contains(intOf(goods, "goods_id"))) {
                continue;
            }
            int supplierId = intOf(goods, "suppliers_id");
            JsonObject supplier = state.find("users", "client_user_id", supplierId);
            JsonObject shop = shops.get(supplierId);
            if (shop == null) {
                shop = new JsonObject();
                shop.addProperty("suppliers_id", supplierId);
                shop.addProperty("suppliers_nickname", str(supplier, "nickname"));
                shop.addProperty("suppliers_user_type", intOf(supplier, "user_type"));
                shop.add("goods", new JsonArray());
                shops.put(supplierId, shop);
            }
            JsonObject item = new JsonObject();
            for (String field : new String[]{"goods_id", "goods_name", "shop_price", "store_count",
                    "shipping_price", "from_type", "is_reason", "suppliers_id"}) {
                item.add(field, goods.get(field));
            }
            item.addProperty("cate_id", GoodsApi.artCategory(goods));
            item.addProperty("goods_cover", state.url(str(goods, "goods_cover")));
            item.addProperty("goods_attr", goodsAttr(goods));
            item.addProperty("goods_number", intOf(line, "goods_number"));
            item.addProperty("is_anonym", intOf(line, "is_anonym"));
            item.addProperty("user_note", str(line, "user_note"));
            item.addProperty("suppliers_nickname", str(supplier, "nickname"));
            item.addProperty("suppliers_user_type", intOf(supplier, "user_type"));
            shop.getAsJsonArray("goods").add(item);
        }
        return new ArrayList<>(shops.values());
    }

    /** "W x L cm / vintage / category" as the app writes it elsewhere; derivatives only the category. */
    static String goodsAttr(JsonObject goods) {
        String category = str(goods, "cat_name_path");
        if (category.equals("衍生品")) {
            return category;
        }
        return intOf(goods, "spec_width") + "x" + intOf(goods, "spec_length") + "cm / " + str(goods, "vintage") + " / " + category;
    }
}
