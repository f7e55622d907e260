/*
 * Builds an analytics parameter set for a share click, with object type, object ID, series ID and
 * spec ID in slots 1 to 4, and posts it as share_event.
 */
package com.calbedor.plugin.uchuang.pvpoint;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.plugin.uchuang.util.UChuangUmsParam;

public class PVArticlePictureUtil {
    public static void recordShareClickPV(int typeid, String objectid, String seriesid, String specid) {
        UChuangUmsParam baseUmsParam = new UChuangUmsParam();
        //＜li＞说明：（非必须）文章所属哪一种类型（1，新闻，2，用户，3，视频，4，口碑等）＜/li＞
        baseUmsParam.put("objecttypeid", typeid+"", 1);
        //＜li＞说明：（必须）资讯ID，视频，直播...＜/li＞
        baseUmsParam.put("objectid", objectid, 2);
        //＜li＞说明：（必须）子品牌ID＜/li＞
        baseUmsParam.put("seriesid", seriesid, 3);
        //＜li＞说明：（非必须）指在车型页面的文章特有，指车型ID＜/li＞
        baseUmsParam.put("specid", specid, 4);
        UmsAnalytics.postEventWithParams("share_event", baseUmsParam);
    }
}
