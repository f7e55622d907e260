/*
 * Posts the immersive video page's back-button analytics event, with the current user id as its
 * only parameter.
 */
package com.calbedor.plugin.uchuang.pvpoint;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.plugin.uchuang.util.UChuangUmsParam;

// 沉浸式视频页埋点上报
public class PVImmersiveUtil {
    /**
     * 点击返回键
     */
    public static void generateImmersiveBackPVClick() {
        UChuangUmsParam params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        UmsAnalytics.postEventWithParams("chejiahao_immersive_video_page_back", params);
    }
}
