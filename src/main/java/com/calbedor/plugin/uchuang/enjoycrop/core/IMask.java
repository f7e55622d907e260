package com.calbedor.plugin.uchuang.enjoycrop.core;

import android.graphics.Canvas;

/**
 * mask
 */

public interface IMask {
    /**
     * draw mask
     * @param layer layer
     * @param canvas canvas
     */
    void draw(ILayer layer, Canvas canvas);
}
