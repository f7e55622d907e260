/*
 * Drives the H5 container activity end to end under Robolectric. Each test opens a scheme URL
 * through Start and checks which browser the activity chose and which local page its WebView
 * loaded. It then plays the page's part by sending bridge prompts, and checks native views,
 * started intents, evaluated callbacks and the content store. The only per-test state is
 * mComments, which the @Before and @After pair uses to trim comments a test appended. The js
 * helper idles the main looper, so bridge work has run before the next assertion, and Start.settle
 * is called after taps whose effects are asserted next.
 */
package com.calbedor.plugin.uchuang.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.business.voicesdk.VoicePlayViewHolder;
import com.calbedor.mainlib.business.voicesdk.VoiceResourceManager;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHApiBridge;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebChromeClient;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.AudioDetailBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.AuthorBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.CommentListBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.EssayDetailBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.ImmersiveVideoBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.LabelBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.MyAttentionAndAttentionMoreBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.PanoramaVideoDetailBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.RankBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.VideoDetailBrowser;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.Start;
import com.calbedor.plugin.uchuang.activity.CheJiaHaoH5Activity;
import com.calbedor.plugin.uchuang.bean.DBTypeEnum;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.constant.CommonPageType;
import com.calbedor.plugin.uchuang.manager.UCVoicePlayManager;
import com.calbedor.plugin.uchuang.util.DataSourceUtil;
import com.calbedor.stubserver.ContentStore;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Jobs J08–J19: the H5 container opened by scheme, its browser, the page it loads and its native side. */
@RunWith(RobolectricTestRunner.class)
public class H5PagesJobsTest {
    /**
     * Prefix for every scheme the tests open; open appends a path such as
     * "detail/long?newsid=5001" to form the full URL.
     */
    private static final String SCHEME = "autohome://articleplatform/";

    /**
     * Size of the store's comment list when a test starts; cleanUp clears every entry from this
     * index onward.
     */
    private int mComments;

    @Before
    public void countComments() throws Exception {
        // Taken before the test body runs, so anything the test posts lies at or after this index.
        mComments = store().comments.size();
    }

    /** Signs out and drops the comments a test posted (the stand-in server lives as long as the test JVM). */
    @After
    public void cleanUp() throws Exception {
        // Signs out so that a user set by one test is not seen by the next.
        UserHelper.setUser(null);
        // Clearing the subList view removes only the appended tail from the backing list, e.g.
        // with 4 comments before and 5 after, only index 4 goes.
        store().comments.subList(mComments, store().comments.size()).clear();
    }

    private static CheJiaHaoH5Activity open(String path) throws Exception {
        // get() returns the launched activity typed as the H5 container, ready for direct field
        // access such as mJHBaseBrowser.
        return Start.<CheJiaHaoH5Activity>open(SCHEME + path).get();
    }

    private static ContentStore store() throws Exception {
        // Fetched fresh on each call from the running server, whose items, comments, follows and
        // experience maps the app reads and writes.
        return Start.server().getStore();
    }

    /** The page URL: a local file of the unzipped bundle, html/<prefix>/index.html?page=<module>&k=v. */
    private static Uri page(WebView webView, String prefix, String module) {
        // The shadow records the last URL given to loadUrl; null means the WebView never loaded a
        // page, and assertNotNull fails.
        String url = shadowOf(webView).getLastLoadedUrl();
        assertNotNull(url);
        Uri uri = Uri.parse(url);
        // Each assertion passes the full URL as its message, so a failure shows what was actually
        // loaded.
        assertEquals(url, "file", uri.getScheme());
        assertTrue(url, uri.getPath().endsWith("/1.6.0/html/" + prefix + "/index.html"));
        // Checks that the bundle really exists on disk, not just that a matching URL was built.
        assertTrue(url, new File(uri.getPath()).isFile());
        // Only the page parameter is checked here; the parsed Uri is returned so callers can
        // assert the other query parameters.
        assertEquals(module, uri.getQueryParameter("page"));
        return uri;
    }

    /** What the page's JS does: a prompt through the chrome client to the bridge. */
    private static void js(JHWebView webView, String clz, String method, JSONObject args) {
        // The receiver discards the prompt's direct reply; tests read the ApiBridge.onCallback
        // script that the bridge evaluates instead.
        JsPromptResult result = new JsPromptResult(r -> { });
        // A new chrome client is made on each call, and the message is built by
        // JHApiBridge.buildPromptMessage from class, method and args, the same way the page sends
        // it.
        new JHWebChromeClient().onJsPrompt(webView, "file:///index.html", JHApiBridge.buildPromptMessage(clz, method, args), "", result);
        // Runs anything the bridge posted to the main thread before returning, so callers can
        // assert its effects at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first walk that collects matching views into the list and returns it. Visibility is
     * tested on each node alone, so the children of a hidden group are still walked and can still
     * be added.
     */
    private static <T extends View> List<T> views(View root, Class<T> type, List<T> into) {
        // isInstance accepts subclasses, so a search for TextView also returns EditText and Button
        // instances.
        if (type.isInstance(root) && root.getVisibility() == View.VISIBLE) into.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) views(((ViewGroup) root).getChildAt(i), type, into);
        }
        return into;
    }

    private static TextView text(Activity a, String text) {
        // Searches only the activity's window; dialogs have their own windows and must be searched
        // through their own decor view.
        return text(a.getWindow().getDecorView(), text);
    }

    private static TextView text(View root, String text) {
        for (TextView t : views(root, TextView.class, new ArrayList<>())) {
            // contentEquals needs the whole text to match, so a partial match doesn't count, and
            // the first match in walk order wins.
            if (text.contentEquals(t.getText())) return t;
        }
        // Throwing AssertionError lets a bare text(...) call act as an assertion that the text is
        // on screen.
        throw new AssertionError("no \"" + text + "\" in " + root);
    }

    // ---- J08 ----

    @Test
    public void j08_longArticleLoadsItsPageWithThePrefetchedArticle() throws Exception {
        CheJiaHaoH5Activity a = open("detail/long?newsid=5001");
        // The scheme path decides which browser class the container builds; the field is read
        // directly.
        assertTrue(a.mJHBaseBrowser instanceof EssayDetailBrowser);
        JHWebView webView = a.mJHBaseBrowser.getJHWebView();
        Uri page = page(webView, "html", "html-long-article");
        assertEquals("5001", page.getQueryParameter("newsid"));
        assertEquals("1", page.getQueryParameter("type"));
        // The screen's text is passed as the message so that a failure shows what was rendered.
        assertTrue(Start.screenText(a), Start.screenText(a).contains("发表评论..."));
        // The article JSON was fetched before the page asked for it (XHR proxy cache).
        JSONObject article = new JSONObject(webView.getCacheData().getCacheData()).getJSONObject("result");
        assertEquals("2024款家用SUV深度试驾：空间与油耗的平衡", article.getString("title"));
        // The page hands the detail back: the nav bar shows the author.
        js(webView, "ClientInfoManager", "detail", new JSONObject().put("callbackId", "d1").put("newsid", "5001")
                .put("title", article.getString("title")).put("author", article.getJSONObject("author").toString()));
        text(a, "车评老王");
    }

    @Test
    public void j08_onlyArticlesListedInTheBundleConfigOpenTheCampaignPageInstead() throws Exception {
        // Opened first so that the bundle and its config are installed before the listed id is
        // checked.
        open("detail/long?newsid=5001"); // an earlier page installed the bundle with its config
        CheJiaHaoH5Activity a = open("detail/long?newsid=900001");
        Intent next = shadowOf(a).getNextStartedActivity();
        // Decoding lets the nested URL be compared in readable form, whatever percent-encoding the
        // started intent used.
        assertEquals("autohome://insidebrowserwk?url=https://campaign.example/chejiahao/detail-activity.html?newsid=900001",
                Uri.decode(String.valueOf(next.getData())));
        // The redirecting activity finishes itself after starting the campaign page.
        assertTrue(a.isFinishing());
        // An id that is only part of a listed one is an ordinary article.
        a = open("detail/long?newsid=9000");
        // No started intent means no redirect happened.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.mJHBaseBrowser instanceof EssayDetailBrowser);
    }

    // ---- J09 ----

    @Test
    public void j09_audioIconReadsTheArticleAloudAndItsSchemeIsIgnoredWhileReading() throws Exception {
        // Makes the overlay permission read as granted for the floating player.
        ShadowSettings.setCanDrawOverlays(true);
        CheJiaHaoH5Activity a = open("detail/long?newsid=5001");
        JHWebView webView = a.mJHBaseBrowser.getJHWebView();
        JsonObject item = store().items.get(5001L);
        js(webView, "ClientInfoManager", "detail", new JSONObject().put("callbackId", "d1").put("newsid", "5001"));
        // The right icon is set before setAudioRead, and the test afterwards touches the view
        // article_nav_right1.
        js(webView, "ClientNavigationManager", "setRightIcon", new JSONObject().put("callbackId", "r1")
                .put("righticons", new JSONObject().put("icon1", "author_icon_add_ceiling").put("icon1_p", "author_icon_add_ceiling").toString()));
        js(webView, "ClientNavigationManager", "setAudioRead", new JSONObject().put("callbackId", "v1").put("newsid", 5001)
                .put("newstitle", item.get("title").getAsString()).put("newsdescription", item.get("desc").getAsString()));
        View audio = a.findViewById(R.id.article_nav_right1);
        // Only ACTION_DOWN is dispatched, with no UP, so reading has to start on the down event
        // itself.
        audio.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Start.settle();
        VoiceResourceManager.VoiceBean read = VoicePlayViewHolder.getSingleton().getCurrentVoiceBean();
        assertTrue(VoicePlayViewHolder.getSingleton().isSpeaking());
        // The read text is the title and the description joined with no separator, then the
        // article body.
        assertTrue(read.content, read.content.startsWith(item.get("title").getAsString() + item.get("desc").getAsString() + "这台SUV的后排空间"));
        // The bridge reports back on the callback id v1 given in setAudioRead, with state 2.
        assertEquals("ApiBridge.onCallback(\"v1\",{\"state\":2})", shadowOf(webView).getLastEvaluatedJavascript());
        // The floating player's scheme re-opens the article: ignored while that article is read.
        CheJiaHaoH5Activity again = Start.<CheJiaHaoH5Activity>open(read.schema).get();
        assertTrue(again.isFinishing());
        assertNull(again.mJHBaseBrowser);
        // Stops the speaking so that the voice singletons don't carry it into later tests.
        UCVoicePlayManager.getInstance().stopVoicePlaySpeaking();
    }

    @Test
    public void j09_theReadAloudSchemeOpensTheArticleWhenNothingIsBeingRead() throws Exception {
        // Clears the news id the voice manager holds, so no article counts as being read.
        UCVoicePlayManager.getInstance().setmNewsId(null);
        CheJiaHaoH5Activity a = open("detail/long?newsid=5001&isvoice=true");
        assertTrue(a.mJHBaseBrowser instanceof EssayDetailBrowser);
        assertEquals("5001", page(a.mJHBaseBrowser.getJHWebView(), "html", "html-long-article").getQueryParameter("newsid"));
    }

    // ---- J10 ----

    @Test
    public void j10_videoArticleShowsTheNativePlayerOverThePage() throws Exception {
        // The "video" path selects VideoDetailBrowser; continuetype=0 is passed along with the
        // news id.
        CheJiaHaoH5Activity a = open("detail/video?newsid=5003&continuetype=0");
        assertTrue(a.mJHBaseBrowser instanceof VideoDetailBrowser);
        JHWebView webView = a.mJHBaseBrowser.getJHWebView();
        page(webView, "html", "html-video-detail");
        JsonObject item = store().items.get(5003L);
        js(webView, "ClientInfoManager", "detail", new JSONObject().put("callbackId", "d1").put("newsid", "5003")
                .put("title", item.get("title").getAsString())
                .put("media", new JSONObject().put("mediaid", store().mediaId(item)).put("mediatitle", item.get("title").getAsString()).toString()));
        assertEquals(store().mediaId(item), ((VideoDetailBrowser) a.mJHBaseBrowser).getCurrentVideoId());
        // Takes the first player found in walk order.
        AHVideoBizView player = views(a.getWindow().getDecorView(), AHVideoBizView.class, new ArrayList<>()).get(0);
        assertEquals(store().mediaId(item), player.getContentMediaInfo().mVId);
        // The play button is found by its text, U+25B6, and clicked.
        text(a, "\u25B6").performClick();
        // Lets the click's posted work run before the play state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlay());
        // The page's back arrow and the video's title sit side by side.
        View back = a.findViewById(R.id.article_nav_left);
        TextView title = text(a, item.get("title").getAsString());
        int[] b = new int[2], t = new int[2];
        back.getLocationInWindow(b);
        title.getLocationInWindow(t);
        // Compares window x coordinates: the back arrow's right edge must not pass the start of
        // the title text, which is its left edge plus left padding, e.g. back at 0 wide 96 and
        // title at 80 padded 24 gives 96 <= 104.
        assertTrue(b[0] + back.getWidth() <= t[0] + title.getTotalPaddingLeft());
    }

    // ---- J11 ----

    @Test
    public void j11_audioArticlePlaysTheServersMediaAddress() throws Exception {
        JsonObject item = store().items.get(5005L);
        // The expected address is the playurl of the item's first copy in the store.
        String playUrl = store().copies(item).get(0).get("playurl").getAsString();
        // Registers a duration of 750000 ms and zero preparation delay, so the shadow player knows
        // this source and can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(playUrl), new ShadowMediaPlayer.MediaInfo(750000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every MediaPlayer created from here on, so the test can count the
        // players and inspect them.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        CheJiaHaoH5Activity a = open("detail/audio?newsid=5005");
        assertTrue(a.mJHBaseBrowser instanceof AudioDetailBrowser);
        JHWebView webView = a.mJHBaseBrowser.getJHWebView();
        Uri page = page(webView, "html", "html-audio-detail");
        assertEquals("4", page.getQueryParameter("type"));
        js(webView, "ClientInfoManager", "detail", new JSONObject().put("callbackId", "d1").put("newsid", "5005")
                .put("media", new JSONObject().put("mediaid", store().mediaId(item)).put("mediatitle", item.get("title").getAsString()).toString()));
        // Tapping play opens a confirmation dialog before anything plays.
        a.findViewById(R.id.ad_video_play).performClick();
        // On the mobile network the user is asked first.
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续播放").performClick();
        Start.settle();
        // Exactly one player must be made; a second would mean playback was started twice.
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource(playUrl), players.get(0).getDataSource());
        // The player's state is the failure message, in case it never reached prepared.
        assertTrue(String.valueOf(players.get(0).getState()), players.get(0).isPrepared());
    }

    // ---- J12 ----

    @Test
    public void j12_panoramaVideoOpensTheVrPlayerWithTheServersAddresses() throws Exception {
        CheJiaHaoH5Activity a = open("detail/vrrecordvideo?newsid=5006");
        assertTrue(a.mJHBaseBrowser instanceof PanoramaVideoDetailBrowser);
        JHWebView webView = a.mJHBaseBrowser.getJHWebView();
        page(webView, "html", "html-panoramic-video");
        JsonObject item = store().items.get(5006L);
        js(webView, "ClientInfoManager", "detail", new JSONObject().put("callbackId", "d1").put("newsid", "5006")
                .put("media", new JSONObject().put("mediaid", store().mediaId(item)).put("mediatitle", item.get("title").getAsString()).toString()));
        // Waits for the detail's work to finish before the title is looked up.
        Start.settle();
        text(a, item.get("title").getAsString());
        a.findViewById(R.id.panorame_video_detail_play_img).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // Compared without decoding, so the play URL must be percent-encoded exactly as Uri.encode
        // does it.
        assertEquals("autohome://vrplayer/recordvideo?url0=" + Uri.encode(store().copies(item).get(0).get("playurl").getAsString()), String.valueOf(next.getData()));
    }

    // ---- J13 ----

    @Test
    public void j13_replyFromTheCommentListQuotesTheComment() throws Exception {
        // A signed-in user is set so that the post can be attributed; cleanUp signs out again.
        UserHelper.setUser(new User(1001, "小明", "token-1001"));
        CheJiaHaoH5Activity a = open("comment?id=5001");
        assertTrue(a.mJHBaseBrowser instanceof CommentListBrowser);
        JHWebView webView = a.mJHBaseBrowser.getJHWebView();
        // Comment pages come from the "extend" prefix, not "html".
        assertEquals("5001", page(webView, "extend", "extend-comment-list").getQueryParameter("newsid"));
        text(a, "评论");
        // The page lists the comments itself; tapping one opens the drawer as a reply to it.
        js(webView, "ClientCommentManager", "openCommentDrawer", new JSONObject().put("callbackId", "c3").put("newsid", "5001")
                .put("appid", "21").put("replyid", "9001").put("texthint", "回复 路人甲"));
        send(a, "同感，三个人坐也不挤");
        // The newest comment is the last element of the store's list.
        JsonObject stored = lastComment();
        assertEquals("同感，三个人坐也不挤", stored.get("content").getAsString());
        assertEquals(9001, stored.get("target").getAsLong());
        assertEquals(5001, stored.get("obj").getAsLong());
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The reply goes to callback c3 with returncode 0 and echoes the posted text.
        assertTrue(js, js.startsWith("ApiBridge.onCallback(\"c3\",") && js.contains("\"returncode\":0") && js.contains("同感，三个人坐也不挤"));
    }

    // ---- J14 ----

    @Test
    public void j14_commentFromTheDrawerIsStoredHandedToThePageAndTheVisitKept() throws Exception {
        UserHelper.setUser(new User(1001, "小明", "token-1001"));
        CheJiaHaoH5Activity a = open("detail/long?newsid=5001");
        JHWebView webView = a.mJHBaseBrowser.getJHWebView();
        // The detail is handed over first, as the page does, before the drawer is opened.
        js(webView, "ClientInfoManager", "detail", new JSONObject().put("callbackId", "d1").put("newsid", "5001").put("title", "2024款家用SUV深度试驾：空间与油耗的平衡"));
        js(webView, "ClientCommentManager", "openCommentDrawer", new JSONObject().put("callbackId", "c7").put("newsid", "5001")
                .put("appid", "21").put("replyid", "0").put("texthint", "说说你的看法"));
        // The drawer's input shows the texthint sent by the page.
        assertEquals("说说你的看法", String.valueOf(views(a.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0).getHint()));
        send(a, "后排空间确实够用");
        JsonObject stored = lastComment();
        assertEquals("后排空间确实够用", stored.get("content").getAsString());
        assertEquals(1001, stored.get("user").getAsLong());
        assertEquals(5001, stored.get("obj").getAsLong());
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("ApiBridge.onCallback(\"c7\",") && js.contains("\"returncode\":0") && js.contains("后排空间确实够用"));
        // The experience the comment earned is the toast.
        assertEquals("经验+2，当前经验" + store().experience.get(1001L), ShadowToast.getTextOfLatestToast());
        // Posting also keeps a history row for article 5001 under the PlatForm type.
        assertTrue(DataSourceUtil.isHistoryExist(DBTypeEnum.PlatForm.value(), 5001));
    }

    // ---- J15 ----

    @Test
    public void j15_authorPageShowsTheServersProfileAndFollows() throws Exception {
        UserHelper.setUser(new User(1001, "小明", "token-1001"));
        // User 1001 must already have a follows set; removing 2003 ensures the first tap follows
        // rather than unfollows.
        store().follows.get(1001L).remove(2003L); // not following the author yet
        CheJiaHaoH5Activity a = open("userinfo?userid=2003");
        assertTrue(a.mJHBaseBrowser instanceof AuthorBrowser);
        // User 1001 views 2003's page, so the transition bean carries the guest page type.
        assertEquals(CommonPageType.VUserGuestPage.value(), transition(a).pageType);
        text(a, "旅行车友会");
        text(a, "自驾游达人");
        // The fan count from the store must appear as plain text.
        text(a, String.valueOf(store().fans(2003)));
        a.findViewById(R.id.tv_author_attention).performClick();
        Start.settle();
        assertTrue(store().follows.get(1001L).contains(2003L));
        // A second tap toggles the follow off again; settling after each tap lets the store change
        // land.
        a.findViewById(R.id.tv_author_attention).performClick();
        Start.settle();
        assertTrue(!store().follows.get(1001L).contains(2003L));
    }

    @Test
    public void j15_withoutAUserIdTheSignedInUsersOwnPageOpens() throws Exception {
        UserHelper.setUser(new User(2001, "车评老王", "token-2001"));
        CheJiaHaoH5Activity a = open("userinfo");
        assertTrue(a.mJHBaseBrowser instanceof AuthorBrowser);
        // With no userid the container opens the main page type and fills userId from the
        // signed-in user.
        assertEquals(CommonPageType.VUserMainPage.value(), transition(a).pageType);
        // The id is kept as a string in the bean's param map.
        assertEquals("2001", transition(a).param.get("userId"));
        text(a, "车评老王");
    }

    // ---- J16 ----

    @Test
    public void j16_findAuthorsPageOpensSearchFromItsBar() throws Exception {
        CheJiaHaoH5Activity a = open("allfollow");
        assertTrue(a.mJHBaseBrowser instanceof MyAttentionAndAttentionMoreBrowser);
        page(a.mJHBaseBrowser.getJHWebView(), "extend", "extend-follow-more-tab");
        text(a, "搜索作者、内容");
        a.findViewById(R.id.nav_middle_search_ll).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The search bar starts the search scheme with this exact fromsource value.
        assertEquals("autohome://articleplatform/search?fromsource=30040", String.valueOf(next.getData()));
    }

    // ---- J17 ----

    @Test
    public void j17_tagPageShowsTheTagsTabsWithAPagePerTab() throws Exception {
        // The label name goes into the path unencoded, and the tagid is 11.
        CheJiaHaoH5Activity a = open("tag?labelname=新车评测&tagid=11");
        assertTrue(a.mJHBaseBrowser instanceof LabelBrowser);
        text(a, "新车评测");
        text(a, "全部");
        text(a, "文章");
        text(a, "视频");
        // The first visible WebView in walk order is the one checked; each tab hosts its own page.
        Uri page = page(views(a.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0), "extend", "extend-tag-name");
        assertEquals("11", page.getQueryParameter("tagid"));
        // The tag page is given labelid 0 alongside the tagid.
        assertEquals("0", page.getQueryParameter("labelid"));
    }

    // ---- J18 ----

    @Test
    public void j18_rankPageShowsTheRankTabs() throws Exception {
        CheJiaHaoH5Activity a = open("rank");
        assertTrue(a.mJHBaseBrowser instanceof RankBrowser);
        text(a, "作者榜");
        text(a, "文章榜");
        text(a, "视频榜");
        Uri page = page(views(a.getWindow().getDecorView(), WebView.class, new ArrayList<>()).get(0), "extend", "extend-ranking-page");
        // The rank page is given labelid 1.
        assertEquals("1", page.getQueryParameter("labelid"));
    }

    // ---- J19 ----

    @Test
    public void j19_immersiveListIsFullScreenAndTellsThePageWhenScrollingStops() throws Exception {
        CheJiaHaoH5Activity a = open("immersivevideo?newsid=5010");
        assertTrue(a.mJHBaseBrowser instanceof ImmersiveVideoBrowser);
        JHWebView webView = a.mJHBaseBrowser.getJHWebView();
        assertEquals("5010", page(webView, "html", "html-immersive-video").getQueryParameter("newsid"));
        // The full-screen flag travels in the transition bean on the intent.
        assertTrue(transition(a).isPageFullScreen);
        // The stop listener must be registered before scrolling, or no callback is sent.
        js(webView, "ClientScrollManager", "registerScrollStop", new JSONObject().put("callbackId", "s1"));
        // The finger is lifted before the scroll, so the scroll counts as happening after a touch
        // ends.
        webView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        webView.scrollTo(0, 600);
        // Advances the clock by two seconds so that any delayed stop check fires.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The stop is reported to s1 with result 1.
        assertTrue(js, js.startsWith("ApiBridge.onCallback(\"s1\",") && js.contains("\"result\":1"));
    }

    private static TransitionBean transition(Activity a) {
        // Reads the bean the container put under TRANSIT_PARAM; the cast fails if another type is
        // stored there.
        return (TransitionBean) a.getIntent().getSerializableExtra(CheJiaHaoH5Activity.TRANSIT_PARAM);
    }

    /** Types the text into the open comment box and taps send; the replies arrive. */
    private static void send(Activity a, String text) throws Exception {
        // Writes into the first EditText found; if no comment box is open, get(0) throws.
        views(a.getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0).setText(text);
        // The send button is found by its visible text.
        text(a, "发送").performClick();
        // Waits for the post and its replies before callers check the store and the callbacks.
        Start.settle();
    }

    private static JsonObject lastComment() throws Exception {
        // Throws on an empty list; callers use it only after a send has added a comment.
        return store().comments.get(store().comments.size() - 1);
    }
}
