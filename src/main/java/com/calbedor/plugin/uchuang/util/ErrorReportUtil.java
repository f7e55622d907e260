/*
 * Builds an ErrorReporterEntity for a failed comment on a news item, carrying the analytics user
 * id and, when an AHError is present, its code, message, source and type joined by "==", then
 * passes it to CheJiaHaoReportUtils.
 */
package com.calbedor.plugin.uchuang.util;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.bean.ErrorReporterEntity;

public class ErrorReportUtil {
    public static void reportCommentErrorLog(String newsId, AHError error){
        ErrorReporterEntity entity = new ErrorReporterEntity();
        entity.setNewsId(newsId);
        entity.setUserId(UmsAnalytics.getUserId());
        if (error != null) {
            entity.setMsgContent(
                    error.errorcode + "==" + error.errorMsg + "==" + error.errorFrom + "==" + error.errorType);//错误码 错误描述 错误来源 错误类型
        }
        CheJiaHaoReportUtils.getInstance().reportErrorLog(entity, "评论失败日志上报");
    }
}
