/*
 * Registers, unregisters and registers again the same notice key for one web view. It then
 * broadcasts an intent whose action is that key and checks that the web view evaluated JavaScript
 * carrying the key and the extra as JSON. Finally it calls removeKCWebView, and the test passes as
 * long as that throws nothing.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A page can listen to a notice again after it stopped listening, and closing the page after that is safe. */
@RunWith(RobolectricTestRunner.class)
public class ClientNoticeManagerTest {

    private static final String KEY = "kNotification_test_notice";

    @Test
    public void noticeCanBeRegisteredAgainAfterUnregistering() throws Exception {
        JHWebView webView = new JHWebView(RuntimeEnvironment.getApplication());
        // The same arguments, callback id c1 and a one-key array, serve all three register and
        // unregister calls.
        JHArgList args = JHArgList.fromJSON(new JSONObject().put("callbackId", "c1").put("keys", new JSONArray().put(KEY)));
        ClientNoticeManager.registerNotice(webView, args);
        ClientNoticeManager.unregisterNotice(webView, args);
        ClientNoticeManager.registerNotice(webView, args);

        // Delivery runs on the main looper, so the idle call comes before reading the evaluated
        // script. The int extra is expected to appear as "newsid":7.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(KEY).putExtra("newsid", 7));
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js != null && js.contains(KEY) && js.contains("\"newsid\":7"));

        // Page teardown unregisters what is still registered, once.
        ClientNoticeManager.removeKCWebView(webView);
    }
}
