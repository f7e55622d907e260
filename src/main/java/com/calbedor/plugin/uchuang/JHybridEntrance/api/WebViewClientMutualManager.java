/*
 * Keeps one static map from a webview-derived key to its NativeWebViewListener. Subclasses and
 * their static methods share the map to find the native listener for the webview a JS call came
 * from.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.api;

import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.listener.NativeWebViewListener;
import com.calbedor.plugin.uchuang.util.EmptyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * JHWebView 与 Client 通信，以 webview 为键绑定 NativeWebViewListener
 */
public abstract class WebViewClientMutualManager {

	/**
	 * The map is static, so every instance and subclass shares it. Writes lock on the map itself.
	 */
	protected static final Map<String, NativeWebViewListener> mKCWebViewMap = new HashMap<String, NativeWebViewListener>();

	public WebViewClientMutualManager() {
		super();
	}

	/**
	 * 给 NativeWebViewListener 绑定键值，原生执行JS回调
	 * 
	 * @param aWebView
	 * @param listener
	 */
	public void setManagerListener(final JHWebView aWebView, final NativeWebViewListener listener) {
		// Binding the same webview again replaces its earlier listener.
		synchronized (mKCWebViewMap) {
			mKCWebViewMap.put(keyFromWebView(aWebView), listener);
		}
	}

	protected static String keyFromWebView(final JHWebView webview) {
		String key = null;
		if (EmptyUtil.isEmpty(webview)) {
			return key;
		}
		// The key is the decimal string of the webview's hashCode, so a hashCode of 12345 gives
		// "12345". A webview that EmptyUtil reports as empty gets a null key.
		key = String.valueOf(webview.hashCode());
		return key;
	}

	/**
	 * 移除 webview 绑定的 listener
	 * 
	 * @param webView
	 */
	public static void removeKCWebView(JHWebView webView) {
		if (mKCWebViewMap != null) {
			synchronized (mKCWebViewMap) {
				// Removing a webview that has no binding leaves the map unchanged.
				mKCWebViewMap.remove(keyFromWebView(webView));
			}
		}
	}

}
