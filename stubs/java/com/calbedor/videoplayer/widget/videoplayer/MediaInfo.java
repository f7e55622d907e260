/** Stand-in for the host app's MediaInfo (com.calbedor.videoplayer.widget.videoplayer): what the older AHVideoView plays, a URL or file path and/or a video id. */
package com.calbedor.videoplayer.widget.videoplayer;

public class MediaInfo {
    /** The video id; empty when the medium is given by its URL. */
    public String mVId;
    private final String mUrl;
    private final boolean mIsOnline;
    private final int mContentType;
    private final boolean mIsLive;
    private final String mExtra;

    public MediaInfo(String url, String vId, boolean isOnline, int contentType, boolean isLive, String extra) {
        mUrl = url;
        mVId = vId;
        mIsOnline = isOnline;
        mContentType = contentType;
        mIsLive = isLive;
        mExtra = extra;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isOnline() {
        return mIsOnline;
    }

    public int getContentType() {
        return mContentType;
    }

    public boolean isLive() {
        return mIsLive;
    }

    public String getExtra() {
        return mExtra;
    }

    @Override
    public String toString() {
        return "MediaInfo{vid=" + mVId + ", url=" + mUrl + "}";
    }
}
