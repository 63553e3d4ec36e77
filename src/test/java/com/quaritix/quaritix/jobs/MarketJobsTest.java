/*
 * Drives the market, goods lists, goods detail, QR scanning and NFC screens under Robolectric.
 * Each test builds activities, waits through AppRun's helpers for the server's answers to reach
 * the views, and then checks both the texts on screen and the records that run.server holds. A new
 * AppRun is made before every test and its server is stopped after it. The private helpers at the
 * end walk the view tree: find and texts see only views that are VISIBLE along the whole path,
 * scrollTo moves a RecyclerView until a text appears, and item climbs to the RecyclerView child
 * that holds a view.
 */
package com.quaritix.quaritix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.quaritix.quaritix.activity.ConversationActivity;
import com.quaritix.quaritix.activity.CustomSceneActivity;
import com.quaritix.quaritix.activity.MineCameraActivity;
import com.quaritix.quaritix.activity.NFCReadActivity;
import com.quaritix.quaritix.activity.RelationNFCStep01Activity;
import com.quaritix.quaritix.activity.RelationNFCStep02Activity;
import com.quaritix.quaritix.activity.ScanCodeActivity;
import com.quaritix.quaritix.utils.OrderState;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNfcAdapter;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quaritix.quaritix.AppRun;
import com.quaritix.quaritix.MainActivity;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.GoodsCommentMoreActivity;
import com.quaritix.quaritix.activity.GoodsDetailActivity;
import com.quaritix.quaritix.activity.GoodsErrorActivity;
import com.quaritix.quaritix.activity.GoodsManageActivity;
import com.quaritix.quaritix.activity.GoodsMoreActivity;
import com.quaritix.quaritix.activity.LoginActivity;
import com.quaritix.quaritix.activity.LookOthersInfoActivity;
import com.quaritix.quaritix.activity.MoreGoodsPraiseActivity;
import com.quaritix.quaritix.activity.WelcomeActivity;
import com.quaritix.quaritix.view.StrokeColorText;
import com.quaritix.quaritix.view.dialog.ShareDialog;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.quaritix.quaritix.activity.ShowBigPictureAct;
import com.quaritix.quaritix.activity.SingleGoodsClassificationActivity;
import com.quaritix.quaritix.activity.TimelimitActivitiesActivity;
import com.bigkoo.convenientbanner.ConvenientBanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The market, goods lists and goods detail jobs, run through the app's own screens
 * against the API server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MarketJobsTest {

    /**
     * Set by startServer before each test; the tests read run.server's records and users from it,
     * and signIn and pickPhoto use run.loggedIn and run.app.
     */
    private AppRun run;

    @Before
    public void startServer() throws Exception {
        // A new instance for every test, so no AppRun or server object is carried from one test to
        // the next.
        run = new AppRun();
    }

    @After
    public void stopServer() {
        // Pairs with startServer: the server that was started for this test is stopped even when
        // the test fails.
        run.server.stop();
    }

    /** The market home fills its banner and goods from the server; the 点赞最多 tab re-sorts by likes. */
    @Test
    public void marketHomeShowsBannersAndTheMostLikedTab() {
        // setup() takes the activity through create, start and resume, so its first requests to
        // the server are already sent when the waits below begin.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View root = main.getWindow().getDecorView();
        // The banner and its ViewPager are built only once the server's answer arrives, so both
        // the banner and a page inside it must exist before any page is clicked.
        AppRun.waitFor("the banner pages", () -> first(root, ConvenientBanner.class) != null
                && first(first(root, ConvenientBanner.class), android.support.v4.view.ViewPager.class).getChildCount() > 0);
        final ConvenientBanner<?> banner = first(root, ConvenientBanner.class);
        // Clicking the first page should start the picture viewer with every banner url, not only
        // the one tapped, so two urls are expected.
        AppRun.click(first(banner, android.support.v4.view.ViewPager.class).getChildAt(0));
        Intent pictures = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowBigPictureAct.class.getName(), pictures.getComponent().getClassName());
        assertEquals(2, pictures.getStringArrayListExtra("urls").size());
        assertTrue(pictures.getStringArrayListExtra("urls").get(0).endsWith("seed/banner1.jpg"));

        // scrollTo scrolls the market list until the price text appears, which brings the goods
        // rows into the tree; belowTabs then shows whether the latest goods list below the tabs
        // has been filled.
        AppRun.waitFor("the latest goods", () -> scrollTo(main, R.id.fragment_auction_recyclerview, "￥860.5") != null
                && belowTabs(root).contains("西湖晨雾"));
        List<String> latest = belowTabs(root);
        // indexOf gives the position in drawing order, so a smaller index means the goods appears
        // higher in the list.
        assertTrue(latest.indexOf("少女肖像") < latest.indexOf("西湖晨雾"));

        AppRun.click(find(root, "点赞最多"));
        // Switching the tab re-sorts the same list, so the wait holds until the order flips and
        // not only until the texts are present.
        AppRun.waitFor("the most liked goods first", () -> {
            List<String> shown = belowTabs(root);
            return shown.contains("西湖晨雾") && shown.indexOf("西湖晨雾") < shown.indexOf("千里江山(复刻)");
        });
        RecyclerView list = main.findViewById(R.id.fragment_auction_recyclerview);
        // A scroll far past the end brings the list's last part, where btnMore sits, into the
        // tree.
        list.scrollBy(0, 10000);
        AppRun.idleFor(100);
        AppRun.click(main.findViewById(R.id.btnMore));
        GoodsMoreActivity more = AppRun.follow(main, GoodsMoreActivity.class);
        // FLAG 2 is the value that makes GoodsMoreActivity show the "点赞最多" list, as the next test
        // checks through its title.
        assertEquals(2, more.getIntent().getIntExtra("FLAG", 0));
    }

    /** The full lists page the goods, 10 a page, in the order of their tab. */
    @Test
    public void fullListsShowTheLatestAndTheMostLiked() {
        // FLAG 1 gives the latest list, whose title is "最新发布"; FLAG 2 below gives the most liked
        // list.
        GoodsMoreActivity latest = Robolectric.buildActivity(GoodsMoreActivity.class,
                new Intent().putExtra("FLAG", 1)).setup().get();
        final View latestRoot = latest.getWindow().getDecorView();
        // The wait is on the last goods of the expected order, so all three rows are shown before
        // their positions are compared.
        AppRun.waitFor("the latest goods", () -> find(latestRoot, "千里江山(复刻)") != null);
        assertEquals("最新发布", ((TextView) latest.findViewById(R.id.toolbar_tvTitle)).getText().toString());
        List<String> shown = texts(latestRoot);
        assertTrue(shown.indexOf("少女肖像") < shown.indexOf("西湖晨雾"));
        assertTrue(shown.indexOf("西湖晨雾") < shown.indexOf("千里江山(复刻)"));

        GoodsMoreActivity liked = Robolectric.buildActivity(GoodsMoreActivity.class,
                new Intent().putExtra("FLAG", 2)).setup().get();
        final View likedRoot = liked.getWindow().getDecorView();
        // In the most liked order "少女肖像" comes last, so the wait is on it.
        AppRun.waitFor("the most liked goods", () -> find(likedRoot, "少女肖像") != null);
        assertEquals("点赞最多", ((TextView) liked.findViewById(R.id.toolbar_tvTitle)).getText().toString());
        shown = texts(likedRoot);
        // The same three goods as above, ranked in a different order, which shows that the FLAG
        // picks the server's sort.
        assertTrue(shown.indexOf("西湖晨雾") < shown.indexOf("千里江山(复刻)"));
        assertTrue(shown.indexOf("千里江山(复刻)") < shown.indexOf("少女肖像"));
    }

    /** One category's goods; the filter drawer's price range goes to the server. */
    @Test
    public void categoryListFiltersByPrice() {
        // CATE_ID picks the category that is sent to the server, and CATE_VALUE becomes the
        // toolbar title.
        SingleGoodsClassificationActivity category = Robolectric.buildActivity(SingleGoodsClassificationActivity.class,
                new Intent().putExtra("CATE_ID", 2).putExtra("CATE_VALUE", "国画")).setup().get();
        final View root = category.getWindow().getDecorView();
        AppRun.waitFor("the category's goods", () -> find(root, "寒江独钓(馆藏)") != null);
        assertEquals("国画", ((TextView) category.findViewById(R.id.toolbar_tvTitle)).getText().toString());
        // Goods of another category must not be listed.
        assertNull(find(root, "西湖晨雾"));

        AppRun.click(category.findViewById(R.id.llFliter));
        // Gives the drawer's open animation time to run before its choices are clicked.
        AppRun.idleFor(500);
        // The drawer slides in as it is drawn, which Robolectric does not do: it stays invisible,
        // so its choices are looked up inside it.
        View drawer = category.findViewById(R.id.menu_recyclerview);
        // A price range is chosen in the drawer and sent only on btnConfirm; below 1000 the
        // category's goods drop out of the list.
        AppRun.click(find(drawer, "1000以下"));
        AppRun.click(category.findViewById(R.id.btnConfirm));
        AppRun.waitFor("no goods under 1000", () -> find(root, "寒江独钓(馆藏)") == null);

        // The drawer view that was found before is reused on the second opening, so the same menu
        // list takes the new choice.
        AppRun.click(category.findViewById(R.id.llFliter));
        AppRun.idleFor(500);
        AppRun.click(find(drawer, "5000-20000"));
        AppRun.click(category.findViewById(R.id.btnConfirm));
        // The wider range brings the same goods back, which shows that each confirm replaces the
        // previous filter.
        AppRun.waitFor("the goods between 5000 and 20000", () -> find(root, "寒江独钓(馆藏)") != null);
    }

    /** The market's time-limited block and its 更多 list with their prices, goods 2's too; the heart likes the goods on the server. */
    @Test
    public void timeLimitedActivitiesLikeTheGoods() {
        // The account is marked as logged in before MainActivity is built, so the like on the
        // activities screen is sent as this user.
        run.loggedIn("13800000004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both the 更多 button and a goods row of the time-limited block must be shown before the
        // button is tapped.
        AppRun.waitFor("the market's time-limited block", () -> main.findViewById(R.id.items_vertical_scroll_ivMore) != null
                && find(main.findViewById(R.id.items_vertical_scroll_recyclerview), "千里江山(复刻)") != null);
        AppRun.click(main.findViewById(R.id.items_vertical_scroll_ivMore));
        // follow takes the activity that main started and builds it, because Robolectric does not
        // launch started activities by itself.
        TimelimitActivitiesActivity activities = AppRun.follow(main, TimelimitActivitiesActivity.class);
        final View root = activities.getWindow().getDecorView();
        AppRun.waitFor("the activities", () -> find(root, "西湖晨雾") != null);
        assertNotNull(find(root, "￥999.0元"));
        assertNotNull(find(root, "少女肖像"));
        // The like count is read from the row that holds the title, found through item, so it
        // belongs to that goods and not to another row.
        assertEquals("2", ((TextView) item(find(root, "西湖晨雾")).findViewById(R.id.tvWorksFablousNumber)).getText().toString());
        AppRun.click(item(find(root, "西湖晨雾")).findViewById(R.id.ivWorksFablous));
        AppRun.waitFor("the like counted", () ->
                "3".contentEquals(((TextView) item(find(root, "西湖晨雾")).findViewById(R.id.tvWorksFablousNumber)).getText()));
        // The server's praised_by for goods 1 grows from two entries to three, matching the count
        // shown on screen.
        assertEquals(3, run.server.record("goods", "goods_id", 1).getAsJsonArray("praised_by").size());
    }

    /** A goods tile opens the detail with the server's goods, seller, likes, comments and 题跋; unknown goods show the error screen. */
    @Test
    public void goodsDetailFromTheMarketAndTheErrorScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mainRoot = main.getWindow().getDecorView();
        AppRun.waitFor("the latest goods", () -> find(mainRoot, "西湖晨雾") != null);
        // Tapping the whole row, found through item, opens the detail for that goods.
        AppRun.click(item(find(mainRoot, "西湖晨雾")));
        GoodsDetailActivity detail = AppRun.follow(main, GoodsDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        // "2人点过赞" is filled from the server's likes, so once it shows, the rest of the detail
        // header has loaded too.
        AppRun.waitFor("the detail", () -> find(root, "2人点过赞") != null);
        assertNotNull(find(root, "西湖晨雾"));
        assertNotNull(find(root, "油画 / 80x60cm / 2022"));
        assertNotNull(find(root, "￥1200.0"));
        assertNotNull(find(root, "不支持7天无理由退换货 · 无装裱"));
        // The seller, 题跋, comments and replies are further down the detail list, so each is
        // scrolled to before it is checked.
        assertNotNull(scrollTo(detail, "林小画"));
        assertNotNull(scrollTo(detail, "晨雾初开，湖山如梦"));
        assertNotNull(scrollTo(detail, "想看看实物"));
        assertNotNull(scrollTo(detail, "林小画:谢谢喜欢"));

        // Goods id 99 is not among the server's goods; the detail finishes itself and starts the
        // error screen instead.
        GoodsDetailActivity missing = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("GOODS_ID", 99)).setup().get();
        // The wait is on isFinishing because the error screen is started only as the detail ends.
        AppRun.waitFor("the error screen", missing::isFinishing);
        GoodsErrorActivity error = AppRun.follow(missing, GoodsErrorActivity.class);
        assertEquals("该商品不存在或已被删除", ((TextView) error.findViewById(R.id.tv_error_info)).getText().toString());
    }

    /** The heart likes the goods once; the likers list follows a liker. */
    @Test
    public void likeGoodsAndFollowALiker() {
        signIn("13800000004");
        GoodsDetailActivity detail = detail(1);
        View root = detail.getWindow().getDecorView();
        AppRun.click(detail.findViewById(R.id.ivHeart));
        AppRun.waitFor("the like", () -> find(root, "3人点过赞") != null);
        // The signed-in account's user id, 4, is added to praised_by, taking the count from 2 to
        // 3.
        assertTrue(run.server.record("goods", "goods_id", 1).getAsJsonArray("praised_by").contains(new JsonPrimitive(4)));
        // The heart is disabled after the like, so the same tap cannot send a second like from
        // this screen.
        assertFalse(detail.findViewById(R.id.ivHeart).isEnabled());

        MoreGoodsPraiseActivity likers = Robolectric.buildActivity(MoreGoodsPraiseActivity.class,
                new Intent().putExtra("goods_id", 1)).setup().get();
        View list = likers.getWindow().getDecorView();
        AppRun.waitFor("the likers", () -> find(list, "墨白") != null);
        List<String> names = texts(list);
        // The new liker is listed before the earlier ones, so the likers come newest first.
        assertTrue(names.indexOf("用户0004") < names.indexOf("山水艺术馆"));
        StrokeColorText follow = item(find(list, "墨白")).findViewById(R.id.follow_btn);
        assertEquals("+关注", follow.getText());
        AppRun.click(follow);
        // The button text is read again through item on each check, because the list may bind a
        // new view for the row after the follow.
        AppRun.waitFor("the follow", () -> "已关注".equals(((StrokeColorText) item(find(list, "墨白")).findViewById(R.id.follow_btn)).getText()));
        // The followed user's id, 2, is added to the signed-in user's follows on the server.
        assertTrue(run.server.user("13800000004").getAsJsonArray("follows").contains(new JsonPrimitive(2)));
    }

    /** Comment on goods, reply to a comment, like a comment, then read all comments. */
    @Test
    public void commentReplyLikeAndReadAllComments() {
        signIn("13800000004");
        GoodsDetailActivity detail = detail(1);
        View root = detail.getWindow().getDecorView();
        // The comment bar lies below the seller row, so the list is scrolled there before
        // tvGoodsComment is tapped.
        scrollTo(detail, "林小画");
        AppRun.click(detail.findViewById(R.id.tvGoodsComment));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llGoodsCommentRoot).getVisibility());
        AppRun.click(detail.findViewById(R.id.tvSendComment));
        // An empty text is refused in the app with a toast, before anything is sent.
        assertEquals("评论内容为空", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.etComment)).setText("颜色很温柔");
        AppRun.click(detail.findViewById(R.id.tvSendComment));
        AppRun.waitFor("the new comment", () -> scrollTo(detail, "颜色很温柔") != null);

        // Tapping a comment turns the next send into a reply to that comment, which the hint shows
        // by naming its author.
        AppRun.click(scrollTo(detail, "想看看实物"));
        assertEquals("@回复山水艺术馆", ((EditText) detail.findViewById(R.id.etComment)).getHint().toString());
        ((EditText) detail.findViewById(R.id.etComment)).setText("周末可以来看");
        AppRun.click(detail.findViewById(R.id.tvSendComment));
        // A reply is shown in the form "author:text" under the comment it answers.
        AppRun.waitFor("the reply", () -> scrollTo(detail, "用户0004:周末可以来看") != null);
        // "^" also separates the replies the server sends: the row must still show, here and reopened.
        AppRun.click(scrollTo(detail, "想看看实物"));
        ((EditText) detail.findViewById(R.id.etComment)).setText("好^看");
        AppRun.click(detail.findViewById(R.id.tvSendComment));
        // The wait uses contains because the reply row holds every reply, one per line.
        AppRun.waitFor("the reply with ^", () -> repliesOf(detail, "想看看实物").contains("用户0004:好"));
        // A second detail for the same goods loads the replies from the server again, so this
        // checks how the stored replies come back, and in what order.
        GoodsDetailActivity again = detail(1);
        assertTrue(repliesOf(again, "想看看实物").startsWith("用户0004:周末可以来看\n用户0004:好"));

        // The heart of the comment whose text is "已收藏" is tapped; on the server that comment has
        // id 3.
        AppRun.click(item(scrollTo(detail, "已收藏")).findViewById(R.id.ivPraise));
        AppRun.waitFor("the comment's like", () -> "1".contentEquals(
                ((TextView) item(scrollTo(detail, "已收藏")).findViewById(R.id.tvPraiseCount)).getText()));
        assertEquals(1, run.server.record("goods_comments", "goods_comment_id", 3).getAsJsonArray("praised_by").size());

        // btn_findMore of any comment row opens the full list of the goods' comments.
        AppRun.click(item(scrollTo(detail, "想看看实物")).findViewById(R.id.btn_findMore));
        GoodsCommentMoreActivity all = AppRun.follow(detail, GoodsCommentMoreActivity.class);
        View allRoot = all.getWindow().getDecorView();
        AppRun.waitFor("all comments", () -> find(allRoot, "颜色很温柔") != null);
        // That comment lies further down the full list, so its recyclerView is scrolled until it
        // shows.
        assertNotNull(scrollTo(all, R.id.recyclerView, "晨雾的层次很细腻"));
        assertEquals("商品评论", ((TextView) all.findViewById(R.id.toolbar_tvTitle)).getText().toString());
    }

    /** Follow the seller from the detail, open the seller's profile and shop. */
    @Test
    public void followTheSellerAndOpenTheShop() {
        signIn("13800000004");
        GoodsDetailActivity detail = detail(1);
        // The follow button is looked up from the root of the seller's row view, after scrolling
        // makes that row exist.
        TextView follow = (TextView) scrollTo(detail, "林小画").getRootView().findViewById(R.id.tvCollectAttention);
        assertEquals("关注", follow.getText().toString());
        AppRun.click(follow);
        // The same TextView is read in the wait, so the change of text on it proves the follow was
        // answered.
        AppRun.waitFor("the follow", () -> "已关注".contentEquals(follow.getText()));
        // The seller's user id, 1, is added to the signed-in user's follows.
        assertTrue(run.server.user("13800000004").getAsJsonArray("follows").contains(new JsonPrimitive(1)));

        AppRun.click(detail.findViewById(R.id.llCurrentRoot));
        Intent profile = shadowOf(detail).getNextStartedActivity();
        assertEquals(LookOthersInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The seller's id is passed to the profile screen as PERSON_ID.
        assertEquals(1, profile.getIntExtra("PERSON_ID", 0));
        AppRun.click(detail.findViewById(R.id.llShopRoot));
        Intent shop = shadowOf(detail).getNextStartedActivity();
        // The shop opens through an intent carrying the "show_shop" tag and the same PERSON_ID.
        assertEquals("show_shop", shop.getStringExtra("tag"));
        assertEquals(1, shop.getIntExtra("PERSON_ID", 0));
    }

    /** Share asks the server for the goods' link and opens the share dialog; its report reaches the server. */
    @Test
    public void shareLinkAndReportGoods() {
        signIn("13800000004");
        GoodsDetailActivity detail = detail(1);
        AppRun.click(detail.findViewById(R.id.toolbar_ivShare));
        // The dialog opens only after the server answers with the link, so the wait needs it both
        // created and showing.
        AppRun.waitFor("the share dialog", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        // shareUrl and shareTitle are fields of the dialog, filled from the server's link and the
        // goods' title.
        assertTrue(share.shareUrl.startsWith("https://"));
        assertEquals("西湖晨雾", share.shareTitle);
        // WeChat is not installed here: the session button only closes the dialog.
        AppRun.click(share.findViewById(R.id.llWechatShareRoot));
        // isShared is still false after the session button, as no sharing took place.
        assertFalse(share.isShared());

        AppRun.click(share.findViewById(R.id.llReportRoot));
        // The report button sends a report to the server, and the toast shows once it is answered.
        AppRun.waitFor("the report", () -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject report = run.server.record("reports", "report_id", 1);
        // The report's type and reported user are what the dialog sent for this goods; the record
        // with report_id 1 is the one made here.
        assertEquals(2, report.get("type").getAsInt());
        assertEquals(1, report.get("report_user_id").getAsInt());
    }

    /** Chat with the seller opens the chat with them by IMKit's conversation link. */
    @Test
    public void chatWithTheSellerOpensTheirConversation() {
        signIn("13800000004");
        GoodsDetailActivity detail = detail(1);
        AppRun.click(detail.findViewById(R.id.llChat));
        ConversationActivity chat = AppRun.follow(detail, ConversationActivity.class);
        // The chat is opened through a Uri whose targetId query parameter is the seller's account
        // phone.
        assertEquals("13800000001", chat.getIntent().getData().getQueryParameter("targetId"));
        // The toolbar title shows the seller's name, so the chat screen has been given the
        // seller's name along with the link.
        assertEquals("林小画", ((TextView) chat.findViewById(R.id.toolbar_tvTitle)).getText().toString());
    }

    /** A verified artist claims a work with no original author; the claim waits on the server. */
    @Test
    public void confirmAWorkAsMine() {
        signIn("13800000001");
        // Goods 7 is one with no original author, so the detail shows the "认画" entry to the
        // signed-in artist.
        GoodsDetailActivity detail = detail(7);
        AppRun.click(scrollTo(detail, "认画"));
        RxDialogSureCancel confirm = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Only the confirm button of the dialog sends the claim to the server.
        AppRun.click(confirm.getSureView());
        AppRun.waitFor("the claim", () -> "认画申请已提交，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        // The claim is held in belong_claims as the artist's id, 1, to await review.
        assertTrue(run.server.record("goods", "goods_id", 7).getAsJsonArray("belong_claims").contains(new JsonPrimitive(1)));
    }

    /** The photo button offers the camera (after its permission) or a custom scene, which saves to the album. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the album (MediaStore.insertImage) decodes the saved JPEG
    public void previewTheWorkInAScene() {
        GoodsDetailActivity detail = detail(1);
        // The photo button opens a chooser dialog, taken here as the latest dialog.
        AppRun.click(detail.findViewById(R.id.iv_photo));
        Dialog select = ShadowDialog.getLatestDialog();
        AppRun.click(select.findViewById(R.id.camera_btn));
        // The camera permission is not held at first, so the tap starts the system's permission
        // request and not the camera.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(detail).getNextStartedActivityForResult().intent.getAction());
        // The request is answered by hand as denied, which makes the detail show its failure
        // toast.
        detail.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("相机启动失败", ShadowToast.getTextOfLatestToast());
        // Once the permission is granted, a second tap goes straight to the camera screen.
        shadowOf((android.app.Application) run.app).grantPermissions(Manifest.permission.CAMERA);
        AppRun.click(detail.findViewById(R.id.iv_photo));
        // The buttons are taken from the dialog that was captured after the first tap.
        AppRun.click(select.findViewById(R.id.camera_btn));
        Intent camera = shadowOf(detail).getNextStartedActivity();
        assertEquals(MineCameraActivity.class.getName(), camera.getComponent().getClassName());
        // The camera screen gets the goods' cover url, so the work can be shown over the camera
        // view.
        assertTrue(camera.getStringExtra("GOODS_COVER").endsWith("seed/goods1.jpg"));

        AppRun.click(detail.findViewById(R.id.iv_photo));
        AppRun.click(select.findViewById(R.id.custom_btn));
        CustomSceneActivity scene = AppRun.follow(detail, CustomSceneActivity.class);
        // Saving the scene writes the image to the album, and the latest broadcast asks the media
        // scanner to add the file.
        AppRun.click(scene.findViewById(R.id.save_tv));
        assertEquals("已保存至相册", ShadowToast.getTextOfLatestToast());
        List<Intent> broadcasts = shadowOf((android.app.Application) run.app).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());
    }

    /** A scanned share page opens its goods through recommed_link; a tag code opens the goods by uuid; others are refused. */
    @Test
    public void scanQrCodesOfGoods() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.click(main.findViewById(R.id.ivScanCode));
        ScanCodeActivity scan = AppRun.follow(main, ScanCodeActivity.class);
        // handleDecode is called directly with a made-up result, as if the camera had decoded it;
        // a share page link carries the goods id in its id query.
        scan.handleDecode(qr("https://www.site.example/index.php/home/share/index?id=1"));
        GoodsDetailActivity linked = AppRun.follow(scan, GoodsDetailActivity.class);
        AppRun.waitFor("the linked goods", () -> find(linked.getWindow().getDecorView(), "西湖晨雾") != null);
        // Opening through the share link also stores a recommender and a rebate in OrderState,
        // taken from the server's recommend link for the goods.
        assertEquals(2, OrderState.getInstance().getRecommendId());
        assertEquals("50", OrderState.getInstance().getRebateAmount());

        // A code with the "vennart_nfc_" prefix is looked up by the uuid after it; here it finds
        // goods 6.
        scan.handleDecode(qr("vennart_nfc_04a1b2c3d4e5f6"));
        GoodsDetailActivity tagged = AppRun.follow(scan, GoodsDetailActivity.class);
        AppRun.waitFor("the tagged goods", () -> find(tagged.getWindow().getDecorView(), "松间明月") != null);
        // Each lookup by uuid counts on the server, so nfc_count for goods 6 becomes 1.
        assertEquals(1, run.server.record("goods", "goods_id", 6).get("nfc_count").getAsInt());

        // A uuid that no goods has still opens the detail, which finishes into the error screen
        // with the NFC message.
        scan.handleDecode(qr("vennart_nfc_ffff0000"));
        GoodsDetailActivity unknown = AppRun.follow(scan, GoodsDetailActivity.class);
        AppRun.waitFor("the error screen", unknown::isFinishing);
        GoodsErrorActivity error = AppRun.follow(unknown, GoodsErrorActivity.class);
        assertEquals("没有找到该NFC标签关联的商品", ((TextView) error.findViewById(R.id.tv_error_info)).getText().toString());

        // A code of no known form gets a dialog and opens nothing.
        scan.handleDecode(qr("other_code_x"));
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "商品不存在"));
        // A share link whose id is not a number is refused with a toast.
        scan.handleDecode(qr("https://www.site.example/index.php/home/share/index?id=x"));
        assertEquals("此二维码无法识别", ShadowToast.getTextOfLatestToast());
    }

    /** The scanner's NFC button reads a tag; its text opens the goods it is bound to. */
    @Test
    public void readAnNfcTagToOpenItsGoods() {
        // NFC hardware, the system feature and an enabled adapter are all set, so the scanner's
        // NFC button starts the reading screen and not an error.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(run.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(run.app)).setEnabled(true);
        ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        AppRun.click(scan.findViewById(R.id.llStartNFC));
        Intent readIntent = shadowOf(scan).getNextStartedActivity();
        // The started intent is built into NFCReadActivity by hand, and the controller is kept so
        // tags can be delivered to it later.
        ActivityController<NFCReadActivity> reader = Robolectric.buildActivity(NFCReadActivity.class, readIntent).setup();
        assertEquals("请将NFC标签或者贴纸靠近手机背面", ((TextView) reader.get().findViewById(R.id.tvMessage)).getText().toString());
        // newIntent hands the tag to the running screen as the system would when a tag is
        // discovered; its text record holds the code.
        reader.newIntent(tagIntent("vennart_nfc_04a1b2c3d4e5f6"));
        GoodsDetailActivity tagged = AppRun.follow(reader.get(), GoodsDetailActivity.class);
        AppRun.waitFor("the tagged goods", () -> find(tagged.getWindow().getDecorView(), "松间明月") != null);

        // Only the "vennart_nfc_" prefix is looked up, so a tag with another prefix shows the
        // not-found dialog.
        reader.newIntent(tagIntent("vennart_tag_04a1b2c3d4e5f6"));
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "没有找到当前NFC所关联的商品!"));
    }

    /** The seller binds a scanned tag to goods of the warehouse with two photos, uploaded to the object store. */
    @Test
    public void bindAnNfcTagToGoods() throws Exception {
        signIn("13800000001");
        // FLAG 1 shows the seller's goods in the warehouse, where each row has its own NFC binding
        // button.
        GoodsManageActivity manage = Robolectric.buildActivity(GoodsManageActivity.class, new Intent().putExtra("FLAG", 1)).setup().get();
        View store = manage.getWindow().getDecorView();
        AppRun.waitFor("the warehouse", () -> find(store, "江南小景") != null);
        AppRun.click(item(find(store, "江南小景")).findViewById(R.id.tvRelationNFC));
        ScanCodeActivity scan = AppRun.follow(manage, ScanCodeActivity.class);
        // The scanned code gives the uuid that the binding steps carry to the server.
        scan.handleDecode(qr("vennart_nfc_a1b2c3"));
        RelationNFCStep01Activity step1 = AppRun.follow(scan, RelationNFCStep01Activity.class);
        AppRun.click(step1.findViewById(R.id.btn_next));
        RelationNFCStep02Activity step2 = AppRun.follow(step1, RelationNFCStep02Activity.class);
        // Completing before any photo is chosen is refused with a toast and sends nothing.
        AppRun.click(step2.findViewById(R.id.btn_complete));
        assertEquals("请按照示例图上传图片", ShadowToast.getTextOfLatestToast());

        // Each photo view opens a picker, which is answered with a file copy of the seed image.
        pickPhoto(step2, R.id.iv_nfc_image01);
        pickPhoto(step2, R.id.iv_nfc_image02);
        AppRun.click(step2.findViewById(R.id.btn_complete));
        // The second step finishes once the upload and the binding are done, so the wait is on
        // isFinishing.
        AppRun.waitFor("the binding", step2::isFinishing);
        assertEquals("关联成功", ShadowToast.getTextOfLatestToast());
        AppRun.waitFor("the row marked bound", () -> "已关联NFC".contentEquals(
                ((TextView) item(find(store, "江南小景")).findViewById(R.id.tvRelationNFC)).getText()));
        JsonObject goods = run.server.record("goods", "goods_id", 5);
        // The uuid is stored without its prefix: "vennart_nfc_a1b2c3" gives "a1b2c3".
        assertEquals("a1b2c3", goods.get("nfc_uuid").getAsString());
        // nfc_img holds the photo urls joined by commas; two photos give two parts, the second
        // named for the second image.
        String[] photos = goods.get("nfc_img").getAsString().split(",");
        assertEquals(2, photos.length);
        assertTrue(photos[1].endsWith("_nfc02.jpg"));
        // Fetching the first url gives 200, so the photo was uploaded to the object store and can
        // be read from it.
        assertEquals(200, ((HttpURLConnection) new URL(photos[0]).openConnection()).getResponseCode());
    }

    /** Taps the photo view, and answers the picker it opens with a JPEG from the seed. */
    private void pickPhoto(Activity activity, int viewId) throws Exception {
        // The tap starts the picker for a result; it is taken next, so it can be answered below.
        AppRun.click(activity.findViewById(viewId));
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The file name carries the view id, so the two photos of one binding are different files
        // in the cache.
        File photo = new File(run.app.getCacheDir(), "photo" + viewId + ".jpg");
        try (InputStream in = getClass().getResourceAsStream("/seed/goods1.jpg")) {
            // REPLACE_EXISTING lets the copy overwrite a file of the same name left in the cache.
            Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The picker's result carries the file's Uri as its data, as a gallery returns a chosen
        // image.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    private static Result qr(String text) {
        // A zxing Result with no raw bytes or result points, marked as a QR code; only its text
        // and format are filled in.
        return new Result(text, null, null, BarcodeFormat.QR_CODE);
    }

    /** The intent the system hands the reading screen for a tag with one NDEF text record. */
    private static Intent tagIntent(String text) {
        // One NDEF text record in English holds the code, so the reader gets the code as the
        // record's text.
        NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("en", text));
        // The mock tag goes with the messages, as the system sends both for a discovered NDEF tag.
        return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, ShadowNfcAdapter.createMockTag())
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{message});
    }

    /** The login gates of the detail, and a second tap on a liked heart taking the like back (105). */
    @Test
    public void loginGatesAndTakingBackALike() {
        GoodsDetailActivity detail = detail(1);
        // With no one logged in, the heart starts the login screen for a result and sends no like.
        AppRun.click(detail.findViewById(R.id.ivHeart));
        AppRun.startedForResult(detail, LoginActivity.class);
        AppRun.click(detail.findViewById(R.id.toolbar_ivShare));
        AppRun.startedForResult(detail, LoginActivity.class);
        // Neither gated tap reached the server, so goods 1 still has its two likes.
        assertEquals(2, run.server.record("goods", "goods_id", 1).getAsJsonArray("praised_by").size());

        signIn("13800000002");
        TimelimitActivitiesActivity activities = Robolectric.buildActivity(TimelimitActivitiesActivity.class).setup().get();
        View root = activities.getWindow().getDecorView();
        AppRun.waitFor("the activities", () -> find(root, "西湖晨雾") != null);
        // This user is among goods 1's likers already, so the tap takes the like back and the
        // count falls from 2 to 1.
        AppRun.click(item(find(root, "西湖晨雾")).findViewById(R.id.ivWorksFablous));
        AppRun.waitFor("the like taken back", () ->
                "1".contentEquals(((TextView) item(find(root, "西湖晨雾")).findViewById(R.id.tvWorksFablousNumber)).getText()));
        // The user's id, 2, is gone from praised_by on the server.
        assertFalse(run.server.record("goods", "goods_id", 1).getAsJsonArray("praised_by").contains(new JsonPrimitive(2)));
    }

    /** Logs in through the app's start (the stored token's auto login saves the user as login does). */
    private void signIn(String phone) {
        // Marks the account as logged in, and WelcomeActivity then logs in automatically with the
        // stored token.
        run.loggedIn(phone);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // WelcomeActivity finishes only after the auto login has answered, so the user is saved by
        // the time signIn returns.
        AppRun.waitFor("user_auto_login", welcome::isFinishing);
    }

    /** The goods detail as a goods tile opens it, once loaded. */
    private GoodsDetailActivity detail(int goodsId) {
        // Built directly with GOODS_ID, as a goods tile would open it.
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("GOODS_ID", goodsId)).setup().get();
        View root = detail.getWindow().getDecorView();
        // A match on the end is used because the like count in front of "点过赞" differs by goods,
        // for example "2人点过赞".
        AppRun.waitFor("the detail", () -> find(root, "点过赞", true) != null);
        return detail;
    }

    /** Scrolls the detail's list down from the top until the text is shown. */
    private static TextView scrollTo(Activity activity, String text) {
        // The goods detail's own list id, so the callers only give the text.
        return scrollTo(activity, R.id.activity_goods_detail_recyclerview, text);
    }

    /** Scrolls the list down from the top until the text is shown; the TextView or null. */
    private static TextView scrollTo(Activity activity, int listId, String text) {
        RecyclerView list = activity.findViewById(listId);
        View root = activity.getWindow().getDecorView();
        // The list is reset to the top first, so a text above the current scroll is found again.
        list.scrollToPosition(0);
        AppRun.idleFor(20);
        // At most 40 steps of 200 pixels, so about 8000 pixels are searched; the loop stops as
        // soon as the text is shown.
        for (int i = 0; i < 40 && find(root, text) == null; i++) {
            list.scrollBy(0, 200);
            AppRun.idleFor(20);
        }
        // Null when the text never appeared within those steps.
        return find(root, text);
    }

    /** The shown TextView with this text in the tree, or null. */
    private static TextView find(View view, String text) {
        // An exact match on the whole text.
        return find(view, text, false);
    }

    /** The shown TextView with this text (or, when part, a text that ends with it) in the tree, or null. */
    private static TextView find(View view, String text, boolean part) {
        // A view that is not VISIBLE hides its whole subtree from the search, since the children
        // are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // With part, a text ending in the wanted text matches, for example "2人点过赞" for "点过赞";
        // otherwise the whole text must be equal.
        if (view instanceof TextView && (part ? ((TextView) view).getText().toString().endsWith(text)
                : text.contentEquals(((TextView) view).getText()))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched depth first in drawing order, so the first match in that order
            // is returned.
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text, part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The replies shown under the goods comment with this text. */
    private static String repliesOf(Activity activity, String comment) {
        // The replies are the text of tvOthersComment in the same row as the comment, found
        // through item.
        return ((TextView) item(scrollTo(activity, comment)).findViewById(R.id.tvOthersComment)).getText().toString();
    }

    /** The list item (the child of its RecyclerView) that holds this view. */
    private static View item(View view) {
        // The view must lie inside a RecyclerView row; the loop has no other stop, and climbs
        // until the parent is the RecyclerView itself.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        // The row view, whose findViewById reaches the other views of that row only.
        return view;
    }

    /** The shown texts below the market's tabs (its goods list, not the time-limited block), in drawing order. */
    private static List<String> belowTabs(View root) {
        List<String> texts = texts(root);
        // The list after the "点赞最多" tab text. For ["a","点赞最多","x","y"], index 1 gives
        // subList(2,4), that is ["x","y"]; without the tab, index -1 gives subList(0,0), an empty
        // list.
        return texts.subList(texts.indexOf("点赞最多") + 1, texts.indexOf("点赞最多") < 0 ? 0 : texts.size());
    }

    /** The texts of the shown TextViews in the tree, in drawing order. */
    private static List<String> texts(View root) {
        // Filled by collect in a single walk over the tree.
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /**
     * Adds the texts in depth first order and skips any subtree that is not VISIBLE, the same as
     * find.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The first view of this class in the tree, or null. */
    private static <T> T first(View view, Class<T> type) {
        // Unlike find, visibility is not checked, so a hidden view of the type is returned as
        // well.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth first, so the first view of the type in drawing order is the one returned.
                T found = first(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
