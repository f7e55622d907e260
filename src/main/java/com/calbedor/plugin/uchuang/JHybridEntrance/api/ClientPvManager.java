/*
 * Forwards analytics reports from web pages to native code. pagePv turns the page's "reportjson"
 * object into a UChuangUmsParam and hands it to the PVUmsListener registered for that web view.
 * pageClick skips listeners and sends the same kind of converted object to UmsAnalytics.postEvent
 * through postEventToSdk. Both paths read keys the same way, and listener lookup uses the map and
 * key function inherited from WebViewClientMutualManager, so setListener must run for a web view
 * before pagePv can reach anything.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.api;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.listener.NativeWebViewListener;
import com.calbedor.plugin.uchuang.listener.PVUmsListener;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.UChuangUmsParam;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端埋点的处理类
 *
 */
public class ClientPvManager extends WebViewClientMutualManager {

    public final static  String TAG = "ClientPvManager";

    /**
     * Registers the listener that pagePv looks up for this web view; until it runs, pagePv
     * converts the report and then drops it.
     */
    public void setListener(JHWebView aWebView, final PVUmsListener listener) {
        setManagerListener(aWebView, listener);
    }

    public static void pagePv( JHWebView aWebView, JHArgList aArgList) {
        String eventid = aArgList.getString("eventid");
        String pagename = aArgList.getString("pagename");
        try {
            JSONObject jsonObject = (JSONObject)aArgList.getObject("reportjson");
            if (jsonObject != null) {
                UChuangUmsParam reportjson = new UChuangUmsParam();
                Iterator keys = jsonObject.keys();
                int i = 0;
                while(keys.hasNext()){
                    String key = keys.next().toString();
                    String val = jsonObject.getString(key);
                    // Keys holding "#" are split, so "price#2" gives put("price", val, 2). A key
                    // such as "a#b#c" splits into three parts and is skipped, and so is "a#",
                    // because String.split drops the trailing empty part. A suffix that is not a
                    // number makes Integer.parseInt throw NumberFormatException, which the
                    // JSONException catch below does not handle.
                    if (key.contains("#")) {
                        String[] strs = key.split("#");
                        if (strs.length == 2) {
                            reportjson.put(strs[0], val, Integer.parseInt(strs[1]));
                        }
                    }else{
                        reportjson.put(key, val);
                    }
                    i++;
                }

                // The listener is fetched only after the whole object is converted; if none is
                // registered, or it is not a PVUmsListener, the report is discarded without any
                // message.
                NativeWebViewListener webViewListener = mKCWebViewMap.get(keyFromWebView(aWebView));
                if (webViewListener instanceof PVUmsListener) {
                    ((PVUmsListener) webViewListener).pagePv(reportjson, pagename);
                }


            }
        }catch (JSONException e){
            // A JSONException during conversion ends the call before the listener is reached, so a
            // partly read report is never passed on.
            LogUtil.e(TAG,e.getMessage());
        }

    }
    /**
     * Posts the click straight to the analytics SDK without consulting any registered listener;
     * reportobject and reportstate default to 0 when the page omits them.
     */
    public static void pageClick(JHWebView aWebView, JHArgList aArgList){
        String eventid = aArgList.getString("eventid");
        String activityname = aArgList.getString("pagename");
        JSONObject jsonObject = (JSONObject)aArgList.getObject("reportjson");
        int reportobject = aArgList.getInt("reportobject", 0);
        int reportstate = aArgList.getInt("reportstate", 0);
        if(reportobject == 0){
            postEventToSdk(jsonObject, eventid, activityname);
        }else if(reportstate == 1){
            postEventToSdk(jsonObject, eventid, activityname);
        }else {
            postEventToSdk(jsonObject, eventid, activityname);
        }
    }
    //向Ums上報数据
    public static void postEventToSdk(JSONObject aJsonObject, String aEventid, String aActivityname){
        // A null object posts nothing, so a click sent without reportjson produces no event at
        // all.
        if (aJsonObject != null) {
            try {
                UChuangUmsParam umsParam = new UChuangUmsParam();
                Iterator keys = aJsonObject.keys();
                int i = 0;
                while(keys.hasNext()){
                    String key = keys.next().toString();
                    String val = aJsonObject.getString(key);
                    if (key.contains("#")) {
                        String[] strs = key.split("#");
                        if (strs.length == 2) {
                            umsParam.put(strs[0], val, Integer.parseInt(strs[1]));
                        }
                    }else{
                        umsParam.put(key, val);
                    }
                    i++;
                }
                // The context comes from AHBaseApplication rather than from the web view, so this
                // works without any listener being registered.
                UmsAnalytics.postEvent(AHBaseApplication.getContext(), aEventid, aActivityname, umsParam.getHashMap());
            }catch (JSONException e){
                // A malformed value stops the loop before postEvent, so the event is not sent with
                // half its parameters.
                LogUtil.e(TAG, e.getMessage());
            }
        }
    }




}
