/** Stand-in for the UMeng share SDK's UMImage (com.umeng.socialize.media): the picture of a share, a resource, a file or a URL. */
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    private final int mResId;
    private final File mFile;
    private final String mUrl;

    public UMImage(Context context, int resId) {
        this(resId, null, null);
    }

    public UMImage(Context context, File file) {
        this(0, file, null);
    }

    public UMImage(Context context, String url) {
        this(0, null, url);
    }

    private UMImage(int resId, File file, String url) {
        mResId = resId;
        mFile = file;
        mUrl = url;
    }

    public int getResId() {
        return mResId;
    }

    public File getFile() {
        return mFile;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public String toString() {
        return mUrl != null ? mUrl : mFile != null ? mFile.getPath() : "res:" + mResId;
    }
}
