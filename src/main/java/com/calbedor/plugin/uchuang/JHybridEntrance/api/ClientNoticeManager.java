/*
 * Links hybrid web view notifications to Android broadcasts. registerNotice creates a
 * NotificationBroadReceiver for each requested action, registers it on the web view's context, and
 * stores it under a key built from the web view hash, callback id and action. unregisterNotice and
 * removeKCWebView use that same key scheme to find and unregister receivers. Outgoing notices from
 * postNotice and the send helpers become Intents with Bundle extras, broadcast only to this app's
 * package. Unregistering works only with the same web view, callback id and action used at
 * registration.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.api;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.browser.JHJSBridge;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.receiver.NotificationBroadReceiver;
import com.calbedor.plugin.uchuang.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientNoticeManager
{
	public static final String TAG = "ClientNoticeManager";
	/**
	 * Keys look like hash + "_" + callbackId + action; for example hash 777, callbackId "cb1" and
	 * action "follow" give "777_cb1follow".
	 */
	private static final Map<String,NotificationBroadReceiver> mKCWebViewNotificationMap = new HashMap<String,NotificationBroadReceiver>();

	public static void setManagerNotificationReceiver(String key,NotificationBroadReceiver receiver){
		synchronized (mKCWebViewNotificationMap) {
			mKCWebViewNotificationMap.put(key, receiver);
		}
	}
	
	/**
	 * There is no separator between callback id and action, only after the hash.
	 */
	private static String keyFromWebView(JHWebView webview, String action, String callbackId){
		return String.valueOf(webview.hashCode()+"_"+callbackId+action);
	}
	
	private static void sendAppBroadcast(Intent intent){
		Context context = PluginContext.getInstance().getContext();
		// setPackage limits delivery to receivers inside this app.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	/**
	 * 注册接收通知
	 */
	public static void registerNotice(JHWebView aWebView, JHArgList aArgList){
		String callbackId = aArgList.getString("callbackId");
		// keys must be a JSONArray of strings; the cast and length call sit outside the per-key
		// try, so any other input throws to the caller.
		JSONArray param = (JSONArray) aArgList.getObject("keys");
		for (int i=0; i < param.length(); i++) {
			try {
				String NotificationKey = (String) param.get(i);
				NotificationBroadReceiver receiver = new NotificationBroadReceiver(aWebView,callbackId);
				// A repeat of the same web view, action and callback id is skipped; the same
				// action with another callback id gets its own receiver.
				if(!mKCWebViewNotificationMap.containsKey(keyFromWebView(aWebView,NotificationKey,callbackId))){
					aWebView.getContext().registerReceiver(receiver, new IntentFilter(NotificationKey));
					setManagerNotificationReceiver(keyFromWebView(aWebView,NotificationKey,callbackId),receiver);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 发送通知
	 */
	public static void postNotice(JHWebView aWebView, JHArgList aArgList) {
		String NotificationKey = aArgList.getString("key");
		try {
			// A null args object sends nothing; an args value that is not a JSON object is caught
			// and logged.
			JSONObject args = (JSONObject) aArgList.getObject("args");
			if(args != null){
				Bundle bundle = new Bundle();
				Iterator<?> it = args.keys();
				int i = 0;
				while (it.hasNext()) {
					String key = it.next().toString();
					String value = args.getString(key);
					// Digit-only values become ints, for example "42" becomes 42. "99999999999"
					// overflows and is kept as a string, and "-5" or "" are not digits only, so
					// they stay strings.
					if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
						try {
							bundle.putInt(key, Integer.valueOf(value));
						} catch (NumberFormatException e) {
							bundle.putString(key, value);
						}
					} else {
						bundle.putString(key, value);
					}
					++i;
				}
				Intent intent = new Intent();
				intent.putExtras(bundle);
				// The key becomes the action, so it reaches receivers that registered that key
				// through registerNotice.
				intent.setAction(NotificationKey);
				sendAppBroadcast(intent);
			}
		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage());
		}
	}
	
	/**
	 * 移除接收通知
	 */
	public static void unregisterNotice(JHWebView aWebView, JHArgList aArgList){
		String callbackId = aArgList.getString("callbackId");
		JSONArray param = (JSONArray) aArgList.getObject("keys");
		for (int i=0; i < param.length(); i++) {
			try {
				String action = (String) param.get(i);
				// remove returns the stored receiver; a key never registered under this callback
				// id fails inside the per-key try and is skipped.
				aWebView.getContext().unregisterReceiver(mKCWebViewNotificationMap.remove(keyFromWebView(aWebView,action,callbackId)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The JS callback fires after all keys are processed, whether or not they unregistered.
		JHJSBridge.callbackJS(aWebView, callbackId);
	}
	
	public static void removeKCWebView(JHWebView webView) {
		if(mKCWebViewNotificationMap != null && mKCWebViewNotificationMap.size()>0){
			Iterator<String> iter = mKCWebViewNotificationMap.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				// The "_" after the hash keeps "777_" from matching another web view's "7770_"
				// keys.
				if(key.startsWith(webView.hashCode()+"_")){
					webView.getContext().unregisterReceiver(mKCWebViewNotificationMap.get(key));
					iter.remove();
					mKCWebViewNotificationMap.remove(key);
				}
			}
		}
	}
	
	/**
	 * Broadcasts a follow change with three int extras.
	 */
	public static void sendNoticeBroadReceiver(int operation, int userid, int state){
		android.content.Intent intent = new Intent();
		Bundle data = new Bundle();
		data.putInt("operation", operation); // 操作类型
		data.putInt("userid", userid); // 用户ID
		data.putInt("state", state); // 关注状态
		intent.putExtras(data);
		intent.setAction("kNotification_yc_followNotification");
		sendAppBroadcast(intent);
	}
	
	public static void sendPraiseBroadReceiver(int newsid){
		android.content.Intent intent = new Intent();
		Bundle data = new Bundle();
		data.putInt("newsid", newsid); // 新闻ID
		intent.putExtras(data);
		intent.setAction("kNotification_yc_praiseNotification");
		sendAppBroadcast(intent);
	}
	
	public static void sendDeleteBroadReceiver(String pagename ,String topicId){
		try {
			android.content.Intent intent = new android.content.Intent();
			Bundle data = new Bundle();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("pageName",pagename);
			jsonObject.put("topicId",topicId);
			// Page name and topic id travel as one JSON string under "args".
			data.putString("args",jsonObject.toString());
			intent.putExtras(data);
			intent.setAction("kNotification_yc_deleteNotification");
			sendAppBroadcast(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void sendH5LoginBroadReceiver(){
		try {
			android.content.Intent intent = new android.content.Intent();
			Bundle data = new Bundle();
			int result = UserHelper.isLogin() ? 1 : 2; // 1 已登录 2 未登录
			data.putInt("result", result);
			if(result == 1){
				JSONObject userInfoJO = new JSONObject();
				// With no user object, the token and user id fall back to empty strings.
				userInfoJO.put("userAuth", UserHelper.getUser() != null? UserHelper.getUser().getUserToken():""); // 网络传输参数
				userInfoJO.put("userAgent", NetConstant.USER_AGENT);//用户userAgent
				// The user id is parsed to an Integer; non-numeric text throws, is caught below,
				// and nothing is broadcast.
				userInfoJO.put("userId", UserHelper.getUser() != null? Integer.valueOf(UserHelper.getUser().getUserId()):"");
				// The JSON is sent as a String through putSerializable.
				data.putSerializable("userInfo", userInfoJO.toString());
			}
			intent.putExtras(data);
			intent.setAction("kNotification_yc_loginH5Notification");
			sendAppBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
