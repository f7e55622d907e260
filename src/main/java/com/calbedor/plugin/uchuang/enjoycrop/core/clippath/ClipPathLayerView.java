/*
 * Supplies the crop-area geometry through ILayer and draws the mask and the outline from that same
 * geometry, so what is drawn matches what EnjoyCropLayout crops. width and height shrink the
 * shape's fixed size evenly to fit the view but never enlarge it. left and top centre the result,
 * and right and bottom add the size. Without a shape, the bounds are the whole view.
 */
package com.calbedor.plugin.uchuang.enjoycrop.core.clippath;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.calbedor.plugin.uchuang.enjoycrop.core.ILayer;
import com.calbedor.plugin.uchuang.enjoycrop.core.IMask;

/**
 * The layer drawn over the picture: the crop shape centred in the view (shrunk to fit it), the mask
 * around it and the shape's outline. Its bounds are the crop area.
 */
public class ClipPathLayerView extends View implements ILayer {

    private IMask mMask;
    private IClipPathShape mShape;

    public ClipPathLayerView(Context aContext) {
        super(aContext);
    }

    public void setMask(IMask aMask) {
        mMask = aMask;
        invalidate();
    }

    public void setShape(IClipPathShape aShape) {
        mShape = aShape;
        invalidate();
    }

    public IClipPathShape getShape() {
        return mShape;
    }

    @Override
    public int width() {
        if (mShape == null) {
            return getWidth();
        }
        int w = mShape.width(), h = mShape.height();
        if (getWidth() > 0 && getHeight() > 0 && w > 0 && h > 0) {
            // The scale is capped at 1. For example, a 1200x600 shape in a 1000x800 view gives
            // min(1, 0.833, 1.333) = 0.833, which is 1000x500.
            float scale = Math.min(1f, Math.min((float) getWidth() / w, (float) getHeight() / h));
            return Math.round(w * scale);
        }
        // Before layout, when the view size is 0, the shape's own size is returned unscaled.
        return w;
    }

    @Override
    public int height() {
        if (mShape == null) {
            return getHeight();
        }
        int w = mShape.width(), h = mShape.height();
        if (getWidth() > 0 && getHeight() > 0 && w > 0 && h > 0) {
            float scale = Math.min(1f, Math.min((float) getWidth() / w, (float) getHeight() / h));
            return Math.round(h * scale);
        }
        return h;
    }

    @Override
    public int left() {
        // Integer halving centres the area; an odd leftover pixel falls to the right. For example,
        // a 1001 px view with a 500 px area gives left 250 and 251 px to the right.
        return (getWidth() - width()) / 2;
    }

    @Override
    public int top() {
        return (getHeight() - height()) / 2;
    }

    @Override
    public int right() {
        return left() + width();
    }

    @Override
    public int bottom() {
        return top() + height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The mask is drawn first, so the outline stays on top of it.
        if (mMask != null) {
            mMask.draw(this, canvas);
        }
        if (mShape != null) {
            canvas.drawPath(mShape.createShapePath(this), mShape.createShapePaint());
        }
    }
}
