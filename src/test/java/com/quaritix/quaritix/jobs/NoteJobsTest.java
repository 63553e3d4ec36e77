/*
 * Runs the finder tab and note screens under Robolectric against the server that AppRun starts,
 * and checks the results both on screen and on that server. Each test gets a fresh AppRun and logs
 * in by phone number, or stays a guest. Screens are opened through start(), which records their
 * controllers so that stopServer destroys them before the server stops. Views are reached through
 * helpers that scroll a RecyclerView and search the view tree: scrollThrough, repliesOf, shown,
 * cardOf and images. Server state is read back with post(), a direct form POST to the same
 * endpoints the app calls.
 */
package com.quaritix.quaritix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quaritix.quaritix.AppRun;
import com.quaritix.quaritix.MainActivity;
import com.quaritix.quaritix.R;
import com.quaritix.quaritix.activity.LoginActivity;
import com.quaritix.quaritix.activity.BuyingMembersActivity;
import com.quaritix.quaritix.activity.MoreGoodsPraiseActivity;
import com.quaritix.quaritix.activity.NoteCommentMoreActivity;
import com.quaritix.quaritix.activity.NoteDetailActivity;
import com.quaritix.quaritix.activity.NoteManageActivity;
import com.quaritix.quaritix.activity.ReleaseLongNoteActivity;
import com.quaritix.quaritix.activity.ReleaseNoteActivity;
import com.quaritix.quaritix.activity.WelcomeActivity;
import com.quaritix.quaritix.view.StrokeColorText;
import com.quaritix.quaritix.view.dialog.ShareDialog;
import com.quaritix.quaritix.widget.RichEditor;
import com.quaritix.quaritix.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.vondear.rxtools.view.dialog.RxDialogSureCancel;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The finder tab and notes: feeds, a note and its comments, praise, share, report, publishing and
 * managing notes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class NoteJobsTest {

    /**
     * A new instance for every test, made in startServer; the tests use its app, server and
     * loggedIn members.
     */
    private AppRun run;

    @Before
    public void startServer() throws Exception {
        // Built before each test, so every test starts on a new AppRun; stopServer stops its
        // server afterwards.
        run = new AppRun();
    }

    /** The screens this test started, destroyed after it so that they leave the EventBus. */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void stopServer() {
        // Goes newest first, so a screen opened on top of another is torn down before the one
        // under it; each passes through pause and stop before destroy.
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
        // Stops the server only after every screen is gone, so no screen outlives it.
        run.server.stop();
    }

    /** The finder tab shows the hot topics, the first note, the recommended artists and the other notes. */
    @Test
    public void finderShowsTopicsArtistsAndNotes() {
        // Logs in before any screen is built, so MainActivity starts as this user.
        run.loggedIn("13800000001");
        MainActivity main = openFinder();
        RecyclerView feed = main.findViewById(R.id.fragment_recommend_recyclerview);
        // The feed fills from the server, so the first note's title is awaited before anything
        // else is checked.
        AppRun.waitFor("the notes", () -> AppRun.shows(feed, "周末看展"));
        assertTrue(AppRun.shows(feed, "#我的第一幅油画"));
        // scrollThrough returns the found texts in the order they are asked for, so a text that
        // never appears drops out of the list and this comparison fails.
        List<String> seen = scrollThrough(feed, "山水艺术馆的新展值得一看。", "用户0004", "画西湖的一个早晨", "馆藏国画赏析");
        assertEquals("[山水艺术馆的新展值得一看。, 用户0004, 画西湖的一个早晨, 馆藏国画赏析]", seen.toString());
    }

    /** The 关注 page lists the notes of the people the user follows, and only those. */
    @Test
    public void followPageListsNotesOfFollowedPeople() {
        run.loggedIn("13800000002");
        MainActivity main = openFinder();
        // Switches the finder's tab strip to the 关注 page by tapping the tab's text view.
        AppRun.click(AppRun.textView(main.findViewById(R.id.fragment_finder_commTabLayout), "关注"));
        RecyclerView list = main.findViewById(R.id.fragment_follow_recyclerview);
        AppRun.waitFor("the followed notes", () -> AppRun.shows(list, "画西湖的一个早晨"));
        // The item count below proves the list holds these two notes and nothing else.
        assertEquals("[画西湖的一个早晨, 调色小记]", scrollThrough(list, "画西湖的一个早晨", "调色小记").toString());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** A note card opens the note: head, images, topic, linked goods and the comments with replies. */
    @Test
    public void noteCardOpensTheNoteWithGoodsAndComments() {
        run.loggedIn("13800000001");
        MainActivity main = openFinder();
        RecyclerView feed = main.findViewById(R.id.fragment_recommend_recyclerview);
        AppRun.waitFor("the notes", () -> AppRun.shows(feed, "周末看展"));
        // cardOf climbs from the title to the whole card, so the tap reaches the card's own click
        // handling and not just the text view.
        AppRun.click(cardOf(AppRun.textView(feed, "周末看展")));
        // Takes the NoteDetailActivity that the card tap led main to.
        NoteDetailActivity detail = AppRun.follow(main, NoteDetailActivity.class);
        RecyclerView sections = detail.findViewById(R.id.recyclerView);
        // The comment is the last thing to show up, so waiting for it means the note's sections
        // have loaded.
        AppRun.waitFor("the comments", () -> scrollThrough(sections, "欢迎来看展").size() == 1);
        // All five texts must appear somewhere as the sections are scrolled from top to bottom.
        assertEquals(5, scrollThrough(sections, "墨白", "山水艺术馆的新展值得一看。", "看展日记", "西湖晨雾", "周末一起去").size());
        // Goes back to the top and idles so the image section is laid out again before the count.
        sections.scrollToPosition(0);
        AppRun.idleFor(100);
        // images() counts only visible ivImage views; this note shows two.
        assertEquals(2, images(sections));
    }

    /** A comment goes on top of the note's comments, the latest of one second too; tapping a comment replies to it. */
    @Test
    public void commentAndReplyOnANote() throws IOException {
        run.loggedIn("13800000004");
        // Note 2 opened as type 0; openNote waits until its comment 欢迎来看展 is shown.
        NoteDetailActivity detail = openNote(2, 0);
        RecyclerView sections = detail.findViewById(R.id.recyclerView);
        EditText box = detail.findViewById(R.id.etComment);
        // Waits until at most 200 ms of the current second have passed, so both comments below are
        // sent within one wall-clock second; at x.150 s the wait ends and both sends usually
        // finish before (x+1).000 s.
        AppRun.waitFor("the start of a second, for two comments in one", () -> System.currentTimeMillis() % 1000 < 200);
        box.setText("展览几点开门？");
        AppRun.click(detail.findViewById(R.id.tvSendComment));
        AppRun.waitFor("the new comment", () -> scrollThrough(sections, "展览几点开门？").size() == 1);
        // A sent comment clears the box.
        assertEquals("", box.getText().toString());
        box.setText("有讲解吗？");
        AppRun.click(detail.findViewById(R.id.tvSendComment));
        AppRun.waitFor("the second comment", () -> scrollThrough(sections, "有讲解吗？").size() == 1);

        // Tapping a comment turns the box into a reply to that comment's author, shown through the
        // hint.
        AppRun.click(AppRun.textView(sections, "欢迎来看展"));
        assertEquals("@回复山水艺术馆", box.getHint().toString());
        box.setText("谢谢邀请");
        AppRun.click(detail.findViewById(R.id.tvSendComment));
        // A reply shows as the replier's name, a colon and the text.
        AppRun.waitFor("the reply", () -> scrollThrough(sections, "用户0004:谢谢邀请").size() == 1);
        // "^" also separates the replies the server sends: the row must still show, here and reopened.
        AppRun.click(AppRun.textView(sections, "欢迎来看展"));
        // The reply text contains "^".
        box.setText("好^看");
        AppRun.click(detail.findViewById(R.id.tvSendComment));
        // Only the part before "^" is required here; the row must show the reply at all.
        AppRun.waitFor("the reply with ^", () -> repliesOf(sections, "欢迎来看展").contains("用户0004:好"));
        // Opens the note again as a new screen, so the replies come from the server and not from
        // what the screen added itself.
        RecyclerView again = openNote(2, 0).findViewById(R.id.recyclerView);
        // Both replies show, in the order sent, at the start of the reply text.
        assertTrue(repliesOf(again, "欢迎来看展").startsWith("用户0004:谢谢邀请\n用户0004:好"));
        // The server lists comments newest first: the second new comment goes above the first even
        // though both have the same second.
        assertEquals("[有讲解吗？, 展览几点开门？, 欢迎来看展, 周末一起去]", comments(2).toString());
    }

    /** Comment rules: empty text is refused on the phone; a guest is sent to log in. */
    @Test
    public void emptyCommentAndGuestComment() throws IOException {
        // No login here, so the user is a guest.
        NoteDetailActivity detail = openNote(2, 0);
        // The box is empty, so the send is refused with a toast before anything is asked of the
        // server.
        AppRun.click(detail.findViewById(R.id.tvSendComment));
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.etComment)).setText("好看");
        AppRun.click(detail.findViewById(R.id.tvSendComment));
        // With text, a guest's send starts a screen for a result with request code 310 instead of
        // posting the comment.
        assertEquals(310, shadowOf(detail).getNextStartedActivityForResult().requestCode);
        // The server still has only the note's two comments.
        assertEquals(2, comments(2).size());
    }

    /** The praise row of a feed card praises the note; the count goes up. */
    @Test
    public void praiseANoteFromTheFeed() {
        run.loggedIn("13800000004");
        MainActivity main = openFinder();
        RecyclerView feed = main.findViewById(R.id.fragment_recommend_recyclerview);
        AppRun.waitFor("the notes", () -> AppRun.shows(feed, "周末看展"));
        View card = cardOf(AppRun.textView(feed, "周末看展"));
        TextView count = card.findViewById(R.id.tvPraiseCount);
        // The card starts with two praises.
        assertEquals("2", count.getText().toString());
        AppRun.click(card.findViewById(R.id.llFablousIconAndCountRoot));
        // The card is looked up again on each poll, since the list may bind a new view for it
        // after the praise; 2 must become 3.
        AppRun.waitFor("the new count", () -> "3".contentEquals(((TextView) cardOf(AppRun.textView(feed, "周末看展"))
                .findViewById(R.id.tvPraiseCount)).getText()));
        assertTrue(run.server.user("13800000004") != null);
    }

    /** The 展览 page: four sub-tabs, the nearest one sorted from the phone's location. */
    @Test
    public void exhibitionPageListsItsFourTabs() {
        // A fixed position for the phone; the 距离最近 tab sorts from it.
        Location hangzhou = new Location(LocationManager.GPS_PROVIDER);
        hangzhou.setLongitude(120.16);
        hangzhou.setLatitude(30.27);
        // Location permissions are granted to the application so the app may read the position.
        shadowOf((android.app.Application) run.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) run.app.getSystemService(Context.LOCATION_SERVICE));
        // The GPS provider is switched on and given the fixed position as its last known location.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, hangzhou);
        MainActivity main = openFinder();
        AppRun.click(AppRun.textView(main.findViewById(R.id.fragment_finder_commTabLayout), "展览"));
        RecyclerView list = main.findViewById(R.id.fragment_exhibition_recyclerview);
        // The first sub-tab, 近期热门, lists three exhibitions.
        AppRun.waitFor("近期热门", () -> list.getAdapter().getItemCount() == 3);
        // The expected order is the order of the arguments, not the on-screen order.
        assertEquals("[北国风光, 山水新境, 江南烟雨]", scrollThrough(list, "北国风光", "山水新境", "江南烟雨").toString());
        // Each row: the tab's text, a title that tab must show and its number of items.
        String[][] tabs = {{"即将开始", "北国风光", "1"}, {"即将结束", "江南烟雨", "1"}, {"距离最近", "江南烟雨", "2"}};
        for (String[] tab : tabs) {
            AppRun.click(AppRun.textView(main.findViewById(R.id.fragment_exhibition_commTabLayout), tab[0]));
            // Count and title are checked together, so the wait cannot pass on the previous tab's
            // list; 距离最近 must show 江南烟雨 among two items.
            AppRun.waitFor(tab[0], () -> list.getAdapter().getItemCount() == Integer.parseInt(tab[2]) && AppRun.shows(list, tab[1]));
        }
    }

    /** With more than ten comments the tenth row offers all of them, on their own screen. */
    @Test
    public void allCommentsOfANote() {
        // Note 3 is awaited until its comment 太美了 is shown.
        NoteDetailActivity detail = openNote(3, 0, "太美了");
        RecyclerView sections = detail.findViewById(R.id.recyclerView);
        // The find-more button sits in the last section, so the list is scrolled there and given
        // time to lay out.
        sections.scrollToPosition(sections.getAdapter().getItemCount() - 1);
        AppRun.idleFor(100);
        // shown() returns only a visible btn_findMore, so the tap fails if the row offers none.
        AppRun.click(shown(sections, R.id.btn_findMore));
        NoteCommentMoreActivity more = AppRun.follow(detail, NoteCommentMoreActivity.class);
        RecyclerView all = more.findViewById(R.id.recyclerView);
        AppRun.waitFor("the comments", () -> AppRun.shows(all, "太美了"));
        // The own screen lists all eleven comments.
        assertEquals(11, all.getAdapter().getItemCount());
        // A comment is reached by scrolling on the comments screen.
        assertEquals(1, scrollThrough(all, "笔墨很有层次").size());
    }

    /** The praise icon of a comment praises it. */
    @Test
    public void praiseAComment() throws IOException {
        // The welcome flow runs too, so the user's preferences are saved as at app start.
        loggedInWithProfile("13800000001");
        NoteDetailActivity detail = openNote(2, 0, "欢迎来看展");
        // The whole row of the comment, so its own praise views are found.
        View row = cardOf(AppRun.textView(detail.findViewById(R.id.recyclerView), "欢迎来看展"));
        AppRun.click(row.findViewById(R.id.ivPraise));
        // The comment's count goes from nothing to 1.
        AppRun.waitFor("the praise", () -> "1".contentEquals(((TextView) row.findViewById(R.id.tvPraiseCount)).getText()));
        // The praise icon is disabled once the comment is praised.
        assertFalse(row.findViewById(R.id.ivPraise).isEnabled());
        // Reads the server's first listed comment of note 2 and checks it now holds one praise.
        JsonObject comment = post("discover_note_content", "noteid", "2").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(1, comment.get("comment_praise").getAsInt());
    }

    /** Who praised a note, latest first, as the count cell after nine praisers' heads opens it. */
    @Test
    public void whoPraisedANote() throws IOException {
        // Eight other users praise note 2 straight on the server, each with a token from
        // server.login, before the viewer opens it.
        for (String user : new String[] {"02", "04", "14", "21", "22", "23", "24", "25"}) {
            post("discover_note_praise", "token", run.server.login("138000000" + user), "noteid", "2");
        }
        run.loggedIn("13800000001");
        NoteDetailActivity detail = openNote(2, 0);
        RecyclerView sections = detail.findViewById(R.id.recyclerView);
        // Scrolls section by section until the strip of praisers' heads is shown; the loop ends as
        // soon as it is found.
        View strip = null;
        for (int i = 0; strip == null && i < sections.getAdapter().getItemCount(); i++) {
            sections.scrollToPosition(i);
            AppRun.idleFor(20);
            strip = shown(sections, R.id.great_recycler_view);
        }
        // The count cell after the heads shows the total praise count as a StrokeColorText.
        StrokeColorText count = (StrokeColorText) shown(strip, R.id.number_tv);
        assertEquals("10", count.getText());
        View cell = (View) count.getParent();
        // The count cell must end inside the strip and not be pushed past its right edge by the
        // heads.
        assertTrue(cell.getRight() <= strip.getWidth());
        // Tapping the count opens the full list of praisers.
        AppRun.click(count);
        MoreGoodsPraiseActivity praisers = AppRun.follow(detail, MoreGoodsPraiseActivity.class);
        RecyclerView list = praisers.findViewById(R.id.recycler_view);
        AppRun.waitFor("the praisers", () -> AppRun.shows(list, "云间画廊"));
        // 云间画廊 must be the first row, as the list runs latest first.
        assertNotNull(AppRun.textView(list.getChildAt(0), "云间画廊"));
    }

    /** Sharing a note with a red packet: the link, the dialog with the reward, and the packet claimed after WeChat's answer. */
    @Test
    public void shareANoteAndClaimItsRedPacket() {
        loggedInWithProfile("13800000001");
        MainActivity main = openFinder();
        // The note screen opens over the finder started just above.
        NoteDetailActivity detail = openNote(2, 0, "欢迎来看展");
        AppRun.click(detail.findViewById(R.id.toolbar_ivShare));
        // The share button opens a ShareDialog; the wait ends once Robolectric records it as the
        // latest dialog.
        AppRun.waitFor("the share dialog", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        // The shared link begins with the note's share path on the CDN.
        assertTrue(dialog.shareUrl.startsWith(run.server.cdnUrl() + "share/note/2"));
        // The dialog's title shows the reward of 5.
        assertEquals("(此条笔记分享出去会奖励5", ((TextView) dialog.findViewById(R.id.tvTopTitle)).getText().toString());
        AppRun.click(dialog.findViewById(R.id.llWechatFriendShareRoot));

        // WeChat is not installed here; its answer to a share comes back to WXEntryActivity.
        WXEntryActivity wechat = start(WXEntryActivity.class, null);
        SendMessageToWX.Resp answer = new SendMessageToWX.Resp();
        // An ERR_OK answer, as WeChat gives for a completed share.
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        wechat.onResp(answer);
        // The packet is claimed only after the answer; the toast reports the 5 won.
        AppRun.waitFor("the red packet", () -> "分享成功，获得红包5元".equals(ShadowToast.getTextOfLatestToast()));
        // The server balance after the claim is checked to within 0.001.
        assertEquals(525.0, run.server.user("13800000001").get("balance").getAsDouble(), 0.001);
        assertNotNull(main);
    }

    /** 举报 in the share dialog reports the note. */
    @Test
    public void reportANote() {
        loggedInWithProfile("13800000004");
        NoteDetailActivity detail = openNote(2, 0, "欢迎来看展");
        AppRun.click(detail.findViewById(R.id.toolbar_ivShare));
        AppRun.waitFor("the share dialog", () -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // The report entry is in the same dialog as the share targets.
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.llReportRoot));
        AppRun.waitFor("the report", () -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A short note with a picked image: compressed, uploaded to the object store, published, then note management. */
    @Test
    public void publishAShortNote() throws IOException {
        // The token is kept to read the user's notes from the server afterwards.
        String token = loggedInWithProfile("13800000001");
        ReleaseNoteActivity release = start(ReleaseNoteActivity.class, null);
        ((EditText) release.findViewById(R.id.etNoteTitle)).setText("雨后");
        ((EditText) release.findViewById(R.id.etNoteContent)).setText("窗外的湖");
        // The image tile starts a picker with request code 9004; pickImage answers it with a JPEG.
        pickImage(release, release.findViewById(R.id.ivNoteImageAdd), 9004);
        AppRun.click(release.findViewById(R.id.toolbar_rightTitle));
        // The screen finishes once the note is published, and then leads to note management.
        AppRun.waitFor("the note published", release::isFinishing);
        AppRun.follow(release, NoteManageActivity.class);

        // The newest note is the first in the user's list.
        JsonObject note = post("user_note_opera", "token", token).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("雨后", note.get("note_title").getAsString());
        String image = note.get("images").getAsString();
        // The image URL lies under the user's folder on the CDN and ends with the note's image
        // name.
        assertTrue(image, image.startsWith(run.server.cdnUrl() + "13800000001/note/") && image.endsWith("_note1.jpg"));
        // The stored image is fetched from the CDN; it must answer 200 with a JPEG type.
        HttpURLConnection stored = (HttpURLConnection) new URL(image).openConnection();
        assertEquals(200, stored.getResponseCode());
        assertEquals("image/jpeg", stored.getContentType());
    }

    /** Short note rules: title, content and an image are asked for in turn; nothing is sent before. */
    @Test
    public void shortNoteNeedsTitleContentAndImage() throws IOException {
        String token = loggedInWithProfile("13800000001");
        ReleaseNoteActivity release = start(ReleaseNoteActivity.class, null);
        View publish = release.findViewById(R.id.toolbar_rightTitle);
        // Each missing field is reported by its own toast, one per tap, in the order title,
        // content, image.
        AppRun.click(publish);
        assertEquals("请输入笔记标题", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.etNoteTitle)).setText("雨后");
        AppRun.click(publish);
        assertEquals("请输入笔记内容", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.etNoteContent)).setText("窗外的湖");
        AppRun.click(publish);
        assertEquals("请添加笔记图片", ShadowToast.getTextOfLatestToast());
        // Nothing was published: the user still has the two notes they started with.
        assertEquals(2, post("user_note_opera", "token", token).getAsJsonArray("data").size());
    }

    /** A long note is for members only: others are sent to buy a membership, members reach the editor. */
    @Test
    public void longNoteIsForMembersOnly() {
        loggedInWithProfile("13800000001");
        ReleaseNoteActivity release = start(ReleaseNoteActivity.class, null);
        // 13800000001 is not a member, so the long note leads to buying a membership.
        AppRun.click(release.findViewById(R.id.activity_release_note_llLong));
        AppRun.follow(release, BuyingMembersActivity.class);

        // A second login in the same test; 13800000002 reaches the long note editor.
        loggedInWithProfile("13800000002");
        release = start(ReleaseNoteActivity.class, null);
        AppRun.click(release.findViewById(R.id.activity_release_note_llLong));
        ReleaseLongNoteActivity editor = AppRun.follow(release, ReleaseLongNoteActivity.class);
        AppRun.click(editor.findViewById(R.id.toolbar_rightTitle));
        // The editor has its own title check.
        assertEquals("请输入笔记标题", ShadowToast.getTextOfLatestToast());
    }

    /** Note management lists the user's notes; a row's delete asks, then deletes it on the server. */
    @Test
    public void manageNotesDeleteOne() throws IOException {
        String token = loggedInWithProfile("13800000001");
        NoteManageActivity manage = start(NoteManageActivity.class, null);
        RecyclerView list = manage.findViewById(R.id.recyclerView);
        // The user starts with two notes.
        AppRun.waitFor("my notes", () -> list.getAdapter().getItemCount() == 2);
        View row = cardOf(AppRun.textView(list, "调色小记"));
        // Each row has its own delete, which asks first.
        AppRun.click(row.findViewById(R.id.tvDelete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The question is looked for in the dialog's decor view, as the dialog is not in the
        // screen's tree.
        assertTrue(AppRun.shows(confirm.getWindow().getDecorView(), "确认删除该条笔记吗?"));
        // The confirm button of the RxDialogSureCancel sends the delete.
        AppRun.click(((RxDialogSureCancel) confirm).getSureView());
        AppRun.waitFor("the row gone", () -> list.getAdapter().getItemCount() == 1);
        JsonArray left = post("user_note_opera", "token", token).getAsJsonArray("data");
        assertEquals(1, left.size());
        // The note that was not deleted is the one left on the server.
        assertEquals("画西湖的一个早晨", left.get(0).getAsJsonObject().get("note_title").getAsString());
    }

    /** Batch delete: none checked is refused; the checked notes go in one request. */
    @Test
    public void manageNotesBatchDelete() throws IOException {
        String token = loggedInWithProfile("13800000001");
        NoteManageActivity manage = start(NoteManageActivity.class, null);
        RecyclerView list = manage.findViewById(R.id.recyclerView);
        AppRun.waitFor("my notes", () -> list.getAdapter().getItemCount() == 2);
        // The toolbar's right title is tapped first, before the delete bar is used.
        AppRun.click(manage.findViewById(R.id.toolbar_rightTitle));
        AppRun.click(manage.findViewById(R.id.llDeleteRoot));
        // With no note checked, the delete is refused by a toast and no dialog is asked for.
        assertEquals("当前无选中的笔记", ShadowToast.getTextOfLatestToast());
        // Both notes are checked; check() asserts each box ends checked.
        check(cardOf(AppRun.textView(list, "调色小记")).findViewById(R.id.checkbox));
        check(cardOf(AppRun.textView(list, "画西湖的一个早晨")).findViewById(R.id.checkbox));
        AppRun.click(manage.findViewById(R.id.llDeleteRoot));
        // One confirmation sends both checked notes.
        AppRun.click(((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getSureView());
        AppRun.waitFor("the rows gone", () -> list.getAdapter().getItemCount() == 0);
        // An empty list still answers code 8, the code comments() takes for a readable reply.
        assertEquals(8, post("user_note_opera", "token", token).get("code").getAsInt());
        assertEquals(0, post("user_note_opera", "token", token).getAsJsonArray("data").size());
    }

    /** The 笔记 tab of the mine page: my notes, and for a gallery (user type 2) its exhibitions. */
    @Test
    public void profileGridOfNotesAndExhibitions() {
        // 13800000003 is a gallery, user type 2, so its grid also has exhibitions.
        loggedInWithProfile("13800000003");
        MainActivity main = start(MainActivity.class, null);
        AppRun.click(main.findViewById(R.id.mine_layout));
        // The mine page loads its tabs, so the wait runs until 笔记 exists.
        AppRun.waitFor("the profile", () -> AppRun.textView(main.findViewById(R.id.fragment_mine_commTabLayout), "笔记") != null);
        AppRun.click(AppRun.textView(main.findViewById(R.id.fragment_mine_commTabLayout), "笔记"));
        View page = main.findViewById(R.id.child_view_pager);
        AppRun.waitFor("my notes", () -> AppRun.shows(page, "馆藏国画赏析"));
        // tvType02 switches the grid from notes to exhibitions.
        AppRun.click(main.findViewById(R.id.tvType02));
        AppRun.waitFor("my exhibitions", () -> AppRun.shows(page, "北国风光") && AppRun.shows(page, "江南烟雨"));
    }

    /**
     * A member's long note: title, cover and text with an image, both uploaded, the HTML sent
     * with the image's URL; the note opens with the text after the image. The picked images are
     * decoded as on a phone (native graphics).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void publishALongNote() throws IOException {
        String token = loggedInWithProfile("13800000002");
        ReleaseNoteActivity release = start(ReleaseNoteActivity.class, null);
        AppRun.click(release.findViewById(R.id.activity_release_note_llLong));
        // The member's tap on the long note goes straight to the editor.
        ReleaseLongNoteActivity editor = AppRun.follow(release, ReleaseLongNoteActivity.class);
        ((EditText) editor.findViewById(R.id.etNoteTitle)).setText("湖边写生");
        // The cover picker answers request code 3001.
        pickImage(editor, editor.findViewById(R.id.ivCover), 3001);
        RichEditor body = editor.findViewById(R.id.activity_release_long_note_richeditor);
        // Text first, with the caret moved to its end so the picked image is inserted after it.
        body.setText("清晨的湖面");
        body.setSelection(body.length());
        // The body image picker answers request code 3002.
        pickImage(editor, editor.findViewById(R.id.activity_release_long_note_ivPhoto), 3002);
        // The text after the image is appended to the editor's own text.
        body.getText().append("湖上有雾");
        AppRun.click(editor.findViewById(R.id.toolbar_rightTitle));
        AppRun.waitFor("the note published", editor::isFinishing);
        AppRun.follow(editor, NoteManageActivity.class);

        JsonObject note = post("user_note_opera", "token", token).getAsJsonArray("data").get(0).getAsJsonObject();
        // A long note is stored with type 1.
        assertEquals(1, note.get("type").getAsInt());
        assertEquals("湖边写生", note.get("note_title").getAsString());
        String html = note.get("images").getAsString();
        // Captures the src of the first img tag in the stored HTML.
        Matcher image = Pattern.compile("<img src=\"([^\"]+)\"").matcher(html);
        // find() is the last test in the condition, so the assert fails before group(1) is read
        // without a match.
        assertTrue(html, html.startsWith("清晨的湖面<br><img") && html.endsWith("<br>湖上有雾") && image.find());
        assertTrue(html, image.group(1).startsWith(run.server.cdnUrl() + "13800000002/note/") && image.group(1).endsWith("_long0.jpg"));
        // Both the body image and the cover must be stored on the CDN as JPEGs.
        for (String url : new String[]{image.group(1), note.get("notes_cover").getAsString()}) {
            HttpURLConnection stored = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(url, 200, stored.getResponseCode());
            assertEquals("image/jpeg", stored.getContentType());
        }
        // The published note is opened by its id, as type 1.
        NoteDetailActivity detail = start(NoteDetailActivity.class, new Intent(run.app, NoteDetailActivity.class)
                .putExtra("NOTE_ID", note.get("note_id").getAsInt()).putExtra("NOTE_TYPE", 1));
        // The HTML view is absent until the note has loaded, so it is checked for null before its
        // text.
        AppRun.waitFor("the long note's text", () -> detail.findViewById(R.id.htmlTextView) != null
                && ((TextView) detail.findViewById(R.id.htmlTextView)).getText().toString().endsWith("湖上有雾"));
    }

    // ---- helpers

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume; the controller is recorded so
        // stopServer destroys it.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private MainActivity openFinder() {
        MainActivity main = start(MainActivity.class, null);
        // Switches MainActivity to the finder tab.
        AppRun.click(main.findViewById(R.id.find_layout));
        return main;
    }

    /** Logs in as the app's start does with a stored token: the user's preferences saved. Returns the token. */
    private String loggedInWithProfile(String phone) {
        // Saves the token through AppRun first, so WelcomeActivity finds it at start.
        String token = run.loggedIn(phone);
        WelcomeActivity welcome = start(WelcomeActivity.class, null);
        // WelcomeActivity finishes once it has handled the stored token.
        AppRun.waitFor("user_auto_login", welcome::isFinishing);
        return token;
    }

    /** Taps the image tile, and answers the picker the tap opened with a new JPEG file. */
    private static void pickImage(Activity screen, View tile, int requestCode) throws IOException {
        AppRun.click(tile);
        // The tap may start other screens for a result; those are skipped until the one with the
        // requested code.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        while (picker.requestCode != requestCode) {
            picker = shadowOf(screen).getNextStartedActivityForResult();
        }
        // A 400 by 300 all-blue picture, written as a JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // Every pick writes the same cache file, so a later pick replaces the earlier one's file.
        File file = new File(screen.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the picker's own intent with RESULT_OK and the file's URI, as a picker app
        // would.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Idles so the screen can handle the picked image.
        AppRun.idleFor(100);
    }

    private NoteDetailActivity openNote(int noteId, int type) {
        // Uses the note's comment 欢迎来看展 as the sign that it has loaded.
        return openNote(noteId, type, "欢迎来看展");
    }

    private NoteDetailActivity openNote(int noteId, int type, String comment) {
        Intent intent = new Intent(run.app, NoteDetailActivity.class);
        intent.putExtra("NOTE_ID", noteId);
        intent.putExtra("NOTE_TYPE", type);
        NoteDetailActivity detail = start(NoteDetailActivity.class, intent);
        RecyclerView sections = detail.findViewById(R.id.recyclerView);
        // The note has loaded when rows exist and scrolling reaches the given comment.
        AppRun.waitFor("the note", () -> sections.getChildCount() > 0 && scrollThrough(sections, comment).size() == 1);
        return detail;
    }

    /** The note's comments on the server (texts, newest first), as discover_note_content lists them. */
    private List<String> comments(int noteId) throws IOException {
        List<String> texts = new ArrayList<>();
        // Asks for up to 100 comments, so the whole list comes back for these notes.
        JsonObject reply = post("discover_note_content", "noteid", String.valueOf(noteId), "length", "100");
        // Only a reply with code 8 is read; any other code gives an empty list.
        if (reply.get("code").getAsInt() == 8) {
            for (JsonElement comment : reply.getAsJsonArray("data")) {
                texts.add(comment.getAsJsonObject().get("comment_desc").getAsString());
            }
        }
        return texts;
    }

    /** Asks the server as the app does: a form POST to the endpoint, the reply parsed. */
    private JsonObject post(String tag, String... fields) throws IOException {
        StringBuilder form = new StringBuilder();
        // Fields come as name, value pairs: ("noteid", "2", "length", "100") becomes
        // noteid=2&length=100.
        for (int i = 0; i < fields.length; i += 2) {
            // Values are URL-encoded as UTF-8; names go in as they are.
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        // The endpoint is the tag appended to the server's base URL.
        HttpURLConnection connection = (HttpURLConnection) new URL(run.server.baseUrl() + tag).openConnection();
        // Sending a body makes HttpURLConnection use POST.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The reply is read as UTF-8 and parsed as one JSON object.
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    /** Scrolls the list from the top to the bottom and returns the texts of these that were shown, in order. */
    private static List<String> scrollThrough(RecyclerView list, String... texts) {
        List<String> seen = new ArrayList<>();
        // The item count is read once, before scrolling starts.
        int count = list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            // Each position is scrolled to and given 20 ms, so its row is bound before it is
            // searched.
            list.scrollToPosition(i);
            AppRun.idleFor(20);
            for (String text : texts) {
                // A text is recorded once, the first time any shown row shows it.
                if (!seen.contains(text) && AppRun.shows(list, text)) {
                    seen.add(text);
                }
            }
        }
        // Results follow the argument order: asked ("b", "a") with "a" seen first, the result is
        // [b, a].
        List<String> ordered = new ArrayList<>();
        for (String text : texts) {
            if (seen.contains(text)) {
                ordered.add(text);
            }
        }
        return ordered;
    }

    /** The replies shown under the note comment with this text. */
    private static String repliesOf(RecyclerView list, String comment) {
        // Scrolls one position at a time and searches every shown row for the comment.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppRun.idleFor(20);
            for (int j = 0; j < list.getChildCount(); j++) {
                View row = list.getChildAt(j);
                if (AppRun.shows(row, comment)) {
                    // The first row showing the comment gives its tvOthersComment text, which
                    // lists its replies line by line.
                    return ((TextView) row.findViewById(R.id.tvOthersComment)).getText().toString();
                }
            }
        }
        // An empty string when no row shows the comment.
        return "";
    }

    /** Taps a check box (it toggles itself; its row listens to the change). */
    private static void check(View box) {
        // A real click, so the box toggles and its row's listener runs.
        box.performClick();
        AppRun.idleFor(20);
        assertTrue(((CheckBox) box).isChecked());
    }

    /** The first shown view with this id in the tree, or null. */
    private static View shown(View view, int id) {
        // A hidden or gone view hides its whole subtree, so nothing under it is returned.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Depth-first: a view is tested before its children, children in order.
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The item view of the list that holds this view. */
    private static View cardOf(View view) {
        // Climbs parents until the one whose parent is the RecyclerView; the view must lie inside
        // a list item.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Counts visible ivImage views, skipping hidden subtrees; the children of an ivImage are not
     * counted.
     */
    private static int images(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        if (view.getId() == R.id.ivImage) {
            return 1;
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += images(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

}
