/** Stand-in for the host app's VideoInfo (com.calbedor.videoplayer.widget.adview.model): one copy (clarity) of a video of the older player. */
package com.calbedor.videoplayer.widget.adview.model;

public class VideoInfo {
    private final int mQuality;
    private final String mDesp;

    public VideoInfo(int quality, String desp) {
        mQuality = quality;
        mDesp = desp;
    }

    public int getQuality() {
        return mQuality;
    }

    public String getDesp() {
        return mDesp;
    }
}
