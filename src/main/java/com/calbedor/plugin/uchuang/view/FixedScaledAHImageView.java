package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calbedor.commonlib.view.imageview.AHPictureView;

/**
 * Picture view whose height is its width times a ratio (setRatio(1) makes the square cells of
 * the video picker).
 */
public class FixedScaledAHImageView extends AHPictureView {

    private float mRatio;

    public FixedScaledAHImageView(Context context) {
        super(context);
    }

    public FixedScaledAHImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedScaledAHImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Height divided by width; 0 leaves the height to the layout. */
    public void setRatio(float ratio) {
        if (mRatio != ratio) {
            mRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (mRatio > 0 && width > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(width * mRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
