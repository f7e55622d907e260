/*
 * Gives the layer a fixed width and height, which the layer may shrink to fit the view. The
 * outline path is built from the layer's computed bounds, not from this size, so the drawn
 * rectangle always matches the crop area. A new Paint and Path are created on each call.
 */
package com.calbedor.plugin.uchuang.enjoycrop.core.clippath;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.calbedor.plugin.uchuang.enjoycrop.core.ILayer;

/**
 * A rectangular crop area of a fixed size, outlined by a thin white line.
 */
public class ClipPathSquare implements IClipPathShape {

    private final int mWidth;
    private final int mHeight;

    public ClipPathSquare(int aWidth, int aHeight) {
        mWidth = aWidth;
        mHeight = aHeight;
    }

    @Override
    public int width() {
        return mWidth;
    }

    @Override
    public int height() {
        return mHeight;
    }

    @Override
    public Paint createShapePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // A 2 px stroke, centred on the area's edge.
        paint.setStrokeWidth(2);
        return paint;
    }

    @Override
    public Path createShapePath(ILayer layer) {
        Path path = new Path();
        path.addRect(layer.left(), layer.top(), layer.right(), layer.bottom(), Path.Direction.CW);
        return path;
    }
}
