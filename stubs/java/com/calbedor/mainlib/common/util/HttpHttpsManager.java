/**
 * Stand-in for the host app's HttpHttpsManager (com.calbedor.mainlib.common.util): which API hosts are asked over plain
 * http. Here those are the hosts that the hosts setting (com.calbedor.net.HostsSetting) maps to the stand-in server.
 */
package com.calbedor.mainlib.common.util;

import android.net.Uri;

import com.calbedor.net.HostsSetting;

public class HttpHttpsManager {
    private static final HttpHttpsManager sInstance = new HttpHttpsManager();

    public static HttpHttpsManager getInstance() {
        return sInstance;
    }

    public boolean isCurAPIHostUseHttp(String host) {
        return HostsSetting.resolve(host) != null;
    }

    /** The API url with http instead of https when its host uses http. */
    public String getCurrentUrl(String url) {
        if (url == null || !url.startsWith("https://")) return url;
        return isCurAPIHostUseHttp(Uri.parse(url).getHost()) ? "http://" + url.substring(8) : url;
    }

    public String getCurH5Url(String url) {
        return getCurrentUrl(url);
    }
}
