package com.calbedor.plugin.uchuang.JHybrid.bridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs JavaScript on a JHWebView, always on the main thread. Answers to a page's call go to the page
 * script's {@link #JS_CALLBACK}(callbackId[, value]); other calls go to a named page function.
 */
public class JHJSExecutor {

    private static final String TAG = "JHJSExecutor";

    /** The page script's entry for answers: ApiBridge.onCallback(callbackId, value). */
    public static final String JS_CALLBACK = JHJSDefine.kJS_ApiBridge + ".onCallback";

    public static void callbackJS(JHWebView aWebView, String aCallbackId) {
        callbackWithValue(aWebView, aCallbackId, null);
    }

    public static void callbackJS(JHWebView aWebView, String aCallbackId, String aStr) {
        callbackWithValue(aWebView, aCallbackId, JSONObject.quote(aStr == null ? "" : aStr));
    }

    public static void callbackJS(JHWebView aWebView, String aCallbackId, JSONObject aJSONObject) {
        callbackWithValue(aWebView, aCallbackId, aJSONObject == null ? "null" : aJSONObject.toString());
    }

    public static void callbackJS(JHWebView aWebView, String aCallbackId, JSONArray aJSONArray) {
        callbackWithValue(aWebView, aCallbackId, aJSONArray == null ? "null" : aJSONArray.toString());
    }

    /** Native-initiated call to a callback the page registered; the page keeps it for later calls. */
    public static void callJS(JHWebView aWebView, String aCallbackId, JSONObject aJSONObject) {
        callbackJS(aWebView, aCallbackId, aJSONObject);
    }

    /** Calls a page function, e.g. "XMLHttpRequest.setProperties", with one JSON argument. */
    public static void callJSFunctionOnMainThread(JHWebView aWebView, String aFunction, JSONObject aArg) {
        if (TextUtils.isEmpty(aFunction)) {
            return;
        }
        callJSOnMainThread(aWebView, aFunction + "(" + (aArg == null ? "" : aArg.toString()) + ")");
    }

    private static void callbackWithValue(JHWebView aWebView, String aCallbackId, String aValueJs) {
        if (TextUtils.isEmpty(aCallbackId)) {
            LogUtil.d(TAG, "no callbackId, answer dropped");
            return;
        }
        StringBuilder js = new StringBuilder(JS_CALLBACK).append('(').append(JSONObject.quote(aCallbackId));
        if (aValueJs != null) {
            js.append(',').append(aValueJs);
        }
        callJSOnMainThread(aWebView, js.append(')').toString());
    }

    public static void callJSOnMainThread(final JHWebView aWebView, final String aJS) {
        if (aWebView == null || TextUtils.isEmpty(aJS)) {
            return;
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (aWebView.isDestroyed()) {
                    return;
                }
                try {
                    aWebView.evaluateJavascript(aJS, null);
                } catch (Exception e) {
                    LogUtil.e(TAG, "evaluate failed: " + e);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            new Handler(Looper.getMainLooper()).post(run);
        }
    }
}
