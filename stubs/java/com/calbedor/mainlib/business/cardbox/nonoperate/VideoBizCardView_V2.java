/**
 * Stand-in for the host app's VideoBizCardView_V2 (com.calbedor.mainlib.business.cardbox.nonoperate): a video feed
 * card: a title over a 16:9 player (AHVideoBizView) with a duration label; the player can be swapped for the one
 * that keeps playing across pages (IVideoCardView).
 */
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.mainlib.business.cardbox.nonoperate.video.IVideoCardView;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

public class VideoBizCardView_V2 extends BaseCardView
        implements ICardViewHolder_V2<VideoBizCardView_V2.VideoCardViewHolder_V2>, IVideoCardView {
    private boolean mImmersive;
    private FrameLayout mVideoParent;
    private AHVideoBizView mVideoView;
    private TextView mDurationLabel;
    private boolean mShowDuration;
    private int mListPosition;
    private VideoCardViewHolder_V2 mHolder;

    public VideoBizCardView_V2(Context context) {
        super(context);
    }

    public VideoBizCardView_V2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoBizCardView_V2(Context context, boolean isImmersive) {
        super(context);
        mImmersive = isImmersive;
        if (isImmersive) {
            setBackgroundColor(Color.BLACK);
            mTitleView.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void initHeaderView(ViewGroup headerView) {
        headerView.setPadding(dp(16), dp(12), dp(16), dp(8));
        mTitleView = newTitle();
        headerView.addView(mTitleView);
    }

    @Override
    public void initBodyView(ViewGroup bodyView) {
        mVideoParent = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width * 9 / 16, MeasureSpec.EXACTLY));
            }
        };
        mVideoParent.setBackgroundColor(Color.BLACK);
        mVideoView = new AHVideoBizView(getContext());
        mVideoParent.addView(mVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mDurationLabel = newMinorText();
        mDurationLabel.setTextColor(Color.WHITE);
        mDurationLabel.setBackgroundColor(0x80000000);
        mDurationLabel.setPadding(dp(4), 0, dp(4), 0);
        mDurationLabel.setVisibility(GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        lp.setMargins(0, 0, dp(8), dp(8));
        mVideoParent.addView(mDurationLabel, lp);
        bodyView.addView(mVideoParent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setEnableCorner(true);
    }

    @Override
    public void initFooterView(ViewGroup footerView) {
    }

    @Override
    public AHVideoBizView getVideoView() {
        return mVideoView;
    }

    @Override
    public void replaceVideoView(AHVideoBizView newVideoView) {
        if (newVideoView == null || newVideoView == mVideoView) {
            return;
        }
        if (newVideoView.getParent() == null) {
            int index = mVideoView.getParent() == mVideoParent ? mVideoParent.indexOfChild(mVideoView) : 0;
            if (mVideoView.getParent() == mVideoParent) {
                mVideoParent.removeView(mVideoView);
            }
            mVideoParent.addView(newVideoView, index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mVideoView = newVideoView;
        mVideoView.setTag(mListPosition);
    }

    /** Rounds the player's corners. */
    public void setEnableCorner(boolean enable) {
        final float radius = dp(4);
        if (enable) {
            mVideoParent.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
        }
        mVideoParent.setClipToOutline(enable);
    }

    /** The card's position in its list; the player carries it as its tag. */
    public void setListPosition(int position) {
        mListPosition = position;
        mVideoView.setTag(position);
    }

    /** Whether the duration label may show at all. */
    public void setShowVideoDuration(boolean show) {
        mShowDuration = show;
        mDurationLabel.setVisibility(show ? VISIBLE : GONE);
    }

    /** Shows or hides the duration label now (only when setShowVideoDuration allowed it). */
    public void showVideoDuration(boolean show) {
        mDurationLabel.setVisibility(show && mShowDuration ? VISIBLE : GONE);
    }

    public void setVideoData(MediaInfo mediaInfo) {
        mVideoView.setContentMediaInfo(mediaInfo);
    }

    public void startPlay() {
        showVideoDuration(false);
        mVideoView.startPlay();
    }

    @Override
    public VideoCardViewHolder_V2 getViewHolder() {
        if (mHolder == null) {
            mHolder = new VideoCardViewHolder_V2(this);
            mHolder.setupViewHolder();
        }
        return mHolder;
    }

    public static class VideoCardViewHolder_V2 extends BaseCardViewHolder_V2 {
        private final VideoBizCardView_V2 mCard;

        public VideoCardViewHolder_V2(View holderView) {
            super(holderView);
            mCard = (VideoBizCardView_V2) holderView;
        }

        public AHVideoBizView getVideoView() {
            return mCard.mVideoView;
        }

        public ViewGroup getVideoParentContent() {
            return mCard.mVideoParent;
        }

        public TextView getDurationLabelView() {
            return mCard.mDurationLabel;
        }

        @Override
        public void resetAllViewState() {
            super.resetAllViewState();
            mCard.mTitleView.setText("");
            mCard.mDurationLabel.setText("");
        }
    }
}
