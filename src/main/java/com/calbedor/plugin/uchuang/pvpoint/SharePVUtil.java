/*
 * Reports share interactions as analytics events and maps a SharePlatform to the integer codes
 * those events carry. Three recorders send the shared object's type, id, series and spec; two of
 * them also add a share-type code and an optional group. A fourth recorder reports a share by
 * author and position together with the current user. The three mapping functions number the same
 * platforms differently; Sina, for example, becomes 3, 0, or its own value().
 */
package com.calbedor.plugin.uchuang.pvpoint;

import com.calbedor.ahshare.AHBaseShareDrawer.SharePlatform;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.plugin.uchuang.util.UChuangUmsParam;

public class SharePVUtil {
    /**
     * 帖子点击分享按钮pv
     * @param objecttypeid
     * @param objectid
     * @param seriesid
     * @param specid
     */
    public static void recordShareClickPv(int objecttypeid,int objectid,String seriesid,String specid){
        // seriesid and specid are put as given, null included; the two ints become decimal text
        // through concatenation.
        UmsParams params = new UChuangUmsParam();
        params.put("objecttypeid",""+objecttypeid,1);
        params.put("objectid",""+objectid,2);
        params.put("seriesid",seriesid,3);
        params.put("specid",specid,4);
        UmsAnalytics.postEventWithParams("share_event",params);
    }

    /**
     *成功分享pv
     * @param objecttypeid
     * @param objectid
     * @param seriesid
     * @param specid
     * @param sharetype
     */
    public static void recordShareSuccessPV(int objecttypeid,int objectid,String seriesid,String specid,int sharetype,int groupid){
        // Unlike recordShareClickPv, this builds a plain UmsParams rather than a UChuangUmsParam.
        UmsParams params = new UmsParams();
        params.put("objecttypeid",""+objecttypeid,1);
        params.put("objectid",""+objectid,2);
        params.put("seriesid",seriesid,3);
        params.put("specid",specid,4);
        params.put("sharetype",""+sharetype,5);
        // A groupid of 0 leaves the key out; any other value is added with the two-argument put,
        // which has no position number.
        if(groupid!=0){

            params.put("groupid",""+groupid);
        }
        // postEventWithSuccessParams is used only here in this class.
        UmsAnalytics.postEventWithSuccessParams("share_return_state",params);



    }

    /**
     * 主题内点击第三方分享图标
     * @param objecttypeid
     * @param objectid
     * @param seriesid
     * @param specid
     * @param sharetype
     */
    public static void recordShareSelectedPV(int objecttypeid,int objectid,String seriesid,String specid,int sharetype,int groupid){
        // Same payload as recordShareSuccessPV, posted through postEventSelectWithParams under a
        // different event name.
        UmsParams params = new UmsParams();
        params.put("objecttypeid",""+objecttypeid,1);
        params.put("objectid",""+objectid,2);
        params.put("seriesid",seriesid,3);
        params.put("specid",specid,4);
        params.put("sharetype",""+sharetype,5);
        if(groupid!=0){

            params.put("groupid",""+groupid);
        }
        UmsAnalytics.postEventSelectWithParams("share_type",params);

    }

    /**
     * Sends the current user as userid1 and the caller's author id as userid2, with the position,
     * object and share-type numbers as text.
     */
    public static void recordOuterShareClickPV(String authorid, int positionid, int objectid,int sharetypeid){
        UmsParams params = new UmsParams();
        params.put("userid1",""+ UmsAnalytics.getUserId(),1);
        params.put("userid2",authorid,2);
        params.put("positionid",""+positionid,3);
        params.put("objectid",""+objectid,4);
        params.put("sharetypeid",""+sharetypeid,5);
        UmsAnalytics.postEventWithParams("chejiahao_share",params);
    }


    /**
     * 获取车家号的分享类型
     * @param plafrom
     * @return
     */
    public static int getCheJiaHaoShareType(SharePlatform plafrom){
        // plafrom must be non-null, since switching on a null enum throws NullPointerException.
        // Platforms that are not listed, such as CarFriend or MyUpdate, return 0.
        int shareType = 0;
        switch (plafrom)
        {

            // 微信
            case Wechat:
                // The mapping is Wechat 1, Wechatfriends 2, Sina 3, QQ 4, QQzone 5, Alipay 6.
                shareType = 1;
                break;
            // 朋友圈
            case Wechatfriends:
                shareType = 2;
                break;
            // sina
            case Sina:
                shareType = 3;
                break;

            // QQ
            case QQ:
                shareType = 4;
                break;
            // QQ空间
            case QQzone:
                shareType = 5;
                break;
            case Alipay:
                shareType = 6;
                break;
        }
        return shareType;

    }

    /**
     * 获取列表页的分享类型 点击行为统计
     * @param plafrom
     * @return
     */
    public static int getShareType(SharePlatform plafrom){
        // Uses numbering different from getCheJiaHaoShareType: Sina maps to 0, the same as any
        // unlisted platform, and codes 4, 6 and 7 are never produced.
        int shareType = 0;

        switch (plafrom) {

            case Sina:
                shareType = 0;
                break;

            case QQ:
                shareType = 1;
                break;

            case QQzone:
                // QQzone is 5 here, as in getCheJiaHaoShareType, while QQ is 1 rather than 4.
                shareType = 5;
                break;

            case Wechat:
                shareType = 2;
                break;
            case Wechatfriends:
                shareType = 3;
                break;

            case Alipay:
                shareType = 8;
                break;
            case CarFriend:
                shareType = 9;
                break;
            case MyUpdate:
                shareType=10;
                break;
        }
        return shareType;
    }
    /**
     * 获取列表页的分享类型 成功分享统计
     * @param plafrom
     * @return
     */
    public static int getGoParams(SharePlatform plafrom){
        // Returns each listed platform's own value(), so these codes follow SharePlatform itself;
        // unlisted platforms give 0, and a null platform throws NullPointerException at the
        // switch.
        int shareType = 0;

        switch (plafrom) {

            case Sina:
                shareType = SharePlatform.Sina.value();
                break;

            case QQ:
                shareType = SharePlatform.QQ.value();
                break;

            case QQzone:
                shareType = SharePlatform.QQzone.value();
                break;

            case Wechat:
                shareType = SharePlatform.Wechat.value();
                break;
            case Wechatfriends:
                shareType = SharePlatform.Wechatfriends.value();
                break;

            case Alipay:
                shareType = SharePlatform.Alipay.value();
                break;
            case CarFriend:
                shareType = SharePlatform.CarFriend.value();
                break;
            case MyUpdate:
                shareType = SharePlatform.MyUpdate.value();
                break;
        }
        return shareType;
    }

}
