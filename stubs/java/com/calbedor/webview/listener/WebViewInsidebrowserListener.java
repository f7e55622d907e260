/** Stand-in for the host app's WebViewInsidebrowserListener (com.calbedor.webview.listener): a page asked to open an address in the app's own browser (see AHWebViewClient). */
package com.calbedor.webview.listener;

public interface WebViewInsidebrowserListener {
    void transOperal(String url);
}
