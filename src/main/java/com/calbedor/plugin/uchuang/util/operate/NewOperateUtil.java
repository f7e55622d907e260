/*
 * Reports a click on an operate item to OperateReportManager, but only when EmptyUtil says the
 * item is not empty.
 */
package com.calbedor.plugin.uchuang.util.operate;

import com.calbedor.operatesdk.common.bean.OperateItemBean;
import com.calbedor.operatesdk.common.visibility.OperateReportManager;
import com.calbedor.plugin.uchuang.util.EmptyUtil;

public class NewOperateUtil {

    public static void clickOperate(OperateItemBean item) {
        if (EmptyUtil.isNotEmpty(item)) {
            OperateReportManager.reportOperateClick(item);
        }
    }
}
