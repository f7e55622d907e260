/*
 * Exercises the plug-in's data side under Robolectric: the favourites and history content
 * providers, the login-state broadcast that pushes, pulls or clears favourites, the local follow
 * list reached through the web bridge, the generic provider's authority and the home feed's
 * reaction to notices and sign-in. Provider requests go through ContentResolver.getType, whose
 * answer is a JSON object with a returncode and, on success, a result. Effects on the stub server
 * are checked in its ContentStore after Start.settle() lets the background work finish. The tests
 * share one store, so the helpers look rows up by content id instead of assuming what a list
 * holds.
 */
package com.calbedor.plugin.uchuang.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.JsPromptResult;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHApiBridge;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHJSExecutor;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebChromeClient;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientNoticeManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.JHRegistMgr;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.Start;
import com.calbedor.plugin.uchuang.UChangProvider;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.fragment.newversion.NewCheJiaHaoHomeFragment;
import com.calbedor.plugin.uchuang.util.H5InvokeUtil;
import com.calbedor.plugin.uchuang.view.MagicRefreshableListView;
import com.calbedor.stubserver.ContentStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/** Section F: the favourites and history providers, the login-state sync, the local follow list, the home-feed receiver. */
@RunWith(RobolectricTestRunner.class)
public class DataJobsTest {
    /**
     * Base URIs of the two providers; each request appends a path and a query string to one of
     * them.
     */
    private static final String FAV = "content://com.calbedor.plugin.uchuang.data.favorites/";
    private static final String HIS = "content://com.calbedor.plugin.uchuang.data.histories/";

    /**
     * Calls Start.server() before each test so the stub server is reachable, and resets the user
     * so every test begins signed out.
     */
    @Before
    public void setUp() throws Exception {
        Start.server();
        UserHelper.setUser(null);
    }

    @After
    public void tearDown() {
        // Undoes the user state that the tests set through UserHelper, so it does not carry over
        // to other test classes.
        UserHelper.clearOverride();
    }

    /** What a plug-in provider answers the host for one URI (the host's PluginDataHelper asks getType). */
    private static JSONObject ask(String uri) throws Exception {
        // The provider answers through getType with a JSON string, and that string is parsed here
        // for the assertions.
        return new JSONObject(RuntimeEnvironment.getApplication().getContentResolver().getType(Uri.parse(uri)));
    }

    private static String enc(String s) {
        // Percent-encodes the value so JSON with braces, quotes or non-ASCII text stays one query
        // parameter.
        return Uri.encode(s);
    }

    /** The favourite row of {@code contentid} in the provider's list of type 14, or null (other tests share the store). */
    private static JSONObject favourite(long contentid) throws Exception {
        // A refused request has no result object, so the list stays null, the loop does not run,
        // and the method returns null.
        JSONObject r = ask(FAV + "getfavoritesdata?typeid=14");
        JSONArray list = r.optJSONObject("result") == null ? null : r.getJSONObject("result").optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            // Returns the first row whose contentid matches; rows left by other tests are passed
            // over.
            if (list.getJSONObject(i).getLong("contentid") == contentid) return list.getJSONObject(i);
        }
        return null;
    }

    private static boolean isFavourite(long contentid) throws Exception {
        // Uses getJSONObject rather than the opt form, so a refused query throws and fails the
        // test instead of reading as false.
        return ask(FAV + "getfavoritesisexist?typeid=14&contentid=" + contentid).getJSONObject("result").getBoolean("isexist");
    }

    // ---- J45 ----

    @Test
    public void favoritesProviderStoresQueriesAndRemoves() throws Exception {
        String content = new JSONObject().put("title", "周末带娃去山里露营").toString();
        // The %20 keeps the space in the timestamp inside a single query value.
        JSONObject r = ask(FAV + "insertfavoritesdata?typeid=14&issync=0&action=0&timestamp=2024-05-01%2010:00:00&contentid=5004&content=" + enc(content));
        // Passes the whole response as the message, so a failing returncode shows the provider's
        // full answer.
        assertEquals(r.toString(), 0, r.getInt("returncode"));
        assertTrue(isFavourite(5004));
        assertEquals(content, favourite(5004).getString("content"));
        // Replaces only the stored content; the next line reads the row back to confirm the new
        // JSON.
        assertEquals(0, ask(FAV + "updatefavoritescontent?typeid=14&contentid=5004&content=" + enc("{\"title\":\"露营\"}")).getInt("returncode"));
        assertEquals("{\"title\":\"露营\"}", favourite(5004).getString("content"));

        // Un-collecting keeps the row (action 1, to be synced later) but it no longer counts as a favourite.
        assertEquals(0, ask(FAV + "updatefavoritesdata?typeid=14&contentid=5004&action=1&timestamp=2024-05-02").getInt("returncode"));
        assertFalse(isFavourite(5004));
        assertNull(favourite(5004));
        // Setting action back to 0 makes the same row count as a favourite again, with no new
        // insert.
        assertEquals(0, ask(FAV + "updatefavoritesdata?typeid=14&contentid=5004&action=0&timestamp=2024-05-04").getInt("returncode"));
        assertTrue(isFavourite(5004));
        // Unlike action 1, deletion removes the row, so the exist check turns false for good.
        assertEquals(0, ask(FAV + "deletefavoritesdatabytype?typeid=14&contentid=5004").getInt("returncode"));
        assertFalse(isFavourite(5004));

        // Bad parameters and unknown paths are refused with their codes.
        assertEquals(-6, ask(FAV + "insertfavoritesdata?typeid=14&issync=0&action=0&timestamp=1&contentid=x&content=").getInt("returncode"));
        assertEquals(-1, ask(FAV + "nosuchpath").getInt("returncode"));
    }

    @Test
    public void signedInFavoriteIsPushedToTheServer() throws Exception {
        // With a signed-in user, an insert also triggers a push to the server for that user id.
        UserHelper.setUser(new User(1002, "路人甲", "token-1002"));
        assertEquals(0, ask(FAV + "insertfavoritesdata?typeid=14&issync=0&action=0&timestamp=2024-05-01&contentid=5005&content=%7B%7D").getInt("returncode"));
        Start.settle();
        // Reads the server's favourites for user 1002; a missing user entry would throw here
        // rather than return false.
        assertTrue(Start.server().getStore().favourites.get(1002L).containsKey(5005L));
        // issync turns from 0 to 1 only after the push has succeeded.
        assertEquals(1, favourite(5005).getInt("issync"));
        // Once the push is done the provider takes writes again; un-collecting is pushed too.
        assertEquals(0, ask(FAV + "updatefavoritessyncdata?typeid=14&contentid=5005&action=1&timestamp=2024-05-03").getInt("returncode"));
        Start.settle();
        // The user's map still exists after the un-collect; only key 5005 is gone.
        assertFalse(Start.server().getStore().favourites.get(1002L).containsKey(5005L));
    }

    // ---- J46 ----

    @Test
    public void historyProviderRecordsViewedItems() throws Exception {
        String content = new JSONObject().put("title", "听车评：紧凑级轿车怎么选").toString();
        // isHide is 0 here and 1 on the next insert; both rows are stored and both answer the
        // exist check.
        assertEquals(0, ask(HIS + "insert?typeid=14&contentid=5006&isHide=0&content=" + enc(content)).getInt("returncode"));
        assertEquals(0, ask(HIS + "insert?typeid=14&contentid=5007&isHide=1&content=%7B%7D").getInt("returncode"));
        assertTrue(ask(HIS + "gethistoryisexist?typeid=14&contentid=5006").getJSONObject("result").getBoolean("isexist"));
        assertTrue(ask(HIS + "gethistoryisexist?typeid=14&contentid=5007").getJSONObject("result").getBoolean("isexist"));

        // The list shows visible rows only, newest first; the combined list adds each row's favourite state.
        ask(FAV + "insertfavoritesdata?typeid=14&issync=0&action=0&timestamp=1&contentid=5006&content=%7B%7D");
        // Reads the combined history-and-favourites list after 5006 was also inserted as a
        // favourite.
        JSONArray list = ask(HIS + "gethistoryfavories?typeid=14&index=20").getJSONObject("result").getJSONArray("list");
        JSONObject row = history(list, 5006);
        assertEquals(content, row.getString("content"));
        assertEquals(0, row.getInt("isFavtory"));
        // Searches the serialised list, so 5007 must not appear anywhere in it, which confirms the
        // hidden row is left out.
        assertFalse(list.toString(), list.toString().contains("5007"));

        // The content value is already percent-encoded inline, without going through enc.
        assertEquals(0, ask(HIS + "updatehistory?typeid=14&contentid=5006&content=%7B%22title%22%3A%22x%22%7D").getInt("returncode"));
        assertEquals("{\"title\":\"x\"}", history(ask(HIS + "gethistorydata?typeid=14").getJSONObject("result").getJSONArray("list"), 5006).getString("content"));

        assertEquals(0, ask(HIS + "deletehistory?typeid=14&contentid=5006").getInt("returncode"));
        assertFalse(ask(HIS + "gethistoryisexist?typeid=14&contentid=5006").getJSONObject("result").getBoolean("isexist"));
        // An insert without a contentid is refused with -3.
        assertEquals(-3, ask(HIS + "insert?typeid=14&content=x").getInt("returncode"));
    }

    /**
     * Unlike favourite, a missing row fails at once, with the list it searched in the message.
     */
    private static JSONObject history(JSONArray list, long contentid) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getLong("contentid") == contentid) return list.getJSONObject(i);
        }
        throw new AssertionError(contentid + " not in " + list);
    }

    // ---- J47 ----

    @Test
    public void loginSyncsFavoritesAndLogoutClearsSyncedRows() throws Exception {
        ContentStore store = Start.server().getStore();
        // Seeds a favourite that exists only on the server for user 1001, to show that signing in
        // pulls it down.
        store.favourites.computeIfAbsent(1001L, k -> new LinkedHashMap<>()).put(5003L, "2024-04-01 09:00:00");
        // Collected while signed out: stays local until the user signs in.
        ask(FAV + "insertfavoritesdata?typeid=14&issync=0&action=0&timestamp=2024-05-01%2010:00:00&contentid=5001&content=%7B%7D");
        assertEquals(0, favourite(5001).getInt("issync"));

        // The user is set before the broadcast, so the sync it triggers runs for user 1001.
        UserHelper.setUser(new User(1001, "小明", "token-1001"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.miravex.autohome.ACTION_LOGIN_STATE").putExtra("bundle_login_state", true));
        Start.settle();

        assertTrue(store.favourites.get(1001L).containsKey(5001L));
        // After the sync the local row carries content filled in from the server, not the empty {}
        // it was inserted with.
        assertTrue(favourite(5001).getString("content").contains("2024款家用SUV深度试驾"));
        assertEquals(1, favourite(5001).getInt("issync"));
        // The server-only favourite 5003 now also exists locally.
        assertTrue(favourite(5003).getString("content").contains("三分钟看懂自动挡正确用法"));

        UserHelper.setUser(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.miravex.autohome.ACTION_LOGIN_STATE").putExtra("bundle_login_state", false));
        Start.settle();
        // Signing out removes the rows that were synced, whether they were pushed up (5001) or
        // pulled down (5003).
        assertFalse(isFavourite(5001));
        assertFalse(isFavourite(5003));
        // What was collected signed out and never synced survives a sign-out.
        ask(FAV + "insertfavoritesdata?typeid=14&issync=0&action=0&timestamp=2024-05-05&contentid=5009&content=%7B%7D");
        // A second sign-out broadcast with the unsynced 5009 present shows that only synced rows
        // are cleared.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.miravex.autohome.ACTION_LOGIN_STATE").putExtra("bundle_login_state", false));
        Start.settle();
        assertTrue(isFavourite(5009));
    }

    // ---- J48 ----

    /** A page's bridge call; returns the value handed back to the page's callback. */
    private static JSONObject page(JHWebView web, String method, JSONObject args) throws Exception {
        // A fresh nanoTime value gives each call its own callback id, so the evaluated JavaScript
        // can be matched to this call.
        String cb = String.valueOf(System.nanoTime());
        // Delivers the call as the page would, through the chrome client's onJsPrompt, with a
        // result whose confirm does nothing.
        new JHWebChromeClient().onJsPrompt(web, "file:///index.html",
                JHApiBridge.buildPromptMessage("ClientDataManager", method, args.put("callbackId", cb)), "", new JsPromptResult(r -> { }));
        // The reply is posted to the main looper, so it is idled before the last evaluated
        // JavaScript is read.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The expected reply has the form JS_CALLBACK("id",payload); JSONObject.quote adds the
        // quotes around the id.
        String head = JHJSExecutor.JS_CALLBACK + "(" + JSONObject.quote(cb) + ",";
        assertTrue(js, js.startsWith(head));
        // Cuts off the prefix and the final closing parenthesis, which leaves the JSON payload.
        return new JSONObject(js.substring(head.length(), js.length() - 1));
    }

    /**
     * Starts the immersive video list from a fresh activity and reads the comma-separated
     * followUIds it was given; an empty value splits to one empty string.
     */
    private static List<String> immersiveFollowIds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5InvokeUtil.startImmersiveVideoList(activity, "5010", "v5010", 3);
        TransitionBean bean = (TransitionBean) shadowOf(activity).getNextStartedActivity().getSerializableExtra("TRANSIT_PARAM");
        return Arrays.asList(bean.param.get("followUIds").split(","));
    }

    @Test
    public void localFollowListFeedsTheImmersiveList() throws Exception {
        // Registers the bridge classes before the first page call in this test.
        JHRegistMgr.registClass();
        JHWebView web = new JHWebView(RuntimeEnvironment.getApplication());
        JSONObject author = new JSONObject().put("userid", 2002).put("username", "用车小课堂").put("title", "t").put("imgurl", "avatar.png")
                .put("description", "d").put("time", "2024-05-01");
        assertEquals(1, page(web, "addLocalDataForFollow", author).getInt("result"));
        // Copies author through toString so the object is not changed for the later calls that
        // also start from it.
        assertEquals(1, page(web, "addLocalDataForFollow", new JSONObject(author.toString()).put("userid", 2004).put("username", "新能源研究所")).getInt("result"));
        // Following again updates the row instead of adding one.
        assertEquals(1, page(web, "addLocalDataForFollow", new JSONObject(author.toString()).put("username", "改名")).getInt("result"));

        String all = page(web, "getLocalDataForFollow", new JSONObject()).getJSONArray("result").toString();
        // The first and last index are equal only if "userId":2002 occurs once, which shows the
        // repeated follow updated the row rather than adding one.
        assertEquals(all, all.indexOf("\"userId\":2002"), all.lastIndexOf("\"userId\":2002"));
        assertTrue(all, all.contains("改名") && !all.contains("用车小课堂"));
        List<String> ids = immersiveFollowIds();
        // Both followed authors reach the immersive list through the local follow list.
        assertTrue(ids.toString(), ids.contains("2002") && ids.contains("2004"));

        // The method name is passed exactly as the bridge exposes it; result 1 means the row was
        // removed.
        assertEquals(1, page(web, "deletLocalDataForFollow", new JSONObject().put("userid", 2002)).getInt("result"));
        ids = immersiveFollowIds();
        assertTrue(ids.toString(), !ids.contains("2002") && ids.contains("2004"));
        // A signed-in user's own id is left out of the list.
        UserHelper.setUser(new User(2004, "车友", "token-2004"));
        // The signed-in user has id 2004, so that id is dropped even though 2004 is still
        // followed.
        assertFalse(immersiveFollowIds().contains("2004"));
    }

    // ---- J49 ----

    @Test
    public void genericProviderIsReachableByItsAuthority() {
        // Looks the provider up by its authority; the assertion below fails if nothing is
        // registered under it.
        ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.calbedor.plugin.uchuang.provider");
        assertNotNull(client);
        // getLocalContentProvider gives the in-process instance, so its class can be checked
        // directly.
        assertTrue(client.getLocalContentProvider() instanceof UChangProvider);
        client.close();
    }

    // ---- J50 ----

    private static NewCheJiaHaoHomeFragment shownFeed(List<Fragment> fragments) {
        // Searches depth first; among the fragments, only the feed whose user-visible hint is set
        // counts as shown.
        for (Fragment f : fragments) {
            if (f instanceof NewCheJiaHaoHomeFragment && f.getUserVisibleHint()) return (NewCheJiaHaoHomeFragment) f;
            // Null entries in the fragment list are skipped, and child fragment managers are
            // searched recursively.
            NewCheJiaHaoHomeFragment child = f == null ? null : shownFeed(f.getChildFragmentManager().getFragments());
            if (child != null) return child;
        }
        return null;
    }

    private static PlatformCardEntity card(NewCheJiaHaoHomeFragment feed, long newsid) {
        MagicRefreshableListView list = feed.getView().findViewById(R.id.article_platform_list_ahrefreshlistview);
        // The refreshable view wraps a ListView, and the cards are read from that list's adapter.
        ListAdapter adapter = ((ListView) list.getListView()).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Items that are not platform cards, or that have another newsid, are passed over.
            if (item instanceof PlatformCardEntity && ((PlatformCardEntity) item).getNewsid() == newsid) return (PlatformCardEntity) item;
        }
        throw new AssertionError("no card " + newsid);
    }

    private static NewCheJiaHaoHomeFragment openHome() throws Exception {
        // Opens the home screen by its scheme and casts it to FragmentActivity to reach the
        // support fragment manager.
        FragmentActivity home = (FragmentActivity) Start.open("autohome://articleplatform/home").get();
        NewCheJiaHaoHomeFragment feed = shownFeed(home.getSupportFragmentManager().getFragments());
        assertNotNull(feed);
        return feed;
    }

    @Test
    public void homeFeedFollowsPraisesAndNewContentBubble() throws Exception {
        NewCheJiaHaoHomeFragment feed = openHome();
        assertEquals(0, card(feed, 5002).getIsattention());
        // The notice and the two praise broadcasts are handled on the main looper, so they are
        // applied only by the idle below.
        ClientNoticeManager.sendNoticeBroadReceiver(1, 2004, 1);
        ClientNoticeManager.sendPraiseBroadReceiver(5001);
        ClientNoticeManager.sendPraiseBroadReceiver(5001);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, card(feed, 5002).getIsattention());
        // Card 5003 keeps its follow state, so the notice reached only the matching card.
        assertEquals(0, card(feed, 5003).getIsattention());
        assertEquals("37", card(feed, 5001).getPraisenum());

        // Five minutes on, the reminder finds newer content than the top card and the feed says so.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Start.settle();
        // The new-content bar is a PopupWindow, read as the latest one the application showed.
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(bar);
        assertTrue(((TextView) bar.getContentView()).getText().toString().startsWith("为你更新了"));
    }

    @Test
    public void signingInReloadsTheHomeFeed() throws Exception {
        NewCheJiaHaoHomeFragment feed = openHome();
        assertEquals(0, card(feed, 5004).getIsattention());
        UserHelper.setUser(new User(1002, "路人甲", "token-1002"));
        // The same login-state broadcast that syncs favourites makes the shown feed reload for the
        // new user.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.miravex.autohome.ACTION_LOGIN_STATE").putExtra("bundle_login_state", true));
        Start.settle();
        // The reloaded feed is the signed-in user's: authors they follow show as followed.
        assertEquals(1, card(feed, 5004).getIsattention());
    }
}
