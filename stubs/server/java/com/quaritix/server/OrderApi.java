package com.quaritix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.quaritix.server.ServerState.intOf;
import static com.quaritix.server.ServerState.str;

/**
 * Part of the stand-in for the app's API server: orders after checkout, as buyer and seller see
 * them (lists by state, detail, cancel, delete, receipt, review, shipping, gift transfer, price
 * change) and their returns. Orders and their goods lines are the tables "orders" and
 * "order_goods" that checkout makes (see {@link CartPayApi}); here an order may also carry
 * is_send_to_friend (a gift the seller may transfer unpaid), a cancelled one has pay_status 2, a
 * shipped line is_shipping (1 courier, 2 none), shipping_name, shipping_code, wuliu_sn,
 * shipping_time, a received one receive_time, a reviewed one is_promotion 1, and del_buyer / del_seller hide a record from that side's lists.
 * Returns are the table "returns": return_id, rec_id, refund_status (AppHelper.getRefundStatusText),
 * refund_type (1 money only, 2 goods and money), refund_money, reason, refund_mark, refund_time,
 * the buyer's shipment back and the seller's receive_time.
 */
class OrderApi {

    private static final String WRONG_PAY_PASSWORD = "支付密码错误";

    private final ServerState state;

    OrderApi(ApiServer server) {
        state = server.state;
        server.on("user_mybuy", call -> orderList(call, true));
        server.on("user_mysale", call -> orderList(call, false));
        server.on("after_sale", this::afterSales);
        server.on("store_order_detail", this::orderDetail);
        server.on("store_cancel_order", this::cancelOrder);
        server.on("store_del_order", this::deleteRecord);
        server.on("store_confirm_goods", this::confirmReceipt);
        server.on("store_made_goods_content", this::review);
        server.on("discover_wuliu", this::couriers);
        server.on("store_wuliu_traces", this::shipmentTraces);
        server.on("store_send_goods", this::ship);
        server.on("store_transfer_ownership", this::transfer);
        server.on("store_update_goods_price", this::changePrice);
        server.on("store_salesreturn", this::applyReturn);
        server.on("store_return_detail", this::returnDetail);
        server.on("store_backout_return", call -> buyerMovesReturn(call, 1, 8));
        server.on("store_salesreturn_again", call -> buyerMovesReturn(call, 9, 3));
        server.on("user_send_address", this::shipBack);
        server.on("store_confirm_goods_sales", this::buyerConfirmsRefund);
        server.on("store_sales_return_agree", this::answerReturn);
        server.on("store_sales_refuse", this::refuseReturnedGoods);
        server.on("store_sales_confirm", this::sellerConfirmsReturn);
    }

    // ---- state --------------------------------------------------------------------------------

    private JsonObject order(int orderId) {
        return state.find("orders", "order_id", orderId);
    }

    private JsonObject orderOf(JsonObject line) {
        return order(intOf(line, "order_id"));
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

    private static int uid(JsonObject user) {
        return intOf(user, "client_user_id");
    }

    private static boolean isBuyer(JsonObject order, JsonObject user) {
        return intOf(order, "user_id") == uid(user);
    }

    private static boolean isSeller(JsonObject order, JsonObject user) {
        return intOf(order, "suppliers_id") == uid(user);
    }

    /** The state a line is listed under: 1 unpaid, 2 to ship, 3 shipped, 4 received, 11 closed. */
    private static int lineStatus(JsonObject line) {
        return intOf(line, "order_status");
    }

    /** Moves the line to the status, and its order too once all its lines are there. */
    private void setStatus(JsonObject line, int status) {
        line.addProperty("order_status", status);
        JsonObject order = orderOf(line);
        for (JsonObject each : lines(order)) {
            if (lineStatus(each) != status) {
                return;
            }
        }
        order.addProperty("order_status", status);
    }

    /** The line's return that is still running (not rejected, withdrawn or refunded), or null. */
    private JsonObject openReturn(JsonObject line) {
        for (JsonObject ret : state.table("returns")) {
            int status = intOf(ret, "refund_status");
            if (intOf(ret, "rec_id") == intOf(line, "rec_id") && status != 4 && status != 6 && status != 8) {
                return ret;
            }
        }
        return null;
    }

    private static double number(JsonObject record, String field) {
        return str(record, field).isEmpty() ? 0 : record.get(field).getAsDouble();
    }

    private static double lineAmount(JsonObject line) {
        return number(line, "goods_price") * intOf(line, "goods_number");
    }

    /** What the buyer paid for the line: the order's total, freight included, when the line is the whole order. */
    private double paidFor(JsonObject order, JsonObject line) {
        return lines(order).size() == 1 ? number(order, "total_amount") : lineAmount(line);
    }

    private JsonObject goodsOf(JsonObject line) {
        JsonObject goods = state.find("goods", "goods_id", intOf(line, "goods_id"));
        return goods == null ? new JsonObject() : goods;
    }

    private boolean payPasswordMatches(JsonObject user, String pwd) {
        String stored = str(user, "pay_password");
        return !stored.isEmpty() && stored.equals(pwd);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- replies ------------------------------------------------------------------------------

    /** A user as AllOrderBean.DataBean.UserBean reads it. */
    private JsonObject userBean(int userId) {
        JsonObject user = state.find("users", "client_user_id", userId);
        if (user == null) {
            return null;
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("client_user_id", userId);
        bean.addProperty("nickname", str(user, "nickname"));
        bean.addProperty("user_type", intOf(user, "user_type"));
        return bean;
    }

    /** The goods of a line as OrderBean.DataBean.GoodsBean reads it. */
    private JsonObject goodsBean(JsonObject line) {
        JsonObject goods = goodsOf(line);
        int category = intOf(line, "cate_id");
        JsonObject bean = new JsonObject();
        bean.addProperty("order_id", intOf(line, "order_id"));
        bean.addProperty("pay_status", intOf(orderOf(line), "pay_status"));
        bean.addProperty("cate_id", category);
        bean.addProperty("evalName", category == 4 ? "点评" : "题跋");
        bean.addProperty("from_type", line.has("from_type") ? intOf(line, "from_type") : intOf(goods, "from_type"));
        bean.addProperty("goods_attr", str(line, "goods_attr"));
        bean.addProperty("goods_cover", state.url(str(line, "goods_cover")));
        bean.addProperty("goods_id", intOf(line, "goods_id"));
        bean.addProperty("goods_name", str(line, "goods_name"));
        bean.addProperty("goods_number", intOf(line, "goods_number"));
        bean.addProperty("is_nfc", str(goods, "nfc_uuid").isEmpty() ? 0 : 1);
        bean.addProperty("shop_price", number(line, "goods_price"));
        return bean;
    }

    private static JsonObject wuliu(JsonObject shipped) {
        JsonObject wuliu = new JsonObject();
        wuliu.addProperty("shipping_code", str(shipped, "shipping_code"));
        wuliu.addProperty("shipping_name", str(shipped, "shipping_name"));
        wuliu.addProperty("wuliu_sn", str(shipped, "wuliu_sn"));
        return wuliu;
    }

    /** One line of the lists by state (AllOrderBean.DataBean); other = the user on the other side. */
    private JsonObject lineItem(JsonObject line, int other) {
        JsonObject order = orderOf(line);
        JsonObject item = goodsBean(line);
        item.addProperty("rec_id", intOf(line, "rec_id"));
        item.addProperty("is_promotion", intOf(line, "is_promotion"));
        item.addProperty("is_send_to_friend", intOf(order, "is_send_to_friend"));
        item.addProperty("supp_id", intOf(order, "suppliers_id"));
        item.addProperty("total_amount", paidFor(order, line));
        item.add("user", userBean(other));
        item.add("wuliu", wuliu(line));
        return item;
    }

    /** An unpaid or cancelled order with its goods (OrderBean.DataBean); shop = the other side. */
    private JsonObject orderItem(JsonObject order, int other) {
        JsonObject item = new JsonObject();
        item.addProperty("order_id", intOf(order, "order_id"));
        item.addProperty("pay_status", intOf(order, "pay_status"));
        item.addProperty("total_amount", number(order, "total_amount"));
        item.addProperty("is_send_to_friend", intOf(order, "is_send_to_friend"));
        item.add("shop", userBean(other));
        JsonArray goods = new JsonArray();
        for (JsonObject line : lines(order)) {
            goods.add(goodsBean(line));
        }
        item.add("goods", goods);
        return item;
    }

    /** The order part of the details (OrderDetailEntity.DataBean.OrderBean). */
    private static JsonObject orderInfo(JsonObject order) {
        JsonObject info = new JsonObject();
        for (String field : new String[]{"order_sn", "pay_time", "consignee", "mobile"}) {
            info.add(field, order.get(field));
        }
        info.add("create_time", order.get("add_time"));
        info.add("send_address", order.get("address"));
        return info;
    }

    // ---- orders -------------------------------------------------------------------------------

    /**
     * user_mybuy / user_mysale: type 1 the unpaid and cancelled orders, 2..4 the paid goods lines
     * to ship, shipped and received (a line with a running return is in the after-sale list).
     */
    private JsonObject orderList(ApiCall call, boolean asBuyer) {
        JsonObject user = call.user();
        int type = call.intParam("type", 1);
        String hidden = asBuyer ? "del_buyer" : "del_seller";
        List<JsonObject> items = new ArrayList<>();
        if (type == 1) {
            for (JsonObject order : state.table("orders")) {
                if ((asBuyer ? isBuyer(order, user) : isSeller(order, user)) && intOf(order, "pay_status") != 1
                        && intOf(order, hidden) == 0) {
                    items.add(0, orderItem(order, intOf(order, asBuyer ? "suppliers_id" : "user_id")));
                }
            }
        } else {
            for (JsonObject line : state.table("order_goods")) {
                JsonObject order = orderOf(line);
                if ((asBuyer ? isBuyer(order, user) : isSeller(order, user)) && lineStatus(line) == type
                        && intOf(line, hidden) == 0 && openReturn(line) == null) {
                    items.add(0, lineItem(line, intOf(order, asBuyer ? "suppliers_id" : "user_id")));
                }
            }
        }
        return ApiCall.list(call.page(items), 5);
    }

    /** An order (type 1, order_id) or one goods line of it (rec_id), for its buyer or seller. */
    private JsonObject orderDetail(ApiCall call) {
        JsonObject user = call.user();
        JsonObject line = null;
        JsonObject order;
        if (call.intParam("type", 0) == 1) {
            order = order(call.intParam("order_id", 0));
        } else {
            line = state.find("order_goods", "rec_id", call.intParam("rec_id", 0));
            order = line == null ? null : orderOf(line);
        }
        if (order == null || !isBuyer(order, user) && !isSeller(order, user)) {
            return ApiCall.fail("订单不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("order_id", intOf(order, "order_id"));
        data.addProperty("pay_status", intOf(order, "pay_status"));
        data.addProperty("is_send_to_friend", intOf(order, "is_send_to_friend"));
        data.addProperty("user_note", str(order, "user_note"));
        data.addProperty("supp_id", intOf(order, "suppliers_id"));
        data.add("supp_user", userBean(intOf(order, "suppliers_id")));
        data.add("buy_user", userBean(intOf(order, "user_id")));
        data.add("order", orderInfo(order));
        JsonArray goods = new JsonArray();
        boolean allNfc = true;
        for (JsonObject each : lines(order)) {
            JsonObject bean = goodsBean(each);
            allNfc &= intOf(bean, "is_nfc") == 1;
            goods.add(bean);
        }
        data.add("goods", goods);
        if (line == null) {
            data.addProperty("total_amount", number(order, "total_amount"));
            data.addProperty("is_nfc", allNfc ? 1 : 0);
            data.addProperty("from_type", goods.size() == 0 ? 1 : intOf(goods.get(0).getAsJsonObject(), "from_type"));
        } else {
            JsonObject bean = goodsBean(line);
            data.add("normalGoods", bean);
            for (String field : new String[]{"cate_id", "evalName", "from_type", "goods_cover", "goods_id",
                    "goods_name", "is_nfc", "shop_price"}) {
                data.add(field, bean.get(field));
            }
            data.addProperty("rec_id", intOf(line, "rec_id"));
            data.addProperty("total_amount", paidFor(order, line));
            data.addProperty("is_promotion", intOf(line, "is_promotion"));
            data.addProperty("is_shipping", intOf(line, "is_shipping"));
            data.add("wuliu", wuliu(line));
        }
        return ApiCall.ok("获取成功", data);
    }

    /** Buyer or seller cancels an unpaid order; data.pay_status is then 2. */
    private JsonObject cancelOrder(ApiCall call) {
        JsonObject user = call.user();
        JsonObject order = order(call.intParam("order_id", 0));
        if (order == null || !isBuyer(order, user) && !isSeller(order, user)) {
            return ApiCall.fail("订单不存在");
        }
        if (intOf(order, "pay_status") != 0) {
            return ApiCall.fail(intOf(order, "pay_status") == 1 ? "订单已支付，无法取消" : "订单已取消");
        }
        order.addProperty("pay_status", 2);
        for (JsonObject line : lines(order)) {
            setStatus(line, 11);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pay_status", 2);
        return ApiCall.ok("订单已取消", data);
    }

    /**
     * Hides a record from one side (del_user 1 buyer, 2 seller): type 1 a cancelled order,
     * 2 a received goods line, 3 a finished return.
     */
    private JsonObject deleteRecord(ApiCall call) {
        JsonObject user = call.user();
        int id = call.intParam("id", 0);
        int type = call.intParam("type", 0);
        boolean asBuyer = call.intParam("del_user", 1) == 1;
        JsonObject record;
        JsonObject order;
        boolean deletable;
        if (type == 1) {
            record = order(id);
            order = record;
            deletable = record != null && intOf(record, "pay_status") == 2;
        } else if (type == 2) {
            record = state.find("order_goods", "rec_id", id);
            order = record == null ? null : orderOf(record);
            deletable = record != null && (lineStatus(record) == 4 || lineStatus(record) == 11);
        } else {
            record = state.find("returns", "return_id", id);
            JsonObject line = record == null ? null : state.find("order_goods", "rec_id", intOf(record, "rec_id"));
            order = line == null ? null : orderOf(line);
            int status = record == null ? 0 : intOf(record, "refund_status");
            deletable = status == 4 || status == 6 || status == 8;
        }
        if (order == null || !(asBuyer ? isBuyer(order, user) : isSeller(order, user))) {
            return ApiCall.fail("订单不存在");
        }
        if (!deletable) {
            return ApiCall.fail("该订单不能删除");
        }
        record.addProperty(asBuyer ? "del_buyer" : "del_seller", 1);
        return ApiCall.ok("删除成功", null);
    }

    /** The buyer confirms a shipped line with the pay password; it is received (4), the seller paid what it cost. */
    private JsonObject confirmReceipt(ApiCall call) {
        JsonObject user = call.user();
        JsonObject line = state.find("order_goods", "rec_id", call.intParam("rec_id", 0));
        if (line == null || !isBuyer(orderOf(line), user)) {
            return ApiCall.fail("订单不存在");
        }
        if (lineStatus(line) != 3) {
            return ApiCall.fail("该订单不能确认收货");
        }
        if (!payPasswordMatches(user, call.param("pwd"))) {
            return ApiCall.fail(2, WRONG_PAY_PASSWORD, WRONG_PAY_PASSWORD);
        }
        setStatus(line, 4);
        line.addProperty("receive_time", now());
        JsonObject order = orderOf(line);
        double paid = paidFor(order, line);
        credit(intOf(order, "suppliers_id"), paid, "售出作品");
        return ApiCall.ok("确认收货成功", null);
    }

    /** The buyer's 题跋 / 点评 of a received line: a goods comment of type 2 / 3, once. */
    private JsonObject review(ApiCall call) {
        JsonObject user = call.user();
        JsonObject line = state.find("order_goods", "rec_id", call.intParam("rec_id", 0));
        if (line == null || !isBuyer(orderOf(line), user) || lineStatus(line) != 4) {
            return ApiCall.fail("订单不存在");
        }
        if (intOf(line, "is_promotion") == 1) {
            return ApiCall.fail("您已经评价过了");
        }
        String text = call.param("comment_desc");
        if (text.isEmpty()) {
            return ApiCall.fail("内容不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("goods_id", intOf(line, "goods_id"));
        comment.addProperty("type", intOf(line, "cate_id") == 4 ? 3 : 2);
        comment.addProperty("client_user_id", uid(user));
        comment.addProperty("comment_desc", text);
        comment.addProperty("create_time", now());
        comment.addProperty("star", (int) Double.parseDouble(call.param("star").isEmpty() ? "0" : call.param("star")));
        comment.addProperty("is_collector", call.intParam("is_collector", 1));
        comment.addProperty("rec_id", intOf(line, "rec_id"));
        state.insert("goods_comments", "goods_comment_id", comment);
        line.addProperty("is_promotion", 1);
        return ApiCall.ok("评价成功", null);
    }

    /** The couriers the ship screen offers (TracesEntity.DataBean). */
    private JsonObject couriers(ApiCall call) {
        return ApiCall.list(new ArrayList<>(state.table("couriers")), 5);
    }

    /** Reads is_shipping, shipping_name, shipping_code, wuliu_sn into the record; null when valid. */
    private static String takeShipment(ApiCall call, JsonObject record) {
        int isShipping = call.intParam("is_shipping", 0);
        if (isShipping != 1 && isShipping != 2) {
            return "请选择发货方式";
        }
        if (isShipping == 1 && (call.param("shipping_name").isEmpty() || call.param("shipping_code").isEmpty())) {
            return "请填写物流信息";
        }
        record.addProperty("is_shipping", isShipping);
        record.addProperty("shipping_name", isShipping == 1 ? call.param("shipping_name") : "");
        record.addProperty("shipping_code", isShipping == 1 ? call.param("shipping_code") : "");
        record.addProperty("wuliu_sn", isShipping == 1 ? call.param("wuliu_sn") : "");
        record.addProperty("shipping_time", now());
        return null;
    }

    /**
     * store_wuliu_traces, a tag of this replacement (the app's sources name none for the lookup
     * LogisticsInfoActivity makes): the goods line or the return shipped with this courier code
     * (wuliu_sn) and number (shipping_code) as StepItemData, state 2 on its way or 3 received, with
     * its ship and receipt events as traces, oldest first; an unknown number is state -1.
     */
    private JsonObject shipmentTraces(ApiCall call) {
        String number = call.param("shipping_code");
        JsonObject data = new JsonObject();
        data.addProperty("logisticCode", number);
        data.addProperty("state", "-1");
        JsonArray traces = new JsonArray();
        List<JsonObject> shipments = new ArrayList<>(state.table("order_goods"));
        shipments.addAll(state.table("returns"));
        for (JsonObject line : shipments) {
            if (!number.isEmpty() && number.equals(str(line, "shipping_code"))
                    && call.param("wuliu_sn").equals(str(line, "wuliu_sn"))) {
                boolean back = line.has("return_id");
                boolean received = intOf(line, back ? "refund_status" : "order_status") == 4;
                data.addProperty("state", received ? "3" : "2");
                traces.add(trace(line, "shipping_time", (back ? "买家已寄回，" : "卖家已发货，") + str(line, "shipping_name") + " " + number));
                if (received) {
                    traces.add(trace(line, "receive_time", back ? "卖家已签收" : "买家已签收"));
                }
                break;
            }
        }
        data.add("traces", traces);
        return ApiCall.ok("获取成功", data);
    }

    private static JsonObject trace(JsonObject line, String timeField, String station) {
        JsonObject trace = new JsonObject();
        trace.addProperty("acceptStation", station);
        trace.addProperty("acceptTime",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date((long) number(line, timeField) * 1000)));
        return trace;
    }

    /** The seller ships a paid line (to an address changed on the ship screen when sent); it is then 3. */
    private JsonObject ship(ApiCall call) {
        JsonObject user = call.user();
        JsonObject line = state.find("order_goods", "rec_id", call.intParam("rec_id", 0));
        if (line == null || !isSeller(orderOf(line), user)) {
            return ApiCall.fail("订单不存在");
        }
        if (lineStatus(line) != 2 || openReturn(line) != null) {
            return ApiCall.fail("该订单不能发货");
        }
        String error = takeShipment(call, line);
        if (error != null) {
            return ApiCall.fail(error);
        }
        JsonObject order = orderOf(line);
        for (String field : new String[]{"consignee", "mobile"}) {
            if (!call.param(field).isEmpty()) {
                order.addProperty(field, call.param(field));
            }
        }
        if (!call.param("address").isEmpty()) {
            order.addProperty("address", call.param("address"));
        }
        setStatus(line, 3);
        JsonObject data = new JsonObject();
        data.addProperty("rec_id", intOf(line, "rec_id"));
        return ApiCall.ok("发货成功", data);
    }

    /**
     * 赠与过户: the seller hands an unpaid gift order (is_send_to_friend 1) to its buyer with the
     * seller's pay password; the order counts as paid and its goods as shipped.
     */
    private JsonObject transfer(ApiCall call) {
        JsonObject user = call.user();
        JsonObject order = order(call.intParam("order_id", 0));
        if (order == null || !isSeller(order, user)) {
            return ApiCall.fail("订单不存在");
        }
        if (intOf(order, "pay_status") != 0 || intOf(order, "is_send_to_friend") != 1) {
            return ApiCall.fail("商品已被支付无法赠与!");
        }
        if (!payPasswordMatches(user, call.param("pwd"))) {
            return ApiCall.fail(2, WRONG_PAY_PASSWORD, WRONG_PAY_PASSWORD);
        }
        JsonObject shipment = new JsonObject();
        String error = takeShipment(call, shipment);
        if (error != null) {
            return ApiCall.fail(error);
        }
        order.addProperty("pay_status", 1);
        order.addProperty("pay_time", now());
        for (JsonObject line : lines(order)) {
            for (String field : shipment.keySet()) {
                line.add(field, shipment.get(field));
            }
            setStatus(line, 3);
        }
        return ApiCall.ok("赠与成功", null);
    }

    /** The seller changes a goods' price, the freight and its terms in an unpaid order. */
    private JsonObject changePrice(ApiCall call) {
        JsonObject user = call.user();
        JsonObject order = order(call.intParam("order_id", 0));
        if (order == null || !isSeller(order, user)) {
            return ApiCall.fail("订单不存在");
        }
        if (intOf(order, "pay_status") != 0) {
            return ApiCall.fail("订单已支付或已取消，无法修改价格");
        }
        double price;
        double freight;
        try {
            price = Double.parseDouble(call.param("price"));
            freight = call.param("freight").isEmpty() ? 0 : Double.parseDouble(call.param("freight"));
        } catch (NumberFormatException e) {
            return ApiCall.fail("商品价格输入有误");
        }
        if (price <= 0 || freight < 0) {
            return ApiCall.fail("商品价格输入有误");
        }
        JsonObject changed = null;
        for (JsonObject line : lines(order)) {
            if (intOf(line, "goods_id") == call.intParam("goods_id", 0)) {
                changed = line;
            }
        }
        if (changed == null) {
            return ApiCall.fail("商品不存在");
        }
        changed.addProperty("goods_price", price);
        changed.addProperty("from_type", call.intParam("from_type", 1));
        double amount = 0;
        for (JsonObject line : lines(order)) {
            amount += lineAmount(line);
        }
        order.addProperty("goods_amount", amount);
        order.addProperty("total_amount", amount);
        order.addProperty("shipping_price", freight);
        return ApiCall.ok("修改成功", null);
    }

    // ---- returns ------------------------------------------------------------------------------

    private JsonObject lineOf(JsonObject ret) {
        return state.find("order_goods", "rec_id", intOf(ret, "rec_id"));
    }

    /** The return if the caller is its buyer (asBuyer) or seller, else null. */
    private JsonObject returnFor(ApiCall call, boolean asBuyer) {
        JsonObject user = call.user();
        JsonObject ret = state.find("returns", "return_id", call.intParam("return_id", 0));
        JsonObject line = ret == null ? null : lineOf(ret);
        if (line == null) {
            return null;
        }
        JsonObject order = orderOf(line);
        return (asBuyer ? isBuyer(order, user) : isSeller(order, user)) ? ret : null;
    }

    /**
     * The buyer applies for a refund (refund_type 1) or a return (2) of a paid line, up to its
     * amount; while the application waits (status 1) the same call changes it.
     */
    private JsonObject applyReturn(ApiCall call) {
        JsonObject user = call.user();
        JsonObject line = state.find("order_goods", "rec_id", call.intParam("rec_id", 0));
        if (line == null || !isBuyer(orderOf(line), user)) {
            return ApiCall.fail("订单不存在");
        }
        int status = lineStatus(line);
        if (status != 2 && status != 3) {
            return ApiCall.fail("该订单不能申请退款");
        }
        JsonObject ret = openReturn(line);
        if (ret != null && intOf(ret, "refund_status") != 1) {
            return ApiCall.fail("该订单已在售后处理中");
        }
        int refundType = call.intParam("refund_type", 0);
        if (refundType != 1 && refundType != 2 || status == 2 && refundType == 2) {
            return ApiCall.fail("请选择退款方式");
        }
        if (call.param("reason").isEmpty()) {
            return ApiCall.fail("请选择退款原因");
        }
        double price;
        try {
            price = Double.parseDouble(call.param("price"));
        } catch (NumberFormatException e) {
            return ApiCall.fail("退款金额输入不正确");
        }
        if (price <= 0 || price > lineAmount(line) + 0.001) {
            return ApiCall.fail("退款金额输入不正确");
        }
        if (ret == null) {
            ret = new JsonObject();
            ret.addProperty("rec_id", intOf(line, "rec_id"));
            ret.addProperty("refund_status", 1);
            state.insert("returns", "return_id", ret);
        }
        ret.addProperty("refund_type", refundType);
        ret.addProperty("refund_money", price);
        ret.addProperty("reason", call.param("reason"));
        ret.addProperty("refund_mark", call.param("remake"));
        ret.addProperty("refund_time", now());
        return ApiCall.ok("申请成功", null);
    }

    /** after_sale: type 1 the buyer's returns, 2 the seller's (AfterSaleBean.DataBean). */
    private JsonObject afterSales(ApiCall call) {
        JsonObject user = call.user();
        boolean asBuyer = call.intParam("type", 1) == 1;
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject ret : state.table("returns")) {
            JsonObject line = lineOf(ret);
            if (line == null || intOf(ret, asBuyer ? "del_buyer" : "del_seller") == 1) {
                continue;
            }
            JsonObject order = orderOf(line);
            if (!(asBuyer ? isBuyer(order, user) : isSeller(order, user))) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("return_id", intOf(ret, "return_id"));
            item.addProperty("rec_id", intOf(line, "rec_id"));
            item.addProperty("order_id", intOf(order, "order_id"));
            item.addProperty("refund_status", intOf(ret, "refund_status"));
            item.addProperty("refund_type", intOf(ret, "refund_type"));
            item.addProperty("total_amount", paidFor(order, line));
            item.addProperty("is_promotion", intOf(line, "is_promotion"));
            item.addProperty("suppliers_id", intOf(order, "suppliers_id"));
            item.add("user", userBean(intOf(order, asBuyer ? "suppliers_id" : "user_id")));
            item.add("good", goodsBean(line));
            item.add("wuliu", wuliu(ret));
            items.add(0, item);
        }
        return ApiCall.list(call.page(items), 5);
    }

    /** One return for its buyer or seller (ReturnDetailEntity.DataBean). */
    private JsonObject returnDetail(ApiCall call) {
        JsonObject ret = returnFor(call, true);
        if (ret == null) {
            ret = returnFor(call, false);
        }
        if (ret == null) {
            return ApiCall.fail("售后记录不存在");
        }
        JsonObject line = lineOf(ret);
        JsonObject order = orderOf(line);
        JsonObject data = new JsonObject();
        for (String field : new String[]{"refund_status", "refund_type", "refund_money", "reason", "refund_mark",
                "refund_time"}) {
            data.add(field, ret.get(field));
        }
        data.addProperty("is_shipping", intOf(ret, "is_shipping"));
        data.add("wuliu", wuliu(ret));
        data.addProperty("rec_id", intOf(line, "rec_id"));
        data.addProperty("total_amount", paidFor(order, line));
        data.add("goods", goodsBean(line));
        data.add("order", orderInfo(order));
        data.add("supp_user", userBean(intOf(order, "suppliers_id")));
        data.add("buy_user", userBean(intOf(order, "user_id")));
        data.addProperty("user_name", str(state.find("users", "client_user_id", intOf(order, "suppliers_id")), "nickname"));
        return ApiCall.ok("获取成功", data);
    }

    /** A buyer's step that moves the return from one status to the next (withdraw 1→8, reapply 9→3). */
    private JsonObject buyerMovesReturn(ApiCall call, int from, int to) {
        JsonObject ret = returnFor(call, true);
        if (ret == null) {
            return ApiCall.fail("售后记录不存在");
        }
        if (intOf(ret, "refund_status") != from) {
            return ApiCall.fail("当前状态不能进行该操作");
        }
        ret.addProperty("refund_status", to);
        return ApiCall.ok("操作成功", null);
    }

    /** The buyer ships the goods of an agreed return back (2 → 3). */
    private JsonObject shipBack(ApiCall call) {
        JsonObject ret = returnFor(call, true);
        if (ret == null) {
            return ApiCall.fail("售后记录不存在");
        }
        if (intOf(ret, "refund_status") != 2) {
            return ApiCall.fail("当前状态不能填写单号");
        }
        String error = takeShipment(call, ret);
        if (error != null) {
            return ApiCall.fail(error);
        }
        ret.addProperty("refund_status", 3);
        return ApiCall.ok("提交成功", null);
    }

    /** The refund is done (4): the line is closed and the buyer gets the money back. */
    private void refunded(JsonObject ret) {
        ret.addProperty("refund_status", 4);
        setStatus(lineOf(ret), 11);
        credit(intOf(orderOf(lineOf(ret)), "user_id"), number(ret, "refund_money"), "退款");
    }

    /** Adds the amount to the user's balance and writes the bill line of the income. */
    private void credit(int uid, double amount, String what) {
        ShopApi.changeBalance(state, state.find("users", "client_user_id", uid),
                BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP), what);
    }

    /** The buyer confirms a refund the seller agreed to (5 → 4) with the buyer's pay password. */
    private JsonObject buyerConfirmsRefund(ApiCall call) {
        JsonObject ret = returnFor(call, true);
        if (ret == null) {
            return ApiCall.fail("售后记录不存在");
        }
        if (intOf(ret, "refund_status") != 5) {
            return ApiCall.fail("当前状态不能确认收货");
        }
        if (!payPasswordMatches(call.user(), call.param("pwd"))) {
            return ApiCall.fail(2, WRONG_PAY_PASSWORD, WRONG_PAY_PASSWORD);
        }
        refunded(ret);
        return ApiCall.ok("确认成功", null);
    }

    /** The seller agrees (type 1) or rejects (2) an application: refund only → 4, return → 2, 3 → 5; reject → 6. */
    private JsonObject answerReturn(ApiCall call) {
        JsonObject ret = returnFor(call, false);
        if (ret == null) {
            return ApiCall.fail("售后记录不存在");
        }
        if (intOf(ret, "refund_status") != 1) {
            return ApiCall.fail("当前状态不能进行该操作");
        }
        int type = call.intParam("type", 0);
        if (type == 2) {
            ret.addProperty("refund_status", 6);
        } else if (type == 1) {
            int refundType = intOf(ret, "refund_type");
            if (refundType == 1) {
                refunded(ret);
            } else {
                ret.addProperty("refund_status", refundType == 2 ? 2 : 5);
            }
        } else {
            return ApiCall.fail("参数错误");
        }
        return ApiCall.ok("操作成功", null);
    }

    /** The seller refuses the goods sent back (3 → 9). */
    private JsonObject refuseReturnedGoods(ApiCall call) {
        JsonObject ret = returnFor(call, false);
        if (ret == null) {
            return ApiCall.fail("售后记录不存在");
        }
        if (intOf(ret, "refund_status") != 3) {
            return ApiCall.fail("当前状态不能进行该操作");
        }
        ret.addProperty("refund_status", 9);
        return ApiCall.ok("操作成功", null);
    }

    /** The seller confirms the goods came back and refunds (3 → 4) with the seller's pay password. */
    private JsonObject sellerConfirmsReturn(ApiCall call) {
        JsonObject ret = returnFor(call, false);
        if (ret == null) {
            return ApiCall.fail("售后记录不存在");
        }
        if (intOf(ret, "refund_status") != 3) {
            return ApiCall.fail("当前状态不能确认收货");
        }
        if (!payPasswordMatches(call.user(), call.param("pwd"))) {
            return ApiCall.fail(2, WRONG_PAY_PASSWORD, WRONG_PAY_PASSWORD);
        }
        ret.addProperty("receive_time", now());
        refunded(ret);
        return ApiCall.ok("确认成功", null);
    }
}
