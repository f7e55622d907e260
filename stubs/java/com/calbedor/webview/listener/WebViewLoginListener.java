/** Stand-in for the host app's WebViewLoginListener (com.calbedor.webview.listener): a page asked for the user to sign in (see AHWebViewClient). */
package com.calbedor.webview.listener;

import java.util.Map;

public interface WebViewLoginListener {
    void loginOperal(Map<String, String> params);
}
