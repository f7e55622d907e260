/**
 * Stand-in for the host app's SignHelper (com.calbedor.mainlib.common.util): signs POST fields. makePostParamsWithTimeStamp
 * returns the fields sorted by name plus "_timestamp" (seconds) and "_sign" = upper-case hex MD5 of the sorted
 * name+value pairs concatenated (the _timestamp pair included), so a stand-in server can check a body by recomputing it.
 */
package com.calbedor.mainlib.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;

public class SignHelper {

    public static Map<String, String> makePostParamsWithTimeStamp(List<NameValuePair> params) {
        return makePostParamsWithTimeStamp(convertNameValuePairToMap(params));
    }

    public static Map<String, String> makePostParamsWithTimeStamp(Map<String, String> params) {
        TreeMap<String, String> sorted = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && !"_sign".equals(e.getKey())) sorted.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        sorted.put("_timestamp", TimeStampHelper.getTimeStamp());
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) sb.append(e.getKey()).append(e.getValue());
        sorted.put("_sign", getStringSign(sb.toString()));
        return sorted;
    }

    public static Map<String, String> convertNameValuePairToMap(List<NameValuePair> params) {
        Map<String, String> map = new LinkedHashMap<>();
        if (params != null) {
            for (NameValuePair p : params) map.put(p.getName(), p.getValue());
        }
        return map;
    }

    /** Upper-case hex MD5 of the UTF-8 text. */
    public static String getStringSign(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
