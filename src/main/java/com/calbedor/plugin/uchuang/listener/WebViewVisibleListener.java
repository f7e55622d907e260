/*
 * Single handler; it gets only a page index, no height value.
 */
package com.calbedor.plugin.uchuang.listener;

/**
 * webview 可见高度回调
 */
public interface WebViewVisibleListener extends NativeWebViewListener {

    void webViewVisibleHeight(String pageIndex);

}
