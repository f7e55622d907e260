/**
 * Stand-in for the host app's AHVideoView (com.calbedor.videoplayer.widget.videoplayer): the older player view. A dark
 * placeholder surface with the cover and a start button; AHVideoPlayerControler runs the playback clock and the
 * IAHMediaPlayerListener hears each state and progress change.
 */
package com.calbedor.videoplayer.widget.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.os.Bundle;

import com.calbedor.mainlib.business.view.videoplayer.callback.ImageCallBackImpl;
import com.calbedor.videoplayer.widget.adview.util.VideoADUtil;
import com.calbedor.videoplayer.widget.adview.view.VideoDefinitionView;

public class AHVideoView extends AbsAHVideoView implements AHVideoPlayerControler.IAHMediaPlayerListener {
    /** Whether the player shows buttons in its top bar. */
    public boolean mIsHasTopButton;
    /** The medium set last. */
    public MediaInfo primaryMediaInfo;

    private final AHVideoPlayerControler mControler = new AHVideoPlayerControler();
    private final ImageView mThumbView;
    private final TextView mStartView;
    private final TextView mTitleView;
    private AHVideoPlayerControler.IAHMediaPlayerListener mPlayerListener;
    private AHVideoPlayOperateListener mOperateListener;
    private VideoDefinitionView.SwitchVideoDefinitionPV mSwitchDefinitionListener;
    private int mContentVideoType;
    private boolean mADEnabled = true;
    private int mRatioWidth;
    private int mRatioHeight;

    public AHVideoView(Context context) {
        this(context, null);
    }

    public AHVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mThumbView = new ImageView(context);
        mThumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mThumbView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        addView(mTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        mStartView = new TextView(context);
        mStartView.setText("\u25B6");
        mStartView.setTextColor(Color.WHITE);
        mStartView.setTextSize(28);
        mStartView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mControler.getState() == AHVideoPlayerControler.STATE_PLAYING) {
                    mControler.pause();
                } else if (mOperateListener == null || !mOperateListener.onFirstClickStartButton()) {
                    autoToPlay();
                }
            }
        });
        addView(mStartView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mControler.setListener(this);
    }

    public void setContentVideoType(int type) {
        mContentVideoType = type;
    }

    public void setADEnabled(boolean enabled) {
        mADEnabled = enabled;
    }

    public void setRatio(int w, int h) {
        mRatioWidth = w;
        mRatioHeight = h;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatioWidth > 0 && mRatioHeight > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * mRatioWidth / mRatioHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setIAHMediaPlayerListener(AHVideoPlayerControler.IAHMediaPlayerListener listener) {
        mPlayerListener = listener;
    }

    public void removeIAHMediaPlayerListener() {
        mPlayerListener = null;
    }

    public void setVideoPlayOperateListener(AHVideoPlayOperateListener listener) {
        mOperateListener = listener;
    }

    public void removeVideoPlayOperateListener() {
        mOperateListener = null;
    }

    public void setSwitchVideoDefinitionPVListener(VideoDefinitionView.SwitchVideoDefinitionPV listener) {
        mSwitchDefinitionListener = listener;
    }

    public void setVideoTitle(String title) {
        mTitleView.setText(title == null ? "" : title);
    }

    public void setThumbImageUrl(String url) {
        mThumbView.setImageDrawable(null);
        new ImageCallBackImpl().setImageUrl(url, mThumbView);
    }

    public void setContentMediaInfo(MediaInfo mediaInfo) {
        primaryMediaInfo = mediaInfo;
        mControler.setMediaInfo(mediaInfo);
    }

    /** Starts playing the medium (the stand-in makes no Wi-Fi check). */
    public void autoToPlay() {
        VideoADUtil.register(this);
        mControler.start();
    }

    /** Starts playing on a mobile network after the user agreed. */
    public void startToPlayNoWifi() {
        autoToPlay();
    }

    public void pausePlay() {
        mControler.pause();
    }

    public void stopPlay() {
        mControler.stop();
        setBigScreen(false);
    }

    public int getPlayState() {
        return mControler.getState();
    }

    @Override
    public void onProgressChange(MediaInfo mediaInfo, int currentPos, int totalDuration) {
        if (mPlayerListener != null) {
            mPlayerListener.onProgressChange(mediaInfo, currentPos, totalDuration);
        }
    }

    @Override
    public void onBufferingUpdate(MediaInfo mediaInfo, int percent) {
        if (mPlayerListener != null) {
            mPlayerListener.onBufferingUpdate(mediaInfo, percent);
        }
    }

    @Override
    public void onPlayStateChange(MediaInfo mediaInfo, int playState, int targetState, Bundle bundle) {
        boolean covered = playState == AHVideoPlayerControler.STATE_IDLE || playState == AHVideoPlayerControler.STATE_PLAYBACK_COMPLETED;
        mThumbView.setVisibility(covered ? VISIBLE : GONE);
        mStartView.setText(playState == AHVideoPlayerControler.STATE_PLAYING ? "\u2016" : "\u25B6");
        if (mOperateListener != null) {
            mOperateListener.showDurationLabelView(covered);
        }
        if (mPlayerListener != null) {
            mPlayerListener.onPlayStateChange(mediaInfo, playState, targetState, bundle);
        }
    }

    @Override
    public void onBufferStateChange(MediaInfo mediaInfo, int bufferState) {
        if (mPlayerListener != null) {
            mPlayerListener.onBufferStateChange(mediaInfo, bufferState);
        }
    }
}
