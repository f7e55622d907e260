/*
 * Holds a single cropped image path, set once through the constructor and only read afterwards.
 */
package com.calbedor.plugin.uchuang.busevent;

public class VideoAlbumStatus {
    private String mCropImgPath = "";

    public VideoAlbumStatus(String mCropImgPath) {
        this.mCropImgPath = mCropImgPath;
    }

    public String getCropImgPath() {
        return mCropImgPath;
    }
}
