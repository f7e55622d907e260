package com.calbedor.plugin.uchuang.view.vieweffect;

/**
 * Fades a title bar in as the content under it scrolls: reports a grade from 0 (content at its
 * start, bar transparent) to 1 (scrolled by the scroll height or more, bar opaque).
 */
public interface GradientEffect {

    interface OnGradientEffectListener {
        /** @param grade 0..1 */
        void onGrade(float grade);
    }

    void setOnGradientEffectListener(OnGradientEffectListener listener);

    /** The scroll distance over which the grade goes from 0 to 1. */
    void setScrollHeight(int scrollHeight);

    /** Starts watching the scrolling content and reports the current grade. */
    void onInitData();

    /** Reports this grade now (until the content scrolls). */
    void setDefaultRatio(float ratio);

    /** Stops watching. */
    void stop();
}
