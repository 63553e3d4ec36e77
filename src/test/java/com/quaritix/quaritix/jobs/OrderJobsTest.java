/*
 * Drives the buyer's and seller's order screens end to end under Robolectric, against a local
 * server whose stored records the tests read back to check what each tap changed. Each test gets a
 * new AppRun in setup, with the app and its server, and stops that server afterwards. A test logs
 * in by replaying the welcome screen's auto login, then opens a screen either through the real
 * navigation or by building the activity with the extras the lists pass. It taps views found by
 * their visible text and waits for the asynchronous result. The helpers at the end search the view
 * tree: label finds a visible text, listedRow scrolls the shown lists for a row, and pick turns
 * the wheels of the picker dialogs.
 */
package com.quaritix.quaritix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quaritix.quaritix.AppRun;
import com.quaritix.quaritix.MainActivity;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.ApplyHintActivity;
import com.quaritix.quaritix.activity.EditOrderGoodsPriceActivity;
import com.quaritix.quaritix.activity.LogisticsInfoActivity;
import com.quaritix.quaritix.activity.MineBoughtActivity;
import com.quaritix.quaritix.activity.MineSoldActivity;
import com.quaritix.quaritix.activity.OrderDetailBuyerActivity;
import com.quaritix.quaritix.activity.OrderDetailSellerActivity;
import com.quaritix.quaritix.activity.OrderGoodsReturnActivity;
import com.quaritix.quaritix.activity.ReturnDetailBuyerActivity;
import com.quaritix.quaritix.activity.ReturnDetailSellerActivity;
import com.quaritix.quaritix.activity.ScanCodeActivity;
import com.quaritix.quaritix.activity.ShipGoodsActivity;
import com.quaritix.quaritix.activity.WelcomeActivity;
import com.quaritix.quaritix.service.JPushReveiver;
import com.quaritix.quaritix.view.StrokeColorText;
import com.quaritix.quaritix.widget.PayPasswordDialog;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import cn.jpush.android.api.JPushInterface;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Bought and sold orders run against the API server replacement: lists by state, details,
 * cancel and delete, receipt, logistics, reviews, returns on both sides, shipping, gift transfer,
 * price changes and the push that opens an order. The seed has 林小画 (13800000001) buying from
 * 山水艺术馆 (13800000003): orders 1 (a gift) and 9 unpaid, goods lines 2 and 8 to ship, 3 shipped, 4
 * received, and returns 1 (applied), 2 (agreed, to send back) and 3 (sent back).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class OrderJobsTest {

    /**
     * Phone of the buying user, passed to the login helpers and used by run.server.user to read
     * that user's record, such as its balance.
     */
    private static final String BUYER = "13800000001";
    /**
     * Phone of the selling user, used the same way as BUYER.
     */
    private static final String SELLER = "13800000003";

    /**
     * Replaced before every test; its server field holds the records the assertions read, and its
     * app field is the Context for intents and preferences.
     */
    private AppRun run;

    /**
     * Runs before every test, so each test starts with a fresh event bus and a fresh AppRun.
     */
    @Before
    public void startServer() throws Exception {
        // screens of earlier tests stay subscribed to the order events; they would reload with
        // their stale tokens and log this test's user out
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // The bus is cleared before AppRun is built, so nothing AppRun registers lands on the old
        // bus.
        run = new AppRun();
    }

    /**
     * Runs after each test, including a failed one, so the server this test started is always
     * stopped.
     */
    @After
    public void stopServer() {
        run.server.stop();
    }

    /**
     * The bought list first opens on its after-sale tab, which is why the returned lines and the
     * buyer's applied state show before any tab is clicked.
     */
    @Test
    public void boughtOrdersAreListedByState() {
        MineBoughtActivity bought = openBought();
        View root = bought.getWindow().getDecorView();
        AppRun.waitFor("the after-sale tab", () -> listed(root, "松风图") && listed(root, "竹石图") && listed(root, "墨荷图"));
        assertTrue(listed(root, "买家发起申请"));

        // Unpaid orders appear split into three rows: a header with the state, one row per goods
        // line, and a footer with the total and buttons. Order 9 is the one totalling 198.0.
        tab(bought, "待付款");
        AppRun.waitFor("the unpaid orders", () -> listed(root, "寒江独钓图") && listed(root, "共计：198.0元"));
        // an unpaid order is listed as a row each for its seller and state, its goods and its total with its buttons
        assertParts(listedRow(root, "等待买家付款"), true, false, false);
        assertParts(listedRow(root, "秋山图"), false, true, false);
        View unpaid = listedRow(root, "共计：198.0元");
        assertParts(unpaid, false, false, true);
        assertTrue(shows(unpaid, "立即支付") && shows(unpaid, "取消订单"));
        // Cancelling asks for confirmation in an RxDialogSureCancel; the sure view is the
        // confirming button.
        AppRun.click(label(unpaid, "取消订单"));
        AppRun.click(latestSureCancel().getSureView());
        AppRun.waitFor("the cancelled order", () -> listed(root, "订单已取消"));
        assertParts(listedRow(root, "订单已取消"), true, false, false);
        View cancelled = listedRow(root, "共计：198.0元");
        assertFalse(shows(cancelled, "立即支付") || shows(cancelled, "取消订单"));
        // Once cancelled, the footer's buttons turn into 删除订单, which again asks for confirmation.
        AppRun.click(label(cancelled, "删除订单"));
        AppRun.click(latestSureCancel().getSureView());
        // Waiting for the goods name to vanish shows that the order's rows were removed, not just
        // its footer.
        AppRun.waitFor("the deleted order", () -> !listed(root, "秋山图"));
        assertOnlyTheGiftOrder(root, "立即支付");
        // Leaving the tab and coming back reloads it from the server, so the checks below prove
        // the deletion was stored and not only removed from the adapter.
        tab(bought, "待发货");
        tab(bought, "待付款");
        AppRun.waitFor("the reloaded orders", () -> listed(root, "寒江独钓图"));
        assertFalse(listed(root, "共计：198.0元"));
        assertOnlyTheGiftOrder(root, "立即支付");
        tab(bought, "待发货");
        AppRun.waitFor("the goods to ship", () -> listed(root, "湖畔秋色") && listed(root, "春江水暖"));
        assertFalse(listed(root, "山居图(复刻)"));
        tab(bought, "待收货");
        AppRun.waitFor("the shipped goods", () -> listed(root, "山居图(复刻)"));
        assertFalse("a line under return is in the after-sale tab only", listed(root, "松风图"));
        // The completed tab shows only received lines, so a line still waiting to ship must not
        // appear here.
        tab(bought, "交易完成");
        AppRun.waitFor("the received goods", () -> listed(root, "兰亭序临本"));
        assertFalse(listed(root, "湖畔秋色"));
    }

    @Test
    public void boughtOrderDetailOpensFromTheList() {
        // Reaches the detail the way a user does: the shipped tab, then the goods area of that
        // line's row.
        MineBoughtActivity bought = openBought();
        View root = bought.getWindow().getDecorView();
        tab(bought, "待收货");
        AppRun.waitFor("the shipped goods", () -> listed(root, "山居图(复刻)"));
        AppRun.click(listedRow(root, "山居图(复刻)").findViewById(R.id.items_bought_order_llGoodsInfoRoot));
        // Picks up the activity that the click started, so the extras are the ones the list itself
        // passes.
        OrderDetailBuyerActivity detail = AppRun.follow(bought, OrderDetailBuyerActivity.class);
        View page = detail.getWindow().getDecorView();
        AppRun.waitFor("the order detail", () -> shows(page, "收货人:林小画"));
        assertTrue(shows(page, "等待买家收货"));
        assertTrue(shows(page, "收货地址:浙江省杭州市西湖区北山街1号"));
        assertTrue(shows(page, "山水艺术馆"));
        assertTrue(shows(page, "确认收货"));
        assertTrue(shows(page, "查看物流"));
        // Only the start of the text is checked, because more follows the order number in the same
        // view.
        assertTrue(((TextView) detail.findViewById(R.id.more_tv)).getText().toString().startsWith("订单编号:20240307000003"));
    }

    @Test
    public void buyerCancelsThenDeletesAnUnpaidOrder() {
        // Order 1 is unpaid, so the detail is opened with its order id and status 1.
        login(BUYER);
        OrderDetailBuyerActivity detail = buyerDetail(1, 1);
        View page = detail.getWindow().getDecorView();
        AppRun.waitFor("the unpaid order", () -> shows(page, "取消订单"));
        AppRun.click(label(page, "取消订单"));
        // The confirmation text is read before confirming, while the dialog is still the latest
        // one.
        assertEquals("确认取消该订单吗?", latestSureCancel().getContentView().getText().toString());
        AppRun.click(latestSureCancel().getSureView());
        AppRun.waitFor("the cancelled order", () -> shows(page, "订单已取消"));
        // pay_status 2 is what the server stores for a cancelled order; the page text alone would
        // not show that it was saved.
        assertEquals(2, intOf(run.server.record("orders", "order_id", 1), "pay_status"));

        AppRun.click(label(page, "删除订单"));
        AppRun.click(latestSureCancel().getSureView());
        // Deleting closes the page. The record is still readable afterwards because deletion only
        // sets the buyer's flag.
        AppRun.waitFor("the page to close", detail::isFinishing);
        assertEquals(1, intOf(run.server.record("orders", "order_id", 1), "del_buyer"));
    }

    @Test
    public void sellerCancelsAndDeletesAnUnpaidOrderAndTheBuyerSeesItCancelled() {
        // On the seller's side, cancelling closes the detail with a toast instead of updating it,
        // so the page is opened again to delete.
        login(SELLER);
        OrderDetailSellerActivity detail = sellerDetail(1, 1);
        View page = detail.getWindow().getDecorView();
        AppRun.waitFor("the unpaid order", () -> shows(page, "取消订单"));
        AppRun.click(label(page, "取消订单"));
        AppRun.click(latestSureCancel().getSureView());
        AppRun.waitFor("the page to close", detail::isFinishing);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        OrderDetailSellerActivity cancelled = sellerDetail(1, 1);
        View cancelledPage = cancelled.getWindow().getDecorView();
        AppRun.waitFor("the cancelled order", () -> shows(cancelledPage, "删除订单"));
        AppRun.click(label(cancelledPage, "删除订单"));
        AppRun.click(latestSureCancel().getSureView());
        AppRun.waitFor("the page to close", cancelled::isFinishing);
        // Only del_seller is set, which is why the buyer can still open the same order below.
        assertEquals(1, intOf(run.server.record("orders", "order_id", 1), "del_seller"));

        // Switching users replays the auto login with the buyer's stored token.
        login(BUYER);
        OrderDetailBuyerActivity bought = buyerDetail(1, 1);
        View boughtPage = bought.getWindow().getDecorView();
        AppRun.waitFor("the cancelled order", () -> shows(boughtPage, "订单已取消"));
        // A cancelled order must no longer offer payment to the buyer.
        assertFalse(shows(boughtPage, "立即支付"));
    }

    @Test
    public void buyerConfirmsReceiptWithThePayPassword() {
        login(BUYER);
        OrderDetailBuyerActivity detail = buyerDetail(3, 3);
        View page = detail.getWindow().getDecorView();
        AppRun.waitFor("the shipped order", () -> shows(page, "确认收货"));
        AppRun.click(label(page, "确认收货"));
        // A wrong password is tried first. In this seed the buyer's pay password is 123456, while
        // the seller's tests accept 654321 and refuse 123456.
        typePayPassword(detail, "654321");
        AppRun.waitFor("the refusal", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the line is still in state 3, so nothing was stored.
        assertEquals(3, intOf(run.server.record("order_goods", "rec_id", 3), "order_status"));

        AppRun.click(label(page, "确认收货"));
        typePayPassword(detail, "123456");
        // The wait is on the stored state because the receipt is only known once the server has
        // set the line to 4.
        AppRun.waitFor("the receipt", () -> intOf(run.server.record("order_goods", "rec_id", 3), "order_status") == 4);
        // the seller is paid, with the income in the bill
        assertEquals(128.0, run.server.user(SELLER).get("balance").getAsDouble(), 0.001);
        // bill(3) formats the bill row as user, type and amount, so this reads as the seller's
        // income of 128.00.
        assertEquals("[3, 收入, +128.00]", bill(3));
    }

    @Test
    public void logisticsOpenWithTheCourierAndNumber() {
        login(BUYER);
        OrderDetailBuyerActivity detail = buyerDetail(3, 3);
        View page = detail.getWindow().getDecorView();
        AppRun.waitFor("the shipped order", () -> shows(page, "查看物流"));
        AppRun.click(label(page, "查看物流"));
        // The courier's number, name and code reach the logistics screen as the TRACES_* extras;
        // the screen then looks the shipment up itself.
        LogisticsInfoActivity logistics = AppRun.follow(detail, LogisticsInfoActivity.class);
        assertEquals("SF1234567890", logistics.getIntent().getStringExtra("TRACES_NO"));
        assertEquals("顺丰速运", logistics.getIntent().getStringExtra("TRACES_NAME"));
        assertEquals("SF", logistics.getIntent().getStringExtra("TRACES_TYPE"));
        // the shipment looked up on the server: courier and number, its state and the ship event
        View shipment = logistics.getWindow().getDecorView();
        AppRun.waitFor("the shipment", () -> shows(shipment, "在途中"));
        assertTrue(shows(shipment, "共1件商品"));
        assertTrue(shows(shipment, "顺丰速运:SF1234567890"));
        assertTrue(shows(shipment, "卖家已发货，顺丰速运 SF1234567890"));

        // a line shipped without logistics offers nothing to look up
        OrderDetailBuyerActivity noCourier = buyerDetail(4, 4);
        AppRun.waitFor("the received order", () -> shows(noCourier.getWindow().getDecorView(), "删除订单"));
        assertFalse(shows(noCourier.getWindow().getDecorView(), "查看物流"));
    }

    @Test
    public void buyerInscribesAReceivedWork() {
        login(BUYER);
        OrderDetailBuyerActivity detail = buyerDetail(4, 4);
        View page = detail.getWindow().getDecorView();
        AppRun.waitFor("the received order", () -> shows(page, "题跋"));
        AppRun.click(label(page, "题跋"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // An empty submit is refused at once with a toast, before any server call, so it is
        // checked without waiting.
        AppRun.click(dialog.findViewById(R.id.commit_btn));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edit_content)).setText("笔力遒劲，得其神韵");
        AppRun.click(dialog.findViewById(R.id.commit_btn));
        AppRun.waitFor("the inscription", () -> shows(page, "已题跋"));
        // The inscription sets is_promotion on the goods line and adds a goods_comments record
        // with id 6. The type and star values are the ones the app sends.
        assertEquals(1, intOf(run.server.record("order_goods", "rec_id", 4), "is_promotion"));
        JsonObject comment = run.server.record("goods_comments", "goods_comment_id", 6);
        assertEquals("笔力遒劲，得其神韵", comment.get("comment_desc").getAsString());
        assertEquals(2, intOf(comment, "type"));
        assertEquals(8, intOf(comment, "star"));
    }

    @Test
    public void buyerAppliesForARefundOfGoodsNotYetShipped() {
        login(BUYER);
        OrderDetailBuyerActivity detail = buyerDetail(2, 2);
        View page = detail.getWindow().getDecorView();
        AppRun.waitFor("the order to ship", () -> shows(page, "申请退款"));
        AppRun.click(label(page, "申请退款"));
        OrderGoodsReturnActivity apply = AppRun.follow(detail, OrderGoodsReturnActivity.class);
        assertEquals("仅退款", ((TextView) apply.findViewById(R.id.select_return_type_tv)).getText().toString());
        AppRun.click(apply.findViewById(R.id.return_reson_layout));
        // The reason picker is a dialog with NumberPicker wheels; pick turns the first visible
        // wheel and confirms.
        pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "协商一致退款");
        ((EditText) apply.findViewById(R.id.return_price_edit)).setText("1000");
        ((EditText) apply.findViewById(R.id.return_note_edit)).setText("不想要了");
        AppRun.click(apply.findViewById(R.id.toolbar_rightTitle));
        // After submitting, the form closes and starts ApplyHintActivity. The new application is
        // return 4, after the seed's three, with refund_type 1 (refund only) and refund_status 1
        // (applied).
        AppRun.waitFor("the application", apply::isFinishing);
        assertNotNull(AppRun.follow(apply, ApplyHintActivity.class));
        JsonObject application = run.server.record("returns", "return_id", 4);
        assertEquals(2, intOf(application, "rec_id"));
        assertEquals(1, intOf(application, "refund_type"));
        assertEquals(1, intOf(application, "refund_status"));
        assertEquals(1000.0, application.get("refund_money").getAsDouble(), 0.001);
    }

    @Test
    public void refundApplicationChecksReasonAmountAndType() {
        login(BUYER);
        OrderDetailBuyerActivity detail = buyerDetail(3, 3);
        View page = detail.getWindow().getDecorView();
        AppRun.waitFor("the shipped order", () -> shows(page, "申请退款"));
        AppRun.click(label(page, "申请退款"));
        OrderGoodsReturnActivity apply = AppRun.follow(detail, OrderGoodsReturnActivity.class);
        EditText amount = apply.findViewById(R.id.return_price_edit);
        assertEquals("128.0", amount.getText().toString());
        // The checks run in a fixed order and each click shows only the first failure: reason,
        // amount format, zero, amount above the line price, and then the type.
        AppRun.click(apply.findViewById(R.id.toolbar_rightTitle));
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        AppRun.click(apply.findViewById(R.id.return_reson_layout));
        pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "商品损坏");
        amount.setText("abc");
        AppRun.click(apply.findViewById(R.id.toolbar_rightTitle));
        assertEquals("退款金额输入不正确", ShadowToast.getTextOfLatestToast());
        amount.setText("0");
        AppRun.click(apply.findViewById(R.id.toolbar_rightTitle));
        assertEquals("退款金额不能为0", ShadowToast.getTextOfLatestToast());
        // 128.5 is above the prefilled 128.0 and gets the same message as unparseable input, while
        // 128 passes this check.
        amount.setText("128.5");
        AppRun.click(apply.findViewById(R.id.toolbar_rightTitle));
        assertEquals("退款金额输入不正确", ShadowToast.getTextOfLatestToast());
        amount.setText("128");
        AppRun.click(apply.findViewById(R.id.toolbar_rightTitle));
        assertEquals("请选择退款方式", ShadowToast.getTextOfLatestToast());
        AppRun.click(apply.findViewById(R.id.return_type_layout));
        pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退货退款");
        AppRun.click(apply.findViewById(R.id.toolbar_rightTitle));
        AppRun.waitFor("the application", apply::isFinishing);
        // Picking 退货退款 gives refund_type 2, against 1 for 仅退款 in the previous test.
        assertEquals(2, intOf(run.server.record("returns", "return_id", 4), "refund_type"));
    }

    @Test
    public void buyerSendsReturnedGoodsBack() {
        login(BUYER);
        // Return 2 has been agreed by the seller, so the buyer's detail asks for a tracking
        // number.
        ReturnDetailBuyerActivity detail = buyerReturn(2);
        View page = detail.getWindow().getDecorView();
        AppRun.waitFor("the agreed return", () -> shows(page, "填写单号"));
        assertTrue(shows(page, "卖家已同意退货,请寄回商品。"));
        AppRun.click(label(page, "填写单号"));
        ShipGoodsActivity ship = AppRun.follow(detail, ShipGoodsActivity.class);
        AppRun.waitFor("the return", () -> shows(ship.getWindow().getDecorView(), "竹石图"));
        // The goods go back by courier, so the courier and number are required here.
        shipBy(ship, "快递发货", "中通快递", "ZTO7598765432");
        AppRun.click(ship.findViewById(R.id.btn_confrim));
        AppRun.waitFor("the shipment", ship::isFinishing);
        JsonObject sent = run.server.record("returns", "return_id", 2);
        // refund_status 3 marks goods sent back, and the tracking number is stored on the return.
        assertEquals(3, intOf(sent, "refund_status"));
        assertEquals("ZTO7598765432", sent.get("shipping_code").getAsString());
        // The detail that opened the ship screen reloads by itself, so the test waits on the same
        // page object.
        AppRun.waitFor("the detail to follow", () -> shows(page, "您已寄回商品,请等待卖家处理。"));
    }

    @Test
    public void buyerWithdrawsAChangedApplicationAndDeletesIt() {
        login(BUYER);
        // Return 1 is only applied, so the buyer can still change or withdraw it.
        ReturnDetailBuyerActivity detail = buyerReturn(1);
        View page = detail.getWindow().getDecorView();
        AppRun.waitFor("the application", () -> shows(page, "修改申请"));
        AppRun.click(label(page, "修改申请"));
        OrderGoodsReturnActivity change = AppRun.follow(detail, OrderGoodsReturnActivity.class);
        AppRun.click(change.findViewById(R.id.return_reson_layout));
        pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "其他");
        ((EditText) change.findViewById(R.id.return_price_edit)).setText("1800");
        AppRun.click(change.findViewById(R.id.toolbar_rightTitle));
        AppRun.waitFor("the change", change::isFinishing);
        JsonObject changed = run.server.record("returns", "return_id", 1);
        assertEquals(1800.0, changed.get("refund_money").getAsDouble(), 0.001);
        assertEquals("其他", changed.get("reason").getAsString());
        // The page shows the new amount with two decimals, 1800 becoming 1800.00元.
        AppRun.waitFor("the changed detail", () -> shows(page, "1800.00元"));

        AppRun.click(label(page, "撤销申请"));
        AppRun.click(latestSureCancel().getSureView());
        AppRun.waitFor("the withdrawal", () -> shows(page, "您的退款请求已经取消。"));
        // Withdrawing sets refund_status 8, after which the page offers deleting the record.
        assertEquals(8, intOf(run.server.record("returns", "return_id", 1), "refund_status"));
        AppRun.click(label(page, "删除记录"));
        AppRun.click(latestSureCancel().getSureView());
        AppRun.waitFor("the page to close", detail::isFinishing);
        // Like orders, deleting a return only sets the buyer's flag on the record.
        assertEquals(1, intOf(run.server.record("returns", "return_id", 1), "del_buyer"));
    }

    @Test
    public void soldOrdersAreListedByStateWithTheirDetail() {
        // Opens the sold list through the start screen, the Mine tab and its 已卖出 entry, like
        // openSold.
        MainActivity main = run.startLoggedIn(SELLER);
        openMine(main);
        AppRun.click(main.findViewById(R.id.items_mine_head_llSoldRoot));
        MineSoldActivity sold = AppRun.follow(main, MineSoldActivity.class);
        View root = sold.getWindow().getDecorView();
        AppRun.waitFor("the after-sale tab", () -> listed(root, "松风图") && listed(root, "退货商品已寄出"));
        tab(sold, "待付款");
        AppRun.waitFor("the unpaid orders", () -> listed(root, "寒江独钓图") && listed(root, "共计：198.0元"));
        // the price change is offered on the goods rows only
        assertParts(listedRow(root, "林小画"), true, false, false);
        assertFalse(shows(listedRow(root, "林小画"), "修改价格"));
        assertTrue(shows(listedRow(root, "秋山图"), "修改价格"));
        View unpaid = listedRow(root, "共计：198.0元");
        assertParts(unpaid, false, false, true);
        assertFalse(shows(unpaid, "赠与过户") || shows(unpaid, "修改价格"));
        AppRun.click(label(unpaid, "取消订单"));
        AppRun.click(latestSureCancel().getSureView());
        // The seller's list calls a cancelled order 交易关闭, where the buyer's list shows 订单已取消.
        AppRun.waitFor("the cancelled order", () -> listed(root, "交易关闭"));
        // Once cancelled, the goods row stops offering the price change.
        assertFalse(shows(listedRow(root, "秋山图"), "修改价格"));
        AppRun.click(label(listedRow(root, "共计：198.0元"), "删除订单"));
        AppRun.click(latestSureCancel().getSureView());
        AppRun.waitFor("the deleted order", () -> !listed(root, "秋山图"));
        assertOnlyTheGiftOrder(root, "赠与过户");
        tab(sold, "待发货");
        AppRun.waitFor("the goods to ship", () -> listed(root, "湖畔秋色") && listed(root, "去发货"));
        // a paid goods line is one row with its status, goods and total
        View toShip = listedRow(root, "湖畔秋色");
        assertParts(toShip, true, true, true);
        // The total is checked by prefix because more text follows the amount in the same view.
        assertTrue(((TextView) toShip.findViewById(R.id.tvTotalFee)).getText().toString().startsWith("共计：1800.0元"));
        assertTrue(shows(toShip, "去发货"));
        // Coming back to the unpaid tab reloads it, which shows that the deletion was stored.
        tab(sold, "待付款");
        AppRun.waitFor("the reloaded orders", () -> listed(root, "寒江独钓图"));
        assertFalse(listed(root, "共计：198.0元"));
        assertOnlyTheGiftOrder(root, "赠与过户");
        tab(sold, "已发货");
        AppRun.waitFor("the shipped goods", () -> listed(root, "山居图(复刻)"));
        tab(sold, "交易完成");
        AppRun.waitFor("the received goods", () -> listed(root, "兰亭序临本"));

        // The completed row opens the seller's detail with a tap on the whole row.
        AppRun.click(listedRow(root, "兰亭序临本"));
        OrderDetailSellerActivity detail = AppRun.follow(sold, OrderDetailSellerActivity.class);
        AppRun.waitFor("the sold detail", () -> shows(detail.getWindow().getDecorView(), "交易成功")
                && shows(detail.getWindow().getDecorView(), "林小画"));
    }

    @Test
    public void sellerShipsWithAScannedTrackingNumber() {
        login(SELLER);
        OrderDetailSellerActivity detail = sellerDetail(2, 2);
        AppRun.waitFor("the order to ship", () -> shows(detail.getWindow().getDecorView(), "去发货"));
        AppRun.click(label(detail.getWindow().getDecorView(), "去发货"));
        // 去发货 starts the ship screen for a result. The test builds that screen from the captured
        // intent because Robolectric does not start it.
        Intent shipIntent = AppRun.startedForResult(detail, ShipGoodsActivity.class);
        ShipGoodsActivity ship = Robolectric.buildActivity(ShipGoodsActivity.class, shipIntent).setup().get();
        AppRun.waitFor("the order", () -> shows(ship.getWindow().getDecorView(), "湖畔秋色"));
        // Without a method chosen, confirming only shows a toast.
        AppRun.click(ship.findViewById(R.id.btn_confrim));
        assertEquals("请选择发货方式", ShadowToast.getTextOfLatestToast());
        // An empty number passes the courier step, so confirming reaches the tracking number
        // check.
        shipBy(ship, "快递发货", "顺丰速运", "");
        AppRun.click(ship.findViewById(R.id.btn_confrim));
        assertEquals("请输入物流单号", ShadowToast.getTextOfLatestToast());
        AppRun.click(ship.findViewById(R.id.scan_image));
        // The scan button starts the scanner for a result. Feeding back a "result" extra fills in
        // the number the way a scan would.
        Intent scan = AppRun.startedForResult(ship, ScanCodeActivity.class);
        shadowOf(ship).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "SF5550001111"));
        AppRun.click(ship.findViewById(R.id.btn_confrim));
        AppRun.waitFor("the shipment", ship::isFinishing);
        JsonObject line = run.server.record("order_goods", "rec_id", 2);
        assertEquals(3, intOf(line, "order_status"));
        assertEquals("SF5550001111", line.get("shipping_code").getAsString());
        assertEquals("顺丰速运", line.get("shipping_name").getAsString());
        // The line stores the number, the courier's name and its code SF, and goes to state 3,
        // shipped.
        assertEquals("SF", line.get("wuliu_sn").getAsString());
    }

    @Test
    public void shippingNeedsNfcUnlessTheTesterSwitchIsOn() {
        login(SELLER);
        Intent intent = new Intent(run.app, ShipGoodsActivity.class).putExtra("order_id", 8);
        ShipGoodsActivity ship = Robolectric.buildActivity(ShipGoodsActivity.class, intent).setup().get();
        // Without the tester switch, the screen shows the NFC notice as soon as it loads.
        AppRun.waitFor("the NFC notice", () -> ShadowDialog.getLatestDialog() != null
                && latestSureCancel().getContentView().getText().toString().startsWith("需要关联NFC才能发货"));
        latestSureCancel().dismiss();
        shipBy(ship, "无需物流", null, null);
        AppRun.click(ship.findViewById(R.id.btn_confrim));
        // Even with 无需物流 picked, confirming shows the same notice, so no shipment is made.
        assertTrue(latestSureCancel().getContentView().getText().toString().startsWith("需要关联NFC才能发货"));
        latestSureCancel().dismiss();

        // Sets the dev_nfc preference before building a new screen, which then skips the NFC
        // requirement.
        RxSPTool.putInt(run.app, "dev_nfc", 1);
        ShipGoodsActivity tester = Robolectric.buildActivity(ShipGoodsActivity.class, intent).setup().get();
        AppRun.waitFor("the order", () -> shows(tester.getWindow().getDecorView(), "春江水暖"));
        shipBy(tester, "无需物流", null, null);
        AppRun.click(tester.findViewById(R.id.btn_confrim));
        // With no logistics, confirming first asks whether to ship without tracking.
        assertEquals("您选择了无需物流(买家无法查询物流信息)，确认发货吗?", latestSureCancel().getContentView().getText().toString());
        AppRun.click(latestSureCancel().getSureView());
        AppRun.waitFor("the shipment", tester::isFinishing);
        JsonObject line = run.server.record("order_goods", "rec_id", 8);
        assertEquals(3, intOf(line, "order_status"));
        // is_shipping 2 is what the server stores for a line shipped without logistics.
        assertEquals(2, intOf(line, "is_shipping"));
    }

    @Test
    public void sellerGiftsAnUnpaidOrderWithThePayPassword() {
        MineSoldActivity sold = openSold();
        View root = sold.getWindow().getDecorView();
        // The gift order 1 is unpaid and offers 赠与过户 in its footer.
        tab(sold, "待付款");
        AppRun.waitFor("the gift order", () -> listed(root, "赠与过户"));
        AppRun.click(label(listedRow(root, "赠与过户"), "赠与过户"));
        // The gift reuses the ship screen, with its title changed to 赠与过户.
        ShipGoodsActivity ship = AppRun.follow(sold, ShipGoodsActivity.class);
        View page = ship.getWindow().getDecorView();
        AppRun.waitFor("the order", () -> shows(page, "寒江独钓图"));
        assertEquals("赠与过户", ((TextView) ship.findViewById(R.id.toolbar_tvTitle)).getText().toString());
        shipBy(ship, "无需物流", null, null);
        AppRun.click(ship.findViewById(R.id.btn_confrim));
        // For the seller, 123456 is the wrong pay password and 654321 the right one.
        typePayPassword(ship, "123456");
        AppRun.waitFor("the refusal", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.click(ship.findViewById(R.id.btn_confrim));
        typePayPassword(ship, "654321");
        AppRun.waitFor("the gift", ship::isFinishing);
        assertEquals("赠与成功", ShadowToast.getTextOfLatestToast());
        // The gift marks the order as paid and the line as shipped, without any payment by the
        // buyer.
        assertEquals(1, intOf(run.server.record("orders", "order_id", 1), "pay_status"));
        assertEquals(3, intOf(run.server.record("order_goods", "rec_id", 1), "order_status"));
    }

    @Test
    public void sellerChangesThePriceOfAnUnpaidOrder() {
        MineSoldActivity sold = openSold();
        View root = sold.getWindow().getDecorView();
        tab(sold, "待付款");
        AppRun.waitFor("the unpaid goods", () -> listed(root, "寒江独钓图"));
        // eval_btn on the goods row is the 修改价格 button. It opens the price editor prefilled with
        // the line's 3200.0.
        AppRun.click(listedRow(root, "寒江独钓图").findViewById(R.id.eval_btn));
        EditOrderGoodsPriceActivity edit = AppRun.follow(sold, EditOrderGoodsPriceActivity.class);
        EditText price = edit.findViewById(R.id.edit_price);
        assertEquals("3200.0", price.getText().toString());
        // Empty input and a zero price are both refused with the same toast.
        price.setText("");
        AppRun.click(edit.findViewById(R.id.toolbar_rightTitle));
        assertEquals("商品价格输入有误", ShadowToast.getTextOfLatestToast());
        price.setText("0.00");
        AppRun.click(edit.findViewById(R.id.toolbar_rightTitle));
        assertEquals("商品价格输入有误", ShadowToast.getTextOfLatestToast());
        price.setText("2999.5");
        ((EditText) edit.findViewById(R.id.edit_freight)).setText("30");
        AppRun.click(edit.findViewById(R.id.select_ship_price_layout));
        // 到付 makes the buyer pay the freight on delivery.
        pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "到付");
        AppRun.click(edit.findViewById(R.id.toolbar_rightTitle));
        AppRun.waitFor("the change", edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject line = run.server.record("order_goods", "rec_id", 1);
        assertEquals(2999.5, line.get("goods_price").getAsDouble(), 0.001);
        // from_type 2 is stored for 到付. The order's total stays at the new goods price, 2999.5
        // rather than 2999.5 + 30 = 3029.5, while the 30 is kept as shipping_price.
        assertEquals(2, intOf(line, "from_type"));
        JsonObject order = run.server.record("orders", "order_id", 1);
        assertEquals(30.0, order.get("shipping_price").getAsDouble(), 0.001);
        assertEquals(2999.5, order.get("total_amount").getAsDouble(), 0.001);
    }

    @Test
    public void sellerAgreesToAReturn() {
        login(SELLER);
        // Return 1 is only applied, so the seller is offered 同意申请 and 驳回申请.
        ReturnDetailSellerActivity applied = sellerReturn(1);
        View page = applied.getWindow().getDecorView();
        AppRun.waitFor("the application", () -> shows(page, "同意申请"));
        AppRun.click(label(page, "同意申请"));
        AppRun.click(latestSureCancel().getSureView());
        // The wait is on the stored refund_status 2 (agreed), the state seeded for return 2.
        AppRun.waitFor("the agreement", () -> intOf(run.server.record("returns", "return_id", 1), "refund_status") == 2);
    }

    @Test
    public void sellerConfirmsGoodsSentBackWithThePayPassword() {
        login(SELLER);
        // Return 3 has goods sent back, so the seller can check the logistics and confirm receipt.
        ReturnDetailSellerActivity sentBack = sellerReturn(3);
        View back = sentBack.getWindow().getDecorView();
        AppRun.waitFor("the goods sent back", () -> shows(back, "确认收货"));
        // the return's shipment looked up on the server: its courier and number, on its way, sent back
        AppRun.click(label(back, "查看物流"));
        View shipment = AppRun.follow(sentBack, LogisticsInfoActivity.class).getWindow().getDecorView();
        AppRun.waitFor("the shipment", () -> shows(shipment, "在途中"));
        assertTrue(shows(shipment, "中通快递:ZTO7512345678") && shows(shipment, "买家已寄回，中通快递 ZTO7512345678"));
        AppRun.click(label(back, "确认收货"));
        // Confirming receipt first asks in a sure/cancel dialog and then asks for the pay
        // password.
        AppRun.click(latestSureCancel().getSureView());
        typePayPassword(sentBack, "123456");
        AppRun.waitFor("the refusal", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.click(label(back, "确认收货"));
        AppRun.click(latestSureCancel().getSureView());
        typePayPassword(sentBack, "654321");
        AppRun.waitFor("the refund", () -> shows(back, "退款成功,相关款项将退回买家。"));
        assertEquals(4, intOf(run.server.record("returns", "return_id", 3), "refund_status"));
        assertEquals(11, intOf(run.server.record("order_goods", "rec_id", 7), "order_status"));
        // the money goes back to the buyer, with the income in the bill
        assertEquals(520.0 + 2600.0, run.server.user(BUYER).get("balance").getAsDouble(), 0.001);
        assertEquals("[1, 收入, +2600.00]", bill(3));
        // and received by the seller, as the buyer's 查看物流 shows
        login(BUYER);
        ReturnDetailBuyerActivity buyer = buyerReturn(3);
        AppRun.waitFor("the refunded return", () -> shows(buyer.getWindow().getDecorView(), "查看物流"));
        AppRun.click(label(buyer.getWindow().getDecorView(), "查看物流"));
        View received = AppRun.follow(buyer, LogisticsInfoActivity.class).getWindow().getDecorView();
        AppRun.waitFor("the receipt", () -> shows(received, "已签收") && shows(received, "卖家已签收"));
    }

    @Test
    public void sellerRejectsAnApplicationAndRefusesGoodsThenTheBuyerReapplies() {
        login(SELLER);
        // Rejecting return 1 sets refund_status 6, and the page tells the seller the buyer may
        // apply again.
        ReturnDetailSellerActivity applied = sellerReturn(1);
        View page = applied.getWindow().getDecorView();
        AppRun.waitFor("the application", () -> shows(page, "驳回申请"));
        AppRun.click(label(page, "驳回申请"));
        AppRun.click(latestSureCancel().getSureView());
        AppRun.waitFor("the rejection", () -> shows(page, "您拒绝了申请,买家或可重新发起。"));
        assertEquals(6, intOf(run.server.record("returns", "return_id", 1), "refund_status"));

        ReturnDetailSellerActivity sentBack = sellerReturn(3);
        View back = sentBack.getWindow().getDecorView();
        // Refusing goods that were sent back sets refund_status 9.
        AppRun.waitFor("the goods sent back", () -> shows(back, "拒绝收货"));
        AppRun.click(label(back, "拒绝收货"));
        AppRun.click(latestSureCancel().getSureView());
        AppRun.waitFor("the refusal", () -> shows(back, "您拒绝收货,请与买家妥善沟通。"));
        assertEquals(9, intOf(run.server.record("returns", "return_id", 3), "refund_status"));

        login(BUYER);
        ReturnDetailBuyerActivity buyer = buyerReturn(3);
        View buyerPage = buyer.getWindow().getDecorView();
        // From the refused state, the buyer's 重新申请 sets the return back to 3, sent back.
        AppRun.waitFor("the refused goods", () -> shows(buyerPage, "重新申请"));
        AppRun.click(label(buyerPage, "重新申请"));
        AppRun.click(latestSureCancel().getSureView());
        AppRun.waitFor("the reapplication", () -> intOf(run.server.record("returns", "return_id", 3), "refund_status") == 3);
    }

    @Test
    public void pushForAShippedOrderOpensItsDetail() {
        login(BUYER);
        // Builds the intent the push library delivers when a notification is opened, with the
        // order data as the JSON extra.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"status\":1,\"rec_id\":3}");
        // The receiver is called directly; the activity it starts is read from the application's
        // queue of started intents.
        new JPushReveiver().onReceive(run.app, opened);
        Intent started = shadowOf((Application) run.app).getNextStartedActivity();
        assertEquals(OrderDetailBuyerActivity.class.getName(), started.getComponent().getClassName());
        // Builds the detail from the started intent so it gets exactly the extras the receiver put
        // in.
        OrderDetailBuyerActivity detail = Robolectric.buildActivity(OrderDetailBuyerActivity.class, started).setup().get();
        AppRun.waitFor("the shipped order", () -> shows(detail.getWindow().getDecorView(), "山居图(复刻)"));
        assertTrue(shows(detail.getWindow().getDecorView(), "等待买家收货"));
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** Logs in as the app's start does (the stored token's auto login), which saves the user's preferences. */
    private void login(String phone) {
        // The server side of the login is prepared first. The welcome screen then logs in with the
        // stored token and finishes once it is done, and the test waits for that before going on.
        run.loggedIn(phone);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AppRun.waitFor("user_auto_login", welcome::isFinishing);
    }

    /** The buyer's order detail with the extras the order lists pass (order id for status 1, else the goods line's rec_id). */
    private OrderDetailBuyerActivity buyerDetail(int id, int status) {
        // Both extras are read by the detail; which id the order_id extra carries depends on the
        // status.
        Intent intent = new Intent(run.app, OrderDetailBuyerActivity.class).putExtra("order_id", id).putExtra("order_status", status);
        return Robolectric.buildActivity(OrderDetailBuyerActivity.class, intent).setup().get();
    }

    /**
     * The seller's counterpart of buyerDetail, with the same extras.
     */
    private OrderDetailSellerActivity sellerDetail(int id, int status) {
        Intent intent = new Intent(run.app, OrderDetailSellerActivity.class).putExtra("order_id", id).putExtra("order_status", status);
        return Robolectric.buildActivity(OrderDetailSellerActivity.class, intent).setup().get();
    }

    /** The return detail as the after-sale lists' 退款详情 opens it. */
    private ReturnDetailBuyerActivity buyerReturn(int returnId) {
        // Only the return id is passed; the screen loads everything else from the server.
        Intent intent = new Intent(run.app, ReturnDetailBuyerActivity.class).putExtra("return_id", returnId);
        return Robolectric.buildActivity(ReturnDetailBuyerActivity.class, intent).setup().get();
    }

    /**
     * The seller's counterpart of buyerReturn.
     */
    private ReturnDetailSellerActivity sellerReturn(int returnId) {
        Intent intent = new Intent(run.app, ReturnDetailSellerActivity.class).putExtra("return_id", returnId);
        return Robolectric.buildActivity(ReturnDetailSellerActivity.class, intent).setup().get();
    }

    /**
     * Like openBought, but logged in as the seller and opening the 已卖出 entry.
     */
    private MineSoldActivity openSold() {
        MainActivity main = run.startLoggedIn(SELLER);
        openMine(main);
        AppRun.click(main.findViewById(R.id.items_mine_head_llSoldRoot));
        return AppRun.follow(main, MineSoldActivity.class);
    }

    /** Picks the shipping method, the courier (null: none) and types the tracking number on the ship screen. */
    private static void shipBy(ShipGoodsActivity ship, String method, String courier, String number) {
        AppRun.click(ship.findViewById(R.id.ship_type_layout));
        pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), method);
        // With a null courier, as for 无需物流, the courier picker and the number field are left
        // alone. An empty number still opens the courier picker.
        if (courier != null) {
            AppRun.click(ship.findViewById(R.id.rl_ship_company));
            pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), courier);
            ((EditText) ship.findViewById(R.id.edit_ship_code)).setText(number);
        }
    }

    /**
     * Throws ClassCastException if the latest dialog is of another kind, for example a picker left
     * on top.
     */
    private static RxDialogSureCancel latestSureCancel() {
        return (RxDialogSureCancel) ShadowDialog.getLatestDialog();
    }

    /** Types the digits into the pay password dialog the activity shows. */
    private static void typePayPassword(FragmentActivity activity, String password) {
        // Idling first lets the dialog fragment attach and build its view; without its view it is
        // skipped.
        AppRun.idleFor(100);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PayPasswordDialog && fragment.getView() != null) {
                ((EditText) fragment.getView().findViewById(R.id.et_input)).setText(password);
                AppRun.idleFor(100);
                return;
            }
        }
        // Reached when no attached PayPasswordDialog has a view.
        throw new AssertionError("no pay password dialog");
    }

    /** Turns the picker's visible wheels to these labels, one per wheel, and confirms. */
    private static void pick(View picker, String... labels) {
        // The wheels are gathered in layout order, so the labels map to them from left to right.
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker, NumberPicker.class, wheels);
        int wheel = 0;
        for (String label : labels) {
            // Hidden wheels are skipped. One label on a picker whose first wheel is hidden turns
            // the second wheel.
            while (wheels.get(wheel).getVisibility() != View.VISIBLE) {
                wheel++;
            }
            NumberPicker picked = wheels.get(wheel++);
            // The label's place among the displayed values is used as the value, which matches
            // when the wheel's values start at 0.
            int index = Arrays.asList(picked.getDisplayedValues()).indexOf(label);
            assertTrue("no " + label + " to pick", index >= 0);
            picked.setValue(index);
        }
        // Confirms with the dialog's 确定 button after all wheels are set.
        AppRun.click(label(picker, "确定"));
    }

    /** The bill line's user, type and amount. */
    private String bill(int billId) {
        // The price is read as stored, so "+128.00" keeps its sign and decimals; bill 3 with user
        // 3 gives "[3, 收入, +128.00]".
        JsonObject bill = run.server.record("bills", "bill_id", billId);
        return "[" + intOf(bill, "user_id") + ", " + bill.get("type").getAsString() + ", " + bill.get("price").getAsString() + "]";
    }

    /**
     * An absent field reads as 0, so an unset flag such as del_buyer compares as 0.
     */
    private static int intOf(JsonObject record, String field) {
        return record.has(field) ? record.get(field).getAsInt() : 0;
    }

    /** The buyer's 我买到的, reached from the start: auto login, the Mine tab, 已购买. */
    private MineBoughtActivity openBought() {
        // Auto login as the buyer, then the Mine tab and its 已购买 entry, which starts the bought
        // list.
        MainActivity main = run.startLoggedIn(BUYER);
        openMine(main);
        AppRun.click(main.findViewById(R.id.items_mine_head_llBoughtRoot));
        return AppRun.follow(main, MineBoughtActivity.class);
    }

    /**
     * The Mine tab is loaded after the click, so the test waits until its bought entry exists and
     * is on screen.
     */
    private static void openMine(MainActivity main) {
        AppRun.click(main.findViewById(R.id.mine_layout));
        AppRun.waitFor("the mine tab", () -> main.findViewById(R.id.items_mine_head_llBoughtRoot) != null
                && main.findViewById(R.id.items_mine_head_llBoughtRoot).isShown());
    }

    /** Clicks the tab with this title in the activity's tab bar. */
    private static void tab(Activity activity, String title) {
        // The tab bar holds the titles as text views; the click goes to the first clickable view
        // above the text, which is the tab itself.
        View tabs = activity.findViewById(R.id.commTabLayout);
        AppRun.click(clickable(label(tabs, title)));
    }

    /**
     * Climbs from the view to its nearest clickable ancestor, or returns the view itself if it is
     * clickable.
     */
    private static View clickable(View view) {
        View at = view;
        while (!at.isClickable()) {
            at = (View) at.getParent();
        }
        return at;
    }

    /**
     * Whether a shown list under root has a row showing the text: scrolls each shown RecyclerView
     * row by row as a finger would, and leaves the row with the text on screen.
     */
    private static boolean listed(View root, String text) {
        return listedRow(root, text) != null;
    }

    /**
     * Searches every RecyclerView in the tree and returns the first row that shows the text, or
     * null.
     */
    private static View listedRow(View root, String text) {
        List<RecyclerView> lists = new ArrayList<>();
        collect(root, RecyclerView.class, lists);
        for (RecyclerView list : lists) {
            // Hidden lists, lists without an adapter and lists on a pager page that is not
            // selected are skipped, because a ViewPager keeps neighbouring pages laid out.
            if (!list.isShown() || list.getAdapter() == null || !onCurrentPage(list)) {
                continue;
            }
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                // Scrolling to each position and idling binds that row, so positions off screen
                // are checked too.
                list.scrollToPosition(i);
                AppRun.idleFor(50);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (holder != null && shows(holder.itemView, text)) {
                    return holder.itemView;
                }
            }
        }
        return null;
    }

    /** Whether the order row shows its status (header), its goods line and its total (footer). */
    private static void assertParts(View row, boolean status, boolean goods, boolean total) {
        // Every order row holds all three views, so findViewById finds them; which part a row is
        // comes from which of them is shown.
        assertEquals("status", status, row.findViewById(R.id.tvBoughtStatus).isShown());
        assertEquals("goods", goods, row.findViewById(R.id.tvGoodsPrice).isShown());
        assertEquals("total", total, row.findViewById(R.id.tvTotalFee).isShown());
    }

    /** The unpaid list holds the seed's gift order alone, its rows each with their own part, its total with this button. */
    private static void assertOnlyTheGiftOrder(View root, String button) {
        // The gift order 1 shows as three rows, with the header, the goods and a 3200.0 total in
        // the footer.
        assertParts(listedRow(root, "等待买家付款"), true, false, false);
        assertParts(listedRow(root, "寒江独钓图"), false, true, false);
        View total = listedRow(root, "共计：3200.0元");
        assertParts(total, false, false, true);
        assertTrue(shows(total, button) && shows(total, "取消订单"));
        // No 删除订单 anywhere means no cancelled order is left in the list.
        assertFalse(listed(root, "删除订单"));
    }

    /** Whether the view is on the selected page of its ViewPager (or on no ViewPager). */
    private static boolean onCurrentPage(View view) {
        // Walks up from the view to the child held directly by a ViewPager.
        View page = view;
        while (page.getParent() instanceof View) {
            View parent = (View) page.getParent();
            if (parent instanceof ViewPager) {
                // ViewPager.LayoutParams keeps the page index in a field read here by reflection,
                // and the test compares it with the selected item.
                int position = ReflectionHelpers.getField(page.getLayoutParams(), "position");
                return position == ((ViewPager) parent).getCurrentItem();
            }
            page = parent;
        }
        // A view that has no ViewPager above it counts as being on the current page.
        return true;
    }

    /** The list row (a RecyclerView's child) that shows the text. */
    private static View row(View root, String text) {
        if (root.getParent() instanceof RecyclerView && shows(root, text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown TextView or StrokeColorText button with this text, or null. */
    private static View label(View root, String text) {
        // A view that is not VISIBLE cuts off its whole subtree, so text inside hidden or gone
        // layouts is never found.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // TextView text can be styled, so contentEquals compares characters only; StrokeColorText
        // is compared by equals on its own getText.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())
                || root instanceof StrokeColorText && text.equals(((StrokeColorText) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Depth-first, returning the first match in layout order.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = label(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects all views of the type in pre-order, parents before children and in layout order.
     */
    private static <T extends View> void collect(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
    }

    /** Whether a shown TextView in this tree has the text. */
    private static boolean shows(View view, String text) {
        // Same visibility rule as label: the text must be in a VISIBLE view whose ancestors up to
        // the given view are all VISIBLE.
        return label(view, text) != null;
    }
}
