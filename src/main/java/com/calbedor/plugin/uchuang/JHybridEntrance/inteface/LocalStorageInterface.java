/*
 * Exposes a single JavaScript-callable method to a WebView; it only logs the string that page
 * script passes in.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.inteface;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.calbedor.commontools.android.LogUtils;

public class LocalStorageInterface {

    private Context mContext;

    public LocalStorageInterface(Context context) {
        mContext = context;
    }

    /**
     * Page script calls this on a WebView background thread, not the UI thread.
     */
    @JavascriptInterface
    public void getVideoList(String data) {
        LogUtils.e("WebViewFragment", "读取到播单数据 : " + data);
    }
}
