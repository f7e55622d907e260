/*
 * Drives each page-to-native bridge call end to end under Robolectric, with a fresh stub
 * ContentServer and a signed-in user set before every test. The page-side helpers open a browser
 * activity from its scheme URI and replay a page load through the web view's client. They send a
 * prompt built by JHApiBridge.buildPromptMessage through the chrome client, then parse the last
 * evaluated script as either a callback answer or an XMLHttpRequest.setProperties object. The
 * user-side helpers walk the view tree to find text, tap the nearest clickable ancestor, and read
 * the latest dialog or started intent. Answers are read only from the last evaluated script, so
 * each check must follow the call or tap it depends on, with nothing run in between.
 */
package com.calbedor.plugin.uchuang.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.HostsSetting;
import com.calbedor.plugin.setting.data.SettingsProvider;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHApiBridge;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHJSExecutor;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.Start;
import com.calbedor.plugin.uchuang.activity.CheJiaHaoH5Activity;
import com.calbedor.plugin.uchuang.util.ArticleSetUtil;
import com.calbedor.plugin.uchuang.view.CheJiaHaoVideoCardView;
import com.calbedor.stubserver.ContentServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Group G: the pages' calls into native code (J51–J69). Each test opens a real browser from its scheme URI (so the
 * browser registers itself with the managers), lets its web view go through a page load, sends the prompt message a
 * page sends through the web view's own chrome client, and reads what the page script gets back
 * (ApiBridge.onCallback(id, value) or a page function such as XMLHttpRequest.setProperties).
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeJobsTest {
    private static final String ESSAY = "autohome://articleplatform/detail/long?newsid=5001";
    /**
     * The campaign page's own address travels URL-encoded in the url query parameter.
     */
    private static final String CAMPAIGN = "autohome://articleplatform/activity?url=https%3A%2F%2Factivity.content.example%2Fsummer";
    /**
     * The prefix of the script the XHR proxy runs. xhrAnswer strips it and the closing parenthesis
     * to get the JSON argument.
     */
    private static final String SETPROPS = "XMLHttpRequest.setProperties(";

    /**
     * open sets all three fields, so a second open in one test replaces them. Tests that still
     * need the first page keep their own reference to its web view.
     */
    private ActivityController<CheJiaHaoH5Activity> mController;
    private CheJiaHaoH5Activity mActivity;
    private JHWebView mWeb;
    private ContentServer mServer;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server and user 1001 with token-1001. Several answers below are
        // checked against this id and token.
        mServer = Start.server();
        UserHelper.setUser(new User(1001, "小明", "token-1001"));
    }

    // ---- the page's side ----

    /** Opens the page's browser and lets its web view go through a page load, as the engine would. */
    private JHWebView open(String uri) throws Exception {
        // Start.open launches the activity for the URI. The web view is taken from the activity's
        // base browser, because that is the view prompts arrive on and scripts are evaluated in.
        mController = Start.open(uri);
        mActivity = mController.get();
        mWeb = mActivity.mJHBaseBrowser.getJHWebView();
        load(mWeb);
        return mWeb;
    }

    private static void load(JHWebView web) {
        // The Robolectric web view loads nothing itself. So the last URL given to loadUrl is
        // replayed through onPageStarted and then onPageFinished, as the engine would order them.
        String url = shadowOf(web).getLastLoadedUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        // Drains the main looper so that work the client posted during the load runs before the
        // first bridge call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JSONObject args(Object... kv) throws Exception {
        JSONObject o = new JSONObject();
        // Pairs alternating key and value arguments. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key, and a key that is not a String throws
        // ClassCastException.
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** The page's window.prompt; the prompt's answer is "" for a call that ran (an error text otherwise). */
    private static void call(JHWebView web, String clz, String method, JSONObject args) throws Exception {
        // The receiver ignores the outcome; only the string the bridge confirms the prompt with is
        // read back.
        JsPromptResult result = new JsPromptResult(r -> { });
        // onJsPrompt must return true, meaning the chrome client took the message as a bridge call
        // and not as a plain prompt.
        assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, web.getUrl(),
                JHApiBridge.buildPromptMessage(clz, method, args), "", result));
        // Start.settle runs before the check so that work the call queued has finished when the
        // answer is read.
        Start.settle();
        // The class and method name serve as the failure message, so a call that answers an error
        // text in place of the empty string names itself.
        assertEquals(clz + "." + method, "", result.getStringResult());
    }

    private void call(String clz, String method, Object... kv) throws Exception {
        call(mWeb, clz, method, args(kv));
    }

    private static String lastJs(JHWebView web) {
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // Null means no script has run yet. It becomes empty so the startsWith checks fail with
        // their message instead of throwing.
        return js == null ? "" : js;
    }

    /** The value the page's callback got last: ApiBridge.onCallback("id", value). */
    private static Object answer(JHWebView web, String callbackId) throws Exception {
        String js = lastJs(web);
        // A callback script has the form JS_CALLBACK("id", value). The head ends with the quoted
        // id, so a script answering some other callback fails the check.
        String head = JHJSExecutor.JS_CALLBACK + "(" + JSONObject.quote(callbackId);
        assertTrue("no answer to " + callbackId + ", last JS: " + js, js.startsWith(head) && js.endsWith(")"));
        // For a script ending in ("8", {"key":4}), value is , {"key":4}. Dropping the leading
        // comma and wrapping the rest in brackets lets JSONArray parse any JSON value: object,
        // string or number.
        String value = js.substring(head.length(), js.length() - 1);
        // An empty remainder means the callback got only its id, and it is returned as null.
        return value.isEmpty() ? null : new JSONArray("[" + value.substring(1) + "]").get(0);
    }

    private JSONObject answer(String callbackId) throws Exception {
        // Casts to JSONObject, so callbacks answered with a string or null must use the static
        // answer.
        return (JSONObject) answer(mWeb, callbackId);
    }

    /** The object XMLHttpRequest.setProperties got last. */
    private JSONObject xhrAnswer() throws Exception {
        String js = lastJs(mWeb);
        assertTrue(js, js.startsWith(SETPROPS) && js.endsWith(")"));
        // Parses everything between the parentheses as one object, so setProperties must have been
        // called with a single argument.
        return new JSONObject(js.substring(SETPROPS.length(), js.length() - 1));
    }

    // ---- the user's side ----

    private static List<View> views(View v, List<View> out) {
        // Depth-first, parent before children. The root comes first and text() returns matches in
        // this order.
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /**
     * Returns the first TextView whose whole text equals the string. Hidden views are included,
     * which is why tests add isShown checks.
     */
    private static TextView text(View root, String text) {
        for (View v : views(root, new ArrayList<>())) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        }
        throw new AssertionError("no view with text " + text);
    }

    /** A tap: the view, or the nearest parent that takes clicks. */
    private static void tap(View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        // If no view up to the root has a click listener, the loop stops at the root and
        // performClick returns false, failing the test.
        assertTrue(v.performClick());
        // Handlers posted by the click run before the caller reads any answer.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View dialogView() {
        // Returns the most recently created dialog, so one that has since been dismissed fails the
        // isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog showing", dialog != null && dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    private static Intent nextStarted() {
        // Pops the next intent from the queue Robolectric keeps of started activities, or returns
        // null when it is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void clearStarted() {
        // Empties that queue, so intents started while the page opened are not mistaken for the
        // page's own navigation.
        while (nextStarted() != null) {
        }
    }

    // ---- J51 XHR proxy ----

    @Test
    public void j51_pageXhrGoesThroughTheNativeNetworkStack() throws Exception {
        open(ESSAY);
        // The proxy works in two calls tied together by the page's request id: open records the
        // method and URL, and send runs the request and answers through setProperties.
        call("XMLHttpRequest", "open", "id", 3, "method", "get",
                "url", "https://content.app.example/chejiahao_v1.0.0/newspf/getAuthorInfoWithLabel.json?userId=2001");
        call("XMLHttpRequest", "send", "id", 3);
        JSONObject x = xhrAnswer();
        assertEquals(3, x.getInt("id"));
        // 4 is the XMLHttpRequest DONE state.
        assertEquals(4, x.getInt("readyState"));
        assertEquals(200, x.getInt("status"));
        JSONObject body = new JSONObject(x.getString("responseText"));
        assertEquals("车评老王", body.getJSONObject("result").getJSONObject("userinfo").getString("name"));

        // POST: the form comes from the page's data (signed by SignHelper); the server keeps the like.
        call("XMLHttpRequest", "open", "id", 4, "method", "POST", "url", "https://content.app.example/chejiahao_v1.0.0/api/like/set.json");
        // The POST data goes as a JSON object. The server's store keys the like by the object id
        // as a Long and records the user as u followed by the user id.
        call("XMLHttpRequest", "send", "id", 4, "data", new JSONObject().put("objid", "5002").put("au", "token-1001"));
        x = xhrAnswer();
        assertEquals(4, x.getInt("id"));
        assertEquals(200, x.getInt("status"));
        assertEquals(0, new JSONObject(x.getString("responseText")).getInt("returncode"));
        assertTrue(mServer.getStore().praises.get(5002L).contains("u1001"));
    }

    // ---- J52 device, user and config data ----

    @Test
    public void j52_pageReadsUserDeviceAndItsOwnStorage() throws Exception {
        open(CAMPAIGN);
        call("ClientDataManager", "getUserInfo", "callbackId", "1");
        JSONObject user = answer("1");
        assertEquals(1001, user.getInt("userId"));
        assertEquals("小明", user.getString("userName"));
        assertEquals("token-1001", user.getString("userAuth"));
        call("ClientDataManager", "getLoginMessage", "callbackId", "2");
        assertEquals(1, answer("2").getInt("isUserLogin"));
        call("ClientDataManager", "getNetworkState", "callbackId", "3");
        assertEquals(1, answer("3").getInt("result"));
        call("ClientDataManager", "getSystemConstant", "callbackId", "4");
        JSONObject sys = answer("4");
        // screenWidth is the raw pixel width from the application's display metrics.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels, sys.getInt("screenWidth"));
        assertEquals(1001, sys.getJSONObject("userInfo").getInt("userId"));
        // Fields that vary with the device or settings are only checked for presence or a positive
        // value.
        assertTrue(sys.toString(), sys.getInt("bottomBarHeight") > 0 && sys.has("detailFontSize") && sys.has("uniqueDeviceIMEI"));

        call("ClientDataManager", "setStorage", "callbackId", "5", "key", "summer_draft", "value", "草稿一");
        call("ClientDataManager", "getStorage", "callbackId", "6", "key", "summer_draft");
        assertEquals("草稿一", answer("6").getString("value"));
        // removeStorage is sent without a callbackId. The later read uses optString, so a removed
        // key passes whether value comes back empty or absent.
        call("ClientDataManager", "removeStorage", "key", "summer_draft");
        call("ClientDataManager", "getStorage", "callbackId", "7", "key", "summer_draft");
        assertEquals("", answer("7").optString("value"));
    }

    // ---- J53 reading settings drawer ----

    @Test
    public void j53_settingsDrawerStoresTheChoiceAndTellsThePage() throws Exception {
        // Registers SettingsProvider under its authority so that lookups of it from the settings
        // drawer resolve under Robolectric.
        Robolectric.setupContentProvider(SettingsProvider.class, SettingsProvider.AUTHORITY);
        open(ESSAY);
        call("ClientDrawerManager", "settingAction", "callbackId", "8");
        tap(text(dialogView(), "大"));
        assertEquals(ArticleSetUtil.PAGE_FONT_BIG, ArticleSetUtil.getFontSize());
        // One callback serves every change made in the drawer: the font choice answers key 4 with
        // the chosen size, and night mode below answers key 3 with value 1.
        JSONObject a = answer("8");
        assertEquals(4, a.getInt("key"));
        assertEquals(ArticleSetUtil.PAGE_FONT_BIG, a.getInt("value"));

        // The night-mode switch is taken as the second child of the row holding its label, so a
        // change to that row's layout breaks this lookup.
        CompoundButton night = (CompoundButton) ((ViewGroup) text(dialogView(), "护眼模式").getParent()).getChildAt(1);
        night.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ArticleSetUtil.NIGHT_MODE, ArticleSetUtil.getSkinMode(true));
        a = answer("8");
        assertEquals(3, a.getInt("key"));
        assertEquals(1, a.getInt("value"));
    }

    // ---- J54 local follow list ----

    @Test
    public void j54_pageKeepsALocalFollowList() throws Exception {
        open(CAMPAIGN);
        // The add call sends lower-case userid and username, while the list answer uses userId and
        // userName, as the checks below read them.
        call("ClientDataManager", "addLocalDataForFollow", "callbackId", "9", "userid", 2002, "username", "电车小李",
                "title", "新能源", "imgurl", "http://img.example/a.png", "description", "说电车", "time", "2024-06-01");
        assertEquals(0, answer("9").getInt("returncode"));
        call("ClientDataManager", "getLocalDataForFollow", "callbackId", "10");
        JSONArray list = answer("10").getJSONArray("result");
        assertEquals(1, list.length());
        assertEquals(2002, list.getJSONObject(0).getInt("userId"));
        assertEquals("电车小李", list.getJSONObject(0).getString("userName"));
        call("ClientDataManager", "existsLocalDataForFollow", "callbackId", "11", "userid", 2002);
        assertEquals(1, answer("11").getInt("result"));
        call("ClientDataManager", "deletLocalDataForFollow", "callbackId", "12", "userid", 2002);
        call("ClientDataManager", "getLocalDataForFollow", "callbackId", "13");
        assertEquals(0, answer("13").getJSONArray("result").length());
    }

    // ---- J55 exchange coins ----

    @Test
    public void j55_exchangeCoinsSpendsTheUsersCoinsOnTheServer() throws Exception {
        open(CAMPAIGN);
        // Reads what the user has spent so far, defaulting to 0 when there is no entry, so the
        // later check is relative to that amount.
        int spent = mServer.getStore().coinsSpent.getOrDefault(1001L, 0);
        call("ClientDataManager", "exchangeCoin", "callbackId", "14", "coinCount", 50, "activityId", 77, "sourceType", "summer");
        // This callback's value is a JSON string, not an object, so it is read with the static
        // answer and parsed again. activityId comes back as the string "77".
        JSONObject r = new JSONObject((String) answer(mWeb, "14"));
        assertEquals(0, r.getInt("returncode"));
        assertEquals("77", r.getString("activityId"));
        assertEquals(spent + 50, (int) mServer.getStore().coinsSpent.get(1001L));
    }

    // ---- J56 page state and UI commands ----

    @Test
    public void j56_viewCommandsChangeWhatTheUserSees() throws Exception {
        open(CAMPAIGN);
        call("ClientViewManager", "showEmptyDataWithMessage", "msg", "这里还没有内容");
        assertTrue(Start.screenText(mActivity).contains("这里还没有内容"));
        call("ClientViewManager", "hideEmptyDataWithMessage");
        assertFalse(Start.screenText(mActivity).contains("这里还没有内容"));
        call("ClientViewManager", "showToastView", "msg", "已报名", "type", 0);
        assertEquals("已报名", ShadowToast.getTextOfLatestToast());
        call("ClientViewManager", "scrollToOffsetY", "callbackId", "15", "y", 100);
        // The offset is in dp: 100 is multiplied by the density and truncated, so at density 1.5
        // the web view must end at scrollY 150.
        assertEquals((int) (100 * mActivity.getResources().getDisplayMetrics().density), mWeb.getScrollY());

        call("ClientToastManager", "showAlert", "callbackId", "16", "title", "提示", "msg", "确定退出活动吗", "ok", "退出");
        // Tapping the dialog's ok button answers the alert's callback with result 1.
        tap(text(dialogView(), "退出"));
        assertEquals(1, answer("16").getInt("result"));
    }

    // ---- J57 navigate from a page ----

    @Test
    public void j57_pageNavigationStartsTheTargetScreens() throws Exception {
        open(CAMPAIGN);
        clearStarted();
        call("ClientViewManager", "pushScheme", "scheme", "autohome://articleplatform/userinfo?userid=2001");
        assertEquals("autohome://articleplatform/userinfo?userid=2001", nextStarted().getData().toString());
        // A scheme belonging to another app is not started, so the queue stays empty and
        // nextStarted returns null.
        call("ClientViewManager", "pushScheme", "scheme", "iqiyi://player/play?id=1");
        assertEquals(null, nextStarted());
        // openCommBrowser starts the inside browser by URI, passing the page address as its url
        // query parameter.
        call("ClientViewManager", "openCommBrowser", "url", "https://activity.content.example/rules", "showShareButton", 1);
        Intent i = nextStarted();
        assertEquals("autohome://insidebrowserwk", i.getData().getScheme() + "://" + i.getData().getHost());
        assertEquals("https://activity.content.example/rules", i.getData().getQueryParameter("url"));
        call("ClientViewManager", "userCenter", "userid", "2001", "username", "车评老王", "from", "3");
        i = nextStarted();
        assertEquals("hiscenter", i.getData().getLastPathSegment());
        assertEquals("2001", i.getData().getQueryParameter("userid"));
        // A page type with a mode name opens another CheJiaHaoH5Activity, targeted by component
        // and not by URI.
        call("ClientViewManager", "pushViewController", "pagetype", 3, "animationtype", 1,
                "set", new JSONObject().put("modename", "html-long-article").put("title", "长文"),
                "param", new JSONObject().put("newsid", 5004));
        i = nextStarted();
        assertEquals(CheJiaHaoH5Activity.class.getName(), i.getComponent().getClassName());
        // pageHome starts a tab switch whose tab parameter is article.
        call("ClientNavigationManager", "pageHome");
        i = nextStarted();
        assertEquals("apptabswitch", i.getData().getHost());
        assertEquals("article", i.getData().getQueryParameter("tab"));
        // pageBack with type 0 finishes the current browser activity.
        call("ClientNavigationManager", "pageBack", "callbackId", "17", "type", "0");
        assertTrue(mActivity.isFinishing());
    }

    // ---- J58 native navigation bar ----

    @Test
    public void j58_navigationBarShowsThePagesHeadAndAnswersTaps() throws Exception {
        open(CAMPAIGN);
        // without a circle, the page's title shows in the bar, and no empty circle
        call("ClientNavigationManager", "setNavTitle", "callbackId", "17", "title", "秋季拉力赛");
        assertTrue(text(mActivity.getWindow().getDecorView(), "秋季拉力赛").isShown());
        assertFalse(mActivity.findViewById(R.id.final_page_nav_user_img).isShown());
        // The circle image is fetched from the stub server. Once it is set, tapping the title
        // answers this circle's callback 18 with result "1".
        call("ClientNavigationManager", "setNavCircleIcon", "callbackId", "18", "defaulturl", "",
                "imgurl", mServer.getStore().selfBase() + "/files/avatar.png");
        // The title arrives percent-encoded. The bar has to show it decoded for the lookup by
        // plain text on the next line to find it.
        call("ClientNavigationManager", "setNavTitle", "callbackId", "19", "title", "%E8%BD%A6%E8%AF%84%E8%80%81%E7%8E%8B");
        TextView title = text(mActivity.getWindow().getDecorView(), "车评老王");
        assertTrue(title.isShown());
        tap(title);
        assertEquals("1", answer("18").getString("result"));
        call("ClientNavigationManager", "setRightText", "callbackId", "20", "textname", "规则");
        tap(text(mActivity.getWindow().getDecorView(), "规则"));
        assertEquals("1", answer("20").getString("result"));
    }

    // ---- J59 comment bottom bar ----

    @Test
    public void j59_commentBarTakesThePagesButtonsAndFavouriteState() throws Exception {
        open(ESSAY);
        // Button 1 carries the comment box text, button 2 a count shown on screen, and button 3 is
        // the favourite. Tapping the favourite answers the toolbar's callback 21 with button 3 and
        // the favourite state.
        JSONArray buttons = new JSONArray().put(new JSONObject().put("button", 1).put("text", "说说你的看法"))
                .put(new JSONObject().put("button", 2).put("count", "12")).put(new JSONObject().put("button", 3));
        call("ClientCommentManager", "updateBottomToolBarEnable", "callbackId", "21", "buttons", buttons);
        String screen = Start.screenText(mActivity);
        assertTrue(screen, screen.contains("说说你的看法") && screen.contains("12"));
        // State "1" is expected to leave the favourite icon both enabled and selected.
        call("ClientCommentManager", "updateFavoriteStatus", "callbackId", "22", "state", "1");
        View favourite = mActivity.findViewById(R.id.iv_favorite);
        assertTrue(favourite.isEnabled() && favourite.isSelected());
        tap(favourite);
        JSONObject a = answer("21");
        assertEquals(3, a.getInt("button"));
        assertEquals(1, a.getInt("favoritestate"));
    }

    // ---- J60 detail hand-off ----

    @Test
    public void j60_detailFillsTheHeadAndWritesHistory() throws Exception {
        open(ESSAY);
        call("ClientInfoManager", "detail", "callbackId", "23", "newsid", "5001", "title", "2024款家用SUV深度试驾",
                "replycount", "3", "praisecount", "36", "browsecount", "5200", "time", "2024-06-03 09:30",
                "author", new JSONObject().put("userid", 2001).put("username", "车评老王"));
        // detail answers its callback with an empty string, read with the static answer because it
        // is not an object.
        assertEquals("", answer(mWeb, "23"));
        assertTrue(text(mActivity.getWindow().getDecorView(), "车评老王").isShown());
        // datasource 1 asks about history, where favourites below use 0. returncode 1 shows that
        // detail wrote this news id into history.
        call("ClientFavouriteManager", "isFavouriteOrHistory", "callbackId", "24", "objectid", 5001, "datasource", 1);
        assertEquals(1, answer("24").getInt("returncode"));
    }

    // ---- J61 native video cards ----

    @Test
    public void j61_videoCardIsPlacedOverThePageAndPlays() throws Exception {
        open("autohome://articleplatform/detail/video?newsid=5003");
        // The card is placed at x 10, y 120 as a child of the web view. With status 0 and an empty
        // media URL it is still expected to start playing.
        call("ClientVideoManager", "createById", "callbackId", "25", "mediaid", "m5003", "mediaurl", "", "x", 10, "y", 120,
                "status", 0, "playtime", "03:20", "title", "冬季续航实测", "background", "",
                "thumbnailpics", new JSONArray().put(mServer.getStore().selfBase() + "/files/cover-green.png"),
                "reportjson", new JSONObject().put("newsid", 5003).put("pagetype", 5).toString());
        assertEquals(1, mWeb.getChildCount());
        CheJiaHaoVideoCardView card = (CheJiaHaoVideoCardView) mWeb.getChildAt(0);
        assertTrue(card.mVideoCardView.getVideoView().isPlay());
        // deleteById needs only the media id to remove that card from the web view.
        call("ClientVideoManager", "deleteById", "mediaid", "m5003");
        assertEquals(0, mWeb.getChildCount());
    }

    // ---- J62 share ----

    @Test
    public void j62_shareOpensTheDrawerAndAnswersThePlatformChosen() throws Exception {
        open(ESSAY);
        // Clears the recorded analytics so the event found below can only come from this share.
        UmsAnalytics.clearEvents();
        JSONObject share = new JSONObject().put("title", "2024款家用SUV深度试驾").put("summary", "空间与油耗")
                .put("url", "https://share.content.example/info/5001").put("logo", mServer.getStore().selfBase() + "/files/cover-blue.png");
        call("ClientShareManager", "shareAction", "callbackId", "26", "share", share, "pagetype", 3, "mediatype", 1,
                "objectid", 5001, "sharepositiontype", 1);
        // Choosing a platform in the drawer answers state 1 with the platform's code, 1 for this
        // one, and logs an analytics event that carries the object id.
        tap(text(dialogView(), "QQ"));
        JSONObject a = answer("26");
        assertEquals(1, a.getInt("state"));
        assertEquals(1, a.getInt("platform"));
        assertTrue(UmsAnalytics.getEvents().toString(), UmsAnalytics.getEvents().stream().anyMatch(e -> e.params.containsValue("5001")));
    }

    // ---- J63 favourite ----

    @Test
    public void j63_favouriteIsStoredLocallyAndReportedToTheServer() throws Exception {
        open(ESSAY);
        // Reads the user's experience before the call, defaulting to 0, so the check after the
        // call is relative to it.
        int exp = mServer.getStore().experience.getOrDefault(1001L, 0);
        call("ClientFavouriteManager", "favouriteAction", "callbackId", "27", "datatype", 0, "objectid", "5001",
                "object", new JSONObject().put("title", "2024款家用SUV深度试驾").put("mediatype", "1").put("time", "2024-06-03"));
        JSONObject a = answer("27");
        assertEquals(1, a.getInt("state"));
        assertEquals(0, a.getInt("returncode"));
        // A successful favourite gives this user one experience point on the server.
        assertEquals(exp + 1, (int) mServer.getStore().experience.get(1001L));
        call("ClientFavouriteManager", "isFavouriteOrHistory", "callbackId", "28", "objectid", 5001, "datasource", 0);
        assertEquals(1, answer("28").getInt("returncode"));
        call("ClientFavouriteManager", "getFavouriteNewsIds", "callbackId", "29");
        // getFavouriteNewsIds answers the id as a number, although favouriteAction sent objectid
        // as the string "5001".
        assertEquals(5001, answer("29").getJSONArray("newsids").getInt(0));
    }

    // ---- J64 page analytics ----

    @Test
    public void j64_pageViewsAndClicksReachTheAnalytics() throws Exception {
        open(ESSAY);
        UmsAnalytics.clearEvents();
        call("ClientPvManager", "pagePv", "eventid", "e1", "pagename", "chejiahao_detail_long",
                "reportjson", new JSONObject().put("newsid#1", "5001").put("sourceid", "3"));
        call("ClientPvManager", "pagePv", "eventid", "e1", "pagename", "chejiahao_detail_comment",
                "reportjson", new JSONObject().put("newsid#1", "5001"));
        call("ClientPvManager", "pageClick", "eventid", "chejiahao_detail_share_click", "pagename", "chejiahao_detail_long",
                "reportjson", new JSONObject().put("objectid#1", "5001"));
        List<UmsAnalytics.Event> ev = UmsAnalytics.getEvents();
        // Three calls give four events: the second pagePv first closes the open view with pv_end
        // and then begins its own, and pageClick adds one plain event.
        assertEquals(ev.toString(), 4, ev.size());
        assertEquals("pv_begin chejiahao_detail_long", ev.get(0).kind + " " + ev.get(0).eventId);
        // A #1 suffix on a reportjson key is dropped in the recorded params, so newsid#1 is stored
        // as newsid.
        assertEquals("5001", ev.get(0).params.get("newsid"));
        assertEquals("3", ev.get(0).params.get("sourceid"));
        assertEquals("pv_end chejiahao_detail_long", ev.get(1).kind + " " + ev.get(1).eventId);
        assertEquals("pv_begin chejiahao_detail_comment", ev.get(2).kind + " " + ev.get(2).eventId);
        assertEquals("event chejiahao_detail_share_click", ev.get(3).kind + " " + ev.get(3).eventId);
        assertEquals("5001", ev.get(3).params.get("objectid"));
    }

    // ---- J65 blurred header ----

    @Test
    public void j65_blurredHeaderComesBackAsBase64OfTheHeaderStrip() throws Exception {
        open(CAMPAIGN);
        // The banner is fetched from the stub server and blurred with radius 20.
        call("ClientImageManager", "getImageWithBlur", "callbackId", "30", "url", mServer.getStore().selfBase() + "/files/banner.png",
                "set", new JSONObject().put("radius", 20).put("saturationdeltafactor", 1));
        JSONObject a = answer("30");
        assertEquals(0, a.getInt("returncode"));
        // result is Base64 of an image that must decode to the full screen width and to 120 dp of
        // height, rounded to nearest. At density 2 that is 240 pixels; at 1.5 it is 180.5, which
        // rounds down to 180.
        byte[] jpeg = Base64.decode(a.getString("result"), Base64.DEFAULT);
        Bitmap header = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        float density = mActivity.getResources().getDisplayMetrics().density;
        assertEquals(mActivity.getResources().getDisplayMetrics().widthPixels, header.getWidth());
        assertEquals((int) (120 * density + 0.5f), header.getHeight());
    }

    // ---- J66 timers ----

    @Test
    public void j66_timersAnswerOnTimeAndStopWhenCancelled() throws Exception {
        open(CAMPAIGN);
        // setTimeout answers start at once and run once its 3000 ms have passed. Idling 2 seconds
        // of the looper clock leaves start as the last answer, and the third second brings run.
        call("ClientTimerManager", "setTimeout", "callbackId", "31", "intervalTime", 3000);
        assertEquals("start", answer("31").getString("status"));
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals("start", answer("31").getString("status"));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("run", answer("31").getString("status"));

        call("ClientTimerManager", "setTimeout", "callbackId", "32", "intervalTime", 1000);
        // Cancelled before its second has passed, the timer never answers run, so the last answer
        // stays start.
        call("ClientTimerManager", "cancelTimeout", "callbackId", "32");
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals("start", answer("32").getString("status"));

        call("ClientTimerManager", "setInterval", "callbackId", "33", "periodTimer", 40);
        // Real sleeps give the 40 ms interval time to tick; idling the looper afterwards runs what
        // the ticks posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject tick = answer("33");
        assertEquals("run", tick.getString("status"));
        call("ClientTimerManager", "cancelInterval", "callbackId", "33");
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the last script evaluated after the cancel. If a tick still reached the page
        // during the next 300 ms, the last script would differ.
        String stopped = lastJs(mWeb);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(stopped, lastJs(mWeb));
    }

    // ---- J67 cross-page notices ----

    @Test
    public void j67_noticeFromOnePageReachesThePagesListeningForIt() throws Exception {
        open(CAMPAIGN);
        // Keeps the first page's web view, because the second open replaces mWeb.
        JHWebView listener = mWeb;
        call("ClientNoticeManager", "registerNotice", "callbackId", "34", "keys", new JSONArray().put("kNotification_yc_vote"));
        open(ESSAY);
        call("ClientNoticeManager", "postNotice", "key", "kNotification_yc_vote",
                "args", new JSONObject().put("newsid", "5001").put("who", "小明"));
        // The notice posted from the second page answers the first page's callback 34 with the key
        // and the args object.
        JSONObject a = (JSONObject) answer(listener, "34");
        assertEquals("kNotification_yc_vote", a.getString("key"));
        assertEquals(5001, a.getJSONObject("args").getInt("newsid"));
        assertEquals("小明", a.getJSONObject("args").getString("who"));
        // A digit string too long for an int, such as a time in milliseconds, goes on as text.
        call("ClientNoticeManager", "postNotice", "key", "kNotification_yc_vote",
                "args", new JSONObject().put("time", "1718000000000"));
        assertEquals("1718000000000", ((JSONObject) answer(listener, "34")).getJSONObject("args").getString("time"));
    }

    // ---- J68 modal pages ----

    @Test
    public void j68_modalReadsItsDataAndHandsTheResultBackToTheOpener() throws Exception {
        open(ESSAY);
        JHWebView opener = mWeb;
        call("ClientActionManager", "openModal", "callbackId", "35", "pagetype", 1, "modename", "extend-modal",
                "data", new JSONObject().put("coins", 50).toString());
        // The modal is taken to be a JHWebView in the window that is not the opener; if there are
        // several, the last one found is used.
        JHWebView modal = null;
        for (View v : views(mActivity.getWindow().getDecorView(), new ArrayList<>())) {
            if (v instanceof JHWebView && v != opener) modal = (JHWebView) v;
        }
        assertNotNull("no modal page", modal);
        assertTrue(modal.isShown());
        // The modal gets its own page load before it takes bridge calls.
        load(modal);
        // The modal answers on its own web view, where it reads the data string openModal passed
        // as an object.
        call(modal, "ClientActionManager", "modalData", args("callbackId", "1"));
        assertEquals(50, ((JSONObject) answer(modal, "1")).getInt("coins"));
        // close hands its arguments to the opener's openModal callback 35 and hides the modal.
        call(modal, "ClientActionManager", "close", args("coins", 30, "done", "1"));
        JSONObject back = (JSONObject) answer(opener, "35");
        assertEquals(30, back.getInt("coins"));
        assertEquals("1", back.getString("done"));
        assertFalse(modal.isShown());
    }

    // ---- J69 small page hooks ----

    @Test
    public void j69_pageHearsItsLifecycleAndGetsTheVideoListHook() throws Exception {
        open(CAMPAIGN);
        // Robolectric records interfaces added with addJavascriptInterface, and one must be
        // present under the name videoList.
        assertNotNull(shadowOf(mWeb).getJavascriptInterface("videoList"));
        call("ClientPageWebviewManager", "page", "callbackId", "36");
        mController.pause();
        shadowOf(Looper.getMainLooper()).idle();
        // Once page has registered callback 36, pausing answers it with lifeCycleType 2 and
        // resuming with 1.
        assertEquals(2, answer("36").getInt("lifeCycleType"));
        mController.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answer("36").getInt("lifeCycleType"));
    }

    // ---- the rules the jobs rest on ----

    /** A failed XHR answers the server's code; an answered request is freed, so a repeated send does nothing. */
    @Test
    public void xhrFailureIsAnsweredWithItsCodeAndAnsweredRequestsAreFreed() throws Exception {
        open(CAMPAIGN);
        call("XMLHttpRequest", "open", "id", 5, "method", "GET", "url", "https://content.app.example/chejiahao_v1.0.0/no/such.json");
        call("XMLHttpRequest", "send", "id", 5);
        JSONObject x = xhrAnswer();
        assertEquals(5, x.getInt("id"));
        assertEquals(4, x.getInt("readyState"));
        assertEquals(404, x.getInt("status"));
        // On failure, responseText is an object carrying the server's code, not a text body.
        assertEquals(404, x.getJSONObject("responseText").getInt("returncode"));
        String before = lastJs(mWeb);
        // The answered request was freed, so a second send for id 5 runs no script and the last
        // script stays the same.
        call("XMLHttpRequest", "send", "id", 5);
        assertEquals(before, lastJs(mWeb));
    }

    /** The exchange answers the server's refusal as it came, and {"returncode":"1"} when the server cannot be reached. */
    @Test
    public void exchangeCoinRefusedOrUnreachable() throws Exception {
        open(CAMPAIGN);
        // With no user signed in, the server refuses, and its reply comes back unchanged as a JSON
        // string whose returncode is not 0.
        UserHelper.setUser(null);
        call("ClientDataManager", "exchangeCoin", "callbackId", "37", "coinCount", 50, "activityId", 77, "sourceType", "summer");
        JSONObject refused = new JSONObject((String) answer(mWeb, "37"));
        assertTrue(refused.toString(), refused.getInt("returncode") != 0);
        UserHelper.setUser(new User(1001, "小明", "token-1001"));
        // Points every host at port 1 on the loopback address, where nothing is expected to
        // listen, so the request cannot connect. The finally block calls Start.server() again
        // whether or not the call fails.
        HostsSetting.set("*=127.0.0.1:1");
        try {
            call("ClientDataManager", "exchangeCoin", "callbackId", "38", "coinCount", 50, "activityId", 77, "sourceType", "summer");
        } finally {
            Start.server();
        }
        // When the server cannot be reached, returncode comes back as the string "1".
        assertEquals("1", answer("38").getString("returncode"));
    }

    /** A signed-out page's login opens the login screen for a result; signing in answers the page with the user. */
    @Test
    public void loginFromAPageAnswersOnceTheUserSignedIn() throws Exception {
        open(CAMPAIGN);
        UserHelper.setUser(null);
        // With no user, login starts the login URI for a result, using the page's callback id 39
        // as the request code.
        call("ClientViewManager", "login", "callbackId", "39");
        ShadowActivity.IntentForResult login = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals("autohome://login/login", login.intent.getData().toString());
        assertEquals(39, login.requestCode);
        // The new user is set before the result comes back, so the answer carries this user's id
        // and token, not those of user 1001.
        UserHelper.setUser(new User(1002, "路人甲", "token-1002"));
        shadowOf(mActivity).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject a = answer("39");
        assertEquals(1, a.getInt("result"));
        assertEquals(1002, a.getJSONObject("userInfo").getInt("userId"));
        assertEquals("token-1002", a.getJSONObject("userInfo").getString("userAuth"));
    }
}
