/*
 * Robolectric tests for the plugin's other native screens: picture viewer, reply history, card
 * stack, invitation picture, user page, label list, native article page and topic screens. Each
 * screen is started either by a scheme URL through Start.open or by a static invoke helper called
 * on a bare caller activity, whose started intent openStarted then launches. Every test begins
 * signed in as user 1002 with an ANDROID_ID set, and reads or changes the stub server's
 * ContentStore, which the server also uses, so writes from here hold its lock. Tests that rely on
 * a follow set it first, and the delete test restores its item.
 */
package com.calbedor.plugin.uchuang.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.Start;
import com.calbedor.plugin.uchuang.activity.ArticlePictureActivity;
import com.calbedor.plugin.uchuang.activity.CheJiaHaoChatHistoryActivity;
import com.calbedor.plugin.uchuang.activity.PlatformArticlePagerActivity;
import com.calbedor.plugin.uchuang.activity.PlatformArticleSubActivity;
import com.calbedor.plugin.uchuang.activity.PublishArticleActivity;
import com.calbedor.plugin.uchuang.activity.ShareInvationActivity;
import com.calbedor.plugin.uchuang.bean.CardCollectionEntity;
import com.calbedor.plugin.uchuang.bean.ImageEntity;
import com.calbedor.plugin.uchuang.module.common.TransferFragmentActivity;
import com.calbedor.plugin.uchuang.module.topic.choice.baan.TopicChoiceBean;
import com.calbedor.plugin.uchuang.module.topic.choice.view.TopicChoiceListFragment;
import com.calbedor.plugin.uchuang.servant.activity.CardCollectionServant;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.view.swipefling.SwipeFlingAdapterView;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.stubserver.ContentStore;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Section C: the other native screens (J30–J38), each started as JOBS.md gives it, on the data of stubs/data/content.json. */
@RunWith(RobolectricTestRunner.class)
public class NativeScreensJobsTest {
    /**
     * The stub server's store, shared with its request handling, hence the synchronized blocks
     * around writes the tests make.
     */
    private ContentStore mStore;

    @Before
    public void signIn() throws Exception {
        mStore = Start.server().getStore();
        // Before each test the signed-in member is 1002; tests that need an author or another
        // member replace it.
        UserHelper.setUser(new User(1002, "路人甲", "token-1002"));
        // A device has an ANDROID_ID (the session of anonymous likes); Robolectric's has none.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-1");
    }

    /** An Activity of the host that starts the screen (the static invoke helpers need an Activity context). */
    private static Activity caller() {
        // A plain Activity taken through create, start and resume, so the intents it starts are
        // recorded by its shadow.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Pops the next intent the caller started and launches it; T is unchecked, so a different
     * screen fails with a ClassCastException where the result is assigned.
     */
    private static <T extends Activity> T openStarted(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", next);
        return Start.<T>open(next).get();
    }

    /**
     * Only visible views are searched, and an invisible parent hides its whole subtree; matching
     * is on the exact trimmed text, first match in depth-first order.
     */
    private static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static TextView text(Activity a, String text) {
        TextView t = text(a.getWindow().getDecorView(), text);
        // On failure the message carries the whole screen text, showing what was there instead.
        assertNotNull("no \"" + text + "\" on screen:\n" + Start.screenText(a), t);
        return t;
    }

    /**
     * Depth-first preorder search that includes the root itself; null if no view of the class
     * exists.
     */
    private static <T extends View> T first(View root, Class<T> cls) {
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = first(((ViewGroup) root).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the list row that shows {@code rowText}. */
    private static void tapRow(Activity a, String rowText) {
        // Walks up from the text to its enclosing ListView; without one, the walk reaches the
        // window root, whose parent is not a View, and the cast fails.
        TextView t = text(a, rowText);
        View v = t;
        while (!(v instanceof ListView)) v = (View) v.getParent();
        ListView list = (ListView) v;
        // getPositionForView gives the adapter position; subtracting the first visible position
        // turns it into a child index, e.g. position 5 with position 3 first visible is child 2,
        // and the id comes from the adapter.
        int pos = list.getPositionForView(t);
        list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
    }

    /**
     * The member's follow set must already exist in the store; this only adds the author to it.
     */
    private void following(long user, long author) {
        synchronized (mStore) {
            mStore.follows.get(user).add(author);
        }
    }

    private static void runAnimations() throws InterruptedException {
        // Two seconds of the main looper's clock let running animations end before the settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Start.settle();
    }

    /** The pictures of the data file's item {@code id}, as a viewer's caller passes them. */
    private ArrayList<ImageEntity> pictures(long id) {
        // One entry per picture of the item, in the store's order, with only the small-picture
        // path set.
        ArrayList<ImageEntity> pics = new ArrayList<>();
        for (String p : mStore.pics(mStore.items.get(id))) {
            ImageEntity e = new ImageEntity();
            e.setSmallPic(p);
            pics.add(e);
        }
        return pics;
    }

    // ---- J30 ----

    @Test
    public void j30_picturesOpenAtTheTappedOneAndOneIsSavedToTheGallery() throws Exception {
        ArrayList<ImageEntity> pics = pictures(5002L);
        // A device with its storage mounted and free.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The SD-card save directory reports 1,048,576 blocks in all with 524,288 free and
        // available, so a free-space check passes.
        ShadowStatFs.registerStats(DiskUtil.SaveDir.getSDCARD(), 1 << 20, 1 << 19, 1 << 19);
        Activity from = caller();
        // With these arguments the viewer opens on the second of the item's three pictures: the
        // counter reads 2 / 3 and the pager is at index 1.
        SchemaInvokeUtil.gotoReadPicMode(from, pics, "", "2", 5002, "", 0, 0, 2004);
        ArticlePictureActivity a = openStarted(from);
        assertTrue(Start.screenText(a), Start.screenText(a).startsWith("2 / 3\n"));

        ViewPager pager = first(a.findViewById(R.id.pic_watcher), ViewPager.class);
        assertEquals(1, pager.getCurrentItem());
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The first long-clickable page view gets the long press that opens the save sheet.
            if (pager.getChildAt(i).isLongClickable()) {
                pager.getChildAt(i).performLongClick(); // long press on a picture: the save sheet
                break;
            }
        }
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存图片").performClick();
        Start.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The file written is the second picture's image.
        assertTrue(new File(DiskUtil.SaveDir.getSDCARD(), "cover-orange.png").isFile()); // the second picture
    }

    @Test
    public void j30_withoutAPictureListTheViewerAsksForTheArticlesPictures() throws Exception {
        Activity from = caller();
        // With an empty picture list the viewer asks the server for article 5001's pictures, and
        // its screen then shows the article's title, summary, related-series label and a 1 / 1
        // counter.
        SchemaInvokeUtil.gotoReadPicMode(from, new ArrayList<ImageEntity>(), "", "1", 5001, "3170", 0, 0, 2001);
        ArticlePictureActivity a = openStarted(from);
        String screen = Start.screenText(a);
        assertTrue(screen, screen.startsWith("2024款家用SUV深度试驾：空间与油耗的平衡\n一周三百公里的通勤与周末出游，看看这台SUV到底好不好用。\n相关车系\n1 / 1\n"));
    }

    @Test
    public void j30_theDeleteIconOfAPostsPicturesRemovesTheShownOne() throws Exception {
        ArrayList<ImageEntity> pics = pictures(5002L);
        ImageEntity shown = pics.get(1);
        Activity from = caller();
        // This overload opens the viewer with a delete icon; the result code it later returns is
        // 105, the same value passed here.
        SchemaInvokeUtil.gotoReadPicMode(from, pics, "2", 5002, "", 30025, 1, 105, 2004, false, ArticlePictureActivity.class);
        ArticlePictureActivity a = openStarted(from);
        // Deleting the shown picture, the second of three, leaves two, and the counter moves to 2
        // / 2.
        a.findViewById(R.id.article_nav_right2).performClick();
        assertTrue(Start.screenText(a), Start.screenText(a).startsWith("2 / 2\n"));
        assertEquals(105, shadowOf(a).getResultCode());
        // The two remaining pictures come back under this extra, without the deleted one.
        List<?> left = (List<?>) shadowOf(a).getResultIntent().getSerializableExtra("publishArtRequesCode");
        assertEquals(2, left.size());
        assertFalse(left.contains(shown));
    }

    // ---- J31 ----

    @Test
    public void j31_replyConversationBetweenTwoUsers() throws Exception {
        Activity from = caller();
        // The history screen shows the stub data's reply thread between members 1001 and 1002:
        // comment, time, the other member's name, question and answer, then the current-comment
        // marker.
        CheJiaHaoChatHistoryActivity.invoke(from, 9003, 1002, 1001, 1, "5001", "1");
        CheJiaHaoChatHistoryActivity a = openStarted(from);
        String screen = Start.screenText(a);
        assertTrue(screen, screen.startsWith("历史对话\n"));
        assertTrue(screen, screen.contains("空间确实大，后排坐三个人也不挤\n2024-06-03 10:15\n小明\n实际油耗多少？\n市区九个油左右\n当前评论"));
    }

    // ---- J32 ----

    private static String cardName(View card) {
        // Each card view in the stack shows its name in R.id.card_name.
        return ((TextView) card.findViewById(R.id.card_name)).getText().toString();
    }

    @Test
    public void j32_collectedCardsOfThisMonthAreStacked() throws Exception {
        // The member drew 海边卡 in group 3002 this month.
        JsonObject sea = new JsonObject();
        // Today's date, formatted with Locale.ROOT so the digits do not depend on the device
        // locale, puts this clock-in in the current month.
        sea.addProperty("day", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()));
        sea.addProperty("cardName", "海边卡");
        sea.addProperty("cardUrl", mStore.fileUrl("cover-blue.png"));
        sea.addProperty("viewDesc", "海边公路打卡");
        synchronized (mStore) {
            // The key joins member 1002 and group 3002; the value is a mutable list around the
            // single entry.
            mStore.clockIns.put("1002/3002", new ArrayList<>(Collections.singletonList(sea)));
        }
        // The member clocks in on the rice-group page (J23), which draws a card from the data file's deck.
        new CardCollectionServant().getRequestParams("3001", new ResponseListener<CardCollectionEntity>() {
            // The response is not used; the request's effect, a card drawn for group 3001, is what
            // the test relies on.
            @Override
            public void onReceiveData(CardCollectionEntity data, EDataFrom from, Object tag) {
            }
        });
        // Lets the clock-in request finish before the card screen reads the month's cards.
        Start.settle();
        // groupindex=1 starts the stack from the second group, 3002, and islastmonth=0 selects
        // this month.
        Activity a = Start.open("autohome://articleplatform/draggablecard/picture?groupindex=1&islastmonth=0").get();
        String screen = Start.screenText(a);
        assertTrue(screen, screen.contains("我的集卡\n"));
        assertTrue(screen, screen.contains("山路卡\n周末山路自驾打卡\n"));
        // From group 1 (3002) on, the two cards repeated: 海边卡 山路卡 海边卡 ...; the first lies on top (drawn last).
        SwipeFlingAdapterView stack = a.findViewById(R.id.swipe_view);
        // The two cards repeated give 6 adapter entries.
        assertEquals(6, stack.getAdapter().getCount());
        // The last child is drawn last and so lies on top.
        View top = stack.getChildAt(stack.getChildCount() - 1);
        assertEquals("海边卡", cardName(top));

        // The finger drags the top card out to the right: it flies out and the first card leaves the stack.
        float x = top.getLeft() + top.getWidth() / 2f, y = top.getTop() + top.getHeight() / 2f;
        // One time base for the whole gesture keeps the events in order: down at t, moves every 20
        // ms, up at t + 100.
        long t = SystemClock.uptimeMillis();
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves of an eighth of the stack width each bring the finger half the width to the
        // right, and the up event lands there too, far enough to fling the card.
        for (int i = 1; i <= 4; i++) {
            stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + i * stack.getWidth() / 8f, y, 0));
        }
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + stack.getWidth() / 2f, y, 0));
        runAnimations();
        // A translation beyond the stack's width means the card flew off the right side.
        assertTrue(top.getTranslationX() > stack.getWidth());
        // The card leaving drops one entry, 6 to 5, and 山路卡 is now on top.
        assertEquals(5, stack.getAdapter().getCount());
        assertEquals("山路卡", cardName(stack.getChildAt(stack.getChildCount() - 1)));
    }

    // ---- J33 ----

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi") // a phone screen: the card is laid out at its own height
    public void j33_invitationPictureOfARiceGroupIsBuiltSavedAndShared() throws Exception {
        // The rice-group page of group 3001, whose invitation row opens the invitation-picture
        // screen.
        Activity group = Start.open("autohome://articleplatform/ricegroup/ricegroupinfo?groupid=3001").get();
        group.findViewById(R.id.invitation_rl).performClick();
        ShareInvationActivity a = openStarted(group);
        // The picture has been built once the loading text is gone.
        assertFalse(Start.screenText(a), Start.screenText(a).contains("正在加载"));

        text(a, "保存图片").performClick();
        assertEquals("已保存到手机相册", ShadowToast.getTextOfLatestToast());
        // Among all broadcasts the application sent, the last media-scan request names the saved
        // file; reduce keeps the last match.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).reduce((x, y) -> y).orElse(null);
        assertNotNull(scan);
        File png = new File(scan.getData().getPath());
        Bitmap picture = BitmapFactory.decodeFile(png.getPath());
        float density = a.getResources().getDisplayMetrics().density;
        // The card is 335 dp wide, so at xhdpi, density 2, the picture is 670 pixels wide.
        assertEquals(Math.round(335 * density), picture.getWidth());
        // The QR code (the data file's placeholder, 80dp square of (30,30,30), dithered in the picture) is whole in it.
        int qr = 0;
        // Counts pixels within 10 of 30 on each channel, the placeholder's gray, allowing for
        // dithering.
        for (int py = 0; py < picture.getHeight(); py++) {
            for (int px = 0; px < picture.getWidth(); px++) {
                int c = picture.getPixel(px, py);
                if (Math.abs(Color.red(c) - 30) <= 10 && Math.abs(Color.green(c) - 30) <= 10 && Math.abs(Color.blue(c) - 30) <= 10) qr++;
            }
        }
        // At density 2 the 80 dp square is 160 pixels a side, so about 25,600 matching pixels are
        // expected, within a twentieth, 1,280.
        float side = 80 * density;
        assertEquals(side * side, qr, side * side / 20);

        // The share button leads to the success toast once its posted work has run.
        text(a, "微信").performClick();
        Start.settle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    // ---- J34 ----

    @Test
    @Config(qualifiers = "w360dp-h800dp-xhdpi") // a phone screen: the first card shows below the header
    public void j34_platformUserPageListsTheAuthorsCardsAndFollowsThem() throws Exception {
        // Another test may have left 1002 not following 2001; this puts the data file's follow
        // back.
        following(1002, 2001); // as in the data file, whatever other tests did
        Activity a = Start.open("autohome://platformuserinfo?userid=2001").get();
        assertTrue(a instanceof PlatformArticleSubActivity);
        String screen = Start.screenText(a);
        // Header and first card in order: tab label, author name, first article title and its view
        // count.
        assertTrue(screen, screen.contains("全部内容\n车评老王\n2024款家用SUV深度试驾：空间与油耗的平衡\n5200浏览\n"));
        ListView list = a.findViewById(R.id.owner_platform_list_ahlistview);
        // Selecting the position equal to the header count scrolls to the first row after the
        // headers, so the cards below it are laid out.
        list.setSelection(list.getHeaderViewsCount()); // scrolled past the header
        Start.settle();
        screen = Start.screenText(a);
        assertTrue(screen, screen.contains("听车评：紧凑级轿车怎么选\n1800播放\n12:30\n"));

        // The label switches between 已关注 and + 关注, and each click changes the store's follow set
        // to match.
        TextView follow = a.findViewById(R.id.owner_platform_attention_tv);
        assertEquals("已关注", follow.getText().toString());
        follow.performClick();
        Start.settle();
        assertEquals("+ 关注", follow.getText().toString());
        assertFalse(mStore.follows.get(1002L).contains(2001L));
        follow.performClick();
        Start.settle();
        assertEquals("已关注", follow.getText().toString());
        assertTrue(mStore.follows.get(1002L).contains(2001L));
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xhdpi") // a phone screen: below the header the list has room for two cards
    public void j34_onTheAuthorsOwnNewsListACardIsDeletedOnTheServer() throws Exception {
        // As author 2001 on the own-list view (userinfotype=1), each card carries a delete icon.
        UserHelper.setUser(new User(2001, "车评老王", "token-2001"));
        Activity a = Start.open("autohome://platformuserinfo?userid=2001&userinfotype=1").get();
        // The row is the nearest ancestor of the title that holds the delete icon.
        View row = text(a, "听车评：紧凑级轿车怎么选");
        while (row.findViewById(R.id.platform_card_delate) == null) row = (View) row.getParent();
        row.findViewById(R.id.platform_card_delate).performClick();
        try {
            runAnimations();
            // The confirmation is a list whose row reads 删 除, with a space.
            tapRow(a, "删 除");
            Start.settle();
            // The store marks the item deleted, so it is no longer visible, and its card leaves
            // the list.
            assertFalse(mStore.visible(mStore.items.get(5005L)));
            assertFalse(Start.screenText(a), Start.screenText(a).contains("听车评：紧凑级轿车怎么选"));
        } finally {
            synchronized (mStore) {
                // Removing the deleted key restores item 5005 for other tests, even when an
                // assertion above fails.
                mStore.items.get(5005L).remove("deleted"); // the data file's item, for the other tests
            }
        }
    }

    // ---- J35 ----

    @Test
    public void j35_labelListShowsTheTagsArticlesAndOpensOne() throws Exception {
        Activity from = caller();
        // Opens the label list titled 新车评测; the screen starts with that title.
        PlatformArticleSubActivity.invoke(from, 11, "新车评测");
        Activity a = openStarted(from);
        String screen = Start.screenText(a);
        assertTrue(screen, screen.startsWith("新车评测\n"));
        assertTrue(screen, screen.contains("车评老王\n2024款家用SUV深度试驾：空间与油耗的平衡\n5200浏览\n"));

        // Tapping the article's row starts a platformdetail URI with the news id and type 1, which
        // the manifest resolves to the native article pager.
        tapRow(a, "2024款家用SUV深度试驾：空间与油耗的平衡");
        Intent page = shadowOf(a).getNextStartedActivity();
        Uri data = page.getData();
        assertEquals("platformdetail", data.getHost());
        assertEquals("5001", data.getQueryParameter("newsid"));
        assertEquals("1", data.getQueryParameter("type"));
        assertEquals(PlatformArticlePagerActivity.class.getName(),
                a.getPackageManager().resolveActivity(page, 0).activityInfo.name);
    }

    // ---- J36 ----

    @Test
    public void j36_nativeArticlePageLoadsTheArticleListsItsCommentsAndLikesOne() throws Exception {
        PlatformArticlePagerActivity a = Start.<PlatformArticlePagerActivity>open("autohome://platformdetail?newsid=5001&type=1").get();
        // The first WebView in the window holds the article body.
        WebView web = first(a.getWindow().getDecorView(), WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        // The body comes from the nplongarticle page with n set to the news id.
        assertTrue(url, url.contains("/newspf/news/nplongarticle") && url.contains("n=5001"));
        String screen = Start.screenText(a);
        assertTrue(screen, screen.contains("最新评论\n"));
        assertTrue(screen, screen.contains("路人甲\n3楼\n市区九个油左右\n"));

        // The like count before the tap is read from the store, so the check holds whatever
        // earlier tests added.
        long ups = mStore.commentUps(mStore.comment(9003));
        View row = text(a, "市区九个油左右");
        while (row.getId() != R.id.article_comment_item_container) row = (View) row.getParent();
        TextView count = row.findViewById(R.id.article_comment_ApprovalLabel);
        assertEquals(String.valueOf(ups), count.getText().toString());
        // The approval area of the comment row sends the like; both its label and the store must
        // grow by exactly one.
        row.findViewById(R.id.article_comment_relativeLayout_approval).performClick();
        runAnimations();
        assertEquals(String.valueOf(ups + 1), count.getText().toString());
        assertEquals(ups + 1, mStore.commentUps(mStore.comment(9003)));
    }

    @Test
    public void j36_thePagesFollowLinkUnfollowsAndFollowsTheAuthorOnTheServer() throws Exception {
        // Member 1001 follows 2001 in the data file; following re-adds it in case another test
        // removed it.
        UserHelper.setUser(new User(1001, "小明", "token-1001"));
        following(1001, 2001); // as in the data file, whatever other tests did
        PlatformArticlePagerActivity a = Start.<PlatformArticlePagerActivity>open("autohome://platformdetail?newsid=5001&type=1").get();
        WebView web = first(a.getWindow().getDecorView(), WebView.class);
        // The page reports its data to the native side, then its follow button is a link the client intercepts.
        Object page = shadowOf(web).getJavascriptInterface("AHJavaScriptObject");
        // The page's data names the author that the follow link then acts on.
        JSONObject data = new JSONObject().put("authorid", "2001").put("nickname", "车评老王")
                .put("articleproperty", new JSONObject().put("title", "2024款家用SUV深度试驾：空间与油耗的平衡"));
        // The interface is reached as a plain Object, so postMessage is called by reflection, as
        // the page's script would call it.
        page.getClass().getMethod("postMessage", String.class).invoke(page, data.toString());
        Start.settle();

        // The client intercepts the follow link, returning true instead of loading it;
        // followtype=1 unfollows.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "autohome://articleplatform/ui/click/follow?followtype=1"));
        Start.settle();
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertFalse(mStore.follows.get(1001L).contains(2001L));

        // followtype=0 follows the author again.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "autohome://articleplatform/ui/click/follow?followtype=0");
        Start.settle();
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(mStore.follows.get(1001L).contains(2001L));
    }

    // ---- J37 ----

    @Test
    public void j37_topicDetailListsTheTopicsArticlesAndPublishesWithTheTopic() throws Exception {
        // The topic-list URI opens TransferFragmentActivity showing topic 8001.
        Activity a = Start.open("autohome://articleplatform/topiclist?id=8001").get();
        assertTrue(a instanceof TransferFragmentActivity);
        String screen = Start.screenText(a);
        // The header gives title, description, read and comment counts, then its next line, before
        // the topic's articles.
        assertTrue(screen, screen.startsWith("我的爱车故事\n说说你和爱车的故事\n1.2万阅读\n0评论\n旅行车友会\n"));
        assertTrue(screen, screen.contains("帐篷、折叠桌、车载冰箱，后备厢刚好装满。\n3300浏览\n"));

        // The publish-picture button starts the publish screen with the topic's id and title as
        // extras.
        a.findViewById(R.id.topic_public_pic).performClick();
        Intent publish = shadowOf(a).getNextStartedActivity();
        assertEquals(PublishArticleActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("8001", publish.getStringExtra("topic_id"));
        assertEquals("我的爱车故事", publish.getStringExtra("topic_title"));
    }

    // ---- J38 ----

    @Test
    public void j38_chosenTopicIsReturnedToTheCaller() throws Exception {
        // Fragment type 2 makes the transfer activity show the topic chooser.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferFragmentActivity.class)
                .putExtra(TransferFragmentActivity.KEY_DATA_FRAGMENT_TYPE, 2);
        Activity a = Start.open(intent).get();
        String screen = Start.screenText(a);
        assertTrue(screen, screen.startsWith("选择话题\n"));
        assertTrue(screen, screen.contains("我的爱车故事\n1.2万阅读\n冬季续航\n8600阅读"));

        // Tapping a topic finishes the chooser with RESULT_OK and the chosen TopicChoiceBean under
        // KEY_TOPIC_CHOISE.
        tapRow(a, "冬季续航");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        TopicChoiceBean chosen = (TopicChoiceBean) shadowOf(a).getResultIntent().getSerializableExtra(TopicChoiceListFragment.KEY_TOPIC_CHOISE);
        assertEquals("冬季续航", chosen.getTitle());
    }
}
