/*
 * Answers the bridge calls that a page sends through window.prompt, and passes title changes to an
 * optional delegate. For a JHWebView, each prompt goes to JHApiBridge.onJsPrompt: a non-null
 * answer confirms the prompt and no dialog is shown, while null leaves the prompt to the default
 * handling.
 */
package com.calbedor.plugin.uchuang.JHybrid.webview;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.calbedor.plugin.uchuang.JHybrid.bridge.JHApiBridge;

/**
 * The chrome client every JHWebView installs. The page's bridge script sends its calls through
 * window.prompt (see {@link JHApiBridge#PROMPT_PREFIX}); they are answered here and never shown.
 */
public class JHWebChromeClient extends WebChromeClient {

    /**
     * Null until set; while null, title changes reach only the superclass.
     */
    private OnWebViewClientDelegate mDelegate;

    public JHWebChromeClient() {
    }

    public void setOnWebChromeClientDelegate(OnWebViewClientDelegate aDelegate) {
        mDelegate = aDelegate;
    }

    @Override
    public boolean onJsPrompt(WebView aView, String aUrl, String aMessage, String aDefaultValue, JsPromptResult aResult) {
        if (aView instanceof JHWebView) {
            String answer = JHApiBridge.onJsPrompt((JHWebView) aView, aMessage);
            if (answer != null) {
                if (aResult != null) {
                    // The answer ("" on success, or JSON error text) becomes window.prompt's
                    // return value in the page.
                    aResult.confirm(answer);
                }
                return true;
            }
        }
        // Other views, and messages without the bridge prefix, get the platform's ordinary prompt.
        return super.onJsPrompt(aView, aUrl, aMessage, aDefaultValue, aResult);
    }

    @Override
    public void onReceivedTitle(WebView aView, String aTitle) {
        super.onReceivedTitle(aView, aTitle);
        if (mDelegate != null) {
            mDelegate.onReceivedTitle();
        }
    }

    public interface OnWebViewClientDelegate {
        void onReceivedTitle();
    }
}
