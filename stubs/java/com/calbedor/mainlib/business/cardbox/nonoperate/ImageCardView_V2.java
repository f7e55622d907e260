/**
 * Stand-in for the host app's ImageCardView_V2 (com.calbedor.mainlib.business.cardbox.nonoperate): a feed card with
 * a title and a picture (with a duration label, a centre mark and a corner layer over it). Style 0 puts a small
 * picture right of the title, other styles a large one under it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;

public class ImageCardView_V2 extends BaseCardView implements ICardViewHolder_V2<ImageCardView_V2.ImageCardViewHolder_V2> {
    private LinearLayout mRow;
    private FrameLayout mImageFrame;
    private AHPictureView mImage;
    private TextView mDuration;
    private ImageView mCenterMark;
    private View mImageLayer;
    private ImageCardViewHolder_V2 mHolder;

    public ImageCardView_V2(Context context) {
        super(context);
    }

    public ImageCardView_V2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initHeaderView(ViewGroup headerView) {
    }

    @Override
    public void initBodyView(ViewGroup bodyView) {
        bodyView.setPadding(dp(16), dp(12), dp(16), dp(12));
        mRow = new LinearLayout(getContext());
        mTitleView = newTitle();
        mRow.addView(mTitleView);
        mImageFrame = new FrameLayout(getContext());
        mImage = new AHPictureView(getContext());
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImage.setAspectRatio(16f / 9f);
        mImageFrame.addView(mImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mCenterMark = new ImageView(getContext());
        mImageFrame.addView(mCenterMark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mImageLayer = new View(getContext());
        mImageLayer.setVisibility(GONE);
        FrameLayout.LayoutParams layerParams = new FrameLayout.LayoutParams(dp(32), dp(20), Gravity.BOTTOM | Gravity.LEFT);
        mImageFrame.addView(mImageLayer, layerParams);
        mDuration = newMinorText();
        mDuration.setTextColor(Color.WHITE);
        mDuration.setBackgroundColor(0x80000000);
        mDuration.setPadding(dp(4), 0, dp(4), 0);
        FrameLayout.LayoutParams durParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        durParams.setMargins(0, 0, dp(6), dp(6));
        mImageFrame.addView(mDuration, durParams);
        mRow.addView(mImageFrame);
        bodyView.addView(mRow);
        applyStyle();
    }

    @Override
    public void initFooterView(ViewGroup footerView) {
    }

    @Override
    public void setStyle(int style) {
        super.setStyle(style);
        applyStyle();
    }

    private void applyStyle() {
        if (mRow == null) {
            return;
        }
        boolean small = mStyle == 0;
        mRow.setOrientation(small ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        mTitleView.setLayoutParams(small ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams imageParams = small ? new LinearLayout.LayoutParams(dp(112), ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (small) {
            imageParams.leftMargin = dp(12);
        } else {
            imageParams.topMargin = dp(8);
        }
        mImageFrame.setLayoutParams(imageParams);
    }

    @Override
    public ImageCardViewHolder_V2 getViewHolder() {
        if (mHolder == null) {
            mHolder = new ImageCardViewHolder_V2(this);
            mHolder.setupViewHolder();
        }
        return mHolder;
    }

    public static class ImageCardViewHolder_V2 extends BaseCardViewHolder_V2 {
        private final ImageCardView_V2 mCard;

        public ImageCardViewHolder_V2(View holderView) {
            super(holderView);
            mCard = (ImageCardView_V2) holderView;
        }

        public AHPictureView getImage() {
            return mCard.mImage;
        }

        public TextView getDurationView() {
            return mCard.mDuration;
        }

        public ImageView getCenterMarkIcon() {
            return mCard.mCenterMark;
        }

        public View getImageLayer() {
            return mCard.mImageLayer;
        }

        public void setStyle(int style) {
            mCard.setStyle(style);
        }

        /** Picture height / width. */
        public void setImageRatio(float heightToWidth) {
            if (heightToWidth > 0) {
                mCard.mImage.setAspectRatio(1f / heightToWidth);
            }
        }

        @Override
        public void resetAllViewState() {
            super.resetAllViewState();
            mCard.mDuration.setText("");
            mCard.mDuration.setVisibility(VISIBLE);
            mCard.mCenterMark.setImageDrawable(null);
            mCard.mImageLayer.setVisibility(GONE);
        }
    }
}
