/*
 * A single static map from webview key to listener is shared by all subclasses. setManagerListener
 * adds or replaces an entry, removeKCWebView drops it, and subclass handlers look listeners up
 * through keyFromWebView.
 */
package com.calbedor.plugin.uchuang.kerkeeentrance.api;

import com.calbedor.plugin.uchuang.kerkee.webview.KCWebView;
import com.calbedor.plugin.uchuang.listener.NativeWebViewListener;

import java.util.HashMap;
import java.util.Map;

public abstract class WebViewClientMutualManager {

    protected final static Map<String, NativeWebViewListener> mKCWebViewMap =
            new HashMap<String, NativeWebViewListener>();

    public void setManagerListener(KCWebView aWebView, NativeWebViewListener listener) {
        synchronized (mKCWebViewMap) {
            // A second registration for the same webview replaces the earlier listener.
            mKCWebViewMap.put(keyFromWebView(aWebView), listener);
        }
    }


    protected static String keyFromWebView(KCWebView webview) {
        // The key is the webview's hash code as text, so registration and lookup must use the same
        // webview instance.
        return String.valueOf(webview.hashCode());
    }

    public static void removeKCWebView(KCWebView webView) {
        if (mKCWebViewMap != null) {
            synchronized (mKCWebViewMap) {
                // Removing a key that was never registered has no effect.
                mKCWebViewMap.remove(keyFromWebView(webView));
            }
        }
    }
}
