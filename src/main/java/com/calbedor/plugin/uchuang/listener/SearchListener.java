/*
 * Two handlers, search and push, each receiving the calling JHWebView and its JHArgList to read
 * inputs from.
 */
package com.calbedor.plugin.uchuang.listener;

import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;

public interface SearchListener extends NativeWebViewListener {

    void search(JHWebView webview, JHArgList argList);

    void push(JHWebView webview, JHArgList argList);
}
