package com.calbedor.plugin.uchuang.JHybrid.webview;

import android.content.Context;

import java.io.File;

/**
 * The JHybrid storage paths under the app's files folder: the root (web cache, local storage), the H5
 * resource root (one folder per H5 version: {@code <res root>/<version>/html/<module>/index.html}) and the
 * config file that records the version unpacked from the bundled package.
 */
public class JHWebPath {

    private final String mRootPath;
    private final String mResRootPath;

    public JHWebPath(Context aContext) {
        File root = new File(aContext.getApplicationContext() != null
                ? aContext.getApplicationContext().getFilesDir() : aContext.getFilesDir(), "jhybrid");
        mRootPath = root.getAbsolutePath();
        mResRootPath = mRootPath + File.separator + "html";
        new File(mResRootPath).mkdirs();
    }

    public String getRootPath() {
        return mRootPath;
    }

    public String getResRootPath() {
        return mResRootPath;
    }

    public String getCfgPath() {
        return mResRootPath + File.separator + "version.cfg";
    }
}
