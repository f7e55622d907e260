package com.calbedor.plugin.uchuang.JHybrid.bridge;

import android.text.TextUtils;

import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The bridge core: the register of native classes exposed to the pages and the dispatch of a page's call.
 * A page calls native code with window.prompt({@link #PROMPT_PREFIX} + JSON {"clz","method","args"});
 * JHWebChromeClient hands that message to {@link #onJsPrompt}. It is also the "ApiBridge" JS object itself
 * (registered by JHRegistMgr): the page script's own calls land in its static methods below.
 */
public class JHApiBridge {

    private static final String TAG = "JHApiBridge";

    /** The one message format of a page's call: PROMPT_PREFIX + {"clz":jsObject,"method":name,"args":{...}}. */
    public static final String PROMPT_PREFIX = "jhybrid:";
    public static final String KEY_CLZ = "clz";
    public static final String KEY_METHOD = "method";
    public static final String KEY_ARGS = "args";

    private static final Register sRegister = new Register();

    /** Native-to-page events that the page script receives. */
    private static final String JS_ON_PAGE_SCROLL = JHJSDefine.kJS_ApiBridge + ".onPageScroll";
    private static final String JS_ON_HIT_PAGE_BOTTOM = JHJSDefine.kJS_ApiBridge + ".onHitPageBottom";

    public static Register getRegister() {
        return sRegister;
    }

    /** Builds the message a page sends for one call (the same text the page script builds). */
    public static String buildPromptMessage(String aJSObjectName, String aMethod, JSONObject aArgs) {
        JSONObject msg = new JSONObject();
        try {
            msg.put(KEY_CLZ, aJSObjectName).put(KEY_METHOD, aMethod).put(KEY_ARGS, aArgs == null ? new JSONObject() : aArgs);
        } catch (JSONException ignored) {
        }
        return PROMPT_PREFIX + msg;
    }

    /**
     * Runs a page's call. Returns null when the message is no bridge call (the chrome client then shows
     * an ordinary prompt), "" after a successful call, or a JSON {"error": ...} text when the call names no
     * registered object or method or fails; that error also goes to the call's callbackId, if any.
     */
    public static String onJsPrompt(JHWebView aWebView, String aMessage) {
        if (aMessage == null || !aMessage.startsWith(PROMPT_PREFIX)) {
            return null;
        }
        String clz = null, method = null;
        JHArgList args = new JHArgList();
        try {
            JSONObject msg = new JSONObject(aMessage.substring(PROMPT_PREFIX.length()));
            clz = msg.optString(KEY_CLZ, null);
            method = msg.optString(KEY_METHOD, null);
            args = JHArgList.fromJSON(msg.optJSONObject(KEY_ARGS));
        } catch (JSONException e) {
            return answerError(aWebView, args, "malformed bridge message");
        }
        JHClass jhClass = clz == null ? null : sRegister.getClass(clz);
        if (jhClass == null) {
            return answerError(aWebView, args, "no JS object " + clz);
        }
        Method m = jhClass.getMethod(method);
        if (m == null) {
            return answerError(aWebView, args, "no method " + clz + "." + method);
        }
        try {
            m.invoke(null, aWebView, args);
            return "";
        } catch (InvocationTargetException e) {
            LogUtil.e(TAG, clz + "." + method + " failed: " + e.getCause());
            return answerError(aWebView, args, clz + "." + method + " failed: " + e.getCause());
        } catch (IllegalAccessException e) {
            return answerError(aWebView, args, "no access to " + clz + "." + method);
        }
    }

    private static String answerError(JHWebView aWebView, JHArgList aArgs, String aError) {
        LogUtil.d(TAG, aError);
        JSONObject error = new JSONObject();
        try {
            error.put("error", aError);
        } catch (JSONException ignored) {
        }
        String callbackId = aArgs.getString(JHJSDefine.kJS_callbackId);
        if (!TextUtils.isEmpty(callbackId)) {
            JHJSExecutor.callbackJS(aWebView, callbackId, error);
        }
        return error.toString();
    }

    public static void callbackJSOnPageScroll(JHWebView aWebView, int aX, int aY, int aWidth, int aHeight) {
        JSONObject json = new JSONObject();
        try {
            json.put("x", aX).put("y", aY).put("width", aWidth).put("height", aHeight);
        } catch (JSONException ignored) {
        }
        JHJSExecutor.callJSFunctionOnMainThread(aWebView, JS_ON_PAGE_SCROLL, json);
    }

    public static void callbackJSOnHitPageBottom(JHWebView aWebView, int aY) {
        JSONObject json = new JSONObject();
        try {
            json.put("y", aY);
        } catch (JSONException ignored) {
        }
        JHJSExecutor.callJSFunctionOnMainThread(aWebView, JS_ON_HIT_PAGE_BOTTOM, json);
    }

    // ---- ApiBridge methods the page script calls ----

    /** The page script is loaded and ready: marks the document ready and answers the callback. */
    public static void onBridgeInitComplete(JHWebView aWebView, JHArgList aArgList) {
        aWebView.documentReady(true);
        JHJSExecutor.callbackJS(aWebView, aArgList.getString(JHJSDefine.kJS_callbackId));
    }

    /** Turns the onPageScroll events on or off ({"isScrollOn": true|false}). */
    public static void setPageScroll(JHWebView aWebView, JHArgList aArgList) {
        aWebView.setIsPageScrollOn(aArgList.getBoolean("isScrollOn", false));
    }

    /** The second half of JHWebView.destroy(): the page asked for it, so the web view is torn down now. */
    public static void hackDestroyWebView(final JHWebView aWebView, JHArgList aArgList) {
        aWebView.post(new Runnable() {
            @Override
            public void run() {
                aWebView.doDestroy();
            }
        });
    }

    /** The classes exposed to the pages, by JS object name. */
    public static class Register {
        private final Map<String, JHClass> mClasses = new ConcurrentHashMap<>();

        public JHClass registClass(String aJSObjectName, Class<?> aClass) {
            if (TextUtils.isEmpty(aJSObjectName) || aClass == null) {
                return null;
            }
            JHClass jhClass = new JHClass(aJSObjectName, aClass);
            mClasses.put(aJSObjectName, jhClass);
            return jhClass;
        }

        public JHClass getClass(String aJSObjectName) {
            return mClasses.get(aJSObjectName);
        }
    }
}
