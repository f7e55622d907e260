/*
 * Opens H5 container pages by scheme and checks which browser class each one gets, what its native
 * header shows and what URL its web views load. Calls from a page are simulated by passing
 * JHApiBridge prompt messages to the web view's chrome client, and replies are read as the last
 * JavaScript the web view evaluated. The helpers find web views in the view tree by a URL
 * fragment, space taps over a second apart, and let the debounced search suggestions answer. After
 * each test the user is signed out and the back-page listener is unregistered, so a listener
 * registered in one test cannot catch another test's results.
 */
package com.calbedor.plugin.uchuang.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHApiBridge;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebChromeClient;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.ActivityBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.CommonBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.GeneralSecondChannelBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.RiceGroupBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.SearchAuthorBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.SmartTopicBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.ThematicBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.ThemeBrowser;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.Start;
import com.calbedor.plugin.uchuang.activity.ArticlePictureActivity;
import com.calbedor.plugin.uchuang.activity.CheJiaHaoChatHistoryActivity;
import com.calbedor.plugin.uchuang.activity.CheJiaHaoH5Activity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.bean.pageback.PageBackEntity;
import com.calbedor.plugin.uchuang.constant.CommonPageType;
import com.calbedor.plugin.uchuang.manager.BackPageManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Jobs J20–J29: the H5 container's search, theme, rice-group, topic, channel, browser and campaign pages, and JS navigation. */
@RunWith(RobolectricTestRunner.class)
public class H5MorePagesJobsTest {

    @After
    public void signOut() {
        UserHelper.setUser(null);
        BackPageManager.getInstance().unRegister();
    }

    private static CheJiaHaoH5Activity open(String uri) throws Exception {
        return Start.<CheJiaHaoH5Activity>open(uri).get();
    }

    /** The web view shown (the page or one of its tab pages) whose last loaded URL contains {@code part}. */
    private static WebView pageLoading(Activity activity, String part) {
        // Collects every web view in the window, tab pages included, and returns the first whose
        // last loaded URL contains part; otherwise the failure lists every URL it saw.
        List<WebView> all = new ArrayList<>();
        collectWebViews(activity.getWindow().getDecorView(), all);
        List<String> urls = new ArrayList<>();
        for (WebView w : all) {
            String url = shadowOf(w).getLastLoadedUrl();
            if (url != null && url.contains(part)) return w;
            urls.add(url);
        }
        throw new AssertionError("no page loads " + part + ": " + urls);
    }

    private static void collectWebViews(View view, List<WebView> out) {
        // A web view is checked as a ViewGroup too, so its own children are also searched.
        if (view instanceof WebView) out.add((WebView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectWebViews(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static String urlWith(Activity activity, String part) {
        // Used as an assertion as well: it throws when no web view has loaded a URL containing
        // part.
        return shadowOf(pageLoading(activity, part)).getLastLoadedUrl();
    }

    /** Sends a page's bridge call (the prompt message of JHApiBridge) through the web view's chrome client. */
    private static void bridge(WebView webView, String manager, String method, JSONObject args) {
        // The chrome client is taken from the shadow and must be a JHWebChromeClient, or the cast
        // fails.
        JHWebChromeClient chrome = (JHWebChromeClient) shadowOf(webView).getWebChromeClient();
        JsPromptResult result = new JsPromptResult(r -> { });
        // onJsPrompt returning true means the bridge took the message.
        assertTrue(chrome.onJsPrompt(webView, "file:///index.html", JHApiBridge.buildPromptMessage(manager, method, args), "", result));
        shadowOf(Looper.getMainLooper()).idle();
        // The bridge confirms the prompt with an empty string; any reply comes later as evaluated
        // JavaScript.
        assertEquals("", result.getStringResult());
    }

    /** A tap a second after the last one (ClickUtil drops double taps). */
    private static void tap(View view) throws Exception {
        // Moves the clock 1100 ms, 100 ms past the one-second window, so this tap is not dropped.
        SystemClock.sleep(1100);
        view.performClick();
        Start.settle();
    }

    /** Types a keyword into the search field and lets the debounced suggestion request answer. */
    private static void type(SearchAuthorBrowser browser, String keyword) throws Exception {
        browser.mSearchKeyWordAutoView.setText(keyword);
        // 150 ms of idle on the main looper covers the debounce, and settle then waits for the
        // suggestion request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        Start.settle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text metrics
    public void j20_searchAuthorsSuggestsFromServerSearchesInThePageAndOpensAnAuthor() throws Exception {
        CheJiaHaoH5Activity a = open("autohome://articleplatform/search?placeholder=搜索作者&groupid=3001");
        SearchAuthorBrowser browser = (SearchAuthorBrowser) a.mJHBaseBrowser;
        assertEquals("搜索作者", browser.mSearchKeyWordAutoView.getHint().toString());
        // The 取消 button shows whole: its line of text fits between its paddings.
        TextView cancel = a.findViewById(R.id.search_action_textview);
        // The laid-out text height must fit in the view height minus the top and bottom padding,
        // or the label is cut off.
        assertTrue(cancel.getLayout().getHeight() <= cancel.getHeight() - cancel.getPaddingTop() - cancel.getPaddingBottom());
        WebView page = pageLoading(a, "page=extend-search-page");
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("groupid=3001"));

        type(browser, "老王");
        String screen = Start.screenText(a);
        // Suggestions are filtered by the keyword: a matching name shows and a non-matching group
        // does not.
        assertTrue(screen, screen.contains("车评老王") && !screen.contains("旅行车友会"));

        ListView list = a.findViewById(R.id.search_suggestion_listview);
        // Clicking the first suggestion opens the author page with that author's userId in the
        // transition parameters.
        list.performItemClick(list.getChildAt(0), 0, 0);
        TransitionBean bean = (TransitionBean) shadowOf(a).getNextStartedActivity().getSerializableExtra(CheJiaHaoH5Activity.TRANSIT_PARAM);
        assertEquals("html-author", bean.modeName);
        assertEquals("2001", bean.param.get("userId"));

        // The page first registers its search callback with id 31, which the keyboard search
        // action then answers.
        bridge(page, "ClientSearchManager", "search", new JSONObject().put("callbackId", "31"));
        browser.mSearchKeyWordAutoView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String js = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"31\"") && js.contains("\"keyword\":\"老王\""));
        // Searching in the page also hides the suggestion list.
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void j20_pickedRiceGroupGoesBackToThePublishPageAndClosesBothSearchPages() throws Exception {
        UserHelper.setUser(new User(1002, "路人甲", "token-1002"));
        // One-element arrays let the lambda store the page type and entity it receives.
        PageBackEntity[] back = new PageBackEntity[1];
        int[] from = new int[1];
        BackPageManager.getInstance().register((type, text, entity) -> { from[0] = type; back[0] = entity; });
        // The two search levels are opened in order; picking a group must close both.
        CheJiaHaoH5Activity firstLevel = open("autohome://articleplatform/search/rice?groupid=");
        CheJiaHaoH5Activity list = open("autohome://articleplatform/search/ricelist");
        SearchAuthorBrowser browser = (SearchAuthorBrowser) list.mJHBaseBrowser;

        type(browser, "自驾");
        assertTrue(Start.screenText(list), Start.screenText(list).contains("未搜索到相关的饭团"));
        type(browser, "老王");
        ListView suggestions = list.findViewById(R.id.search_suggestion_listview);
        // The keyword leaves one matching group, which is then picked.
        assertEquals(1, suggestions.getAdapter().getCount());
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);

        assertEquals(CommonPageType.SearchRiceGroupList.value(), from[0]);
        assertEquals(3001, back[0].getItem().getGroupId());
        assertEquals("老王车友圈", back[0].getItem().getGroupName());
        assertTrue(list.isFinishing() && firstLevel.isFinishing());
    }

    @Test
    public void j22_themePageShowsSubjectHeaderLoadsItsTabAndSendsTheThemeButtonToThePage() throws Exception {
        CheJiaHaoH5Activity a = open("autohome://articleplatform/theme/listpage?subjectid=4001");
        assertTrue(a.mJHBaseBrowser instanceof ThemeBrowser);
        String screen = Start.screenText(a);
        assertTrue(screen, screen.contains("周末自驾\n1篇内容\n2100次浏览\n分享你周末去了哪里\n最新\n最热"));
        WebView tab = pageLoading(a, "page=extend-theme-list-page");
        String url = shadowOf(tab).getLastLoadedUrl();
        // The header lists the subject, its counts and the tab labels; the first tab loads with
        // labelid=0.
        assertTrue(url, url.contains("subjectid=4001") && url.contains("labelid=0"));

        // The page enables button 9 with callback 9, and the theme button's tap sends that button
        // back to it.
        bridge(tab, "ClientCommentManager", "updateBottomToolBarEnable",
                new JSONObject().put("callbackId", "9").put("buttons", new JSONArray().put(new JSONObject().put("button", 9))));
        tap(a.findViewById(R.id.bottom_theme));
        String js = shadowOf(tab).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"9\"") && js.contains("\"button\":9"));
    }

    @Test
    public void j23_joiningARiceGroupFollowsItsOwnerAndASecondTapQuits() throws Exception {
        UserHelper.setUser(new User(1002, "路人甲", "token-1002"));
        CheJiaHaoH5Activity a = open("autohome://articleplatform/ricegroup/ricegroupinfo?groupid=3002");
        assertTrue(a.mJHBaseBrowser instanceof RiceGroupBrowser);
        assertTrue(Start.screenText(a), Start.screenText(a).startsWith("新能源米圈\n"));
        urlWith(a, "page=extend-ricegroup-home-page&labelid=0&groupid=3002");
        TextView join = a.findViewById(R.id.tv_join_group);
        assertEquals("+ 加入", join.getText().toString());

        tap(join);
        // Joining follows the group owner 2004 on the server for the signed-in user, and the
        // button text changes.
        assertTrue(Start.server().getStore().follows.get(1002L).contains(2004L));
        assertEquals("已加入", join.getText().toString());
        // A second tap removes the follow and restores the join label.
        tap(join);
        assertFalse(Start.server().getStore().follows.get(1002L).contains(2004L));
        assertEquals("+ 加入", join.getText().toString());
    }

    @Test
    public void j23_signedOutJoinAsksForLoginAndJoinsAfterIt() throws Exception {
        CheJiaHaoH5Activity a = open("autohome://articleplatform/ricegroup/ricegroupinfo?groupid=3002");
        tap(a.findViewById(R.id.tv_join_group));
        // When signed out, the join tap starts the login screen for a result instead of joining.
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("autohome://login/login", login.intent.getDataString());

        UserHelper.setUser(new User(1001, "小明", "token-1001"));
        // With a user set, a RESULT_OK from the login screen resumes the join for that user.
        shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        Start.settle();
        assertTrue(Start.server().getStore().follows.get(1001L).contains(2004L));
    }

    @Test
    public void j25_smartTopicShowsItsHeaderAndOneTabPerLabel() throws Exception {
        CheJiaHaoH5Activity a = open("autohome://articleplatform/smartspecial?topicid=6001");
        assertTrue(a.mJHBaseBrowser instanceof SmartTopicBrowser);
        assertTrue(Start.screenText(a), Start.screenText(a).contains("冬季用车专题\n续航、起步、保养，冬天用车看这里\n3位作者\n全部\n视频\n"));
        String tab = urlWith(a, "page=extend-intelligent-topic");
        // The first tab loads with labelid=0 and carries the topic id.
        assertTrue(tab, tab.contains("topicid=6001") && tab.contains("labelid=0"));
    }

    @Test
    public void j26_generalChannelBuildsTabsFromServerLabels() throws Exception {
        // The channel path is percent-encoded inside the url parameter, together with its own
        // query.
        CheJiaHaoH5Activity a = open("autohome://articleplatform/generalnav?url=knowledge.json%3Fv%3D1&pagetype=50001");
        assertTrue(a.mJHBaseBrowser instanceof GeneralSecondChannelBrowser);
        assertTrue(Start.screenText(a), Start.screenText(a).startsWith("用车\n新能源\n"));
        String tab = urlWith(a, "page=extend-second-channel");
        // The first tab's URL carries the label, tag and channel values from the server's labels.
        assertTrue(tab, tab.contains("labelid=2") && tab.contains("tagid=50001") && tab.contains("tagname=用车知识") && tab.contains("channelid=2"));

        ViewPager pager = a.findViewById(R.id.label_view_pager);
        // Moving the pager to the second tab makes that tab load its own web address.
        pager.setCurrentItem(1);
        Start.settle();
        urlWith(a, "https://m.content.example/channel/newenergy");
        // a bare channel path, without a query, gives the same tabs
        a = open("autohome://articleplatform/generalnav?url=knowledge.json&pagetype=50001");
        assertTrue(Start.screenText(a), Start.screenText(a).startsWith("用车\n新能源\n"));
    }

    @Test
    public void j27_insideBrowserAppendsSourceAndObjectToTheUrl() throws Exception {
        CheJiaHaoH5Activity a = open("autohome://articleplatform/insidebrowser?url=https%3A%2F%2Fm.content.example%2Fpage%3Fa%3D1&fromsource=12&objectid=99");
        assertTrue(a.mJHBaseBrowser instanceof CommonBrowser);
        // The url parameter is decoded, and fromsource and objectid are appended with & after its
        // existing query.
        assertEquals("https://m.content.example/page?a=1&fromsource=12&objectid=99", shadowOf(a.mJHBaseBrowser.getJHWebView()).getLastLoadedUrl());
    }

    @Test
    public void j28_campaignPagesAndUnknownTypesOpenTheActivityBrowser() throws Exception {
        CheJiaHaoH5Activity a = open("autohome://articleplatform/activity?url=https%3A%2F%2Factivity.content.example%2Fprize&pagetype=101");
        assertTrue(a.mJHBaseBrowser instanceof ActivityBrowser);
        assertEquals("https://activity.content.example/prize", shadowOf(a.mJHBaseBrowser.getJHWebView()).getLastLoadedUrl());

        // An unknown pagetype falls back to the activity browser, which still loads the module
        // named by modename.
        a = open("autohome://articleplatform/detail/long?newsid=5001&pagetype=99999&modename=extend-new-page");
        assertTrue(a.mJHBaseBrowser instanceof ActivityBrowser);
        String page = shadowOf(a.mJHBaseBrowser.getJHWebView()).getLastLoadedUrl();
        assertNotNull("the fallback page loads its module", page);
        assertTrue(page, page.contains("page=extend-new-page") && page.contains("newsid=5001"));
    }

    /** The page's ClientViewManager.pushViewController call; returns the Activity it started. */
    private static Intent push(CheJiaHaoH5Activity a, int pagetype, JSONObject set, JSONObject param) throws Exception {
        // Sends pushViewController with the page type and set and param objects, then returns the
        // intent the activity started.
        bridge(a.mJHBaseBrowser.getJHWebView(), "ClientViewManager", "pushViewController",
                new JSONObject().put("pagetype", pagetype).put("animationtype", 1).put("set", set).put("param", param));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void j29_pushViewControllerOpensPicturesChatHistoryOrAnotherPage() throws Exception {
        CheJiaHaoH5Activity a = open("autohome://articleplatform/client");
        assertTrue(a.mJHBaseBrowser instanceof ThematicBrowser);

        JSONArray pics = new JSONArray().put(new JSONObject().put("picurl", "https://img.example/1.jpg")).put(new JSONObject().put("picurl", "https://img.example/2.jpg"));
        Intent pictures = push(a, 9, new JSONObject(), new JSONObject().put("newsid", "5001").put("index", "5").put("pics", pics.toString()));
        assertEquals(ArticlePictureActivity.class.getName(), pictures.getComponent().getClassName());
        // The JSON string of pictures becomes a serialisable list holding two entries.
        assertEquals(2, ((ArrayList<?>) pictures.getSerializableExtra("platImgList")).size());
        assertEquals("2", pictures.getStringExtra("platImgIndex"));
        // The string newsid is passed on as the integer extra objectId.
        assertEquals(5001, pictures.getIntExtra("objectId", 0));

        Intent chat = push(a, 12, new JSONObject(), new JSONObject().put("commentid", "801").put("userid", "1001").put("targetuserid", "2001")
                .put("appid", "1").put("newsid", "5001").put("type", "1"));
        assertEquals(CheJiaHaoChatHistoryActivity.class.getName(), chat.getComponent().getClassName());
        // Page type 12 opens the chat history, with commentid converted to an int extra.
        assertEquals(801, chat.getIntExtra("commentid", 0));

        Intent page = push(a, 29, new JSONObject().put("modename", "html-special-topic").put("title", "专题"), new JSONObject().put("topicid", "7001"));
        assertEquals(CheJiaHaoH5Activity.class.getName(), page.getComponent().getClassName());
        TransitionBean bean = (TransitionBean) page.getSerializableExtra(CheJiaHaoH5Activity.TRANSIT_PARAM);
        // Page type 29 opens another H5 container, with the type and the param values carried in
        // the transition bean.
        assertEquals(29, bean.pageType);
        assertEquals("7001", bean.param.get("topicid"));
        CheJiaHaoH5Activity opened = Start.<CheJiaHaoH5Activity>open(page).get();
        assertTrue(opened.mJHBaseBrowser instanceof ThematicBrowser);
        String url = shadowOf(opened.mJHBaseBrowser.getJHWebView()).getLastLoadedUrl();
        // The opened page loads the module named in set, with the topic id from param in its URL.
        assertTrue(url, url.contains("page=html-special-topic") && url.contains("topicid=7001"));
    }
}
