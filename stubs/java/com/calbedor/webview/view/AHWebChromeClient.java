/** Stand-in for the host app's AHWebChromeClient (com.calbedor.webview.view): the host's WebChromeClient; it puts the page title on the screen's title. */
package com.calbedor.webview.view;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class AHWebChromeClient extends WebChromeClient {
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (view != null && view.getContext() instanceof Activity && title != null) {
            ((Activity) view.getContext()).setTitle(title);
        }
    }
}
