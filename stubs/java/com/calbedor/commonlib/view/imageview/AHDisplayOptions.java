/** Stand-in for the host app's AHDisplayOptions (com.calbedor.commonlib.view.imageview): scale type, placeholder, failure picture and rounding for AHPictureView. */
package com.calbedor.commonlib.view.imageview;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class AHDisplayOptions {
    /** Plain grey shown while a picture loads or when it fails and no picture of its own is set; white text over it reads. */
    public static final int PLACEHOLDER_COLOR = 0xFF6E737C;

    private final Resources mResources;
    private ImageView.ScaleType mScaleType;
    private int mPlaceholderRes;
    private int mFailureRes;
    private AHRoundingParams mRoundingParams;

    private AHDisplayOptions(Resources resources, ImageView.ScaleType scaleType) {
        mResources = resources;
        mScaleType = scaleType;
    }

    public static AHDisplayOptions newInstance(Resources resources, ImageView.ScaleType scaleType) {
        return new AHDisplayOptions(resources, scaleType);
    }

    public AHDisplayOptions setPlaceholderImage(int resId) {
        mPlaceholderRes = resId;
        return this;
    }

    public AHDisplayOptions setFailureImage(int resId) {
        mFailureRes = resId;
        return this;
    }

    public AHDisplayOptions setRoundingParams(AHRoundingParams params) {
        mRoundingParams = params;
        return this;
    }

    public ImageView.ScaleType getScaleType() {
        return mScaleType;
    }

    public AHRoundingParams getRoundingParams() {
        return mRoundingParams;
    }

    public Drawable getPlaceholderDrawable() {
        return drawable(mPlaceholderRes);
    }

    public Drawable getFailureDrawable() {
        return drawable(mFailureRes != 0 ? mFailureRes : mPlaceholderRes);
    }

    private Drawable drawable(int resId) {
        if (resId != 0 && mResources != null) {
            try {
                return mResources.getDrawable(resId, null);
            } catch (Resources.NotFoundException e) {
                // falls back to the plain colour
            }
        }
        return new ColorDrawable(PLACEHOLDER_COLOR);
    }
}
