/*
 * Handlers for navigation-bar changes in the NativeWebViewListener family. Parameters differ per
 * method: some get the raw JHArgList, others get values already pulled out as strings, and only
 * six of them receive the JHWebView.
 */
package com.calbedor.plugin.uchuang.listener;

import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;

public interface NavigationListener extends NativeWebViewListener {

    void setNavAlpha(String type, String navAlpha);

    void pageBack(JHArgList arguments, String str, String pageIndex);

    void setScrollHeight(JHWebView webView, String navType, JHArgList arguments);

    void setSwitchNavigation(JHWebView webView, String navType);

    void setNavTitle(String str, JHArgList arguments);

    void setAudioRead(JHWebView webView, String pageIndex, JHArgList arguments);

    void setRightText(String url, JHArgList arguments);

    void setNavLeftSecondIcon(JHArgList arguments);

    void setNavLeftIcon(JHArgList arguments);

    /**
     * Both right icon setters share one signature, so callers pass str, navTitle, title and url in
     * the same order to either.
     */
    void setNavRightSecondIcon(JHWebView webView, String str, String navTitle, String title, String url);

    void setNavRightFirstIcon(JHWebView webView, String str, String navTitle, String title, String url);

    void setNavCircleIcon(JHWebView webView, String str, String navTitle, String title);
}
