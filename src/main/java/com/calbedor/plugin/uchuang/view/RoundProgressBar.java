/*
 * setProgress and setMax clamp and store their values under the object lock and request a redraw
 * with postInvalidate, which works off the UI thread. onDraw copies both values under the same
 * lock, then paints a faint full ring and a white arc over it whose sweep is the played fraction.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress of the audio cards: a ring with the played part drawn as an arc from the top.
 * setProgress may be called from any thread.
 */
public class RoundProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private static final int ROUND_COLOR = 0x33FFFFFF;
    private static final int PROGRESS_COLOR = Color.WHITE;
    private float mRoundWidth;
    private int mMax = 100;
    private int mProgress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Ring width of 2 dp, in pixels.
        mRoundWidth = 2 * context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public synchronized int getMax() {
        return mMax;
    }

    public synchronized void setMax(int max) {
        // Max is at least 1 so the sweep division in onDraw never divides by zero; lowering max
        // pulls the progress down with it.
        mMax = Math.max(1, max);
        if (mProgress > mMax) {
            mProgress = mMax;
        }
        postInvalidate();
    }

    public synchronized int getProgress() {
        return mProgress;
    }

    public synchronized void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Inset by half the stroke so the ring stays inside the view.
        float radius = Math.min(cx, cy) - mRoundWidth / 2f;
        if (radius <= 0) {
            return;
        }
        mPaint.setStrokeWidth(mRoundWidth);
        mPaint.setColor(ROUND_COLOR);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setColor(PROGRESS_COLOR);
        int max;
        int progress;
        synchronized (this) {
            max = mMax;
            progress = mProgress;
        }
        // Starts at -90 degrees, the top, and sweeps clockwise: progress 25 of max 100 gives 90
        // degrees, a quarter ring.
        canvas.drawArc(mOval, -90, 360f * progress / max, false, mPaint);
    }
}
