/*
 * Static helpers that report this feature's analytics events through UmsAnalytics: a refresh click
 * and a page-view begin and end pair for the card-choosing page.
 */
package com.calbedor.plugin.uchuang.pvpoint;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.plugin.uchuang.util.UChuangUmsParam;

public class PVActivityUtil {

    // 点击刷新
    public static void generateRefreshClick(int positionid) {
        // Each put passes an increasing index as its third argument, here 1 for the user and 2 for
        // the position.
        UChuangUmsParam params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("positionid", positionid + "", 2);
        UmsAnalytics.postEventWithParams("chejiahao_refresh", params);
    }

    // 进入选卡页
    public static void pvCheJiaHaoChooseCardBeginPv() {
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("type", "2", 2);
        UmsAnalytics.pvBegin("chejiahao_fans_chooseonecard_homepage", params);
    }

    public static void pvCheJiaHaoChooseCardEndPv() {
        // Uses the same event name as pvBegin above, which pairs the two calls.
        UmsAnalytics.pvEnd("chejiahao_fans_chooseonecard_homepage");
    }
}
