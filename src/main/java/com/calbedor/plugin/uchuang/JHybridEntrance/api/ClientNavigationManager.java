/*
 * Routes navigation-bar calls from a hybrid web view to the NavigationListener registered for it.
 * Listeners sit in a static map keyed by the web view's hash code, with an empty key for a null
 * web view. Most handlers pull a few named strings, or just the callback id, and forward them with
 * the raw argument list; nothing happens if no NavigationListener is registered. pageHome is the
 * exception: it ignores its arguments and opens the first page on the current activity. The icon,
 * title, text, alpha and back handlers have no try block, so their exceptions reach the caller;
 * the scroll, switch and audio handlers catch and print them.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.api;

import android.text.TextUtils;

import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.bean.RightIconsEntity;
import com.calbedor.plugin.uchuang.listener.NativeWebViewListener;
import com.calbedor.plugin.uchuang.listener.NavigationListener;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;

import java.util.HashMap;
import java.util.Map;

public class ClientNavigationManager
{
	/**
	 * This map is separate from the one in ClientInfoManager, so a web view needs its own
	 * registration here.
	 */
	protected static final Map<String, NativeWebViewListener> mKCWebViewMap = new HashMap<String, NativeWebViewListener>();
	
	public void setManagerListener(JHWebView aWebView, NativeWebViewListener listener){
		synchronized (mKCWebViewMap) {
			mKCWebViewMap.put(keyFromWebView(aWebView), listener);
		}
	}
	
	protected static String keyFromWebView(JHWebView webview){
		// A null web view maps to the empty key, so lookups for it find only a listener registered
		// with null.
		return webview != null? String.valueOf(webview.hashCode()):"";
	}
	
	public static void removeKCWebView(JHWebView webView) {
		if(mKCWebViewMap != null){
			mKCWebViewMap.remove(keyFromWebView(webView));
		}
	}
	
	public void setListener(JHWebView aWebView, NavigationListener listener){
		setManagerListener(aWebView, listener);
	}
	
	/**
	 * The whole argument list is forwarded, leaving the icon fields to the listener to read.
	 */
	public static void setNavBackIcon(JHWebView aWebView, JHArgList aArgList){
		NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
		if(listener instanceof NavigationListener){
			NavigationListener naviListener = (NavigationListener)listener;
			naviListener.setNavLeftIcon(aArgList);
		}
	}
	
	
	public static void setNavBackSecondIcon(JHWebView aWebView, JHArgList aArgList){
		NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
		if(listener instanceof NavigationListener){
			NavigationListener naviListener = (NavigationListener)listener;
			naviListener.setNavLeftSecondIcon(aArgList);
		}
	}
	
	/**
	 * The default and image URLs are read here and passed on as plain strings.
	 */
	public static void setNavCircleIcon(JHWebView aWebView, JHArgList aArgList){
		String callbackId = aArgList.getString("callbackId");
		String defaulturl = aArgList.getString("defaulturl");
		String imageurl = aArgList.getString("imgurl");
		NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
		if(listener instanceof NavigationListener && listener != null){
			NavigationListener naviListener = (NavigationListener)listener;
			naviListener.setNavCircleIcon(aWebView, callbackId,defaulturl, imageurl);
		}
	}
	
	
	public static void setNavTitle(JHWebView aWebView, JHArgList aArgList){
		String callbackId = aArgList.getString("callbackId");
		NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
		if(listener instanceof NavigationListener){
			NavigationListener naviListener = (NavigationListener)listener;
			naviListener.setNavTitle(callbackId,aArgList);
		}
	}
	
	public static void setRightText(JHWebView aWebView, JHArgList aArgList){
		String callbackId = aArgList.getString("callbackId");
		NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
		if(listener instanceof NavigationListener){
			NavigationListener naviListener = (NavigationListener)listener;
			naviListener.setRightText(callbackId,aArgList);
		}
	}
	
	/**
	 * The right icons arrive as one JSON string that is parsed into a RightIconsEntity; a null
	 * parse result sends nothing.
	 */
	public static void setRightIcon(JHWebView aWebView, JHArgList aArgList){
		String callbackId = aArgList.getString("callbackId");
		String righticons = aArgList.getString("righticons");
		try {
			RightIconsEntity rightIconsEntity = JsonParser.fromJson(righticons, RightIconsEntity.class);
			if(rightIconsEntity != null){
				String icon1 = rightIconsEntity.getIcon1();
				String icon1_p = rightIconsEntity.getIcon1_p();
				String icon1_url = rightIconsEntity.getIcon1_url();
				String icon2 = rightIconsEntity.getIcon2();
				String icon2_p = rightIconsEntity.getIcon2_p();
				String icon2_url = rightIconsEntity.getIcon2_url();
				
                // The first icon is always forwarded, even when its fields are empty.
                NativeWebViewListener icon1Listener = mKCWebViewMap.get(keyFromWebView(aWebView));
                if(icon1Listener instanceof NavigationListener ){
					NavigationListener naviListener = (NavigationListener)icon1Listener;
					naviListener.setNavRightFirstIcon(aWebView, callbackId, icon1, icon1_p, icon1_url);
                }
				
                // The second icon needs both its normal and pressed images; for example icon2 "a"
                // with an empty icon2_p skips it. Both icons share one callback id.
                if(!TextUtils.isEmpty(icon2) && !TextUtils.isEmpty(icon2_p)){
	                NativeWebViewListener icon2Listener = mKCWebViewMap.get(keyFromWebView(aWebView));
	                if(icon2Listener instanceof NavigationListener){
						NavigationListener naviListener = (NavigationListener)icon2Listener;
						naviListener.setNavRightSecondIcon(aWebView, callbackId, icon2, icon2_p, icon2_url);
	                }
                }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void setNavAlpha(JHWebView aWebView, JHArgList aArgList){
		String callbackId = aArgList.getString("callbackId");
		// Alpha is passed as raw text and is not parsed here.
		String alpha = aArgList.getString("alpha");
		NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
		if(listener instanceof NavigationListener){
			NavigationListener naviListener = (NavigationListener)listener;
			naviListener.setNavAlpha(callbackId,alpha);
		}
	}
	
	public static void pageHome(JHWebView aWebView,JHArgList aArgList){
		// Neither argument is used; the target activity comes from UserHelper.
		SchemaInvokeUtil.invokeChejiahaoFirstPage(UserHelper.getCurrentActivity());
	}
	
	public static void pageBack(JHWebView aWebView, JHArgList aArgList){
		String callbackId = aArgList.getString("callbackId");
		// The back type is passed on as a string for the listener to interpret.
		String type = aArgList.getString("type");
		NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
		if(listener instanceof NavigationListener){
			NavigationListener naviListener = (NavigationListener)listener;
			naviListener.pageBack(aArgList,callbackId,type);
		}
	}
	
	/**
	 * Catches and prints errors, unlike the earlier navigation handlers.
	 */
	public static void setScrollHeight(JHWebView aWebView, JHArgList aArgList){
		try {
			String callbackId = aArgList.getString("callbackId");
			NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
			if(listener instanceof NavigationListener && listener != null){
				NavigationListener naviListener = (NavigationListener)listener;
				naviListener.setScrollHeight(aWebView, callbackId,aArgList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void setSwitchNavigation(JHWebView aWebView, JHArgList aArgList){
		try {
			String callbackId = aArgList.getString("callbackId");
			NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
			if(listener instanceof NavigationListener && listener != null){
				NavigationListener naviListener = (NavigationListener)listener;
				naviListener.setSwitchNavigation(aWebView, callbackId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void setAudioRead(JHWebView aWebView, JHArgList aArgList){
		try {
			String callbackId = aArgList.getString("callbackId");
			NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
			if(listener instanceof NavigationListener && listener != null){
				NavigationListener naviListener = (NavigationListener)listener;
				naviListener.setAudioRead(aWebView, callbackId, aArgList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
