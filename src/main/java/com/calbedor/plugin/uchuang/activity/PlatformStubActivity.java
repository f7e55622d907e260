/*
 * Hosts the video-publishing flow and picks one of two screens from the integer extra TRANSIT_TO:
 * 1281 shows swipeable recording and album tabs, and 1282 puts a VideoPublishFragment into
 * publish_video_container. A deep link whose host and path match KEY_HOST and
 * KEY_PLATFORM_PUBLISH_VIDEO is first turned into that extra by dumpSchemaToIntent, so it must run
 * before the switch in onCreate reads it. The static invoke methods start this same activity with
 * the extras each screen reads. Page-view begin/end tracking for the two tabs is kept paired
 * across tab switches, pause, resume and destroy by the two boolean flags.
 */
package com.calbedor.plugin.uchuang.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.calbedor.commonlib.view.AHViewPager;
import com.calbedor.commonlib.view.tabbar.AHExtendedSlidingTabBar;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.mainlib.common.helper.PluginDataHelper;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.adapter.PublishVideoFragmentStatePagerAdapter;
import com.calbedor.plugin.uchuang.fragment.VideoChooseFragment;
import com.calbedor.plugin.uchuang.fragment.VideoPublishFragment;
import com.calbedor.plugin.uchuang.fragment.VideoRecordingFragment;
import com.calbedor.plugin.uchuang.manager.ActivityCollector;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.PVHomeUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.util.permission.PermissionUtils;
import com.calbedor.plugin.uchuang.util.permission.listener.PermissionCallBack;
import com.calbedor.plugin.uchuang.view.CheJiaHaoCustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * PlatformStubActivity
 */
public class PlatformStubActivity extends ActivityCollector {
    /**
     * Debug Tag
     */
    private static final String TAG = PlatformStubActivity.class.getSimpleName();

    /**
     * 跳转 Host
     */
    private static final String KEY_HOST = "articleplatform";

    /**
     * 发布视频 key
     */
    private static final String KEY_PLATFORM_PUBLISH_VIDEO = "publish/video";

    /**
     * TRANSIT_TO
     */
    public static final String TRANSIT_TO = "TRANSIT_TO";

    /**
     * jiajia语音处理
     */
    public static final int JIAJIA_AUDIO_PERMISSION = 106;

    /**
     * ViewPager
     */
    private AHViewPager mAHViewPager;

    /**
     * author_sliding_tab_bar
     */
    private AHExtendedSlidingTabBar mAHExtendedSlidingTabBar;

    /**
     * mAHViewPagerTabBar
     */
    private AHViewPagerTabBar mAHViewPagerTabBar;

    /**
     * PublishVideo FragmentStatePagerAdapter
     */
    private PublishVideoFragmentStatePagerAdapter mPublishVideoFragmentAdapter;

    /**
     * 设置返回键监听器
     *
     * @param mKeyListener
     */
    public void setKeyListener(OnKeyListener mKeyListener) {
        // Only the 1282 branch of onCreate sets this, and only when the publish fragment
        // implements OnKeyListener.
        this.mKeyListener = mKeyListener;
    }


    /**
     * 返回键监听器
     */
    private OnKeyListener mKeyListener;

    /**
     * jiajia语音处理
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case JIAJIA_AUDIO_PERMISSION:
                    Log.d(TAG, "video Record jiaJiaXiaoMiRelease Handler：");
                    permissionCheck();
                    break;
                default:
                    break;
            }
            // The switch only dispatches, so the base handling still runs for every message.
            super.handleMessage(msg);
        }
    };

    /**
     * 拍摄、相册页面 PV 是否已开始
     */
    private boolean mIsRecodingBeginPV = true;
    /**
     * Each flag is true while its page's begin event has been sent without a matching end event,
     * which lets end events fire at most once per begin.
     */
    private boolean mIsAlbumChooseBeginPV = true;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_publish_video);
        String phoneName = Build.MODEL;
        String phoneBrand = Build.BRAND;

        // Must run before the extra is read below, because for a deep link this is what writes
        // TRANSIT_TO into the intent.
        dumpSchemaToIntent();

        Intent intent = getIntent();
        // A missing extra gives -1, which falls to the default branch and leaves only the bare
        // layout.
        int next_page_index = intent.getIntExtra(TRANSIT_TO, -1);
        switch (next_page_index) {
            /**
             * 相册发视频
             */
            case 1281: {
                // The tab views are looked up here only, so the tab bar, pager and adapter fields
                // stay null in the publish branch; later null checks rely on that.
                initView();
                initData();
                initEvent();
                break;
            }

            /**
             * 发布视频(相册发视频)
             */
            case 1282: {
                String videoPath = intent.getStringExtra("video_path");
                int videoDuration = intent.getIntExtra("video_duration", 0);
                String cid = intent.getStringExtra("cid");
                BaseFragment mFragment = null;
                mFragment = VideoPublishFragment.newInstance(videoPath, videoDuration, cid);
                // On a null fragment the activity closes instead of showing an empty container.
                if (null == mFragment) {
                    finish();
                } else {
                    if (mFragment instanceof OnKeyListener) {
                        PlatformStubActivity.this.setKeyListener((OnKeyListener) mFragment);
                    }
                    FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                    tx.replace(R.id.publish_video_container, mFragment).commit();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        mAHExtendedSlidingTabBar = findViewById(R.id.author_sliding_tab_bar);
        mAHViewPager = findViewById(R.id.author_view_pager);
        // Overscroll translation of 0 keeps the pager from shifting its content past either end.
        mAHViewPager.setOverscrollTranslation(0);
    }

    /**
     * 初始化Data
     */
    private void initData() {

        // 华为、荣耀机型不做录音请求
        if (!"HUAWEI".equals(Build.BRAND) && !"HONOR".equals(Build.BRAND)) {
            // Devices whose brand matches either listed value skip the assistant request and the
            // permission request it leads to.
            checkMobil();
        }

        initSlidingTabBar();
        initSlidingTabBarData();
    }

    /**
     * 权限
     */
    private void permissionCheck() {
        // Asks for both microphone and camera at once; the callbacks only log, so neither result
        // changes what this screen does.
        PermissionUtils.getInstance().checkPermission(this, false, new PermissionCallBack() {
            @Override
            public void onLowVersionPermission() {
            }

            @Override
            public void onGranted() {
                Log.d(TAG, "video Record onGranted");
            }

            @Override
            public void onDenied() {
                Log.d(TAG, "video Record onDenied");
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
    }

    private void checkMobil() {
        // 向 assistant 请求录音，返回值为延迟检查权限的毫秒数，无返回则直接检查权限
        Uri uriRequest = Uri.parse("content://assistant/recordingrequest").buildUpon().build();
        String data = PluginDataHelper.getData(uriRequest);
        if (!TextUtils.isEmpty(data)) {
            int jiaJiaXiaoMiRelease = Integer.parseInt(data);
            Log.d(TAG, "video Record jiaJiaXiaoMiRelease：" + jiaJiaXiaoMiRelease);
            mHandler.sendEmptyMessageDelayed(JIAJIA_AUDIO_PERMISSION, jiaJiaXiaoMiRelease);
        } else {
            permissionCheck();
        }
    }

    /**
     * 初始化事件
     */
    private void initEvent() {

    }

    /**
     * 解析Intent
     */
    private void dumpSchemaToIntent() {
        Intent intent = getIntent();
        if (null == intent) {
            return;
        }
        // An intent with no data URI means an explicit launch through one of the invoke methods,
        // which already carry TRANSIT_TO, so nothing is rewritten.
        Uri uri = intent.getData();
        if (null == uri) {
            return;
        }
        String host = uri.getHost();
        boolean isChejiahaoHost = host.equals(KEY_HOST);
        String path = uri.getPath();
        // The path only has to contain the publish key, so any path holding that text matches.
        if (isChejiahaoHost && path.contains(KEY_PLATFORM_PUBLISH_VIDEO)) {
            // Below API 21 publishing is refused with a toast and the activity is closed.
            if (Build.VERSION.SDK_INT < 21) {
                CheJiaHaoCustomToast.makeText(PlatformStubActivity.this, "系统版本低，暂不支持发布视频", 0).show();
                finish();
            } else {
                // cid
                String cid = intent.getStringExtra("cid");
                // A non-empty cid sends the link straight to the publish screen (1282); without
                // one it opens the choose tabs (1281).
                if (!TextUtils.isEmpty(cid)) {
                    intent.putExtra("cid", cid);
                    intent.putExtra(TRANSIT_TO, 1282);
                } else {
                    intent.putExtra(TRANSIT_TO, 1281);
                }
                // Storing the changed intent makes later getIntent calls, including the one in
                // onCreate, see the new extra.
                this.setIntent(intent);
            }
        }
    }

    /**
     * 初始化SlidingTabBar
     */
    private void initSlidingTabBar() {
        // 设置Tab 属性
        mAHViewPagerTabBar = new AHViewPagerTabBar(this);
        mAHViewPagerTabBar.setShouldExpand(true);
        // The same color is used for focused text and for the indicator.
        int activeColor = getResources().getColor(R.color.color09);
        mAHViewPagerTabBar.setTabTextColorFocus(activeColor);
        mAHViewPagerTabBar.setTabTextColor(getResources().getColorStateList(R.color.color09));
        mAHViewPagerTabBar.setTextSize(16);
        mAHViewPagerTabBar.setIndicatorColor(activeColor);
        // Indicator height is 3 dp converted to pixels for this screen's density.
        mAHViewPagerTabBar.setIndicatorHeight(ScreenUtils.dip2px(this, 3.0F));
        mAHViewPagerTabBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        mAHExtendedSlidingTabBar.setSlidingTabBar(mAHViewPagerTabBar);
        mAHExtendedSlidingTabBar.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * 初始化SlidingTabBar 数据
     */
    private void initSlidingTabBarData() {
        String phoneName = Build.MODEL;
        List<String> title = new ArrayList<>();

        // On the two listed models, and below API 21, only the album tab exists; otherwise index 0
        // is recording and index 1 is album.
        if ("VOG-AL00".equals(phoneName) || "CLT-AL00".equals(phoneName) || Build.VERSION.SDK_INT < 21) {
            title.add(0, "相册");
        } else {
            title.add(0, "拍摄");
            title.add(1, "相册");
        }

        mPublishVideoFragmentAdapter = new PublishVideoFragmentStatePagerAdapter(getSupportFragmentManager(), title);
        mAHViewPager.setAdapter(mPublishVideoFragmentAdapter);
        mAHViewPagerTabBar.setViewPager(mAHViewPager);
        mAHViewPager.setCurrentItem(0);

        mAHViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 1 is treated as the album tab and every other index as recording; the
                // album page gets an opaque color16 background, while recording keeps it
                // transparent.
                if (1 == position) {
                    // 相册 背景
                    mAHViewPagerTabBar.setBackgroundColor(getResources().getColor(R.color.color16));
                    mAHExtendedSlidingTabBar.setBackgroundColor(getResources().getColor(R.color.color16));
                    PVHomeUtil.pvCheJiaHaoAlbumChooseVideoBeginPV();
                    mIsAlbumChooseBeginPV = true;

                    // Ends the recording page view only if it was still open. For example, going
                    // from recording to album sends recording-end once and clears the flag, so a
                    // later pause or destroy does not send it again.
                    if (mIsRecodingBeginPV) {
                        PVHomeUtil.pvCheJiaHaoRecodingVideoEndPV();
                        mIsRecodingBeginPV = false;
                    }
                } else {
                    // The recording flag is set before the album end and the recording begin are
                    // sent.
                    mIsRecodingBeginPV = true;
                    // 录屏 背景
                    mAHViewPagerTabBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    mAHExtendedSlidingTabBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                    if (mIsAlbumChooseBeginPV) {
                        PVHomeUtil.pvCheJiaHaoAlbumChooseVideoEndPV();
                        mIsAlbumChooseBeginPV = false;
                    }
                    PVHomeUtil.pvCheJiaHaoRecodingVideoBeginPV();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both are null outside the tab screen, so page-view tracking applies only there.
        if (null != mPublishVideoFragmentAdapter && null != mAHViewPager) {
            // Sorts the current page by the fragment type the adapter returns for its index and
            // begins that page's view.
            Fragment fragment = (Fragment) mPublishVideoFragmentAdapter.getItem(mAHViewPager.getCurrentItem());
            if (fragment instanceof VideoRecordingFragment) {
                PVHomeUtil.pvCheJiaHaoRecodingVideoBeginPV();
                mIsRecodingBeginPV = true;
            } else if (fragment instanceof VideoChooseFragment) {
                PVHomeUtil.pvCheJiaHaoAlbumChooseVideoBeginPV();
                mIsAlbumChooseBeginPV = true;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mPublishVideoFragmentAdapter && null != mAHViewPager) {
            // Ends the current page's view and clears its flag so onDestroy does not end it a
            // second time.
            Fragment fragment = (Fragment) mPublishVideoFragmentAdapter.getItem(mAHViewPager.getCurrentItem());
            if (fragment instanceof VideoRecordingFragment) {
                PVHomeUtil.pvCheJiaHaoRecodingVideoEndPV();
                mIsRecodingBeginPV = false;
            } else if (fragment instanceof VideoChooseFragment) {
                PVHomeUtil.pvCheJiaHaoAlbumChooseVideoEndPV();
                mIsAlbumChooseBeginPV = false;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "PlatformStubActivity onDestroy");
        // Drops a still-pending delayed permission check.
        mHandler.removeMessages(JIAJIA_AUDIO_PERMISSION);

        // 结束当前页面的 PV 统计
        if (null != mPublishVideoFragmentAdapter && null != mAHViewPager) {
            Fragment fragment = (Fragment) mPublishVideoFragmentAdapter.getItem(mAHViewPager.getCurrentItem());
            if (fragment instanceof VideoRecordingFragment) {
                // Ends the view only if it is still open. Trace: on the recording tab, onPause
                // sends the end and sets the flag to false, so this check skips a second end.
                if (mIsRecodingBeginPV) {
                    PVHomeUtil.pvCheJiaHaoRecodingVideoEndPV();
                }
            } else if (fragment instanceof VideoChooseFragment) {
                if (mIsAlbumChooseBeginPV) {
                    PVHomeUtil.pvCheJiaHaoAlbumChooseVideoEndPV();
                }
            }
        }

        // 华为、荣耀机型不做录音释放
        if (!"HUAWEI".equals(Build.BRAND) && !"HONOR".equals(Build.BRAND)) {
            // 发送jajia录音关闭
            Uri uriRelease = Uri.parse("content://assistant/recordingrelease").buildUpon().build();
            // The result is ignored; the provider query itself is the release signal.
            PluginDataHelper.getData(uriRelease);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 144 is handled; other results go straight to
        // the base class.
        if (RESULT_OK == resultCode && 144 == requestCode) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                int totalTime = bundle.getInt("total_time", 0);
                String videoPath = bundle.getString("video_path");
                String encodedPath = bundle.getString("video_encoded_path");
                // Falls back to the encoded path when the plain path is empty.
                if (TextUtils.isEmpty(videoPath)) {
                    videoPath = encodedPath;
                }
                // Starts a new instance of this activity on the publish screen, then closes this
                // one with RESULT_CANCELED so the caller does not treat this instance as having
                // returned a result.
                invokePublishVideo(this, videoPath, totalTime);
                goBack();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSkinChangedFragmentActivity() {

    }

    /**
     * 返回方式
     */
    private void goBack() {
        this.setResult(Activity.RESULT_CANCELED);
        this.finish();
    }

    /**
     * 相册发视频
     *
     * @param fragmentActivity
     * @param whatDoYouWantNext
     */
    public static void invokeChooseVideo(Activity fragmentActivity, int whatDoYouWantNext) {
        // The caller's whatDoYouWantNext value is passed through unchanged under "next_to".
        Intent intent = new Intent();
        intent.putExtra(TRANSIT_TO, 1281);
        intent.putExtra("next_to", whatDoYouWantNext);
        intent.setClass(fragmentActivity, PlatformStubActivity.class);
        fragmentActivity.startActivity(intent);
    }

    /**
     * 相册发视频
     */
    public static void invokeChooseVideo(VideoPublishFragment fragment, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra(TRANSIT_TO, 1281);
        // Starts for a result so the outcome is delivered to the calling fragment with the given
        // request code.
        intent.putExtra("next_to", 1795);
        intent.setClass(fragment.getContext(), PlatformStubActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 相册发视频指定话题
     *
     * @param fragmentActivity
     * @param whatDoYouWantNext
     */
    public static void invokeChooseVideo(Activity fragmentActivity, int whatDoYouWantNext, String topicid, String topictitle) {
        Intent intent = new Intent();
        intent.putExtra(TRANSIT_TO, 1281);
        intent.putExtra("next_to", whatDoYouWantNext);
        intent.setClass(fragmentActivity, PlatformStubActivity.class);
        // Same launch as the two-argument form, plus topic id and title extras.
        intent.putExtra("topic_id", topicid);
        intent.putExtra("topic_title", topictitle);
        fragmentActivity.startActivity(intent);
    }

    /**
     * 发布视频
     *
     * @param fragmentActivity
     * @param videoPath
     * @param totalTime
     */
    public static void invokePublishVideo(Activity fragmentActivity, String videoPath, int totalTime) {
        // Reuses the caller's own intent, so every extra and any data URI it already has go along
        // to the new activity, with the four values below added or overwritten.
        Intent intent = fragmentActivity.getIntent();
        intent.putExtra(TRANSIT_TO, 1282);
        intent.putExtra("video_path", videoPath);
        intent.putExtra("video_duration", totalTime);
        // cid is the current time in milliseconds as a string, so it is never empty and
        // dumpSchemaToIntent keeps such an intent on the publish screen.
        intent.putExtra("cid", String.valueOf(System.currentTimeMillis()));
        intent.setClass(fragmentActivity, PlatformStubActivity.class);
        fragmentActivity.startActivity(intent);
    }

    /**
     * 监听手机的按键
     *
     * @param keyCode 键值
     * @param event   KeyEvent
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When a listener is set, its return value fully replaces the default key handling,
        // including the back key.
        return mKeyListener != null ? mKeyListener.onKeyDown(keyCode, event) : super.onKeyDown(keyCode, event);
    }

    public interface OnKeyListener {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    /**
     * hideSlidingTabBar
     */
    public void hideSlidingTabBar() {
        // The tab bar exists only on the tab screen, and hiding it also stops swiping between the
        // tabs.
        if (mAHExtendedSlidingTabBar != null) {
            mAHExtendedSlidingTabBar.setVisibility(View.GONE);
            // 禁止滑动
            mAHViewPager.setScanScroll(false);
        }
    }

    /**
     * showSlidingTabBar
     */
    public void showSlidingTabBar() {
        // Reverses hideSlidingTabBar: shows the tab bar and allows swiping again.
        if (mAHExtendedSlidingTabBar != null) {
            mAHExtendedSlidingTabBar.setVisibility(View.VISIBLE);
            // 可以滑动
            mAHViewPager.setScanScroll(true);
        }
    }

    /**
     * Returns null unless the activity was opened on the tab screen.
     */
    public AHViewPager getAHViewPager() {
        return mAHViewPager;
    }
}
