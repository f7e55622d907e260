package com.calbedor.plugin.uchuang.view.pairscrollview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbedor.webview.jsbridge.v2.AHJsBridgeWebViewClient;
import com.calbedor.webview.view.JavaScriptObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Web view of the native article page, the upper half of AutoScrollView: it shows the whole
 * page at its content height (the container scrolls), sends the page's cookies with every page
 * it loads, exposes the page's JavaScript object, and binds the bridge methods the page calls
 * through its AHJsBridgeWebViewClient.
 */
public class AutoWebView extends WebView {

    private final Map<String, String> mCookies = new LinkedHashMap<>();
    private final Map<String, AHJsBridgeWebViewClient.Method> mProtocolMethods = new HashMap<>();
    private AHJsBridgeWebViewClient mBridgeClient;

    public AutoWebView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
    }

    public AutoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
    }

    /** Cookies sent with the pages loaded from now on. */
    public void setCookies(Map<String, String> cookies) {
        mCookies.clear();
        if (cookies != null) {
            mCookies.putAll(cookies);
        }
        String url = getUrl();
        if (url != null) {
            writeCookies(url);
        }
    }

    /** The page's JavaScript object, added as JavaScriptObject.NAME. */
    public void setJSBuiltinObj(JavaScriptObject obj) {
        if (obj != null) {
            addJavascriptInterface(obj, JavaScriptObject.NAME);
        }
    }

    /** A native method the page calls through the bridge (kept across client changes). */
    public void bindProtocolMethod(String name, AHJsBridgeWebViewClient.Method method) {
        mProtocolMethods.put(name, method);
        if (mBridgeClient != null) {
            mBridgeClient.bindProtocolMethod(name, method);
        }
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);
        mBridgeClient = client instanceof AHJsBridgeWebViewClient ? (AHJsBridgeWebViewClient) client : null;
        if (mBridgeClient != null) {
            for (Map.Entry<String, AHJsBridgeWebViewClient.Method> e : mProtocolMethods.entrySet()) {
                mBridgeClient.bindProtocolMethod(e.getKey(), e.getValue());
            }
        }
    }

    @Override
    public void loadUrl(String url) {
        writeCookies(url);
        super.loadUrl(url);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        writeCookies(baseUrl);
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    private void writeCookies(String url) {
        if (mCookies.isEmpty() || TextUtils.isEmpty(url)
                || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        for (Map.Entry<String, String> e : mCookies.entrySet()) {
            cm.setCookie(url, e.getKey() + "=" + (e.getValue() == null ? "" : e.getValue()));
        }
        cm.flush();
    }

    /** How far the page can scroll inside the view. */
    public int getMaxScrollY() {
        return Math.max(0, computeVerticalScrollRange() - getHeight());
    }

    /** Stops and releases the web view, taking it out of its parent. */
    public void destory() {
        stopLoading();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }
}
