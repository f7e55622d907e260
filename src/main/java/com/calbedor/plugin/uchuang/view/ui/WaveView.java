/*
 * Fills two translucent sine-shaped areas over the lower part of the view and redraws them
 * whenever the shift ratio changes. The rear wave is a quarter wave length ahead of the front
 * wave. Nothing is drawn until setShowWave(true) is called. Something outside, such as an animator
 * calling setWaveShiftRatio, moves the waves.
 */
package com.calbedor.plugin.uchuang.view.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two translucent sine waves at the bottom of the user page header (the water line). The wave
 * moves when waveShiftRatio changes (0..1 is one wave length), which WaveHelper animates.
 */
public class WaveView extends View {

    private static final float AMPLITUDE_RATIO = 0.2f;
    private static final float WATER_LEVEL_RATIO = 0.5f;

    private final Paint mFrontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBehindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mWaveShiftRatio;
    private boolean mShowWave;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFrontPaint.setColor(0x66FFFFFF);
        mBehindPaint.setColor(0x33FFFFFF);
    }

    public float getWaveShiftRatio() {
        return mWaveShiftRatio;
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        // An equal value does not trigger a redraw, so repeated animator frames with the same
        // ratio cost nothing.
        if (mWaveShiftRatio != waveShiftRatio) {
            mWaveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public void setShowWave(boolean showWave) {
        mShowWave = showWave;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero width would make omega 2π/0 in drawWave, so the view draws nothing until it has
        // been laid out.
        if (!mShowWave || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The rear paint is drawn first so the front wave paints over it. The extra 0.25 shifts
        // the rear wave by a quarter of the view width.
        drawWave(canvas, mBehindPaint, mWaveShiftRatio + 0.25f);
        drawWave(canvas, mFrontPaint, mWaveShiftRatio);
    }

    private void drawWave(Canvas canvas, Paint paint, float shift) {
        int w = getWidth();
        int h = getHeight();
        // For example, with h=100 the amplitude is 20 and the level is 50, so the curve runs
        // between y=30 and y=70. One full period spans the view width.
        float amplitude = h * AMPLITUDE_RATIO;
        float level = h * (1f - WATER_LEVEL_RATIO);
        double omega = 2 * Math.PI / w;
        float offset = shift * w;
        mPath.reset();
        // The path starts at the bottom-left corner, follows the curve, and goes to the
        // bottom-right corner. Closing it fills the area below the curve.
        mPath.moveTo(0, h);
        // Samples are 4 px apart. When w is not a multiple of 4 (for example w=358, last sample
        // 356), the lineTo(w, h) that follows still reaches the right edge.
        for (int x = 0; x <= w; x += 4) {
            float y = (float) (level + amplitude * Math.sin(omega * (x + offset)));
            mPath.lineTo(x, y);
        }
        mPath.lineTo(w, h);
        mPath.close();
        canvas.drawPath(mPath, paint);
    }
}
