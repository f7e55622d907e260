/*
 * The ratio starts as 0:0, meaning the view fills the size it is given. setAspectRatio stores a
 * ratio and requests layout, and onMeasure then picks the largest rectangle of that ratio that
 * fits in the measure spec's size.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The Camera2 preview view: after setAspectRatio it measures itself to that ratio inside the space it
 * is given.
 */
public class AutoFitTextureView extends TextureView {

    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public AutoFitTextureView(Context aContext) {
        this(aContext, null);
    }

    public AutoFitTextureView(Context aContext, AttributeSet aAttrs) {
        this(aContext, aAttrs, 0);
    }

    public AutoFitTextureView(Context aContext, AttributeSet aAttrs, int aDefStyle) {
        super(aContext, aAttrs, aDefStyle);
    }

    public void setAspectRatio(int aWidth, int aHeight) {
        // Zero is allowed and puts the view back to filling its space.
        if (aWidth < 0 || aHeight < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        mRatioWidth = aWidth;
        mRatioHeight = aHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int aWidthSpec, int aHeightSpec) {
        super.onMeasure(aWidthSpec, aHeightSpec);
        int width = MeasureSpec.getSize(aWidthSpec);
        int height = MeasureSpec.getSize(aHeightSpec);
        if (mRatioWidth == 0 || mRatioHeight == 0) {
            setMeasuredDimension(width, height);
        } else if (width < height * mRatioWidth / mRatioHeight) {
            setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
        } else {
            setMeasuredDimension(height * mRatioWidth / mRatioHeight, height);
        }
    }
}
