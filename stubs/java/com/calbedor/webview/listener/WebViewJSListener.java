/** Stand-in for the host app's WebViewJSListener (com.calbedor.webview.listener): gets the JSON messages a page sends through JavaScriptObject. */
package com.calbedor.webview.listener;

import org.json.JSONObject;

public interface WebViewJSListener {
    void jsListener(JSONObject json);
}
