/** Stand-in for the host app's ADRetryInterceptor (com.calbedor.advertlib.common.net): retries an ad request once, marked isretry=1 in its query. */
package com.calbedor.advertlib.common.net;

import com.calbedor.net.antihijack.interceptor.RetryInterceptor;

public class ADRetryInterceptor extends RetryInterceptor {
    @Override
    public String retryUrl(String url, int retry) {
        return url == null ? null : url.replace("isretry=0", "isretry=1");
    }
}
