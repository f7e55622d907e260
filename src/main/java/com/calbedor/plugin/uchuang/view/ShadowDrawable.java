/*
 * Builds a view background that paints one rectangle, rounded or plain, twice: first with a paint
 * carrying a blurred, offset shadow layer and then with a plain paint of the same colour on top.
 * setShadowDrawable is the only way to create one, because the constructor is private. setBounds
 * works out the painted rectangle inside the view's bounds so that the shadow around it is not
 * clipped.
 */
package com.calbedor.plugin.uchuang.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A background of a rounded (shape 1) or plain rectangle in bgColor with a soft shadow around it. The view gets the
 * drawable as background and a software layer, which a paint shadow needs.
 */
public class ShadowDrawable extends Drawable {
    public static final int SHAPE_RECTANGLE = 0;
    public static final int SHAPE_ROUND = 1;

    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mShape;
    private final int mShapeRadius;
    private final int mShadowRadius;
    private final int mOffsetX;
    private final int mOffsetY;
    private final RectF mRect = new RectF();

    private ShadowDrawable(int shape, int bgColor, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        mShape = shape;
        mShapeRadius = shapeRadius;
        mShadowRadius = shadowRadius;
        mOffsetX = offsetX;
        mOffsetY = offsetY;
        mShadowPaint.setColor(bgColor);
        // Both paints take bgColor, so the second pass covers the first pass's body and leaves
        // only the shadow showing around the edge.
        mShadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        mBgPaint.setColor(bgColor);
    }

    public static void setShadowDrawable(View view, int shape, int bgColor, int shapeRadius, int shadowColor,
                                         int shadowRadius, int offsetX, int offsetY) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        view.setBackground(new ShadowDrawable(shape, bgColor, shapeRadius, shadowColor, shadowRadius, offsetX, offsetY));
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // The rectangle is inset by the blur radius on every side and shifted against the offset
        // so the moved shadow still fits. For example, bounds 0,0,200,100 with radius 10 and
        // offset 0,4 give 10,6,190,86, and the shadow then reaches from 0 down to 86+4+10=100.
        mRect.set(left + mShadowRadius - mOffsetX, top + mShadowRadius - mOffsetY,
                right - mShadowRadius - mOffsetX, bottom - mShadowRadius - mOffsetY);
    }

    @Override
    public void draw(Canvas canvas) {
        // Any shape value other than SHAPE_ROUND is drawn as a plain rectangle.
        if (mShape == SHAPE_ROUND) {
            canvas.drawRoundRect(mRect, mShapeRadius, mShapeRadius, mShadowPaint);
            canvas.drawRoundRect(mRect, mShapeRadius, mShapeRadius, mBgPaint);
        } else {
            canvas.drawRect(mRect, mShadowPaint);
            canvas.drawRect(mRect, mBgPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mShadowPaint.setAlpha(alpha);
        mBgPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Only the body paint takes the filter, so the shadow keeps its own colour.
        mBgPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The shadow and the inset margins leave pixels partly or wholly uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
