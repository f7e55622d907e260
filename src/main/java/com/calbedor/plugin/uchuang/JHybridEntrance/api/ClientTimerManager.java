/*
 * Gives web pages setInterval, setTimeout and their cancel calls. Repeating timers are MyTimer
 * objects running a TimerTask, stored in mIntervalTimerMap by callbackId. Each timeout posts a
 * Runnable to its own new Handler, stored in mOutTimerMap. Every start and every firing answers
 * the page through JHJSBridge.callbackJS with a JSON object holding getTimer, callbackId and a
 * status of "start" or "run".
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.api;

import android.os.Handler;

import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.browser.JHJSBridge;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.MyTimer;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客戶端間隔器相關的处理类
 *
 */
public class ClientTimerManager {
    public final static String TAG = "ClientTimerManager";
    //话题头部模糊背景
    public static final int THEME_INFO_HEAD_BLUR = 0x67;
    /**
     * Shared by every timer and web view. Only interval ticks increment it, and every other
     * message reports its current value; with two intervals running, a tick of either one raises
     * the same count.
     */
    private static int timeCount = 0;

    //计时器
    public static Map<String, MyTimer> mIntervalTimerMap = new HashMap<String, MyTimer>();
    /**
     * Each setTimeout creates its own Handler, so the entry for a callbackId refers to that
     * timeout alone.
     */
    public static Map<String, Handler> mOutTimerMap = new HashMap<String, Handler>();

    /**
     * The callbackId is both the JavaScript callback target and the map key. A second setInterval
     * with the same callbackId replaces the entry, and cancelInterval then reaches only the newer
     * timer.
     */
    public static String setInterval( final JHWebView aWebView, JHArgList aArgList) {
        String callbackId = aArgList.getString("callbackId");
        int periodTimer = aArgList.getInt("periodTimer");

        MyTimer myTimer = new MyTimer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // If a put throws, the exception is logged and the object is still sent as filled
                // so far.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("getTimer", timeCount);
                    // A null callbackId is written as "0" in the payload, while callbackJS still
                    // receives the raw null.
                    jsonObject.put("callbackId", callbackId == null ? "0" : callbackId);
                    jsonObject.put("status", "run");
                } catch (JSONException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
                JHJSBridge.callbackJS(aWebView, callbackId, jsonObject);
                // The counter is raised after the callback, so with timeCount at 0 the first tick
                // reports 0 and leaves 1.
                timeCount++;
            }
        };
        myTimer.mInnerTask = timerTask;
        myTimer.schedule(timerTask, 0, periodTimer);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("getTimer", timeCount);
            jsonObject.put("callbackId", callbackId == null ? "0" : callbackId);
            jsonObject.put("status", "start");
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        JHJSBridge.callbackJS(aWebView, callbackId, jsonObject);
        if (mIntervalTimerMap == null) {
            mIntervalTimerMap = new HashMap<String, MyTimer>();
        }
        mIntervalTimerMap.put(callbackId, myTimer);
        return callbackId;
    }

    /**
     * Removes the entry and cancels the TimerTask so that it runs no more; an unknown callbackId
     * finds nothing and cancels nothing.
     */
    public static void cancelInterval( JHWebView aWebView, JHArgList aArgList) {
        String callbackId = aArgList.getString("callbackId");
        if (mIntervalTimerMap == null) {
            mIntervalTimerMap = new HashMap<String, MyTimer>();
        }
        MyTimer myTimer = mIntervalTimerMap.get(callbackId);
        mIntervalTimerMap.remove(callbackId);
        if (myTimer != null && myTimer.mInnerTask != null) {
            myTimer.mInnerTask.cancel();
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one; the Runnable later runs on that same thread after intervalTime milliseconds.
     */
    public static String setTimeout( final JHWebView aWebView, JHArgList aArgList) {
        final String callbackId = aArgList.getString("callbackId");
        final int intervalTime = aArgList.getInt("intervalTime");
        LogUtil.d(TAG, "setTimeout intervalTime:" + intervalTime + " start callbackId:" + callbackId);
        Handler mHandler = new Handler();
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(TAG, "setTimeout intervalTime:" + intervalTime + " run callbackId:" + callbackId);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("getTimer", timeCount);
                        jsonObject.put("callbackId", callbackId == null ? "0" : callbackId);
                        jsonObject.put("status", "run");
                    } catch (JSONException e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                    // Reports the shared timeCount without changing it, so a timeout's getTimer
                    // reflects only interval ticks so far.
                    JHJSBridge.callbackJS(aWebView, callbackId, jsonObject);
                }
            }, intervalTime);
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("getTimer", timeCount);
            jsonObject.put("callbackId", callbackId == null ? "0" : callbackId);
            jsonObject.put("status", "start");
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        JHJSBridge.callbackJS(aWebView, callbackId, jsonObject);
        if (mOutTimerMap == null) {
            mOutTimerMap = new HashMap<String, Handler>();
        }
        mOutTimerMap.put(callbackId, mHandler);
        return callbackId;
    }


    /**
     * removeCallbacksAndMessages(null) clears every pending post of that Handler, which is only
     * this timeout's Runnable; a timeout that has already fired is unaffected, and the map entry
     * is left in place.
     */
    public static void cancelTimeout( JHWebView aWebView, JHArgList aArgList) {
        String callbackId = aArgList.getString("callbackId");
        LogUtil.d(TAG, "cancelTimeout callbackId:" + callbackId);
        if (mOutTimerMap == null) {
            mOutTimerMap = new HashMap<String, Handler>();
        }
        Handler myTimer = mOutTimerMap.get(callbackId);
        if (myTimer != null) {
            myTimer.removeCallbacksAndMessages(null);
        }
    }
}
