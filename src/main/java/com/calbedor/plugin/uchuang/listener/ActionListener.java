/*
 * Native handlers grouped under the NativeWebViewListener marker, which declares no methods. Every
 * method receives the originating JHWebView and a JHArgList, so an implementation reads its inputs
 * from the argument list rather than from typed parameters.
 */
package com.calbedor.plugin.uchuang.listener;

import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;

public interface ActionListener extends NativeWebViewListener {

    void modalData(JHWebView webview, JHArgList argList);

    void close(JHWebView webview, JHArgList argList);

    void openModal(JHWebView webview, JHArgList argList);

    void modalReturn(JHWebView webview, JHArgList argList);

    void modalOverlayData(JHWebView webview, JHArgList argList);

    void ballClick(JHWebView webview, JHArgList argList);
}
