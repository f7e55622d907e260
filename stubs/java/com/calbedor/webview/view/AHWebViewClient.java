/**
 * Stand-in for the host app's AHWebViewClient (com.calbedor.webview.view): the host's WebViewClient (with the JS
 * bridge of AHJsBridgeWebViewClient). A page's {@code autohome://login...} tells the login listener (with the query
 * fields), {@code autohome://insidebrowser?url=...} the inside-browser listener; other addresses load as usual.
 */
package com.calbedor.webview.view;

import android.net.Uri;
import android.webkit.WebView;

import com.calbedor.webview.jsbridge.v2.AHJsBridgeWebViewClient;
import com.calbedor.webview.listener.WebViewInsidebrowserListener;
import com.calbedor.webview.listener.WebViewLoginListener;

import java.util.HashMap;
import java.util.Map;

public class AHWebViewClient extends AHJsBridgeWebViewClient {
    protected final WebView mWebView;
    private WebViewLoginListener mLoginListener;
    private WebViewInsidebrowserListener mInsidebrowserListener;

    public AHWebViewClient(WebView webView) {
        mWebView = webView;
    }

    public void setLoginListener(WebViewLoginListener listener) {
        mLoginListener = listener;
    }

    public void setInsidebrowserListener(WebViewInsidebrowserListener listener) {
        mInsidebrowserListener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith("autohome://")) {
            Uri uri = Uri.parse(url);
            if ("login".equals(uri.getHost()) && mLoginListener != null) {
                Map<String, String> params = new HashMap<>();
                for (String name : uri.getQueryParameterNames()) {
                    params.put(name, uri.getQueryParameter(name));
                }
                mLoginListener.loginOperal(params);
                return true;
            }
            if ("insidebrowser".equals(uri.getHost()) && mInsidebrowserListener != null) {
                mInsidebrowserListener.transOperal(uri.getQueryParameter("url"));
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
