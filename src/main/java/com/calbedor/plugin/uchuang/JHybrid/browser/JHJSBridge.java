package com.calbedor.plugin.uchuang.JHybrid.browser;

import com.calbedor.plugin.uchuang.JHybrid.bridge.JHApiBridge;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHClass;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHJSExecutor;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 *            JHJSBridge提供JS调用native方法的注册和native调用JS方法的管理及执行, 通过该类暴露出！需要注意和JS的通信规则！
 * 
 */
public class JHJSBridge {
    /**
     * 
     * @param aJSObjectName  native暴露到JS的对象名称
     * @param aClass         需要暴露的native类Class
     */
	public static JHClass registClass(String aJSObjectName, Class<?> aClass) {
		// Delegates to the shared register and returns whatever it returns for this JS object
		// name.
		return JHApiBridge.getRegister().registClass(aJSObjectName, aClass);
	}
	
	/**
	 * 
	 * @param aWebview webview实例
	 * @param aCallbackId JS端传进来的请求ID
	 */
	public static void callbackJS(JHWebView aWebview, String aCallbackId) {
		// All callbackJS overloads only forward to JHJSExecutor. The callback id must be the one
		// JS passed in, so the reply reaches the pending JS call.
		JHJSExecutor.callbackJS(aWebview, aCallbackId);
	}
	
	/**
	 * 
	 * @param aWebview webview实例
	 * @param aCallbackId JS端传进来的请求ID
	 * @param aStr 返回给JS的json字符串
	 */
	public static void callbackJS(JHWebView aWebview, String aCallbackId, String aStr) {
		JHJSExecutor.callbackJS(aWebview, aCallbackId, aStr);
	}
	
	/**
	 * 
	 * @param aWebview webview实例
	 * @param aCallbackId JS端传进来的请求ID
	 * @param aJSONObject 返回给JS的JSONObject
	 */
	public static void callbackJS(JHWebView aWebview, String aCallbackId, JSONObject aJSONObject) {
		JHJSExecutor.callbackJS(aWebview, aCallbackId, aJSONObject);
	}
	
	/**
	 * 
	 * @param aWebview webview实例
	 * @param aCallbackId JS端传进来的请求ID
	 * @param aJSONArray 返回给JS的JSONArray
	 */
	public static void callbackJS(JHWebView aWebview, String aCallbackId, JSONArray aJSONArray) {
		JHJSExecutor.callbackJS(aWebview, aCallbackId, aJSONArray);
	}
	
	/**
	 * 
	 * @param aWebview webview实例
	 * @param aCallbackId JS端传进来的请求ID
	 * @param aJSONObject 传给JS的JSONObject
	 */
	public static void callJS(JHWebView aWebview, String aCallbackId, JSONObject aJSONObject) {
		// Counterpart of callbackJS for calls that start from native code rather than answering a
		// JS request.
		JHJSExecutor.callJS(aWebview, aCallbackId, aJSONObject);
	}
}
