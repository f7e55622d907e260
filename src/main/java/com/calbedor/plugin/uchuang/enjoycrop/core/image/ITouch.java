package com.calbedor.plugin.uchuang.enjoycrop.core.image;

import android.view.MotionEvent;

/**
 * touched interface
 */

public interface ITouch {
    /**
     * touch event
     * @param event touch event
     * @return touch result
     */
    boolean touch(MotionEvent event);

    /**
     * play fling
     * @param velocityX x speed
     * @param velocityY y speed
     */
    void fling(float velocityX, float velocityY);

    /**
     * Takes offsets dx and dy, unlike fling, which takes x and y speeds.
     */
    void drag(float dx, float dy);
}
