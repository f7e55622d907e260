/** Stand-in for the host app's PictureEntity (com.calbedor.mainlib.business.ui.picture.bean): one picture of a gallery: its small, big and HD addresses. */
package com.calbedor.mainlib.business.ui.picture.bean;

public class PictureEntity {
    private String mSmallImageUrl;
    private String mBigImageUrl;
    private String mHighPic;
    private boolean mEnableHD;

    public String getSmallImageUrl() {
        return mSmallImageUrl;
    }

    public void setSmallImageUrl(String url) {
        mSmallImageUrl = url;
    }

    public String getBigImageUrl() {
        return mBigImageUrl;
    }

    public void setBigImageUrl(String url) {
        mBigImageUrl = url;
    }

    public String getHighPic() {
        return mHighPic;
    }

    public void setHighPic(String url) {
        mHighPic = url;
    }

    public boolean isEnableHD() {
        return mEnableHD;
    }

    public void setEnableHD(boolean enableHD) {
        mEnableHD = enableHD;
    }

    /** The best address to show: HD when enabled, else big, else small. */
    public String getDisplayUrl() {
        if (mEnableHD && mHighPic != null && !mHighPic.isEmpty()) {
            return mHighPic;
        }
        return mBigImageUrl != null && !mBigImageUrl.isEmpty() ? mBigImageUrl : mSmallImageUrl;
    }
}
