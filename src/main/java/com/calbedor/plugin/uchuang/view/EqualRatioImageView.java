/*
 * The constructor reads the two ratio attributes from the AttributeSet by their bare names, and
 * onMeasure turns the width it is given into an exact height. Example: a width of 720 at 16:9
 * gives round(720*9/16) = 405.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calbedor.commonlib.view.imageview.AHImageView;

/**
 * Picture view whose height follows its width in the ratio articleImageWidth : articleImageHeight
 * (16:9 unless the layout sets the attributes).
 */
public class EqualRatioImageView extends AHImageView {

    private float mImageWidth = 16;
    private float mImageHeight = 9;

    public EqualRatioImageView(Context context) {
        this(context, null);
    }

    public EqualRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EqualRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            // Matched by attribute name alone, whatever the namespace; each value is read as a
            // float and keeps the default when it cannot be read.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("articleImageWidth".equals(name)) {
                    mImageWidth = attrs.getAttributeFloatValue(i, mImageWidth);
                } else if ("articleImageHeight".equals(name)) {
                    mImageHeight = attrs.getAttributeFloatValue(i, mImageHeight);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A width of 0 or a ratio width of 0 or less leaves the parent's height spec as it is,
        // which also avoids dividing by zero.
        if (width > 0 && mImageWidth > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(width * mImageHeight / mImageWidth),
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
