package com.calbedor.plugin.uchuang.enjoycrop.core;

/**
 * The cropper shape
 */
public interface IShape {
    /**
     * @return shape width
     */
    int width();

    /**
     * @return shape height
     */
    int height();
}
