/** Stand-in for the host app's ImageSize (com.miravex.autohome.common.view.image.core.assist): a target width and height for decoding. */
package com.miravex.autohome.common.view.image.core.assist;

public class ImageSize {
    private final int mWidth;
    private final int mHeight;

    public ImageSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
