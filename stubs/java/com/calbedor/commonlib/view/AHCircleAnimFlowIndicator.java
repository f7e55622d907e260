/** Stand-in for the host app's AHCircleAnimFlowIndicator (com.calbedor.commonlib.view): a row of page dots with the current one highlighted. */
package com.calbedor.commonlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AHCircleAnimFlowIndicator extends View {
    public enum ColorMode {
        WHITE, BLACK
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mSpacing;
    private int mCount;
    private int mCurrentIndex;
    private ColorMode mColorMode = ColorMode.WHITE;

    public AHCircleAnimFlowIndicator(Context context) {
        this(context, null);
    }

    public AHCircleAnimFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mSpacing = 6 * density;
    }

    public void setColorMode(ColorMode mode) {
        mColorMode = mode;
        invalidate();
    }

    public void setCount(int count) {
        mCount = Math.max(0, count);
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return mCount;
    }

    public void setCurrentIndex(int index) {
        mCurrentIndex = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (mCount * 2 * mRadius + Math.max(0, mCount - 1) * mSpacing) + getPaddingLeft() + getPaddingRight();
        int h = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean black = mColorMode == ColorMode.BLACK;
        float cy = getHeight() / 2f;
        float x = getPaddingLeft() + mRadius;
        for (int i = 0; i < mCount; i++) {
            boolean current = i == mCurrentIndex;
            mPaint.setColor(black ? (current ? 0xFF333333 : 0x33000000) : (current ? 0xFFFFFFFF : 0x80FFFFFF));
            canvas.drawCircle(x, cy, mRadius, mPaint);
            x += 2 * mRadius + mSpacing;
        }
    }
}
