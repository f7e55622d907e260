/*
 * Static bridge handlers for comment-drawer and bottom-toolbar requests from H5. Each handler
 * pulls named fields such as callbackId out of the JHArgList and forwards them to the listener
 * stored for that JHWebView. Fields are forwarded only when that listener implements
 * UICommentListener. Registration goes through setListener to the inherited setManagerListener,
 * and lookup uses the inherited mKCWebViewMap keyed by keyFromWebView.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.api;

import android.text.TextUtils;

import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.listener.NativeWebViewListener;
import com.calbedor.plugin.uchuang.listener.UICommentListener;

public class ClientCommentManager extends WebViewClientMutualManager {

	public ClientCommentManager() {

	}

	public void setListener(JHWebView aWebView, NativeWebViewListener listener) {
		setManagerListener(aWebView, listener);
	}

	/***
	 * 打开评论浮层
	 * 
	 * @param aWebView
	 * @param aArgList
	 */
	public static void openCommentDrawer(final JHWebView aWebView, final JHArgList aArgList) {
		String callbackId = aArgList.getString("callbackId");
		String newsid =  aArgList.getString("newsid");
		String appid = aArgList.getString("appid");
		// Only replyid has a fallback, "0"; the other fields are read with no default.
		String replyid = aArgList.getString("replyid", "0");
		String texthint =  aArgList.getString("texthint");
		String reportjson =  aArgList.getString("reportjson");

		NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
		if (listener instanceof UICommentListener) {
			((UICommentListener) listener).openCommentDrawer(callbackId, newsid, appid, replyid, texthint,reportjson);
		}
	}

	/***
	 * 更新底部工具条状态
	 *
	 * @param aWebView
	 * @param aArgList
	 */
	public static void updateBottomToolBarEnable(JHWebView aWebView, JHArgList aArgList) {
		// The whole argument list is forwarded, so the listener reads the toolbar fields itself.
		String callbackId = aArgList.getString("callbackId");
		NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
		if (listener instanceof UICommentListener) {
			((UICommentListener) listener).updateBottomToolBarEnable(callbackId,aArgList);
		}
	}

	/***
	 * 更新收藏状态
	 *
	 * @param aWebView
	 * @param aArgList
	 */
	public static void updateFavoriteStatus(JHWebView aWebView, JHArgList aArgList) {
		String callbackId = aArgList.getString("callbackId");
		String state = aArgList.getString("state");
		NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
		// A null or empty state skips the call. Otherwise state must be an integer string such as
		// "1", since Integer.valueOf throws NumberFormatException on anything else and nothing
		// here catches it.
		if (listener instanceof UICommentListener && !TextUtils.isEmpty(state)) {
			((UICommentListener) listener).updateFavoriteStatus(callbackId,Integer.valueOf(state));
		}
	}

	/***
	 * 更新订阅状态
	 *
	 * @param aWebView
	 * @param aArgList
	 */
	public static void updateSubscribeStatus(JHWebView aWebView, JHArgList aArgList) {
		String callbackId = aArgList.getString("callbackId");
		String state = aArgList.getString("state");
		NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
		// As in updateFavoriteStatus, && short-circuits, so Integer.valueOf runs only after the
		// listener type and the non-empty state are confirmed.
		if (listener instanceof UICommentListener && !TextUtils.isEmpty(state)) {
			((UICommentListener) listener).updateSubscribeStatus(callbackId,Integer.valueOf(state));
		}
	}

}
