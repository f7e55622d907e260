/*
 * Static helpers that post two comment-list analytics events through UmsAnalytics, each built from
 * indexed parameters in UChuangUmsParam.
 */
package com.calbedor.plugin.uchuang.pvpoint;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.plugin.uchuang.util.UChuangUmsParam;

public class PVCommonArticleCommentListUtil {

    // 查看全部评论
    public static void recordAllClickPV(int objectId, String entrance) {
        UmsParams params = new UChuangUmsParam();
        // The user id comes from UmsAnalytics here, whereas recordPraisePVClick takes it from its
        // caller.
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", String.valueOf(objectId), 2);
        params.put("entrance", entrance, 3);
        UmsAnalytics.postEventWithParams("check_all_comment_conversation", params);
    }

    // 评论点赞
    public static void recordPraisePVClick(String userId, int objectId, String typeId) {
        UmsParams params = new UChuangUmsParam();
        // userId and typeId are put as given, while objectId is turned into text with
        // String.valueOf.
        params.put("userid", userId, 1);
        params.put("objectid", String.valueOf(objectId), 2);
        params.put("typeid", typeId, 3);
        UmsAnalytics.postEventWithParams("chejiahao_praise", params);
    }

}
