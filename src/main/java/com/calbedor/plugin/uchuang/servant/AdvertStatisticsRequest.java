/*
 * Sends a one-way report request to a given URL: an empty URL is ignored, retries are turned off,
 * no listener is passed, and the response text comes back unparsed.
 */
package com.calbedor.plugin.uchuang.servant;

import android.text.TextUtils;

import com.calbedor.mainlib.common.net.BaseServant;

public class AdvertStatisticsRequest extends BaseServant<String> {
    public void executeReport(String url) {
        if (!TextUtils.isEmpty(url)) {
            setRetryPolicyEnable(false);
            getData(url, null);
        }
    }

    /**
     * All five flags return false, turning these features off for report requests.
     */
    public boolean isCanCombineReq() {
        return false;
    }

    public boolean isRetryPolicyEnable() {
        return false;
    }

    public boolean isHttpDNSEnable() {
        return false;
    }

    public boolean isReverseProxyEnable() {
        return false;
    }

    public boolean isAntiHijackEnable() {
        return false;
    }

    @Override
    public String parseData(String jsonStr) throws Exception {
        return jsonStr;
    }
}
