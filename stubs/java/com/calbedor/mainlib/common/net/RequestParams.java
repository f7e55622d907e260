/** Stand-in for the host app's RequestParams (com.calbedor.mainlib.common.net): turns name/value pairs into a query string. */
package com.calbedor.mainlib.common.net;

import com.calbedor.mainlib.common.util.URLFormatter;

import java.util.List;

import org.apache.http.NameValuePair;

public class RequestParams {
    /** "?k1=v1&k2=v2" (URL-encoded) with only the given pairs; "" for none. */
    public static String RegroupJsonParamsNoAPmvInfo(List<NameValuePair> params) {
        return URLFormatter.getEqualsListsReqURL("", params);
    }
}
