/*
 * JavaScript UI requests are routed to the listener registered for the calling webview.
 * setListener stores a listener in the base class's shared map, keyed by the webview. Each static
 * handler looks that listener up with keyFromWebView and forwards the call only when it is a
 * UIOperationListener. When no listener is registered, or it has another type, the call does
 * nothing. pushViewController first packs the page type, animation, display settings and string
 * parameters into a TransitionBean, then hands it to the listener.
 */
package com.calbedor.plugin.uchuang.kerkeeentrance.api;

import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.kerkee.bridge.KCArgList;
import com.calbedor.plugin.uchuang.kerkee.browser.KCJSBridge;
import com.calbedor.plugin.uchuang.kerkee.webview.KCWebView;
import com.calbedor.plugin.uchuang.listener.NativeWebViewListener;
import com.calbedor.plugin.uchuang.listener.NavigationListener;
import com.calbedor.plugin.uchuang.listener.UIOperationListener;
import com.calbedor.plugin.uchuang.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientViewManager extends WebViewClientMutualManager {

    public static final String TAG = "ClientViewManager";

    /**
     * 为该webview注册监听
     */
    public void setListener(KCWebView aWebView, NavigationListener listener) {
        // The NavigationListener is stored as a NativeWebViewListener, so the handlers below reach
        // it only if it also implements UIOperationListener.
        setManagerListener(aWebView, listener);
    }

    /**
     * 显示加载中菊花
     */
    public static void showLoadingView(KCWebView aWebView, KCArgList aArgList) {
        // instanceof is false for null, so an unregistered webview gets no loading view.
        NativeWebViewListener nlistener = mKCWebViewMap.get(keyFromWebView(aWebView));
        if (nlistener instanceof UIOperationListener && nlistener != null) {
            ((UIOperationListener) nlistener).showLoadingView();
        }
    }

    /**
     * 隐藏加载中菊花
     */
    public static void hideLoadingView(KCWebView aWebView, KCArgList aArgList) {
        NativeWebViewListener nlistener = mKCWebViewMap.get(keyFromWebView(aWebView));
        if (nlistener instanceof UIOperationListener && nlistener != null) {
            ((UIOperationListener) nlistener).hideLoadingView();
        }
    }

    /**
     * 加载失败，携带callbackId通知监听
     */
    public static void loadingFailed(KCWebView aWebView, KCArgList aArgList) {
        // callbackId may be null if JavaScript omitted it; it is passed on unchanged.
        String callbackId = aArgList.getString("callbackId");
        NativeWebViewListener nlistener = mKCWebViewMap.get(keyFromWebView(aWebView));
        if (nlistener instanceof UIOperationListener && nlistener != null) {
            ((UIOperationListener) nlistener).loadingFailed(callbackId);
        }
    }

    /**
     * 显示蓝色toast提示
     */
    public static void showErrorTipsView_blue(KCWebView aWebView, KCArgList aArgList) {
        String msg = aArgList.getString("msg");
        NativeWebViewListener nlistener = mKCWebViewMap.get(keyFromWebView(aWebView));
        // A missing msg is replaced by an empty string before display.
        if (nlistener instanceof UIOperationListener && nlistener != null) {
            ((UIOperationListener) nlistener).showBlueTipsView(msg != null ? msg : "");
        }
    }

    /**
     * 显示无网络，并回调js
     */
    public static void showErrorTipsViewForNoNetWork(KCWebView aWebView, KCArgList aArgList) {
        String callbackId = aArgList.getString("callbackId");
        NativeWebViewListener nlistener = mKCWebViewMap.get(keyFromWebView(aWebView));
        if (nlistener instanceof UIOperationListener && nlistener != null) {
            ((UIOperationListener) nlistener).showErrorTipsViewForNoNetWork();
            // The JavaScript callback fires only when a UI listener exists, so an unregistered
            // webview never gets called back.
            KCJSBridge.callbackJS(aWebView, callbackId);
        }
    }

    /**
     * Toaster提示
     */
    public static void showToastView(KCWebView aWebView, KCArgList aArgList) {
        String msg = aArgList.getString("msg");
        // type is forwarded unchanged; its meaning is up to the listener.
        int type = aArgList.getInt("type");
        NativeWebViewListener nlistener = mKCWebViewMap.get(keyFromWebView(aWebView));
        if (nlistener instanceof UIOperationListener && nlistener != null) {
            ((UIOperationListener) nlistener).showToastView(msg, type);
        }
    }

    /**
     * 设置标题
     */
    public static void setTitleLabelCallback(KCWebView aWebView, KCArgList aArgList) {
        NativeWebViewListener nlistener = mKCWebViewMap.get(keyFromWebView(aWebView));
        if (nlistener instanceof UIOperationListener && nlistener != null) {
            ((UIOperationListener) nlistener).setTitleLabelCallback(aWebView, aArgList);
        }
    }

    /**
     * 去登录
     */
    public static void login(KCWebView aWebView, KCArgList aArgList) {
        NativeWebViewListener nlistener = mKCWebViewMap.get(keyFromWebView(aWebView));
        if (nlistener instanceof UIOperationListener && nlistener != null) {
            ((UIOperationListener) nlistener).login(aWebView, aArgList);
        }
    }

    /**
     * 空实现
     */
    public static void setStatusBarStyle(KCWebView aWebView, KCArgList aArgList) {
    }

    /**
     * 空实现
     */
    public static void setScrollViewBounces(KCWebView aWebView, KCArgList aArgList) {
    }

    /**
     * Builds a TransitionBean from pagetype, animationtype, the optional "set" object and the
     * optional "param" object, then asks the registered listener to push the page.
     */
    public static void pushViewController(KCWebView aWebView, KCArgList aArgList) {
        int pagetype = aArgList.getInt("pagetype");
        int animationtype = aArgList.getInt("animationtype");
        //过度动画bean类
        TransitionBean transitionBean = new TransitionBean();
        //参数pagetype和animationtype放在transitionBean中
        transitionBean.pageType = pagetype;
        transitionBean.animationType = animationtype;

        try {
            JSONObject jasonSetObject = (JSONObject) aArgList.getObject("set");
            if (jasonSetObject != null) {
                // The opt getters fall back to defaults when a key is missing: 0 for
                // navigationtype, an empty string for modename and title, false for
                // ispagefullscreen, and NaN for navigationalpha.
                transitionBean.navigationType = jasonSetObject.optInt("navigationtype");
                transitionBean.modeType = jasonSetObject.optString("modename");
                transitionBean.title = jasonSetObject.optString("title");
                transitionBean.isPageFullScreen = jasonSetObject.optBoolean("ispagefullscreen");
                transitionBean.navigationAlpha = jasonSetObject.optDouble("navigationalpha");
            }
            //参数param放在transitionBean中
            JSONObject jasonParamObject = (JSONObject) aArgList.getObject("param");
            // A null "param" leaves transitionBean.param untouched.
            if (jasonParamObject != null) {
                Map<String, String> map = new HashMap<String, String>();
                int n = 0;
                Iterator iterator = jasonParamObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();//参数key
                    // Each key comes from keys(), so it exists. On Android, getString returns
                    // non-string values in string form; for example, 5 becomes "5".
                    String value = jasonParamObject.getString(key);
                    map.put(key, value);//存入map
                    n += 1;
                }
                transitionBean.param = map;
            }
        } catch (JSONException e) {
            // A JSON error is only logged, and the bean is still pushed with whatever fields were
            // filled before the failure.
            LogUtil.e(TAG, e.getMessage());
        }
        //pushViewController
        NativeWebViewListener nlistener = mKCWebViewMap.get(keyFromWebView(aWebView));
        // The push goes ahead only when a UIOperationListener is registered for this webview.
        if (nlistener instanceof UIOperationListener && nlistener != null) {
            ((UIOperationListener) nlistener).pushViewController(transitionBean);
        }
    }

    /**
     * 显示侧边栏
     */
    public static void showDrawerView(KCWebView aWebView, KCArgList aArgList) {
        NativeWebViewListener nlistener = mKCWebViewMap.get(keyFromWebView(aWebView));
        if (nlistener instanceof UIOperationListener && nlistener != null) {
            ((UIOperationListener) nlistener).showDrawerView(aWebView, aArgList);
        }
    }

}
