/** Stand-in for the host app's MultiImageCardView_V2 (com.calbedor.mainlib.business.cardbox.nonoperate): a feed card with a title over a row of three pictures. */
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calbedor.commonlib.view.imageview.AHPictureView;

public class MultiImageCardView_V2 extends BaseCardView implements ICardViewHolder_V2<MultiImageCardView_V2.MultiImageCardViewHolder_V2> {
    private AHPictureView[] mImages;
    private MultiImageCardViewHolder_V2 mHolder;

    public MultiImageCardView_V2(Context context) {
        super(context);
    }

    public MultiImageCardView_V2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initHeaderView(ViewGroup headerView) {
    }

    @Override
    public void initBodyView(ViewGroup bodyView) {
        bodyView.setPadding(dp(16), dp(12), dp(16), dp(12));
        mTitleView = newTitle();
        bodyView.addView(mTitleView);
        LinearLayout row = new LinearLayout(getContext());
        mImages = new AHPictureView[3];
        for (int i = 0; i < mImages.length; i++) {
            AHPictureView image = new AHPictureView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            if (i > 0) {
                lp.leftMargin = dp(3);
            }
            row.addView(image, lp);
            mImages[i] = image;
        }
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = dp(8);
        bodyView.addView(row, rowParams);
        setImageRatio(0.75f);
    }

    @Override
    public void initFooterView(ViewGroup footerView) {
    }

    /** Picture height / width. */
    public void setImageRatio(float heightToWidth) {
        if (heightToWidth > 0) {
            for (AHPictureView image : mImages) {
                image.setAspectRatio(1f / heightToWidth);
            }
        }
    }

    @Override
    public MultiImageCardViewHolder_V2 getViewHolder() {
        if (mHolder == null) {
            mHolder = new MultiImageCardViewHolder_V2(this);
            mHolder.setupViewHolder();
        }
        return mHolder;
    }

    public static class MultiImageCardViewHolder_V2 extends BaseCardViewHolder_V2 {
        private final MultiImageCardView_V2 mCard;

        public MultiImageCardViewHolder_V2(View holderView) {
            super(holderView);
            mCard = (MultiImageCardView_V2) holderView;
        }

        public void setImageUrls(String[] urls) {
            for (int i = 0; i < mCard.mImages.length; i++) {
                mCard.mImages[i].setPictureGifUrl(urls != null && i < urls.length ? urls[i] : null, true);
            }
        }

        public void setImageRatio(float heightToWidth) {
            mCard.setImageRatio(heightToWidth);
        }
    }
}
