/*
 * Sends one "user_behavior" analytics event. Its eight parameters combine the caller's ids with
 * the current analytics user id and the stored location.
 */
package com.calbedor.plugin.uchuang.util;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.util.LogUtil;

public class PvAnalyticsUtil {

    private static String TAG = "PvAnalyticsUtil";

    public static void createPvParamsForUserBehavior(int typeid,int userid1,int seriesid,int specid,int objectid) {
        try {
            // Keys are added with the indexes 1 through 8 in this order. userid2 and the two
            // coordinates are not passed in; they are read when the method is called.
            UmsParams u = new UChuangUmsParam();
            u.put("typeid", String.valueOf(typeid),1);
            u.put("userid1", String.valueOf(userid1),2 );
            u.put("userid2", String.valueOf(UmsAnalytics.getUserId()) ,3);
            u.put("seriesid", String.valueOf(seriesid),4 );
            u.put("specid", String.valueOf(specid),5);
            u.put("lotid", SpHelper.getLocalLo(),6);
            u.put("latid", SpHelper.getLocalLa(),7);
            u.put("objectid", String.valueOf(objectid),8);
            UmsAnalytics.postEventWithParams("user_behavior", u);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }

}
