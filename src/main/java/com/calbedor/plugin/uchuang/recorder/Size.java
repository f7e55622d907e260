package com.calbedor.plugin.uchuang.recorder;

import android.hardware.Camera;

/**
 * A preview / video size in camera pixels (landscape: width >= height on most devices).
 */
public class Size {

    public final int width;
    public final int height;

    public Size(int aWidth, int aHeight) {
        width = aWidth;
        height = aHeight;
    }

    public Size(Camera.Size aSize) {
        this(aSize.width, aSize.height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
