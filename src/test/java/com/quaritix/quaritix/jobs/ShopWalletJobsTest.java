/*
 * Drives the shop, goods management, warehouse, liked goods, receiving address, wallet,
 * withdrawal, pay password and commission screens under Robolectric, then checks both the rendered
 * views and the records kept by run.server. Each test gets its own AppRun, built before the test,
 * and that run's server is stopped after it. Tests log in through run and build activities with
 * Robolectric.buildActivity, either from their own Intent or from the one the previous screen
 * started. They act through AppRun.click and the latest ShadowDialog, then assert on toasts, view
 * text and server records. The private helpers walk view trees: row, textView and find locate
 * views, pick turns NumberPicker wheels, and started drains the intents an activity has started.
 */
package com.quaritix.quaritix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.quaritix.quaritix.AppRun;
import com.quaritix.quaritix.MainActivity;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.ApplyHintActivity;
import com.quaritix.quaritix.activity.BillActivity;
import com.quaritix.quaritix.activity.BuyingMembersActivity;
import com.quaritix.quaritix.activity.CashActivity;
import com.quaritix.quaritix.activity.GoodsManageActivity;
import com.quaritix.quaritix.activity.GoodsManageClassificationActivity;
import com.quaritix.quaritix.activity.LookOthersInfoActivity;
import com.quaritix.quaritix.activity.MainFablousActivity;
import com.quaritix.quaritix.activity.ManageTypeActivity;
import com.quaritix.quaritix.activity.MineWalletActivity;
import com.quaritix.quaritix.activity.NewAddressActivity;
import com.quaritix.quaritix.activity.PayManageActivity;
import com.quaritix.quaritix.activity.ReceivingAddressActivity;
import com.quaritix.quaritix.activity.ReleaseWorksActivity;
import com.quaritix.quaritix.activity.SetMoneyActivity;
import com.quaritix.quaritix.activity.SetPayPasswordActivity;
import com.quaritix.quaritix.activity.WelcomeActivity;
import com.google.gson.JsonObject;
import com.quaritix.quaritix.fragment.GoodsFabulousFragment;
import com.quaritix.quaritix.fragment.GoodsForSaleFragment;
import com.quaritix.quaritix.fragment.GoodsStoreHouseFragment;
import com.quaritix.quaritix.entity.request.ReceivingAddressEntity;
import com.quaritix.quaritix.view.dialog.AuthPromptDialog;
import com.quaritix.quaritix.widget.PayPasswordDialog;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * My shop, goods management and the warehouse, liked goods, receiving addresses, the wallet and
 * withdrawal, payment settings and the commission of a work, run against the API server
 * replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ShopWalletJobsTest {

    /**
     * Shared by setup, every test and teardown, and replaced before each test. It supplies the
     * application context used to build Intents and the server whose records the assertions read.
     */
    private AppRun run;

    @Before
    public void startServer() throws Exception {
        // A new instance for every test, so no test reuses another test's run object.
        run = new AppRun();
    }

    @After
    public void stopServer() {
        // Stops the server belonging to this test's run, so the next test starts with its own.
        run.server.stop();
    }

    @Test
    public void mineTabShowsMyShopByTypeAndAnotherUsersShop() {
        // The MainActivity returned here is the screen whose views the rest of the test clicks and
        // reads.
        MainActivity main = run.startLoggedIn("13800000001");
        AppRun.click(main.findViewById(R.id.mine_layout));
        // Once the first work has appeared, the second title is checked with a plain assert rather
        // than another wait.
        AppRun.waitFor("my original works", () -> AppRun.shows(main.getWindow().getDecorView(), "少女肖像"));
        assertTrue(AppRun.shows(main.getWindow().getDecorView(), "西湖晨雾"));

        // The other user's profile is built directly from an Intent carrying PERSON_ID 3 and
        // USER_TYPE 2, not reached by navigation.
        Intent intent = new Intent(run.app, LookOthersInfoActivity.class);
        intent.putExtra("PERSON_ID", 3);
        intent.putExtra("USER_TYPE", 2);
        LookOthersInfoActivity other = Robolectric.buildActivity(LookOthersInfoActivity.class, intent).setup().get();
        // User 3's page must list its own item and must not list "千里江山(复刻)". The liked-goods test
        // finds that title among the first user's likes.
        AppRun.waitFor("the collection of user 3", () -> AppRun.shows(other.getWindow().getDecorView(), "寒江独钓(馆藏)"));
        assertFalse(AppRun.shows(other.getWindow().getDecorView(), "千里江山(复刻)"));
    }

    @Test
    public void goodsManagementAddsACategoryTakesGoodsOffMovesThemAndDeletesTheCategory() {
        run.startLoggedIn("13800000001");
        // This test passes FLAG 0 and reads GoodsForSaleFragment. The warehouse test passes FLAG 1
        // and reads GoodsStoreHouseFragment.
        GoodsManageActivity manage = startGoodsManage(0);
        // The fragment's root view is captured once. Later lookups in it see reloaded rows,
        // because row() searches the live tree each time.
        View sale = fragment(manage, GoodsForSaleFragment.class).getView();
        AppRun.waitFor("the categories on sale", () -> AppRun.shows(sale, "风景油画") && AppRun.shows(sale, "未分类"));
        // The tab title counts goods on sale before any change. The warehouse test expects 3 here
        // after shelving one more.
        assertTrue(AppRun.shows(manage.getWindow().getDecorView(), "在售(2)"));

        AppRun.click(sale.findViewById(R.id.llNewTypeRoot));
        // The newest dialog is the new-category dialog. Its only EditText is found by class, since
        // no id is used for it.
        View newType = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) find(newType, EditText.class)).setText("山水写生");
        AppRun.click(textView(newType, "确定"));
        AppRun.waitFor("the new category", () -> AppRun.shows(sale, "山水写生"));

        // Robolectric records the started intent instead of launching the screen, so the test
        // builds the category screen from that intent itself.
        AppRun.click(row(sale, "风景油画"));
        Intent opened = AppRun.startedForResult(manage, GoodsManageClassificationActivity.class);
        GoodsManageClassificationActivity landscape = Robolectric.buildActivity(GoodsManageClassificationActivity.class, opened).setup().get();
        AppRun.waitFor("the category's goods", () -> AppRun.shows(landscape.getWindow().getDecorView(), "西湖晨雾"));
        // The off button inside this goods row asks for confirmation, and the sure view of that
        // dialog performs the change.
        AppRun.click(row(landscape.getWindow().getDecorView(), "西湖晨雾").findViewById(R.id.items_goods_manage_classify_tvOff));
        AppRun.click(((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getSureView());
        AppRun.waitFor("the goods taken off", () -> !AppRun.shows(landscape.getWindow().getDecorView(), "西湖晨雾"));
        // The category screen sets RESULT_OK, and the server shows goods 1 taken off sale
        // (is_on_sale 0). The record still exists.
        assertEquals(Activity.RESULT_OK, shadowOf(landscape).getResultCode());
        assertEquals(0, run.server.record("goods", "goods_id", 1).get("is_on_sale").getAsInt());

        // The "人物素描" category holds goods 2. Moving it to "风景油画" must give it cate_id 1, so that
        // category is id 1 on the server.
        AppRun.click(row(sale, "人物素描"));
        GoodsManageClassificationActivity portraits = Robolectric.buildActivity(GoodsManageClassificationActivity.class,
                AppRun.startedForResult(manage, GoodsManageClassificationActivity.class)).setup().get();
        AppRun.waitFor("the portraits", () -> AppRun.shows(portraits.getWindow().getDecorView(), "少女肖像"));
        AppRun.click(row(portraits.getWindow().getDecorView(), "少女肖像").findViewById(R.id.items_goods_manage_classify_tvMove));
        pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "风景油画");
        AppRun.waitFor("the goods moved", () -> !AppRun.shows(portraits.getWindow().getDecorView(), "少女肖像"));
        assertEquals(1, run.server.record("goods", "goods_id", 2).get("cate_id").getAsInt());
        ((TwinklingRefreshLayout) sale.findViewById(R.id.refreshlayout)).startRefresh();
        AppRun.waitFor("the sale list reloaded", () -> "0件".contentEquals(
                ((TextView) row(sale, "人物素描").findViewById(R.id.items_goods_for_sale_tvCount)).getText()));

        // The manage-type screen deletes the category created at the start of this test.
        AppRun.click(sale.findViewById(R.id.llManageTypeRoot));
        ManageTypeActivity types = AppRun.follow(manage, ManageTypeActivity.class);
        AppRun.click(row(types.getWindow().getDecorView(), "山水写生").findViewById(R.id.items_manage_type_tvDelete));
        AppRun.click(((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getSureView());
        AppRun.waitFor("the category deleted", () -> !AppRun.shows(types.getWindow().getDecorView(), "山水写生"));
        // The uncategorised entry shown on the sale list must not appear among the categories that
        // can be managed.
        assertFalse(AppRun.shows(types.getWindow().getDecorView(), "未分类"));
    }

    @Test
    public void warehouseDeletesGoodsAndShelvesThemForShowOnly() {
        run.startLoggedIn("13800000001");
        GoodsManageActivity manage = startGoodsManage(1);
        View store = fragment(manage, GoodsStoreHouseFragment.class).getView();
        AppRun.waitFor("the warehouse", () -> AppRun.shows(store, "江南小景") && AppRun.shows(store, "松间明月"));
        // Goods 6 is bound to NFC. Its per-row delete shows "NFC不可删除" and is disabled, so it
        // cannot be tapped.
        TextView nfcDelete = row(store, "松间明月").findViewById(R.id.tvDelete);
        assertEquals("NFC不可删除", nfcDelete.getText().toString());
        assertFalse(nfcDelete.isEnabled());

        // tvOff opens a sale-type dialog. Choosing can_not_sale_click and then tv_sure puts the
        // goods on sale for show only.
        AppRun.click(row(store, "松间明月").findViewById(R.id.tvOff));
        View saleType = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppRun.click(saleType.findViewById(R.id.can_not_sale_click));
        AppRun.click(saleType.findViewById(R.id.tv_sure));
        AppRun.waitFor("the goods shelved", () -> !AppRun.shows(store, "松间明月"));
        // Shelving for show only sets both flags to 1 on the server: is_on_sale and is_only_show.
        JsonObject shelved = run.server.record("goods", "goods_id", 6);
        assertEquals(1, shelved.get("is_on_sale").getAsInt());
        assertEquals(1, shelved.get("is_only_show").getAsInt());

        // the plain goods now in the bound goods' row can be deleted
        TextView delete = row(store, "江南小景").findViewById(R.id.tvDelete);
        // Unlike the NFC row, this delete reads plainly and is enabled.
        assertEquals("删除", delete.getText().toString());
        assertTrue(delete.isEnabled());
        AppRun.click(delete);
        AppRun.click(((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getSureView());
        AppRun.waitFor("the goods deleted", () -> !AppRun.shows(store, "江南小景"));
        // Deleting marks is_delete 1 on goods 5, and the record is still returned by the server.
        // Deleted addresses disappear entirely by contrast.
        assertEquals(1, run.server.record("goods", "goods_id", 5).get("is_delete").getAsInt());

        ((ViewPager) manage.findViewById(R.id.view_pager)).setCurrentItem(0);
        // Worked counts: on sale goes from 2 to 3 with goods 6 shelved, and the warehouse goes to
        // 0 after one goods is shelved and one deleted.
        View sale = fragment(manage, GoodsForSaleFragment.class).getView();
        AppRun.waitFor("the counts after the change", () -> AppRun.shows(manage.getWindow().getDecorView(), "在售(3)")
                && AppRun.shows(manage.getWindow().getDecorView(), "仓库(0)"));
        // The shelved goods is counted in the uncategorised row, which must read "1件".
        assertEquals("1件", ((TextView) row(sale, "未分类").findViewById(R.id.items_goods_for_sale_tvCount)).getText().toString());
    }

    @Test
    public void goodsManagementRefusesEmptyNamesTheSameCategoryNoSelectionAndDeletingNfcGoods() {
        run.startLoggedIn("13800000001");
        GoodsManageActivity manage = startGoodsManage(0);
        View sale = fragment(manage, GoodsForSaleFragment.class).getView();
        AppRun.waitFor("the categories on sale", () -> AppRun.shows(sale, "风景油画"));
        AppRun.click(sale.findViewById(R.id.llNewTypeRoot));
        // Confirming with an empty name only raises a toast, and the dialog must still be showing
        // afterwards.
        AppRun.click(textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals("创建类型名不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        AppRun.click(row(sale, "风景油画"));
        GoodsManageClassificationActivity landscape = Robolectric.buildActivity(GoodsManageClassificationActivity.class,
                AppRun.startedForResult(manage, GoodsManageClassificationActivity.class)).setup().get();
        AppRun.waitFor("the category's goods", () -> AppRun.shows(landscape.getWindow().getDecorView(), "西湖晨雾"));
        AppRun.click(row(landscape.getWindow().getDecorView(), "西湖晨雾").findViewById(R.id.items_goods_manage_classify_tvMove));
        // Moving goods into the category it already belongs to is refused with a toast naming that
        // category.
        pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "风景油画");
        assertEquals("已属于风景油画分类", ShadowToast.getTextOfLatestToast());
        // The toolbar's right title is tapped before the bottom tvOff. With no row checked, the
        // tap only toasts, and the goods stays listed.
        AppRun.click(landscape.findViewById(R.id.toolbar_rightTitle));
        AppRun.click(landscape.findViewById(R.id.tvOff));
        assertEquals("当前没有选中商品", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.shows(landscape.getWindow().getDecorView(), "西湖晨雾"));

        ((ViewPager) manage.findViewById(R.id.view_pager)).setCurrentItem(1);
        View store = fragment(manage, GoodsStoreHouseFragment.class).getView();
        AppRun.waitFor("the warehouse", () -> AppRun.shows(store, "松间明月"));
        // In the warehouse, the NFC goods is checked through cb_click and deleted with the bottom
        // tvDelete. This path is not disabled like the per-row one, so the refusal arrives as a
        // toast after confirmation.
        AppRun.click(manage.findViewById(R.id.toolbar_rightTitle));
        AppRun.click(row(store, "松间明月").findViewById(R.id.cb_click));
        AppRun.click(store.findViewById(R.id.tvDelete));
        AppRun.click(((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getSureView());
        AppRun.waitFor("the server's refusal", () -> "已关联NFC的商品不可删除".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(AppRun.shows(store, "松间明月"));
    }

    @Test
    public void mineTabLikesShowTheGoodsILiked() {
        MainActivity main = run.startLoggedIn("13800000001");
        AppRun.click(main.findViewById(R.id.mine_layout));
        // The tab counts as loaded once the logged-in user's display name is shown.
        AppRun.waitFor("the mine tab", () -> AppRun.shows(main.getWindow().getDecorView(), "林小画"));
        AppRun.click(main.findViewById(R.id.llFablousRoot));
        MainFablousActivity likes = AppRun.follow(main, MainFablousActivity.class);
        ((ViewPager) likes.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Page 1 of the likes pager holds GoodsFabulousFragment, and its view exists only after
        // the page is selected.
        View goods = fragment(likes, GoodsFabulousFragment.class).getView();
        AppRun.waitFor("the liked goods", () -> AppRun.shows(goods, "千里江山(复刻)"));
        assertFalse(AppRun.shows(goods, "西湖晨雾"));
        // the row reads whole at 360dp: its spec line lies within the row with all of its text laid out
        View liked = row(goods, "千里江山(复刻)");
        TextView spec = liked.findViewById(R.id.tvGoodsContent);
        assertEquals("衍生品  2021", spec.getText().toString());
        // "衍生品  2021" has 9 characters: 3 Chinese characters, 2 spaces and 4 digits. The last
        // laid-out line must therefore end at 9, with the view's right edge inside the row.
        assertTrue(spec.getRight() <= liked.getWidth() && spec.getLayout().getLineEnd(spec.getLineCount() - 1) == spec.length());

        // another user's 点赞, opened from their profile, shows that user's likes
        Intent intent = new Intent(run.app, LookOthersInfoActivity.class).putExtra("PERSON_ID", 3).putExtra("USER_TYPE", 2);
        LookOthersInfoActivity other = Robolectric.buildActivity(LookOthersInfoActivity.class, intent).setup().get();
        // The profile is ready once user 3's display name shows, and only then is its likes entry
        // clicked.
        AppRun.waitFor("the profile of user 3", () -> AppRun.shows(other.getWindow().getDecorView(), "山水艺术馆"));
        AppRun.click(other.findViewById(R.id.llFablousRoot));
        MainFablousActivity theirs = AppRun.follow(other, MainFablousActivity.class);
        ((ViewPager) theirs.findViewById(R.id.view_pager)).setCurrentItem(1);
        View theirGoods = fragment(theirs, GoodsFabulousFragment.class).getView();
        AppRun.waitFor("their liked goods", () -> AppRun.shows(theirGoods, "西湖晨雾"));
        // User 3's likes are the reverse of the first user's: "西湖晨雾" is present and the replica is
        // absent.
        assertFalse(AppRun.shows(theirGoods, "千里江山(复刻)"));
    }

    @Test
    public void addressesSetTheDefaultDeleteAndPickOneForAnOrder() {
        run.startLoggedIn("13800000001");
        // Built with no extras, so rows act as a managed list, not as a picker.
        ReceivingAddressActivity list = Robolectric.buildActivity(ReceivingAddressActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        AppRun.waitFor("the addresses", () -> AppRun.shows(root, "上海市上海市徐汇区龙腾大道2号"));
        // Checking the row's checkbox asks to make that address the default, and the confirmation
        // sends it.
        row(root, "上海市上海市徐汇区龙腾大道2号").findViewById(R.id.items_receiving_address_ck).performClick();
        AppRun.click(((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getSureView());
        // Only one address is the default: address 2 gets is_one 1 and address 1 drops to 0.
        AppRun.waitFor("the new default", () -> run.server.record("addresses", "address_id", 2).get("is_one").getAsInt() == 1);
        assertEquals(0, run.server.record("addresses", "address_id", 1).get("is_one").getAsInt());

        // A long click on a row is consumed and opens a delete confirmation. Confirming removes
        // the server record, so the lookup returns null.
        assertTrue(row(root, "浙江省杭州市西湖区北山街1号").performLongClick());
        AppRun.click(((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getSureView());
        AppRun.waitFor("the address deleted", () -> !AppRun.shows(root, "浙江省杭州市西湖区北山街1号"));
        assertEquals(null, run.server.record("addresses", "address_id", 1));

        // With SELECT_ADDRESS true, tapping a row finishes the screen with RESULT_OK and returns
        // the address as a Serializable under ADDRESS_ENTITY.
        Intent select = new Intent(run.app, ReceivingAddressActivity.class);
        select.putExtra("SELECT_ADDRESS", true);
        ReceivingAddressActivity picker = Robolectric.buildActivity(ReceivingAddressActivity.class, select).setup().get();
        AppRun.waitFor("the addresses to pick", () -> AppRun.shows(picker.getWindow().getDecorView(), "上海市上海市徐汇区龙腾大道2号"));
        AppRun.click(row(picker.getWindow().getDecorView(), "上海市上海市徐汇区龙腾大道2号"));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ReceivingAddressEntity.DataBean picked = (ReceivingAddressEntity.DataBean)
                shadowOf(picker).getResultIntent().getSerializableExtra("ADDRESS_ENTITY");
        // The returned id is the string "2", the address tapped above.
        assertEquals("2", picked.getAddress_id());
    }

    @Test
    public void newAddressWithTheRegionPickerIsSavedAsDefault() {
        run.startLoggedIn("13800000001");
        // The controller is kept so that pause and resume can be driven later, after the form
        // closes.
        ActivityController<ReceivingAddressActivity> controller = Robolectric.buildActivity(ReceivingAddressActivity.class).setup();
        ReceivingAddressActivity list = controller.get();
        AppRun.click(list.findViewById(R.id.activity_receiving_address_rlAdd));
        NewAddressActivity form = AppRun.follow(list, NewAddressActivity.class);
        ((EditText) form.findViewById(R.id.etConsignee)).setText("王小明");
        ((EditText) form.findViewById(R.id.etPhone)).setText("13912345678");
        AppRun.click(form.findViewById(R.id.llAddressRoot));
        // Three wheels are turned in order: province, city and district. The label shows them
        // joined with no separator.
        pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "湖北省", "武汉市", "武昌区");
        assertEquals("湖北省武汉市武昌区", ((TextView) form.findViewById(R.id.tvAddress)).getText().toString());
        ((EditText) form.findViewById(R.id.etDetailAddress)).setText("中北路4号");
        ((CheckBox) form.findViewById(R.id.cbIsDefault)).setChecked(true);
        AppRun.click(form.findViewById(R.id.toolbar_rightTitle));
        AppRun.waitFor("the address saved", form::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The saved address is the region followed by the detail, with no separator. It gets id 3,
        // the next after the seeded addresses 1 and 2.
        assertEquals("湖北省武汉市武昌区中北路4号", run.server.record("addresses", "address_id", 3).get("address").getAsString());

        // Nothing else refreshes the list in this test, so the new row must appear after the
        // resume cycle.
        controller.pause().resume();
        AppRun.waitFor("the new address in the list", () -> AppRun.shows(list.getWindow().getDecorView(), "湖北省武汉市武昌区中北路4号"));
        // The row is found by consignee name, and its checkbox must be checked because the form
        // saved it as default.
        assertTrue(((CheckBox) row(list.getWindow().getDecorView(), "王小明").findViewById(R.id.items_receiving_address_ck)).isChecked());
        assertEquals(0, run.server.record("addresses", "address_id", 1).get("is_one").getAsInt());
    }

    @Test
    public void newAddressChecksEachFieldInTurn() {
        run.startLoggedIn("13800000001");
        // The form checks the fields in turn: consignee, phone present, phone well formed, region,
        // detail. Each click toasts only the first check that fails.
        NewAddressActivity form = Robolectric.buildActivity(NewAddressActivity.class).setup().get();
        View save = form.findViewById(R.id.toolbar_rightTitle);
        AppRun.click(save);
        assertEquals("收货人为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etConsignee)).setText("王小明");
        AppRun.click(save);
        assertEquals("手机号码为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etPhone)).setText("1391234");
        AppRun.click(save);
        assertEquals("手机号码错误", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etPhone)).setText("13912345678");
        AppRun.click(save);
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        AppRun.click(form.findViewById(R.id.llAddressRoot));
        // Province and city share the same label here. pick matches each label on its own wheel,
        // so the repeated label is fine.
        pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "北京市", "北京市", "海淀区");
        AppRun.click(save);
        assertEquals("详细地址为空", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // Every click was refused, so no address 3 was created on the server.
        assertEquals(null, run.server.record("addresses", "address_id", 3));
    }

    @Test
    public void walletShowsTheBalanceAndTheBill() {
        MainActivity main = run.startLoggedIn("13800000001");
        MineWalletActivity wallet = openWallet(main);
        // The balance is shown with two decimals, as "520.00".
        AppRun.waitFor("the balance", () -> "520.00".contentEquals(((TextView) wallet.findViewById(R.id.tvMoney)).getText()));
        AppRun.click(wallet.findViewById(R.id.activity_wallet_rlBill));
        BillActivity bill = AppRun.follow(wallet, BillActivity.class);
        View root = bill.getWindow().getDecorView();
        // Bill rows show signed amounts, and the negative one is labelled "支出".
        AppRun.waitFor("the bill", () -> AppRun.shows(root, "-80.00") && AppRun.shows(root, "+600.00"));
        assertEquals("支出", ((TextView) row(root, "-80.00").findViewById(R.id.tvType)).getText().toString());
    }

    @Test
    public void withdrawWithThePayPasswordLowersTheBalanceAndIsBilled() {
        MainActivity main = run.startLoggedIn("13800000001");
        MineWalletActivity wallet = openWallet(main);
        AppRun.waitFor("the balance", () -> "520.00".contentEquals(((TextView) wallet.findViewById(R.id.tvMoney)).getText()));
        AppRun.click(wallet.findViewById(R.id.activity_wallet_tvCash));
        CashActivity cash = AppRun.follow(wallet, CashActivity.class);
        ((EditText) cash.findViewById(R.id.wechat_no)).setText("linxiaohua@example.com");
        ((EditText) cash.findViewById(R.id.real_name_et)).setText("林小画");
        ((EditText) cash.findViewById(R.id.etMoney)).setText("120.5");
        AppRun.click(cash.findViewById(R.id.btnWithdraw));
        // The pay password dialog opens after the withdraw tap, and typing the digits is what
        // submits it.
        typePayPassword(cash, "123456");
        AppRun.waitFor("the withdrawal", cash::isFinishing);
        AppRun.follow(cash, ApplyHintActivity.class);
        // Worked example: 520 minus 120.5 leaves 399.5. The new bill, id 3, stores "-120.50":
        // signed and padded to two decimals.
        assertEquals(399.5, run.server.user("13800000001").get("balance").getAsDouble(), 0.001);
        assertEquals("-120.50", run.server.record("bills", "bill_id", 3).get("price").getAsString());
    }

    @Test
    public void withdrawRefusesUnverifiedUsersBadInputAndAWrongPayPassword() {
        // The second user is unverified. Tapping withdraw shows AuthPromptDialog, and CashActivity
        // is never started.
        MainActivity unverified = run.startLoggedIn("13800000002");
        MineWalletActivity wallet = openWallet(unverified);
        AppRun.click(wallet.findViewById(R.id.activity_wallet_tvCash));
        assertTrue(ShadowDialog.getLatestDialog() instanceof AuthPromptDialog);
        assertFalse(started(wallet, CashActivity.class));

        run.startLoggedIn("13800000001");
        Intent intent = new Intent(run.app, CashActivity.class);
        // CashActivity is built directly, with a FLAG and with money 520.0 as the balance the
        // amount checks use.
        intent.putExtra("FLAG", 6002);
        intent.putExtra("money", 520.0);
        CashActivity cash = Robolectric.buildActivity(CashActivity.class, intent).setup().get();
        View withdraw = cash.findViewById(R.id.btnWithdraw);
        AppRun.click(withdraw);
        assertEquals("支付宝账号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) cash.findViewById(R.id.wechat_no)).setText("linxiaohua@example.com");
        ((EditText) cash.findViewById(R.id.real_name_et)).setText("林小画");
        ((EditText) cash.findViewById(R.id.etMoney)).setText("0");
        AppRun.click(withdraw);
        assertEquals("请输入大于0的金额", ShadowToast.getTextOfLatestToast());
        ((EditText) cash.findViewById(R.id.etMoney)).setText("520.01");
        AppRun.click(withdraw);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        // get_all_tv fills in the whole balance, which passes the amount checks and opens the
        // password dialog.
        AppRun.click(cash.findViewById(R.id.get_all_tv));
        AppRun.click(withdraw);
        typePayPassword(cash, "654321");
        AppRun.waitFor("the refusal", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cash.isFinishing());
        // A wrong password leaves the screen open and the server balance unchanged at 520.0.
        assertEquals(520.0, run.server.user("13800000001").get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void paymentSettingsSetThePayPasswordOnceItIsConfirmed() {
        run.startLoggedIn("13800000002");
        PayManageActivity settings = Robolectric.buildActivity(PayManageActivity.class).setup().get();
        TextView state = settings.findViewById(R.id.tvIfSetPassword);
        // The second user starts without a pay password, so the state does not read "已设置".
        assertFalse("已设置".contentEquals(state.getText()));
        AppRun.click(settings.findViewById(R.id.llSetPayPassword));
        Intent set = AppRun.startedForResult(settings, SetPayPasswordActivity.class);
        SetPayPasswordActivity form = Robolectric.buildActivity(SetPayPasswordActivity.class, set).setup().get();
        ((EditText) form.findViewById(R.id.etPassword)).setText("246810");
        ((EditText) form.findViewById(R.id.etConfirmPassword)).setText("246811");
        AppRun.click(form.findViewById(R.id.btnSet));
        // Mismatched entries are refused on the client with a toast before anything is saved.
        assertEquals("确认密码不一致", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etConfirmPassword)).setText("246810");
        AppRun.click(form.findViewById(R.id.btnSet));
        AppRun.waitFor("the pay password set", form::isFinishing);
        assertEquals("246810", run.server.user("13800000002").get("pay_password").getAsString());
        // Robolectric does not deliver results between activities, so the form's result is passed
        // to the settings screen by hand.
        shadowOf(settings).receiveResult(set, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals("已设置", state.getText().toString());

        // The first call drains and finds the earlier SetPayPasswordActivity intent. After the
        // password is set, a second tap must start nothing.
        assertTrue(started(settings, SetPayPasswordActivity.class));
        AppRun.click(settings.findViewById(R.id.llSetPayPassword));
        assertFalse(started(settings, SetPayPasswordActivity.class));
    }

    @Test
    public void commissionOfAWorkIsSetByVipsUpToThePrice() {
        // The first user is routed to BuyingMembersActivity instead of the commission screen.
        run.startLoggedIn("13800000001");
        ReleaseWorksActivity release = Robolectric.buildActivity(ReleaseWorksActivity.class).setup().get();
        AppRun.click(release.findViewById(R.id.llSetMoneyRoot));
        AppRun.follow(release, BuyingMembersActivity.class);

        run.startLoggedIn("13800000002");
        release = Robolectric.buildActivity(ReleaseWorksActivity.class).setup().get();
        ((EditText) release.findViewById(R.id.etPrice)).setText("800");
        AppRun.click(release.findViewById(R.id.llSetMoneyRoot));
        Intent opened = AppRun.startedForResult(release, SetMoneyActivity.class);
        SetMoneyActivity commission = Robolectric.buildActivity(SetMoneyActivity.class, opened).setup().get();
        View done = commission.findViewById(R.id.toolbar_rightTitle);
        AppRun.click(done);
        // Worked limits with price 800: an empty amount is refused, 800.5 exceeds the price and is
        // refused, and 120 is accepted.
        assertEquals("分成金额为空", ShadowToast.getTextOfLatestToast());
        ((EditText) commission.findViewById(R.id.etSetMoney)).setText("800.5");
        AppRun.click(done);
        assertEquals("分成不能大于商品价格", ShadowToast.getTextOfLatestToast());
        ((EditText) commission.findViewById(R.id.etSetMoney)).setText("120");
        AppRun.click(done);
        assertTrue(commission.isFinishing());
        // The commission screen's result is passed back by hand, and the release form then shows
        // "120".
        shadowOf(release).receiveResult(opened, shadowOf(commission).getResultCode(), shadowOf(commission).getResultIntent());
        assertEquals("120", ((TextView) release.findViewById(R.id.tvSetMoney)).getText().toString());
    }

    /**
     * Opens the mine tab, then the wallet, for whichever user is logged in.
     */
    private MineWalletActivity openWallet(MainActivity main) {
        AppRun.click(main.findViewById(R.id.mine_layout));
        // Either logged-in user's display name counts as loaded, so both wallet tests can use this
        // helper.
        AppRun.waitFor("the mine tab", () -> AppRun.shows(main.getWindow().getDecorView(), "林小画")
                || AppRun.shows(main.getWindow().getDecorView(), "墨白"));
        AppRun.click(main.findViewById(R.id.items_mine_head_llWalletRoot));
        return AppRun.follow(main, MineWalletActivity.class);
    }

    /** Whether the activity started one of this class (for a result or not), passing over other intents. */
    private static boolean started(Activity from, Class<? extends Activity> type) {
        // getNextStartedActivity removes each intent it returns, so intents passed over here are
        // lost, while intents after a match stay queued. Intents with no component never match.
        for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
            if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Types the digits into the pay password dialog the activity shows. */
    private static void typePayPassword(FragmentActivity activity, String password) {
        // Idles before looking the dialog up, so it can be found by the tag PayPasswordDialog's
        // class name. Without that tag the lookup returns null and the next line throws.
        AppRun.idleFor(100);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(PayPasswordDialog.class.getName());
        ((EditText) dialog.getView().findViewById(R.id.et_input)).setText(password);
        // Idles again so the dialog can act on the digits before the caller checks the result.
        AppRun.idleFor(100);
    }

    /**
     * Opens goods management with the given FLAG, which the tests pair with the tab whose fragment
     * they read.
     */
    private GoodsManageActivity startGoodsManage(int flag) {
        Intent intent = new Intent(run.app, GoodsManageActivity.class);
        intent.putExtra("FLAG", flag);
        return Robolectric.buildActivity(GoodsManageActivity.class, intent).setup().get();
    }

    private static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> type) {
        // Searches only the activity's top-level support fragments and returns the first instance
        // of the class. Failing that, it throws AssertionError so the test fails with the class
        // name.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The list row (a RecyclerView's child) that shows the text. */
    private static View row(View root, String text) {
        // A view counts as a row when its parent is a RecyclerView and the text appears anywhere
        // inside it. The search is depth-first in child order, and it returns null when no row
        // matches.
        if (root.getParent() instanceof RecyclerView && AppRun.shows(root, text)) {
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

    private static TextView textView(View root, String text) {
        // Matches the whole text exactly, not a substring, and returns the first match
        // depth-first, or null.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first view of the class in pre-order, the root included, or null.
     */
    private static View find(View root, Class<? extends View> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Turns the picker's visible wheels to these labels, one per wheel, and confirms. */
    private static void pick(View picker, String... labels) {
        // Wheels are collected in pre-order, and hidden wheels are skipped, so the labels map onto
        // the visible wheels in order. More labels than visible wheels makes wheels.get throw.
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker, NumberPicker.class, wheels);
        int wheel = 0;
        for (String label : labels) {
            while (wheels.get(wheel).getVisibility() != View.VISIBLE) {
                wheel++;
            }
            NumberPicker picked = wheels.get(wheel++);
            // The label's index is used as the value. That lines up with the displayed labels when
            // the wheel's minimum is 0.
            int index = Arrays.asList(picked.getDisplayedValues()).indexOf(label);
            assertTrue("no " + label + " to pick", index >= 0);
            picked.setValue(index);
            // setValue does not notify listeners, so the private listener is read and called by
            // hand. Then, for example, picking a province refills the city wheel before the next
            // label is looked up.
            NumberPicker.OnValueChangeListener listener = ReflectionHelpers.getField(picked, "mOnValueChangeListener");
            if (listener != null) {
                listener.onValueChange(picked, 0, index);
            }
        }
        // Confirms the picker through its "确定" text view.
        AppRun.click(textView(picker, "确定"));
    }

    /**
     * Adds each view before its children, so the list follows pre-order and child order.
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

}
