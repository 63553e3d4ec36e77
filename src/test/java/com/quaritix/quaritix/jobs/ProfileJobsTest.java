/*
 * Drives the app under Robolectric on a fixed 360 by 640 dp mdpi screen, against the API server
 * held by AppRun. Each test reads that server's user records back after acting. Each test gets a
 * fresh AppRun and logs one of its accounts in. It opens a screen, clicks views, then checks
 * toasts, dialogs, started intents, saved preferences and the server record. Robolectric does not
 * link one activity to the next, so the tests take each started intent themselves. They either
 * build its activity or feed a result back with receiveResult. The private helpers at the end find
 * views by text, wait for async loads and answer the system image picker and the ID-card camera
 * with generated PNG files. They also check that uploaded URLs answer HTTP 200.
 */
package com.quaritix.quaritix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quaritix.quaritix.AppRun;
import com.quaritix.quaritix.MainActivity;
import com.quaritix.quaritix.R;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.google.gson.JsonObject;
import com.github.clans.fab.FloatingActionButton;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.google.gson.JsonObject;
import com.github.clans.fab.FloatingActionMenu;
import com.quaritix.quaritix.activity.AccountSafeActivity;
import com.quaritix.quaritix.activity.AddLabelActivity;
import com.quaritix.quaritix.activity.ApplyHintActivity;
import com.quaritix.quaritix.activity.ConversationActivity;
import com.quaritix.quaritix.activity.FeedBackActivity;
import com.quaritix.quaritix.activity.GoodsFliterActivity;
import com.quaritix.quaritix.activity.GoodsManageActivity;
import com.quaritix.quaritix.activity.InterpriseRegisterStep01Activity;
import com.quaritix.quaritix.activity.InterpriseRegisterStep02Activity;
import com.quaritix.quaritix.activity.InterpriseRegisterStep03Activity;
import com.quaritix.quaritix.activity.InvitedRecommenderActivity;
import com.quaritix.quaritix.activity.LoginActivity;
import com.quaritix.quaritix.activity.LookOthersInfoActivity;
import com.quaritix.quaritix.activity.MainFablousActivity;
import com.quaritix.quaritix.activity.MainPostDialog;
import com.quaritix.quaritix.activity.MineFansActivity;
import com.quaritix.quaritix.activity.MineFollowActivity;
import com.quaritix.quaritix.activity.MineRecommenderActivity;
import com.quaritix.quaritix.activity.NoteManageActivity;
import com.quaritix.quaritix.activity.PersonPosterActivity;
import com.quaritix.quaritix.activity.ReceivingAddressActivity;
import com.quaritix.quaritix.activity.ReleaseNoteActivity;
import com.quaritix.quaritix.activity.ReleaseTopicActivity;
import com.quaritix.quaritix.activity.ReleaseWorksActivity;
import com.quaritix.quaritix.activity.SetActivity;
import com.quaritix.quaritix.activity.SignDetailsActivity;
import com.quaritix.quaritix.activity.SignPersonActity;
import com.quaritix.quaritix.activity.UserAuthenticationActivity;
import com.quaritix.quaritix.activity.UserInfoActivity;
import com.quaritix.quaritix.activity.UserSynopsisActivity;
import com.quaritix.quaritix.activity.WelcomeActivity;

import com.quaritix.quaritix.view.dialog.ShareDialog;
import com.quaritix.quaritix.widget.PlumbTextView;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The mine tab, the profile screens, verification, another user's profile and the main screen's
 * menus, run from the app's start against the API server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ProfileJobsTest {

    /**
     * Rebuilt before every test; its server field supplies user records by phone and the CDN URL
     * base that uploaded files are checked against.
     */
    private AppRun run;

    /**
     * A new AppRun per test keeps one test's changes to server records out of the next test.
     */
    @Before
    public void startServer() throws Exception {
        run = new AppRun();
    }

    /**
     * JUnit runs this even when the test fails, so the server is always stopped before the next
     * test builds its own.
     */
    @After
    public void stopServer() {
        run.server.stop();
    }

    @Test
    public void postButtonOpensTheChooserAndItsNoteButtonTheNoteRelease() {
        MainActivity main = run.startLoggedIn("13800000001");
        AppRun.click(main.findViewById(R.id.post_btn));
        // The chooser is started for a result and is not launched by Robolectric, so its intent is
        // taken from main and built as its own activity.
        Intent chooser = AppRun.startedForResult(main, MainPostDialog.class);
        MainPostDialog dialog = Robolectric.buildActivity(MainPostDialog.class, chooser).setup().get();
        AppRun.idleFor(200);
        AppRun.click(dialog.findViewById(R.id.postNoteTv));
        AppRun.idleFor(500);
        assertTrue(dialog.isFinishing());
        // Result code 2 is what the note choice returns; handing that same code to main through
        // receiveResult is what makes main open the note release screen.
        assertEquals(2, shadowOf(dialog).getResultCode());
        shadowOf(main).receiveResult(chooser, 2, null);
        AppRun.follow(main, ReleaseNoteActivity.class);
    }

    @Test
    public void fabMenuRunsTheWorksActionsAndAfterTheNotesTabTheReleaseActions() {
        // On the mine tab the menu starts in its works state: fab1 is labelled for publishing
        // works and fab4 opens goods management with FLAG 0.
        MainActivity main = openMineTab("13800000001");
        FloatingActionMenu menu = main.findViewById(R.id.activity_main_FAM);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("发布作品", ((FloatingActionButton) main.findViewById(R.id.fab1)).getLabelText());
        AppRun.click(main.findViewById(R.id.fab1));
        assertStarted(main, ReleaseWorksActivity.class);
        AppRun.click(main.findViewById(R.id.fab4));
        assertEquals(0, assertStarted(main, GoodsManageActivity.class).getIntExtra("FLAG", -1));

        // Clicking the first child of the mine tab layout switches the menu to notes. fab1's label
        // changes and fab3 is hidden. fab1, fab2 and fab4 then open the note, topic and note
        // management screens.
        ViewGroup tabs = main.findViewById(R.id.fragment_mine_commTabLayout);
        AppRun.click(tabs.getChildAt(0));
        assertEquals("发布笔记", ((FloatingActionButton) main.findViewById(R.id.fab1)).getLabelText());
        assertEquals(View.GONE, main.findViewById(R.id.fab3).getVisibility());
        AppRun.click(main.findViewById(R.id.fab1));
        assertStarted(main, ReleaseNoteActivity.class);
        AppRun.click(main.findViewById(R.id.fab2));
        assertStarted(main, ReleaseTopicActivity.class);
        AppRun.click(main.findViewById(R.id.fab4));
        assertStarted(main, NoteManageActivity.class);
    }

    @Test
    public void filterFabOpensTheDrawerWithTheServersCategoriesAndConfirmOpensTheFilter() {
        final MainActivity main = openMineTab("13800000001");
        // In the works state fab2 opens the right-hand category drawer. Its rows are only searched
        // once waitForDrawer reports it fully open.
        AppRun.click(main.findViewById(R.id.fab2));
        waitForDrawer(main, R.id.menu_layout);
        final View menu = main.findViewById(R.id.menu_recyclerview);
        // The categories come from the server asynchronously, so the test waits for a known one to
        // appear; find ignores rows that are not visible.
        AppRun.waitFor("the categories in the drawer", () -> find(menu, "人物素描") != null);
        assertNotNull(find(menu, "未分类"));
        AppRun.click(find(menu, "人物素描"));
        AppRun.click(main.findViewById(R.id.btnConfirm));
        Intent filter = assertStarted(main, GoodsFliterActivity.class);
        // The chosen category's server id, 2 here, and its name travel to the filter screen as
        // CATE_ID and CATE_NAME.
        assertEquals(2, filter.getIntExtra("CATE_ID", -1));
        assertEquals("人物素描", filter.getStringExtra("CATE_NAME"));
    }

    @Test
    public void accountDrawerOpensItsScreensAndTheServiceCallGoesToTheDialer() {
        // This account shows the recommender row in the left drawer, which the settings icon
        // opens.
        final MainActivity main = openMineTab("13800000002");
        AppRun.click(main.findViewById(R.id.fragment_mine_ivSet_click));
        waitForDrawer(main, R.id.menu_layout_left);
        assertEquals(View.VISIBLE, main.findViewById(R.id.m_recommender).getVisibility());
        // Each drawer row starts its screen in turn; assertStarted consumes one intent per row, so
        // an extra intent from any row would break the next check.
        AppRun.click(main.findViewById(R.id.m_recommender));
        assertStarted(main, MineRecommenderActivity.class);
        AppRun.click(main.findViewById(R.id.m_invited));
        assertStarted(main, InvitedRecommenderActivity.class);
        AppRun.click(main.findViewById(R.id.m_account_manage));
        assertStarted(main, AccountSafeActivity.class);
        AppRun.click(main.findViewById(R.id.m_goods_manage));
        assertEquals(0, assertStarted(main, GoodsManageActivity.class).getIntExtra("FLAG", -1));
        AppRun.click(main.findViewById(R.id.m_address_manage));
        assertStarted(main, ReceivingAddressActivity.class);
        AppRun.click(main.findViewById(R.id.m_feed_back));
        assertStarted(main, FeedBackActivity.class);
        AppRun.click(main.findViewById(R.id.m_setting));
        assertStarted(main, SetActivity.class);

        // The service row first shows a sure/cancel dialog with the service number; only its sure
        // button starts an ACTION_DIAL intent with a tel: URI for that number.
        AppRun.click(main.findViewById(R.id.m_services));
        RxDialogSureCancel call = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        assertEquals("客服电话：4000000000", call.getContentView().getText().toString());
        AppRun.click(call.getSureView());
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        // off the mine tab the account drawer is locked shut
        AppRun.click(main.findViewById(R.id.market_layout));
        DrawerLayout drawers = main.findViewById(R.id.drawerlayout);
        // Lock mode is read for the left drawer view; LOCK_MODE_LOCKED_CLOSED means a swipe cannot
        // open it while another tab is shown.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawers.getDrawerLockMode(main.findViewById(R.id.menu_layout_left)));
    }

    @Test
    public void mineTabShowsTheServersProfileAndSavesVerifyAndVip() {
        MainActivity main = openMineTab("13800000001");
        // Follow and fan counts, the signed company and the member button come from the server
        // profile. Loading it also saves verify as 1 and IS_VIP as false in preferences.
        assertEquals("2", text(main, R.id.tvFollowCount));
        assertEquals("2", text(main, R.id.tvFansCount));
        assertEquals("签约企业：山水艺术馆", text(main, R.id.fragment_mine_tvSign_company));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvBuyMember).getVisibility());
        assertEquals(1, RxSPTool.getInt(run.app, "verify"));
        assertFalse(RxSPTool.getBoolean(run.app, "IS_VIP"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.authed_text).getVisibility());

    }

    @Test
    public void mineBackgroundIsPickedUploadedAndSavedOnTheServer() throws Exception {
        MainActivity main = openMineTab("13800000001");
        // The background area shows a one-button dialog; its button opens the system picker, which
        // pick answers with a generated PNG.
        AppRun.click(main.findViewById(R.id.bg_layout));
        Dialog choice = ShadowDialog.getLatestDialog();
        assertEquals("更换背景图片", ((TextView) choice.findViewById(R.id.custom_btn)).getText().toString());
        AppRun.click(choice.findViewById(R.id.custom_btn));
        pick(main, image("bg.png"));
        // The success toast comes after both the upload and the save call, so the server record is
        // read only once it has shown.
        AppRun.waitFor("user_bgimg", () -> "背景设置成功".equals(ShadowToast.getTextOfLatestToast()));
        String bgimg = run.server.user("13800000001").get("bgimg").getAsString();
        // The saved URL lies under the CDN base, this account's folder and a user_bg prefix.
        // Fetching it returns 200, so the file reached storage.
        assertTrue(bgimg, bgimg.startsWith(run.server.cdnUrl() + "13800000001/mine/user_bg"));
        assertEquals(200, httpStatus(bgimg));
        // Draining every remaining for-result intent shows that no second GET_CONTENT picker was
        // opened after the first was answered.
        for (ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
                started != null; started = shadowOf(main).getNextStartedActivityForResult()) {
            assertNotEquals("the picker opens once", Intent.ACTION_GET_CONTENT, started.intent.getAction());
        }
    }

    @Test
    public void headOpensTheOwnSynopsisFromUserAbstract() {
        MainActivity main = openMineTab("13800000001");
        // The head image opens the own synopsis screen; AppRun.follow returns the started
        // UserSynopsisActivity so its async load can be awaited.
        AppRun.click(main.findViewById(R.id.fragment_mine_ivHead));
        final UserSynopsisActivity synopsis = AppRun.follow(main, UserSynopsisActivity.class);
        // The intro text arrives with the load, so the test waits on it before reading name and
        // city; the update button is enabled for the own profile.
        AppRun.waitFor("user_abstract", () -> "油画爱好者".equals(text(synopsis, R.id.tvUserSynopsis)));
        assertEquals("林小画", text(synopsis, R.id.tvUserName));
        assertEquals("浙江省杭州市", text(synopsis, R.id.tvUserCity));
        assertTrue(synopsis.findViewById(R.id.btnUpdateInfo).isEnabled());
    }

    @Test
    public void synopsisWithAnExpiredTokenLogsOut() {
        // loggedIn saves a session without running the start; the token is then replaced so the
        // synopsis request is answered as an expired login.
        run.loggedIn("13800000001");
        RxSPTool.putString(run.app, "token", "expired");
        Intent intent = new Intent(run.app, UserSynopsisActivity.class).putExtra("person_id", 3);
        Robolectric.buildActivity(UserSynopsisActivity.class, intent).setup();
        // The app empties the saved token and starts LoginActivity from the Application context.
        // That is why the application's shadow, not an activity's, is checked for the started
        // intent.
        AppRun.waitFor("the logout", () -> "登录信息过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", RxSPTool.getString(run.app, "token"));
        Intent login = shadowOf((Application) run.app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void profileEditSavesNameSexIntroRegionAndTheUploadedAvatar() throws Exception {
        UserSynopsisActivity synopsis = ownSynopsis("13800000001");
        AppRun.click(synopsis.findViewById(R.id.btnUpdateInfo));
        // The edit screen is started for a result and built by hand from that intent.
        Intent edit = AppRun.startedForResult(synopsis, UserInfoActivity.class);
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, edit).setup().get();
        assertEquals("个人资料", text(info, R.id.toolbar_tvTitle));
        assertEquals("女", text(info, R.id.tvSex));

        // Each row opens a dialog or picker that the helpers fill and confirm. The helpers act on
        // the latest shown dialog, so each must run right after its own tap.
        AppRun.click(info.findViewById(R.id.rlNameRoot));
        editDialog("林画画");
        AppRun.click(info.findViewById(R.id.rlIntroduceRoot));
        editDialog("专画西湖");
        AppRun.click(info.findViewById(R.id.llSexRoot));
        // Wheel index 0 of the sex picker is what the server later stores as sex "1".
        pickerConfirm(0);
        AppRun.click(info.findViewById(R.id.rlAddressRoot));
        // Only the first wheel of the region picker is set; its displayed text is kept to compare
        // with the saved province.
        String province = pickerConfirm(0);
        AppRun.click(info.findViewById(R.id.activity_userinfo_llHeadRoot));
        // The head row opens the system picker directly, and pick answers it with a generated PNG.
        pick(info, image("head.png"));

        // Saving uploads the avatar and sends the update. The screen finishes with RESULT_OK only
        // after the server answers, so the record is read after that.
        AppRun.click(info.findViewById(R.id.toolbar_rightTitle));
        AppRun.waitFor("user_self_updatetwo", info::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        JsonObject user = run.server.user("13800000001");
        assertEquals("林画画", user.get("nickname").getAsString());
        assertEquals("专画西湖", user.get("info").getAsString());
        assertEquals("1", user.get("sex").getAsString());
        assertEquals(province, user.get("province").getAsString());
        String portrait = user.get("portrait").getAsString();
        assertTrue(portrait, portrait.startsWith(run.server.cdnUrl() + "13800000001/mine/"));
        assertEquals(200, httpStatus(portrait));
        // The new nickname and portrait URL are also written to preferences, matching the server's
        // values.
        assertEquals("林画画", RxSPTool.getString(run.app, "nick_name"));
        assertEquals(portrait, RxSPTool.getString(run.app, "portrait"));
    }

    @Test
    public void enterpriseNameChangeIsConfirmedAndThenLockedForThirtyDays() {
        // This account edits enterprise data, so the title differs and a name change needs a
        // confirmation before it is sent.
        UserSynopsisActivity synopsis = ownSynopsis("13800000003");
        AppRun.click(synopsis.findViewById(R.id.btnUpdateInfo));
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class,
                AppRun.startedForResult(synopsis, UserInfoActivity.class)).setup().get();
        assertEquals("企业资料", text(info, R.id.toolbar_tvTitle));
        AppRun.click(info.findViewById(R.id.rlNameRoot));
        editDialog("山水美术馆");
        AppRun.click(info.findViewById(R.id.toolbar_rightTitle));
        // The dialog says the name can change once every 30 days; only its sure button sends the
        // update.
        RxDialogSureCancel confirm = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        assertEquals("名字30天只能修改一次\n是否确认修改？", confirm.getContentView().getText().toString());
        AppRun.click(confirm.getSureView());
        AppRun.waitFor("user_self_updatetwo", info::isFinishing);
        assertEquals("山水美术馆", run.server.user("13800000003").get("nickname").getAsString());

        // A fresh synopsis reloads the profile, so the edit screen sees the recent change and
        // shows the days left before the next one.
        UserSynopsisActivity again = ownSynopsis("13800000003");
        AppRun.click(again.findViewById(R.id.btnUpdateInfo));
        info = Robolectric.buildActivity(UserInfoActivity.class,
                AppRun.startedForResult(again, UserInfoActivity.class)).setup().get();
        assertEquals("(还有30天可以修改)", text(info, R.id.day_text));
        // The latest dialog is captured before the tap; getting the same instance back shows the
        // locked name row opened no edit dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        AppRun.click(info.findViewById(R.id.rlNameRoot));
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void posterShowsTheProfileAndChangesItsBackground() throws Exception {
        UserSynopsisActivity synopsis = ownSynopsis("13800000001");
        AppRun.click(synopsis.findViewById(R.id.btnUpdateInfo));
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class,
                AppRun.startedForResult(synopsis, UserInfoActivity.class)).setup().get();
        // The poster row opens PersonPosterActivity as a plain start, not for a result.
        AppRun.click(info.findViewById(R.id.rlPostRoot));
        PersonPosterActivity poster = AppRun.follow(info, PersonPosterActivity.class);
        assertEquals("海报", text(poster, R.id.toolbar_tvTitle));
        // PlumbTextView lays the nickname out vertically: each character is followed by a newline,
        // the last one included.
        assertEquals("林\n小\n画\n", ((PlumbTextView) poster.findViewById(R.id.name_tv)).getText().toString());
        // A drawable on qr_code_iv shows the QR code was produced.
        assertNotNull(((ImageView) poster.findViewById(R.id.qr_code_iv)).getDrawable());

        // The poster background uses the same picker and toast as the mine background, but it is
        // saved as poster_img while bgimg keeps its empty value.
        AppRun.click(poster.findViewById(R.id.tv_change_bg_btn));
        pick(poster, image("poster.png"));
        AppRun.waitFor("user_bgimg", () -> "背景设置成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject user = run.server.user("13800000001");
        assertTrue(user.get("poster_img").getAsString().startsWith(run.server.cdnUrl() + "13800000001/mine/user_poster_bg"));
        assertEquals("", user.get("bgimg").getAsString());

    }

    @Test
    public void verificationPromptGatesPublishingBySavedVerifyState() {
        // This account is unverified, so publishing shows a prompt instead of a screen. Nothing is
        // started until the sure button opens UserAuthenticationActivity.
        MainActivity main = openMineTab("13800000002");
        AppRun.click(main.findViewById(R.id.fab1));
        RxDialogSureCancel prompt = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("该功能需要实名认证，确认前去实名认证吗？", prompt.getContentView().getText().toString());
        assertNull(AppRun.nextStarted(main));
        AppRun.click(prompt.getSureView());
        assertStarted(main, UserAuthenticationActivity.class);

        // Writing verify straight into preferences shows the gate reads the saved value on each
        // tap. A value of 3 gives the reapply message.
        RxSPTool.putInt(run.app, "verify", 3);
        AppRun.click(main.findViewById(R.id.post_btn));
        assertEquals("您的认证审核未通过，是否重新申请？", ((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // With 2, the verification row's dialog leads to ApplyHintActivity with FLAG 1 and
        // USER_TYPE 1 instead of the form.
        RxSPTool.putInt(run.app, "verify", 2);
        AppRun.click(main.findViewById(R.id.m_user_auth));
        AppRun.click(((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getSureView());
        Intent hint = assertStarted(main, ApplyHintActivity.class);
        assertEquals(1, hint.getIntExtra("FLAG", 0));
        assertEquals(1, hint.getIntExtra("USER_TYPE", 0));
    }

    @Test
    public void personalVerificationUploadsBothIdPhotosAndPutsTheAccountUnderReview() throws Exception {
        MainActivity main = openMineTab("13800000002");
        AppRun.click(main.findViewById(R.id.m_user_auth));
        AppRun.click(((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getSureView());
        UserAuthenticationActivity auth = AppRun.follow(main, UserAuthenticationActivity.class);
        assertEquals("个人实名认证", text(auth, R.id.toolbar_tvTitle));

        // The submit button checks the agreement, the real name and then the front photo in that
        // order, reporting only the first missing item by toast.
        AppRun.click(auth.findViewById(R.id.btnAuthentication));
        assertEquals("请同意示例应用用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) auth.findViewById(R.id.cbAgreement)).setChecked(true);
        AppRun.click(auth.findViewById(R.id.btnAuthentication));
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) auth.findViewById(R.id.etRealName)).setText("墨白");
        AppRun.click(auth.findViewById(R.id.btnAuthentication));
        assertEquals("请选取身份证正面照", ShadowToast.getTextOfLatestToast());

        // With CAMERA granted, tapping a photo row starts CameraActivity instead of asking for the
        // permission.
        shadowOf((Application) run.app).grantPermissions(Manifest.permission.CAMERA);
        takeIdPhoto(auth, R.id.tvIDcard_Face, "IDCardFront");
        // The generated front image holds no card text, so recognition fails with a toast. The
        // photo is still shown and still counts, since the next submit asks for the back photo.
        assertEquals("身份证识别错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, auth.findViewById(R.id.ivIDcard_Face).getVisibility());
        AppRun.click(auth.findViewById(R.id.btnAuthentication));
        assertEquals("请选取身份证反面照", ShadowToast.getTextOfLatestToast());
        takeIdPhoto(auth, R.id.tvIDcard_Reverse, "IDCardBack");

        // Submitting uploads both photos and the request, then finishes and starts
        // ApplyHintActivity; verify becomes 2 both in preferences and on the server.
        AppRun.click(auth.findViewById(R.id.btnAuthentication));
        AppRun.waitFor("user_realname_apply", auth::isFinishing);
        Intent hint = assertStarted(auth, ApplyHintActivity.class);
        assertEquals(2, RxSPTool.getInt(run.app, "verify"));
        JsonObject user = run.server.user("13800000002");
        assertEquals(2, user.get("verify").getAsInt());
        assertEquals("墨白", user.get("real_name").getAsString());
        // The back photo is stored under a fixed name in the account's folder; the front photo's
        // URL is only checked by fetching it.
        assertEquals(run.server.cdnUrl() + "13800000002/mine/idcard_back.jpg", user.get("verify_back_img").getAsString());
        assertEquals(200, httpStatus(user.get("identification_photo").getAsString()));

        // Built from the hint intent, the screen is titled as under review and its go button only
        // finishes it.
        ApplyHintActivity applied = Robolectric.buildActivity(ApplyHintActivity.class, hint).setup().get();
        assertEquals("审核中", text(applied, R.id.toolbar_tvTitle));
        AppRun.click(applied.findViewById(R.id.btnGo));
        assertTrue(applied.isFinishing());
    }

    @Test
    public void enterpriseStepOneChecksTheFormAndSavesCompanyAndEmail() {
        // The welcome screen runs the auto login that these screens rely on. It is waited on until
        // it finishes and its MainActivity intent is dropped, then step 1 is built directly.
        run.loggedIn("13800000003");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AppRun.waitFor("user_auto_login", welcome::isFinishing);
        shadowOf(welcome).getNextStartedActivity(); // the start's MainActivity, not followed here
        InterpriseRegisterStep01Activity step1 = Robolectric.buildActivity(InterpriseRegisterStep01Activity.class).setup().get();
        // Next is enabled only once company name and mailbox both hold text. The mailbox format is
        // checked later, on click, and only after the agreement box.
        assertFalse(step1.findViewById(R.id.btnNext).isEnabled());
        ((EditText) step1.findViewById(R.id.etInterpiseFullName)).setText("山水文化传播有限公司");
        ((EditText) step1.findViewById(R.id.etMailbox)).setText("shanshui");
        assertTrue(step1.findViewById(R.id.btnNext).isEnabled());
        AppRun.click(step1.findViewById(R.id.btnNext));
        assertEquals("请查阅并同意用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) step1.findViewById(R.id.checkbox)).setChecked(true);
        AppRun.click(step1.findViewById(R.id.btnNext));
        assertEquals(step1.getString(R.string.mailbox_error), ShadowToast.getTextOfLatestToast());
        ((EditText) step1.findViewById(R.id.etMailbox)).setText("art@shanshui.example");
        AppRun.click(step1.findViewById(R.id.btnNext));
        // The step request is async, so the test waits until step 1 has started something before
        // checking it is step 2 and reading the saved company and email.
        AppRun.waitFor("user_enterprise_identification step 1", () -> shadowOf(step1).peekNextStartedActivity() != null);
        assertStarted(step1, InterpriseRegisterStep02Activity.class);
        JsonObject user = run.server.user("13800000003");
        assertEquals("山水文化传播有限公司", user.get("company").getAsString());
        assertEquals("art@shanshui.example", user.get("email").getAsString());
    }

    @Test
    public void enterpriseStepTwoUploadsTheIdPhotosAndStopsWithoutRecognition() throws Exception {
        run.loggedIn("13800000003");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AppRun.waitFor("user_auto_login", welcome::isFinishing);
        shadowOf(welcome).getNextStartedActivity(); // the start's MainActivity, not followed here
        final InterpriseRegisterStep02Activity step2 = Robolectric.buildActivity(InterpriseRegisterStep02Activity.class).setup().get();
        ((EditText) step2.findViewById(R.id.etRealName)).setText("王山");
        shadowOf((Application) run.app).grantPermissions(Manifest.permission.CAMERA);
        takeIdPhoto(step2, R.id.tvIDcard_Face, "IDCardFront");
        takeIdPhoto(step2, R.id.tvIDcard_Reverse, "IDCardBack");
        assertTrue(step2.findViewById(R.id.btnNext).isEnabled());
        // Intents left from the earlier steps are drained so the final assertNull sees only what
        // the next button starts.
        while (AppRun.nextStarted(step2) != null) {
            continue;
        }
        AppRun.click(step2.findViewById(R.id.btnNext));
        // After both photos upload, the identity check fails with a toast and no next screen is
        // started.
        AppRun.waitFor("the uploads", () -> "身份识别错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppRun.nextStarted(step2));
    }

    @Test
    public void enterpriseStepThreeUploadsTheLicenceAndPutsTheAccountUnderReview() throws Exception {
        run.loggedIn("13800000003");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AppRun.waitFor("user_auto_login", welcome::isFinishing);
        shadowOf(welcome).getNextStartedActivity(); // the start's MainActivity, not followed here
        final InterpriseRegisterStep03Activity step3 = Robolectric.buildActivity(InterpriseRegisterStep03Activity.class).setup().get();
        // Next first demands the licence image.
        AppRun.click(step3.findViewById(R.id.btnNext));
        assertEquals("请选取营业执照", ShadowToast.getTextOfLatestToast());
        AppRun.click(step3.findViewById(R.id.ivLicense));
        pick(step3, image("licence.png"));
        AppRun.click(step3.findViewById(R.id.btnNext));
        // The saved verify value turning to 2 marks the step as done, so the test waits on it
        // before taking the started hint.
        AppRun.waitFor("user_enterprise_identification step 3", () -> RxSPTool.getInt(run.app, "verify") == 2);
        Intent hint = assertStarted(step3, ApplyHintActivity.class);
        // USER_TYPE 2 marks the enterprise path, where the personal path sent 1.
        assertEquals(2, hint.getIntExtra("USER_TYPE", 0));
        assertEquals(2, RxSPTool.getInt(run.app, "verify"));
        JsonObject user = run.server.user("13800000003");
        assertEquals(2, user.get("verify").getAsInt());
        assertEquals(200, httpStatus(user.get("business_license_photo").getAsString()));

        ApplyHintActivity applied = Robolectric.buildActivity(ApplyHintActivity.class, hint).setup().get();
        // Unlike the personal path, the enterprise hint's go button opens MainActivity as well as
        // finishing.
        AppRun.click(applied.findViewById(R.id.btnGo));
        assertStarted(applied, MainActivity.class);
        assertTrue(applied.isFinishing());
    }

    @Test
    public void anotherUsersProfileFollowsUnfollowsAndOpensTheirLists() {
        run.startLoggedIn("13800000001");
        // User 3, opened with USER_TYPE 2, is already followed by this account and shows the
        // signed-artists row.
        final LookOthersInfoActivity other = othersProfile(3, 2);
        assertEquals("已关注", text(other, R.id.tvAttention));
        assertEquals(View.VISIBLE, other.findViewById(R.id.llSignArtistRoot).getVisibility());
        // One tap unfollows: the button text changes, a toast confirms and the server's follows
        // list loses 3. The second tap follows again.
        AppRun.click(other.findViewById(R.id.llFollowRoot));
        AppRun.waitFor("discover_attention_person", () -> !"已关注".equals(text(other, R.id.tvAttention)));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertFalse(run.server.user("13800000001").get("follows").toString().contains("3"));
        AppRun.click(other.findViewById(R.id.llFollowRoot));
        AppRun.waitFor("discover_attention_person", () -> "已关注".equals(text(other, R.id.tvAttention)));

        // The follow, fan, liked and signed-artist rows each pass PERSON_ID 3 to their list
        // screen.
        AppRun.click(other.findViewById(R.id.items_mine_head_llFollowRoot));
        assertEquals(3, assertStarted(other, MineFollowActivity.class).getIntExtra("PERSON_ID", 0));
        AppRun.click(other.findViewById(R.id.llFansRoot));
        assertEquals(3, assertStarted(other, MineFansActivity.class).getIntExtra("PERSON_ID", 0));
        AppRun.click(other.findViewById(R.id.llFablousRoot));
        assertEquals(3, assertStarted(other, MainFablousActivity.class).getIntExtra("PERSON_ID", 0));
        AppRun.click(other.findViewById(R.id.llSignArtistRoot));
        assertEquals(3, assertStarted(other, SignPersonActity.class).getIntExtra("PERSON_ID", 0));
    }

    @Test
    public void anEnterpriseSeesTheSignButtonOnAnUnsignedArtistAndAGuestMustLogInToFollow() {
        run.startLoggedIn("13800000003");
        // An enterprise account viewing user 2, opened as an ordinary user, sees a sign button;
        // its screen gets that user's id and nickname.
        LookOthersInfoActivity other = othersProfile(2, 1);
        assertEquals("签约", text(other, R.id.tvOrdinarySign));
        AppRun.click(other.findViewById(R.id.tvOrdinarySign));
        Intent sign = assertStarted(other, SignDetailsActivity.class);
        assertEquals(2, sign.getIntExtra("id", 0));
        assertEquals("墨白", sign.getStringExtra("nick_name"));

        // An empty token and user_type -1 make the same app a guest. The profile then shows the
        // unsigned state, and following starts LoginActivity for a result.
        RxSPTool.putString(run.app, "token", "");
        RxSPTool.putInt(run.app, "user_type", -1);
        LookOthersInfoActivity guest = othersProfile(2, 1);
        assertEquals("未签约", text(guest, R.id.tvOrdinarySign));
        AppRun.click(guest.findViewById(R.id.llFollowRoot));
        AppRun.startedForResult(guest, LoginActivity.class);
    }

    @Test
    public void profileLinkIsSharedFromTheServerAndAnotherUserIsReported() {
        MainActivity main = openMineTab("13800000001");
        AppRun.click(main.findViewById(R.id.fragment_mine_ivShare));
        // The share link is fetched before the dialog appears, so the test waits for a
        // ShareDialog. For the own profile the link names user 1 and the report row is hidden.
        AppRun.waitFor("discover_joint_link", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShareDialog own = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(own.shareUrl, own.shareUrl.contains("share/user/1"));
        assertEquals(View.GONE, own.findViewById(R.id.llBottomReport).getVisibility());
        AppRun.click(own.findViewById(R.id.llWechatShareRoot));
        // With the chat app absent, its share option does nothing and isShared stays false.
        assertFalse("WeChat is not installed here", own.isShared());

        LookOthersInfoActivity other = othersProfile(3, 2);
        AppRun.click(other.findViewById(R.id.ivShare));
        // The wait also requires a dialog other than the first, since the earlier ShareDialog
        // stays the latest until the new link arrives.
        AppRun.waitFor("discover_joint_link", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog
                && ShadowDialog.getLatestDialog() != own);
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, share.findViewById(R.id.llBottomReport).getVisibility());
        // On another user's share dialog the report row is visible, and reporting ends in a
        // success toast.
        AppRun.click(share.findViewById(R.id.llReportRoot));
        AppRun.waitFor("discover_made_report", () -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 私信 on another user's home opens the chat with them by IMKit's conversation link. */
    @Test
    public void privateMessageOpensTheChatWithTheUser() {
        run.startLoggedIn("13800000001");
        LookOthersInfoActivity other = othersProfile(3, 2);
        AppRun.click(other.findViewById(R.id.items_mine_head_llWalletRoot));
        ConversationActivity chat = AppRun.follow(other, ConversationActivity.class);
        // targetId is the other user's phone, the same key the server stores its users under, and
        // the title shows that user's nickname.
        assertEquals("13800000003", chat.getIntent().getData().getQueryParameter("targetId"));
        assertEquals("山水艺术馆", text(chat, R.id.toolbar_tvTitle));
        // The toolbar back arrow finishes the chat.
        AppRun.click(chat.findViewById(R.id.toolbar_ivBack));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void workLabelsComeFromTheHotLabelsWithoutDuplicates() {
        run.loggedIn("13800000001");
        // REQUEST_CODE 1001 selects work labels, and LABEL preloads one existing label.
        Intent intent = new Intent(run.app, AddLabelActivity.class).putExtra("REQUEST_CODE", 1001).putExtra("LABEL", "写生");
        final AddLabelActivity label = Robolectric.buildActivity(AddLabelActivity.class, intent).setup().get();
        assertEquals("添加作品标签", text(label, R.id.toolbar_tvTitle));
        final View hot = label.findViewById(R.id.tfHotLabel);
        AppRun.waitFor("store_hot_mark", () -> find(hot, "#国画") != null);
        assertNotNull(find(hot, "#油画"));
        AppRun.click(tag(hot, "#国画"));
        // A second tap on the same hot tag adds nothing. The result joins labels with commas,
        // drops the # prefix and uses the request code as its result code.
        AppRun.click(tag(hot, "#国画"));
        AppRun.click(label.findViewById(R.id.toolbar_rightTitle));
        assertTrue(label.isFinishing());
        assertEquals(1001, shadowOf(label).getResultCode());
        assertEquals("写生,国画", shadowOf(label).getResultIntent().getStringExtra("LABEL"));
    }

    @Test
    public void noteTopicsComeFromTheTopicListWithTheirIdsAndSearchStopsAtThree() {
        run.loggedIn("13800000001");
        // REQUEST_CODE 9001 with an empty TOPIC_ID list selects note topics, loaded from the topic
        // list.
        Intent intent = new Intent(run.app, AddLabelActivity.class).putExtra("REQUEST_CODE", 9001)
                .putStringArrayListExtra("TOPIC_ID", new ArrayList<String>());
        final AddLabelActivity topic = Robolectric.buildActivity(AddLabelActivity.class, intent).setup().get();
        assertEquals("添加笔记话题", text(topic, R.id.toolbar_tvTitle));
        final View hot = topic.findViewById(R.id.tfHotLabel);
        AppRun.waitFor("discover_topic", () -> find(hot, "#看展日记") != null);
        AppRun.click(tag(hot, "#国画之美"));
        AppRun.click(tag(hot, "#看展日记"));
        AppRun.click(tag(hot, "#我的第一幅油画"));
        // With three topics picked, search is refused with the limit toast.
        AppRun.click(topic.findViewById(R.id.llSearchTopicRoot));
        assertEquals("可添加标签数量已达上限", ShadowToast.getTextOfLatestToast());
        AppRun.click(topic.findViewById(R.id.toolbar_rightTitle));
        assertEquals(9001, shadowOf(topic).getResultCode());
        Intent result = shadowOf(topic).getResultIntent();
        assertEquals("国画之美,看展日记,我的第一幅油画", result.getStringExtra("LABEL"));
        // TOPIC_ID keeps click order, each entry being the topic's server id, in the same order as
        // the names in LABEL.
        assertEquals(Arrays.asList("2", "3", "1"), result.getStringArrayListExtra("TOPIC_ID"));
    }

    /** The tag of the flow layout that shows this text. */
    private static View tag(View flow, String text) {
        // find returns the TextView, which may sit inside the tag's own layout. Climbing parents
        // to the direct child of the flow layout yields the tag that takes the click. A text not
        // shown in the flow leaves view null and throws.
        View view = find(flow, text);
        while (view.getParent() != flow) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Another user's home as the app opens it (LookOthersInfoActivity with PERSON_ID, USER_TYPE), loaded. */
    private LookOthersInfoActivity othersProfile(int personId, int userType) {
        // The extras match what the app passes when it opens another user's home.
        Intent intent = new Intent(run.app, LookOthersInfoActivity.class).putExtra("PERSON_ID", personId).putExtra("USER_TYPE", userType);
        final LookOthersInfoActivity other = Robolectric.buildActivity(LookOthersInfoActivity.class, intent).setup().get();
        // Users are stored by phone, built here as the fixed prefix plus the id, so only
        // single-digit ids map. The screen counts as loaded once this nickname shows in
        // tvUserName.
        final String name = run.server.user("1380000000" + personId).get("nickname").getAsString();
        AppRun.waitFor("user_self of " + name, () -> name.equals(text(other, R.id.tvUserName)));
        return other;
    }

    /** Plays the ID-card camera the screen opens from this view: the photo written where asked, then the result. */
    private void takeIdPhoto(Activity screen, int viewId, String side) throws IOException {
        // The tapped row must start CameraActivity for a result with contentType equal to side,
        // which the result echoes back.
        AppRun.click(screen.findViewById(viewId));
        Intent camera = AppRun.startedForResult(screen, CameraActivity.class);
        assertEquals(side, camera.getStringExtra("contentType"));
        // The app chooses the output path. The generated image is copied there, overwriting
        // anything present, before the result arrives, so the photo exists when the app reads it.
        File photo = new File(camera.getStringExtra("outputFilePath"));
        Files.copy(image(side + ".png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("contentType", side));
        // A short idle lets the result handler run before the caller checks toasts or views.
        AppRun.idleFor(50);
    }

    /** The own synopsis as the mine tab's head opens it, loaded. */
    private UserSynopsisActivity ownSynopsis(String phone) {
        // The intent below needs uid, saved by the welcome screen's auto login, so that login must
        // finish before uid is read.
        run.loggedIn(phone);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AppRun.waitFor("user_auto_login", welcome::isFinishing);
        shadowOf(welcome).getNextStartedActivity(); // the start's MainActivity, not followed here
        // The own uid with type 1 opens the synopsis as the mine tab's head does; the update
        // button turning enabled marks the profile as loaded.
        Intent intent = new Intent(run.app, UserSynopsisActivity.class)
                .putExtra("person_id", RxSPTool.getInt(run.app, "uid")).putExtra("type", 1);
        final UserSynopsisActivity synopsis = Robolectric.buildActivity(UserSynopsisActivity.class, intent).setup().get();
        AppRun.waitFor("user_abstract", () -> synopsis.findViewById(R.id.btnUpdateInfo).isEnabled());
        return synopsis;
    }

    /** Types into the shown DialogEditInfo and confirms it. */
    private static void editDialog(String value) {
        // Acts on whichever dialog was shown last, so it must follow right after the tap that
        // opened the edit dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit_info_etContent)).setText(value);
        AppRun.click(dialog.findViewById(R.id.dialog_edit_info_tvSure));
    }

    /** Sets the shown picker's first wheel and confirms; returns the chosen item's text. */
    private static String pickerConfirm(int index) {
        // The first NumberPicker in the dialog's tree is used. index serves as both the wheel
        // value and the displayed-values index, so the wheel must start at 0. The confirm button
        // is found by its text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        NumberPicker wheel = firstOf(root, NumberPicker.class);
        wheel.setValue(index);
        String chosen = wheel.getDisplayedValues()[index];
        AppRun.click(find(root, "确定"));
        return chosen;
    }

    /**
     * Depth-first from view, checking view itself first; returns the first view of the type, or
     * null. Unlike find it ignores visibility.
     */
    private static <T extends View> T firstOf(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = firstOf(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Answers the system image picker the app opened for a result with this file. */
    private static void pick(Activity from, File image) {
        // For-result intents are read in start order; those that are not GET_CONTENT are consumed
        // and skipped, and running out fails the test. The picker then receives RESULT_OK with a
        // file URI.
        Intent picker = null;
        while (picker == null) {
            ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
            assertNotNull("no image picker was opened", started);
            if (Intent.ACTION_GET_CONTENT.equals(started.intent.getAction())) {
                picker = started.intent;
            }
        }
        shadowOf(from).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    /** A small photo in the app's cache, as the gallery would hold it. */
    private File image(String name) throws IOException {
        // A 120 by 90 RGB image with one pixel set, written as PNG into the app cache under the
        // given name, replacing an earlier file of that name.
        BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0x5a8cc8);
        File file = new File(run.app.getCacheDir(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    private static int httpStatus(String url) throws IOException {
        // Opens a real HTTP connection and returns its status code; the finally block disconnects
        // whether the read succeeds or throws.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    /** Logs in from the start and opens the mine tab; returns once user_self has filled it. */
    private MainActivity openMineTab(String phone) {
        // Right after the mine tab is tapped its fragment may not be in the tree yet. The name
        // view is therefore null-checked before its text is compared with the server nickname.
        final MainActivity main = run.startLoggedIn(phone);
        AppRun.click(main.findViewById(R.id.mine_layout));
        final String name = run.server.user(phone).get("nickname").getAsString();
        AppRun.waitFor("user_self", () -> main.findViewById(R.id.fragment_mine_tvUserName) != null
                && name.contentEquals(((TextView) main.findViewById(R.id.fragment_mine_tvUserName)).getText()));
        return main;
    }

    /** Runs frames (layout and drawing, which moves a sliding drawer) until the drawer is open. */
    private static void waitForDrawer(Activity activity, int drawerId) {
        // A drawer slides only as frames are drawn, so each poll draws the whole window into an
        // offscreen ARGB bitmap sized to the root. The root must already be laid out, since a zero
        // size would make createBitmap throw.
        final DrawerLayout drawers = activity.findViewById(R.id.drawerlayout);
        final View drawer = activity.findViewById(drawerId);
        final View root = activity.getWindow().getDecorView();
        final Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        AppRun.waitFor("the drawer to open", () -> {
            root.draw(canvas);
            return drawers.isDrawerOpen(drawer);
        });
    }

    /** The intent the activity started last, checked to be for this screen. */
    private static Intent assertStarted(Activity from, Class<? extends Activity> expected) {
        // Each call consumes one intent from AppRun.nextStarted, so calls must follow the order
        // the screens were started; the check compares full class names.
        Intent next = AppRun.nextStarted(from);
        assertNotNull("nothing started, expected " + expected.getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(Activity activity, int id) {
        // Casts the found view to TextView; an id absent from the activity's tree fails with a
        // NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown view in this tree whose text is this, or null. */
    private static View find(View view, String text) {
        // A subtree that is not VISIBLE is skipped whole, so hidden or gone rows never match. The
        // search is depth-first and returns the first TextView whose text equals the string
        // exactly.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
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

}
