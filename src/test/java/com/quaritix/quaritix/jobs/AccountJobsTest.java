/*
 * Each test builds a fresh AppRun and drives one account flow through the real screens, by typing
 * into fields and clicking views. It then checks the toasts, the stored preferences, the started
 * intents and the user records on the server. State that outlives a test, the deep-link singleton
 * and testApiUrl, is put back in the teardown. The helpers at the bottom reach screens through the
 * main screen's menus, log in by password or SMS and read SMS codes from the server. They also
 * call the WeChat login step directly, since neither a WeChat app nor its OAuth servers exist
 * here.
 */
package com.quaritix.quaritix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quaritix.quaritix.AppRun;
import com.quaritix.quaritix.MainActivity;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.AccountSafeActivity;
import com.quaritix.quaritix.activity.BindWXActivity;
import com.quaritix.quaritix.activity.DeveloperTestActivity;
import com.quaritix.quaritix.activity.FeedBackActivity;
import com.quaritix.quaritix.activity.SetActivity;
import com.quaritix.quaritix.activity.ForgetPasswordActivity;
import com.quaritix.quaritix.activity.ForgetPayPasswordActivity;
import com.quaritix.quaritix.activity.ModifyLoginPasswordActivity;
import com.quaritix.quaritix.activity.PayManageActivity;
import com.quaritix.quaritix.activity.SetPayPasswordActivity;
import com.quaritix.quaritix.activity.ExhibitionDetailActivity;
import com.quaritix.quaritix.activity.GoodsDetailActivity;
import com.quaritix.quaritix.activity.InterpriseRegisterStep01Activity;
import com.quaritix.quaritix.activity.LoginActivity;
import com.quaritix.quaritix.activity.LookOthersInfoActivity;
import com.quaritix.quaritix.activity.NoteDetailActivity;
import com.quaritix.quaritix.activity.RegisterActivity;
import com.quaritix.quaritix.activity.WebActivity;
import com.quaritix.quaritix.config.ApiConfig;
import com.quaritix.quaritix.service.AppUpDateService;
import com.quaritix.quaritix.utils.OrderState;
import com.quaritix.quaritix.widget.AppUpdateDialog;
import com.quaritix.quaritix.wxapi.WXEntryActivity;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import java.lang.reflect.Method;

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
 * The account jobs: the shell (back, deep links), log in, WeChat, register, agreement pages,
 * passwords, account security, log out, settings, update check, developer screen and feedback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AccountJobsTest {

    /**
     * Read when the class is initialised, before any test changes it, so the teardown can put the
     * field back after a test points it at the server.
     */
    private static final String TEST_API_URL = ApiConfig.ServerUrls.testApiUrl;

    private AppRun run;

    @Before
    public void startServer() throws Exception {
        run = new AppRun();
    }

    @After
    public void stopServer() {
        run.server.stop();
        // The deep-link state is a singleton that the opened detail screen would reset.
        OrderState.getInstance().reset();
        ApiConfig.ServerUrls.testApiUrl = TEST_API_URL;
    }

    @Test
    public void mainExitsOnlyOnASecondBackWithinTwoSeconds() throws Exception {
        // No login is needed for the back-press handling.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        assertEquals("再次点击返回键退出顽艺儿", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        Thread.sleep(2100); // the code times the presses by the wall clock
        // Without the reset, the toast from the first press would still satisfy the next
        // assertion.
        ShadowToast.reset();
        // More than two seconds after the previous press, so this press counts as a first press
        // again.
        main.onBackPressed();
        assertEquals("再次点击返回键退出顽艺儿", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Straight after the previous press, well inside the two seconds, so the activity
        // finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void deepLinksOpenTheNoteGoodsPersonAndExhibitionRoutes() {
        // Each path opens a different screen. The test checks that screen and the extras it
        // receives, for example NOTE_ID 12 and NOTE_TYPE 2 for the path 12/2/1.
        Intent note = deepLink("12/2/1", NoteDetailActivity.class);
        assertEquals(12, note.getIntExtra("NOTE_ID", 0));
        assertEquals(2, note.getIntExtra("NOTE_TYPE", 0));
        Intent goods = deepLink("1/3/key/9/2", GoodsDetailActivity.class);
        assertEquals(1, goods.getIntExtra("GOODS_ID", 0));
        assertEquals(3, goods.getIntExtra("TYPE", 0));
        assertEquals(1, goods.getIntExtra("RECOMMENT_WAYS", 0));
        Intent person = deepLink("2/3/3", LookOthersInfoActivity.class);
        assertEquals(3, person.getIntExtra("PERSON_ID", 0));
        assertEquals(2, person.getIntExtra("USER_TYPE", 0));
        Intent exhibition = deepLink("1/4", ExhibitionDetailActivity.class);
        assertEquals(1, exhibition.getIntExtra("ART_ID", 0));
    }

    // the person page ends the link's route, so a later main screen opens no person page
    @Test
    public void aPersonLinkOpensThePersonPageOnce() {
        // The link is built directly rather than through deepLink, because that helper resets
        // OrderState and would hide the behaviour under test.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("quaritix://open/2/3/3")).addCategory(Intent.CATEGORY_BROWSABLE);
        Intent person = AppRun.nextStarted(Robolectric.buildActivity(MainActivity.class, view).setup().get());
        // Destroying the person page is what ends the route the link began.
        Robolectric.buildActivity(LookOthersInfoActivity.class, person).setup().destroy();
        // Null means a plain main screen started nothing after the permission requests were
        // skipped.
        assertNull(AppRun.nextStarted(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void smsCodeLogsInFromTheCartTabAndGoesBack() {
        // With nobody logged in, the cart tab starts the login screen for a result.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.click(main.findViewById(R.id.shop_cart_layout));
        Intent intent = AppRun.startedForResult(main, LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.et_mobile, "13800000001");
        AppRun.click(login.findViewById(R.id.tvCode));
        // The server records each code it sends, so the test reads it there instead of from an
        // SMS.
        AppRun.waitFor("the SMS code", () -> run.server.lastSmsCode("13800000001") != null);
        type(login, R.id.etCode, run.server.lastSmsCode("13800000001"));
        AppRun.click(login.findViewById(R.id.btn_login));
        AppRun.waitFor("user_login", login::isFinishing);
        // Started for a result from the cart tab, the login screen returns RESULT_OK to its
        // caller.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("林小画", RxSPTool.getString(run.app, "nick_name"));
        assertFalse(RxSPTool.getString(run.app, "token").isEmpty());
    }

    // the checks before the requests and the server's refusals
    @Test
    public void loginRefusesBadPhonesUnknownPhonesWrongCodesAndWrongPasswords() {
        // The first check happens before any request: an empty phone gives a toast at once.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppRun.click(login.findViewById(R.id.tvCode));
        assertEquals("手机号为空", ShadowToast.getTextOfLatestToast());
        // A seven-digit phone fails the local check with the phone_error string.
        type(login, R.id.et_mobile, "1380000");
        AppRun.click(login.findViewById(R.id.tvCode));
        assertEquals(login.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());

        // A well-formed but unregistered phone is refused by the server. The code button then
        // shows its retry text.
        type(login, R.id.et_mobile, "13900000009");
        AppRun.click(login.findViewById(R.id.tvCode));
        AppRun.waitFor("the refusal", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("重新获取", text(login, R.id.tvCode));

        type(login, R.id.et_mobile, "13800000001");
        // A seeded phone with a code the server never sent.
        type(login, R.id.etCode, "000000");
        AppRun.click(login.findViewById(R.id.btn_login));
        AppRun.waitFor("the wrong code", () -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));

        passwordTab(login);
        // Five characters keep the login button disabled, so no request can be sent. Only the
        // button state is checked.
        type(login, R.id.etPassword, "12345");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        // A well-formed password that is wrong for this user is refused by the server, and no
        // token is stored.
        type(login, R.id.etPassword, "87654321");
        AppRun.click(login.findViewById(R.id.btn_login));
        AppRun.waitFor("the wrong password", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertTrue(RxSPTool.getString(run.app, "token").isEmpty());
    }

    @Test
    public void passwordLogsInAndOpensTheMainScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        passwordTab(login);
        // Built on its own rather than started for a result, this login starts MainActivity with
        // CLEAR_TASK set, instead of finishing with a result as the SMS test does.
        type(login, R.id.et_mobile, "13800000003");
        type(login, R.id.etPassword, "qwer1234");
        AppRun.click(login.findViewById(R.id.btn_login));
        AppRun.waitFor("user_login", () -> !RxSPTool.getString(run.app, "token").isEmpty());
        assertEquals(2, RxSPTool.getInt(run.app, "user_type"));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    // no WeChat app here; the path after WeChat's OAuth servers gave the openid
    @Test
    public void weChatLoginSaysNotInstalledAndSendsAnUnboundOpenidToBinding() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No WeChat app is installed in the test package manager, so the tap only gives a toast.
        AppRun.click(login.findViewById(R.id.ivWXLogin));
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());

        // No user has this openid, so the server's answer leads to BindWXActivity carrying the
        // openid. The token stays empty.
        WXEntryActivity entry = weChatLogin("wx-openid-new");
        // peek does not consume the intent, so the get on the next line still reads it.
        AppRun.waitFor("user_third_login", () -> shadowOf(entry).peekNextStartedActivity() != null);
        Intent bind = shadowOf(entry).getNextStartedActivity();
        assertEquals(BindWXActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("wx-openid-new", bind.getStringExtra("OPEN_ID"));
        assertTrue(RxSPTool.getString(run.app, "token").isEmpty());
    }

    // then the WeChat login's bound branch
    @Test
    public void bindingAPhoneToWeChatLogsInAndTheNextWeChatLoginGoesThrough() throws Exception {
        // This login screen stays alive under the WeChat flow; the bind's event has to close it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(run.app, LoginActivity.class).putExtra("need_back", true)).setup().get();
        WXEntryActivity entry = weChatLogin("wx-openid-4");
        AppRun.waitFor("user_third_login", () -> shadowOf(entry).peekNextStartedActivity() != null);
        BindWXActivity bind = AppRun.follow(entry, BindWXActivity.class);
        assertEquals("手机号绑定", text(bind, R.id.toolbar_tvTitle));
        type(bind, R.id.etPhone, "13800000004");
        AppRun.click(bind.findViewById(R.id.tvGetCode));
        AppRun.waitFor("the SMS code", () -> run.server.lastSmsCode("13800000004") != null);
        type(bind, R.id.etCode, run.server.lastSmsCode("13800000004"));
        AppRun.click(bind.findViewById(R.id.btnBind));
        // Without the agreement box ticked, the bind is refused before any request.
        assertEquals("请查阅并同意用户协议", ShadowToast.getTextOfLatestToast());
        ((android.widget.CheckBox) bind.findViewById(R.id.checkbox)).setChecked(true);
        AppRun.click(bind.findViewById(R.id.btnBind));
        AppRun.waitFor("user_third_bind_account", bind::isFinishing);
        // The server now holds the openid on this user, and the app has stored the user's uid, 4.
        assertEquals("wx-openid-4", run.server.user("13800000004").get("openid").getAsString());
        assertEquals(4, RxSPTool.getInt(run.app, "uid"));
        assertTrue("the bind's NormalEvent closes the login screen", login.isFinishing());

        // The token is cleared, so a non-empty token at the end can only come from the second
        // WeChat login.
        RxSPTool.putString(run.app, "token", "");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
                new Intent(run.app, LoginActivity.class).putExtra("need_back", true)).setup().get();
        WXEntryActivity second = weChatLogin("wx-openid-4");
        // With the openid now bound, no bind screen opens: the login screen finishes with
        // RESULT_OK and the WeChat entry screen finishes too.
        AppRun.waitFor("user_third_login", again::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertTrue(second.isFinishing());
        assertFalse(RxSPTool.getString(run.app, "token").isEmpty());
    }

    @Test
    public void personalRegistrationFromTheLoginScreenLogsTheNewUserIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register link opens a dialog to choose the kind of account; the personal option
        // starts RegisterActivity.
        AppRun.click(login.findViewById(R.id.activity_login_tvRegist));
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose_regist_tvPersonal));
        RegisterActivity register = AppRun.follow(login, RegisterActivity.class);
        assertEquals("个人用户注册", text(register, R.id.toolbar_tvTitle));
        fillRegistration(register, "13900000011", "pass1234");
        AppRun.click(register.findViewById(R.id.btnNext));
        // A token is stored only after both the register request and the automatic login that
        // follows it have answered.
        AppRun.waitFor("user_register and user_auto_login",
                () -> !RxSPTool.getString(run.app, "token").isEmpty());
        assertEquals("pass1234", run.server.user("13900000011").get("password").getAsString());
        assertEquals("13900000011", RxSPTool.getString(run.app, "account"));
        Intent main = shadowOf(register).getNextStartedActivity();
        // Intents with no component, the permission requests, are skipped before the first
        // activity is checked.
        while (main != null && main.getComponent() == null) {
            main = shadowOf(register).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    // the form's checks, a phone already registered, and the enterprise branch
    @Test
    public void registrationChecksTheFormAndSendsEnterprisesToVerification() {
        // FLAG 2 opens the enterprise form. The agreement test passes FLAG 1, which opens the
        // personal form.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(run.app, RegisterActivity.class).putExtra("FLAG", 2)).setup().get();
        assertEquals("企业用户注册", text(register, R.id.toolbar_tvTitle));
        // The checks run in order on each tap: the phone first, then password length, then whether
        // the passwords match, then the agreement box.
        AppRun.click(register.findViewById(R.id.btnNext));
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A registered phone is refused by the server when a code is asked for.
        type(register, R.id.etPhone, "13800000001");
        AppRun.click(register.findViewById(R.id.tvGetCode));
        AppRun.waitFor("the refusal", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.etCode, "123456");
        // Five characters fail the eight-character minimum. The next two passwords are eight
        // characters each but differ, and after that they match but the box is still unticked.
        type(register, R.id.etPassword, "short");
        type(register, R.id.etConfirmPassword, "short");
        AppRun.click(register.findViewById(R.id.btnNext));
        assertEquals("请输入不少于8位的密码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.etConfirmPassword, "shortxyz");
        type(register, R.id.etPassword, "shortabc");
        AppRun.click(register.findViewById(R.id.btnNext));
        assertEquals("确认密码不一致", ShadowToast.getTextOfLatestToast());
        type(register, R.id.etPassword, "shortxyz");
        AppRun.click(register.findViewById(R.id.btnNext));
        assertEquals("请查阅并同意用户协议", ShadowToast.getTextOfLatestToast());

        // fillRegistration overwrites every field, ticks the box and uses a fresh phone.
        fillRegistration(register, "13900000012", "firm12345");
        AppRun.click(register.findViewById(R.id.btnNext));
        AppRun.waitFor("user_register", () -> !RxSPTool.getString(run.app, "token").isEmpty());
        // The server saved the account as user_type 2, and the app goes on to the first enterprise
        // verification step.
        assertEquals(2, run.server.user("13900000012").get("user_type").getAsInt());
        assertEquals("13900000012", RxSPTool.getString(run.app, "account"));
        AppRun.follow(register, InterpriseRegisterStep01Activity.class);
    }

    @Test
    public void agreementPagesShowTheirTitleAndAddress() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(run.app, RegisterActivity.class).putExtra("FLAG", 1)).setup().get();
        // The protocol link opens the web page through FLAG, which sets both the toolbar title and
        // the URL loaded.
        AppRun.click(register.findViewById(R.id.tvRegistProtocol));
        WebActivity web = AppRun.follow(register, WebActivity.class);
        assertEquals("注册协议", text(web, R.id.toolbar_tvTitle));
        assertEquals("https://www.site.example/index.php/home/index/register?from=app", loaded(web));
        // Each entry is a FLAG value, the expected title and the expected URL, compared as exact
        // strings.
        String[][] pages = {
                {"7003", "实名认证协议", "https://www.site.example/index.php/home/index/realname?from=app"},
                {"7004", "服务协议", "https://www.site.example/index.php/home/index/agree?from=app"},
                {"7005", "关于顽艺儿", "https://www.site.example/index.php/home/index/about?from=app"},
                {"7006", "艺企签约协议", " https://www.site.example/index.php/home/index/sign?from=app"},
                {"7007", "用户协议", "https://www.site.example/index.php/home/login/protocol"}};
        for (String[] page : pages) {
            WebActivity shown = Robolectric.buildActivity(WebActivity.class, new Intent(run.app, WebActivity.class)
                    .putExtra("FLAG", Integer.parseInt(page[0]))).setup().get();
            assertEquals(page[1], text(shown, R.id.toolbar_tvTitle));
            assertEquals(page[2], loaded(shown));
        }
    }

    @Test
    public void forgottenLoginPasswordIsResetFromTheLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppRun.click(login.findViewById(R.id.tvPassword));
        ForgetPasswordActivity forget = AppRun.follow(login, ForgetPasswordActivity.class);
        assertEquals("忘记密码", text(forget, R.id.toolbar_tvTitle));
        // smsCode types the phone, asks for a code and returns the one the server recorded.
        String code = smsCode(forget, R.id.activity_forget_etPhone, R.id.activity_forget_tvGetCode, "13800000002");
        type(forget, R.id.activity_forget_etCode, code);
        type(forget, R.id.etPassword, "newpass88");
        type(forget, R.id.etConfirmPassword, "newpass88");
        AppRun.click(forget.findViewById(R.id.activity_forget_btnCommit));
        AppRun.waitFor("user_forget_pwd", forget::isFinishing);
        // The new password is read from the server's record, not from the app.
        assertEquals("newpass88", run.server.user("13800000002").get("password").getAsString());
    }

    // mismatch and a wrong code
    @Test
    public void passwordResetRefusesAMismatchAndAWrongCode() {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.activity_forget_etPhone, "13800000002");
        type(forget, R.id.activity_forget_etCode, "000000");
        type(forget, R.id.etPassword, "newpass88");
        // A mismatch is refused on the screen before any request.
        type(forget, R.id.etConfirmPassword, "newpass89");
        AppRun.click(forget.findViewById(R.id.activity_forget_btnCommit));
        assertEquals(forget.getString(R.string.password_disagree), ShadowToast.getTextOfLatestToast());
        type(forget, R.id.etConfirmPassword, "newpass88");
        AppRun.click(forget.findViewById(R.id.activity_forget_btnCommit));
        // With matching passwords, the wrong code is refused by the server, and the user keeps the
        // password the server was seeded with.
        AppRun.waitFor("the refusal", () -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());
        assertEquals("abcdefgh", run.server.user("13800000002").get("password").getAsString());
    }

    @Test
    public void accountSecurityShowsThePhoneAndSetsAFirstLoginPassword() {
        // This user logs in by SMS and has no password yet. The row therefore shows the
        // set-password text and opens ForgetPasswordActivity in its set mode.
        logInBySms("13800000004");
        AccountSafeActivity safe = accountSafe();
        assertEquals("账号安全", text(safe, R.id.toolbar_tvTitle));
        // The phone is shown with its middle four digits masked.
        assertEquals("138****0004", text(safe, R.id.tvPhone));
        assertEquals("设置登录密码", text(safe, R.id.edit_pwd_tv));
        AppRun.click(safe.findViewById(R.id.rlModifyPassword));
        ForgetPasswordActivity set = AppRun.follow(safe, ForgetPasswordActivity.class);
        assertEquals("设置密码", text(set, R.id.toolbar_tvTitle));
        // In set mode, a phone other than the logged-in one is refused before any code is sent.
        type(set, R.id.activity_forget_etPhone, "13800000001");
        AppRun.click(set.findViewById(R.id.activity_forget_tvGetCode));
        assertEquals("请输入已绑定的手机号", ShadowToast.getTextOfLatestToast());
        String code = smsCode(set, R.id.activity_forget_etPhone, R.id.activity_forget_tvGetCode, "13800000004");
        type(set, R.id.activity_forget_etCode, code);
        type(set, R.id.etPassword, "first1234");
        type(set, R.id.etConfirmPassword, "first1234");
        AppRun.click(set.findViewById(R.id.activity_forget_btnCommit));
        AppRun.waitFor("user_forget_pwd", set::isFinishing);
        assertEquals("设置密码成功", ShadowToast.getTextOfLatestToast());
        // After success, the app sets is_set_password to 1, and a newly built screen reads it and
        // shows the change-password text.
        assertEquals(1, RxSPTool.getInt(run.app, "is_set_password"));
        assertEquals("first1234", run.server.user("13800000004").get("password").getAsString());
        AccountSafeActivity again = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        assertEquals("修改登录密码", text(again, R.id.edit_pwd_tv));
    }

    // the verification row and the pay-management row
    @Test
    public void accountSecurityRoutesVerificationByItsState() {
        // For this user's stored state, the verification row opens the first enterprise step, and
        // the pay row shows that a pay password is set.
        logInByPassword("13800000001", "12345678");
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        AppRun.click(safe.findViewById(R.id.rlVertifyLayout));
        AppRun.follow(safe, InterpriseRegisterStep01Activity.class);
        AppRun.click(safe.findViewById(R.id.rlPayManageRoot));
        PayManageActivity pay = AppRun.follow(safe, PayManageActivity.class);
        assertEquals("已设置", text(pay, R.id.tvIfSetPassword));
        // With verify set to 2, a screen built afterwards only shows a toast from the verification
        // row and starts nothing.
        RxSPTool.putInt(run.app, "verify", 2);
        AccountSafeActivity reviewing = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        while (shadowOf(reviewing).getNextStartedActivity() != null) {
            continue; // the started activities are recorded app-wide
        }
        AppRun.click(reviewing.findViewById(R.id.rlVertifyLayout));
        assertEquals("请等待实名认证通过", ShadowToast.getTextOfLatestToast());
        // Null shows the click started no activity, because the drain loop emptied the record
        // first.
        assertNull(shadowOf(reviewing).getNextStartedActivity());
    }

    @Test
    public void loginPasswordIsChangedFromAccountSecurity() {
        logInByPassword("13800000001", "12345678");
        AccountSafeActivity safe = accountSafe();
        AppRun.click(safe.findViewById(R.id.rlModifyPassword));
        ModifyLoginPasswordActivity modify = AppRun.follow(safe, ModifyLoginPasswordActivity.class);
        // Changing the password on this screen needs the correct old password.
        type(modify, R.id.etOriginalPassword, "12345678");
        type(modify, R.id.etPassword, "changed99");
        type(modify, R.id.etConfirmPassword, "changed99");
        AppRun.click(modify.findViewById(R.id.activity_forget_btnFinish));
        AppRun.waitFor("user_modify_pwd", modify::isFinishing);
        assertEquals("changed99", run.server.user("13800000001").get("password").getAsString());
    }

    // mismatch and a wrong old password
    @Test
    public void passwordChangeRefusesAMismatchAndAWrongOldPassword() {
        logInByPassword("13800000001", "12345678");
        ModifyLoginPasswordActivity modify = Robolectric.buildActivity(ModifyLoginPasswordActivity.class).setup().get();
        // The mismatch is checked on the screen first. Only after it is fixed is the wrong old
        // password sent and refused by the server, and the stored password stays unchanged.
        type(modify, R.id.etOriginalPassword, "wrongold1");
        type(modify, R.id.etPassword, "changed99");
        type(modify, R.id.etConfirmPassword, "changed98");
        AppRun.click(modify.findViewById(R.id.activity_forget_btnFinish));
        assertEquals("确认密码不一致", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.etConfirmPassword, "changed99");
        AppRun.click(modify.findViewById(R.id.activity_forget_btnFinish));
        AppRun.waitFor("the refusal", () -> "原密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(modify.isFinishing());
        assertEquals("12345678", run.server.user("13800000001").get("password").getAsString());
    }

    @Test
    public void payPasswordIsSetFromPayManagement() {
        // This user has no pay password, so the set screen is started for a result. It returns
        // RESULT_OK, and the app stores set_payment_pwd.
        logInByPassword("13800000002", "abcdefgh");
        PayManageActivity pay = Robolectric.buildActivity(PayManageActivity.class).setup().get();
        AppRun.click(pay.findViewById(R.id.llSetPayPassword));
        Intent intent = AppRun.startedForResult(pay, SetPayPasswordActivity.class);
        SetPayPasswordActivity set = Robolectric.buildActivity(SetPayPasswordActivity.class, intent).setup().get();
        assertEquals("设置支付密码", text(set, R.id.toolbar_tvTitle));
        type(set, R.id.etPassword, "246810");
        type(set, R.id.etConfirmPassword, "246810");
        AppRun.click(set.findViewById(R.id.btnSet));
        AppRun.waitFor("user_set_payword", set::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertTrue(RxSPTool.getBoolean(run.app, "set_payment_pwd"));
        assertEquals("246810", run.server.user("13800000002").get("pay_password").getAsString());
    }

    @Test
    public void payPasswordIsChangedAndAWrongOldOneRefused() {
        logInByPassword("13800000001", "12345678");
        PayManageActivity pay = Robolectric.buildActivity(PayManageActivity.class).setup().get();
        AppRun.click(pay.findViewById(R.id.rlModifyPayPassword));
        SetPayPasswordActivity modify = AppRun.follow(pay, SetPayPasswordActivity.class);
        assertEquals("修改支付密码", text(modify, R.id.toolbar_tvTitle));
        // The wrong old pay password is only sent once the mismatch has been fixed. The server
        // refuses it, then accepts the same new password with the right old one.
        type(modify, R.id.etOriginalPassword, "111111");
        type(modify, R.id.etPassword, "135790");
        type(modify, R.id.etConfirmPassword, "135791");
        AppRun.click(modify.findViewById(R.id.btnSet));
        assertEquals("确认密码不一致", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.etConfirmPassword, "135790");
        AppRun.click(modify.findViewById(R.id.btnSet));
        AppRun.waitFor("the refusal", () -> "原支付密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        type(modify, R.id.etOriginalPassword, "123456");
        AppRun.click(modify.findViewById(R.id.btnSet));
        AppRun.waitFor("user_modify_payword", modify::isFinishing);
        assertEquals("135790", run.server.user("13800000001").get("pay_password").getAsString());
    }

    @Test
    public void forgottenPayPasswordIsResetWithTheBoundPhone() {
        logInByPassword("13800000001", "12345678");
        PayManageActivity pay = Robolectric.buildActivity(PayManageActivity.class).setup().get();
        AppRun.click(pay.findViewById(R.id.rlForgetPayPassword));
        ForgetPayPasswordActivity forget = AppRun.follow(pay, ForgetPayPasswordActivity.class);
        // A phone other than the bound one is refused on the screen; the code is then requested
        // for the bound phone.
        type(forget, R.id.etPhone, "13800000002");
        AppRun.click(forget.findViewById(R.id.tvGetCode));
        assertEquals("请输入绑定的手机号", ShadowToast.getTextOfLatestToast());
        String code = smsCode(forget, R.id.etPhone, R.id.tvGetCode, "13800000001");
        type(forget, R.id.etCode, code);
        type(forget, R.id.etPassword, "975310");
        type(forget, R.id.etConfirmPassword, "975310");
        AppRun.click(forget.findViewById(R.id.btnModify));
        AppRun.waitFor("user_forget_payword", forget::isFinishing);
        assertEquals("975310", run.server.user("13800000001").get("pay_password").getAsString());
    }

    @Test
    public void logOutFromSettingsClearsTheLoginAndRestartsTheMainScreen() {
        logInByPassword("13800000001", "12345678");
        // The token is kept so the second half can send it again after logout.
        String token = RxSPTool.getString(run.app, "token");
        SetActivity settings = settings();
        AppRun.click(settings.findViewById(R.id.tvOut));
        // Logging out goes through a confirm dialog; its sure button sends the request.
        AppRun.click(((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getSureView());
        AppRun.waitFor("user_login_out", settings::isFinishing);
        // Logout clears the token, sets uid to -1 and empties nick_name, but keeps the account
        // phone.
        assertEquals("", RxSPTool.getString(run.app, "token"));
        assertEquals(-1, RxSPTool.getInt(run.app, "uid"));
        assertEquals("", RxSPTool.getString(run.app, "nick_name"));
        assertEquals("13800000001", RxSPTool.getString(run.app, "account"));
        AppRun.follow(settings, MainActivity.class);

        // the old token is no more: a request with it logs the app out (token expiry)
        RxSPTool.putString(run.app, "token", token);
        // The next logout request carries the old token. The server rejects it, so the app shows
        // the expiry toast, clears the token and starts LoginActivity.
        SetActivity stale = Robolectric.buildActivity(SetActivity.class).setup().get();
        AppRun.click(stale.findViewById(R.id.tvOut));
        AppRun.click(((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getSureView());
        AppRun.waitFor("token expiry", () -> "登录信息过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", RxSPTool.getString(run.app, "token"));
        Intent login = shadowOf((android.app.Application) run.app).getNextStartedActivity();
        // Started activities are recorded app-wide, so other intents are skipped until
        // LoginActivity appears.
        while (login != null && !LoginActivity.class.getName().equals(login.getComponent().getClassName())) {
            login = shadowOf((android.app.Application) run.app).getNextStartedActivity();
        }
        assertNotNull(login);
    }

    // the daily check, from the main screen
    @Test
    public void mainScreenOffersANewerVersionOnceADay() {
        // Version code 0 makes the server's version newer, so the main screen offers the update.
        installedVersion(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        android.app.Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // The button text and content come from the server's version record.
        assertEquals("更新(12.5M)", ((TextView) update.findViewById(R.id.tv_sure)).getText().toString());
        assertTrue(((TextView) update.findViewById(R.id.contentTv)).getText().toString().contains("版本:  1.0"));
        AppRun.click(update.findViewById(R.id.tv_cancel));
        assertFalse(update.isShowing());
        // Cancelling stores today's date in the yyyy-MM-dd format. The expected value uses the
        // device clock, so the test depends on the date not changing during the run.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertEquals(today, RxSPTool.getString(run.app, "APP_UPDATE"));
        assertFalse(main.isFinishing());
    }

    // from settings: up to date, then an older installed version downloads the new one
    @Test
    public void settingsUpdateCheckSaysUpToDateOrStartsTheDownload() {
        // With the real installed version, the server's version is not newer, so the check only
        // gives a toast.
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        AppRun.click(settings.findViewById(R.id.rlCheckUpdate));
        AppRun.waitFor("version", () -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        installedVersion(0);
        AppRun.click(settings.findViewById(R.id.rlCheckUpdate));
        AppRun.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        android.app.Dialog update = ShadowDialog.getLatestDialog();
        // Accepting starts AppUpDateService with the apk's URL under the server's cdn URL and a
        // file name derived from it. The dialog then closes.
        AppRun.click(update.findViewById(R.id.tv_sure));
        Intent download = shadowOf((android.app.Application) run.app).getNextStartedService();
        assertEquals(AppUpDateService.class.getName(), download.getComponent().getClassName());
        assertEquals(run.server.cdnUrl() + "apk/quaritix-1.0.apk", download.getStringExtra("appurl"));
        assertEquals("/quaritix-1.0.apk", download.getStringExtra("filename"));
        assertFalse(update.isShowing());
    }

    @Test
    public void settingsShowVersionCacheAndPagesAndTheTesterRow() {
        // This seeded tester account sees the change-server row, and because the base URL is the
        // server's own, the row's label marks it as a custom server.
        logInByPassword("13800000014", "tester14");
        SetActivity settings = settings();
        assertEquals("设置", text(settings, R.id.toolbar_tvTitle));
        assertEquals("v1.0 ", text(settings, R.id.tvCheckUpdate));
        assertEquals(android.view.View.VISIBLE, settings.findViewById(R.id.rlChangeServ).getVisibility());
        assertEquals("当前是自定义的服务器", text(settings, R.id.tvtest));
        // Clearing the cache empties the size text.
        AppRun.click(settings.findViewById(R.id.rlClearCache));
        assertEquals("", text(settings, R.id.tvCacheSize));
        // Each pair is a row id and the FLAG of the WebActivity that row opens.
        int[][] pages = {{R.id.rlContactUs, 7002}, {R.id.rl_service_root, 7004}, {R.id.rl_about_us, 7005}};
        for (int[] page : pages) {
            AppRun.click(settings.findViewById(page[0]));
            Intent web = shadowOf(settings).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(page[1], web.getIntExtra("FLAG", 0));
        }
        AppRun.click(settings.findViewById(R.id.rlChangeServ));
        AppRun.follow(settings, DeveloperTestActivity.class);

        // With is_tester 0, a newly built settings screen hides the row.
        RxSPTool.putInt(run.app, "is_tester", 0);
        SetActivity user = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals(android.view.View.GONE, user.findViewById(R.id.rlChangeServ).getVisibility());
    }

    @Test
    public void developerScreenSwitchesToTheReplacementServerAndLogsOut() {
        logInByPassword("13800000014", "tester14");
        DeveloperTestActivity dev = Robolectric.buildActivity(DeveloperTestActivity.class).setup().get();
        assertEquals("测试人员工具", text(dev, R.id.toolbar_tvTitle));
        // The edit area is shown because the current URL is not the configured test server URL,
        // and it is prefilled with the current base URL.
        assertEquals(android.view.View.VISIBLE, dev.findViewById(R.id.edit_layout).getVisibility());
        assertEquals(run.server.baseUrl(), text(dev, R.id.url_edit));
        // Both inputs are refused on the screen, one with each toast, before anything is saved.
        type(dev, R.id.url_edit, "abc");
        AppRun.click(dev.findViewById(R.id.btn_confrim));
        assertEquals("未填写", ShadowToast.getTextOfLatestToast());
        type(dev, R.id.url_edit, "127.0.0.1/api");
        AppRun.click(dev.findViewById(R.id.btn_confrim));
        assertEquals("请添加http://", ShadowToast.getTextOfLatestToast());
        String url = run.server.baseUrl();
        // The server's URL is typed without its last character. The saved preference and the
        // EasyHttp base URL still end up equal to the full URL.
        type(dev, R.id.url_edit, url.substring(0, url.length() - 1));
        AppRun.click(dev.findViewById(R.id.btn_confrim));
        // Confirming logs out, which empties the token. The 800 ms of looper time let the screen
        // finish and restart the main screen.
        AppRun.waitFor("user_login_out", () -> RxSPTool.getString(run.app, "token").isEmpty());
        AppRun.idleFor(800);
        assertEquals(url, RxSPTool.getString(run.app, "developer_test_url"));
        assertEquals(url, com.zhouyou.http.EasyHttp.getBaseUrl());
        assertTrue(dev.isFinishing());
        Intent main = shadowOf((android.app.Application) run.app).getNextStartedActivity();
        while (main != null && !MainActivity.class.getName().equals(main.getComponent().getClassName())) {
            main = shadowOf((android.app.Application) run.app).getNextStartedActivity();
        }
        assertNotNull(main);
    }

    // on the test server (here the replacement stands for it): test goods and the NFC privilege
    @Test
    public void developerScreenOnTheTestServerMakesTestGoods() {
        // Pointing testApiUrl at the server makes the app treat it as the test server. This hides
        // the edit area and marks item 1 of the choice list as current, so picking that item only
        // gives a toast.
        ApiConfig.ServerUrls.testApiUrl = run.server.baseUrl();
        logInByPassword("13800000014", "tester14");
        DeveloperTestActivity dev = Robolectric.buildActivity(DeveloperTestActivity.class).setup().get();
        assertEquals(android.view.View.GONE, dev.findViewById(R.id.edit_layout).getVisibility());
        AppRun.click(dev.findViewById(R.id.rl_change_serv));
        android.widget.ListView choose = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("测试服务器（当前）", choose.getAdapter().getItem(1));
        choose.performItemClick(choose.getAdapter().getView(1, null, choose), 1, 1);
        assertEquals("当前已经是测试服务器", ShadowToast.getTextOfLatestToast());
        // The release request answers with the toast ok.
        AppRun.click(dev.findViewById(R.id.release_goods));
        AppRun.waitFor("store_made_goods", () -> "ok".equals(ShadowToast.getTextOfLatestToast()));
        // The privilege is set locally as dev_nfc 1, and the user stays logged in.
        AppRun.click(dev.findViewById(R.id.no_nfc));
        assertEquals("你获得了超级特权", ShadowToast.getTextOfLatestToast());
        assertEquals(1, RxSPTool.getInt(run.app, "dev_nfc"));
        assertFalse(RxSPTool.getString(run.app, "token").isEmpty());
    }

    @Test
    public void feedbackIsSentFromTheAccountMenu() {
        logInByPassword("13800000001", "12345678");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.click(main.findViewById(R.id.m_feed_back));
        FeedBackActivity feedback = AppRun.follow(main, FeedBackActivity.class);
        assertEquals("意见反馈", text(feedback, R.id.toolbar_tvTitle));
        // The title is checked before the content; each empty field gives its own toast before
        // anything is sent.
        AppRun.click(feedback.findViewById(R.id.btnCommit));
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.editTitle, "搜索");
        AppRun.click(feedback.findViewById(R.id.btnCommit));
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.editTextContent, "希望能按尺寸筛选");
        AppRun.click(feedback.findViewById(R.id.btnCommit));
        AppRun.waitFor("user_suggest", feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The server keeps the suggestion on the user. Its devinfo begins with the app's version.
        com.google.gson.JsonObject sent = run.server.user("13800000001").getAsJsonArray("suggestions").get(0).getAsJsonObject();
        assertEquals("希望能按尺寸筛选", sent.get("content").getAsString());
        assertTrue(sent.get("devinfo").getAsString().startsWith("app_version:1.0,brand:"));
    }

    /** The installed app's version code as the package manager reports it. */
    private void installedVersion(int versionCode) {
        // This changes the package info that the test package manager reports for the app; the app
        // reads its version from it.
        shadowOf(run.app.getPackageManager()).getInternalMutablePackageInfo(run.app.getPackageName()).versionCode = versionCode;
    }

    /** The settings screen, reached from the main screen's account menu. */
    private SetActivity settings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the main screen's first requests answered, so none is still on its way when a test logs out
        AppRun.waitFor("the market", () -> AppRun.shows(main.getWindow().getDecorView(), "西湖晨雾"));
        // The account menu is on the main screen, so the settings screen is reached from there, as
        // a user would reach it.
        AppRun.click(main.findViewById(R.id.m_setting));
        return AppRun.follow(main, SetActivity.class);
    }

    /** Types the phone, taps get-code and returns the code the server's SMS stand-in sent. */
    private String smsCode(Activity screen, int phoneId, int getCodeId, String phone) {
        type(screen, phoneId, phone);
        AppRun.click(screen.findViewById(getCodeId));
        // The request runs on another thread, so the code is waited for before it is read.
        AppRun.waitFor("the SMS code", () -> run.server.lastSmsCode(phone) != null);
        return run.server.lastSmsCode(phone);
    }

    /** Logs in on the login screen's password tab, so the preferences are the ones the app saves. */
    private void logInByPassword(String phone, String password) {
        // A non-empty token marks the login as done. The login screen is left as it is, and its
        // started intents are not consumed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        passwordTab(login);
        type(login, R.id.et_mobile, phone);
        type(login, R.id.etPassword, password);
        AppRun.click(login.findViewById(R.id.btn_login));
        AppRun.waitFor("user_login", () -> !RxSPTool.getString(run.app, "token").isEmpty());
    }

    private void logInBySms(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The argument runs first: the phone is typed and the code fetched before the code is
        // typed into its field.
        type(login, R.id.etCode, smsCode(login, R.id.et_mobile, R.id.tvCode, phone));
        AppRun.click(login.findViewById(R.id.btn_login));
        AppRun.waitFor("user_login", () -> !RxSPTool.getString(run.app, "token").isEmpty());
    }

    /** The account-security screen, reached from the main screen's account menu. */
    private AccountSafeActivity accountSafe() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.click(main.findViewById(R.id.m_account_manage));
        return AppRun.follow(main, AccountSafeActivity.class);
    }

    private void fillRegistration(RegisterActivity register, String phone, String password) {
        type(register, R.id.etPhone, phone);
        AppRun.click(register.findViewById(R.id.tvGetCode));
        AppRun.waitFor("the SMS code", () -> run.server.lastSmsCode(phone) != null);
        type(register, R.id.etCode, run.server.lastSmsCode(phone));
        type(register, R.id.etPassword, password);
        type(register, R.id.etConfirmPassword, password);
        ((android.widget.CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
    }

    private static String loaded(WebActivity web) {
        // The last URL the screen's WebView was asked to load.
        return shadowOf((android.webkit.WebView) web.findViewById(R.id.web_base)).getLastLoadedUrl();
    }

    /**
     * Opens the link as a browser would (VIEW, BROWSABLE), on the screen the package manager finds
     * for it by the manifest, which must be MainActivity; returns the intent of the screen it started.
     */
    private Intent deepLink(String path, Class<? extends Activity> expected) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("quaritix://open/" + path)).addCategory(Intent.CATEGORY_BROWSABLE);
        // This first proves the manifest routes the link to MainActivity, then builds MainActivity
        // with that link.
        assertEquals(MainActivity.class.getName(), AppRun.resolved(view).getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        Intent started = shadowOf(main).getNextStartedActivity();
        while (started != null && started.getComponent() == null) {
            started = shadowOf(main).getNextStartedActivity(); // the permission request
        }
        assertNotNull(started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // The route state is reset so a following link in the same test starts fresh.
        OrderState.getInstance().reset();
        return started;
    }

    /**
     * WXEntryActivity as WeChat's callback leaves it after its two calls to WeChat's OAuth servers
     * (access_token, userinfo; not reachable here): the open_id preference stored and
     * user_third_login sent with the openid.
     */
    private WXEntryActivity weChatLogin(String openId) throws Exception {
        // The screen is set up first; the open_id preference is then written, as the callback
        // leaves it before the login step.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        RxSPTool.putString(run.app, "open_id", openId);
        // The step is private, so it is called by reflection, with null member info.
        Method login = WXEntryActivity.class.getDeclaredMethod("loginThirdParty", String.class,
                com.quaritix.quaritix.entity.request.WxMemberInfoEntity.class);
        login.setAccessible(true);
        login.invoke(entry, openId, null);
        return entry;
    }

    private static void passwordTab(LoginActivity login) {
        ViewGroup tabs = login.findViewById(R.id.activity_sign_commTabLayout);
        // The second tab of the layout is the password tab.
        AppRun.click(tabs.getChildAt(1));
    }

    /**
     * setText goes through the view's text watchers, so buttons that depend on the field update,
     * as the five-character password check shows.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
