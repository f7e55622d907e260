/*
 * Covers the view outside the layer bounds with four rectangles: full-width bands above and below,
 * and side strips between top and bottom. The crop area stays clear, and no pixel is painted
 * twice, so a translucent colour stays even.
 */
package com.calbedor.plugin.uchuang.enjoycrop.core.mask;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.calbedor.plugin.uchuang.enjoycrop.core.ILayer;
import com.calbedor.plugin.uchuang.enjoycrop.core.IMask;

/**
 * A mask of one colour over everything outside the layer's crop area.
 */
public class ColorMask implements IMask {

    private final Paint mPaint = new Paint();

    public ColorMask(int aColor) {
        mPaint.setColor(aColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /** Black at 60 % opacity. */
    public static ColorMask getTranslucentMask() {
        return new ColorMask(Color.argb(0x99, 0, 0, 0));
    }

    @Override
    public void draw(ILayer layer, Canvas canvas) {
        // Canvas size rather than layer bounds, so the mask reaches the view's edges.
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        canvas.drawRect(0, 0, w, layer.top(), mPaint);
        canvas.drawRect(0, layer.bottom(), w, h, mPaint);
        canvas.drawRect(0, layer.top(), layer.left(), layer.bottom(), mPaint);
        canvas.drawRect(layer.right(), layer.top(), w, layer.bottom(), mPaint);
    }
}
