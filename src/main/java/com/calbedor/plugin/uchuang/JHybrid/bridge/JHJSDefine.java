/*
 * Holds shared string keys naming JavaScript bridge objects and the callback id field.
 */
package com.calbedor.plugin.uchuang.JHybrid.bridge;

public class JHJSDefine {

    public static final String kJS_ApiBridge = "ApiBridge";
    public static final String kJS_XMLHttpRequest = "XMLHttpRequest";

    public static final String kJS_callbackId = "callbackId";
}
