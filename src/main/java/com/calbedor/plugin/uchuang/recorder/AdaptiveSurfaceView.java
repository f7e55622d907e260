/*
 * Shapes a SurfaceView to the camera preview's aspect ratio: setPreviewSize stores the size and
 * asks for a new layout, and onMeasure then shrinks one side of the offered space so the ratio
 * fits.
 */
package com.calbedor.plugin.uchuang.recorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The camera preview surface: once the preview size is known it keeps the picture's aspect ratio
 * (portrait: the camera's width and height swapped) inside the space it is given.
 */
public class AdaptiveSurfaceView extends SurfaceView {

    private Size mPreviewSize;

    public AdaptiveSurfaceView(Context aContext) {
        super(aContext);
    }

    public AdaptiveSurfaceView(Context aContext, AttributeSet aAttrs) {
        super(aContext, aAttrs);
    }

    public AdaptiveSurfaceView(Context aContext, AttributeSet aAttrs, int aDefStyle) {
        super(aContext, aAttrs, aDefStyle);
    }

    public void setPreviewSize(Size aSize) {
        mPreviewSize = aSize;
        requestLayout();
    }

    @Override
    protected void onMeasure(int aWidthSpec, int aHeightSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), aWidthSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), aHeightSpec);
        // With no positive preview size, or a zero-sized spec, the default size is kept unchanged,
        // which also keeps the divisions below away from zero.
        if (mPreviewSize == null || mPreviewSize.width <= 0 || mPreviewSize.height <= 0 || width == 0 || height == 0) {
            setMeasuredDimension(width, height);
            return;
        }
        boolean portrait = height >= width;
        // ratio is measured width over height, and in portrait the camera's landscape size is
        // flipped, e.g. 1280x720 gives 720 / 1280 = 0.5625.
        float ratio = portrait ? (float) mPreviewSize.height / mPreviewSize.width
                : (float) mPreviewSize.width / mPreviewSize.height;
        // The side that limits is kept: for 1080x1920 portrait with ratio 0.5625, 1080 < 1920 *
        // 0.5625 = 1080 is false, so the height stays 1920 and the width becomes round(1920 *
        // 0.5625) = 1080.
        if (width < height * ratio) {
            setMeasuredDimension(width, Math.round(width / ratio));
        } else {
            setMeasuredDimension(Math.round(height * ratio), height);
        }
    }
}
