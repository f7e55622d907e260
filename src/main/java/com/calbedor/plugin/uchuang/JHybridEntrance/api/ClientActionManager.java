/*
 * Static entry points through which H5 bridge actions reach the native listener registered for the
 * calling JHWebView. setListener passes the view and listener to the inherited setManagerListener.
 * Each static method reads the listener back from the inherited mKCWebViewMap under
 * keyFromWebView(aWebView). An action is forwarded only when that listener implements
 * ActionListener. Otherwise, including when nothing is registered, the action is dropped without
 * error.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.api;

import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.listener.ActionListener;
import com.calbedor.plugin.uchuang.listener.NativeWebViewListener;
import com.calbedor.plugin.uchuang.util.ClickUtil;

public class ClientActionManager extends WebViewClientMutualManager {

	public static final String TAG = "ClientActionManager";

	public void setListener(JHWebView aWebView, NativeWebViewListener listener) {
		setManagerListener(aWebView, listener);
	}

	/***
	 * 打开新页面，快速重复点击时忽略
	 * 
	 * @param aWebView
	 * @param aArgList
	 */
	public static void openModal(final JHWebView aWebView, final JHArgList aArgList) {
		// Taps inside ClickUtil's fast-click window are dropped before any lookup, so a rapid
		// double tap opens one page; no other method here has this guard.
		if (!ClickUtil.isFastDoubleClick()){
			NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
			if (listener instanceof ActionListener) {
				((ActionListener) listener).openModal(aWebView,aArgList);
			}
		}
	}

	/***
	 * h5给native回传数据
	 *
	 * @param aWebView
	 * @param aArgList
	 */
	public static void modalData(final JHWebView aWebView, final JHArgList aArgList) {
		// aArgList is passed through untouched, so the listener alone interprets its keys.
		NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
		if (listener instanceof ActionListener) {
			((ActionListener) listener).modalData(aWebView,aArgList);
		}
	}

	/***
	 * 数据回传到上一级
	 *
	 * @param aWebView
	 * @param aArgList
	 */
	public static void modalReturn(final JHWebView aWebView, final JHArgList aArgList) {
		NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
		if (listener instanceof ActionListener) {
			((ActionListener) listener).modalReturn(aWebView,aArgList);
		}
	}

	/***
	 * 关闭当前页
	 *
	 * @param aWebView
	 * @param aArgList
	 */
	public static void close(final JHWebView aWebView, final JHArgList aArgList) {
		NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
		if (listener instanceof ActionListener) {
			((ActionListener) listener).close(aWebView,aArgList);
		}
	}

	/***
	 * H5 提词球点击
	 *
	 * @param aWebView
	 * @param aArgList
	 */
	public static void ballClick(final JHWebView aWebView, final JHArgList aArgList) {
		NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
		if (listener instanceof ActionListener) {
			((ActionListener) listener).ballClick(aWebView,aArgList);
		}
	}

	/***
	 * 浮层数据传递
	 *
	 * @param aWebView
	 * @param aArgList
	 */
	public static void modalOverlayData(final JHWebView aWebView, final JHArgList aArgList) {
		NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
		if (listener instanceof ActionListener) {
			((ActionListener) listener).modalOverlayData(aWebView,aArgList);
		}
	}

}
