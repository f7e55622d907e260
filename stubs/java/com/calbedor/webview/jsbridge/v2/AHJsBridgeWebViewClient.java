/**
 * Stand-in for the host app's AHJsBridgeWebViewClient (com.calbedor.webview.jsbridge.v2): a WebViewClient that runs
 * native methods a page calls by loading {@code ahjsbridge://METHOD?args=JSON&callback=JSFUNCTION}; the method's
 * result goes back to the page as {@code JSFUNCTION(result)}.
 */
package com.calbedor.webview.jsbridge.v2;

import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Map;

public class AHJsBridgeWebViewClient extends WebViewClient {
    public static final String SCHEME = "ahjsbridge";
    private static final String TAG = "AHJsBridgeWebViewClient";

    public interface Method {
        void execute(Object args, Callback callback);
    }

    public interface Callback {
        void execute(Object result);
    }

    private final Map<String, Method> mMethods = new HashMap<>();

    public void bindProtocolMethod(String name, Method method) {
        mMethods.put(name, method);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || !url.startsWith(SCHEME + "://")) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        Uri uri = Uri.parse(url);
        Method method = mMethods.get(uri.getHost());
        if (method == null) {
            Log.w(TAG, "no method bound for " + uri.getHost());
            return true;
        }
        Object args = null;
        String rawArgs = uri.getQueryParameter("args");
        if (rawArgs != null) {
            try {
                args = new JSONTokener(rawArgs).nextValue();
            } catch (JSONException e) {
                args = rawArgs;
            }
        }
        method.execute(args, callbackFor(view, uri.getQueryParameter("callback")));
        return true;
    }

    private static Callback callbackFor(final WebView view, final String function) {
        return new Callback() {
            @Override
            public void execute(Object result) {
                if (function == null || function.isEmpty() || view == null) {
                    return;
                }
                String arg = result == null ? "null"
                        : result instanceof JSONObject || result instanceof JSONArray ? result.toString()
                        : JSONObject.quote(String.valueOf(result));
                view.evaluateJavascript(function + "(" + arg + ")", null);
            }
        };
    }
}
