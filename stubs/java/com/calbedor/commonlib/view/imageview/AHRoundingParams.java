/** Stand-in for the host app's AHRoundingParams (com.calbedor.commonlib.view.imageview): circle or corner rounding, with an optional border, of a loaded picture. */
package com.calbedor.commonlib.view.imageview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

public class AHRoundingParams {
    private boolean mRoundAsCircle;
    private float mCornersRadius;
    private float mBorderWidth;
    private int mBorderColor;

    public static AHRoundingParams asCircle() {
        return new AHRoundingParams().setRoundAsCircle(true);
    }

    public static AHRoundingParams fromCornersRadius(float radius) {
        AHRoundingParams params = new AHRoundingParams();
        params.mCornersRadius = radius;
        return params;
    }

    public AHRoundingParams setRoundAsCircle(boolean roundAsCircle) {
        mRoundAsCircle = roundAsCircle;
        return this;
    }

    public AHRoundingParams setBorderWidth(float width) {
        mBorderWidth = width;
        return this;
    }

    public AHRoundingParams setBorderColor(int color) {
        mBorderColor = color;
        return this;
    }

    /** The bitmap as a drawable rounded by these params, with the border drawn over it. */
    public Drawable apply(Resources res, Bitmap bitmap) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(res, bitmap);
        if (mRoundAsCircle) {
            drawable.setCircular(true);
        } else {
            drawable.setCornerRadius(mCornersRadius);
        }
        if (mBorderWidth <= 0) {
            return drawable;
        }
        GradientDrawable border = new GradientDrawable();
        border.setShape(mRoundAsCircle ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        border.setCornerRadius(mCornersRadius);
        border.setColor(0);
        border.setStroke(Math.round(mBorderWidth), mBorderColor);
        return new LayerDrawable(new Drawable[]{drawable, border});
    }
}
