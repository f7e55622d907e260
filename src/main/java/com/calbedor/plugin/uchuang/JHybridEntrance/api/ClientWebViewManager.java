/*
 * Lets JS ask for a webview's visible height: setListener binds a WebViewVisibleListener to a
 * webview in the superclass's static map, and webviewVisibleHeight later finds it by the same
 * webview and passes it the JS callback id.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.api;

import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.listener.NativeWebViewListener;
import com.calbedor.plugin.uchuang.listener.WebViewVisibleListener;

/**
 * JS 与 webview 客户端之间的通信
 */
public class ClientWebViewManager extends WebViewClientMutualManager {

	public static final String TAG = "ClientWebViewManager";

	public ClientWebViewManager() {
		super();
	}

	/** 
	 * 实现相互调用
	 */
	public void setListener(final JHWebView aWebView, final WebViewVisibleListener listener) {
		setManagerListener(aWebView, listener);
	}

	/**
	 * webview可见高度，供JS使用
	 * 
	 * @param aArgList
	 */
	public static void webviewVisibleHeight(JHWebView aWebView, JHArgList aArgList) {
		NativeWebViewListener webViewListener = mKCWebViewMap.get(keyFromWebView(aWebView));
		final String callbackId = aArgList.getString("callbackId");
		// If no listener is bound, or the bound one is not a WebViewVisibleListener, the call does
		// nothing.
		if( webViewListener instanceof WebViewVisibleListener){
			((WebViewVisibleListener) webViewListener).webViewVisibleHeight(callbackId);
		}
	}

}
