/*
 * Routes a page's search and push requests to the SearchListener registered for its web view,
 * passing the whole argument list on unchanged.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.api;

import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.listener.NativeWebViewListener;
import com.calbedor.plugin.uchuang.listener.SearchListener;

public class ClientSearchManager extends WebViewClientMutualManager {

    public static final String TAG = ClientSearchManager.class.getSimpleName();

    public void setListener(JHWebView webView, final SearchListener listener) {
        setManagerListener(webView, listener);
    }

    /**
     * Unlike the other managers these methods have no try/catch, so an exception thrown by the
     * listener propagates to the bridge code that invoked them.
     */
    public static void search(JHWebView webView, JHArgList args) {
        NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(webView));
        if (listener instanceof SearchListener) {
            ((SearchListener) listener).search(webView,args);
        }
    }

    public static void push(JHWebView webView, JHArgList args) {
        NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(webView));
        if (listener instanceof SearchListener) {
            ((SearchListener) listener).push(webView,args);
        }
    }
}
