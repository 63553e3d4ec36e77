/*
 * Drives the app's screens under Robolectric against a server that AppRun starts fresh for every
 * test, then checks each result twice: on the screen, and by posting to the server's endpoints or
 * reading its records directly. Each test builds an activity, fills its fields, clicks through
 * AppRun and waits on a condition rather than a fixed delay where it can. A screen opened for
 * result is built by hand from the intent its caller started, and its result is handed back with
 * receiveResult, so the caller sees the same request it made. The helpers at the end log in with a
 * stored profile, answer image pickers with a new JPEG, confirm picker dialogs, read texts and
 * list titles, and send form POSTs the way the app does. The only state the tests share is the run
 * field, which is replaced before each test and stopped after it.
 */
package com.quaritix.quaritix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quaritix.quaritix.AppRun;
import com.quaritix.quaritix.MainActivity;
import com.quaritix.quaritix.R;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.quaritix.quaritix.activity.ExhibitionDetailActivity;
import com.quaritix.quaritix.activity.ExhibitionManageActivity;
import com.quaritix.quaritix.activity.ReleaseExhabitionActivity;
import com.quaritix.quaritix.activity.GoodsDetailActivity;
import com.quaritix.quaritix.activity.RecommendActivity;
import com.quaritix.quaritix.activity.RecommendCodeActivity;
import com.quaritix.quaritix.activity.ScanCodeActivity;
import com.quaritix.quaritix.activity.AddLabelActivity;
import com.quaritix.quaritix.activity.BuyingMembersActivity;
import com.quaritix.quaritix.activity.ReleaseNoteActivity;
import com.quaritix.quaritix.activity.ReleaseWorksActivity;
import com.quaritix.quaritix.activity.ReleaseWorksSuccessActivity;
import com.quaritix.quaritix.activity.SearchActivity;
import com.quaritix.quaritix.activity.SearchGoodsLinkActivity;
import com.quaritix.quaritix.activity.SearchTopicActivity;
import com.quaritix.quaritix.activity.ReleaseTopicActivity;
import com.quaritix.quaritix.activity.TopicDetailActivity;
import com.quaritix.quaritix.activity.WelcomeActivity;
import com.quaritix.quaritix.utils.DateFormatter;
import com.quaritix.quaritix.utils.OrderState;
import com.quaritix.quaritix.view.StrokeColorText;
import com.vondear.rxtools.RxSPTool;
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
import java.util.Collections;
import java.util.List;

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
 * Topics, exhibitions, goods links and recommending, works for sale, and search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class TopicSearchJobsTest {

    /**
     * Holds the harness for the current test. Tests query its server, and stopServer shuts that
     * same server down; startServer replaces it, so no server data carries over from one test to
     * the next.
     */
    private AppRun run;

    @Before
    public void startServer() throws Exception {
        // A new AppRun for every test means every test starts from the same seeded data. Counts
        // such as the three seeded topics or three exhibitions assume that nothing an earlier test
        // published is still present.
        run = new AppRun();
    }

    @After
    public void stopServer() {
        // JUnit runs this even when the test fails, so the server started in startServer never
        // outlives its test.
        run.server.stop();
    }

    /** 发布话题 from the mine tab's menu: title, intro and a cover, uploaded, then the topic is on the server. */
    @Test
    public void publishATopicFromTheMineTab() throws IOException {
        // Stores the user's profile through the welcome flow before the main screen is built, so
        // the mine tab opens as a logged-in user with preferences in place.
        loggedInWithProfile("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.click(main.findViewById(R.id.mine_layout));
        // The floating action menu becomes visible once the mine tab is showing, so its visibility
        // tells the test when the next clicks can land.
        AppRun.waitFor("the profile", () -> main.findViewById(R.id.activity_main_FAM).getVisibility() == View.VISIBLE);
        AppRun.click(((ViewGroup) main.findViewById(R.id.fragment_mine_commTabLayout)).getChildAt(0));
        AppRun.click(main.findViewById(R.id.fab2));
        // follow picks up the activity the main screen started and builds it, so the screen under
        // test is the one the menu really opened.
        ReleaseTopicActivity release = AppRun.follow(main, ReleaseTopicActivity.class);
        ((EditText) release.findViewById(R.id.etTitle)).setText("水彩入门");
        ((EditText) release.findViewById(R.id.etContent)).setText("第一次画水彩");
        // The intro is six characters long, so the counter reads 6/50. With the 18 UTF-8 bytes of
        // that text it would not, which shows the counter counts characters against a limit of 50.
        assertEquals("6/50", ((TextView) release.findViewById(R.id.tvContentNumber)).getText().toString());
        // pickImage ignores any other screens the tap started, answers only the request with this
        // code, and returns once the screen has had time to take the file.
        pickImage(release, release.findViewById(R.id.activity_release_topic_iv), 188);
        AppRun.click(release.findViewById(R.id.toolbar_rightTitle));
        // Waiting until the screen finishes gives the upload and the publish request time to
        // complete before the toast and the server are checked.
        AppRun.waitFor("the topic published", release::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // topicTitled searches the server's whole topic list and throws an AssertionError if no
        // topic has this title, so a failed publish fails here and not on a null.
        JsonObject topic = topicTitled("水彩入门");
        String cover = topic.get("cover").getAsString();
        // The cover must sit under the publishing user's phone-number folder in note/ on the CDN
        // and end in topic_cover.jpg. The URL is passed as the failure message so a mismatch shows
        // the actual value.
        assertTrue(cover, cover.startsWith(run.server.cdnUrl() + "13800000001/note/") && cover.endsWith("topic_cover.jpg"));
        // Fetching the URL proves the file was uploaded, not just that a URL was stored.
        assertEquals(200, ((HttpURLConnection) new URL(cover).openConnection()).getResponseCode());
        // The topic list has no intro or initiator, so those fields are read from the topic's
        // detail by its id.
        JsonObject detail = post("discover_topic_detail_one", "topicid", topic.get("topic_id").getAsString()).getAsJsonObject("data");
        assertEquals("第一次画水彩", detail.get("topic_content").getAsString());
        assertEquals("林小画", detail.get("cnicakname").getAsString());
    }

    /** Topic rules: title, intro and cover are asked for in turn; nothing is sent before. */
    @Test
    public void topicNeedsTitleIntroAndCover() throws IOException {
        loggedInWithProfile("13800000001");
        ReleaseTopicActivity release = Robolectric.buildActivity(ReleaseTopicActivity.class).setup().get();
        View publish = release.findViewById(R.id.toolbar_rightTitle);
        // Each click stops at the first missing field and shows only that field's toast, so this
        // sequence of toasts shows the order of the checks.
        AppRun.click(publish);
        assertEquals("请添加话题", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.etTitle)).setText("水彩入门");
        AppRun.click(publish);
        assertEquals("请添加话题简介", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.etContent)).setText("第一次画水彩");
        AppRun.click(publish);
        assertEquals("请添加话题封面", ShadowToast.getTextOfLatestToast());
        // Three is the number of seeded topics, so none of the refused clicks created a topic.
        assertEquals(3, post("discover_topic").getAsJsonArray("data").size());
    }

    /** A topic: its head (title, counts, initiator, intro) and its notes, latest and hottest. */
    @Test
    public void viewATopicLatestAndHottest() throws IOException {
        // Two others praise the older note, so it is the hottest.
        for (String phone : new String[]{"13800000002", "13800000003"}) {
            // Each praise is posted with a fresh login token for that user, so the older note ends
            // with two praises from two different users.
            post("discover_note_praise", "token", run.server.login(phone), "noteid", "4");
        }
        // Topic 1's initiator and the topic itself are both followed by this user, which is why
        // both buttons read 已关注.
        run.loggedIn("13800000002");
        TopicDetailActivity topic = openTopic(1);
        assertEquals("#我的第一幅油画", text(topic, R.id.tvTopicTitle));
        // There are two spaces on each side of each count. The seeded topic has two notes and one
        // fan.
        assertEquals("笔记  2  粉丝  1", text(topic, R.id.tvUserContent));
        assertEquals("林小画(发起人)", text(topic, R.id.tvUserName));
        assertEquals("已关注", text(topic, R.id.tvUserAttention));
        assertEquals("已关注", text(topic, R.id.tvTopicAttention));
        assertEquals("简介:晒晒你画的第一幅油画", text(topic, R.id.tvTopicContent));
        // Page 0 is the latest tab. page waits until the fragment has a view before returning its
        // list.
        RecyclerView latest = page(topic, 0);
        AppRun.waitFor("the latest notes", () -> AppRun.shows(latest, "调色小记"));
        // titles reads only the rows laid out on screen, in order, so this compares the visible
        // order: newest note first.
        assertEquals("[画西湖的一个早晨, 调色小记]", titles(latest).toString());

        // Switches tabs the way a user would, by tapping the tab's text, rather than by moving the
        // pager directly.
        AppRun.click(AppRun.textView(topic.findViewById(R.id.fragment_mine_commTabLayout), "最热"));
        RecyclerView hottest = page(topic, 1);
        AppRun.waitFor("the hottest notes", () -> AppRun.shows(hottest, "调色小记"));
        // With its two praises, the older note now comes ahead of the newer one.
        assertEquals("[调色小记, 画西湖的一个早晨]", titles(hottest).toString());
        // cardOf climbs from the title up to its row, so the count read here belongs to that note
        // and not to another row.
        assertEquals("2", ((TextView) cardOf(AppRun.textView(hottest, "调色小记")).findViewById(R.id.tvFanlousCount)).getText().toString());
    }

    /** A topic nobody wrote in shows no notes and no error; an unknown topic shows the server's message. */
    @Test
    public void emptyAndUnknownTopic() throws IOException {
        // Creates the topic through the endpoint rather than the editor. Since three topics are
        // seeded, the new one is opened below as topic 4.
        post("discover_made_topic", "token", run.server.login("13800000003"), "topic_title", "空话题",
                "topic_content", "还没有笔记", "cover", "seed/topic1.jpg");
        TopicDetailActivity topic = openTopic(4);
        // There are no rows to wait for, so a fixed idle lets the topic's requests finish before
        // the counts are read.
        AppRun.idleFor(500);
        assertEquals("笔记  0  粉丝  0", text(topic, R.id.tvUserContent));
        // An empty topic still reports one item, because the adapter counts one row besides the
        // notes. Subtracting it leaves zero notes.
        assertEquals(0, page(topic, 0).getAdapter().getItemCount() - 1);

        // openTopic can't be used here because it waits for a title starting with #, which an
        // unknown topic never shows. The activity is built directly instead.
        Intent intent = new Intent(run.app, TopicDetailActivity.class).putExtra("TOPIC_ID", 99);
        Robolectric.buildActivity(TopicDetailActivity.class, intent).setup();
        // The toast appears only after the server replies, so the test polls for it instead of
        // reading it once.
        AppRun.waitFor("the message", () -> "该话题不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Follow a topic, then unfollow it; the button and the topic's followers follow. */
    @Test
    public void followAndUnfollowATopic() throws IOException {
        run.loggedIn("13800000004");
        TopicDetailActivity topic = openTopic(3);
        // Before the first follow, the button reads 关 注 with a space. After an unfollow it reads
        // +关注 instead, so the two states are checked by different texts.
        assertEquals("关 注", text(topic, R.id.tvTopicAttention));
        AppRun.click(topic.findViewById(R.id.tvTopicAttention));
        AppRun.waitFor("followed", () -> "已关注".equals(text(topic, R.id.tvTopicAttention)));
        // The fans count is read from the server, so the click is shown to have changed the stored
        // follow and not just the label.
        assertEquals("1", topicDetail(3).get("fans_count").getAsString());
        AppRun.click(topic.findViewById(R.id.tvTopicAttention));
        AppRun.waitFor("unfollowed", () -> "+关注".equals(text(topic, R.id.tvTopicAttention)));
        assertEquals("0", topicDetail(3).get("fans_count").getAsString());
    }

    /** A guest who taps follow or 参与话题 is sent to log in; nothing changes. */
    @Test
    public void guestMustLogInToFollowOrTakePart() throws IOException {
        // No one is logged in here, so both taps should start the login screen rather than act.
        TopicDetailActivity topic = openTopic(3);
        AppRun.click(topic.findViewById(R.id.tvTopicAttention));
        // Each tap starts an activity for result with request code 201.
        // getNextStartedActivityForResult removes the entry it returns, so the second check sees
        // the second tap's start and not the first again.
        assertEquals(201, shadowOf(topic).getNextStartedActivityForResult().requestCode);
        AppRun.click(topic.findViewById(R.id.cvTakeTopic));
        assertEquals(201, shadowOf(topic).getNextStartedActivityForResult().requestCode);
        // The fans count is still 0, so neither tap reached the server.
        assertEquals("0", topicDetail(3).get("fans_count").getAsString());
    }

    /** 参与话题 opens the note editor with the topic fixed; the published note is in the topic. */
    @Test
    public void takePartInATopic() throws IOException {
        loggedInWithProfile("13800000001");
        TopicDetailActivity topic = openTopic(3);
        AppRun.click(topic.findViewById(R.id.cvTakeTopic));
        ReleaseNoteActivity release = AppRun.follow(topic, ReleaseNoteActivity.class);
        // The editor opens with topic 3's label already in place, so the note needs no topic
        // picking.
        assertEquals("看展日记", text(release, R.id.mTvLabel));
        ((EditText) release.findViewById(R.id.etNoteTitle)).setText("美术馆一日");
        ((EditText) release.findViewById(R.id.etNoteContent)).setText("看了三个展");
        pickImage(release, release.findViewById(R.id.ivNoteImageAdd), 9004);
        AppRun.click(release.findViewById(R.id.toolbar_rightTitle));
        AppRun.waitFor("the note published", release::isFinishing);
        // The first entry of this note list is the note just published.
        JsonArray notes = post("discover_topic_detail_two", "topicid", "3", "type", "1").getAsJsonArray("data");
        assertEquals("美术馆一日", notes.get(0).getAsJsonObject().get("note_title").getAsString());
        // The topic's note count rises from one to two, which counts the new note in this topic.
        assertEquals("2", topicDetail(3).get("notes_count").getAsString());
    }

    /**
     * 发布展讯. The AMap geocoding service can't be reached here: its own answer leaves the form
     * as it is; with the answer the service gives (code 1000 and a point) the images are uploaded,
     * the exhibition is published with that point, and the management screen follows.
     */
    @Test
    public void publishAnExhibitionOnceItsAddressIsGeocoded() throws IOException {
        loggedInWithProfile("13800000003");
        ReleaseExhabitionActivity release = Robolectric.buildActivity(ReleaseExhabitionActivity.class).setup().get();
        ((EditText) release.findViewById(R.id.etTitle)).setText("春日花鸟");
        ((EditText) release.findViewById(R.id.etContent)).setText("花鸟画小品展");
        // The cover and the content image are answered under different request codes, one for each
        // tile.
        pickImage(release, release.findViewById(R.id.ivCover), 1002);
        pickImage(release, release.findViewById(R.id.ivExhibitionImageAdd), 1003);
        AppRun.click(release.findViewById(R.id.llStartTimeRoot));
        confirmPicker();
        // Both pickers open on the current time. Moving the clock a minute after confirming the
        // start lets the end picker open on a later minute, so the end comes after the start.
        AppRun.idleFor(60000);
        AppRun.click(release.findViewById(R.id.llEndTimeRoot));
        confirmPicker();
        ((EditText) release.findViewById(R.id.etPhone)).setText("021-60000009");
        AppRun.click(release.findViewById(R.id.llDetailAddressRoot));
        confirmPicker();
        // The region the picker confirmed is kept, because it is both the geocoding query and the
        // start of the stored address.
        String region = text(release, R.id.tvAddress);
        ((EditText) release.findViewById(R.id.etDetailAddress)).setText("花园路9号");
        ((EditText) release.findViewById(R.id.etPrice)).setText("50");
        AppRun.click(release.findViewById(R.id.toolbar_rightTitle));
        // No geocoding answer ever arrives here, so after the idle the screen must still be open
        // and the user must still have only their three exhibitions.
        AppRun.idleFor(3000);
        assertFalse(release.isFinishing());
        assertEquals(3, post("discover_user_art", "token", run.server.login("13800000003")).getAsJsonArray("data").size());

        GeocodeAddress place = new GeocodeAddress();
        place.setLatLonPoint(new LatLonPoint(31.23, 121.47));
        // Calls the geocoder callback by hand with result code 1000 and a single point. This is
        // the answer that lets publishing go on: the images upload and the exhibition is posted.
        release.onGeocodeSearched(new GeocodeResult(new GeocodeQuery(region, ""), Collections.singletonList(place)), 1000);
        AppRun.waitFor("the exhibition published", release::isFinishing);
        AppRun.follow(release, ExhibitionManageActivity.class);
        // The first exhibition in the user's list is the newest, which is the one just published.
        JsonObject newest = post("discover_user_art", "token", run.server.login("13800000003")).getAsJsonArray("data").get(0).getAsJsonObject();
        // Reads the exhibition row directly, because its address, coordinates and image fields are
        // checked as stored.
        JsonObject show = run.server.record("exhibitions", "art_exhibition_id", newest.get("art_exhibition_id").getAsInt());
        assertEquals("春日花鸟", show.get("title").getAsString());
        // The stored address is the picked region followed directly by the detail address, with
        // nothing between them.
        assertEquals(region + "花园路9号", show.get("address").getAsString());
        // The point was built from (31.23, 121.47), so 121.47 must be stored as the longitude,
        // within 0.0001.
        assertEquals(121.47, show.get("longitude").getAsDouble(), 0.0001);
        // With a ticket price of 50 entered, the stored is_free value is 1.
        assertEquals(1, show.get("is_free").getAsInt());
        assertTrue(show.get("content_imgs").getAsString().endsWith("_exhibition1.jpg"));
        // Both stored URLs are fetched, so both uploads are shown to have reached the CDN.
        for (String image : new String[]{show.get("cover").getAsString(), show.get("content_imgs").getAsString()}) {
            assertEquals(200, ((HttpURLConnection) new URL(image).openConnection()).getResponseCode());
        }
    }

    /** Exhibition rules: each field is asked for in turn, and the end may not be before the start. */
    @Test
    public void exhibitionFieldsAreAskedForInTurn() throws IOException {
        loggedInWithProfile("13800000003");
        ReleaseExhabitionActivity release = Robolectric.buildActivity(ReleaseExhabitionActivity.class).setup().get();
        View publish = release.findViewById(R.id.toolbar_rightTitle);
        AppRun.click(publish);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.etTitle)).setText("春日花鸟");
        AppRun.click(publish);
        assertEquals("请输入展讯内容", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.etContent)).setText("花鸟画小品展");
        AppRun.click(publish);
        assertEquals("请选择一张封面图片", ShadowToast.getTextOfLatestToast());
        pickImage(release, release.findViewById(R.id.ivCover), 1002);
        AppRun.click(publish);
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
        // The end time is set first, at the time the picker opens on.
        AppRun.click(release.findViewById(R.id.llEndTimeRoot));
        confirmPicker();
        AppRun.click(release.findViewById(R.id.llStartTimeRoot));
        // nextYear moves the start a year ahead before it is confirmed, so the start now lies
        // after the end and the time check refuses it.
        nextYear();
        confirmPicker();
        AppRun.click(publish);
        assertEquals("结束时间需大于开始时间", ShadowToast.getTextOfLatestToast());
        // Moving the end a year ahead as well gets past the time check, and the next refusal is
        // the phone.
        AppRun.click(release.findViewById(R.id.llEndTimeRoot));
        nextYear();
        confirmPicker();
        AppRun.click(publish);
        assertEquals("请输入咨询电话", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.etPhone)).setText("021-60000009");
        AppRun.click(publish);
        assertEquals("请选择展览地址", ShadowToast.getTextOfLatestToast());
        AppRun.click(release.findViewById(R.id.llDetailAddressRoot));
        confirmPicker();
        AppRun.click(publish);
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.etDetailAddress)).setText("花园路9号");
        AppRun.click(publish);
        assertEquals("请输入门票价格", ShadowToast.getTextOfLatestToast());
    }

    /** An exhibition: publisher, title, time, address, hotline, price with the member-free mark, content, images. */
    @Test
    public void viewAnExhibition() {
        run.loggedIn("13800000001");
        ExhibitionDetailActivity detail = openExhibition(1);
        assertEquals("山水艺术馆", text(detail, R.id.tvUserName));
        assertEquals("已关注", text(detail, R.id.tvAttention));
        // The expected times come from DateFormatter applied to the seeded epoch seconds, so the
        // check follows the formatter's time zone instead of a fixed string.
        assertEquals("展览时间：" + DateFormatter.formatDateTimeMinutes(1709251200) + " ~ "
                + DateFormatter.formatDateTimeMinutes(1711929600), text(detail, R.id.activity_exhibition_detail_tvTime));
        assertEquals("展览地址：徐汇区龙腾大道1号", text(detail, R.id.activity_exhibition_detail_tvAddress));
        assertEquals("咨询电话: 021-60000001", text(detail, R.id.activity_exhibition_detail_tvTel));
        // Exhibition 1 shows the member-free mark after its price.
        assertEquals("价格: ¥80/人(星河会员免费)", text(detail, R.id.activity_exhibition_detail_tvPrice));
        assertEquals("当代山水画联展", text(detail, R.id.tvExhibitionContent));
        // The content images list has a single entry for this exhibition.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.activity_exhibition_recyclerview)).getAdapter().getItemCount());

        ExhibitionDetailActivity other = openExhibition(3);
        // Exhibition 3 shows its decimal price as it is, 120.5, and has no member-free mark.
        assertEquals("价格: ¥120.5/人", text(other, R.id.activity_exhibition_detail_tvPrice));
    }

    /** An exhibition that is gone shows the server's message. */
    @Test
    public void exhibitionThatIsGone() {
        // Id 99 is not seeded, so the detail request fails and the server's message is shown.
        Intent intent = new Intent(run.app, ExhibitionDetailActivity.class).putExtra("ART_ID", 99);
        Robolectric.buildActivity(ExhibitionDetailActivity.class, intent).setup();
        AppRun.waitFor("the message", () -> "该展讯不存在或已被删除".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 展讯管理 lists my exhibitions, latest first; a row opens it; delete asks, then deletes it on the server. */
    @Test
    public void manageMyExhibitions() throws IOException {
        String token = loggedInWithProfile("13800000003");
        ExhibitionManageActivity manage = Robolectric.buildActivity(ExhibitionManageActivity.class).setup().get();
        RecyclerView list = manage.findViewById(R.id.recyclerView);
        // Waits for all three rows, so the titles below are read from a complete list.
        AppRun.waitFor("my exhibitions", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("[北国风光, 山水新境, 江南烟雨]", titles(list).toString());
        AppRun.click(cardOf(AppRun.textView(list, "山水新境")));
        // Tapping a row starts the detail screen with that exhibition's ART_ID, which is 1 here.
        assertEquals(1, shadowOf(manage).getNextStartedActivity().getIntExtra("ART_ID", -1));

        // The delete button belongs to the row found by its title, so it deletes that exhibition
        // and no other.
        AppRun.click(cardOf(AppRun.textView(list, "山水新境")).findViewById(R.id.tvDelete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.shows(confirm.getWindow().getDecorView(), "确认删除该展讯吗？"));
        // Only the confirm button sends the delete. Until it is tapped, the list and the server
        // are unchanged.
        AppRun.click(((RxDialogSureCancel) confirm).getSureView());
        AppRun.waitFor("the row gone", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("[北国风光, 江南烟雨]", titles(list).toString());
        // The server list has also shrunk to two, so the row was removed by a real delete and not
        // only from the screen.
        assertEquals(2, post("discover_user_art", "token", token).getAsJsonArray("data").size());
    }

    /**
     * A recommender attaches a goods link to a note: search, pick (the link is added with no
     * rebate), set its rebate red packet from the link's badge, then the note goes out with the goods.
     */
    @Test
    public void attachAGoodsLinkWithARebateToANote() throws IOException {
        String token = loggedInWithProfile("13800000021");
        ReleaseNoteActivity release = Robolectric.buildActivity(ReleaseNoteActivity.class).setup().get();
        AppRun.click(release.findViewById(R.id.llAddGoodsLink));
        // startedForResult returns the intent the editor started. The search screen is built from
        // it, and the same intent is later passed to receiveResult so the editor matches the
        // result to its request.
        Intent search = AppRun.startedForResult(release, SearchGoodsLinkActivity.class);
        SearchGoodsLinkActivity links = Robolectric.buildActivity(SearchGoodsLinkActivity.class, search).setup().get();
        EditText box = links.findViewById(R.id.etSearch);
        box.setText("寒江");
        // Calls the editor action for the keyboard's search key, which is what triggers the
        // search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = links.findViewById(R.id.recyclerView);
        AppRun.waitFor("the goods found", () -> AppRun.shows(found, "寒江独钓(馆藏)"));
        AppRun.click(cardOf(AppRun.textView(found, "寒江独钓(馆藏)")));
        AppRun.waitFor("the link added", links::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Hands the search screen's result code and intent back to the editor, which then shows
        // the link and its rebate badge.
        shadowOf(release).receiveResult(search, shadowOf(links).getResultCode(), shadowOf(links).getResultIntent());

        // The badge is visible because this user is a recommender. Compare the check at the end of
        // the next test, where a non-recommender gets no badge.
        View link = release.findViewById(R.id.tvBenifitRed);
        assertEquals(View.VISIBLE, link.getVisibility());
        AppRun.click(link);
        Intent rebate = AppRun.startedForResult(release, RecommendActivity.class);
        RecommendActivity packet = Robolectric.buildActivity(RecommendActivity.class, rebate).setup().get();
        // The tip shows the cap for goods 7. Under the 95% rule, a cap of 190.0 corresponds to a
        // commission of 200.
        assertEquals("请设置小于￥190.0的返利红包", text(packet, R.id.price_tip_tv));
        ((EditText) packet.findViewById(R.id.etBenefitFee)).setText("100");
        AppRun.click(packet.findViewById(R.id.btnConfirmSet));
        AppRun.waitFor("the rebate set", packet::isFinishing);
        shadowOf(release).receiveResult(rebate, shadowOf(packet).getResultCode(), shadowOf(packet).getResultIntent());
        assertEquals("返利红包: 100元", text(release, R.id.tvBenifitRed));
        // The rebate row's goods, type and commission are joined into one string.
        // client_commission is read as a string, so 100 must match exactly.
        JsonObject record = run.server.record("rebates", "rebate_id", 2);
        assertEquals("[7, 2, 100]", "[" + record.get("goods_id") + ", " + record.get("type") + ", "
                + record.get("client_commission").getAsString() + "]");

        ((EditText) release.findViewById(R.id.etNoteTitle)).setText("推荐一幅画");
        ((EditText) release.findViewById(R.id.etNoteContent)).setText("寒江独钓");
        pickImage(release, release.findViewById(R.id.ivNoteImageAdd), 9004);
        AppRun.click(release.findViewById(R.id.toolbar_rightTitle));
        AppRun.waitFor("the note published", release::isFinishing);
        // The first note in the user's list is the one just published, and its detail is read to
        // check the attached goods.
        String noteId = post("user_note_opera", "token", token).getAsJsonArray("data").get(0).getAsJsonObject().get("note_id").getAsString();
        JsonArray goods = post("discover_note_detail", "noteid", noteId).getAsJsonObject("data").getAsJsonArray("goods");
        assertEquals("寒江独钓(馆藏)", goods.get(0).getAsJsonObject().get("goods_name").getAsString());
    }

    /** Goods link rules: an empty search is refused; a user who is no recommender gets no rebate badge. */
    @Test
    public void goodsLinkSearchNeedsAKeywordAndTheBadgeIsForRecommenders() throws IOException {
        loggedInWithProfile("13800000001");
        ReleaseNoteActivity release = Robolectric.buildActivity(ReleaseNoteActivity.class).setup().get();
        AppRun.click(release.findViewById(R.id.llAddGoodsLink));
        Intent search = AppRun.startedForResult(release, SearchGoodsLinkActivity.class);
        SearchGoodsLinkActivity links = Robolectric.buildActivity(SearchGoodsLinkActivity.class, search).setup().get();
        EditText box = links.findViewById(R.id.etSearch);
        // Searching with an empty box is refused with a toast before any request is made.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        box.setText("寒江");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = links.findViewById(R.id.recyclerView);
        AppRun.waitFor("the goods found", () -> AppRun.shows(found, "寒江独钓(馆藏)"));
        AppRun.click(cardOf(AppRun.textView(found, "寒江独钓(馆藏)")));
        AppRun.waitFor("the link added", links::isFinishing);
        shadowOf(release).receiveResult(search, shadowOf(links).getResultCode(), shadowOf(links).getResultIntent());
        assertTrue(AppRun.shows(release.findViewById(R.id.llGoodsLinkContain), "寒江独钓(馆藏)"));
        // The link is still added, but the rebate badge stays GONE for a user who is not a
        // recommender.
        assertEquals(View.GONE, release.findViewById(R.id.tvBenifitRed).getVisibility());
    }

    /**
     * A recommender recommends a work from its detail: the rebate is set, the link is copied,
     * and the QR code of the same kind of link is shown.
     */
    @Test
    public void recommendAWorkCopyTheLinkAndShowItsQrCode() {
        // recommendGoods7 logs in the recommender and opens the recommend screen for goods 7.
        RecommendActivity recommend = recommendGoods7();
        assertEquals("立即推荐", text(recommend, R.id.toolbar_tvTitle));
        ((EditText) recommend.findViewById(R.id.etBenefitFee)).setText("123.45");
        // The rebate is only filled in here; copying the link is what saves it.
        AppRun.click(recommend.findViewById(R.id.btnCopyLink));
        AppRun.waitFor("the link copied", () -> "复制链接成功".equals(ShadowToast.getTextOfLatestToast()));
        ClipboardManager clipboard = (ClipboardManager) run.app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the clipboard's primary clip, which is where the copied link was
        // put.
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.startsWith("http"));
        // The share link row stores the rebate exactly as typed, 123.45 with both decimals.
        assertEquals("123.45", run.server.record("share_links", "link_id", 2).get("rebate_amount").getAsString());

        AppRun.click(recommend.findViewById(R.id.btnGetCode));
        // The QR screen starts only after a server reply, so the test waits for any next started
        // activity before following it.
        AppRun.waitFor("the QR code screen", () -> shadowOf(recommend).peekNextStartedActivity() != null);
        RecommendCodeActivity code = AppRun.follow(recommend, RecommendCodeActivity.class);
        assertEquals("返利红包: 123.45元", text(code, R.id.tvRebateAmount));
        // A drawable in the image view shows that a QR bitmap was set.
        assertTrue(((ImageView) code.findViewById(R.id.ivQrCode)).getDrawable() != null);
        // The rebate row is read by id 1, the first rebate created in a fresh run.
        JsonObject rebate = run.server.record("rebates", "rebate_id", 1);
        assertEquals(1, rebate.get("type").getAsInt());
        assertEquals("123.45", rebate.get("client_commission").getAsString());
    }

    /** A buyer picks the recommend QR code from the album in the scanner, and opens the work with the recommender's link. */
    @Test
    public void aBuyerScansTheRecommendQrCodeFromTheAlbum() throws IOException {
        RecommendActivity recommend = recommendGoods7();
        ((EditText) recommend.findViewById(R.id.etBenefitFee)).setText("20");
        AppRun.click(recommend.findViewById(R.id.btnGetCode));
        AppRun.waitFor("the QR code screen", () -> shadowOf(recommend).peekNextStartedActivity() != null);
        RecommendCodeActivity code = AppRun.follow(recommend, RecommendCodeActivity.class);
        // The QR bitmap is saved as a JPEG at quality 100 into the app's cache, so the scanner can
        // read it back as a picture from the album.
        File picture = new File(run.app.getCacheDir(), "recommend_code.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            ((BitmapDrawable) ((ImageView) code.findViewById(R.id.ivQrCode)).getDrawable()).getBitmap()
                    .compress(Bitmap.CompressFormat.JPEG, 100, out);
        }

        // The buyer is a different user who logs in on the main screen, which owns the scan
        // button.
        MainActivity main = run.startLoggedIn("13800000002");
        AppRun.click(main.findViewById(R.id.ivScanCode));
        ScanCodeActivity scan = AppRun.follow(main, ScanCodeActivity.class);
        AppRun.click(scan.findViewById(R.id.top_openpicture));
        ShadowActivity.IntentForResult picker = shadowOf(scan).getNextStartedActivityForResult();
        // Other screens may be started first, so started requests are skipped until the album
        // request with code 188 comes up, the same way pickImage does it.
        while (picker.requestCode != 188) {
            picker = shadowOf(scan).getNextStartedActivityForResult();
        }
        // Answers the album request with the saved QR file, just as choosing that picture would.
        shadowOf(scan).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        GoodsDetailActivity linked = AppRun.follow(scan, GoodsDetailActivity.class);
        AppRun.waitFor("the recommended work", () -> AppRun.shows(linked.getWindow().getDecorView(), "寒江独钓(馆藏)"));
        // After scanning, OrderState's single instance holds the recommend id carried by the
        // scanned link.
        assertEquals(21, OrderState.getInstance().getRecommendId());
    }

    /** Rebate rules: the amount is asked for, and may not be above 95% of the commission; nothing is set before. */
    @Test
    public void rebateMustBeSetAndWithinTheCommission() {
        RecommendActivity recommend = recommendGoods7();
        AppRun.click(recommend.findViewById(R.id.btnCopyLink));
        // With no amount filled in, copying the link is refused.
        assertEquals("请设置返利金额", ShadowToast.getTextOfLatestToast());
        ((EditText) recommend.findViewById(R.id.etBenefitFee)).setText("190.01");
        AppRun.click(recommend.findViewById(R.id.btnGetCode));
        // 190.01 is above the cap of 190, so getting the code is refused as well.
        assertEquals("请设置小于190的返利金额", ShadowToast.getTextOfLatestToast());
        // The idle gives any late work time to start a screen before the test checks that none was
        // started.
        AppRun.idleFor(500);
        assertNull(shadowOf(recommend).peekNextStartedActivity());
        // No rebate row exists, which shows that neither refused button sent anything to the
        // server.
        assertNull(run.server.record("rebates", "rebate_id", 1));
    }

    /** A work for sale: image, title and the pickers, size, price, description; uploaded, published, the success screen. */
    @Test
    public void publishAWorkForSale() throws IOException {
        loggedInWithProfile("13800000001");
        ReleaseWorksActivity release = Robolectric.buildActivity(ReleaseWorksActivity.class).setup().get();
        pickImage(release, release.findViewById(R.id.ivGoodsImageAdd), 1003);
        ((EditText) release.findViewById(R.id.editTitle)).setText("湖畔小舟");
        // Each of these pickers is opened and confirmed on the choice it opens with. The stored
        // category and other fields below follow from those defaults.
        for (int picker : new int[]{R.id.llClassifyRoot, R.id.llRecourcesRoot, R.id.llReturnGoodsRoot,
                R.id.llShippingFree_root, R.id.llMountRoot}) {
            AppRun.click(release.findViewById(picker));
            confirmPicker();
        }
        ((EditText) release.findViewById(R.id.etSpecWidth)).setText("40");
        ((EditText) release.findViewById(R.id.etSpecHeight)).setText("30");
        ((EditText) release.findViewById(R.id.etPrice)).setText("880");
        ((EditText) release.findViewById(R.id.etDesc)).setText("湖上的小船");
        AppRun.click(release.findViewById(R.id.toolbar_rightTitle));
        AppRun.waitFor("the work published", release::isFinishing);
        ReleaseWorksSuccessActivity success = AppRun.follow(release, ReleaseWorksSuccessActivity.class);
        assertEquals("湖畔小舟", text(success, R.id.tvGoodsName));

        // The success screen's GOODS_ID extra identifies the goods row that was just published.
        JsonObject goods = run.server.record("goods", "goods_id", success.getIntent().getIntExtra("GOODS_ID", -1));
        // The id, price and count fields use JsonElement's toString, so numbers appear as stored
        // (880.0). The other fields are read with getAsString. A commission of 0 means none was
        // set.
        assertEquals("[湖畔小舟, 油画, 1, 880.0, 1, 0]", "[" + goods.get("goods_name").getAsString() + ", "
                + goods.get("cat_name_path").getAsString() + ", " + goods.get("suppliers_id") + ", " + goods.get("shop_price")
                + ", " + goods.get("store_count") + ", " + goods.get("commission").getAsString() + "]");
        String cover = goods.get("goods_cover").getAsString();
        // Goods covers go under the user's store/ folder on the CDN and end in _cover.jpg.
        assertTrue(cover, cover.startsWith(run.server.cdnUrl() + "13800000001/store/") && cover.endsWith("_cover.jpg"));
        assertEquals(200, ((HttpURLConnection) new URL(cover).openConnection()).getResponseCode());
    }

    /** Work rules: the shipping choice and an image come first, then the title; the commission is for members only. */
    @Test
    public void workNeedsShippingImageAndTitleAndCommissionIsForMembers() throws IOException {
        loggedInWithProfile("13800000001");
        ReleaseWorksActivity release = Robolectric.buildActivity(ReleaseWorksActivity.class).setup().get();
        View publish = release.findViewById(R.id.toolbar_rightTitle);
        AppRun.click(publish);
        // The shipping choice is checked before the image, so a completely empty form stops here
        // first.
        assertEquals("请选择是否包邮", ShadowToast.getTextOfLatestToast());
        AppRun.click(release.findViewById(R.id.llShippingFree_root));
        confirmPicker();
        AppRun.click(publish);
        assertEquals("商品图片未添加", ShadowToast.getTextOfLatestToast());
        pickImage(release, release.findViewById(R.id.ivGoodsImageAdd), 1003);
        AppRun.click(publish);
        // The title is checked after the image, so an entered price doesn't get past the missing
        // title.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.etPrice)).setText("880");
        AppRun.click(release.findViewById(R.id.llSetMoneyRoot));
        // For this user, opening the commission row leads to the membership purchase screen.
        // follow fails if some other screen was started instead.
        AppRun.follow(release, BuyingMembersActivity.class);
    }

    /**
     * The finder's search bar: hot keywords, a search on the notes tab saved to the history,
     * then the same keyword on the topics tab (a topic opens its page), works and derivatives.
     */
    @Test
    public void searchNotesTopicsWorksAndDerivatives() throws IOException {
        // Opens the search screen with a FLAG of 0 as its start extra.
        Intent intent = new Intent(run.app, SearchActivity.class).putExtra("FLAG", 0);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        View hot = search.findViewById(R.id.activity_search_tflHot);
        // The hot keywords come from the server, so the test waits until two known ones have
        // loaded.
        AppRun.waitFor("the hot keywords", () -> AppRun.shows(hot, "油画") && AppRun.shows(hot, "看展"));
        EditText box = search.findViewById(R.id.activity_search_etSearch);
        box.setText("看展");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View results = search.findViewById(R.id.activity_search_flContain);
        AppRun.waitFor("the notes found", () -> AppRun.shows(results, "周末看展"));
        // The search history is kept in shared preferences under search_record, and it now
        // includes this keyword.
        assertTrue(RxSPTool.getString(run.app, "search_record").contains("看展"));

        View tabs = search.findViewById(R.id.activity_search_commTabLayout);
        AppRun.click(AppRun.textView(tabs, "话题"));
        AppRun.waitFor("the topics found", () -> AppRun.shows(results, "#看展日记"));
        // Tapping the topic row starts its detail screen with TOPIC_ID 3.
        AppRun.click(cardOf(AppRun.textView(results, "#看展日记")));
        assertEquals(3, shadowOf(search).getNextStartedActivity().getIntExtra("TOPIC_ID", -1));

        box.setText("江");
        // The new keyword is searched first and the tab is switched afterwards, so the works and
        // derivatives tabs show results for the new keyword.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.click(AppRun.textView(tabs, "作品"));
        AppRun.waitFor("the works found", () -> AppRun.shows(results, "寒江独钓(馆藏)"));
        // A derivative that matches the keyword is not listed among the works; it appears only on
        // its own tab.
        assertFalse(AppRun.shows(results, "千里江山(复刻)"));
        AppRun.click(AppRun.textView(tabs, "衍生品"));
        AppRun.waitFor("the derivatives found", () -> AppRun.shows(results, "千里江山(复刻)"));
        // Searching counted the keyword, so it now appears in the server's hot keyword list.
        assertTrue(post("discover_hot_keyword").toString().contains("{\"keyword\":\"江\"}"));
    }

    /** Search rules: an empty search is refused; a hot keyword goes into the history; clearing it asks first. */
    @Test
    public void emptySearchHotKeywordHistoryAndClearingIt() {
        Intent intent = new Intent(run.app, SearchActivity.class).putExtra("FLAG", 0);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.activity_search_etSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The empty search is refused before anything is saved to the history.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        View hot = search.findViewById(R.id.activity_search_tflHot);
        AppRun.waitFor("the hot keywords", () -> AppRun.shows(hot, "山水"));
        // The click goes to the text view's parent, the tag item that takes the tap, and not to
        // the text itself.
        AppRun.click((View) AppRun.textView(hot, "山水").getParent());
        View results = search.findViewById(R.id.activity_search_flContain);
        AppRun.waitFor("the notes found", () -> AppRun.shows(results, "周末看展"));
        // The history is stored as a JSON array of record objects, so a single search gives
        // exactly one entry.
        assertEquals("[{\"record\":\"山水\"}]", RxSPTool.getString(run.app, "search_record"));

        AppRun.click(search.findViewById(R.id.activity_search_ivHistoryDelete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppRun.shows(confirm.getWindow().getDecorView(), "确定清空历史搜索吗？"));
        AppRun.click(((RxDialogSureCancel) confirm).getSureView());
        // The cleared history is an empty string in preferences, not an empty array.
        assertEquals("", RxSPTool.getString(run.app, "search_record"));
    }

    /** The note editor's topic picker: search a topic, pick it, and the note carries it. */
    @Test
    public void searchATopicToAttachToANote() {
        loggedInWithProfile("13800000001");
        ReleaseNoteActivity release = Robolectric.buildActivity(ReleaseNoteActivity.class).setup().get();
        // Attaching a topic passes through three screens opened for result: the label screen, then
        // topic search, then back up the chain.
        AppRun.click(release.findViewById(R.id.llAddTopicRoot));
        Intent labels = AppRun.startedForResult(release, AddLabelActivity.class);
        AddLabelActivity add = Robolectric.buildActivity(AddLabelActivity.class, labels).setup().get();
        AppRun.click(add.findViewById(R.id.llSearchTopicRoot));
        Intent searching = AppRun.startedForResult(add, SearchTopicActivity.class);
        SearchTopicActivity topics = Robolectric.buildActivity(SearchTopicActivity.class, searching).setup().get();
        EditText box = topics.findViewById(R.id.etSearch);
        box.setText("国画");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = topics.findViewById(R.id.recyclerView);
        AppRun.waitFor("the topics found", () -> AppRun.shows(found, "#国画之美"));
        AppRun.click(cardOf(AppRun.textView(found, "#国画之美")));
        // Picking a topic closes the search screen right away, with no server round trip to wait
        // for.
        assertTrue(topics.isFinishing());
        shadowOf(add).receiveResult(searching, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        AppRun.click(add.findViewById(R.id.toolbar_rightTitle));
        assertTrue(add.isFinishing());
        // The label screen returns the picked topic ids as a string list. Picking the topic titled
        // 国画之美 yields id 2.
        assertEquals("[2]", shadowOf(add).getResultIntent().getStringArrayListExtra("TOPIC_ID").toString());
        shadowOf(release).receiveResult(labels, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // The editor shows the topic's title without the # that the search rows put in front of
        // it.
        assertEquals("国画之美", text(release, R.id.mTvLabel));
    }

    // ---- helpers

    /** Recommender 21 opens goods 7's detail and its 推荐 opens the recommend screen. */
    private RecommendActivity recommendGoods7() {
        loggedInWithProfile("13800000021");
        // Opens goods 7 as the recommender, with RECOMMENT_WAYS set to 3.
        Intent intent = new Intent(run.app, GoodsDetailActivity.class).putExtra("GOODS_ID", 7).putExtra("RECOMMENT_WAYS", 3);
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        // The recommend row is inflated only after the detail loads, so the check first requires
        // it to exist and then to be visible.
        AppRun.waitFor("the goods detail", () -> detail.findViewById(R.id.items_goods_detail_first_llRecomment) != null
                && detail.findViewById(R.id.items_goods_detail_first_llRecomment).getVisibility() == View.VISIBLE);
        AppRun.click(detail.findViewById(R.id.items_goods_detail_first_llRecomment));
        return AppRun.follow(detail, RecommendActivity.class);
    }

    private ExhibitionDetailActivity openExhibition(int artId) {
        // Builds the detail screen for the given exhibition id.
        Intent intent = new Intent(run.app, ExhibitionDetailActivity.class).putExtra("ART_ID", artId);
        ExhibitionDetailActivity detail = Robolectric.buildActivity(ExhibitionDetailActivity.class, intent).setup().get();
        // Returns once the content text is filled, which happens after the detail reply has been
        // shown.
        AppRun.waitFor("the exhibition", () -> !text(detail, R.id.tvExhibitionContent).isEmpty());
        return detail;
    }

    /** Turns the year wheel of the time picker that is showing on by one year. */
    private static void nextYear() {
        // Takes the first NumberPicker found in the showing dialog, the wheel nextYear treats as
        // the year.
        NumberPicker year = firstWheel(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // setValue doesn't call the change listener, so the next line calls it by hand with the
        // old and new values. Without that, the picker would confirm its old choice.
        year.setValue(year.getValue() + 1);
        shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue() - 1, year.getValue());
    }

    /**
     * Searches depth first, in child order, and returns the first NumberPicker found, or null when
     * the tree has none.
     */
    private static NumberPicker firstWheel(View view) {
        if (view instanceof NumberPicker) {
            return (NumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = firstWheel(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Confirms the picker dialog that is showing, with the choice it opened on. */
    private static void confirmPicker() {
        // Presses the 确定 button of the latest dialog, so the picker keeps whatever value it shows.
        AppRun.click(AppRun.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
    }

    private TopicDetailActivity openTopic(int topicId) {
        // Builds the topic screen for the given topic id.
        Intent intent = new Intent(run.app, TopicDetailActivity.class).putExtra("TOPIC_ID", topicId);
        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        // Topic titles are shown with a leading #, so the title starting with # means the detail
        // reply has been shown.
        AppRun.waitFor("the topic", () -> text(topic, R.id.tvTopicTitle).startsWith("#"));
        return topic;
    }

    /** The list of the topic's page (0 最新, 1 最热). */
    private static RecyclerView page(TopicDetailActivity topic, int index) {
        // page takes the list of one pager tab: index 0 is 最新 and index 1 is 最热.
        android.support.v4.view.ViewPager pager = topic.findViewById(R.id.view_pager);
        // Gets the page's fragment from the pager's adapter and waits until it has a view before
        // reading its list.
        android.support.v4.app.Fragment fragment = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
        AppRun.waitFor("the page", () -> fragment.getView() != null);
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    private static List<String> titles(RecyclerView list) {
        // Collects note titles from the list's attached children only, in on-screen order, so rows
        // scrolled out of view are not included.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvNoteTitle);
            // Rows without a note title view are skipped, so the count doesn't need to match the
            // adapter's.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private JsonObject topicDetail(int topicId) throws IOException {
        // Returns the data object of a topic's detail, which holds counts such as fans_count and
        // notes_count.
        return post("discover_topic_detail_one", "topicid", String.valueOf(topicId)).getAsJsonObject("data");
    }

    private JsonObject topicTitled(String title) throws IOException {
        // Walks the full topic list and returns the first topic with exactly this title.
        for (JsonElement topic : post("discover_topic").getAsJsonArray("data")) {
            if (title.equals(topic.getAsJsonObject().get("topic_title").getAsString())) {
                return topic.getAsJsonObject();
            }
        }
        throw new AssertionError("no topic " + title);
    }

    /** Logs in as the app's start does with a stored token: the user's preferences saved. Returns the token. */
    private String loggedInWithProfile(String phone) {
        // loggedIn stores the token, and the welcome screen then runs the app's auto-login, which
        // saves the user's preferences.
        String token = run.loggedIn(phone);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome screen finishes once its auto-login is done.
        AppRun.waitFor("user_auto_login", welcome::isFinishing);
        // The start goes on to the main screen; the job starts from its own screen instead.
        while (shadowOf(welcome).getNextStartedActivity() != null) {
            // Drains every activity the welcome screen started, idling between checks, so a test's
            // own follow or startedForResult never picks up the main screen the start had opened.
            AppRun.idleFor(20);
        }
        // Returns the token so a test can call endpoints as this user.
        return token;
    }

    /** Taps the image tile, and answers the picker the tap opened with a new JPEG file. */
    private static void pickImage(Activity screen, View tile, int requestCode) throws IOException {
        // The tap may start more than one screen, so started requests are taken in turn until one
        // has the expected code. If none matches, the loop ends with an exception on a null.
        AppRun.click(tile);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        while (picker.requestCode != requestCode) {
            picker = shadowOf(screen).getNextStartedActivityForResult();
        }
        // A plain 400×300 blue bitmap is enough for the screen and the upload to treat it as a
        // real photo.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // The nanoTime in the name makes each picked file new, so two picks in one test never
        // share a file.
        File file = new File(screen.getCacheDir(), "picked" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the picker with RESULT_OK and the file's URI as the data, just as a gallery
        // would.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // A short idle lets the screen load the picked file before the test goes on.
        AppRun.idleFor(100);
    }

    /** Asks the server as the app does: a form POST to the endpoint, the reply parsed. */
    private JsonObject post(String tag, String... fields) throws IOException {
        // fields are name and value pairs taken two at a time, with each value URL-encoded as
        // UTF-8. An odd count overruns the array.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        // The endpoint tag is added straight onto the server's base URL.
        HttpURLConnection connection = (HttpURLConnection) new URL(run.server.baseUrl() + tag).openConnection();
        // setDoOutput turns the request into a POST carrying the form body.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream sends the request. An error status from HttpURLConnection
        // throws an IOException here instead of returning a body.
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            // The reply must be a JSON object; a reply that is an array or a primitive makes
            // getAsJsonObject throw.
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    private static String text(Activity screen, int id) {
        // Reads a screen's text the same way whether the view is a StrokeColorText or a TextView.
        View view = screen.findViewById(id);
        // StrokeColorText gets its own branch. Any other view must be a TextView, or the cast
        // fails.
        return view instanceof StrokeColorText ? ((StrokeColorText) view).getText() : ((TextView) view).getText().toString();
    }

    /** The item view of the list that holds this view. */
    private static View cardOf(View view) {
        // Climbs parent by parent until the parent is a RecyclerView, then returns that child,
        // which is the row.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

}
