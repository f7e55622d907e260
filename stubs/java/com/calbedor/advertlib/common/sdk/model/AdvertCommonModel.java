/**
 * Stand-in for the ad library's AdvertCommonModel (com.calbedor.advertlib.common.sdk.model): requests the ads of an area
 * and hands the reply to the subclass. The ad servers are not rebuilt: every request answers, on the main thread, with a
 * reply that has no ad (an empty slot list), the requested area id as tracking data.
 */
package com.calbedor.advertlib.common.sdk.model;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;

import java.util.HashMap;

public abstract class AdvertCommonModel {
    private static final String TAG = "AdvertCommonModel";
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void loadSDKAdvert(HashMap<String, String> params) {
        final String areaId = params == null ? null : params.get("areaid");
        Log.d(TAG, "ad request for area " + areaId + ": no ad");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onReceiveData(new AdvertResultBean(), EDataFrom.FromNet, areaId);
            }
        });
    }

    /** Drops requests whose reply has not been handed over yet. */
    public void cancelSDKAdvert() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void onReceiveData(AdvertResultBean advertResultBean, EDataFrom fromCache, Object trackingData) {
        onReceiveData(advertResultBean, trackingData);
    }

    public abstract void onReceiveData(AdvertResultBean advertResultBean, Object trackingData);

    /** A failed request (the stand-in has none). */
    public void onFailure(AHError error, Object trackingData) {
    }
}
