/*
 * Runs the social screens end to end under Robolectric, against AppRun's local API server, which
 * is built anew before each test and stopped after it. Each test logs in a stored user, drives the
 * screens by taps, waits for the asynchronous answers, then checks both the screen and the
 * server's stored records. The private helpers find a shown TextView by its text, climb from a
 * view to its list item, and scroll a list until a row is bound. They also collect and turn the
 * wheels of a picker dialog, and capture the toast a tap produces by resetting ShadowToast first.
 * Helpers that take a phone number read that user's record from the server, so assertions compare
 * against what the server stored.
 */
package com.quaritix.quaritix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.quaritix.quaritix.AppRun;
import com.quaritix.quaritix.MainActivity;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.ConversationListActivity;
import com.quaritix.quaritix.activity.InviteRecommentActivity;
import com.quaritix.quaritix.activity.InvitedRecommenderActivity;
import com.quaritix.quaritix.activity.MainFablousActivity;
import com.quaritix.quaritix.activity.MineCommentActivity;
import com.quaritix.quaritix.activity.MineFansActivity;
import com.quaritix.quaritix.activity.MineFollowActivity;
import com.quaritix.quaritix.activity.MineRecommenderActivity;
import com.quaritix.quaritix.activity.NoteDetailActivity;
import com.quaritix.quaritix.activity.NoticeActivity;
import com.quaritix.quaritix.activity.SignDetailsActivity;
import com.quaritix.quaritix.activity.SignPersonActity;
import com.quaritix.quaritix.activity.WelcomeActivity;
import com.vondear.rxtools.RxSPTool;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Calendar;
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

/**
 * Following users, the follow and fans lists, signing artists, notices and the answers to them,
 * comments and praises received, and recommenders, run against the API server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SocialJobsTest {

    /**
     * Replaced before each test, so no server data or stored login carries over from one test to
     * the next.
     */
    private AppRun run;

    @Before
    public void startServer() throws Exception {
        run = new AppRun();
    }

    @After
    public void stopServer() {
        // Each test's server is stopped here, even when the test failed.
        run.server.stop();
    }

    /** Follow and unfollow an artist from the finder's recommended artists, follow a note's author. */
    @Test
    public void followAndUnfollowFromTheFinderAndANote() {
        run.loggedIn("13800000004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.click(main.findViewById(R.id.find_layout));
        final RecyclerView feed = main.findViewById(R.id.fragment_recommend_recyclerview);
        // The recommended artists may lie below the visible rows, so the list is scrolled row by
        // row until the artist's follow button is bound.
        AppRun.waitFor("the recommended artists", () -> scrollToArtist(feed, "林小画") != null);
        AppRun.click(artist(feed, "林小画"));
        // The button is looked up again on each poll, because the row may be rebound to a new view
        // after the server answers.
        AppRun.waitFor("the follow", () -> "已关注".contentEquals(artist(feed, "林小画").getText()));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // Besides the button text, the follower's follows array on the server must now hold the
        // followed user's id, 1.
        assertTrue(follows("13800000004", 1));
        // A second tap on the same button unfollows. The server record is polled first, then the
        // button text.
        AppRun.click(artist(feed, "林小画"));
        AppRun.waitFor("the unfollow", () -> !follows("13800000004", 1));
        AppRun.waitFor("the unfollowed button", () -> "关注".contentEquals(artist(feed, "林小画").getText()));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());

        // Opened directly with the two extras the detail screen reads: note id 2 and note type 0.
        Intent note = new Intent(run.app, NoteDetailActivity.class).putExtra("NOTE_ID", 2).putExtra("NOTE_TYPE", 0);
        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class, note).setup().get();
        AppRun.waitFor("the note", () -> textView(detail.getWindow().getDecorView(), "周末看展") != null);
        AppRun.click(detail.findViewById(R.id.tvAttentionUser));
        AppRun.waitFor("the follow", () -> "已关注".contentEquals(((TextView) detail.findViewById(R.id.tvAttentionUser)).getText()));
        // Following from the note's author button adds user id 2 to the follower's record.
        assertTrue(follows("13800000004", 2));
    }

    /**
     * The own follow list (users, topics) unfollows after asking; the fans list follows back.
     * The unread badges of fans and follows show until the lists were looked at.
     */
    @Test
    public void followListsUnfollowAndFollowBack() {
        MainActivity main = openMineTab("13800000001");
        // The badges come from an answer that arrives after the tab opens, so only the first is
        // waited for; the other two are checked once it shows.
        AppRun.waitFor("the unread counts", () -> main.findViewById(R.id.unread_fans_count_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.unread_follow_count_tv).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.unread_count_tv).getVisibility());
        AppRun.click(main.findViewById(R.id.items_mine_head_llFollowRoot));
        final MineFollowActivity follows = AppRun.follow(main, MineFollowActivity.class);
        final View pager = follows.findViewById(R.id.view_pager);
        // Both the pager's rows and the tab titles with their counts fill in asynchronously, so
        // both are part of the wait.
        AppRun.waitFor("the followed users", () -> textView(pager, "墨白") != null && textView(follows.findViewById(R.id.commTabLayout), "用户(2)") != null);
        assertNotNull(textView(pager, "我关注的"));
        assertNotNull(textView(follows.findViewById(R.id.commTabLayout), "话题(1)"));
        TextView button = itemOf(textView(pager, "墨白")).findViewById(R.id.items_follow_list_tvFollow);
        assertEquals("已关注", button.getText().toString());
        AppRun.click(button);
        // Unfollowing asks first. The latest dialog is the confirmation just opened, and its text
        // tells which action it confirms.
        RxDialogSureCancel ask = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        assertEquals("确认取消该关注吗？", ask.getContentView().getText().toString());
        AppRun.click(ask.getSureView());
        // After unfollowing, the button text has a space on each side, and contentEquals needs it
        // to match exactly.
        AppRun.waitFor("the unfollow", () -> " +关注 ".contentEquals(((TextView) itemOf(textView(pager, "墨白"))
                .findViewById(R.id.items_follow_list_tvFollow)).getText()));
        // The server must no longer list user 2 among this user's follows.
        assertFalse(follows("13800000001", 2));

        // The child at index 1 of the tab layout is the topics tab.
        AppRun.click(((ViewGroup) follows.findViewById(R.id.commTabLayout)).getChildAt(1));
        AppRun.waitFor("the followed topics", () -> textView(pager, "国画之美") != null);
        assertNotNull(textView(pager, "笔记·1 粉丝·1"));

        AppRun.click(main.findViewById(R.id.llFansRoot));
        final MineFansActivity fans = AppRun.follow(main, MineFansActivity.class);
        final View list = fans.findViewById(R.id.recycler_view);
        AppRun.waitFor("the fans", () -> textView(list, "墨白") != null && textView(list, "山水艺术馆") != null);
        // A fan the user already follows shows the mutual label before any tap.
        assertEquals("互相关注", ((TextView) itemOf(textView(list, "山水艺术馆")).findViewById(R.id.items_follow_list_tvFollow)).getText().toString());
        AppRun.click(itemOf(textView(list, "墨白")).findViewById(R.id.items_follow_list_tvFollow));
        ask = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        assertEquals("确认关注该用户吗？", ask.getContentView().getText().toString());
        AppRun.click(ask.getSureView());
        AppRun.waitFor("the follow back", () -> "互相关注".contentEquals(((TextView) itemOf(textView(list, "墨白"))
                .findViewById(R.id.items_follow_list_tvFollow)).getText()));
        // Following back is stored on the server as well as shown on the row.
        assertTrue(follows("13800000001", 2));

        // A second MainActivity, started the same way, reads the unread counts again after both
        // lists were opened. The two list badges must now be gone.
        MainActivity again = openMineTab("13800000001");
        AppRun.waitFor("the counts after the lists", () -> again.findViewById(R.id.unread_fans_count_tv).getVisibility() == View.GONE
                && again.findViewById(R.id.unread_follow_count_tv).getVisibility() == View.GONE);
        // the notices and comments received are still unread
        assertEquals(View.VISIBLE, again.findViewById(R.id.unread_count_tv).getVisibility());
    }

    /** An enterprise applies to sign an artist: the live ratio tip, then the artist gets the application. */
    @Test
    public void enterpriseAppliesToSignAnArtist() {
        run.startLoggedIn("13800000003");
        // Opened the way another user's profile opens it, for the artist with id 4.
        SignDetailsActivity sign = signDetails(4, "用户0004");
        TextView tip = sign.findViewById(R.id.text_tv_tips1);
        // Before any ratio is typed, the tip gives the enterprise 0% and the artist 100.0%.
        assertTrue(tip.getText().toString().contains("本次山水艺术馆(企业)与用户0004(艺术家)签约所达成的分成比例为:(企业0%,艺术家100.0%)"));
        ((EditText) sign.findViewById(R.id.etSignFC)).setText("30");
        // The tip updates while the ratio is typed, with no button press: 30 gives the enterprise
        // 30% and the artist 100 − 30 = 70.0%.
        assertTrue(tip.getText().toString().contains("(企业30%,艺术家70.0%)"));
        ((EditText) sign.findViewById(R.id.etSignLimit)).setText("3");
        AppRun.click(sign.findViewById(R.id.toolbar_rightTitle));
        // The screen finishes only once the server has accepted the application.
        AppRun.waitFor("user_made_signed", sign::isFinishing);
        assertEquals("签约申请已发送，请等待艺术家同意", ShadowToast.getTextOfLatestToast());
        // The application is stored as notice 5. It goes to the artist (client_user_id 4) from the
        // enterprise (promulgator 3), with button group 1 and the typed ratio as its text.
        JsonObject notice = run.server.record("notices", "message_id", 5);
        assertEquals(4, notice.get("client_user_id").getAsInt());
        assertEquals(3, notice.get("promulgator").getAsInt());
        assertEquals(1, notice.get("btn_group").getAsInt());
        assertEquals("30", notice.get("text").getAsString());

        // The artist logs in on a fresh start and opens the notices from the message list's
        // header.
        NoticeActivity artist = entry(messages("13800000004"), R.id.items_message_head_rlNoticeRoot, NoticeActivity.class);
        final View rows = artist.findViewById(R.id.recyclerView);
        AppRun.waitFor("user_inform", () -> textView(rows, "签约申请") != null);
        AppRun.click(itemOf(textView(rows, "签约申请")).findViewById(R.id.tvAgreeApply));
        AppRun.waitFor("user_save_signed", () -> textView(rows, "签约申请(已同意)") != null);
        // Agreeing stores the enterprise's id, 3, as the artist's sign_company. The row's agree
        // and refuse buttons are then hidden.
        assertEquals(3, run.server.user("13800000004").get("sign_company").getAsInt());
        assertEquals(View.GONE, itemOf(textView(rows, "签约申请(已同意)")).findViewById(R.id.llApplyRoot).getVisibility());

        // The enterprise then receives the artist's answer as a notice of its own.
        NoticeActivity company = entry(messages("13800000003"), R.id.items_message_head_rlNoticeRoot, NoticeActivity.class);
        final View answers = company.findViewById(R.id.recyclerView);
        AppRun.waitFor("user_inform", () -> textView(answers, "用户0004已同意您的签约申请") != null);
    }

    /** Signing rules: ratio and term checked on the phone in order; an artist signed already is refused. */
    @Test
    public void signingChecksTheFormAndRefusesASignedArtist() {
        run.startLoggedIn("13800000003");
        SignDetailsActivity sign = signDetails(1, "林小画");
        EditText ratio = sign.findViewById(R.id.etSignFC);
        EditText years = sign.findViewById(R.id.etSignLimit);
        // Each tap shows only the first failed check, so the fields are filled one at a time in
        // the order the checks run: ratio missing, ratio 0, ratio 100, term missing, term 0.
        assertEquals("请设置分成", submit(sign));
        ratio.setText("0");
        assertEquals("请设置大于0的分成数量", submit(sign));
        ratio.setText("100");
        assertEquals("请设置小于100的分成数量", submit(sign));
        ratio.setText("40");
        assertEquals("请设置签约年限", submit(sign));
        years.setText("0");
        assertEquals("签约年限必须大于0", submit(sign));
        years.setText("2");
        // With both fields valid, the request reaches the server, which refuses because the artist
        // is signed already.
        AppRun.click(sign.findViewById(R.id.toolbar_rightTitle));
        AppRun.waitFor("user_made_signed", () -> "该艺术家已签约".equals(ShadowToast.getTextOfLatestToast()));
        // On that refusal the screen stays open, and the artist's stored sign_company must be 3.
        assertFalse(sign.isFinishing());
        assertEquals(0, run.server.user("13800000001").get("sign_company").getAsInt() - 3);
    }

    /** The enterprise's signed artists, from the mine tab's head, whose badge shows the one not seen yet. */
    @Test
    public void enterpriseSeesItsSignedArtists() {
        MainActivity main = openMineTab("13800000003");
        // The signed count is already filled when openMineTab returns; the unread badge needs a
        // wait of its own.
        assertEquals("1", ((TextView) main.findViewById(R.id.tvSignCount)).getText().toString());
        AppRun.waitFor("the unread signed artist", () -> main.findViewById(R.id.unread_artist_count_tv).getVisibility() == View.VISIBLE);
        AppRun.click(main.findViewById(R.id.items_mine_head_llSignRoot));
        final SignPersonActity signed = AppRun.follow(main, SignPersonActity.class);
        assertEquals("签约艺术家", ((TextView) signed.findViewById(R.id.toolbar_tvTitle)).getText().toString());
        final View list = signed.findViewById(R.id.recyclerView);
        AppRun.waitFor("user_self_signer", () -> textView(list, "林小画") != null);
        // Exactly one artist is listed, matching the count of 1 on the head.
        assertEquals(1, ((RecyclerView) list).getAdapter().getItemCount());
    }

    /** The mine tab's message icon opens the message list: its header (通知, 评论, 点赞), back to the mine tab. */
    @Test
    public void messageIconOpensTheMessageList() {
        ConversationListActivity messages = messages("13800000001");
        assertEquals("消息", ((TextView) messages.findViewById(R.id.toolbar_tvTitle)).getText().toString());
        assertEquals(1, ((RecyclerView) messages.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        AppRun.click(messages.findViewById(R.id.toolbar_ivBack));
        // The back icon finishes the message list.
        assertTrue(messages.isFinishing());
    }

    /**
     * Notices from the message list's header: a painting claim and a recommender invitation
     * agreed by the seller (the signing application: enterpriseAppliesToSignAnArtist).
     */
    @Test
    public void noticesAnswerClaimAndInvitation() {
        NoticeActivity notices = entry(messages("13800000001"), R.id.items_message_head_rlNoticeRoot, NoticeActivity.class);
        final View list = notices.findViewById(R.id.recyclerView);
        // Waits for the invitation row, then checks the other rows and the title.
        AppRun.waitFor("user_inform", () -> textView(list, "墨白邀请您成为推荐师") != null);
        assertEquals("通知", ((TextView) notices.findViewById(R.id.toolbar_tvTitle)).getText().toString());
        assertNotNull(textView(list, "您的作品《西湖晨雾》已通过审核"));
        AppRun.click(itemOf(textView(list, "墨白申请认领作品《少女肖像》为其原创")).findViewById(R.id.tvAgreeApply));
        AppRun.waitFor("user_save_belongs", () -> textView(list, "认画申请(已同意)") != null);
        // Agreeing to the claim makes the server record user 2 as the original author of goods 2.
        assertEquals(2, run.server.record("goods", "goods_id", 2).get("original_id").getAsInt());
        AppRun.click(itemOf(textView(list, "墨白邀请您成为推荐师")).findViewById(R.id.tvAgreeApply));
        AppRun.waitFor("user_invitation", () -> textView(list, "查看推荐师详情(已同意)") != null);
        assertEquals("您已成为推荐师", ShadowToast.getTextOfLatestToast());
        // Agreeing to the invitation sets the stored IS_RECOMMEND_PERSON flag, and the server
        // records the inviter, id 2, as the user's guarantor.
        assertTrue(RxSPTool.getBoolean(run.app, "IS_RECOMMEND_PERSON"));
        assertEquals(2, run.server.user("13800000001").get("guarantor").getAsInt());
    }

    /** Notice rules: a refused invitation makes no recommender; an expired login on the notices logs out. */
    @Test
    public void refusedInvitationAndExpiredLoginOnNotices() {
        ConversationListActivity messages = messages("13800000001");
        NoticeActivity notices = entry(messages, R.id.items_message_head_rlNoticeRoot, NoticeActivity.class);
        final View list = notices.findViewById(R.id.recyclerView);
        AppRun.waitFor("user_inform", () -> textView(list, "墨白邀请您成为推荐师") != null);
        AppRun.click(itemOf(textView(list, "墨白邀请您成为推荐师")).findViewById(R.id.tvRefuceApply));
        AppRun.waitFor("user_invitation", () -> textView(list, "查看推荐师详情(已驳回)") != null);
        // Refusing leaves the stored flag false and is_recommend at 0 on the server.
        assertFalse(RxSPTool.getBoolean(run.app, "IS_RECOMMEND_PERSON"));
        assertEquals(0, run.server.user("13800000001").get("is_recommend").getAsInt());

        // With a token the server rejects, the next notices request ends in the expired-login
        // toast, and the stored token is cleared to an empty string.
        RxSPTool.putString(run.app, "token", "expired");
        // Opening the notices again from the same message list sends its request with the replaced
        // token.
        entry(messages, R.id.items_message_head_rlNoticeRoot, NoticeActivity.class);
        AppRun.waitFor("the logout", () -> "登录信息过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", RxSPTool.getString(run.app, "token"));
    }

    /** The comments others made on my goods and notes, newest first, my own description left out. */
    @Test
    public void commentsIReceived() {
        MineCommentActivity comments = entry(messages("13800000001"), R.id.items_message_head_rlCommentRoot, MineCommentActivity.class);
        final RecyclerView list = comments.findViewById(R.id.recyclerView);
        AppRun.waitFor("user_content", () -> textView(list, "已收藏") != null);
        assertEquals("评论", ((TextView) comments.findViewById(R.id.toolbar_tvTitle)).getText().toString());
        // Three comments are listed, and the first row names the commenter. The owner's own
        // description of the work is not among them, which the null check below confirms.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("用户0004", ((TextView) list.getChildAt(0).findViewById(R.id.items_mine_comment_tvName)).getText().toString());
        assertNotNull(textView(list, "晨雾的层次很细腻"));
        assertEquals(null, textView(list, "晨雾初开，湖山如梦"));
    }

    /** The notes and works I praised, from the mine tab. */
    @Test
    public void notesAndWorksIPraised() {
        MainActivity main = openMineTab("13800000001");
        AppRun.click(main.findViewById(R.id.llFablousRoot));
        final MainFablousActivity praised = AppRun.follow(main, MainFablousActivity.class);
        final View pager = praised.findViewById(R.id.view_pager);
        AppRun.waitFor("the praised notes", () -> textView(pager, "周末看展") != null);
        // Praised notes are on the first tab; praised works come from tapping the tab at index 1.
        AppRun.click(((ViewGroup) praised.findViewById(R.id.commTabLayout)).getChildAt(1));
        AppRun.waitFor("the praised works", () -> textView(pager, "千里江山(复刻)") != null);
    }

    /** A recommender finds a user by phone and invites them; the follow and fans tabs list people too. */
    @Test
    public void recommenderInvitesAUserFoundByPhone() {
        run.startLoggedIn("13800000002");
        InvitedRecommenderActivity invite = Robolectric.buildActivity(InvitedRecommenderActivity.class).setup().get();
        final View found = invite.findViewById(R.id.activity_search_flContain);
        ((EditText) invite.findViewById(R.id.activity_search_etSearch)).setText("13800000004");
        AppRun.click(invite.findViewById(R.id.search_btn));
        // The search by phone number shows the found user's row together with their counts of
        // notes, works and fans.
        AppRun.waitFor("search_recommend", () -> textView(found, "用户0004") != null);
        assertNotNull(textView(found, "笔记*0 艺术品*0 粉丝*0"));
        AppRun.click(itemOf(textView(found, "用户0004")).findViewById(R.id.tvFlag));
        RxDialogSureCancel ask = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        // Inviting asks for confirmation first; the latest dialog is that question.
        assertEquals("是否邀请", ask.getContentView().getText().toString());
        AppRun.click(ask.getSureView());
        AppRun.waitFor("invitation", () -> "邀请已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The invitation becomes notice 5 for user 4 with button group 3, where a signing
        // application uses group 1.
        JsonObject notice = run.server.record("notices", "message_id", 5);
        assertEquals(4, notice.get("client_user_id").getAsInt());
        assertEquals(3, notice.get("btn_group").getAsInt());

        // Tabs at index 1 and 2 list the followed users and the fans in the same container as the
        // search result.
        AppRun.click(((ViewGroup) invite.findViewById(R.id.activity_search_commTabLayout)).getChildAt(1));
        AppRun.waitFor("the followed users", () -> textView(found, "林小画") != null);
        AppRun.click(((ViewGroup) invite.findViewById(R.id.activity_search_commTabLayout)).getChildAt(2));
        AppRun.waitFor("the fans", () -> textView(found, "林小画") != null);
    }

    /** Invitation rules: an unknown number, a user who is a recommender already, a second invitation, leaving mid-search. */
    @Test
    public void invitationRefusesUnknownRecommenderAndRepeated() {
        run.startLoggedIn("13800000002");
        ActivityController<InvitedRecommenderActivity> screen = Robolectric.buildActivity(InvitedRecommenderActivity.class).setup();
        InvitedRecommenderActivity invite = screen.get();
        final View found = invite.findViewById(R.id.activity_search_flContain);
        EditText box = invite.findViewById(R.id.activity_search_etSearch);
        box.setText("13900000000");
        AppRun.click(invite.findViewById(R.id.search_btn));
        // An unknown number produces only a toast and no row.
        AppRun.waitFor("search_recommend", () -> "未找到该手机号的用户".equals(ShadowToast.getTextOfLatestToast()));
        box.setText("13800000021");
        AppRun.click(invite.findViewById(R.id.search_btn));
        AppRun.waitFor("search_recommend", () -> textView(found, "周荐") != null);
        // A user who is a recommender already is refused when the invite is confirmed.
        assertEquals("该用户已经是推荐师", inviteShown(found, "周荐"));
        box.setText("13800000004");
        AppRun.click(invite.findViewById(R.id.search_btn));
        AppRun.waitFor("search_recommend", () -> textView(found, "用户0004") != null);
        // The first invitation is sent; the same invitation again is refused while the first one
        // waits for an answer.
        assertEquals("邀请已发送", inviteShown(found, "用户0004"));
        assertEquals("已邀请过该用户，请等待对方答复", inviteShown(found, "用户0004"));
        List<Throwable> crashes = new ArrayList<>();
        // RxJava errors that reach no subscriber go to this global handler. Collecting them shows
        // whether the search answer that arrives after the screen is destroyed throws anywhere.
        RxJavaPlugins.setErrorHandler(crashes::add);
        AppRun.click(invite.findViewById(R.id.search_btn));
        // The screen is destroyed right after the search is sent, so its answer arrives with no
        // screen left.
        screen.pause().stop().destroy();
        // Waits two seconds of wall-clock time so the late answer has come in before the handler
        // is reset.
        long answered = System.currentTimeMillis() + 2000;
        AppRun.waitFor("the answer", () -> System.currentTimeMillis() > answered);
        // Restores RxJava's default handler so the collecting one does not reach later tests.
        RxJavaPlugins.reset();
        assertEquals("[]", crashes.toString());
    }

    /** The recommender's income and referrals: this month's list, then a chosen month's income. */
    @Test
    public void recommenderIncomeAndReferralsPerMonth() {
        run.startLoggedIn("13800000002");
        MineRecommenderActivity mine = Robolectric.buildActivity(MineRecommenderActivity.class).setup().get();
        final View pager = mine.findViewById(R.id.view_pager);
        // The header for the current month shows income 0.00.
        AppRun.waitFor("user_assure", () -> textView(pager, "(本月可获收益: 0.00元)") != null);
        assertEquals("担保的推荐师", ((TextView) mine.findViewById(R.id.toolbar_tvTitle)).getText().toString());
        assertNotNull(textView(pager, "墨白"));

        AppRun.click(mine.findViewById(R.id.chose_month_click));
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's visible wheels in layout order: year first, then month.
        List<NumberPicker> wheels = wheels(picker.getWindow().getDecorView(), new ArrayList<NumberPicker>());
        turn(wheels.get(0), 2024);
        // Calendar.MARCH is 2, the zero-based month the wheel is turned to.
        turn(wheels.get(1), Calendar.MARCH);
        AppRun.click(textView(picker.getWindow().getDecorView(), "确定"));
        // The total for March 2024, 87.00, is the sum of the three parts checked next: 75.0 + 10.0
        // + 2.0.
        AppRun.waitFor("user_assure of March 2024", () -> textView(pager, "(本月可获收益: 87.00元)") != null);
        assertNotNull(textView(pager, "推荐作品收益: 75.0元"));
        assertNotNull(textView(pager, "直接引荐收益: 10.0元"));
        assertNotNull(textView(pager, "间接引荐收益: 2.0元"));

        AppRun.click(((ViewGroup) mine.findViewById(R.id.activity_commTabLayout)).getChildAt(1));
        AppRun.waitFor("the referrals", () -> textView(pager, "荐一") != null);
        // The referral's row shows a count of one person.
        assertNotNull(textView(itemOf(textView(pager, "荐一")), "1人"));
    }

    /** Recommender rule: a user who is no recommender gets the server's refusal. */
    @Test
    public void noRecommenderGetsNoIncome() {
        run.startLoggedIn("13800000001");
        Robolectric.buildActivity(MineRecommenderActivity.class).setup();
        // The server refuses a user who is no recommender, and the refusal shows only as a toast.
        AppRun.waitFor("user_assure", () -> "您还不是推荐师".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The recommenders I guarantee (a screen nothing in the app opens; started directly). */
    @Test
    public void recommendersIGuarantee() {
        run.startLoggedIn("13800000002");
        InviteRecommentActivity guaranteed = Robolectric.buildActivity(InviteRecommentActivity.class).setup().get();
        final RecyclerView list = guaranteed.findViewById(R.id.recyclerView);
        AppRun.waitFor("user_recommend", () -> textView(list, "荐一") != null);
        // Exactly one guaranteed recommender is listed.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    private boolean follows(String phone, int uid) {
        // True when the server's stored follows array for this phone's user holds the uid as a
        // JSON number.
        return run.server.user(phone).getAsJsonArray("follows").contains(new JsonPrimitive(uid));
    }

    /** The follow button of the recommended artist with this name, or null. */
    private static TextView artist(View view, String name) {
        // A follow button matches only when its own list item also shows the name, so other
        // artists' buttons are skipped. The button must lie inside a RecyclerView for itemOf to
        // find that item.
        if (view.getId() == R.id.btnAttention && textView(itemOf(view), name) != null) {
            return (TextView) view;
        }
        // Depth-first over the children, so the first match in layout order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = artist(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps 确认申请 and returns the toast the check showed. */
    private static String submit(SignDetailsActivity sign) {
        // Clears earlier toasts, so the result is this tap's toast, or null if the tap showed
        // none.
        ShadowToast.reset();
        AppRun.click(sign.findViewById(R.id.toolbar_rightTitle));
        return ShadowToast.getTextOfLatestToast();
    }

    /** SignDetailsActivity as another user's profile opens it (extras id, nick_name). */
    private SignDetailsActivity signDetails(int personId, String nickname) {
        Intent intent = new Intent(run.app, SignDetailsActivity.class).putExtra("id", personId).putExtra("nick_name", nickname);
        return Robolectric.buildActivity(SignDetailsActivity.class, intent).setup().get();
    }

    /** Taps 邀请 on the user's row, confirms, and returns the toast of the reply. */
    private static String inviteShown(View list, String name) {
        // Reset first, so the wait below ends on this reply's toast and not on an older one.
        ShadowToast.reset();
        AppRun.click(itemOf(textView(list, name)).findViewById(R.id.tvFlag));
        AppRun.click(((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getSureView());
        // The reply comes from the server, so this polls until any toast shows.
        AppRun.waitFor("invitation", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<NumberPicker> wheels(View view, List<NumberPicker> found) {
        // Collects visible NumberPickers into found in layout order. Hidden pickers and the
        // children of a picker are skipped.
        if (view instanceof NumberPicker && view.getVisibility() == View.VISIBLE) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Turns the wheel to the value as a finger would (the picker hears the change). */
    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        // setValue alone does not call the change listener, so the listener kept by the shadow is
        // called with the old and new value. A wheel with no listener set would throw here.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    /** Logs in from the start and opens the mine tab; returns once user_self has filled it. */
    private MainActivity openMineTab(String phone) {
        final MainActivity main = run.startLoggedIn(phone);
        AppRun.click(main.findViewById(R.id.mine_layout));
        // The nickname comes from the server's record, so the wait matches whatever name the data
        // holds.
        final String name = run.server.user(phone).get("nickname").getAsString();
        // Null-checked because the mine fragment's views exist only once the tab switch has built
        // it.
        AppRun.waitFor("user_self", () -> main.findViewById(R.id.fragment_mine_tvUserName) != null
                && name.contentEquals(((TextView) main.findViewById(R.id.fragment_mine_tvUserName)).getText()));
        return main;
    }

    /** Logs in from the start and opens the message list by the mine tab's message icon. */
    private ConversationListActivity messages(String phone) {
        MainActivity main = openMineTab(phone);
        // The message icon sits on the mine tab, which openMineTab has already shown.
        AppRun.click(main.findViewById(R.id.fragment_mine_ivMessage));
        return AppRun.follow(main, ConversationListActivity.class);
    }

    /** Taps the message list's header entry (通知, 评论, 点赞) and returns the screen it opened. */
    private static <T extends Activity> T entry(ConversationListActivity messages, int id, Class<T> screen) {
        AppRun.click(messages.findViewById(id));
        return AppRun.follow(messages, screen);
    }

    /** Scrolls the list from the top until the recommended artist's follow button shows; returns it, or null. */
    private static TextView scrollToArtist(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling one position at a time binds rows that were below the screen. The 20 ms
            // idle lets layout run before the search.
            list.scrollToPosition(i);
            AppRun.idleFor(20);
            TextView found = artist(list, name);
            if (found != null) {
                return found;
            }
        }
        // Null for an empty list, or when no bound row showed the artist.
        return null;
    }

    /** The item view of the list that holds this view. */
    private static View itemOf(View view) {
        // Climbs until the parent is a RecyclerView. The view must be inside one, or the climb
        // reaches a null parent and fails.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The shown TextView in this tree with the text, or null. */
    private static TextView textView(View view, String text) {
        // A hidden view hides its whole subtree, so nothing under it can match.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the whole text exactly, spaces included, with whatever
        // CharSequence the TextView holds.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = textView(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no shown TextView in the tree has exactly this text.
        return null;
    }
}
