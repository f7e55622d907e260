/**
 * Stand-in for the host app's RetryInterceptor (com.calbedor.net.antihijack.interceptor): decides whether a failed
 * request is sent again and with which URL. By default a GET that could not reach its host is retried once, unchanged.
 */
package com.calbedor.net.antihijack.interceptor;

import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;

public class RetryInterceptor {
    /** Whether to send again after failed attempt number {@code attempt} (0 = the first send). */
    public boolean shouldRetry(int attempt, boolean isPost, AHError error) {
        return attempt < 1 && !isPost && error.errorType == EErrorType.NET_NATIVE_NETWORK_ERROR;
    }

    /** The URL for retry number {@code retry} (1 = the first retry). */
    public String retryUrl(String url, int retry) {
        return url;
    }
}
