/** Stand-in for the host app's AHRingAnimView (com.calbedor.commonlib.view): a ring whose sweep follows the pull progress, spinning while loading. */
package com.calbedor.commonlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class AHRingAnimView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mProgress;
    private boolean mSpinning;
    private float mStartAngle;

    public AHRingAnimView(Context context) {
        this(context, null);
    }

    public AHRingAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFF3F8FFF);
    }

    /** 0..1 of a full ring. */
    public void setProgress(float progress) {
        mProgress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public void startAnim() {
        mSpinning = true;
        invalidate();
    }

    public void stopAnim() {
        mSpinning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mPaint.getStrokeWidth();
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mOval, mStartAngle - 90, mSpinning ? 300 : 360 * mProgress, false, mPaint);
        if (mSpinning) {
            mStartAngle = (mStartAngle + 12) % 360;
            postInvalidateOnAnimation();
        }
    }
}
