/*
 * Turns each broadcast with a non-empty action into a JSON object and passes it to the JavaScript
 * side of the web view given at construction, under the callback id given there. The object
 * carries the action as "key" and, when the intent has extras, an "args" object built from those
 * extras.
 */
package com.calbedor.plugin.uchuang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.uchuang.JHybrid.browser.JHJSBridge;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationBroadReceiver extends BroadcastReceiver{
	private JHWebView mWebView;
	private String mCallbackId;
	
	public NotificationBroadReceiver() {
		super();
	}

	/**
	 * The web view and callback id stored here are what onReceive hands to JHJSBridge.callbackJS;
	 * the no-argument constructor leaves both null.
	 */
	public NotificationBroadReceiver(JHWebView aWebView, String callbackId) {
		super();
		mWebView = aWebView;
		mCallbackId = callbackId;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(!TextUtils.isEmpty(action)){
			JSONObject jsonObject = null;
			Bundle bundle = intent.getExtras();
			try {
				jsonObject = new JSONObject();
				jsonObject.put("key", action);
				if (bundle != null) {
					JSONObject jsonArgsObject = new JSONObject();
					Set<String> keys = bundle.keySet();
					for (String key : keys) {
						// The "userInfo" extra is parsed as JSON text into a nested object, so a
						// malformed value throws JSONException, which ends the loop and leaves
						// "args" out.
						if(key.equals("userInfo")) {
							jsonArgsObject.put(key, new JSONObject(bundle.getString(key)));
						} else {
							// Integer extras keep their number type and other values become
							// strings through String.valueOf; a null value is put as null, which
							// org.json treats as removing the key, so it is absent from "args".
							if (bundle.get(key) instanceof Integer) {
							    jsonArgsObject.put(key, bundle.getInt(key));
							} else {
								Object value = bundle.get(key);
								jsonArgsObject.put(key, value == null ? null : String.valueOf(value));
							}
						}						
					}	
					jsonObject.put("args", jsonArgsObject);
				}
			} catch (JSONException e) {
				// After a JSONException the object built so far is still sent, with "key" set but
				// possibly without "args".
				LogUtil.e("NotificationBroadReceiver", e.getMessage());
			}
			JHJSBridge.callbackJS(mWebView, mCallbackId, jsonObject);
			LogUtil.d("NotificationBroadReceiver", "mWebView: " + mWebView.hashCode() + ", NotificationBroadReceiver action: " + action + ",jsonObject:" + jsonObject);
		}
	}

}
