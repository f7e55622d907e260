package com.calbedor.plugin.uchuang.enjoycrop.core;

/**
 * layer
 */

public interface ILayer {
    /**
     * @return layer left
     */
    int left();

    /**
     * @return layer top
     */
    int top();

    /**
     * @return layer right
     */
    int right();

    /**
     * @return layer bottom
     */
    int bottom();

    /**
     * @return layer width
     */
    int width();

    /**
     * @return layer height
     */
    int height();
}
