/**
 * Stand-in for the host app's URLFormatter (com.calbedor.mainlib.common.util): builds a request URL from a base URL and
 * name/value pairs, URL-encoded into the query string ("?k=v&..."; both EParamType forms, and the static helpers, put
 * the parameters into the query by name). EParamInfo adds the client's common parameters in front of them, unless the
 * caller already gives a parameter of that name: A_PM_V adds a=2, pm=2 (Android) and v=(client version); PM adds pm=2.
 */
package com.calbedor.mainlib.common.util;

import com.calbedor.mainlib.common.constant.AHClientConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class URLFormatter {
    public enum EParamType {URL_PARAM, HTML_PARAM}

    public enum EParamInfo {NULL, PM, A_PM_V}

    private final EParamType mType;
    private final EParamInfo mInfo;
    private final List<NameValuePair> mParams;
    private final String mUrl;

    public URLFormatter(EParamType type, EParamInfo info, List<NameValuePair> params, String url) {
        mType = type;
        mInfo = info;
        mParams = params;
        mUrl = url;
    }

    public String getFormatUrl() {
        List<NameValuePair> all = new ArrayList<>();
        if (mInfo == EParamInfo.A_PM_V) all.add(new BasicNameValuePair("a", "2"));
        if (mInfo == EParamInfo.A_PM_V || mInfo == EParamInfo.PM) all.add(new BasicNameValuePair("pm", "2"));
        if (mInfo == EParamInfo.A_PM_V) all.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        if (mParams != null) {
            for (NameValuePair p : mParams) {
                all.removeIf(q -> q.getName().equals(p.getName()));
            }
            all.addAll(mParams);
        }
        return getEqualsListsReqURL(mUrl, all);
    }

    /** url + "?k=v&..." with exactly the given pairs. */
    public static String getLineListsReqURL(String url, List<NameValuePair> params) {
        return getEqualsListsReqURL(url, params);
    }

    /** url + "?k=v&..." ("&..." when url has a query already); url unchanged when there are no pairs. */
    public static String getEqualsListsReqURL(String url, List<NameValuePair> params) {
        if (url == null) url = "";
        if (params == null || params.isEmpty()) return url;
        StringBuilder sb = new StringBuilder(url);
        boolean first = !url.contains("?");
        for (NameValuePair p : params) {
            sb.append(first ? '?' : '&').append(encode(p.getName())).append('=').append(encode(p.getValue()));
            first = false;
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
