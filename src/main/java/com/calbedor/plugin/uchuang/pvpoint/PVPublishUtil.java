/*
 * Opens and closes page-view tracking for two publish screens through UmsAnalytics.pvBegin and
 * pvEnd. Each begin method attaches the current user id, and its paired end method closes the view
 * under the same fixed label.
 */
package com.calbedor.plugin.uchuang.pvpoint;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.plugin.uchuang.util.UChuangUmsParam;

public class PVPublishUtil {

    /**
     * 发车家号问答和回答请求
     */
    public static void pvCheJiaHaoSendQuestionAndAnswerBeginPV() {
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()),1);
        UmsAnalytics.pvBegin("chejiahao_fans_publish_page",params);
    }

    public static void pvCheJiaHaoSendQuestionAndAnswerEndPV(){
        // This label literal must stay identical to the one passed to pvBegin above.
        UmsAnalytics.pvEnd("chejiahao_fans_publish_page");
    }

    /**
     * 发车家号求问请求
     */
    public static void pvCheJiaHaoSendQingwenBeginPV() {
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()),1);
        UmsAnalytics.pvBegin("chejiahao_sendqingwen_page",params);
    }

    public static void pvCheJiaHaoSendQingwenEndPV(){
        UmsAnalytics.pvEnd("chejiahao_sendqingwen_page");
    }


}
