/*
 * Three handlers, each taking the calling JHWebView and its JHArgList: one for a title-label
 * callback and two separate drawer entry points, showDrawer and showDrawerView.
 */
package com.calbedor.plugin.uchuang.listener;

import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;

/**
 * 作者标签页引擎自定义接口
 */
public interface AuthorLabelUIOperationListener extends NativeWebViewListener {

    void setTitleLabelCallback(JHWebView webview, JHArgList argList);

    void showDrawer(JHWebView webview, JHArgList argList);

    void showDrawerView(JHWebView webview, JHArgList argList);
}
