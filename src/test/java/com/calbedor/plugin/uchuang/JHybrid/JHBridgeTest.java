/*
 * Checks the path from a page's prompt to its answer. call builds the prompt message for a class
 * and method and passes it to JHWebChromeClient.onJsPrompt. It then runs the main looper and
 * parses the value out of the last JavaScript the web view evaluated. setUp calls
 * JHRegistMgr.registClass and creates a fresh web view before each test.
 */
package com.calbedor.plugin.uchuang.JHybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.JsPromptResult;

import com.calbedor.plugin.uchuang.JHybrid.bridge.JHApiBridge;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHJSExecutor;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebChromeClient;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.JHRegistMgr;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A page's prompt message goes through the chrome client to the bridge; the answer comes back as JavaScript. */
@RunWith(RobolectricTestRunner.class)
public class JHBridgeTest {

    private JHWebView mWebView;
    private final JHWebChromeClient mChrome = new JHWebChromeClient();

    @Before
    public void setUp() {
        JHRegistMgr.registClass();
        mWebView = new JHWebView(RuntimeEnvironment.getApplication());
    }

    /** Sends the prompt a page sends and returns the value handed to ApiBridge.onCallback(callbackId, value). */
    private JSONObject call(String clz, String method, String callbackId, String[] answer) throws Exception {
        // The receiver does nothing. getStringResult later reads the text the client confirmed the
        // prompt with.
        JsPromptResult result = new JsPromptResult(r -> { });
        String msg = JHApiBridge.buildPromptMessage(clz, method, new JSONObject().put("callbackId", callbackId));
        assertTrue(mChrome.onJsPrompt(mWebView, "file:///index.html", msg, "", result));
        // Runs work posted to the main looper, so the callback JavaScript has been evaluated
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        answer[0] = result.getStringResult();
        String js = shadowOf(mWebView).getLastEvaluatedJavascript();
        // For callback id "7", the script must start with JS_CALLBACK followed by ("7", and end
        // with ). The JSON value is the text between those two parts.
        String head = JHJSExecutor.JS_CALLBACK + "(" + JSONObject.quote(callbackId) + ",";
        assertTrue(js, js.startsWith(head) && js.endsWith(")"));
        return new JSONObject(js.substring(head.length(), js.length() - 1));
    }

    @Test
    public void registeredManagerAnswersTheCallback() throws Exception {
        String[] answer = new String[1];
        JSONObject value = call("ClientDataManager", "getNetworkState", "7", answer);
        // A successful call confirms the prompt with an empty string.
        assertEquals("", answer[0]);
        // A successful value carries state and result keys and no error key.
        assertTrue(value.toString(), value.has("state") && value.has("result") && !value.has("error"));
    }

    @Test
    public void unregisteredCallIsAnsweredAsError() throws Exception {
        String[] answer = new String[1];
        JSONObject value = call("ClientNoSuchManager", "getNetworkState", "8", answer);
        assertTrue(value.getString("error"), value.getString("error").contains("ClientNoSuchManager"));
        // A failed call also answers the prompt itself with text containing "error", besides
        // calling back.
        assertTrue(answer[0].contains("error"));
        // The same answer array is reused. An unknown method on a known class must also call back
        // with an error that names the method.
        value = call("ClientDataManager", "noSuchMethod", "9", answer);
        assertTrue(value.getString("error").contains("noSuchMethod"));
    }
}
