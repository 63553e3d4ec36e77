package com.quaritix.server;

import com.google.gson.JsonObject;

import static com.quaritix.server.ServerState.intOf;
import static com.quaritix.server.ServerState.str;

/**
 * Part of the stand-in for the app's API server: publishing goods (store_made_goods), as
 * ReleaseWorksActivity sends a work and the developer screen sends its test goods. The new goods
 * belongs to the caller and is on sale at once.
 */
class ReleaseGoodsApi {

    private final ServerState state;

    ReleaseGoodsApi(ApiServer server) {
        state = server.state;
        server.on("store_made_goods", this::releaseGoods);
    }

    private JsonObject releaseGoods(ApiCall call) {
        JsonObject user = call.user();
        if (call.param("goods_name").isEmpty() || call.param("goods_cover").isEmpty()) {
            return ApiCall.fail("参数错误");
        }
        JsonObject goods = new JsonObject();
        goods.addProperty("suppliers_id", intOf(user, "client_user_id"));
        for (String field : new String[]{"goods_name", "goods_cover", "original_img", "cat_name_path",
                "marks", "goods_content", "suppliers_ids", "commission"}) {
            goods.addProperty(field, call.param(field));
        }
        for (String field : new String[]{"cate_id", "from_type", "is_reason", "is_mount", "original", "store_count"}) {
            goods.addProperty(field, call.intParam(field, 0));
        }
        goods.addProperty("spec_length", call.param("spec_length"));
        goods.addProperty("spec_width", call.param("spec_width"));
        goods.addProperty("shop_price", Double.parseDouble(call.param("shop_price").isEmpty() ? "0" : call.param("shop_price")));
        goods.addProperty("shipping_price", Double.parseDouble(call.param("freight").isEmpty() ? "0" : call.param("freight")));
        goods.addProperty("is_on_sale", 1);
        goods.addProperty("is_only_show", 0);
        goods.addProperty("deal_count", 0);
        goods.addProperty("nfc_count", 0);
        goods.addProperty("add_time", System.currentTimeMillis() / 1000);
        state.insert("goods", "goods_id", goods);
        JsonObject data = new JsonObject();
        data.addProperty("goods_id", String.valueOf(intOf(goods, "goods_id")));
        data.addProperty("goods_cover", state.url(str(goods, "goods_cover")));
        return ApiCall.ok("发布成功", data);
    }
}
