/*
 * Turns page statistics calls into analytics events. Both handlers turn reportjson keys of the
 * form name#index into a UChuangUmsParam. pagePv hands the parameters, with the page name, to the
 * PVUmsListener registered for the web view. pageClick posts them straight to UmsAnalytics with
 * the event id. Both handlers end with a callback that carries no data.
 */
package com.calbedor.plugin.uchuang.kerkeeentrance.api;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.plugin.uchuang.kerkee.bridge.KCArgList;
import com.calbedor.plugin.uchuang.kerkee.browser.KCJSBridge;
import com.calbedor.plugin.uchuang.kerkee.webview.KCWebView;
import com.calbedor.plugin.uchuang.listener.NativeWebViewListener;
import com.calbedor.plugin.uchuang.listener.PVUmsListener;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.UChuangUmsParam;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 功能介绍：控制统计方法
 */
public class ClientPvManager  extends WebViewClientMutualManager {
    public static final String TAG = "ClientPvManager";

    public void setListener(KCWebView aWebView, PVUmsListener listener) {
        setManagerListener(aWebView,listener);
    }

    // 页面统计
    public static void pagePv(KCWebView aWebView, KCArgList aArgList) {
        String callbackId = aArgList.getString("callbackId");
        String eventid = aArgList.getString("eventid");
        String pagename = aArgList.getString("pagename");


        // Statistics are built only when isdata is 1. Any other value skips straight to the
        // callback.
        int isdata = aArgList.getInt("isdata");
        if (isdata == 1) {
            try {
                JSONObject jsonObject = (JSONObject) aArgList.getObject("reportjson");
                // 处理对应的数据，key 格式为 名称#序号
                if (null != jsonObject) {
                    UChuangUmsParam param = new UChuangUmsParam();

                    Iterator iter = jsonObject.keys();
                    int i = 0;
                    while (iter.hasNext()) {
                        String key = iter.next().toString();
                        String value = jsonObject.getString(key);
                        // A key must split into exactly two parts. For example, seriesid#2 becomes
                        // put("seriesid", value, 2), while a key with no # or with two # is
                        // skipped.
                        String[] strs = key.split("#");
                        if (strs.length == 2) {
                            param.put(strs[0], value, Integer.parseInt(strs[1]));
                        }
                        i++;
                    }


                    // Without a PVUmsListener registered for this web view, the parameters are
                    // built and then dropped.
                    NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
                    if (listener instanceof PVUmsListener) {
                        if (null != listener) {
                            ((PVUmsListener) listener).pagePv(param, pagename);
                        }
                    }
                }
            } catch (JSONException e) {
                LogUtil.e(TAG,e.getMessage());
            }
        }
        // Runs whether or not statistics were sent, including after a logged JSONException.
        KCJSBridge.callbackJS(aWebView, callbackId);
    }

    // 点击统计
    public static void pageClick(KCWebView aWebView, KCArgList aArgList) {
        String callbackId = aArgList.getString("callbackId"); // 回调的id
        String eventid = aArgList.getString("eventid"); // 事件id
        String pagename = aArgList.getString("pagename"); // 页面名称

        try {
            JSONObject jsonObject = (JSONObject) aArgList.getObject("reportjson");
            if (null != jsonObject) {
                UChuangUmsParam param = new UChuangUmsParam();

                Iterator iter = jsonObject.keys();
                int i = 0;
                while (iter.hasNext()) {
                    String key = iter.next().toString();
                    String value = jsonObject.getString(key);
                    String[] strs = key.split("#");
                    if (strs.length == 2) {
                        param.put(strs[0], value, Integer.parseInt(strs[1]));
                    }
                    i++;
                }
                // Unlike pagePv, this needs no registered listener. The event goes to UmsAnalytics
                // with the application context, eventid, pagename and the parameter map.
                UmsAnalytics.postEvent(AHBaseApplication.getContext(), eventid, pagename, param.getHashMap());
            }
        } catch (JSONException e) {
            LogUtil.e(TAG,e.getMessage());
        }
        // The page is answered even when reportjson is missing and nothing was posted.
        KCJSBridge.callbackJS(aWebView, callbackId);
    }
}
