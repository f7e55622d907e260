/*
 * Forwards a page's alert and hide-toast requests to the UIOperationListener registered for its
 * web view. showAlert passes the whole argument list along, while hideToastView ignores its
 * arguments.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.api;

import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.listener.NativeWebViewListener;
import com.calbedor.plugin.uchuang.listener.UIOperationListener;

/**
 * 客戶端toast相關的處理類
 *
 */
public class ClientToastManager extends WebViewClientMutualManager {

    public void setListener(JHWebView aWebView, final NativeWebViewListener listener) {
        setManagerListener(aWebView, listener);
    }

    /**
     * With no matching listener nothing happens; there is no try/catch, so an exception thrown by
     * the listener reaches the caller.
     */
    public static void showAlert(JHWebView aWebView, JHArgList aArgList) {
        NativeWebViewListener webViewListener = mKCWebViewMap.get(keyFromWebView(aWebView));
        if (webViewListener instanceof UIOperationListener) {
            ((UIOperationListener) webViewListener).showAlert(aWebView, aArgList);
        }
    }

    public static void hideToastView(JHWebView aWebView, JHArgList aArgList) {
        NativeWebViewListener webViewListener = mKCWebViewMap.get(keyFromWebView(aWebView));
        if (webViewListener instanceof UIOperationListener) {
            ((UIOperationListener) webViewListener).hideToastView();
        }
    }
}
