/*
 * Reuses the listener map and key function inherited from WebViewClientMutualManager. page
 * forwards a page event to the registered PageLifeListener and logs any exception message.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.api;

import android.text.TextUtils;

import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.listener.NativeWebViewListener;
import com.calbedor.plugin.uchuang.listener.PageLifeListener;
import com.calbedor.plugin.uchuang.util.LogUtil;

public class ClientPageWebviewManager extends WebViewClientMutualManager
{
	public static final String TAG = "ClientPageWebviewManager";
	
	public void setListener(JHWebView aWebView, NativeWebViewListener listener){
		setManagerListener(aWebView, listener);
	}
	
	
	public static void page(JHWebView aWebView, JHArgList aArgList){
		try{
		    LogUtil.d(TAG, "page");
	    	String callbackId = aArgList.getString("callbackId");
	    	NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
	    	// An empty callback id skips the listener, as does a listener of another type.
	    	if(listener instanceof PageLifeListener && !TextUtils.isEmpty(callbackId)){
				PageLifeListener pageLifeListener = (PageLifeListener)listener;
				pageLifeListener.page(callbackId);
	    	}
	    }catch(Exception e){
	    	LogUtil.e(TAG, e.getMessage());
	    }
	}
}
