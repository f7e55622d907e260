/*
 * Passes a web page's request for group details to the RiceGroupInfoListener registered for that
 * web view, together with the raw argument list and the page's callbackId, so that the listener
 * can answer the page itself.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.api;

import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.listener.NativeWebViewListener;
import com.calbedor.plugin.uchuang.listener.RiceGroupInfoListener;

/**
 * 客户端獲取群組信息相關的处理类
 *
 */
public class ClientRiceGroupManager extends WebViewClientMutualManager {

    public void setListener(JHWebView aWebView, final RiceGroupInfoListener listener) {
        setManagerListener(aWebView, listener);
    }

    /**
     * Does nothing when no listener of that type is registered; any exception from reading the
     * arguments or from the listener is printed and swallowed.
     */
    public static void groupInfo( final JHWebView aWebView, final JHArgList aArgList) {
        try {
           String callbackId = aArgList.getString("callbackId");
            NativeWebViewListener webViewListener = mKCWebViewMap.get(keyFromWebView(aWebView));
            if (webViewListener instanceof RiceGroupInfoListener) {
                ((RiceGroupInfoListener) webViewListener).groupDetail(aWebView,aArgList,callbackId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
