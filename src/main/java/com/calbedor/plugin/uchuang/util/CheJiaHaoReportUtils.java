/*
 * Sends error logs through TemplateReport only when the experiment variable
 * "Android_cjh_error_reporter" is switched on, using a lazily created singleton. The variable is
 * checked on every report, so a change in the experiment takes effect on the next call.
 */
package com.calbedor.plugin.uchuang.util;

import com.calbedor.abtest.AHABTesting;
import com.calbedor.plugin.uchuang.bean.ErrorReporterEntity;
import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;

/**
 * 车家号错误日志上报工具
 */
public class CheJiaHaoReportUtils {
    private static volatile CheJiaHaoReportUtils mInstance;
    private static final String CHEJIAHAO_REPORT_TEST_VARIABLE = "Android_cjh_error_reporter";
    private CheJiaHaoReportUtils(){

    }

    /**
     * 获取单例实例
     */
    public static CheJiaHaoReportUtils getInstance(){
        if (mInstance == null){
            synchronized (CheJiaHaoReportUtils.class){
                if (mInstance == null){
                    mInstance = new CheJiaHaoReportUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 上报错误日志
     * @param entity 错误日志实体
     * @param errorMsg 错误详情
     */
    public void reportErrorLog(ErrorReporterEntity entity,String errorMsg){
        String resultStr = AHABTesting.get().getTestVersionWithVariable(CHEJIAHAO_REPORT_TEST_VARIABLE);
        // Reporting is on only when the variable's value equals its own name; any other value,
        // including null, drops the log without notice.
        if (CHEJIAHAO_REPORT_TEST_VARIABLE.equals(resultStr)) {
            // The entity is serialized with JsonParser and passed as the fourth argument, with
            // errorMsg as the third and the fixed codes 150000 and 152000 first.
            TemplateReport.generalTempReportLog(150000,152000,errorMsg,JsonParser.toJson(entity));
        }
    }

    /**
     * 上报错误日志
     * @param errorMsg 错误详情
     */
    public void reportStringErrorLog(String errorMsg){
        String resultStr = AHABTesting.get().getTestVersionWithVariable(CHEJIAHAO_REPORT_TEST_VARIABLE);
        if (CHEJIAHAO_REPORT_TEST_VARIABLE.equals(resultStr)) {
            // Same gate, but errorMsg moves to the fourth argument, where the other method sends
            // the entity JSON, and a fixed text takes the third.
            TemplateReport.generalTempReportLog(150000,152000,"车家号错误日志",errorMsg);
        }
    }
}
