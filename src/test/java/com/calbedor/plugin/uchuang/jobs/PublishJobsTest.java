/*
 * Robolectric tests for publishing articles, group posts, questions, answers and videos, and for
 * the favourites and rice-group tabs that the host's owner centre embeds. setUp signs in user
 * 1001, grants storage, camera and audio permissions and mounts external storage; tearDown signs
 * out and unregisters the publish listener. Tests act on real activities and fragments, then call
 * await, which settles the looper until the server store holds the expected item or a Results
 * listener has heard the expected codes. Items are found by author, media type and title text, so
 * each test writes its own text. The video-resume test holds the store's monitor to stop the
 * server in the middle of a publish.
 */
package com.calbedor.plugin.uchuang.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.GridView;

import com.calbedor.aheventbus.EventBus;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.Start;
import com.calbedor.plugin.uchuang.activity.PlatformStubActivity;
import com.calbedor.plugin.uchuang.activity.PublishArticleActivity;
import com.calbedor.plugin.uchuang.activity.PublishPicPreviewActivity;
import com.calbedor.plugin.uchuang.adapter.DragAdapter;
import com.calbedor.plugin.uchuang.bean.ImageEntity;
import com.calbedor.plugin.uchuang.bean.PublishNewEntity;
import com.calbedor.plugin.uchuang.busevent.VideoAlbumStatus;
import com.calbedor.plugin.uchuang.cpm.ContentDB;
import com.calbedor.plugin.uchuang.cpm.ContentPublishManager;
import com.calbedor.plugin.uchuang.cpm.IPublishNotify;
import com.calbedor.plugin.uchuang.cpm.SerialTaskScheduler;
import com.calbedor.plugin.uchuang.cpm.VideoPublisher;
import com.calbedor.plugin.uchuang.owner.OwnerCollectUChuangFragment;
import com.calbedor.plugin.uchuang.owner.OwnerRiceGroupUChuangFragment;
import com.calbedor.plugin.uchuang.pictureselectorlib.PictureSelector;
import com.calbedor.plugin.uchuang.pictureselectorlib.PictureSelectorActivity;
import com.calbedor.plugin.uchuang.pictureselectorlib.entity.LocalMedia;
import com.calbedor.stubserver.ContentServer;
import com.calbedor.stubserver.ContentStore;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

/** Jobs J39–J44: publishing (articles, group posts, videos) and the pieces the host's owner centre embeds. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {
    /**
     * Holds the generated pictures and videos; JUnit deletes them after each test.
     */
    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();
    private ContentServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Start.server();
        // 1001 is the author that item() looks for in most tests; tests that need a group member
        // switch to 1002.
        UserHelper.setUser(new User(1001, "小明", "token-1001"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        UserHelper.setUser(null);
        // Drops the listener a test registered, so no Results object lives on into the next test.
        ContentPublishManager.getInstance().unRegister();
    }

    // ---- helpers ----

    private String picture(String name, int color) throws Exception {
        // Writes a 40 x 30 PNG of one solid colour; different colours give different files, and
        // the absolute path is returned the way the picker reports it.
        File f = mTmp.newFile(name);
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) for (int y = 0; y < 30; y++) img.setRGB(x, y, color);
        ImageIO.write(img, "png", f);
        return f.getAbsolutePath();
    }

    private File video(int size) throws Exception {
        // The size is part of the name, so two clips in one test don't collide in the temp folder.
        File f = mTmp.newFile("trip" + size + ".mp4");
        byte[] bytes = new byte[size];
        // The bytes follow i * 31 + 7, wrapped to a byte, so the content is not uniform and a
        // misplaced upload piece shows up: i = 1 gives 38, and i = 9 gives 286, which wraps to 30.
        for (int i = 0; i < size; i++) bytes[i] = (byte) (i * 31 + 7);
        Files.write(f.toPath(), bytes);
        return f;
    }

    /** Settles the main looper until the condition holds (15 s at most). */
    private static <T> T await(Supplier<T> what) throws InterruptedException {
        // The deadline is wall-clock time, so slow settling counts against the 15 s.
        long end = System.currentTimeMillis() + 15000;
        T v;
        // Both null and Boolean.FALSE mean "not yet"; any other value, such as TRUE or a found
        // JsonObject, ends the wait and is returned.
        while ((v = what.get()) == null || Boolean.FALSE.equals(v)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Start.settle();
        }
        return v;
    }

    /** The newest server item of this author and media type whose title contains the text, or null. */
    private JsonObject item(long author, int mediatype, String text) {
        ContentStore store = mServer.getStore();
        // Read under the store's monitor so that server threads don't change items during the
        // loop.
        synchronized (store) {
            JsonObject found = null;
            // Every match overwrites found, so the result is the last match in the iteration order
            // of store.items.
            for (JsonObject i : store.items.values()) {
                if (ContentStore.n(i, "author") == author && ContentStore.n(i, "mediatype") == mediatype
                        && ContentStore.s(i, "title").contains(text)) found = i;
            }
            return found;
        }
    }

    private static String latestToast() {
        // Gives "" when no toast has been shown, so the assertions compare text and never hit
        // null.
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast().toString();
    }

    /** Picks pictures through the "+" cell: the picker opens for result 188 and hands back the chosen files. */
    private void pickPictures(PublishArticleActivity activity, String... paths) {
        GridView grid = activity.findViewById(R.id.dragGridView);
        // The "+" cell is always the last one: with two pictures chosen the count is 3 and "+"
        // sits at position 2.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(null, add, add);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(188, pick.requestCode);
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        for (String p : paths) chosen.add(new LocalMedia(p));
        // Delivers RESULT_OK with the chosen list under the selection key, the answer the picker
        // gives for request 188.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra(PictureSelector.EXTRA_RESULT_SELECTION, chosen));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    }

    private static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Returns the dialog's decor view so that find() can search the dialog's views.
        return dialog.getWindow().getDecorView();
    }

    /** The first view under root (depth first) that passes the test, or null. */
    private static View find(View root, Predicate<View> test) {
        // The root is tested before its children, and each child's whole subtree is searched
        // before the next child.
        if (test.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), test);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static <V extends View> V find(View root, Class<V> type) {
        // isInstance ensures that any view returned has the type, so the cast can't fail; a null
        // result passes through as null.
        return type.cast(find(root, type::isInstance));
    }

    /** Collects the broadcasts the plug-in sends to the host's "me" page. */
    private static List<Intent> hostInbox() {
        // Copy-on-write so a test can iterate the inbox while the receiver is still adding.
        List<Intent> inbox = new CopyOnWriteArrayList<>();
        IntentFilter filter = new IntentFilter("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
        // A broadcast that carries categories matches only if the filter lists each of them, so
        // DEFAULT is added for intents sent with it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                inbox.add(intent);
            }
        }, filter, Context.RECEIVER_EXPORTED);
        return inbox;
    }

    private static Intent last(List<Intent> inbox, String type) {
        Intent found = null;
        // The inbox keeps growing across steps, so the latest intent of the type wins; null means
        // none has arrived.
        for (Intent i : inbox) if (type.equals(i.getStringExtra("type"))) found = i;
        return found;
    }

    private static void toHost(String type) throws InterruptedException {
        // Sends a command under the extra "type", as the host does; settling afterwards lets the
        // plug-in's reply reach the inbox before the caller checks it.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.calbedor.main.article.ACTION_PLUGIN_COLLECT_ARTICLE_YOUCHUANG").putExtra("type", type));
        Start.settle();
    }

    /** The device's media store, answering the video query with the rows a test puts in. */
    public static class DeviceMedia extends ContentProvider {
        /**
         * Static, set by a test before the provider is created; the query returns it for the
         * external video URI only and null for any other URI.
         */
        static Cursor sRows;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return MediaStore.Video.Media.EXTERNAL_CONTENT_URI.equals(uri) ? sRows : null;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** An open page that listens to publish results (as the theme and topic pages do). */
    private static class Results implements IPublishNotify {
        /**
         * Result codes in arrival order; publishers may call back off the test thread, hence the
         * thread-safe list.
         */
        final List<Integer> codes = new CopyOnWriteArrayList<>();
        /**
         * The entity from the latest video result, read by the test thread after await.
         */
        volatile ContentDB.CEntity entity;

        @Override
        public void notifyPublishVideoResult(int resultCode, ContentDB.CEntity cEntity) {
            codes.add(resultCode);
            entity = cEntity;
        }

        @Override
        public void notifyPublishPictureResult(int fromSource, int resultCode, PublishNewEntity result) {
            codes.add(resultCode);
        }
    }

    // ---- J39 ----

    /** J39: the short-article scheme; text and two pictures from the picker; publish uploads both and posts the article. */
    @Test
    public void j39PublishArticleWithPictures() throws Exception {
        Results results = new Results();
        ContentPublishManager.getInstance().register(results);
        // The listener is registered before the page opens, so the 2048 result can't be missed.
        PublishArticleActivity activity = Start.<PublishArticleActivity>open("autohome://articleplatform/publish/shortarticle").get();
        assertTrue(Start.screenText(activity).contains("发布文章"));
        ((EditText) activity.findViewById(R.id.content_EditText)).setText("今天第一次自驾去海边，路上风景很好");
        pickPictures(activity, picture("a.png", Color.RED), picture("b.png", Color.BLUE));
        // Two pictures plus the "+" cell.
        assertEquals(3, ((GridView) activity.findViewById(R.id.dragGridView)).getAdapter().getCount());
        // the activity tag: the flag shows once the server lists activities; the sheet picks one
        View flag = activity.findViewById(R.id.btn_publish_flag);
        // The flag stays hidden until the server's activity list arrives, so the test polls for
        // it.
        await(() -> flag.getVisibility() == View.VISIBLE);
        flag.performClick();
        // Picks the second row of the sheet's list; the posted article must then carry topic 7002.
        find(latestDialog(), ListView.class).performItemClick(null, 1, 1);
        assertTrue(Start.screenText(activity).contains("#夏日自驾#"));

        activity.findViewById(R.id.article_nav_right_text1).performClick();
        // Publishing closes the page at once; the upload and post go on afterwards, hence the
        // await below.
        assertTrue(activity.isFinishing());
        // 2 is the media type these tests expect for a short article; the group post, question,
        // answer and video use 104, 103, 102 and 3.
        JsonObject posted = await(() -> item(1001, 2, "今天第一次自驾去海边"));
        List<String> pics = mServer.getStore().pics(posted);
        assertEquals(2, pics.size());
        // Picture links must point at files uploaded to the server, not at local paths.
        assertTrue(pics.get(0), pics.get(0).contains("/files/upload/"));
        assertEquals(7002, ContentStore.n(posted, "specialTopic"));
        await(() -> results.codes.contains(2048));
        assertEquals("发布成功", latestToast());
    }

    /** J39: Back on a page with typed text asks first, so the text isn't lost. */
    @Test
    public void j39BackWithTypedTextAsksFirst() throws Exception {
        PublishArticleActivity activity = Start.<PublishArticleActivity>open("autohome://articleplatform/publish/shortarticle").get();
        ((EditText) activity.findViewById(R.id.content_EditText)).setText("还没写完的游记");
        // A full press, down then up, as the system delivers it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The page must stay open, with the confirm dialog showing instead.
        assertFalse(activity.isFinishing());
        assertNotNull(find(latestDialog(), v -> v instanceof TextView && "页面还有内容，确定要退出吗？".equals(((TextView) v).getText().toString())));
    }

    /** J39: a rice-group picture post from the group page (UploadImageServant, then createTextImg into the group). */
    @Test
    public void j39PublishGroupPost() throws Exception {
        // A different author, whose posts the lookup below can't confuse with 1001's.
        UserHelper.setUser(new User(1002, "路人甲", "token-1002"));
        PublishArticleActivity activity = Start.<PublishArticleActivity>open(
                "autohome://articleplatform/publish/ricegrouparticle?groupid=3001&groupname=老王车友圈&fromtype=0").get();
        String screen = Start.screenText(activity);
        assertTrue(screen, screen.contains("发布图文") && screen.contains("老王车友圈"));
        ((EditText) activity.findViewById(R.id.content_EditText)).setText("周六一起去湖边跑山，有人来吗");
        pickPictures(activity, picture("c.png", Color.GREEN));
        activity.findViewById(R.id.article_nav_right_text1).performClick();

        JsonObject posted = await(() -> item(1002, 104, "周六一起去湖边跑山"));
        assertEquals(3001, ContentStore.n(posted, "group"));
        assertEquals(1, mServer.getStore().pics(posted).size());
        await(activity::isFinishing);
        assertEquals("发布成功", latestToast());
    }

    /** J39 questions and answers: a question needs a 4-character title and goes to its group; an answer's text needs 10 characters and reaches its question. */
    @Test
    public void j39QuestionAndAnswer() throws Exception {
        UserHelper.setUser(new User(1002, "路人甲", "token-1002")); // a member of group 3001
        // Opened by intent instead of a scheme: source 3 with the group id makes it a question
        // page.
        Intent ask = new Intent().setClass(RuntimeEnvironment.getApplication(), PublishArticleActivity.class)
                .putExtra("publish_article_from_source", 3).putExtra("publish_article_group_id", "3001");
        PublishArticleActivity question = Start.<PublishArticleActivity>open(ask).get();
        ((EditText) question.findViewById(R.id.title_EditText)).setText("选车");
        question.findViewById(R.id.article_nav_right_text1).performClick();
        // The two-character title is under the 4-character minimum, so only the toast appears and
        // nothing is posted.
        assertEquals("标题不少于4个字", latestToast());
        ((EditText) question.findViewById(R.id.title_EditText)).setText("落地十五万选什么车");
        question.findViewById(R.id.article_nav_right_text1).performClick();
        assertEquals(3001, ContentStore.n(await(() -> item(1002, 103, "落地十五万选什么车")), "group"));
        await(question::isFinishing);

        PublishArticleActivity answer = Start.<PublishArticleActivity>open(
                "autohome://articleplatform/publish/answer?title=第一次买车&topicid=5012&groupid=3001").get();
        EditText text = answer.findViewById(R.id.content_EditText);
        // Four characters, under the 10-character minimum for an answer.
        text.setText("买SUV");
        answer.findViewById(R.id.article_nav_right_text1).performClick();
        assertEquals("回答内容不少于10个字", latestToast());
        text.setText("家里有老人孩子的话，SUV空间更从容");
        answer.findViewById(R.id.article_nav_right_text1).performClick();
        // The answer's title carries the question's title, which is what the lookup matches.
        JsonObject posted = await(() -> item(1002, 102, "第一次买车"));
        assertEquals(5012, ContentStore.n(posted, "question"));
    }

    // ---- J40 ----

    /** J40: tapping a chosen picture opens the preview (request 105); deleting one returns the rest, and the grid follows. */
    @Test
    public void j40PreviewAndDeletePicture() throws Exception {
        PublishArticleActivity activity = Start.<PublishArticleActivity>open("autohome://articleplatform/publish/shortarticle").get();
        String a = picture("p1.png", Color.RED), b = picture("p2.png", Color.BLUE), c = picture("p3.png", Color.GREEN);
        pickPictures(activity, a, b, c);
        GridView grid = activity.findViewById(R.id.dragGridView);
        // Tapping the first picture opens the preview for request 105.
        grid.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult preview = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PublishPicPreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertEquals(105, preview.requestCode);

        // Robolectric records the start but doesn't launch it, so the preview is built from the
        // captured intent.
        PublishPicPreviewActivity pager = Robolectric.buildActivity(PublishPicPreviewActivity.class, preview.intent).setup().get();
        assertTrue(Start.screenText(pager).contains("1 / 3"));
        ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(1);
        pager.findViewById(R.id.article_nav_right2).performClick();
        // the title names the page shown: the third picture, now the second of two
        assertTrue(Start.screenText(pager), Start.screenText(pager).contains("2 / 2"));
        // The preview answers with 105 as the result code as well, not RESULT_OK.
        assertEquals(105, shadowOf(pager).getResultCode());
        @SuppressWarnings("unchecked")
        List<ImageEntity> rest = (List<ImageEntity>) shadowOf(pager).getResultIntent().getSerializableExtra("publishArtRequesCode");
        assertEquals(2, rest.size());
        assertEquals("file://" + c, rest.get(1).getSmallPic());

        // Feeding the preview's result back rebuilds the grid: a, c, then "-1" for the "+" cell.
        shadowOf(activity).receiveResult(preview.intent, 105, shadowOf(pager).getResultIntent());
        DragAdapter cells = (DragAdapter) grid.getAdapter();
        assertEquals(Arrays.asList(a, c, "-1"), Arrays.asList(cells.getItem(0), cells.getItem(1), cells.getItem(2)));
    }

    // ---- J41 / J42 ----

    /** J41: the publish-video scheme opens the record/album tabs; the album lists the device's videos of 10 s or more. */
    @Test
    public void j41ChooseVideoFromAlbum() throws Exception {
        File clip = video(4096);
        // Two rows: the 4096-byte clip at 15000 ms, and a 4000 ms clip that falls under the 10 s
        // limit, so the album shows one video.
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_ADDED});
        rows.addRow(new Object[]{clip.getAbsolutePath(), 15000, clip.length(), 1700000000});
        rows.addRow(new Object[]{mTmp.newFile("short.mp4").getAbsolutePath(), 4000, 10, 1700000001});
        DeviceMedia.sRows = rows;
        // Registered under the media authority, so the album's query reaches DeviceMedia.
        Robolectric.buildContentProvider(DeviceMedia.class).create(MediaStore.AUTHORITY);

        PlatformStubActivity activity = Start.<PlatformStubActivity>open("autohome://articleplatform/publish/video").get();
        String screen = Start.screenText(activity);
        assertTrue(screen, screen.contains("拍摄") && screen.contains("相册"));
        GridView grid = activity.findViewById(R.id.platform_video_choose_gridview);
        assertEquals(1, grid.getAdapter().getCount());
        // On the 相册 tab the finger taps the video where it shows on the screen.
        View window = activity.getWindow().getDecorView();
        // Switches to the album tab without animation; idling the looper then lays the grid out.
        find(window, ViewPager.class).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        View cell = grid.getChildAt(0);
        int[] at = new int[2];
        cell.getLocationInWindow(at);
        // The cell's centre in window coordinates; sending the touches to the decor view routes
        // the tap through the normal view dispatch.
        float x = at[0] + cell.getWidth() / 2f, y = at[1] + cell.getHeight() / 2f;
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // One second of looper time lets any delayed tap handling run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the tap on the video opened nothing", next);
        assertEquals(PlatformStubActivity.class.getName(), next.getComponent().getClassName());
        // 1282 is the TRANSIT_TO value for the publish screen, the same one j42 opens directly.
        assertEquals(1282, next.getIntExtra(PlatformStubActivity.TRANSIT_TO, -1));
        assertEquals(clip.getAbsolutePath(), next.getStringExtra("video_path"));
        assertEquals(15000, next.getIntExtra("video_duration", 0));
        assertTrue(activity.isFinishing());
    }

    /** J42: title and description, publish: create-info, upload, AddVideoInfo; the open page hears 256 then 512. */
    @Test
    public void j42PublishVideo() throws Exception {
        Results results = new Results();
        ContentPublishManager.getInstance().register(results);
        File clip = video(300 * 1024);
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), PlatformStubActivity.class)
                .putExtra(PlatformStubActivity.TRANSIT_TO, 1282).putExtra("video_path", clip.getAbsolutePath())
                .putExtra("video_duration", 15000).putExtra("cid", "j42-" + System.nanoTime());
        PlatformStubActivity activity = Start.<PlatformStubActivity>open(intent).get();
        assertTrue(Start.screenText(activity).contains("发布视频"));
        ((EditText) activity.findViewById(R.id.platform_video_publish_title)).setText("山路试驾第一视角");
        ((EditText) activity.findViewById(R.id.platform_video_publish_content)).setText("盘山公路上的一段驾驶记录");
        // the cover: the picker opens in cover mode; its crop screen hands the cropped picture back as an event
        activity.findViewById(R.id.platform_video_publish_cover_change).performClick();
        Intent selector = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), selector.getComponent().getClassName());
        assertTrue(selector.hasExtra(PictureSelector.EXTRA_COVER_MODE));
        // The cover arrives as a VideoAlbumStatus event carrying the picture's path.
        EventBus.getDefault().post(new VideoAlbumStatus(picture("cover.png", Color.YELLOW)));
        activity.findViewById(R.id.article_nav_right_text1).performClick();
        // on the mobile network (Robolectric's default) the traffic warning asks first
        find(latestDialog(), v -> v instanceof TextView && "确定".equals(((TextView) v).getText().toString())).performClick();
        // The page answers RESULT_OK as soon as the warning is confirmed; the upload continues in
        // the background.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        await(() -> results.codes.contains(512));
        // 256 must come first, before the final 512.
        assertEquals(256, (int) results.codes.get(0));
        JsonObject posted = item(1001, 3, "山路试驾第一视角");
        assertNotNull(posted);
        // The entity handed to listeners carries the server's item id.
        assertEquals(results.entity.resultid, ContentStore.n(posted, "id"));
        assertTrue(mServer.getStore().pics(posted).get(0).contains("/files/upload/"));
        String mid = posted.getAsJsonObject("video").get("mid").getAsString();
        // Every byte of the clip must have reached the server's media blob in order.
        assertTrue(Arrays.equals(Files.readAllBytes(clip.toPath()), mServer.getStore().media.get(mid).blob.bytes.toByteArray()));
    }

    /** J42: a publish stopped after create-info, with part of the file on the server, resumes on a rerun at the server's offset. */
    @Test
    public void j42RerunResumesAtServerOffset() throws Exception {
        Results results = new Results();
        ContentPublishManager.getInstance().register(results);
        // 204817 bytes, an odd length, so the last upload piece is shorter than the others.
        File clip = video(200 * 1024 + 17);
        byte[] bytes = Files.readAllBytes(clip.toPath());
        String cid = "j42r-" + System.nanoTime();
        ContentStore store = mServer.getStore();
        // Server threads block on this monitor, so the publish stalls right after its first
        // request.
        synchronized (store) { // the server answers nothing while the test holds its store
            ContentPublishManager.getInstance().startPublishVideo(videoEntity(cid, clip));
            awaitBlockedServer(); // create-info has arrived
            ((VideoPublisher) SerialTaskScheduler.getRunnable(cid)).cancelPublish();
        }
        await(() -> results.codes.contains(1792));
        ContentStore.Media media = null;
        synchronized (store) {
            // The media record is found by file name; it must be empty because no bytes were sent.
            for (ContentStore.Media m : store.media.values()) if (m.fileName.equals(clip.getName())) media = m;
            assertNotNull(media);
            assertEquals(0, media.blob.bytes.size());
            media.blob.bytes.write(bytes, 0, 70000); // what reached the server before the stop
        }

        results.codes.clear();
        // The same cid on the rerun; the publisher must read the server's offset of 70000 and send
        // only the remaining 134817 bytes.
        ContentPublishManager.getInstance().startPublishVideo(videoEntity(cid, clip));
        await(() -> results.codes.contains(512));
        synchronized (store) {
            int uploads = 0;
            for (ContentStore.Media m : store.media.values()) if (m.fileName.equals(clip.getName())) uploads++;
            // One record only: the rerun continued the existing upload instead of starting a new
            // one.
            assertEquals(1, uploads);
            assertTrue(Arrays.equals(bytes, media.blob.bytes.toByteArray()));
        }
        assertNotNull(item(1001, 3, "雨夜高速跟车"));
    }

    /** Waits until a server thread waits for the store the test holds. */
    private static void awaitBlockedServer() throws InterruptedException {
        // Polls every 20 ms for up to 10 s for a thread named ContentServer in the BLOCKED state,
        // meaning it is waiting for the monitor the test holds.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if ("ContentServer".equals(t.getName()) && t.getState() == Thread.State.BLOCKED) return;
            }
        }
        throw new AssertionError("no request reached the server");
    }

    private static ContentDB.CEntity videoEntity(String cid, File clip) {
        ContentDB.CEntity e = new ContentDB.CEntity();
        e.cid = cid;
        e.filepath = clip.getAbsolutePath();
        e.title = "雨夜高速跟车实录";
        e.content = "开启自适应巡航后的表现";
        // Duration in milliseconds, as in the intent extras above.
        e.duration = 15000;
        return e;
    }

    /** Error paths: with a stale token the picture upload is refused (发布失败, 2304 to open pages) and so is the video's create-info (1024). */
    @Test
    public void refusedUploadsReachTheUserAndOpenPages() throws Exception {
        // The server refuses this token, so both uploads below must fail.
        UserHelper.setUser(new User(1001, "小明", "expired-token"));
        Results results = new Results();
        ContentPublishManager.getInstance().register(results);
        PublishArticleActivity activity = Start.<PublishArticleActivity>open("autohome://articleplatform/publish/shortarticle").get();
        ((EditText) activity.findViewById(R.id.content_EditText)).setText("高速服务区的充电桩终于修好了");
        pickPictures(activity, picture("d.png", Color.GRAY));
        activity.findViewById(R.id.article_nav_right_text1).performClick();
        await(() -> results.codes.contains(2304));
        assertEquals("发布失败", latestToast());
        // Nothing may be posted after a refused upload.
        assertNull(item(1001, 2, "高速服务区的充电桩"));

        results.codes.clear();
        ContentPublishManager.getInstance().startPublishVideo(videoEntity("stale-" + System.nanoTime(), video(1000)));
        // Waits for two codes, then requires exactly 256 followed by 1024 and nothing else.
        await(() -> results.codes.size() > 1);
        assertEquals(Arrays.asList(256, 1024), results.codes);
    }

    // ---- J43 / J44 ----

    /** J43: the favourites tab syncs the signed-in user's favourites into the provider, lists them and follows the host's broadcasts. */
    @Test
    public void j43FavouritesTabAndBroadcastProtocol() throws Exception {
        synchronized (mServer.getStore()) {
            // Seeds favourite 5004 for user 1001 on the server; computeIfAbsent creates the user's
            // map if it is missing.
            mServer.getStore().favourites.computeIfAbsent(1001L, k -> new LinkedHashMap<>()).put(5004L, "2024-05-01 10:00:00");
        }
        List<Intent> inbox = hostInbox();
        // A bare FragmentActivity plays the host page.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OwnerCollectUChuangFragment tab = new OwnerCollectUChuangFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Marks the tab visible as the host's pager would, which makes it load.
        tab.setUserVisibleHint(true);
        await(() -> Start.screenText(host).contains("周末带娃去山里露营"));

        ListView list = find(tab.getView(), ListView.class);
        int row = -1;
        for (int i = 0; i < list.getChildCount() && row < 0; i++) {
            // The row's adapter position is the first visible position plus the child index.
            if (Start.screenText(list.getChildAt(i)).contains("周末带娃去山里露营")) row = list.getFirstVisiblePosition() + i;
        }
        list.performItemClick(null, row, 0);
        Intent detail = shadowOf(host).getNextStartedActivityForResult().intent;
        assertTrue(detail.toString(), detail.getDataString().contains("5004"));

        // The host protocol in order: count, edit mode, select all, clear the selection, tap one
        // row, delete. Each reply is read from the inbox by its type.
        toHost("getTotalCount");
        assertTrue(last(inbox, "editButtonState").getBooleanExtra("isShow", false));
        toHost("changeEditState");
        assertNotNull(last(inbox, "performanceEditState"));
        toHost("selectAll");
        int total = tab.getTotalCount();
        assertEquals(total, last(inbox, "selectAllState").getIntExtra("selectCount", -1));
        toHost("unSelectAll");
        // Edit mode is on, so the tap selects the row instead of opening it, and the delete button
        // then reports a count of 1.
        list.performItemClick(null, row, 0); // in edit mode a tap selects the row
        Start.settle();
        assertEquals(1, last(inbox, "setDeleteBtnText").getIntExtra("selectCount", -1));
        toHost("collectDelete");
        await(() -> !Start.screenText(host).contains("周末带娃去山里露营"));
        // The tab's count drops by exactly the one deleted favourite.
        assertEquals(total - 1, tab.getTotalCount());
        await(() -> { // the deletion is pushed to the server
            synchronized (mServer.getStore()) {
                return !mServer.getStore().favourites.get(1001L).containsKey(5004L);
            }
        });
    }

    /** J43: the host's pager detaches the tab and attaches it again; it still answers the host and can be detached again. */
    @Test
    public void j43TabAnswersAfterThePagerReattachesIt() throws Exception {
        List<Intent> inbox = hostInbox();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OwnerCollectUChuangFragment tab = new OwnerCollectUChuangFragment();
        FragmentManager fm = host.getSupportFragmentManager();
        fm.beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.setUserVisibleHint(true);
        Start.settle();
        // The host's pager detaches the tab and attaches it again.
        fm.beginTransaction().detach(tab).commitNow();
        fm.beginTransaction().attach(tab).commitNow();
        Start.settle();
        // Cleared so that the reply checked below must come after the reattach.
        inbox.clear();
        toHost("getTotalCount");
        assertNotNull(last(inbox, "editButtonState"));
        // A second detach must also go through without an error.
        fm.beginTransaction().detach(tab).commitNow();
    }

    /** J44: the rice-group tab hosts the thematic browser on extend-user-center-ricegroup and reloads on an H5 update. */
    @Test
    public void j44RiceGroupTab() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment tab = new OwnerRiceGroupUChuangFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        Start.settle();
        WebView web = find(tab.getView(), WebView.class);
        assertNotNull(web);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.contains("page=extend-user-center-ricegroup"));
        // Blanks the page so the check below proves a fresh load of the rice-group page.
        web.loadUrl("about:blank");
        // The H5-update broadcast makes the tab load its page again.
        host.sendBroadcast(new Intent("ACTION_REFRESH_HTML_MODEL_UPDATE"));
        Start.settle();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("page=extend-user-center-ricegroup"));
    }
}
