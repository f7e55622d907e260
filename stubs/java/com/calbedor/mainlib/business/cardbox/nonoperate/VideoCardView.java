/**
 * Stand-in for the host app's VideoCardView (com.calbedor.mainlib.business.cardbox.nonoperate): the older video
 * card: a player (AHVideoView) under a cover picture with a play button and a duration label. A tap on play asks
 * the operate listener first; the play states go to the play callback.
 */
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHImageView;
import com.calbedor.mainlib.business.cardbox.nonoperate.video.SimpleVideoOperateListener;
import com.calbedor.mainlib.business.cardbox.nonoperate.video.SimpleVideoPlayCallback;
import com.calbedor.videoplayer.widget.videoplayer.AHVideoView;
import com.calbedor.videoplayer.widget.videoplayer.AbsAHVideoView;
import com.calbedor.videoplayer.widget.videoplayer.MediaInfo;

public class VideoCardView extends BaseCardView implements ICardViewHolder_V2<VideoCardView.VideoCardViewHolder> {
    private FrameLayout mVideoFrame;
    private AHVideoView mVideoView;
    private AHImageView mCover;
    private TextView mPlayButton;
    private TextView mDurationLabel;
    private boolean mShowDuration;
    private int mListPosition;
    private boolean mPlaying;
    private SimpleVideoPlayCallback mPlayCallback;
    private SimpleVideoOperateListener mOperateListener;
    private VideoCardViewHolder mHolder;

    public VideoCardView(Context context) {
        super(context);
    }

    public VideoCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initHeaderView(ViewGroup headerView) {
        headerView.setPadding(dp(16), dp(12), dp(16), dp(8));
        mTitleView = newTitle();
        headerView.addView(mTitleView);
    }

    @Override
    public void initBodyView(ViewGroup bodyView) {
        mVideoFrame = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width * 9 / 16, MeasureSpec.EXACTLY));
            }
        };
        mVideoFrame.setBackgroundColor(Color.BLACK);
        mVideoView = new AHVideoView(getContext());
        mVideoFrame.addView(mVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCover = new AHImageView(getContext());
        mCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mVideoFrame.addView(mCover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPlayButton = new TextView(getContext());
        mPlayButton.setText("▶");
        mPlayButton.setTextSize(28);
        mPlayButton.setTextColor(Color.WHITE);
        mPlayButton.setGravity(Gravity.CENTER);
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayClicked();
            }
        });
        mVideoFrame.addView(mPlayButton, new FrameLayout.LayoutParams(dp(56), dp(56), Gravity.CENTER));
        mDurationLabel = newMinorText();
        mDurationLabel.setTextColor(Color.WHITE);
        mDurationLabel.setBackgroundColor(0x80000000);
        mDurationLabel.setPadding(dp(4), 0, dp(4), 0);
        mDurationLabel.setVisibility(GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        lp.setMargins(0, 0, dp(8), dp(8));
        mVideoFrame.addView(mDurationLabel, lp);
        bodyView.addView(mVideoFrame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void initFooterView(ViewGroup footerView) {
    }

    private void onPlayClicked() {
        if (mOperateListener != null) {
            mOperateListener.onFirstClickStartButton();
            if (mOperateListener.isConsumePlayEvent()) {
                mOperateListener.clickStartInMobile();
                return;
            }
        }
        startPlay();
    }

    /** Hides the cover and plays. */
    public void startPlay() {
        if (mPlayCallback != null) {
            mPlayCallback.onPreparingPlay();
        }
        mCover.setVisibility(GONE);
        mPlayButton.setVisibility(GONE);
        showVideoDuration(false);
        mVideoView.autoToPlay();
        mPlaying = true;
        if (mPlayCallback != null) {
            mPlayCallback.onPreparedPlay();
            mPlayCallback.onStartPlay();
        }
    }

    /** Back to the cover; the play callback hears onStopPlay. */
    public void stopPlay() {
        if (!mPlaying) {
            return;
        }
        mPlaying = false;
        mCover.setVisibility(VISIBLE);
        mPlayButton.setVisibility(VISIBLE);
        showVideoDuration(true);
        if (mPlayCallback != null) {
            mPlayCallback.onStopPlay();
        }
    }

    public void setVideoData(MediaInfo mediaInfo) {
        stopPlay();
        mVideoView.setContentMediaInfo(mediaInfo);
    }

    /** The cover picture: a local file path or a URL. */
    public void setThumbPic(boolean isLocal, String path) {
        mCover.setVisibility(VISIBLE);
        if (isLocal) {
            mCover.setLocalImagePath(path);
        } else {
            mCover.setImageUrl(path);
        }
    }

    public void setADEnabled(boolean enabled) {
        mVideoView.setADEnabled(enabled);
    }

    public void setShowVideoDuration(boolean show) {
        mShowDuration = show;
        mDurationLabel.setVisibility(show ? VISIBLE : GONE);
    }

    public void showVideoDuration(boolean show) {
        mDurationLabel.setVisibility(show && mShowDuration ? VISIBLE : GONE);
    }

    public void setListPosition(int position) {
        mListPosition = position;
    }

    public void setPlayCallBack(SimpleVideoPlayCallback callback) {
        mPlayCallback = callback;
    }

    public void setVideoPlayOperateListener(SimpleVideoOperateListener listener) {
        mOperateListener = listener;
    }

    public void setVideoBigScreenCallbackListener(AbsAHVideoView.VideoBigScreenCallback callback) {
        mVideoView.setVideoBigScreenCallbackListener(callback);
    }

    @Override
    public VideoCardViewHolder getViewHolder() {
        if (mHolder == null) {
            mHolder = new VideoCardViewHolder(this);
            mHolder.setupViewHolder();
        }
        return mHolder;
    }

    public static class VideoCardViewHolder extends BaseCardViewHolder_V2 {
        private final VideoCardView mCard;

        public VideoCardViewHolder(View holderView) {
            super(holderView);
            mCard = (VideoCardView) holderView;
        }

        public AHVideoView getVideoView() {
            return mCard.mVideoView;
        }

        public TextView getDurationLabelView() {
            return mCard.mDurationLabel;
        }
    }
}
