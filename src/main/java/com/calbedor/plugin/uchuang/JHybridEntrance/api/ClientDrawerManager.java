/*
 * Bridge for drawer settings. setListener stores a listener for a web view through the inherited
 * setManagerListener. settingAction later looks it up in mKCWebViewMap by keyFromWebView, so
 * setListener must run first for that view.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.api;

import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.listener.NativeWebViewListener;
import com.calbedor.plugin.uchuang.listener.PageInfoListener;

/**
 * 暴露给H5的 侧边栏的的接口
 *
 *
 *
 */
public class ClientDrawerManager extends WebViewClientMutualManager {
	public void setListener(JHWebView aWebView,NativeWebViewListener listener){
		setManagerListener(aWebView, listener);
	}
	/**
	 * 侧边栏设置
	 *
	 * @param aWebView		webview
	 * @param aArgList
	 */
	public static void settingAction(final JHWebView aWebView, JHArgList aArgList){
		try{
			String callbackId = aArgList.getString("callbackId");
			NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
			// Missing or non-PageInfoListener entries are ignored; the listener itself handles the
			// callback.
			if(listener instanceof PageInfoListener){
				((PageInfoListener)listener).settingAction(aWebView, callbackId);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
