/*
 * Shows the device's videos from MediaStore in a grid and hands the video the user taps, or one
 * returned by a recorder, back to the host activity. onCreateView goes through the injector's
 * around advice, which reaches onCreateView_aroundBody0 through the closure class; that body
 * inflates the layout, runs initView, then loads, filters and sorts the videos into the adapter.
 * mWhatDoYouWantNext, settled in onAttach, decides whether a pick opens the publish screen and
 * cancels, or returns the path and duration as the activity result. A Handler shows a tip for
 * three seconds the first time the fragment becomes visible with videos.
 */
package com.calbedor.plugin.uchuang.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.mainlib.business.ui.selectimg.view.ImagesGridView;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.activity.PlatformStubActivity;
import com.calbedor.plugin.uchuang.adapter.VideoGridAdapter;
import com.calbedor.plugin.uchuang.bean.VideoThumbnailEntity;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.uianalysis.AHUIInjector;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * 类说明：视频选择fragment
 *
 */
public class VideoChooseFragment extends BaseFragment implements View.OnClickListener {

    public static final int    TO_CHOOSE_VIDEO         = 1281;
    /**
     * Request code that onActivityResult matches before reading a recorded video's extras.
     */
    public static final int    REQUEST_CODE_VIDEO_RECORDER = 144;
    /**
     * Modes for mWhatDoYouWantNext: 0 opens publishing and cancels this screen, 1795 returns the
     * pick as the activity result, and any other value makes a pick do nothing.
     */
    public static final int    NEXT_TO_PUBLISH_UI      = 0;
    public static final int    NEXT_TO_FTECH_RESULT    = 1795;

    /**
     * Intent extra key read in onAttach; when present it overrides the mode given to newInstance.
     */
    public static final String KEY_NEXT_TO             = "next_to";
    private List<VideoThumbnailEntity> list;
    private View               vRoot;
    private Activity           mActivity;
    private TextView               mPhotoAlbumTipsTv;
    private VideoGridAdapter   mAdapter;
    private int                mWhatDoYouWantNext;
    private AHErrorLayout mVideoChooseErrorLayout;
    /**
     * Set once the tip has been posted, so setUserVisibleHint shows it at most once per instance.
     */
    private boolean mIsFirstShow = false;
    private static final int MSG_ALBUM_TIPS = 10;
    private static final int MSG_ALBUM_TIPS_HIDE = 11;
    private static final String TAG = VideoChooseFragment.class.getSimpleName();

    // AspectJ 织入的连接点
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;

    static {
        ajc$preClinit();
    }

    /**
     * Builds the static join point descriptors for onCreate, onCreateView and onResume once, at
     * class load; each of those methods pairs its descriptor with the live arguments through
     * Factory.makeJP before calling its aspect.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("VideoChooseFragment.java", VideoChooseFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.calbedor.plugin.uchuang.fragment.VideoChooseFragment",
                "android.os.Bundle", "savedInstanceState", "", "void"), 111);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.calbedor.plugin.uchuang.fragment.VideoChooseFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 116);
        ajc$tjp_2 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.calbedor.plugin.uchuang.fragment.VideoChooseFragment", "",
                "", "", "void"), 242);
    }

    /**
     * Stores the mode in a field only. The no-argument constructor leaves it at 0, which equals
     * NEXT_TO_PUBLISH_UI; a next_to extra on the host activity's intent replaces it in onAttach.
     */
    public static VideoChooseFragment newInstance(int whatDoYouWantNext) {
        VideoChooseFragment f = new VideoChooseFragment();
        f.mWhatDoYouWantNext = whatDoYouWantNext;
        return f;
    }

    public VideoChooseFragment() {
    }


    @Override
    public void onAttach(Context context) {
        mActivity = (Activity)context;
        // The current field value serves only as the default, so the host intent's next_to extra
        // wins over whatever newInstance stored.
        mWhatDoYouWantNext = mActivity.getIntent().getIntExtra(KEY_NEXT_TO, mWhatDoYouWantNext);
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracer is notified before the superclass onCreate runs.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
        super.onCreate(savedInstanceState);
    }

    // onCreateView 的原始方法体，由 AHUIInjector 的环绕通知调用
    static final View onCreateView_aroundBody0(VideoChooseFragment fragment, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint point) {

        // With a null parent the root's layout_ attributes from the XML are not applied at inflate
        // time.
        fragment.vRoot = inflater.inflate(R.layout.platform_video_choose, null);
        // initView must run before the load, because the empty-state branch below uses the error
        // layout and tips view it looks up.
        fragment.initView();
        fragment.list = fragment.loadVideoFileInSdcard();
        // loadVideoFileInSdcard always returns a list, so in practice the size check decides; an
        // empty result shows the no-data error layout and hides the tips text.
        if(fragment.list == null || fragment.list.size() == 0) {
            fragment.mVideoChooseErrorLayout.setVisibility(View.VISIBLE);
            fragment.mVideoChooseErrorLayout.setErrorType(3);
            fragment.mVideoChooseErrorLayout.setNoDataContent("暂无视频");
            fragment.mPhotoAlbumTipsTv.setVisibility(View.GONE);
        }

        // The adapter gets the list even when it is empty, leaving the grid blank under the error
        // layout.
        fragment.mAdapter.setList(fragment.list);

        return fragment.vRoot;
    }

    /**
     * Packs this, the three arguments and the join point in the order the closure's run unpacks
     * them (indexes 0 to 4); the injector's around advice decides when the real body runs, and
     * what it returns becomes the fragment's view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        Object[] os = {this, inflater, container, savedInstanceState, point};
        return injector.aroundAllFragmentCreateView(new VideoChooseFragment$AjcClosure1(os)
                .linkClosureAndJoinPoint(69648));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // list is filled in onCreateView, so a visibility hint that arrives before that, or when
        // no videos were found, posts nothing and leaves mIsFirstShow false for a later hint.
        if(isAdded() && isVisibleToUser && !mIsFirstShow && EmptyUtil.isNotEmpty(list)){
            mIsFirstShow = true;
            mHandler.sendEmptyMessage(MSG_ALBUM_TIPS);
        }
    }

    private void initView() {
        RelativeLayout vTopbarLayout = (RelativeLayout)vRoot.findViewById(R.id.platform_video_choose_topbar_layout);

        TextView vBackTextView = (TextView)vTopbarLayout.findViewById(R.id.common_top_bar_back_first);
        vBackTextView.setOnClickListener(this);
        vBackTextView.setVisibility(View.GONE);

        TextView vNextTextView = (TextView)vTopbarLayout.findViewById(R.id.common_top_bar_back_second);
        vNextTextView.setVisibility(View.VISIBLE);
        vNextTextView.setOnClickListener(this);
        vNextTextView.setText("");
        TextView vTitleTextView = (TextView)vTopbarLayout.findViewById(R.id.common_top_bar_title);
        vTitleTextView.setText("选择视频");
        ImagesGridView vGridView = (ImagesGridView)vRoot.findViewById(R.id.platform_video_choose_gridview);
        mAdapter = new VideoGridAdapter(mActivity);
        vGridView.setAdapter(mAdapter);
        vGridView.setOnItemClickListener(new OnGridItemClick());
        mVideoChooseErrorLayout = (AHErrorLayout)vRoot.findViewById(R.id.video_choose_errorlayout);
        mPhotoAlbumTipsTv = (TextView)vRoot.findViewById(R.id.photo_album_tips_tv);
        // On these four exact model strings the tip text is replaced to match the 200 MB limit
        // that loadVideoFileInSdcard applies on the same models.
        if("OPPO R11".equals(Build.MODEL) || "OPPO R9sk".equals(Build.MODEL) || "OPPO A59s".equals(Build.MODEL) || "MI 6".equals(Build.MODEL)){
            mPhotoAlbumTipsTv.setText("不支持导入10秒以内和视频文件大于200M的视频素材");
        }
    }

    /**
     * Queries path, duration, size and date added for every video and keeps only files that still
     * exist and pass the duration and size limits, newest first. The result is never null; if any
     * exception occurs it holds only what was gathered before the failure, and it may be unsorted.
     */
    private List<VideoThumbnailEntity> loadVideoFileInSdcard() {
        List<VideoThumbnailEntity> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            ContentResolver mContentResolver = mActivity.getContentResolver();

            // The query asks for ascending DATE_ADDED, but the order is rebuilt by the sort below
            // anyway.
            cursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DATE_ADDED }, null, null,
                    MediaStore.Video.Media.DATE_ADDED);

            // If query returns null, the call here throws; the exception is caught below and an
            // empty list is returned.
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)); // 路径

                File f = new File(path);
                // MediaStore rows can outlive their files, so rows whose path no longer exists are
                // skipped.
                if (!f.exists()) {
                    continue;
                }
                VideoThumbnailEntity entity = new VideoThumbnailEntity(32);
                entity.path = path;
                entity.duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                entity.size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                entity.addtime = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                if("OPPO R11".equals(Build.MODEL) || "OPPO R9sk".equals(Build.MODEL) || "OPPO A59s".equals(Build.MODEL) || "MI 6".equals(Build.MODEL)){
                    // Duration is in milliseconds, so 10000 means at least ten seconds. 200 * 1024
                    // * 1024 is 209,715,200 bytes, so a file of exactly that size is rejected on
                    // these models but passes the 300 MB (314,572,800-byte) limit used elsewhere.
                    if(entity.duration >= 10000 && entity.size < 200 * 1024 * 1024){
                        list.add(entity);
                    }
                }else{
                    //只展示时长不少于10秒的视频
                    if(entity.duration >= 10000 && entity.size < 300 * 1024 * 1024){
                        list.add(entity);
                    }
                }

            }
            Collections.sort(list, new Comparator<VideoThumbnailEntity>() {
                @Override
                public int compare(VideoThumbnailEntity lhs, VideoThumbnailEntity rhs) {
                    // rhs minus lhs gives descending order: with lhs.addtime 200 and rhs.addtime
                    // 100 the result is -100, so the later-added lhs comes first.
                    return rhs.addtime - lhs.addtime;
                }
            });
        } catch (Exception e) {

            // The failure is only printed, and the caller treats the partial or empty list like a
            // normal result.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }
    /**
     * MSG_ALBUM_TIPS shows the tip and schedules MSG_ALBUM_TIPS_HIDE 3000 ms later, which hides it
     * again.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_ALBUM_TIPS:
                    mPhotoAlbumTipsTv.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessageDelayed(MSG_ALBUM_TIPS_HIDE ,3000);
                    break;
                case MSG_ALBUM_TIPS_HIDE:
                    mPhotoAlbumTipsTv.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };
    public void onSkinChangedFragment() {
    }

    @Override
    public void onClick(View v) {
        // Only the second top bar button leads to an action here; the first is hidden in initView.
        switch (v.getId()) {
            case R.id.common_top_bar_back_second:// 关闭

                PVPlatformUtil.generateBackClick(31, 2);
                // Closing without a pick finishes the activity with RESULT_CANCELED.
                goBack();
                break;

            default:
                break;
        }
    }

    private class OnGridItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // A null item from the adapter is ignored, so the tap does nothing.
            VideoThumbnailEntity entity = (VideoThumbnailEntity) mAdapter.getItem(position);
            if (entity != null) {
                if (mWhatDoYouWantNext == NEXT_TO_PUBLISH_UI) {
                    PlatformStubActivity.invokePublishVideo(mActivity, entity.path, entity.duration);
                    goBack();
                } else if (mWhatDoYouWantNext == NEXT_TO_FTECH_RESULT) {
                    // In fetch mode the pick goes back through the host intent as the result,
                    // without opening the publish screen.
                    goBack(entity.path, entity.duration);
                }
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with REQUEST_CODE_VIDEO_RECORDER and non-null extras is acted on; the
        // recorder's video_path is preferred, and video_encoded_path is used when it is empty.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == REQUEST_CODE_VIDEO_RECORDER){
                Bundle bundle = data.getExtras();
                if(bundle != null){
                    int duration = bundle.getInt("total_time", 0);
                    String cachePath = bundle.getString("video_path");
                    String desPath = bundle.getString("video_encoded_path");
                    if(TextUtils.isEmpty(cachePath)){
                        cachePath = desPath;
                    }
                    // Same branching as a grid pick, with the recorded video's path and total_time
                    // as the duration.
                    if (mWhatDoYouWantNext == NEXT_TO_PUBLISH_UI) {
                        PlatformStubActivity.invokePublishVideo(mActivity, cachePath, duration);
                        goBack();
                    } else if (mWhatDoYouWantNext == NEXT_TO_FTECH_RESULT) {
                        goBack(cachePath, duration);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    private void goBack(String videoPath,int duration) {
        // The host's own intent is reused as the result, so any extras it came with, including
        // next_to, go back along with video_path and video_duration.
        Intent i = mActivity.getIntent();
        i.putExtra("video_path", videoPath);
        i.putExtra("video_duration",duration);
        mActivity.setResult(Activity.RESULT_OK, i);

        mActivity.finish();

    }
    private void goBack() {
        // Finishes with RESULT_CANCELED and no data, whether or not the publish screen was just
        // started.
        mActivity.setResult(Activity.RESULT_CANCELED);
        mActivity.finish();
    }
    @Override
    public void onResume() {
        // Same tracer pattern as onCreate, notified before the superclass onResume.
        JoinPoint point = Factory.makeJP(ajc$tjp_2, this, this);
        VisitPathTracer.aspectOf().onFragmentResumeBefore(point);
        super.onResume();
    }


    @Override
    public void onPause() {

        super.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending MSG_ALBUM_TIPS_HIDE, so the handler does not touch the tip view after
        // the fragment is destroyed.
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
