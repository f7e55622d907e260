/*
 * Drives a small inline video player with its thumbnail, loading spinner, error layout and an
 * auto-hiding bottom control bar, layered on the playback methods of BaseMediaController. A play
 * request either resolves a real play URL from the entity's VId through ADVideoServant or uses the
 * entity's direct URL, then executePlayLogic hands the URL to the player. Player callbacks
 * (prepared, progress ticks, buffering, seek, completion, error) switch which overlay views are
 * visible and push start, pause and end events to the PlayStateObServe. The paused flag,
 * realPalyUrl and isSeeking are shared between the click handlers, the seek bar listener and the
 * lifecycle methods onResume, onPause and onHide.
 */
package com.calbedor.plugin.uchuang.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.RealAddressVideo;
import com.calbedor.plugin.uchuang.bean.Result;
import com.calbedor.plugin.uchuang.common.bean.VideoPlayerEntity;
import com.calbedor.plugin.uchuang.common.view.video.EqualRatioRelativeLayout;
import com.calbedor.plugin.uchuang.servant.ADVideoServant;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.PlayUtils;
import com.calbedor.plugin.uchuang.util.RequestUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.util.SysUtil;
import com.calbedor.plugin.uchuang.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class AdSmallMediaController extends BaseMediaController {
    private RelativeLayout mVideoControl;//控制栏父布局
    /**
     * Resolved play URL; it stays empty until a VId lookup or the entity's direct URL fills it,
     * and showErrorLayout clears it so the next tap resolves it again.
     */
    private String realPalyUrl;
    private EqualRatioRelativeLayout mEqualRatioLayout;//播放视频布局
    private VideoPlayerEntity mVPEntity;
    private ImageView mAdVideoPlay;//视频播放按钮
    private SeekBar mSeekbar;//进度条
    private TextView mCurrTime;//已播放时间
    private TextView mDuration;//视频总时长
    private ImageView mPlayBtn;//暂停、开始按钮
    private ImageView mToLargeScreen;//打开大屏
    private View mAdLoadErrorLayout;//播放器加载错误布局
    private View mLoadingProgress;
    private TextView mAdRetry;//播放出错后的重试按钮
    /**
     * Position from the previous progress tick, compared with the current one to spot playback
     * that has stalled while offline.
     */
    private int prePlayPosition = 0;
    private MediaThumbnailView mMediaThumbnailView;//缩略图
    private FrameLayout mThumbnailImageLayout;// 视频封面布局
    private boolean isHideTitle = false;
    private View vTitleBar;//标题栏，小屏播放时自动隐藏
    private OnLayoutListener mOnLayoutListener;

    private OnVideoPlayOperateListener mOnVideoPlayOperateListener;
    /**
     * Resume position in milliseconds, sought to once after preparation; zero means start from the
     * beginning.
     */
    private int mPos = 0;

    /**
     * Posts the delayed hide of the control bar and title bar; it keeps only weak references to
     * those views and the layout listener.
     */
    private AutoHideHandler mAutoHideHandler = null;
    /**
     * Kept so stopPlayVideo can release the last address request through RequestUtil.
     */
    private ADVideoServant mADVideoServant = null;
    private static final String TAG = "AdSmallMediaController";

    private PlayStateObServe mPlaystateObserve;

    private static final String MI = "MI";
    private static final int SEEKBAR_IDEL = 0;
    /**
     * Set when a drag ends in a seek and cleared in onSeekComplete; while it is set, the pause
     * button does nothing.
     */
    private boolean isSeeking = false;
    /**
     * The seek bar works in percent, so progress 0..100 maps linearly onto the video's duration.
     */
    private static final int MAX_PROGRESS = 100;

    /**
     * Views must be bound before initUI and setListener run, since both of them use the view
     * fields that initView assigns.
     */
    public AdSmallMediaController(Context context, View view, VideoPlayerEntity vpEntity, MediaThumbnailView mediaThumbnailView) {
        super(context);
        mVPEntity = vpEntity;
        mMediaThumbnailView = mediaThumbnailView;
        initView(view);
        initUI();
        setListener();
    }

    private void initView(View view) {
        mEqualRatioLayout = (EqualRatioRelativeLayout) view.findViewById(R.id.video_parent_layout);
        mThumbnailImageLayout = (FrameLayout) view.findViewById(R.id.fl_thumbnail);

        // The thumbnail view builds its content inside the cover FrameLayout before any visibility
        // toggling happens.
        mMediaThumbnailView.initView(mThumbnailImageLayout);

        mVideoControl = (RelativeLayout) view.findViewById(R.id.ad_video_controller);
        // The handler is created here with the default Handler constructor, so the constructing
        // thread must have a Looper, normally the UI thread.
        mAutoHideHandler = new AutoHideHandler(mVideoControl);
        mAdVideoPlay = (ImageView) view.findViewById(R.id.ad_video_play);
        mSeekbar = (SeekBar) view.findViewById(R.id.ad_play_seekbar);
        mCurrTime = (TextView) view.findViewById(R.id.ad_curr_play_time);
        mDuration = (TextView) view.findViewById(R.id.ad_duration);
        mPlayBtn = (ImageView) view.findViewById(R.id.ad_playbtn);
        mToLargeScreen = (ImageView) view.findViewById(R.id.ad_to_largescreen);
        mLoadingProgress = view.findViewById(R.id.ad_loading_progress_layout);
        mAdLoadErrorLayout = view.findViewById(R.id.ad_load_fail_layout);
        mAdRetry = (TextView) view.findViewById(R.id.ad_btn_retry);
        initSeekBar();
    }

    //重置进度条
    private void initSeekBar() {
        // Returns the bar to 0 for both played and buffered progress, with a 0..100 range, after a
        // stop, an error or at construction.
        mSeekbar.setProgress(SEEKBAR_IDEL);
        mSeekbar.setSecondaryProgress(SEEKBAR_IDEL);
        mSeekbar.setMax(MAX_PROGRESS);
        mSeekbar.setEnabled(true);
    }

    private void setListener() {
        MyOnClickListener onClickListener = new MyOnClickListener();
        mEqualRatioLayout.setOnClickListener(onClickListener);
        mAdVideoPlay.setOnClickListener(onClickListener);
        mToLargeScreen.setOnClickListener(onClickListener);
        mPlayBtn.setOnClickListener(onClickListener);
        mAdRetry.setOnClickListener(onClickListener);
        mSeekbar.setOnSeekBarChangeListener(mPlaySeekBarChangeListener);
    }

    /**
     * 初始化数据
     */
    private void initUI() {
        boolean isPlayAudio = isAudio();
        mMediaThumbnailView.initUI(mVPEntity, isPlayAudio);
        // isAudio always returns true, so this branch always runs: the full-screen button is
        // hidden and the duration label is pinned to the right edge with a 15 dp margin.
        if (isPlayAudio) {
            mToLargeScreen.setVisibility(View.GONE);
            //没有全屏播放按钮，总时长靠右对齐
            ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            marginParams.setMargins(0, 0, ScreenUtils.dpToPxInt(mContext, 15f), 0);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mDuration.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns a constant true, so every audio/non-audio branch in this class takes its audio side.
     */
    private boolean isAudio() {
        return true;
    }

    /**
     * 停止播放视频
     */
    public void releasePlayVideo() {
        // Unlike stopPlayVideo, this pauses and stops the player only: it does not reset the
        // overlays or notify the observer.
        if (ismIsPrepared()) {
            pausePlayer();
            setPaused(true);
        }
        stopPlayBack();
    }

    private void togglePause() {
        // Resumes only when paused; when the video is playing, a tap changes only the overlay, and
        // pausing is left to the play button.
        if (isPaused()) {
            startPlayer();
            if (mPlaystateObserve != null) {
                mPlaystateObserve.startPlayState();
            }
        }
        // Each tap flips the control bar, and the title bar follows it through
        // setTitleBarVisibility.
        int isVis = mVideoControl.getVisibility();
        if (isVis == View.VISIBLE) {
            mVideoControl.setVisibility(View.GONE);
            onPlayControlChange(mVideoControl.getVisibility());
            // 小屏下还需隐藏标题栏
            setTitleBarVisibility(View.GONE);
        } else {
            mVideoControl.setVisibility(View.VISIBLE);
            onPlayControlChange(mVideoControl.getVisibility());
            // 小屏下还需显示标题栏
            setTitleBarVisibility(View.VISIBLE);
            // Showing the bar restarts the 5 second auto-hide countdown.
            autoHideVideoController();
        }
        updatePlayBtn();

    }

    private void setTitleBarVisibility(int visibility) {
        if (vTitleBar != null) {
            // When setHideTitle(true) was called, the title bar is kept GONE whatever visibility
            // is requested.
            vTitleBar.setVisibility(isHideTitle ? View.GONE : visibility);
        }
    }

    private void updatePlayBtn() {
        // The small play button is selected while paused; with isAudio true, the cover stays
        // visible and only the big play button appears or disappears.
        if (isPaused()) {
            mPlayBtn.setSelected(true);
            if (isAudio()) {
                ViewUtils.setViewVisible(mThumbnailImageLayout);
                ViewUtils.setViewVisible(mAdVideoPlay);
            } else {
                ViewUtils.setViewGone(mThumbnailImageLayout);
                ViewUtils.setViewVisible(mAdVideoPlay);
            }
        } else {
            mPlayBtn.setSelected(false);
            if (isAudio()) {
                ViewUtils.setViewGone(mAdVideoPlay);
                ViewUtils.setViewVisible(mThumbnailImageLayout);
            } else {
                ViewUtils.setViewGone(mThumbnailImageLayout);
                ViewUtils.setViewGone(mAdVideoPlay);
            }
        }
    }

    /**
     * 执行开始播放的逻辑
     */
    public void executePlayLogic() {
        // A visible spinner means a start is already in progress, so repeated taps while it loads
        // do not restart the player.
        if (!TextUtils.isEmpty(realPalyUrl) && mLoadingProgress.getVisibility() != View.VISIBLE) {
            ViewUtils.setViewGone(mThumbnailImageLayout);
            ViewUtils.setViewGone(mAdVideoPlay);
            ViewUtils.setViewGone(mAdLoadErrorLayout);
            ViewUtils.setViewVisible(mLoadingProgress);
            LogUtil.e(TAG, "!!!!!!!!!!!!!!playUrl!!!!!!!!!!!!!!!" + realPalyUrl);
            setVideoPath(realPalyUrl);
            initPlayer();
            // mPlaystateObserve is called without a null check, so setPlayStateObserve must run
            // before any play starts.
            mPlaystateObserve.startPlayState();
        }

    }

    /**
     * 执行播放逻辑
     */
    public void executePlayLogic(VideoPlayerEntity vPEntity) {
        if (vPEntity != null && !TextUtils.isEmpty(vPEntity.getVideoUrl())) {
            // The entity's URL replaces any earlier resolved URL before playing.
            realPalyUrl = vPEntity.getVideoUrl();
            executePlayLogic();
        }
    }

    /**
     * 清除缩略图
     */
    public void clearBitmap() {
        if (mMediaThumbnailView != null) {
            mMediaThumbnailView.clearBitmap();
        }
    }

    public void setPos(int pos) {
        mPos = pos;
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        // The start sequence runs only while ismIsPrepared() reports false, so a repeated prepared
        // callback does not reset the UI or seek again.
        if (!ismIsPrepared()) {
            super.onPrepared(mediaplayer);
            startPlayer();
            mCurrTime.setText(PlayUtils.toStringTime(getCurrPosition()));
            mDuration.setText(PlayUtils.toStringTime(getDuration()));
            ViewUtils.setViewVisible(mVideoControl);
            onPlayControlChange(mVideoControl.getVisibility());
            ViewUtils.setViewGone(mThumbnailImageLayout);
            autoHideVideoController();
            updatePlayBtn();
            // A position set through setPos, for example 15000 ms, is sought to right after the
            // player starts.
            if (mPos > 0) {
                seekTo(mPos);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        super.onVideoSizeChanged(mp, width, height);
        float parentViewWidth = mEqualRatioLayout.getMeasuredWidth();
        float parentViewHeight = mEqualRatioLayout.getMeasuredHeight();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                .MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        if ((width / parentViewWidth) > (height / parentViewHeight)) {// 以宽度为准
            float videoFinalHeight = (height * parentViewWidth) / width;
            int verticalMargin = (int) ((parentViewHeight - videoFinalHeight) / 2f);
            params.topMargin = verticalMargin;
            params.bottomMargin = verticalMargin;
        } else {// 以高度为准
            float videoFinalWidth = (width * parentViewHeight) / height;
            int horizontalMargin = (int) ((parentViewWidth - videoFinalWidth) / 2f);
            params.leftMargin = horizontalMargin;
            params.rightMargin = horizontalMargin;
        }
    }

    @Override
    protected void refreshPlaySeekBar(int totalTime, int currentTime, int currentBufferPercent) {
        super.refreshPlaySeekBar(totalTime, currentTime, currentBufferPercent);
        mCurrTime.setText(PlayUtils.toStringTime(currentTime));
        //无网且播放位置未变化时显示加载
        if (prePlayPosition == currentTime && !NetUtil.CheckNetState()) {
            // When the position has not moved since the last tick and there is no network, the
            // spinner is shown and the seek bar is left as it is; a video offline at position 0 on
            // its first tick also lands here.
            ViewUtils.setViewVisible(mLoadingProgress);
        } else {
            refreshSeekBar(totalTime, currentTime, currentBufferPercent);
        }
        // Updated on every tick so that the next tick compares against this one.
        prePlayPosition = currentTime;
    }

    private void refreshSeekBar(int totalTime, int currentTime, int currentBufferPercent) {
        // Progress is a percent of the duration: currentTime 50000 of totalTime 200000 gives 25,
        // and a zero or negative totalTime gives 0.
        long progress = totalTime <= 0 ? 0 : (currentTime * 100) / totalTime;
        mSeekbar.setProgress((int) progress);
        // The buffer value is already a percent, so it passes through unchanged.
        mSeekbar.setSecondaryProgress(currentBufferPercent * 100 / 100);
        // 隐藏加载进度
        if (mLoadingProgress.getVisibility() != View.GONE) {
            // The first tick that refreshes the bar after loading or buffering hides the spinner
            // and lets the thumbnail view finish its seek state.
            ViewUtils.setViewGone(mLoadingProgress);
            if (mMediaThumbnailView != null) {
                mMediaThumbnailView.onSeekComplete();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        super.onCompletion(mediaplayer);
        // Natural completion resets the view just like an explicit stop.
        stopPlayVideo();
    }

    /**
     * 停止播放
     */
    public void stopPlayVideo() {
        LogUtil.e(TAG, "!!!!!!!!!!!!!stopPlayVideo!!!!!!!!!!!!!!!!!");
        // Calls the observer without a null check, so the observer must already be set.
        mPlaystateObserve.endPlayState();
        ViewUtils.setViewGone(mLoadingProgress);
        ViewUtils.setViewVisible(mThumbnailImageLayout);
        ViewUtils.setViewVisible(mAdVideoPlay);
        cancelAutoHideVideoController();
        // 停止播放后需隐藏底部控制栏
        ViewUtils.setViewGone(mVideoControl);
        // 小屏下还需显示标题栏
        setTitleBarVisibility(View.VISIBLE);

        // The bar is reset before playback stops, so the next start begins from 0.
        initSeekBar();
        stopPlayBack();
        // Drops the last VId address request, if one was made, so its callback cannot start
        // playback after a stop.
        RequestUtil.releaseRequest(mADVideoServant);
    }

    public void showErrorLayout() {
        // Clearing the URL makes a retry tap resolve the VId again, or re-read the entity's direct
        // URL.
        realPalyUrl = null;
        LogUtil.e(TAG, "!!!!!!!!!!!!!play error!!!!!!!!!!!!!!!!!");
        mPlaystateObserve.endPlayState();
        ViewUtils.setViewGone(mLoadingProgress);
        ViewUtils.setViewGone(mThumbnailImageLayout);
        ViewUtils.setViewGone(mVideoControl);
        ViewUtils.setViewVisible(mAdLoadErrorLayout);
        initSeekBar();
        stopPlayBack();
    }



    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // After a seek, playback resumes unless the user had paused.
        if (!isPaused()) {
            startPlayer();
        }
        // Re-enables the pause button, which ignores taps while a seek is pending.
        isSeeking = false;
    }

    /**
     * Must be called before playing, stopping or reporting an error, because those paths call the
     * observer without a null check.
     */
    public void setPlayStateObserve(PlayStateObServe mPlaystateObserve) {
        this.mPlaystateObserve = mPlaystateObserve;

    }

    /**
     * Receives play, end and pause events, plus a full-screen request.
     */
    public interface PlayStateObServe {
        void startPlayState();

        void endPlayState();

        void pauseState();

        void openLargeScreen();
    }

    public void onResume() {
        setHide(false);
        // Restarts only a prepared player that was not paused, so a video paused in onPause stays
        // paused.
        if (ismIsPrepared()) {
            if (!isPaused()) {
                startPlayer();
            }
        }
    }

    public void onPause() {
        setHide(false);
        if (isPlaying()) {
            pausePlayer();
            // Setting the paused flag here keeps onResume from restarting the video.
            setPaused(true);
            updatePlayBtn();
        }
    }

    public void onHide() {
        // The player is paused but the paused flag is left alone, so a later onResume restarts a
        // video that was playing.
        setHide(true);
        if (isPlaying()) {
            pausePlayer();
            updatePlayBtn();
        }
    }

    /**
     * Converts between seek bar percent and milliseconds, and holds back timer updates while the
     * user drags.
     */
    private SeekBar.OnSeekBarChangeListener mPlaySeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int p = seekBar.getProgress();
            if (getDuration() > 0 && mCurrTime != null) {
                // Target time is duration times percent: 60000 ms at 40 gives 24000 ms.
                long position = (getDuration() * p) / 100;
                long secondPosition = (seekBar.getSecondaryProgress() * getDuration()) / 100;
                String deviceMode = SysUtil.getDeviceMode();
                // On device models whose name contains MI, a target past the buffered point is
                // moved to 2 s before the buffered position and clamped at 0; buffered 30% of
                // 60000 is 18000, so a 24000 target becomes 16000.
                if (!TextUtils.isEmpty(deviceMode) && deviceMode.contains(MI) && position > secondPosition) {// 小米手机特殊处理进度条
                    int tempPos = (secondPosition - 2000L) >= 0 ? (int) (secondPosition - 2000L)
                            : 0;
                    AdSmallMediaController.this.seekTo(tempPos);
                } else {
                    AdSmallMediaController.this.seekTo((int) position);
                }
                isSeeking = true;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the progress timer so its ticks do not move the thumb while the user drags it.
            stopPlayerTimer();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int mUserDragTime, boolean fromUser) {
            if (fromUser) {
                // The parameter is reused to hold the drag time in ms, so the current time label
                // follows the thumb during a drag.
                mUserDragTime = (int) (getDuration() * seekBar.getProgress() / 100);
                String timeStr = PlayUtils.toStringTime(mUserDragTime);
                mCurrTime.setText(timeStr);
                if (!isPaused()) {
                    // While playing, the spinner appears early because the seek on release will
                    // usually need to buffer.
                    ViewUtils.setViewVisible(mLoadingProgress);
                }
            }

        }

    };

    @Override
    protected void bufferStateChanaged(boolean isBufferStart) {
        // Only the start of buffering is handled here; the spinner is hidden by refreshSeekBar on
        // the next progress tick.
        if (isBufferStart) {
            ViewUtils.setViewVisible(mLoadingProgress);
        }
    }

    @Override
    public void seekTo(int pos) {
        // Every seek, from the user or from setPos, also tells the thumbnail view.
        super.seekTo(pos);
        if (mMediaThumbnailView != null) {
            mMediaThumbnailView.seekTo();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.e(TAG, "!!!!!!!!!!!!!!!!onError!!!!!!!!!!!视频播放出错!!!!!!!!!!!!!!!!!!");
        showErrorLayout();
        // Returning false reports the error as unhandled, and MediaPlayer then calls its
        // completion listener if one is set.
        return false;
    }

    /**
     * 获取视频真实地址
     */
    public void getVideoRealAddress(String vid) {
        // A new servant is created on each call, with retries turned off, and kept for later
        // release.
        mADVideoServant = new ADVideoServant();
        mADVideoServant.setRetryPolicyEnable(false);
        mADVideoServant.getADVideo(vid, 1, new ResponseListener<Result<List<RealAddressVideo>>>() {
            @Override
            public void onReceiveData(Result<List<RealAddressVideo>> result, EDataFrom eDataFrom, Object object) {
                // Each empty step of the reply (result, list, first video, copies, first copy,
                // URL) returns quietly: no error layout appears and the spinner state is left as
                // it was.
                if (result == null) {
                    return;
                }
                List<RealAddressVideo> listsVideo = result.getResult();
                if (listsVideo == null || listsVideo.isEmpty()) {
                    return;
                }
                // Only the first video and its first copy are used.
                RealAddressVideo realAddressVideo = listsVideo.get(0);

                if (realAddressVideo == null) {
                    return;
                }

                List<RealAddressVideo.Copies> lists = realAddressVideo.getmLists();
                if (lists == null || lists.isEmpty()) {
                    return;
                }
                RealAddressVideo.Copies copies = lists.get(0);
                if (copies == null) {
                    return;
                }
                // A found URL is stored, so later taps skip the lookup, and playback starts at
                // once.
                if (!TextUtils.isEmpty(copies.getPlayurl())) {
                    realPalyUrl = copies.getPlayurl();
                    executePlayLogic();
                }
            }

            @Override
            public void onFailure(AHError error, Object object) {
                super.onFailure(error, object);
                // A failed request shows the error layout, which also clears realPalyUrl.
                showErrorLayout();
            }
        });
    }

    /**
     * 确定播放视频
     */
    public void confirmPlayVideo() {
        // A VId takes priority over a direct URL; a VId plays at once if its URL was already
        // resolved.
        if (mVPEntity != null) {
            if (!TextUtils.isEmpty(mVPEntity.VId)) {
                if (TextUtils.isEmpty(realPalyUrl)) {
                    getVideoRealAddress(mVPEntity.VId);
                } else {
                    executePlayLogic();
                }
            } else if (!TextUtils.isEmpty(mVPEntity.getVideoUrl())) {
                executePlayLogic();
            }
        }
    }

    private void autoHideVideoController() {
        cancelAutoHideVideoController();
        if (mVideoControl.getVisibility() == View.VISIBLE && mAutoHideHandler != null) {
            // Any earlier pending hide is cancelled first, so the bar hides 5 seconds after the
            // last show or restart.
            mAutoHideHandler.sendEmptyMessageDelayed(0, 5000L);
        }
    }

    private void cancelAutoHideVideoController() {
        if (mAutoHideHandler != null) {
            // Clears every pending message, so no hide runs after a stop.
            mAutoHideHandler.removeCallbacksAndMessages(null);
        }
    }

    public interface OnVideoPlayOperateListener {
        boolean onHandleClickStartPlay(View view);
    }

    public void setVideoPlayOperateListener(OnVideoPlayOperateListener videoPlayOperateListener) {
        mOnVideoPlayOperateListener = videoPlayOperateListener;
    }

    public void setTitleBar(View titleBar) {
        vTitleBar = titleBar;

        if (mAutoHideHandler != null) {
            mAutoHideHandler.setTitleBarRef(vTitleBar);
        }
    }

    // 设置标题栏是否隐藏
    public void setHideTitle(boolean hideTitle) {
        this.isHideTitle = hideTitle;
    }

    public interface OnLayoutListener {
        void onBottomLayoutChange(int visiblity);
    }

    private void onPlayControlChange(int visiblity) {
        if (mOnLayoutListener != null) {
            mOnLayoutListener.onBottomLayoutChange(visiblity);
        }
    }

    public void setOnLayoutListener(OnLayoutListener onLayoutListener) {
        mOnLayoutListener = onLayoutListener;

        if (mAutoHideHandler != null) {
            mAutoHideHandler.setOnLayoutListener(mOnLayoutListener);
        }
    }

    /**
     * Hides the control bar and the title bar on any message, and tells the layout listener the
     * bar's new visibility; the weak references let the views be collected while a message is
     * still pending.
     */
    private static class AutoHideHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // 隐藏底部控制栏
            if (controllerRef != null) {
                // Does nothing if the view was already collected.
                View controlView = controllerRef.get();
                if (controlView != null) {
                    ViewUtils.setViewGone(controlView);
                    onPlayControlChange(controlView.getVisibility());
                }
            }
            // 隐藏标题栏
            if (titleBarRef != null) {
                View vTitleBar = titleBarRef.get();
                if (vTitleBar != null) {
                    ViewUtils.setViewGone(vTitleBar);
                }
            }
        }

        /**
         * These references are filled by the constructor, setTitleBarRef and setOnLayoutListener;
         * until then they are null and their hide step is skipped.
         */
        private WeakReference<View> controllerRef = null;
        private WeakReference<View> titleBarRef = null;

        public AutoHideHandler(View controller) {
            controllerRef = new WeakReference<View>(controller);
        }

        public void setTitleBarRef(View titleBar) {
            titleBarRef = new WeakReference<View>(titleBar);
        }

        /**
         * Set only through setOnLayoutListener on the outer controller, so the delayed hide
         * reports to the same listener.
         */
        private WeakReference<OnLayoutListener> listenerRef = null;

        public void setOnLayoutListener(OnLayoutListener onLayoutListener) {
            listenerRef = new WeakReference<OnLayoutListener>(onLayoutListener);
        }

        private void onPlayControlChange(int visiblity) {
            if (listenerRef != null) {
                OnLayoutListener onLayoutListener = listenerRef.get();
                if (onLayoutListener != null) {
                    onLayoutListener.onBottomLayoutChange(visiblity);
                }
            }
        }
    }

    /**
     * Taps on the player area, the big play button and the retry button share one start-or-toggle
     * path; the small play button pauses and resumes.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.video_parent_layout:
                case R.id.ad_video_play:
                case R.id.ad_btn_retry:
                    LogUtil.e(TAG, "!!!!!!!!!!!!用户点击了播放页面父布局!!!!!!!!!!!!!");
                    // Offline with nothing prepared goes straight to the error layout; a prepared
                    // video can still be toggled offline.
                    if (!NetUtil.CheckNetState() && !ismIsPrepared()) {
                        showErrorLayout();
                        return;
                    }
                    // mVPEntity is used without a null check here, so the controller must be built
                    // with a non-null entity.
                    if (!TextUtils.isEmpty(mVPEntity.VId)) {
                        // Before the player is prepared, a tap starts playback; an external
                        // listener that returns true takes over the start and nothing else runs.
                        if (!ismIsPrepared()) {
                            // 支持外部捕获点击播放
                            if (mOnVideoPlayOperateListener != null && mOnVideoPlayOperateListener.onHandleClickStartPlay(v)) {
                                return;
                            }
                            if (TextUtils.isEmpty(realPalyUrl)) {
                                getVideoRealAddress(mVPEntity.VId);
                            } else {
                                executePlayLogic();
                            }
                        } else if (ismIsPrepared()) {
                            togglePause();
                        }
                    } else if (!TextUtils.isEmpty(mVPEntity.getVideoUrl())) {
                        // The entity's direct URL is copied into realPalyUrl only if it is empty,
                        // so the external listener runs after the URL has been set.
                        if (!ismIsPrepared()) {
                            if (TextUtils.isEmpty(realPalyUrl)) {
                                realPalyUrl = mVPEntity.getVideoUrl();
                            }
                            // 支持外部捕获点击播放
                            if (mOnVideoPlayOperateListener != null && mOnVideoPlayOperateListener.onHandleClickStartPlay(v)) {
                                return;
                            }
                            executePlayLogic();
                        } else if (ismIsPrepared()) {
                            togglePause();
                        }
                    }
                    break;
                case R.id.ad_playbtn:
                    // Resumes when paused and notifies the observer; the pause branch below is
                    // skipped while a seek is pending.
                    if (isPaused()) {
                        startPlayer();
                        if (mPlaystateObserve != null) {
                            mPlaystateObserve.startPlayState();
                        }
                    } else if(!isSeeking){
                        // The paused flag is set before the player pauses, so onResume will not
                        // restart the video.
                        setPaused(true);
                        pausePlayer();
                        if (mPlaystateObserve != null) {
                            mPlaystateObserve.pauseState();
                        }
                    }
                    updatePlayBtn();
                    break;
                default:
                    break;
            }
        }
    }

}
