/** Stand-in for the host app's VideoInfo (com.calbedor.mainlib...videoplayer.model): one copy (clarity) of a video. Quality codes: 100 SD, 200 HD, 300 UHD, 400 FHD. */
package com.calbedor.mainlib.business.view.videoplayer.model;

public class VideoInfo {
    private String id;
    private String playurl;
    private int quality;
    private String desp;

    public VideoInfo() {
    }

    public VideoInfo(String id, String playurl, int quality, String desp) {
        this.id = id;
        this.playurl = playurl;
        this.quality = quality;
        this.desp = desp;
    }

    public String getId() {
        return id;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public int getQuality() {
        return quality;
    }

    public String getDesp() {
        return desp;
    }
}
