/*
 * Lets a web page ask native code to start or stop reporting when scrolling stops. Both entry
 * points read the page's callbackId and hand only that value to the WebviewScrollListener
 * registered for the web view in the inherited map. A listener of any other type is stored without
 * complaint, but neither call reaches it.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.api;

import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.listener.NativeWebViewListener;
import com.calbedor.plugin.uchuang.listener.WebviewScrollListener;

/**
 * 客户端注册页面滚动停止事件相关的处理类
 *
 */
public class ClientScrollManager extends WebViewClientMutualManager {

    public void setListener(JHWebView aWebView, final NativeWebViewListener listener) {
        setManagerListener(aWebView, listener);
    }

    /**
     * The callbackId is the only value passed on, so it is all the listener has to tell one
     * registration from another.
     */
    public static void registerScrollStop(final JHWebView aWebView, final JHArgList aArgList) {
        try {
            String callbackId = aArgList.getString("callbackId");

            NativeWebViewListener webViewListener = mKCWebViewMap.get(keyFromWebView(aWebView));
            if (webViewListener instanceof WebviewScrollListener) {
                ((WebviewScrollListener) webViewListener).registerScrollStop(callbackId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors registerScrollStop: a missing or mismatched listener and any exception are ignored
     * in the same way.
     */
    public static void unregisterScrollStop(final JHWebView aWebView, final JHArgList aArgList) {
        try {
            String callbackId = aArgList.getString("callbackId");
            NativeWebViewListener webViewListener = mKCWebViewMap.get(keyFromWebView(aWebView));
            if (webViewListener instanceof WebviewScrollListener) {
                ((WebviewScrollListener) webViewListener).unregisterScrollStop(callbackId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
