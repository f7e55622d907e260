/*
 * Robolectric tests that open the platform home through Start.open and check, against the stub
 * content server's data, what it shows, what its taps start and what it stores. Small helpers walk
 * the view tree: home and shownPage find the list fragment and its visible feed page, newsIds and
 * tapCard read and click the PlatformCardEntity items of that page's ListView, and texts and find
 * search by shown text. The signed-in user is static UserHelper state, so signOut clears it after
 * every test. Several tests rely on a sequence of opens: a first open fills a cache or preferences
 * that a second open of the home then reads.
 */
package com.calbedor.plugin.uchuang.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.mainlib.common.net.HttpCacheDb;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHApiBridge;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.Start;
import com.calbedor.plugin.uchuang.activity.CheJiaHaoH5Activity;
import com.calbedor.plugin.uchuang.activity.PublishArticleActivity;
import com.calbedor.plugin.uchuang.bean.OverlayResultEntity;
import com.calbedor.plugin.uchuang.bean.OverlayScreenOperatesEntity;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.bean.SecondLabelEntity;
import com.calbedor.plugin.uchuang.bean.SecondLabelResultEntity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.fragment.ArticlePlatformListFragment;
import com.calbedor.plugin.uchuang.fragment.newversion.NewCheJiaHaoHomeFragment;
import com.calbedor.plugin.uchuang.servant.SecondLabelServant;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.util.UChuangSpHelper;
import com.calbedor.plugin.uchuang.view.ArticleImageBanner;
import com.calbedor.stubserver.ContentServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Group A: the platform home {@code autohome://articleplatform/home} (UChuangActivity + ArticlePlatformListFragment),
 * its channel feeds, the publish button and the overlay data it fetches.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private static final String HOME = "autohome://articleplatform/home";

    /**
     * UserHelper keeps the user statically, so without this the author set in the publish-menu
     * test would still be signed in for whichever test runs next.
     */
    @After
    public void signOut() {
        UserHelper.setUser(null);
    }

    private static Activity openHome() throws Exception {
        return Start.open(HOME).get();
    }

    /**
     * Assumes a FragmentActivity holding the list fragment in R.id.fragment_content; another
     * activity fails with a ClassCastException, and a missing fragment gives null, which shownPage
     * then dereferences.
     */
    private static ArticlePlatformListFragment home(Activity activity) {
        return (ArticlePlatformListFragment) ((FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    /** The feed page the user sees. */
    private static NewCheJiaHaoHomeFragment shownPage(Activity activity) {
        // Every child page the pager keeps appears here, so the user-visible hint is what tells
        // the current page from its neighbours; the first match wins.
        for (Fragment f : home(activity).getChildFragmentManager().getFragments()) {
            if (f instanceof NewCheJiaHaoHomeFragment && f.getUserVisibleHint()) return (NewCheJiaHaoHomeFragment) f;
        }
        throw new AssertionError("no feed page is shown");
    }

    /**
     * Depth-first collection in which a TextView's own text comes before its children's texts;
     * hidden views are included, since visibility is not checked.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * For example the seven channel names of the served list, in tab order.
     */
    private static List<String> tabs(Activity activity) {
        return texts(activity.findViewById(R.id.tab_bar));
    }

    /** The news ids of the cards in the shown feed page. */
    private static List<Long> newsIds(Activity activity) {
        // The adapter may hold rows that are not cards, so only PlatformCardEntity items give ids,
        // in adapter order.
        ListView list = (ListView) shownPage(activity).getScrollableView();
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof PlatformCardEntity) ids.add(((PlatformCardEntity) item).getNewsid());
        }
        return ids;
    }

    /** Taps the card of this news id in the shown feed page. */
    private static void tapCard(Activity activity, long newsId) {
        ListView list = (ListView) shownPage(activity).getScrollableView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof PlatformCardEntity && ((PlatformCardEntity) item).getNewsid() == newsId) {
                // Fires the list's item-click listener with no row view and the position used as
                // both position and id, so this works only while the listener reads the item from
                // its position.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Reached when no card of the current page has the id, e.g. a card that belongs to another
        // channel.
        throw new AssertionError("no card for news " + newsId);
    }

    // ---- J04 ----

    @Test
    public void homeShowsTheServersChannelsBannerEntrancesAndTheRecommendFeed() throws Exception {
        Activity activity = openHome();
        String screen = Start.screenText(activity);
        // Both entrance labels come from the server's data and must appear in the screen text.
        assertTrue(screen, screen.contains("排行榜") && screen.contains("米圈广场"));
        // the data file's 3 banners (plus the carousel's two wrap-around pages), turning by themselves
        ArticleImageBanner bannerView = activity.findViewById(R.id.article_banner);
        ViewPager banner = (ViewPager) bannerView.getChildAt(0);
        // 3 banners plus one wrap-around copy at each end give 5 pages.
        assertEquals(3 + 2, banner.getAdapter().getCount());
        int shown = banner.getCurrentItem();
        // Robolectric's clock moves only when told to; idling one interval plus 100 ms lets the
        // banner's timed turn run once, so the current page must have changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(bannerView.getInterval() + 100));
        assertNotEquals(shown, banner.getCurrentItem());
        // the recommend channel (10000) is the tab shown, with its feed
        ViewPager pages = activity.findViewById(R.id.fragment_container);
        // The current page's title being 推荐 shows the recommend channel is the one chosen on the
        // first open.
        assertEquals("推荐", pages.getAdapter().getPageTitle(pages.getCurrentItem()).toString());
        assertTrue(screen, screen.contains("2024款家用SUV深度试驾：空间与油耗的平衡"));
        assertTrue(screen, screen.contains("三分钟看懂自动挡正确用法"));

        // The list first comes from the cache (here the built-in default); the network reply replaces the cached list,
        // and the home builds its tabs from it the next time it opens.
        String cached = HttpCacheDb.getInstance().search(SecondLabelServant.TAG)[1];
        // Index 1 of the cache row is parsed as the channel-list JSON that the network reply wrote
        // over the built-in default.
        List<String> served = new ArrayList<>();
        for (SecondLabelEntity e : JsonParser.fromJson(cached, SecondLabelResultEntity.class).getResult()) {
            served.add(e.getChannelname());
        }
        List<String> dataFile = Arrays.asList("关注", "推荐", "精选", "车评", "用车", "新能源", "旅行");
        assertEquals(dataFile, served);
        // Tabs are built from the cache only when the home opens, so it must be closed and opened
        // again to show the served list.
        activity.finish();
        Activity again = openHome();
        assertEquals(dataFile, tabs(again));
        ViewPager pagesAgain = again.findViewById(R.id.fragment_container);
        // In the served order 推荐 sits at index 1, so the recommend tab is still the selected one.
        assertEquals(1, pagesAgain.getCurrentItem());
        // another tab shows that channel's feed
        find(again.findViewById(R.id.tab_bar), "车评").performClick();
        // Lets the pager switch and the chosen page load its feed before the feed is read.
        Start.settle();
        // 车评 is at index 3 of the seven names.
        assertEquals(3, pagesAgain.getCurrentItem());
        List<Long> reviews = newsIds(again);
        // 5006 is in the review channel's feed and 5002 is not, so the shown page really switched
        // channels instead of keeping the recommend list.
        assertTrue(reviews.toString(), reviews.contains(5006L) && !reviews.contains(5002L));
        // the home opened at a named tab shows that tab
        again.finish();
        // The name query parameter picks the tab by its title: 车评 again lands on index 3.
        Activity named = Start.open(HOME + "?name=车评").get();
        assertEquals(3, ((ViewPager) named.findViewById(R.id.fragment_container)).getCurrentItem());
    }

    // ---- J05 ----

    @Test
    public void tappingFeedCardsOpensTheDetailPages() throws Exception {
        Activity activity = openHome();
        tapCard(activity, 5001);
        IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        // A request made from a support-library fragment carries the fragment's index in the upper
        // 16 bits, so only the low 16 bits are compared with 101.
        assertEquals(101, detail.requestCode & 0xffff);
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals("autohome", article.getData().getScheme());
        assertEquals("/detail/long", article.getData().getPath());
        assertEquals("5001", article.getData().getQueryParameter("newsid"));
        // the route is one the manifest gives to the H5 container (group B)
        assertEquals(CheJiaHaoH5Activity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(article, 0).activityInfo.name);

        // The list ignores a second tap soon after the first; 600 ms of virtual time gets past
        // that window so the video card's tap is handled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // past the double-tap guard
        tapCard(activity, 5003);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheJiaHaoH5Activity.class.getName(), video.getComponent().getClassName());
        // For a video card the H5 screen is started by class, with its mode and the news id
        // carried in a TransitionBean rather than in a URI.
        TransitionBean bean = (TransitionBean) video.getSerializableExtra("TRANSIT_PARAM");
        assertEquals("html-immersive-video", bean.modeName);
        assertEquals("5003", bean.param.get("newsid"));
    }

    // ---- J06 ----

    private static Dialog openPublishMenu(Activity activity) throws Exception {
        // Clicks the publish button, lets posted work run, then takes Robolectric's latest dialog,
        // failing if none is showing.
        activity.findViewById(R.id.article_platform_list_fabu_btn).performClick();
        Start.settle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertNotNull(menu);
        assertTrue(menu.isShowing());
        return menu;
    }

    private static View button(Dialog menu, String title) {
        return find(menu.getWindow().getDecorView(), title);
    }

    /** The innermost clickable view that shows this text. */
    private static View find(View view, String title) {
        // Children are searched before their parent, so the deepest clickable view whose subtree
        // shows the text is returned; null when nothing matches, which the no-live-entry check
        // relies on.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View inner = find(((ViewGroup) view).getChildAt(i), title);
                if (inner != null) return inner;
            }
        }
        return view.hasOnClickListeners() && texts(view).contains(title) ? view : null;
    }

    @Test
    public void publishArticleFromTheHomeButton() throws Exception {
        Activity activity = openHome();
        Dialog menu = openPublishMenu(activity);
        // Signed out, the menu has no live entry at all.
        assertNull(button(menu, "直播")); // live needs a signed-in author with a live room
        button(menu, "文章").performClick();
        // A pool thread runs on real time, not on Robolectric's clock, so the test really waits
        // past its 150 ms delay and then settles the main looper.
        Thread.sleep(400); // the article screen is started 150 ms later from a pool thread
        Start.settle();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PublishArticleActivity.class.getName(), started.intent.getComponent().getClassName());
        // The extra marks the home as the source with value 1; the request code is compared after
        // the same 16-bit mask as for card taps.
        assertEquals(1, started.intent.getIntExtra("publish_article_from_source", -1));
        assertEquals(300, started.requestCode & 0xffff);
    }

    @Test
    public void anAuthorsPublishMenuOpensTheLiveRoomAndTheSmallVideoRecorder() throws Exception {
        // User 2001 has a live room in the stub data, so the menu offers both 直播 and 小视频.
        UserHelper.setUser(new User(2001, "车评老王", "token-2001")); // the data file gives this author a live room
        Activity activity = openHome();
        Dialog menu = openPublishMenu(activity);
        button(menu, "直播").performClick();
        // The live-room URI carries the room id the data file gives this author.
        assertEquals("autohome://live/room?roomid=r2001", shadowOf(activity).getNextStartedActivity().getDataString());
        button(menu, "小视频").performClick();
        assertEquals("autohome://littlevideorecord?canChangeDuration=1&targetpage=autohome://article/publishsmallvideo"
                + "?source=5&from=1004&detail_source=5", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    // ---- J07 ----

    /** Lets the web view go through a page load, as the engine would. */
    private static void load(JHWebView web) {
        // Robolectric's web view never loads a page, so the client's start and finish callbacks
        // are called by hand with the last loaded URL, then the main looper runs what they posted.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A page's call into native code (window.prompt with the bridge's message). */
    private static void call(JHWebView web, String clz, String method, JSONObject args) throws Exception {
        // Sends the bridge's prompt message through the chrome client's onJsPrompt, as a page's
        // window.prompt would; true means the bridge handled it, and the result's handler does
        // nothing.
        assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, web.getUrl(),
                JHApiBridge.buildPromptMessage(clz, method, args), "", new JsPromptResult(r -> { })));
        Start.settle();
    }

    @Test
    public void serverOverlayShowsOnItsPageAndClosingItIsReported() throws Exception {
        ContentServer server = Start.server();
        openHome(); // fetches the overlay list and installs the H5 bundle
        // The home's fetch stores the overlay list in preferences under this key.
        OverlayResultEntity stored = UChuangSpHelper.getData("overlay_screen_data", OverlayResultEntity.class);
        assertNotNull(stored);
        List<String> operated = new ArrayList<>();
        // Only entries whose needoperate is 1 are still to be shown.
        for (OverlayScreenOperatesEntity e : stored.getResult()) if (e.getNeedoperate() == 1) operated.add(e.getCode());
        assertTrue(operated.toString(), operated.contains("overlay_long_article"));

        // the long-article page (type 14) shows the overlay its config pairs with that code once the page has loaded
        CheJiaHaoH5Activity page = Start.<CheJiaHaoH5Activity>open("autohome://articleplatform/detail/long?newsid=5001").get();
        // The page's browser field is read directly to reach its web view.
        JHWebView web = page.mJHBaseBrowser.getJHWebView();
        load(web);
        // The overlay is added only after the page reports, through the bridge, that it has
        // finished loading.
        call(web, "ClientViewManager", "pageLoadFinished", new JSONObject().put("callbackId", "p"));
        // A null here means the overlay view was never added to the page.
        View overlay = page.findViewById(R.id.activity_browser);
        assertNotNull("no overlay on the page", overlay);
        JHWebView overlayWeb = overlay.findViewById(R.id.activity_browser_webview);
        load(overlayWeb);
        // The overlay's own web view loads the overlay page of the installed bundle.
        assertTrue(shadowOf(overlayWeb).getLastLoadedUrl(), shadowOf(overlayWeb).getLastLoadedUrl().contains("page=extend-overlay-banner"));

        // its close (from the overlay page) is reported; the server stops asking for it
        call(overlayWeb, "ClientActionManager", "close", new JSONObject());
        boolean reported = false;
        // The store keeps closed codes in several sets under separate keys; a report under any key
        // counts.
        for (Set<String> codes : server.getStore().closedOverlays.values()) reported |= codes.contains("overlay_long_article");
        assertTrue(reported);
        // Opening the home again fetches the overlay list anew and stores the server's new answer.
        openHome();
        for (OverlayScreenOperatesEntity e : UChuangSpHelper.getData("overlay_screen_data", OverlayResultEntity.class).getResult()) {
            // Each stored entry with this code must now be marked -1.
            if ("overlay_long_article".equals(e.getCode())) assertEquals(-1, e.getNeedoperate());
        }
    }
}
