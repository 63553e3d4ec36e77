/*
 * Registers the cart, order and payment tags, and keeps all of their records in ServerState
 * tables. checkout marks the caller's cart lines with checked_out. cart_made_order reads only
 * those marked lines for each shop it is named, then deletes them. payOrders, buyVip and
 * payRedpack change the state only for pay_type 1, and only after balanceRefusal passes. Every
 * other pay type returns thirdParty's data and leaves the record unpaid.
 */
package com.quaritix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.quaritix.server.ServerState.intOf;
import static com.quaritix.server.ServerState.str;

/**
 * Part of the stand-in for the app's API server: the cart, placing orders (from the cart or "buy
 * now"), paying them, VIP membership, note red envelopes and recharging the balance.
 * <p>
 * Orders are the table "orders", one record per seller: order_id, order_sn, user_id (the buyer),
 * suppliers_id, the address copied in (address_id, consignee, mobile, address), is_anonym,
 * user_note, goods_amount, shipping_price, total_amount (what is paid), pay_type, pay_status (0
 * unpaid, 1 paid), order_status (AppHelper.getOrderStatusText: 1 awaiting payment, 2 awaiting
 * shipment, 3 shipped, 4 done, 11 closed), add_time, pay_time, rebate_amount, recommend_id. Their
 * goods lines are the table "order_goods": rec_id, order_id, goods_id, goods_name, goods_cover,
 * goods_attr, goods_price, goods_number, cate_id, order_status.
 * <p>
 * A balance payment is done here: the pay password checked (code 2 when wrong), the balance
 * lowered, a bill line written, the order paid. Alipay and WeChat are payment services: here
 * their order info is made from the order, which stays unpaid (nothing reports a payment back).
 */
class CartPayApi {

    /** The WeChat app id the app registers (CartConfrimOrderActivity, BuyingMembersActivity). */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private final ServerState state;

    CartPayApi(ApiServer server) {
        state = server.state;
        server.on("cart_add", this::addToCart);
        server.on("cart_modify_goods_num", this::setCartNumber);
        server.on("cart_del", this::deleteFromCart);
        server.on("cart_checkout", this::checkout);
        server.on("store_get_address", this::defaultAddress);
        server.on("cart_made_order", this::cartOrders);
        server.on("store_made_order", this::buyNowOrder);
        server.on("pay_gateway", this::payOrders);
        server.on("vip_choices", this::vipChoices);
        server.on("buy_vip", this::buyVip);
        server.on("user_made_redpack", this::redpackOrder);
        server.on("tool_pay_redpack_order", this::payRedpack);
        server.on("user_made_recharge", this::rechargeOrder);
        server.on("tool_pay_recharge_order", this::payRecharge);
    }

    private JsonObject cartLine(int uid, int goodsId) {
        for (JsonObject line : state.table("carts")) {
            if (intOf(line, "user_id") == uid && intOf(line, "goods_id") == goodsId) {
                return line;
            }
        }
        return null;
    }

    /** Why this user cannot buy the goods, or null. */
    private static String notBuyable(JsonObject goods, int uid) {
        if (goods == null || intOf(goods, "is_delete") == 1 || intOf(goods, "is_on_sale") != 1) {
            return "此商品已下架！";
        }
        if (intOf(goods, "is_only_show") == 1) {
            return "该作品仅供展示";
        }
        if (intOf(goods, "suppliers_id") == uid) {
            return "无法购买自己的作品";
        }
        if (intOf(goods, "store_count") <= 0 || goods.has("locking") && intOf(goods, "locking") == 0) {
            return "商品库存不足";
        }
        return null;
    }

    private JsonObject addToCart(ApiCall call) {
        int uid = intOf(call.user(), "client_user_id");
        JsonObject goods = state.find("goods", "goods_id", call.intParam("goods_id", 0));
        String error = notBuyable(goods, uid);
        if (error != null) {
            return ApiCall.fail(error);
        }
        int number = Math.max(1, call.intParam("goods_number", 1));
        JsonObject line = cartLine(uid, intOf(goods, "goods_id"));
        int total = number + (line == null ? 0 : intOf(line, "goods_number"));
        if (total > intOf(goods, "store_count")) {
            return ApiCall.fail(line == null ? "商品库存不足" : "购物车中已有该商品，库存不足");
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("user_id", uid);
            line.addProperty("goods_id", intOf(goods, "goods_id"));
            state.table("carts").add(line);
        }
        line.addProperty("goods_number", total);
        line.addProperty("rebate_amount", call.param("rebate_amount"));
        return ApiCall.ok("加入购物车成功", null);
    }

    private JsonObject setCartNumber(ApiCall call) {
        int uid = intOf(call.user(), "client_user_id");
        JsonObject line = cartLine(uid, call.intParam("goods_id", 0));
        JsonObject goods = state.find("goods", "goods_id", call.intParam("goods_id", 0));
        if (line == null || goods == null) {
            return ApiCall.fail("购物车中没有该商品");
        }
        int number = call.intParam("goods_number", 0);
        if (number < 1) {
            return ApiCall.fail("数量不能小于1");
        }
        if (number > intOf(goods, "store_count")) {
            return ApiCall.fail("库存不足，无法添加");
        }
        line.addProperty("goods_number", number);
        return ApiCall.ok("修改成功", null);
    }

    private JsonObject deleteFromCart(ApiCall call) {
        int uid = intOf(call.user(), "client_user_id");
        Set<Integer> ids = idSet(call.param("goods_ids"));
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject line : state.table("carts")) {
            if (intOf(line, "user_id") == uid && ids.contains(intOf(line, "goods_id"))) {
                lines.add(line);
            }
        }
        if (lines.isEmpty()) {
            return ApiCall.fail("购物车中没有这些商品");
        }
        state.table("carts").removeAll(lines);
        return ApiCall.ok("删除成功", null);
    }

    /**
     * The chosen cart goods by shop, each shop with its info row (postage, anonymity, note) and the
     * amount to pay; the choice is kept on the cart lines for cart_made_order, which names only
     * the shops.
     */
    private JsonObject checkout(ApiCall call) {
        int uid = intOf(call.user(), "client_user_id");
        Set<Integer> ids = idSet(call.param("goods_ids"));
        List<JsonObject> shops = StoreApi.cartShops(state, uid, ids);
        if (shops.isEmpty()) {
            return ApiCall.fail("请选择要结算的商品");
        }
        for (JsonObject line : state.table("carts")) {
            if (intOf(line, "user_id") == uid) {
                line.addProperty("checked_out", ids.contains(intOf(line, "goods_id")) ? 1 : 0);
            }
        }
        BigDecimal amount = BigDecimal.ZERO;
        JsonArray detail = new JsonArray();
        for (JsonObject shop : shops) {
            BigDecimal freight = BigDecimal.ZERO;
            int fromType = 1;
            for (JsonElement element : shop.getAsJsonArray("goods")) {
                JsonObject item = element.getAsJsonObject();
                String error = notBuyable(state.find("goods", "goods_id", intOf(item, "goods_id")), uid);
                if (error != null) {
                    return ApiCall.fail(str(item, "goods_name") + ": " + error);
                }
                amount = amount.add(money(item, "shop_price").multiply(BigDecimal.valueOf(intOf(item, "goods_number"))));
                if (intOf(item, "from_type") != 1) {
                    fromType = 2;
                    freight = freight.add(money(item, "shipping_price"));
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("from_type", fromType);
            info.addProperty("shipping_price", freight);
            info.addProperty("is_anonym", 0);
            info.addProperty("user_note", "");
            JsonObject entry = new JsonObject();
            entry.add("goods", shop.getAsJsonArray("goods"));
            entry.add("info", info);
            detail.add(entry);
        }
        JsonObject data = new JsonObject();
        data.addProperty("acture_amount", amount);
        data.add("detail", detail);
        return ApiCall.ok("获取成功", data);
    }

    /** The caller's default address (ReceivingAddressEntity.DataBean), data null when none. */
    private JsonObject defaultAddress(ApiCall call) {
        int uid = intOf(call.user(), "client_user_id");
        for (JsonObject address : state.table("addresses")) {
            if (intOf(address, "user_id") == uid && intOf(address, "is_one") == 1) {
                JsonObject data = address.deepCopy();
                data.remove("user_id");
                return ApiCall.ok("获取成功", data);
            }
        }
        return ApiCall.ok("暂无默认地址", null);
    }

    private JsonObject address(int uid, int addressId) {
        JsonObject address = state.find("addresses", "address_id", addressId);
        return address == null || intOf(address, "user_id") != uid ? null : address;
    }

    /** One order per shop named in supplier, of the goods checked out from the cart. */
    private JsonObject cartOrders(ApiCall call) {
        int uid = intOf(call.user(), "client_user_id");
        JsonObject address = address(uid, call.intParam("address", 0));
        if (address == null) {
            return ApiCall.fail("请选择一个收货地址");
        }
        JsonArray suppliers;
        try {
            suppliers = new JsonParser().parse(call.param("supplier")).getAsJsonArray();
        } catch (RuntimeException e) {
            return ApiCall.fail("下单参数错误");
        }
        List<List<JsonObject>> linesByShop = new ArrayList<>();
        for (JsonElement element : suppliers) {
            int supplierId = intOf(element.getAsJsonObject(), "supplier_id");
            List<JsonObject> lines = new ArrayList<>();
            for (JsonObject line : state.table("carts")) {
                JsonObject goods = state.find("goods", "goods_id", intOf(line, "goods_id"));
                if (intOf(line, "user_id") == uid && intOf(line, "checked_out") == 1 && goods != null
                        && intOf(goods, "suppliers_id") == supplierId) {
                    String error = notBuyable(goods, uid);
                    if (error != null || intOf(line, "goods_number") > intOf(goods, "store_count")) {
                        return ApiCall.fail(str(goods, "goods_name") + ": " + (error != null ? error : "商品库存不足"));
                    }
                    lines.add(line);
                }
            }
            if (lines.isEmpty()) {
                return ApiCall.fail("购物车中没有该店铺的商品");
            }
            linesByShop.add(lines);
        }
        if (linesByShop.isEmpty()) {
            return ApiCall.fail("请选择要结算的商品");
        }
        JsonArray orders = new JsonArray();
        for (int i = 0; i < linesByShop.size(); i++) {
            JsonObject shop = suppliers.get(i).getAsJsonObject();
            JsonObject order = newOrder(uid, intOf(shop, "supplier_id"), address, call.intParam("pay_type", 0),
                    intOf(shop, "is_anonym"), str(shop, "user_note"));
            for (JsonObject line : linesByShop.get(i)) {
                JsonObject goods = state.find("goods", "goods_id", intOf(line, "goods_id"));
                addLine(order, goods, money(goods, "shop_price"), intOf(line, "goods_number"));
                order.addProperty("rebate_amount", str(line, "rebate_amount"));
            }
            state.table("carts").removeAll(linesByShop.get(i));
            JsonObject item = new JsonObject();
            item.addProperty("order_id", String.valueOf(intOf(order, "order_id")));
            orders.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("orders", orders);
        return ApiCall.ok("下单成功", data);
    }

    /** "Buy now": one order of goods_num of one goods, at the goods' own price. */
    private JsonObject buyNowOrder(ApiCall call) {
        int uid = intOf(call.user(), "client_user_id");
        JsonObject goods = state.find("goods", "goods_id", call.intParam("goods_id", 0));
        String error = notBuyable(goods, uid);
        if (error != null) {
            return ApiCall.fail(error);
        }
        int number = call.intParam("goods_num", 0);
        if (number < 1 || number > intOf(goods, "store_count")) {
            return ApiCall.fail("商品库存不足");
        }
        JsonObject address = address(uid, call.intParam("address", 0));
        if (address == null) {
            return ApiCall.fail("请选择一个收货地址");
        }
        BigDecimal price = intOf(goods, "deal_count") > 0 && goods.has("newprice") ? money(goods, "newprice")
                : money(goods, "shop_price");
        JsonObject order = newOrder(uid, intOf(goods, "suppliers_id"), address, call.intParam("pay_type", 0),
                call.intParam("is_anonym", 0), call.param("user_note"));
        addLine(order, goods, price, number);
        // the app sends shipping_price 0 but shows the total as goods_num x price + the goods' freight
        order.addProperty("shipping_price", money(goods, "shipping_price"));
        order.addProperty("total_amount", money(order, "goods_amount").add(money(goods, "shipping_price")));
        order.addProperty("rebate_amount", call.param("rebate_amount"));
        order.addProperty("recommend_id", call.param("recommend_id"));
        order.addProperty("buy_entry", call.intParam("buy_entry", 0));
        JsonObject data = new JsonObject();
        data.addProperty("order_id", String.valueOf(intOf(order, "order_id")));
        return ApiCall.ok("下单成功", data);
    }

    private JsonObject newOrder(int uid, int supplierId, JsonObject address, int payType, int anonym, String note) {
        JsonObject order = new JsonObject();
        order.addProperty("order_sn", orderSn());
        order.addProperty("user_id", uid);
        order.addProperty("suppliers_id", supplierId);
        for (String field : new String[]{"address_id", "consignee", "mobile", "address"}) {
            order.add(field, address.get(field));
        }
        order.addProperty("is_anonym", anonym);
        order.addProperty("user_note", note);
        order.addProperty("goods_amount", BigDecimal.ZERO);
        order.addProperty("shipping_price", BigDecimal.ZERO);
        order.addProperty("total_amount", BigDecimal.ZERO);
        order.addProperty("pay_type", payType);
        order.addProperty("pay_status", 0);
        order.addProperty("order_status", 1);
        order.addProperty("add_time", System.currentTimeMillis() / 1000);
        order.addProperty("pay_time", 0);
        return state.insert("orders", "order_id", order);
    }

    /** Adds the goods line; freight paid on delivery (from_type other than 1) is not in the total. */
    private void addLine(JsonObject order, JsonObject goods, BigDecimal price, int number) {
        JsonObject line = new JsonObject();
        line.addProperty("order_id", intOf(order, "order_id"));
        line.addProperty("goods_id", intOf(goods, "goods_id"));
        line.addProperty("goods_name", str(goods, "goods_name"));
        line.addProperty("goods_cover", str(goods, "goods_cover"));
        line.addProperty("goods_attr", StoreApi.goodsAttr(goods));
        line.addProperty("goods_price", price);
        line.addProperty("goods_number", number);
        line.addProperty("cate_id", GoodsApi.artCategory(goods));
        line.addProperty("order_status", 1);
        state.insert("order_goods", "rec_id", line);
        BigDecimal amount = money(order, "goods_amount").add(price.multiply(BigDecimal.valueOf(number)));
        order.addProperty("goods_amount", amount);
        order.addProperty("total_amount", amount);
        if (intOf(goods, "from_type") != 1) {
            order.addProperty("shipping_price", money(order, "shipping_price").add(money(goods, "shipping_price")));
        }
    }

    /**
     * Pays the caller's unpaid orders in order_ids: pay_type 1 from the balance (pwd checked), 2
     * Alipay's order info, 3 WeChat's pay request; the last two leave them unpaid.
     */
    private JsonObject payOrders(ApiCall call) {
        JsonObject user = call.user();
        List<JsonObject> orders = new ArrayList<>();
        BigDecimal amount = BigDecimal.ZERO;
        for (int orderId : idSet(call.param("order_ids"))) {
            JsonObject order = state.find("orders", "order_id", orderId);
            if (order == null || intOf(order, "user_id") != intOf(user, "client_user_id")) {
                return ApiCall.fail("订单不存在");
            }
            if (intOf(order, "order_status") != 1) {
                return ApiCall.fail("订单" + str(order, "order_sn") + "不是待付款订单");
            }
            orders.add(order);
            amount = amount.add(money(order, "total_amount"));
        }
        if (orders.isEmpty()) {
            return ApiCall.fail("订单不存在");
        }
        String subject = orders.size() == 1 ? "订单" + str(orders.get(0), "order_sn") : orders.size() + "个订单";
        int payType = call.intParam("pay_type", 0);
        if (payType != 1) {
            return thirdParty(payType, str(orders.get(0), "order_sn"), String.valueOf(intOf(orders.get(0), "order_id")),
                    amount, subject);
        }
        JsonObject refused = balanceRefusal(user, call.param("pwd"), amount);
        if (refused != null) {
            return refused;
        }
        for (JsonObject order : orders) {
            for (JsonObject line : lines(order)) {
                JsonObject goods = state.find("goods", "goods_id", intOf(line, "goods_id"));
                if (goods == null || intOf(goods, "store_count") < intOf(line, "goods_number")) {
                    return ApiCall.fail(str(line, "goods_name") + ": 商品库存不足");
                }
            }
        }
        ShopApi.changeBalance(state, user, amount.negate(), "购买作品");
        long now = System.currentTimeMillis() / 1000;
        for (JsonObject order : orders) {
            order.addProperty("pay_type", 1);
            order.addProperty("pay_status", 1);
            order.addProperty("order_status", 2);
            order.addProperty("pay_time", now);
            for (JsonObject line : lines(order)) {
                line.addProperty("order_status", 2);
                JsonObject goods = state.find("goods", "goods_id", intOf(line, "goods_id"));
                goods.addProperty("store_count", intOf(goods, "store_count") - intOf(line, "goods_number"));
                goods.addProperty("deal_count", intOf(goods, "deal_count") + intOf(line, "goods_number"));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("acture_amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        return ApiCall.ok("支付成功", data);
    }

    private List<JsonObject> lines(JsonObject order) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject line : state.table("order_goods")) {
            if (intOf(line, "order_id") == intOf(order, "order_id")) {
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * Pays the amount from the user's balance after checking the pay password, and writes the
     * bill line; the refusal to answer, or null when paid.
     */
    private JsonObject payFromBalance(JsonObject user, String pwd, BigDecimal amount, String what) {
        JsonObject refused = balanceRefusal(user, pwd, amount);
        if (refused == null) {
            ShopApi.changeBalance(state, user, amount.negate(), what);
        }
        return refused;
    }

    /** Why the balance cannot pay the amount with this pay password (code 2 when wrong), or null. */
    private static JsonObject balanceRefusal(JsonObject user, String pwd, BigDecimal amount) {
        if (str(user, "pay_password").isEmpty()) {
            return ApiCall.fail("请先设置支付密码");
        }
        if (!str(user, "pay_password").equals(pwd)) {
            return ApiCall.fail(2, "支付密码错误", "支付密码错误");
        }
        if (amount.compareTo(ShopApi.balance(user)) > 0) {
            return ApiCall.fail("余额不足");
        }
        return null;
    }

    /**
     * Alipay (2): the order info string the Alipay app is given; WeChat (3): the pay request the
     * WeChat app is given. Neither pays anything here.
     */
    private JsonObject thirdParty(int payType, String sn, String orderId, BigDecimal amount, String subject) {
        String total = amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
        JsonObject data = new JsonObject();
        if (payType == 2) {
            // Alipay's app payment expects a signed order string that carries the merchant app_id,
            // the method and the trade details. This one holds only the trade number, the amount
            // and the subject.
            data.addProperty("alipay", "out_trade_no=" + sn + "&total_amount=" + total + "&subject=" + subject);
        } else if (payType == 3) {
            JsonObject request = new JsonObject();
            request.addProperty("appid", WECHAT_APP_ID);
            // To start a payment, WeChat Pay needs the merchant's partner id and a signature over
            // these fields, and it needs a prepay id that came from its own unified order. Here
            // the partner id and the signature are empty and the prepay id is random, so the
            // request names no order that WeChat knows.
            request.addProperty("partnerid", "");
            request.addProperty("prepayid", "wx" + state.randomHex(14));
            request.addProperty("packagestr", "Sign=WXPay");
            request.addProperty("noncestr", state.randomHex(16));
            request.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            request.addProperty("sign", "");
            request.addProperty("order_id", orderId);
            request.addProperty("acture_amount", total);
            data.add("app_response", request);
        } else {
            return ApiCall.fail("请选择支付方式");
        }
        return ApiCall.ok("下单成功", data);
    }

    private JsonObject vipChoices(ApiCall call) {
        call.user();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject choice : state.table("vip_choices")) {
            JsonObject item = choice.deepCopy();
            item.remove("days");
            items.add(item);
        }
        return ApiCall.list(items, 8);
    }

    /** A membership of the chosen kind: from the balance at once, else the payment service's order. */
    private JsonObject buyVip(ApiCall call) {
        JsonObject user = call.user();
        JsonObject choice = state.find("vip_choices", "id", call.intParam("vip_id", 0));
        if (choice == null) {
            return ApiCall.fail("请选择所需购买的VIP类型");
        }
        BigDecimal price = money(choice, "price");
        JsonObject order = new JsonObject();
        order.addProperty("order_sn", orderSn());
        order.addProperty("user_id", intOf(user, "client_user_id"));
        order.addProperty("vip_id", intOf(choice, "id"));
        order.addProperty("price", price);
        order.addProperty("pay_status", 0);
        int payType = call.intParam("pay_type", 0);
        if (payType != 1) {
            state.insert("vip_orders", "vip_order_id", order);
            return thirdParty(payType, str(order, "order_sn"), str(order, "order_sn"), price, str(choice, "name"));
        }
        JsonObject refused = payFromBalance(user, call.param("password"), price, "开通会员");
        if (refused != null) {
            return refused;
        }
        long now = System.currentTimeMillis() / 1000;
        long from = Math.max(now, user.has("vip_end_time") ? user.get("vip_end_time").getAsLong() : 0);
        user.addProperty("is_vip", 1);
        user.addProperty("vip_end_time", from + intOf(choice, "days") * 86400L);
        order.addProperty("pay_status", 1);
        state.insert("vip_orders", "vip_order_id", order);
        return ApiCall.ok("开通会员成功", null);
    }

    /** A red envelope order for the caller's own note: count envelopes of redpack each. */
    private JsonObject redpackOrder(ApiCall call) {
        JsonObject user = call.user();
        JsonObject note = state.find("notes", "note_id", call.intParam("note_id", 0));
        if (note == null || intOf(note, "client_user_id") != intOf(user, "client_user_id")) {
            return ApiCall.fail("笔记不存在");
        }
        BigDecimal total;
        try {
            total = new BigDecimal(call.param("share_total")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return ApiCall.fail("请输入红包总金额");
        }
        int count = call.intParam("redpack_number", 0);
        if (total.signum() <= 0 || count < 1) {
            return ApiCall.fail("红包金额或个数有误");
        }
        BigDecimal single = total.divide(BigDecimal.valueOf(count), 2, RoundingMode.DOWN);
        if (single.compareTo(new BigDecimal("0.01")) < 0) {
            return ApiCall.fail("单个红包金额不能小于0.01");
        }
        JsonObject order = new JsonObject();
        order.addProperty("redpack_order_sn", orderSn());
        order.addProperty("user_id", intOf(user, "client_user_id"));
        order.addProperty("note_id", intOf(note, "note_id"));
        order.addProperty("redpack", single);
        order.addProperty("redpack_number", count);
        order.addProperty("share_total", total);
        order.addProperty("pay_status", 0);
        state.insert("redpack_orders", "redpack_order_id", order);
        JsonObject data = new JsonObject();
        data.addProperty("redpack_order_sn", str(order, "redpack_order_sn"));
        return ApiCall.ok("订单创建成功", data);
    }

    /** Pays a red envelope order; paid from the balance, the note's envelopes are out for sharing. */
    private JsonObject payRedpack(ApiCall call) {
        JsonObject user = call.user();
        JsonObject order = bySn("redpack_orders", "redpack_order_sn", call.param("order_no"), user);
        if (order == null || intOf(order, "pay_status") != 0) {
            return ApiCall.fail("订单不存在或已支付");
        }
        BigDecimal total = money(order, "share_total");
        int payType = call.intParam("pay_type", 0);
        if (payType != 1) {
            return thirdParty(payType, str(order, "redpack_order_sn"), str(order, "redpack_order_sn"), total, "笔记分享红包");
        }
        JsonObject refused = payFromBalance(user, call.param("pwd"), total, "分享红包");
        if (refused != null) {
            return refused;
        }
        order.addProperty("pay_status", 1);
        JsonObject note = state.find("notes", "note_id", intOf(order, "note_id"));
        note.addProperty("is_share_money", 1);
        note.add("redpack", order.get("redpack"));
        note.add("redpack_number", order.get("redpack_number"));
        note.add("redpack_claimed_by", new JsonArray());
        return ApiCall.ok("支付成功", null);
    }

    private JsonObject rechargeOrder(ApiCall call) {
        JsonObject user = call.user();
        BigDecimal price;
        try {
            price = new BigDecimal(call.param("recharge_price")).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return ApiCall.fail("请输入充值金额");
        }
        if (price.signum() <= 0) {
            return ApiCall.fail("充值金额不能小于0");
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_sn", orderSn());
        order.addProperty("user_id", intOf(user, "client_user_id"));
        order.addProperty("recharge_price", price);
        order.addProperty("pay_status", 0);
        state.insert("recharges", "recharge_id", order);
        JsonObject data = new JsonObject();
        data.addProperty("order_sn", str(order, "order_sn"));
        return ApiCall.ok("订单创建成功", data);
    }

    /** A recharge is paid by Alipay or WeChat only: their order, which stays unpaid here. */
    private JsonObject payRecharge(ApiCall call) {
        JsonObject user = call.user();
        JsonObject order = bySn("recharges", "order_sn", call.param("order_no"), user);
        if (order == null || intOf(order, "pay_status") != 0) {
            return ApiCall.fail("订单不存在或已支付");
        }
        return thirdParty(call.intParam("pay_type", 0), str(order, "order_sn"), str(order, "order_sn"),
                money(order, "recharge_price"), "余额充值");
    }

    private JsonObject bySn(String table, String field, String sn, JsonObject user) {
        for (JsonObject order : state.table(table)) {
            if (str(order, field).equals(sn) && intOf(order, "user_id") == intOf(user, "client_user_id")) {
                return order;
            }
        }
        return null;
    }

    private String orderSn() {
        return new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + state.randomDigits(6);
    }

    private static BigDecimal money(JsonObject record, String field) {
        String value = str(record, field);
        return value.isEmpty() ? BigDecimal.ZERO : new BigDecimal(value);
    }

    private static Set<Integer> idSet(String csv) {
        Set<Integer> ids = new HashSet<>();
        for (String id : csv.split(",")) {
            try {
                ids.add(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                // an empty or malformed id names nothing
            }
        }
        return ids;
    }
}
