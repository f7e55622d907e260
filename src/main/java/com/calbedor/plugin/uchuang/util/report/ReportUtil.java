/*
 * Registers a reporter with OperateReportManager that turns each operate item's page-view data
 * into a UmsAnalytics event, picking the kind of event from the event type string.
 */
package com.calbedor.plugin.uchuang.util.report;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.operatesdk.common.bean.OperateItemBean;
import com.calbedor.operatesdk.common.visibility.OperateReportManager;

import java.util.HashMap;

public class ReportUtil {

    public static void initReport() {
        OperateReportManager.init(new OperateReportManager.PVReporter() {
            @Override
            public void reportPV(OperateItemBean bean, String pv, String evenType) {
                // Items with no page-view data produce no event.
                if (null != bean && null != bean.pvdata && !bean.pvdata.isEmpty()) {
                    UmsParams params = new UmsParams();
                    try {
                        for (Object key : bean.pvdata.keySet()) {
                            // Keys and values must be Strings; any other type throws a
                            // ClassCastException that the catch below absorbs, so that event is
                            // dropped.
                            params.put((String) key, (String) bean.pvdata.get(key));
                        }
                    	if("click".equals(evenType))
                    		UmsAnalytics.postEventWithParams(pv, params);
                    	else if("show".equals(evenType)){
                    		UmsAnalytics.postEventWithShowParams(pv,params);
                    	} else {
                    		// Any other event type, including null, posts through the generic call
                    		// with the raw map, which must then be a HashMap.
                    		UmsAnalytics.postEvent(AHBaseApplication.getContext(), pv, null, (HashMap<String, String>) bean.pvdata);
                    	}
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "10.3.5", SpHelper.getOperatorCardState());
        SpHelper.getOperatorCardState();
    }
}
