/*
 * Single handler for a group detail request, passing the calling JHWebView, its JHArgList and a
 * separate pageId string.
 */
package com.calbedor.plugin.uchuang.listener;

import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;

public interface RiceGroupInfoListener extends NativeWebViewListener {

    void groupDetail(JHWebView webview, JHArgList arguments, String pageId);
}
