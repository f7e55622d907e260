/** Stand-in for the host app's URLParamFormater (com.calbedor.advertlib.common.net): an ad request URL, the base URL plus the parameters URL-encoded into the query. */
package com.calbedor.advertlib.common.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class URLParamFormater {
    private final String mUrl;
    private final Map<String, String> mParams;

    public URLParamFormater(String url, Map<String, String> params) {
        mUrl = url;
        mParams = params;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(mUrl == null ? "" : mUrl);
        char sep = sb.indexOf("?") < 0 ? '?' : '&';
        if (mParams != null) {
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                sb.append(sep).append(enc(e.getKey())).append('=').append(enc(e.getValue()));
                sep = '&';
            }
        }
        return sb.toString();
    }

    private static String enc(String s) {
        try {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
