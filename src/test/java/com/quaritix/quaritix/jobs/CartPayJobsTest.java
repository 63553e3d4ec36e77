/*
 * Drives the app's cart, checkout, payment, VIP membership, red envelope and recharge screens
 * under Robolectric, each test starting from a fresh AppRun and its server. A test signs in,
 * builds or follows screens, taps views, waits with AppRun.waitFor for asynchronous replies, then
 * checks toasts, the shown texts and the server's records and balances. The private helpers find
 * views by their shown text, climb to list rows, catch the intents a screen starts, type pay
 * passwords and turn picker wheels. Every built activity goes into opened, so stopServer can
 * unregister it from EventBus after the server stops and the shared order state is reset.
 */
package com.quaritix.quaritix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quaritix.quaritix.AppRun;
import com.quaritix.quaritix.MainActivity;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.CartConfrimOrderActivity;
import com.quaritix.quaritix.activity.ConfrimOrderActivity;
import com.quaritix.quaritix.activity.GoodsDetailActivity;
import com.quaritix.quaritix.activity.MineBoughtActivity;
import com.quaritix.quaritix.activity.NoteManageActivity;
import com.quaritix.quaritix.activity.OrderDetailBuyerActivity;
import com.quaritix.quaritix.activity.ShareRedEnvelopesActivity;
import com.quaritix.quaritix.activity.ShopCarActivity;
import com.quaritix.quaritix.activity.WelcomeActivity;
import com.quaritix.quaritix.utils.OrderState;
import com.quaritix.quaritix.widget.PayPasswordDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The cart, checkout and payment, VIP membership, red envelopes and recharging, run against the
 * API server replacement. Alipay and WeChat are payment services: their paths end at the app's
 * "not installed" answer, unless a test itself sets a result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class CartPayJobsTest {

    /**
     * The app harness for one test, made fresh in startServer; its server holds the records and
     * user balances that the assertions read.
     */
    private AppRun run;

    @Before
    public void startServer() throws Exception {
        run = new AppRun();
    }

    @After
    public void stopServer() {
        // The server is stopped first, and the singletons and subscriptions that outlive it are
        // cleared after.
        run.server.stop();
        // the rebate a test left on the app's order state would reach the next test's order screens
        OrderState.getInstance().reset();
        // the screens stay alive after the test; their subscriptions would answer the next test's events
        for (Activity activity : opened) {
            // Only screens that still subscribe are unregistered; a test such as
            // aNotesShareRedEnvelopesRunOutAtTheirNumber may already have unregistered its first
            // screen.
            if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(activity)) {
                org.greenrobot.eventbus.EventBus.getDefault().unregister(activity);
            }
        }
    }

    /**
     * Every activity a test builds or follows is added here, through signIn, goodsDetail, started
     * or directly, so stopServer can reach it.
     */
    private final java.util.List<Activity> opened = new java.util.ArrayList<>();

    @Test
    public void addToCartFromTheGoodsDetailAndTheCartShowsIt() {
        signIn("13800000001");
        GoodsDetailActivity detail = goodsDetail(7, "寒江独钓(馆藏)");
        AppRun.click(detail.findViewById(R.id.activity_goods_detail_btn_car));
        // Waits for a toast that carries a view, which marks the server's answer to the add.
        AppRun.waitFor("the cart toast", () -> ShadowToast.getLatestToast() != null
                && ShadowToast.getLatestToast().getView() != null);

        AppRun.click(detail.findViewById(R.id.ivShopCar));
        // The cart is followed from the detail screen's started intent, so the test sees the
        // screen the ivShopCar tap opens.
        ShopCarActivity cart = AppRun.follow(detail, ShopCarActivity.class);
        opened.add(cart);
        AppRun.waitFor("the goods in the cart", () -> shows(root(cart), "寒江独钓(馆藏)"));
        // The shop name shows beside the goods, so the row belongs to that shop's group in the
        // cart.
        assertTrue(shows(root(cart), "山水艺术馆"));
    }

    @Test
    public void addToCartRefusesOwnGoodsAndMoreThanTheStock() {
        signIn("13800000001");
        GoodsDetailActivity own = goodsDetail(1, "西湖晨雾");
        AppRun.click(own.findViewById(R.id.activity_goods_detail_btn_car));
        // Goods 1 belongs to the signed-in user, so the refusal comes at once and no wait is
        // needed.
        assertEquals("无法购买自己的作品", ShadowToast.getTextOfLatestToast());

        GoodsDetailActivity single = goodsDetail(7, "寒江独钓(馆藏)");
        // Clears the earlier refusal, so the wait below only passes on the toast of this add.
        ShadowToast.reset();
        AppRun.click(single.findViewById(R.id.activity_goods_detail_btn_car));
        AppRun.waitFor("the first add", () -> ShadowToast.getLatestToast() != null);
        // The second add of goods 7 must be refused: the cart already holds it and the stock
        // allows no more.
        AppRun.click(single.findViewById(R.id.activity_goods_detail_btn_car));
        AppRun.waitFor("the refusal", () -> "购物车中已有该商品，库存不足".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cartChangesQuantitySelectsAndDeletes() {
        MainActivity main = signIn("13800000002");
        AppRun.click(main.findViewById(R.id.shop_cart_layout));
        AppRun.waitFor("the cart", () -> shows(root(main), "千里江山(复刻)"));
        assertTrue(shows(root(main), "西湖晨雾"));

        // The quantity goes from 2 to 3; the wait compares the count_tv text, which the adapter
        // updates after the server answers.
        AppRun.click(row(root(main), "千里江山(复刻)").findViewById(R.id.add_view));
        AppRun.waitFor("the new quantity", () -> "3".contentEquals(
                ((TextView) row(root(main), "千里江山(复刻)").findViewById(R.id.count_tv)).getText()));
        // 西湖晨雾 is at quantity 1, so minus is refused; add is refused too, because the stock holds
        // no more.
        AppRun.click(row(root(main), "西湖晨雾").findViewById(R.id.minus_view));
        assertEquals("不能再减少了", ShadowToast.getTextOfLatestToast());
        AppRun.click(row(root(main), "西湖晨雾").findViewById(R.id.add_view));
        assertEquals("库存不足，无法添加", ShadowToast.getTextOfLatestToast());
        // Nothing is selected yet, so confirming is refused before any order is made.
        AppRun.click(main.findViewById(R.id.confirm_btn));
        assertEquals("没有选择商品", ShadowToast.getTextOfLatestToast());

        AppRun.click(row(root(main), "千里江山(复刻)").findViewById(R.id.select_click_layout));
        // With 千里江山(复刻) selected at quantity 3 and a price of 99, the total shows 3 × 99 =
        // ¥297.00.
        assertEquals("¥297.00", ((TextView) main.findViewById(R.id.total_price_tv)).getText().toString());
        // The toolbar's right title puts the cart into edit mode, and its delete bar removes the
        // selected line.
        AppRun.click(main.findViewById(R.id.toolbar_rightTitle));
        AppRun.click(main.findViewById(R.id.delete_layout_delete));
        AppRun.waitFor("the deleted row", () -> !shows(root(main), "千里江山(复刻)"));
        assertTrue(shows(root(main), "西湖晨雾"));
        // A single row's own delete icon removes it without selecting it first.
        AppRun.click(row(root(main), "西湖晨雾").findViewById(R.id.delete_icon));
        AppRun.waitFor("the empty cart", () -> !shows(root(main), "西湖晨雾"));
    }

    /** Selects 千里江山(复刻) in the cart and opens its checkout with the default address. */
    private CartConfrimOrderActivity checkOutTheFirstCartLine(MainActivity main) {
        // Opens the cart tab of the main screen; user 13800000001's cart holds this line at
        // quantity 2, so the checkout totals 198.0.
        AppRun.click(main.findViewById(R.id.shop_cart_layout));
        AppRun.waitFor("the cart", () -> shows(root(main), "千里江山(复刻)"));
        AppRun.click(row(root(main), "千里江山(复刻)").findViewById(R.id.select_click_layout));
        AppRun.click(main.findViewById(R.id.confirm_btn));
        CartConfrimOrderActivity confirm = AppRun.follow(main, CartConfrimOrderActivity.class);
        opened.add(confirm);
        // Both waits are needed because the totals and the default address arrive from separate
        // replies.
        AppRun.waitFor("the checkout", () -> shows(root(confirm), "共计：198.0元"));
        AppRun.waitFor("the default address", () -> shows(root(confirm), "浙江省杭州市西湖区北山街1号"));
        return confirm;
    }

    @Test
    public void checkOutTheCartAndPayFromTheBalance() {
        MainActivity main = signIn("13800000001");
        CartConfrimOrderActivity confirm = checkOutTheFirstCartLine(main);

        AppRun.click(confirm.findViewById(R.id.btnConfirmOrder));
        // ShadowDialog.getLatestDialog is the payment way dialog that btnConfirmOrder opened.
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.click_pay_balace));
        typePayPassword(confirm, "654321");
        // A wrong password must leave the order unpaid: pay_status stays 0 below.
        AppRun.waitFor("the wrong password", () -> ShadowToast.showedToast("支付密码错误"));
        // The order already exists on the server before payment succeeds, so its id can be read
        // here.
        int orderId = lastOrderId();
        assertEquals(0, run.server.record("orders", "order_id", orderId).get("pay_status").getAsInt());
        typePayPassword(confirm, "123456");
        // After a paid order the confirm screen finishes and starts the order's detail, which
        // carries the same order_id.
        AppRun.waitFor("the paid order's detail", confirm::isFinishing);
        Intent detail = org.robolectric.Shadows.shadowOf(confirm).getNextStartedActivity();
        assertEquals(orderId, detail.getIntExtra("order_id", 0));

        JsonObject order = run.server.record("orders", "order_id", orderId);
        assertEquals(1, order.get("pay_status").getAsInt());
        assertEquals(2, order.get("order_status").getAsInt());
        // The balance was 520, and 198 is charged: 520 − 198 = 322.
        assertEquals(322.0, run.server.user("13800000001").get("balance").getAsDouble(), 0.001);
        // The stock of goods 3 is checked after the two bought copies are taken off.
        assertEquals(18, run.server.record("goods", "goods_id", 3).get("store_count").getAsInt());
        // The main screen's cart updates after the paid checkout and drops the ordered line.
        AppRun.waitFor("the emptied cart", () -> !shows(root(main), "千里江山(复刻)"));
    }

    @Test
    public void pickingAPaymentAgainWhileTheCartOrderIsPendingMakesOneOrder() {
        CartConfrimOrderActivity confirm = checkOutTheFirstCartLine(signIn("13800000001"));
        // The newest order id before the taps; exactly one new order must follow.
        int before = lastOrderId();

        // both taps before the main looper handles the first cart_made_order reply
        AppRun.click(confirm.findViewById(R.id.btnConfirmOrder));
        // Plain performClick calls run back to back with nothing between them to drain the looper,
        // so the second tap arrives while the first order is still pending.
        ShadowDialog.getLatestDialog().findViewById(R.id.click_pay_alipay).performClick();
        confirm.findViewById(R.id.btnConfirmOrder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.click_pay_alipay).performClick();
        AppRun.waitFor("Alipay's answer", () -> ShadowToast.showedToast("请先安装支付宝"));
        // Waits one second of wall time, so that a second order reply, if one were sent, lands
        // before the orders are counted.
        long late = System.currentTimeMillis() + 1000;
        AppRun.waitFor("any later reply", () -> System.currentTimeMillis() > late);
        assertEquals(before + 1, lastOrderId());
        // a second cart_made_order would find the cart lines already ordered
        assertFalse(ShadowToast.showedToast("购物车中没有该店铺的商品"));
    }

    @Test
    public void buyNowByWeChatAlipayAndBalance() {
        signIn("13800000001");
        GoodsDetailActivity detail = goodsDetail(3, "千里江山(复刻)");
        AppRun.click(detail.findViewById(R.id.activity_goods_detail_btnBuy));
        ConfrimOrderActivity form = started(detail, ConfrimOrderActivity.class);
        AppRun.waitFor("the default address", () -> shows(root(form), "浙江省杭州市西湖区北山街1号"));
        // Two taps on ivAdd raise the quantity from 1 to 3: 3 × 99 + 10 freight = 307.00.
        AppRun.click(form.findViewById(R.id.ivAdd));
        AppRun.click(form.findViewById(R.id.ivAdd));
        assertEquals("共计：307.00元(含运费10.0元)", ((TextView) form.findViewById(R.id.tvTotalFee)).getText().toString());

        AppRun.click(form.findViewById(R.id.btnConfirmOrder));
        // WeChat and Alipay are absent, so each attempt ends at its "not installed" toast while
        // the order stays unpaid.
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.click_pay_wechat));
        AppRun.waitFor("WeChat's answer", () -> ShadowToast.showedToast("未安装微信客户端"));
        AppRun.click(form.findViewById(R.id.btnConfirmOrder));
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.click_pay_alipay));
        AppRun.waitFor("Alipay's answer", () -> ShadowToast.showedToast("未安装支付宝客户端"));
        // An order left unpaid has order_status 1 and costs the balance nothing.
        assertEquals(1, run.server.record("orders", "order_id", lastOrderId()).get("order_status").getAsInt());
        assertEquals(520.0, run.server.user("13800000001").get("balance").getAsDouble(), 0.001);

        // A third confirm, paid from the balance, moves the newest order to order_status 2.
        AppRun.click(form.findViewById(R.id.btnConfirmOrder));
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.click_pay_balace));
        typePayPassword(form, "123456");
        AppRun.waitFor("the paid order's detail", form::isFinishing);
        int orderId = lastOrderId();
        assertEquals(orderId, org.robolectric.Shadows.shadowOf(form).getNextStartedActivity().getIntExtra("order_id", 0));
        assertEquals(2, run.server.record("orders", "order_id", orderId).get("order_status").getAsInt());
        // charged the total the form showed, which the line's row and detail show too
        assertEquals(520.0 - 307.0, run.server.user("13800000001").get("balance").getAsDouble(), 0.001);
        // target_page 2 opens the bought list on the page where the paid order waits to ship.
        MineBoughtActivity bought = Robolectric.buildActivity(MineBoughtActivity.class,
                new Intent(run.app, MineBoughtActivity.class).putExtra("target_page", 2)).setup().get();
        opened.add(bought);
        AppRun.waitFor("the line to ship", () -> shows(root(bought), "共计：307.0元  (快递免邮)"));
        // The tap goes to the row's goods info area, which opens that order's buyer detail.
        AppRun.click(noteRow(root(bought), "共计：307.0元  (快递免邮)").findViewById(R.id.items_bought_order_llGoodsInfoRoot));
        OrderDetailBuyerActivity line = started(bought, OrderDetailBuyerActivity.class);
        // The detail shows the same 307 total, formatted with two decimals.
        AppRun.waitFor("the line's detail", () -> shows(root(line), "共计：307.00元(快递免邮)"));
    }

    @Test
    public void buyNowTotalsKeepTheDealPriceAndIgnoreAnEarlierNotesRebate() {
        signIn("13800000001");
        // what a tap on a note's goods (NoteDetailGoodsAdapter) leaves: the rebate of 20
        OrderState.getInstance().setRecommendId(1);
        OrderState.getInstance().setRebateAmount("20");

        // a goods opened from elsewhere (entry 3) shows and totals its full price
        GoodsDetailActivity plain = goodsDetail(7, "寒江独钓(馆藏)");
        AppRun.click(plain.findViewById(R.id.activity_goods_detail_btnBuy));
        ConfrimOrderActivity full = started(plain, ConfrimOrderActivity.class);
        // Goods 7 opened with entry 3 shows its full price of 12800 with free shipping; the rebate
        // of 20 is not taken off.
        assertEquals("￥12800.0", ((TextView) full.findViewById(R.id.tvGoodsPrice)).getText().toString());
        assertEquals("共计：12800.00元(快递免邮)", ((TextView) full.findViewById(R.id.tvTotalFee)).getText().toString());

        // the note's goods (entry 2, a deal goods): + and - total the deal price it sends
        Intent fromNote = new Intent(run.app, GoodsDetailActivity.class).putExtra("GOODS_ID", 3).putExtra("RECOMMENT_WAYS", 2);
        GoodsDetailActivity deal = Robolectric.buildActivity(GoodsDetailActivity.class, fromNote).setup().get();
        opened.add(deal);
        AppRun.waitFor("the goods detail", () -> shows(root(deal), "千里江山(复刻)"));
        AppRun.click(deal.findViewById(R.id.activity_goods_detail_btnBuy));
        ConfrimOrderActivity form = started(deal, ConfrimOrderActivity.class);
        AppRun.click(form.findViewById(R.id.ivAdd));
        AppRun.click(form.findViewById(R.id.ivAdd));
        // Two adds and one decrease leave quantity 2: 2 × 99 + 10 freight = 208.00, again with no
        // rebate of 20 taken off.
        AppRun.click(form.findViewById(R.id.ivDecrease));
        assertEquals("共计：208.00元(含运费10.0元)", ((TextView) form.findViewById(R.id.tvTotalFee)).getText().toString());
    }

    @Test
    public void buyVipMembershipFromTheBalanceButNotThroughAbsentWeChat() {
        signIn("13800000001");
        com.quaritix.quaritix.activity.BuyingMembersActivity vip =
                Robolectric.buildActivity(com.quaritix.quaritix.activity.BuyingMembersActivity.class).setup().get();
        opened.add(vip);
        AppRun.waitFor("the membership plans", () -> shows(root(vip), "年度会员"));
        // Buying before a plan is chosen is refused with a toast.
        AppRun.click(vip.findViewById(R.id.activity_buying_menbers_btnBuy));
        assertEquals("请选择所需购买的VIP类型", ShadowToast.getTextOfLatestToast());

        // The tap must reach the enclosing card_layout, so the loop climbs from the plan's label
        // until it gets there.
        View card = find(root(vip), "月度会员");
        while (card.getId() != R.id.card_layout) {
            card = (View) card.getParent();
        }
        AppRun.click(card);
        AppRun.click(vip.findViewById(R.id.wechat_layout));
        AppRun.click(vip.findViewById(R.id.activity_buying_menbers_btnBuy));
        AppRun.waitFor("WeChat's answer", () -> "未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        // A failed WeChat attempt leaves both the stored IS_VIP flag and the server's is_vip at
        // false.
        assertFalse(com.vondear.rxtools.RxSPTool.getBoolean(run.app, "IS_VIP"));
        assertEquals(0, run.server.user("13800000001").get("is_vip").getAsInt());

        AppRun.click(vip.findViewById(R.id.balance_layout));
        AppRun.click(vip.findViewById(R.id.activity_buying_menbers_btnBuy));
        typePayPassword(vip, "123456");
        AppRun.waitFor("the membership", () -> "开通会员成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(com.vondear.rxtools.RxSPTool.getBoolean(run.app, "IS_VIP"));
        assertEquals(1, run.server.user("13800000001").get("is_vip").getAsInt());
        // The monthly plan is charged from the balance: 520 − 502 = 18.
        assertEquals(502.0, run.server.user("13800000001").get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void payAPendingOrderLaterFromItsDetailAndSeeTheSuccessPage() {
        signIn("13800000001");
        GoodsDetailActivity detail = goodsDetail(3, "千里江山(复刻)");
        AppRun.click(detail.findViewById(R.id.activity_goods_detail_btnBuy));
        ConfrimOrderActivity form = started(detail, ConfrimOrderActivity.class);
        AppRun.waitFor("the default address", () -> shows(root(form), "浙江省杭州市西湖区北山街1号"));
        AppRun.click(form.findViewById(R.id.btnConfirmOrder));
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.click_pay_alipay));
        // The order is made and left unpaid, since Alipay is absent; its id is read right after.
        AppRun.waitFor("Alipay's answer", () -> ShadowToast.showedToast("未安装支付宝客户端"));
        int orderId = lastOrderId();

        Intent intent = new Intent(run.app, com.quaritix.quaritix.activity.OrderDetailBuyerActivity.class);
        intent.putExtra("order_id", orderId);
        // order_status 1 opens the detail as an unpaid order, whose status view doubles as the pay
        // button.
        intent.putExtra("order_status", 1);
        com.quaritix.quaritix.activity.OrderDetailBuyerActivity order =
                Robolectric.buildActivity(com.quaritix.quaritix.activity.OrderDetailBuyerActivity.class, intent).setup().get();
        opened.add(order);
        // The pay button only shows after the order's details load, so the test waits for it
        // before tapping.
        AppRun.waitFor("the pay button", () -> order.findViewById(R.id.itmes_bought_order_tvOrderStatus).isShown());
        AppRun.click(order.findViewById(R.id.itmes_bought_order_tvOrderStatus));
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.click_pay_balace));
        typePayPassword(order, "123456");
        AppRun.waitFor("the success page", order::isFinishing);
        com.quaritix.quaritix.activity.PaySuccessActivity success =
                AppRun.follow(order, com.quaritix.quaritix.activity.PaySuccessActivity.class);
        assertTrue(shows(root(success), "109.00")); // 99.0 and the freight, as the form showed
        assertEquals(2, run.server.record("orders", "order_id", orderId).get("order_status").getAsInt());
        // btnLookOrder starts the order's detail with the same order_id.
        AppRun.click(success.findViewById(R.id.btnLookOrder));
        assertEquals(orderId, org.robolectric.Shadows.shadowOf(success).getNextStartedActivity().getIntExtra("order_id", 0));
    }

    @Test
    public void payingAnOrderAboveTheBalanceIsRefused() {
        signIn("13800000001");
        Intent intent = new Intent(run.app, com.quaritix.quaritix.activity.OrderDetailBuyerActivity.class);
        // Order 1 costs more than the 520 balance, so the balance payment is refused.
        intent.putExtra("order_id", 1);
        intent.putExtra("order_status", 1);
        com.quaritix.quaritix.activity.OrderDetailBuyerActivity order =
                Robolectric.buildActivity(com.quaritix.quaritix.activity.OrderDetailBuyerActivity.class, intent).setup().get();
        opened.add(order);
        AppRun.waitFor("the pay button", () -> order.findViewById(R.id.itmes_bought_order_tvOrderStatus).isShown());
        AppRun.click(order.findViewById(R.id.itmes_bought_order_tvOrderStatus));
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.click_pay_balace));
        typePayPassword(order, "123456");
        AppRun.waitFor("the refusal", () -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal the detail stays open, and neither the order's status nor the balance
        // changes.
        assertFalse(order.isFinishing());
        assertEquals(1, run.server.record("orders", "order_id", 1).get("order_status").getAsInt());
        assertEquals(520.0, run.server.user("13800000001").get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void weChatPayResultRoutesToTheSuccessPageOrCancels() {
        // The pay source, order ids and amount are what WXPayEntryActivity reads when it routes
        // WeChat's reply; no sign in is needed for it.
        com.quaritix.quaritix.utils.GlobalState.getInstance().setPaySource("2");
        com.quaritix.quaritix.utils.GlobalState.getInstance().setOrderIds("7");
        com.quaritix.quaritix.utils.GlobalState.getInstance().setPayAmount("99.00");
        com.quaritix.quaritix.wxapi.WXPayEntryActivity entry =
                Robolectric.buildActivity(com.quaritix.quaritix.wxapi.WXPayEntryActivity.class).setup().get();
        com.tencent.mm.opensdk.modelpay.PayResp paid = new com.tencent.mm.opensdk.modelpay.PayResp();
        // errCode 0 is WeChat's success code; with pay source 2 the reply routes to
        // PaySuccessActivity with ORDER_ID 7 and PAY_FEE 99.00.
        paid.errCode = 0;
        entry.onResp(paid);
        Intent success = org.robolectric.Shadows.shadowOf(entry).getNextStartedActivity();
        assertEquals(com.quaritix.quaritix.activity.PaySuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(7, success.getIntExtra("ORDER_ID", 0));
        assertEquals("99.00", success.getStringExtra("PAY_FEE"));

        com.quaritix.quaritix.utils.GlobalState.getInstance().setPaySource("3");
        com.quaritix.quaritix.wxapi.WXPayEntryActivity vip =
                Robolectric.buildActivity(com.quaritix.quaritix.wxapi.WXPayEntryActivity.class).setup().get();
        com.tencent.mm.opensdk.modelpay.PayResp cancelled = new com.tencent.mm.opensdk.modelpay.PayResp();
        // −2 is WeChat's user cancel code; with pay source 3 the reply only toasts a cancel, and
        // IS_VIP stays false.
        cancelled.errCode = -2;
        vip.onResp(cancelled);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertFalse(com.vondear.rxtools.RxSPTool.getBoolean(run.app, "IS_VIP"));
    }

    @Test
    public void sharingANoteWithRedEnvelopesClaimsOneOnce() {
        signIn("13800000001");
        // what NoteDetailActivity's share of note 2 (is_share_money 1) leaves for WeChat's reply
        com.quaritix.quaritix.utils.Dimensions.getInstance().setShareKind(1);
        com.quaritix.quaritix.utils.Dimensions.getInstance().setItemId(2);
        com.quaritix.quaritix.wxapi.WXEntryActivity entry =
                Robolectric.buildActivity(com.quaritix.quaritix.wxapi.WXEntryActivity.class).setup().get();
        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp shared = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp();
        shared.errCode = 0;
        entry.onResp(shared);
        AppRun.waitFor("the red envelope", () -> ShadowToast.showedToast("分享成功，获得红包5元"));
        // The claimed 5 is added to the balance: 520 + 5 = 525.
        assertEquals(525.0, run.server.user("13800000001").get("balance").getAsDouble(), 0.001);

        // Set again, so the second entry claims for the same note whatever the first reply left in
        // Dimensions.
        com.quaritix.quaritix.utils.Dimensions.getInstance().setShareKind(1);
        com.quaritix.quaritix.utils.Dimensions.getInstance().setItemId(2);
        com.quaritix.quaritix.wxapi.WXEntryActivity again =
                Robolectric.buildActivity(com.quaritix.quaritix.wxapi.WXEntryActivity.class).setup().get();
        again.onResp(shared);
        AppRun.waitFor("the refusal", () -> ShadowToast.showedToast("您已领取过该笔记的分享红包"));
        // A second claim on the same note is refused and leaves the balance at 525.
        assertEquals(525.0, run.server.user("13800000001").get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void shareRedEnvelopesForANoteFromNoteManagementPaidFromTheBalance() {
        signIn("13800000001");
        NoteManageActivity manage = Robolectric.buildActivity(NoteManageActivity.class).setup().get();
        opened.add(manage);
        AppRun.waitFor("the notes", () -> shows(root(manage), "调色小记"));
        AppRun.click(noteRow(root(manage), "调色小记").findViewById(R.id.tvShareRedEnvelopes));
        // The tap starts ShareRedEnvelopesActivity for a result; the caught intent builds the
        // screen so the request's extras reach it.
        Intent request = AppRun.startedForResult(manage, ShareRedEnvelopesActivity.class);
        ShareRedEnvelopesActivity share = Robolectric.buildActivity(ShareRedEnvelopesActivity.class, request).setup().get();
        opened.add(share);
        ((TextView) share.findViewById(R.id.etTotalFee)).setText("10");
        ((TextView) share.findViewById(R.id.etNumber)).setText("2");
        // The single amount is the total split by the count: 10 / 2 = 5.00.
        assertEquals("单个红包金额:5.00元", ((TextView) share.findViewById(R.id.tvSingleFee)).getText().toString());
        AppRun.click(share.findViewById(R.id.llPayWaysRoot));
        // Chooses the balance on the payment way picker the llPayWaysRoot tap opened.
        pick("余额");
        // a count changed to 0 keeps no single amount from before and sends nothing
        ((TextView) share.findViewById(R.id.etNumber)).setText("0");
        AppRun.click(share.findViewById(R.id.btnShareRedEnvelopes));
        assertEquals("单个红包金额不能小于0.01", ShadowToast.getTextOfLatestToast());
        ((TextView) share.findViewById(R.id.etNumber)).setText("2");
        AppRun.click(share.findViewById(R.id.btnShareRedEnvelopes));
        typePayPassword(share, "123456");
        AppRun.waitFor("the paid envelopes", share::isFinishing);

        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(share);
        // A paid share finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The two screens were built separately, so the result is handed back by hand and the note
        // list can refresh its row.
        org.robolectric.Shadows.shadowOf(manage).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        AppRun.idleFor(20);
        assertEquals("查看分享红包", ((TextView) noteRow(root(manage), "调色小记")
                .findViewById(R.id.tvShareRedEnvelopes)).getText().toString());
        // Note 4 is the note shown as 调色小记; the server now holds 2 envelopes of 5 for it.
        JsonObject note = run.server.record("notes", "note_id", 4);
        assertEquals(1, note.get("is_share_money").getAsInt());
        assertEquals(5.0, note.get("redpack").getAsDouble(), 0.001);
        assertEquals(2, note.get("redpack_number").getAsInt());
        // The total of 10 is taken from the balance: 520 − 10 = 510.
        assertEquals(510.0, run.server.user("13800000001").get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void aNotesShareRedEnvelopesRunOutAtTheirNumber() {
        MainActivity first = signIn("13800000001");
        claimShareRedpackOfNote(2);
        AppRun.waitFor("the red envelope", () -> ShadowToast.showedToast("分享成功，获得红包5元"));
        // The first main screen is unregistered so its subscription does not claim again for the
        // second user.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(first);

        signIn("13800000003");
        claimShareRedpackOfNote(2);
        AppRun.waitFor("the refusal", () -> ShadowToast.showedToast("该笔记的分享红包已领完"));
        JsonObject late = run.server.user("13800000003");
        // A user who never got money may have no balance field on the server; that counts as 0.
        assertEquals(0.0, late.has("balance") ? late.get("balance").getAsDouble() : 0.0, 0.001);
    }

    @Test
    public void rechargeTheBalanceFromTheWalletEndsAtTheAbsentPaymentApps() {
        MainActivity main = signIn("13800000001");
        AppRun.click(main.findViewById(R.id.mine_layout));
        // Waits for the mine tab to load its header before tapping the wallet.
        AppRun.waitFor("the mine tab", () -> shows(root(main), "林小画"));
        AppRun.click(main.findViewById(R.id.items_mine_head_llWalletRoot));
        com.quaritix.quaritix.activity.MineWalletActivity wallet =
                AppRun.follow(main, com.quaritix.quaritix.activity.MineWalletActivity.class);
        opened.add(wallet);
        AppRun.click(wallet.findViewById(R.id.tvRecharge));
        com.quaritix.quaritix.activity.CashActivity cash =
                AppRun.follow(wallet, com.quaritix.quaritix.activity.CashActivity.class);
        opened.add(cash);
        // The wallet's tvRecharge opens CashActivity in its recharge mode, shown by the 充值 text.
        assertTrue(shows(root(cash), "充值"));

        ((TextView) cash.findViewById(R.id.etMoney)).setText("100");
        AppRun.click(cash.findViewById(R.id.llTypeRoot));
        pick("支付宝");
        // In recharge mode btnWithdraw sends the recharge; with Alipay absent it ends at the "not
        // installed" toast.
        AppRun.click(cash.findViewById(R.id.btnWithdraw));
        AppRun.waitFor("Alipay's answer", () -> ShadowToast.showedToast("未安装支付宝客户端"));
        AppRun.click(cash.findViewById(R.id.llTypeRoot));
        pick("微信");
        AppRun.click(cash.findViewById(R.id.btnWithdraw));
        AppRun.waitFor("WeChat's answer", () -> ShadowToast.showedToast("未安装微信客户端"));

        // Each attempt made a pending recharge of 100 with ids 1 and 2, and neither is paid.
        for (int id = 1; id <= 2; id++) {
            JsonObject order = run.server.record("recharges", "recharge_id", id);
            assertEquals(100.0, order.get("recharge_price").getAsDouble(), 0.001);
            assertEquals(0, order.get("pay_status").getAsInt());
        }
        // Unpaid recharges leave the balance at 520, and the screen stays open.
        assertEquals(520.0, run.server.user("13800000001").get("balance").getAsDouble(), 0.001);
        assertFalse(cash.isFinishing());
    }

    /** What WeChat's answer to a share of this note leaves for MainActivity to claim (as in the test above). */
    private void claimShareRedpackOfNote(int noteId) {
        // The same share kind and item id that WXEntryActivity reads, as in
        // sharingANoteWithRedEnvelopesClaimsOneOnce.
        com.quaritix.quaritix.utils.Dimensions.getInstance().setShareKind(1);
        com.quaritix.quaritix.utils.Dimensions.getInstance().setItemId(noteId);
        com.quaritix.quaritix.wxapi.WXEntryActivity entry =
                Robolectric.buildActivity(com.quaritix.quaritix.wxapi.WXEntryActivity.class).setup().get();
        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp shared = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp();
        shared.errCode = 0;
        entry.onResp(shared);
    }

    /** Turns the shown picker's first wheel to this label and confirms. */
    private static void pick(String label) {
        // The picker is searched in the latest dialog's window, so it must be open before calling
        // this.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        android.widget.NumberPicker wheel = wheel(picker);
        // The label's index among the wheel's displayed values is set as its value, which shows
        // that label when the wheel's range starts at 0; a missing label fails the test.
        int index = java.util.Arrays.asList(wheel.getDisplayedValues()).indexOf(label);
        assertTrue("no " + label + " to pick", index >= 0);
        wheel.setValue(index);
        AppRun.click(find(picker, "确定"));
    }

    /**
     * Depth first, returns the first visible NumberPicker in the tree, or null when there is none.
     */
    private static android.widget.NumberPicker wheel(View view) {
        if (view instanceof android.widget.NumberPicker && view.getVisibility() == View.VISIBLE) {
            return (android.widget.NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.NumberPicker found = wheel(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the note or order list that shows this text. */
    private static View noteRow(View root, String title) {
        View found = find(root, title);
        assertNotNull("a row of " + title, found);
        while (!(found.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            found = (View) found.getParent();
        }
        return found;
    }

    /** The activity `from` starts (passing over other intents), once it has started it. */
    private <T extends Activity> T started(Activity from, Class<T> expected) {
        // A one-slot array carries the matched intent out of the lambda, whose locals must be
        // effectively final.
        Intent[] next = new Intent[1];
        AppRun.waitFor(expected.getSimpleName(), () -> {
            // Each poll drains the queue of started intents; intents for other screens are
            // dropped, so a later call cannot catch them.
            for (Intent intent = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity(); intent != null;
                    intent = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity()) {
                if (intent.getComponent() != null && expected.getName().equals(intent.getComponent().getClassName())) {
                    next[0] = intent;
                    return true;
                }
            }
            return false;
        });
        // The screen is built from the caught intent, so it gets the extras its starter put there.
        T activity = Robolectric.buildActivity(expected, next[0]).setup().get();
        opened.add(activity);
        return activity;
    }

    /** The id of the newest order on the server. */
    private int lastOrderId() {
        // Scans ids 1 to 999 and keeps the highest that has a record; it returns 0 when there are
        // no orders.
        int last = 0;
        for (int id = 1; id < 1000; id++) {
            if (run.server.record("orders", "order_id", id) != null) {
                last = id;
            }
        }
        return last;
    }

    /** Types the pay password into the shown PayPasswordDialog, as its number keys do. */
    private static void typePayPassword(FragmentActivity activity, String password) {
        PayPasswordDialog[] box = new PayPasswordDialog[1];
        // Waits until a PayPasswordDialog is resumed, has a view and shows its dialog, since it
        // opens after the payment way is tapped.
        AppRun.waitFor("the pay password box", () -> {
            for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof PayPasswordDialog && fragment.isResumed() && fragment.getView() != null
                        && ((PayPasswordDialog) fragment).getDialog().isShowing()) {
                    box[0] = (PayPasswordDialog) fragment;
                    return true;
                }
            }
            return false;
        });
        ((TextView) box[0].getView().findViewById(R.id.et_input)).setText(password);
        AppRun.idleFor(20);
    }

    /** Logs in through the app's start (the stored token's auto login) and returns the main screen. */
    private MainActivity signIn(String phone) {
        // run.startLoggedIn starts the app with a stored token for this phone; the main screen is
        // tracked so stopServer can unregister it.
        MainActivity main = run.startLoggedIn(phone);
        opened.add(main);
        return main;
    }

    /** The goods detail as a goods tile opens it, once its name shows. */
    private GoodsDetailActivity goodsDetail(int goodsId, String name) {
        Intent intent = new Intent(run.app, GoodsDetailActivity.class);
        intent.putExtra("GOODS_ID", goodsId);
        // RECOMMENT_WAYS 3 is the entry of a plain goods tile, which shows the goods at full
        // price.
        intent.putExtra("RECOMMENT_WAYS", 3);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        opened.add(detail);
        // Returns only after the name shows, so the detail's goods data has loaded before any tap.
        AppRun.waitFor("the goods detail", () -> shows(root(detail), name));
        return detail;
    }

    private static void dump(View v, String indent) {
        System.out.println("DUMP" + indent + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " h=" + v.getHeight()
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + " ");
            }
        }
    }

    private static View root(Activity activity) {
        // The decor view covers the whole window, toolbars and list rows included.
        return activity.getWindow().getDecorView();
    }

    /** The row (item_root_view) of the cart or order list that shows this goods name. */
    private static View row(View root, String name) {
        View found = find(root, name);
        assertNotNull("a row of " + name, found);
        // Climbs from the name's view to the enclosing item_root_view; the name must sit inside
        // one.
        while (found.getId() != R.id.item_root_view) {
            found = (View) found.getParent();
        }
        return found;
    }

    private static View find(View view, String text) {
        // Invisible views and their subtrees are skipped, so hidden rows or pages never match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the text's characters whatever CharSequence the TextView holds;
        // the search is depth first and returns the first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a shown TextView in this tree has the text. */
    private static boolean shows(View view, String text) {
        // True only when a visible TextView holds exactly this text; partial texts do not match.
        return find(view, text) != null;
    }
}
