/** Stand-in for the ad SDK's AdvertRequestUtil (com.calbedor.advertsdk.common.request): sends the third-party exposure reports of a reply's slots. */
package com.calbedor.advertsdk.common.request;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;

public class AdvertRequestUtil {
    public static void thirdReport(AdvertResultBean result) {
        if (result == null || result.list == null) {
            return;
        }
        for (AdvertItemBean item : result.list) {
            if (item != null && item.addata != null) {
                AdvertReporter.sendReportOnce(item.pvurls);
            }
        }
    }
}
