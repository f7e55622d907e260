/** Stand-in for the host app's ImageInfo (com.calbedor.commonlib.view.imageview): size of a picture that AHPictureView loaded. */
package com.calbedor.commonlib.view.imageview;

public class ImageInfo {
    private final int mWidth;
    private final int mHeight;

    public ImageInfo(int width, int height) {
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
