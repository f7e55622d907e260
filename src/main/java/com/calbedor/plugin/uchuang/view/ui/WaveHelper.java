/*
 * Animates a WaveView's waveShiftRatio from 0 to 1 over and over, so its waves scroll by one wave
 * length every 1.5 seconds. start shows the waves and builds the single animator on its first
 * call, then reuses it. cancel stops the animator but leaves the waves showing.
 */
package com.calbedor.plugin.uchuang.view.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * Moves a WaveView's waves continuously while started.
 */
public class WaveHelper {

    private static final long DURATION = 1500;

    private final WaveView mWaveView;
    private ObjectAnimator mShiftAnimator;

    public WaveHelper(WaveView waveView) {
        mWaveView = waveView;
    }

    public void start() {
        if (mWaveView == null) {
            return;
        }
        mWaveView.setShowWave(true);
        if (mShiftAnimator == null) {
            // ObjectAnimator finds setWaveShiftRatio and getWaveShiftRatio by reflection from this
            // name, so renaming those methods stops the animation.
            mShiftAnimator = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
            mShiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mShiftAnimator.setDuration(DURATION);
            mShiftAnimator.setInterpolator(new LinearInterpolator());
        }
        if (!mShiftAnimator.isStarted()) {
            mShiftAnimator.start();
        }
    }

    public void cancel() {
        if (mShiftAnimator != null) {
            mShiftAnimator.cancel();
        }
    }
}
