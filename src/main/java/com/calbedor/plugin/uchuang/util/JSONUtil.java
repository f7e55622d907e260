package com.calbedor.plugin.uchuang.util;

import org.json.JSONObject;

import java.util.Map;

/** Map to JSON text for the PV parameters. */
public class JSONUtil {

    public static String MapToJSON(Map<String, ?> map) {
        if (map == null) {
            return "{}";
        }
        return new JSONObject(map).toString();
    }
}
