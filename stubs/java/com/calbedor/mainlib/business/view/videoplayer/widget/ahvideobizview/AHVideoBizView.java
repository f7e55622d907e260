/**
 * Stand-in for the host app's AHVideoBizView (com.calbedor.mainlib...widget.ahvideobizview): the business video player.
 * It decodes nothing: it keeps the medium, state, position, settings, state views and listeners it is given, draws a
 * dark placeholder surface with a cover, a title bar and a control bar, and runs a playback clock (loading, playing
 * with a progress tick each second, completion at the end of the medium) that calls the listeners in a player's order.
 */
package com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbedor.mainlib.business.view.videoplayer.callback.IImageCallBack;
import com.calbedor.mainlib.business.view.videoplayer.callback.IShowVideo234GAlertCallback;
import com.calbedor.mainlib.business.view.videoplayer.callback.IVideoInfoListModifyListener;
import com.calbedor.mainlib.business.view.videoplayer.callback.ImageCallBackImpl;
import com.calbedor.mainlib.business.view.videoplayer.listener.IOperateListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.IPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.listener.PlayStateObservable;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.IVideoStateView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error.IVideoErrorView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial.IVideoInitialView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.loading.IVideoLoadingView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.play.IVideoPlayView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AHVideoBizView extends FrameLayout {
    private static final String TAG = "AHVideoBizView";
    public static final int STATE_ERROR = -1;
    public static final int STATE_INITIAL = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_COMPLETE = 4;
    /** Length given to a medium whose length cannot be read (the stand-in decodes no stream). */
    public static final int DEFAULT_DURATION_MS = 15000;
    private static final int TICK_MS = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mHostContext;
    private MediaInfo mMediaInfo;
    private int mState = STATE_INITIAL;
    private int mPosition;
    private int mDuration = DEFAULT_DURATION_MS;
    private boolean mFullScreen;
    private boolean mSmallWindow;
    private boolean mOrientationRegistered;
    private boolean mAutoGainFocusEnabled = true;
    private boolean mQuietPlayMode;
    private boolean mInterceptTouchEvent;
    private int mRatioWidth;
    private int mRatioHeight;
    private String mTitle;
    private String mThumbUrl;
    private Bitmap mScreenshot;

    private AHVideoViewSetting mNormalSetting = new AHVideoViewSetting();
    private AHVideoViewSetting mFullScreenSetting = AHVideoViewSetting.createFullScreenSetting();
    private PlayStateObservable mPlayStateObservable = new PlayStateObservable();
    private IOperateListener mOperateListener;
    private IShowVideo234GAlertCallback mShowVideo234GAlertCallback;
    private IVideoInfoListModifyListener mVideoInfoListModifyListener;
    private IImageCallBack mImageCallBack = new ImageCallBackImpl();

    private IVideoInitialView mInitialLayout;
    /** The player's own initial view (cover picture and start button), used when no other one is set. */
    private final IVideoInitialView mDefaultInitialLayout;
    private final TextView mDefaultStart;
    private IVideoLoadingView mLoadingLayout;
    private IVideoErrorView mLoadFailLayout;
    private IVideoCompleteView mCompleteLayout;
    private IVideoPlayView mPlayLayout;

    private final ImageView mBackgroundView;
    private final View mSurface;
    private final ImageView mThumbView;
    private final FrameLayout mStateContainer;
    private final TextView mCenterStart;
    private final TopBar mTopBar;
    private final TextView mTitleView;
    private final LinearLayout mTopRightCorner;
    private final LinearLayout mBottomContainer;
    private final TextView mBottomPlay;
    private final TextView mTimeView;
    private final ProgressBar mAlongProgressBar;
    private final FrameLayout mReserveLayout;

    private final AudioManager.OnAudioFocusChangeListener mFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS && isPlay()) {
                onPause();
                mPlayStateObservable.onAudioFocusLoss();
            }
        }
    };

    private final Runnable mPrepared = new Runnable() {
        @Override
        public void run() {
            setUiState(STATE_PLAYING);
            mPlayStateObservable.onChangeProgressBar(mDuration);
            mPlayStateObservable.onPlay();
            mHandler.postDelayed(mTick, TICK_MS);
        }
    };

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mState != STATE_PLAYING) {
                return;
            }
            mPosition = Math.min(mPosition + TICK_MS, mDuration);
            updateProgress();
            mPlayStateObservable.onChangeProgressBarProgress(mPosition);
            if (mPosition >= mDuration) {
                abandonFocus();
                setUiState(STATE_COMPLETE);
                mPlayStateObservable.playComplete();
            } else {
                mHandler.postDelayed(this, TICK_MS);
            }
        }
    };

    public AHVideoBizView(Context context) {
        this(context, null);
    }

    public AHVideoBizView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHostContext = context;
        setBackgroundColor(Color.BLACK);
        mBackgroundView = addImage(context);
        mSurface = new View(context);
        mSurface.setBackgroundColor(Color.rgb(24, 24, 24));
        addView(mSurface, matchParent());
        mThumbView = addImage(context);
        mStateContainer = new FrameLayout(context);
        addView(mStateContainer, matchParent());
        mCenterStart = label(context, "\u25B6", 28);
        mCenterStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickFirstStart();
            }
        });
        addView(mCenterStart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mTopBar = new TopBar(context);
        mTitleView = label(context, "", 14);
        mTopBar.addView(mTitleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTopRightCorner = new LinearLayout(context);
        mTopBar.addView(mTopRightCorner);
        addView(mTopBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mBottomContainer = new LinearLayout(context);
        mBottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        mBottomPlay = label(context, "\u25B6", 14);
        mBottomPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBottomPlay();
            }
        });
        mBottomContainer.addView(mBottomPlay);
        mTimeView = label(context, "", 12);
        mBottomContainer.addView(mTimeView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView fullScreen = label(context, "\u26F6", 14);
        fullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOperateListener == null || !mOperateListener.onClickFullScreen()) {
                    switchBigAndSmall(mFullScreen);
                }
            }
        });
        mBottomContainer.addView(fullScreen);
        addView(mBottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mAlongProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(mAlongProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 4, Gravity.BOTTOM));
        mReserveLayout = new FrameLayout(context);
        addView(mReserveLayout, matchParent());
        final ImageView cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final FrameLayout initial = new FrameLayout(context);
        initial.addView(cover, matchParent());
        mDefaultStart = label(context, "\u25B6", 28);
        initial.addView(mDefaultStart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mDefaultInitialLayout = new IVideoInitialView() {
            public ImageView getThumbImageView() { return cover; }
            public View getPlayButtonView() { return mDefaultStart; }
            public View getView() { return initial; }
        };
        setInitialLayout(null);
    }

    /**
     * The title bar; its left corner holds the back button of the full-screen player, and in the small window keeps
     * the room of the page's back button (44dp, the host navigation bar's) that lies over it.
     */
    public class TopBar extends LinearLayout {
        private final LinearLayout mTopLeftCorner;

        TopBar(Context context) {
            super(context);
            setGravity(Gravity.CENTER_VERTICAL);
            mTopLeftCorner = new LinearLayout(context);
            TextView back = label(context, "\u2039", 18);
            back.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
            mTopLeftCorner.addView(back);
            mTopLeftCorner.setMinimumWidth((int) (44 * context.getResources().getDisplayMetrics().density));
            addView(mTopLeftCorner);
        }

        public LinearLayout getTopLeftCorner() {
            return mTopLeftCorner;
        }
    }

    // ---- medium and playback ----

    public void setContentMediaInfo(MediaInfo mediaInfo) {
        if (mMediaInfo != mediaInfo && isActive()) {
            stopPlay();
        }
        mMediaInfo = mediaInfo;
        mPosition = 0;
    }

    public MediaInfo getContentMediaInfo() {
        return mMediaInfo;
    }

    /** Starts the medium from the beginning, or resumes a paused player where it stopped. */
    public void startPlay() {
        startPlay(mState == STATE_PAUSED ? mPosition : 0);
    }

    /** Plays from offset milliseconds (a paused player resumes there); while already playing it moves to offset. */
    public void startPlay(int offset) {
        if (mMediaInfo == null) {
            Log.w(TAG, "startPlay without a medium");
            return;
        }
        if (isPlay()) {
            mPosition = Math.max(0, Math.min(offset, mDuration));
            updateProgress();
            return;
        }
        boolean resume = mState == STATE_PAUSED;
        if (!resume && !isPlayable(mMediaInfo)) {
            Log.w(TAG, "cannot play " + mMediaInfo);
            setUiState(STATE_ERROR);
            return;
        }
        if (!resume) {
            mDuration = readDuration(mMediaInfo);
        }
        mPosition = Math.max(0, Math.min(offset, mDuration - TICK_MS));
        Log.d(TAG, (resume ? "resume " : "startPlay ") + mMediaInfo + " at " + mPosition);
        requestFocus(getContext());
        if (!resume) {
            setUiState(STATE_LOADING);
        }
        mHandler.removeCallbacks(mPrepared);
        mHandler.post(mPrepared);
    }

    /** Starts (or resumes) without asking about the mobile network. */
    public void startPlayNoMatter234G() {
        startPlay();
    }

    /** Pauses a loading or playing player. */
    public void onPause() {
        if (isPlay()) {
            mHandler.removeCallbacks(mPrepared);
            mHandler.removeCallbacks(mTick);
            abandonFocus();
            setUiState(STATE_PAUSED);
            mPlayStateObservable.onPause();
        }
    }

    public void onResume() {
        Log.d(TAG, "onResume state=" + mState);
    }

    public void stopPlay() {
        mHandler.removeCallbacks(mPrepared);
        mHandler.removeCallbacks(mTick);
        abandonFocus();
        if (isActive()) {
            mPlayStateObservable.onStop();
        }
        mPosition = 0;
        if (mState != STATE_INITIAL) {
            setUiState(STATE_INITIAL);
        }
    }

    /** Stops playing, leaves full screen and shows the initial state again; medium and listeners stay. */
    public void resetVideoView() {
        stopPlay();
        if (mFullScreen) {
            switchBigAndSmall(true);
        }
        updateProgress();
    }

    public void changeUiToInitial(boolean showThumb) {
        mHandler.removeCallbacks(mPrepared);
        mHandler.removeCallbacks(mTick);
        setUiState(STATE_INITIAL);
        mThumbView.setVisibility(showThumb ? VISIBLE : GONE);
    }

    public boolean isPlay() {
        return mState == STATE_LOADING || mState == STATE_PLAYING;
    }

    public boolean isPause() {
        return mState == STATE_PAUSED;
    }

    public boolean isGuessTheStatePlay() {
        return isPlay();
    }

    public int getCurrentUIState() {
        return mState;
    }

    /** Position in milliseconds. */
    public int getProgressBarProgress() {
        return mPosition;
    }

    /** The copy being played: built from the medium's URL, chosen through the clarity listener. */
    public VideoInfo getCurrentVideoInfo() {
        if (mMediaInfo == null || TextUtils.isEmpty(mMediaInfo.getUrl())) {
            return null;
        }
        List<VideoInfo> copies = new ArrayList<VideoInfo>();
        copies.add(new VideoInfo(mMediaInfo.mVId, mMediaInfo.getUrl(), 100, "SD"));
        int index = mVideoInfoListModifyListener == null ? 0 : mVideoInfoListModifyListener.getVideoIndex(copies);
        return copies.get(index >= 0 && index < copies.size() ? index : 0);
    }

    private boolean isActive() {
        return mState == STATE_LOADING || mState == STATE_PLAYING || mState == STATE_PAUSED;
    }

    /** A medium needs a URL or an id; a local one (not online) needs its file. */
    private static boolean isPlayable(MediaInfo info) {
        String url = info.getUrl();
        if (TextUtils.isEmpty(url)) {
            return !TextUtils.isEmpty(info.mVId);
        }
        return info.isOnline() || new File(localPath(url)).isFile();
    }

    private static String localPath(String url) {
        return url.startsWith("file://") ? url.substring(7) : url;
    }

    private int readDuration(MediaInfo info) {
        String url = info.getUrl();
        if (!TextUtils.isEmpty(url)) {
            String path = localPath(url);
            if (new File(path).isFile()) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    if (value != null && Integer.parseInt(value) > 0) {
                        return Integer.parseInt(value);
                    }
                } catch (RuntimeException e) {
                    Log.w(TAG, "duration of " + path + ": " + e);
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return DEFAULT_DURATION_MS;
    }

    private void requestFocus(Context context) {
        if (mAutoGainFocusEnabled && !mQuietPlayMode) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.requestAudioFocus(mFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }
    }

    private void abandonFocus() {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.abandonAudioFocus(mFocusListener);
        }
    }

    private void setUiState(int state) {
        mState = state;
        refreshUi();
        mPlayStateObservable.onChangeUiStateType(state);
    }

    // ---- clicks ----

    private void clickFirstStart() {
        if (mOperateListener == null || !mOperateListener.onFirstClickStartButton()) {
            startPlay(mState == STATE_COMPLETE ? 0 : mPosition);
        }
    }

    private void clickBottomPlay() {
        if (isPlay()) {
            onPause();
        } else if (mOperateListener == null || !mOperateListener.onClickPlay()) {
            if (mState == STATE_INITIAL) {
                clickFirstStart();
            } else {
                startPlay(mState == STATE_COMPLETE ? 0 : mPosition);
            }
        }
    }

    /** Back from the full-screen player leaves full screen, otherwise the listener is told. */
    public void goBack() {
        if (mFullScreen) {
            switchBigAndSmall(true);
        } else if (mOperateListener != null) {
            mOperateListener.onClickBack();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mInterceptTouchEvent || super.onInterceptTouchEvent(ev);
    }

    // ---- screen size ----

    /** smallScreenMode true: inline player; false: full screen. Listeners hear before and after. */
    public void switchBigAndSmall(boolean smallScreenMode) {
        boolean full = !smallScreenMode;
        if (full == mFullScreen) {
            return;
        }
        mPlayStateObservable.onChangedScreenSizeBefore(mFullScreen);
        mFullScreen = full;
        refreshUi();
        mPlayStateObservable.onChangedScreenSizeAfter(mFullScreen);
    }

    public void trySwitchBigAndSmall(boolean smallScreenMode) {
        switchBigAndSmall(smallScreenMode);
    }

    public void full(boolean isFull) {
        switchBigAndSmall(!isFull);
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    public void setSmallWindow(boolean smallWindow) {
        mSmallWindow = smallWindow;
        refreshUi();
    }

    public void registerOrientation() {
        mOrientationRegistered = true;
    }

    public void unregisterOrientation() {
        mOrientationRegistered = false;
    }

    /** With gravity rotation on for the current size, a landscape device enters full screen, portrait leaves it. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AHVideoViewSetting setting = mFullScreen ? mFullScreenSetting : mNormalSetting;
        if (mOrientationRegistered && setting.isGravityInduction() && newConfig != null) {
            full(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    public void keepScreenOn(Activity activity, boolean keepOn) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        if (keepOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** Draws the player as it is now into a w x h picture, shown as the cover until the next medium. */
    public void saveScreenshot(int width, int height) {
        if (width <= 0 || height <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        mScreenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mScreenshot);
        canvas.scale(width / (float) getWidth(), height / (float) getHeight());
        draw(canvas);
        mThumbView.setImageBitmap(mScreenshot);
    }

    // ---- settings ----

    public void initVideoViewSetting(AHVideoViewSetting normalSetting) {
        initVideoViewSetting(normalSetting, mFullScreenSetting);
    }

    public void initVideoViewSetting(AHVideoViewSetting normalSetting, AHVideoViewSetting fullScreenSetting) {
        mNormalSetting = normalSetting != null ? normalSetting : new AHVideoViewSetting();
        mFullScreenSetting = fullScreenSetting != null ? fullScreenSetting : AHVideoViewSetting.createFullScreenSetting();
        refreshUi();
    }

    public AHVideoViewSetting getAHVideoViewNormalSetting() {
        return mNormalSetting;
    }

    public AHVideoViewSetting getAHVideoViewFullScreenSetting() {
        return mFullScreenSetting;
    }

    public void setAutoGainFocusEnabled(boolean enabled) {
        mAutoGainFocusEnabled = enabled;
    }

    public boolean isAutoGainFocusEnabled() {
        return mAutoGainFocusEnabled;
    }

    public void setQuietPlayMode(boolean quiet) {
        mQuietPlayMode = quiet;
    }

    public boolean isQuietPlayMode() {
        return mQuietPlayMode;
    }

    public void setInterceptTouchEvent(boolean intercept) {
        mInterceptTouchEvent = intercept;
    }

    public boolean isInterceptTouchEvent() {
        return mInterceptTouchEvent;
    }

    /** Height = width * w / h, e.g. setRatio(9, 16) for a 16:9 picture. */
    public void setRatio(int w, int h) {
        mRatioWidth = w;
        mRatioHeight = h;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatioWidth > 0 && mRatioHeight > 0 && !mFullScreen
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * mRatioWidth / mRatioHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setHostContext(Context context) {
        mHostContext = context;
    }

    public Context getHostContext() {
        return mHostContext != null ? mHostContext : getContext();
    }

    public void setImageCallBack(IImageCallBack imageCallBack) {
        mImageCallBack = imageCallBack != null ? imageCallBack : new ImageCallBackImpl();
        if (mThumbUrl != null) {
            setThumbImageUrl(mThumbUrl);
        }
    }

    public void setVideoTitle(String title) {
        mTitle = title;
        mTitleView.setText(title == null ? "" : title);
    }

    public void setThumbImageUrl(String url) {
        mThumbUrl = url;
        mThumbView.setImageDrawable(null);
        mImageCallBack.setImageUrl(url, mThumbView);
        if (mInitialLayout != null && mInitialLayout.getThumbImageView() != null) {
            mImageCallBack.setImageUrl(url, mInitialLayout.getThumbImageView());
        }
    }

    public void setInitialThumbImageUrl(String url) {
        if (mInitialLayout != null && mInitialLayout.getThumbImageView() != null) {
            mImageCallBack.setImageUrl(url, mInitialLayout.getThumbImageView());
        } else {
            mImageCallBack.setImageUrl(url, mThumbView);
        }
    }

    public void setCompleteThumbImageUrl(String url) {
        mImageCallBack.setImageUrl(url, mThumbView);
    }

    /** The picture behind the player (shown unblurred by the stand-in). */
    public void setGaussBackground(String url) {
        mBackgroundView.setImageDrawable(null);
        mImageCallBack.setImageUrl(url, mBackgroundView);
    }

    // ---- listeners ----

    public void registerPlayBizStateListener(IPlayStateListener listener) {
        mPlayStateObservable.register(listener);
    }

    public void unregisterProgressChangeListener(IPlayStateListener listener) {
        mPlayStateObservable.unregister(listener);
    }

    public void unregisterProgressChangeListenerAll() {
        mPlayStateObservable.unregisterAll();
    }

    public IPlayStateListener getAHVideoPlayBizStateListener() {
        return mPlayStateObservable;
    }

    public void replaceAHVideoPlayBizStateListener(PlayStateObservable observable) {
        mPlayStateObservable = observable != null ? observable : new PlayStateObservable();
    }

    public void setVideoPlayOperateListener(IOperateListener listener) {
        mOperateListener = listener;
    }

    public IOperateListener getVideoPlayOperateListener() {
        return mOperateListener;
    }

    public void setShowVideo234GAlertCallback(IShowVideo234GAlertCallback callback) {
        mShowVideo234GAlertCallback = callback;
    }

    public IShowVideo234GAlertCallback getShowVideo234GAlertCallback() {
        return mShowVideo234GAlertCallback;
    }

    public void setVideoInfoListModifyListener(IVideoInfoListModifyListener listener) {
        mVideoInfoListModifyListener = listener;
    }

    // ---- state views ----

    /** A null view brings back the player's own initial view. */
    public void setInitialLayout(IVideoInitialView view) {
        if (view == null) view = mDefaultInitialLayout;
        replaceStateView(mInitialLayout, view);
        mInitialLayout = view;
        if (view != null && view.getPlayButtonView() != null) {
            view.getPlayButtonView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickFirstStart();
                }
            });
        }
        if (view != null && mThumbUrl != null && view.getThumbImageView() != null) {
            mImageCallBack.setImageUrl(mThumbUrl, view.getThumbImageView());
        }
        refreshUi();
    }

    public IVideoInitialView getInitialLayout() {
        return mInitialLayout;
    }

    public void setLoadingLayout(IVideoLoadingView view) {
        replaceStateView(mLoadingLayout, view);
        mLoadingLayout = view;
        refreshUi();
    }

    public IVideoLoadingView getLoadingLayout() {
        return mLoadingLayout;
    }

    public void setLoadFailLayout(IVideoErrorView view) {
        replaceStateView(mLoadFailLayout, view);
        mLoadFailLayout = view;
        if (view != null && view.getReplayView() != null) {
            view.getReplayView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPlay(mPosition);
                }
            });
        }
        refreshUi();
    }

    public IVideoErrorView getLoadFailLayout() {
        return mLoadFailLayout;
    }

    public void setCompleteLayout(IVideoCompleteView view) {
        replaceStateView(mCompleteLayout, view);
        mCompleteLayout = view;
        if (view != null && view.getPlayButtonView() != null) {
            view.getPlayButtonView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPlay(0);
                }
            });
        }
        refreshUi();
    }

    public IVideoCompleteView getCompleteLayout() {
        return mCompleteLayout;
    }

    public void setPlayLayout(IVideoPlayView view) {
        replaceStateView(mPlayLayout, view);
        mPlayLayout = view;
        refreshUi();
    }

    public IVideoPlayView getPlayLayout() {
        return mPlayLayout;
    }

    private void replaceStateView(IVideoStateView old, IVideoStateView view) {
        if (old != null && old != view && old.getView() != null && old.getView().getParent() == mStateContainer) {
            mStateContainer.removeView(old.getView());
        }
        if (view != null && view.getView() != null && view.getView().getParent() == null) {
            mStateContainer.addView(view.getView(), matchParent());
        }
    }

    // ---- bars ----

    public FrameLayout getReserveLayout() {
        return mReserveLayout;
    }

    public TopBar getTopBar() {
        return mTopBar;
    }

    public LinearLayout getTopRightCorner() {
        return mTopRightCorner;
    }

    public void hideOrShowTopContainer(boolean show) {
        if (mOperateListener != null && mOperateListener.onChangeTopContainerDisplay(show)) {
            return;
        }
        mTopBar.setVisibility(show ? VISIBLE : GONE);
    }

    public void hideOrShowBottomContainer(boolean show) {
        hideOrShowBottomContainer(show, false);
    }

    public void hideOrShowBottomContainer(boolean show, boolean animate) {
        if (mOperateListener != null && mOperateListener.onChangeBottomContainerDisplay(show)) {
            return;
        }
        mBottomContainer.setVisibility(show ? VISIBLE : GONE);
        if (mOperateListener != null) {
            mOperateListener.onChangeTopBottomLayoutVisibility(show);
        }
    }

    /** Shows or hides the time label. */
    public void hideOrShowLookView(boolean show) {
        mTimeView.setVisibility(show ? VISIBLE : GONE);
    }

    private void refreshUi() {
        AHVideoViewSetting setting = mFullScreen ? mFullScreenSetting : mNormalSetting;
        boolean initial = mState == STATE_INITIAL;
        boolean covered = initial || mState == STATE_COMPLETE || mState == STATE_ERROR;
        mSurface.setVisibility(covered ? INVISIBLE : VISIBLE);
        mThumbView.setVisibility(covered ? VISIBLE : GONE);
        showState(mInitialLayout, initial);
        showState(mLoadingLayout, mState == STATE_LOADING);
        showState(mLoadFailLayout, mState == STATE_ERROR);
        showState(mCompleteLayout, mState == STATE_COMPLETE);
        showState(mPlayLayout, mState == STATE_PLAYING || mState == STATE_PAUSED);
        if (mDefaultStart != null) mDefaultStart.setVisibility(setting.isShowCenterStartButton() ? VISIBLE : GONE);
        mCenterStart.setVisibility(mState == STATE_PAUSED && mInitialLayout == mDefaultInitialLayout
                && setting.isShowCenterStartButton() ? VISIBLE : GONE);
        mTopBar.getTopLeftCorner().setVisibility(mFullScreen ? VISIBLE : INVISIBLE);
        mTitleView.setVisibility(setting.isShowTitleText() && !TextUtils.isEmpty(mTitle) ? VISIBLE : GONE);
        boolean bottom = setting.isShowBottomContainer() && !mSmallWindow && !initial;
        mBottomContainer.setVisibility(bottom ? VISIBLE : GONE);
        mBottomPlay.setVisibility(setting.isShowBottomPlayButton() ? VISIBLE : GONE);
        mBottomPlay.setText(isPlay() ? "\u2016" : "\u25B6");
        mAlongProgressBar.setVisibility(setting.isShowAlongProgressBar() && !bottom && !initial ? VISIBLE : GONE);
        updateProgress();
    }

    private void showState(IVideoStateView view, boolean visible) {
        if (view != null && view.getView() != null) {
            view.getView().setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private void updateProgress() {
        mAlongProgressBar.setMax(mDuration);
        mAlongProgressBar.setProgress(mPosition);
        mTimeView.setText(formatTime(mPosition) + " / " + formatTime(mDuration));
    }

    private static String formatTime(int ms) {
        int s = ms / 1000;
        return String.format(java.util.Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    private ImageView addImage(Context context) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(view, matchParent());
        return view;
    }

    private static TextView label(Context context, String text, int sp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(sp);
        view.setPadding(16, 8, 16, 8);
        return view;
    }

    private static LayoutParams matchParent() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
