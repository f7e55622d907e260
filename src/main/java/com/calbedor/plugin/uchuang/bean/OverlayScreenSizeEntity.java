package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;

/**
 * Size of a partial overlay screen in dp.
 */
public class OverlayScreenSizeEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
