/**
 * Stand-in for the host app's JavaScriptObject (com.calbedor.webview.view): the object a web view exposes to its page
 * (as {@link #NAME}); the page's {@code postMessage(json)} reaches the listener as a JSONObject (URL-decoded first
 * when autoDecode is on).
 */
package com.calbedor.webview.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.calbedor.webview.listener.WebViewJSListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class JavaScriptObject {
    /** Name under which web views add this object to the page. */
    public static final String NAME = "AHJavaScriptObject";
    private static final String TAG = "JavaScriptObject";

    protected final Context mContext;
    private final boolean mAutoDecode;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private WebViewJSListener mListener;

    public JavaScriptObject(Context context, boolean autoDecode) {
        mContext = context;
        mAutoDecode = autoDecode;
    }

    public void setListener(WebViewJSListener listener) {
        mListener = listener;
    }

    @JavascriptInterface
    public void postMessage(String message) {
        if (message == null) {
            return;
        }
        try {
            String text = mAutoDecode ? URLDecoder.decode(message, "UTF-8") : message;
            final JSONObject json = new JSONObject(text);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.jsListener(json);
                    }
                }
            });
        } catch (JSONException | UnsupportedEncodingException | IllegalArgumentException e) {
            Log.w(TAG, "bad message from page: " + e);
        }
    }
}
