package com.calbedor.plugin.uchuang.kerkee.bridge;

/**
 * These key names are shared with the JS side, so a changed value breaks the JS–Java protocol
 * unless the JS side changes too.
 */
public class KCJSDefine {


    /**
     * JS--Java 通信接口【约定】 对于一次操作的统一性ID：js-java-js中间操作操作ID
     */
    public static final String kJS_callbackId = "callbackId";


    /**
     * JS--Java 通信接口【约定】 标识 ApiBridge
     */
    public static final String kJS_ApiBridge = "ApiBridge";


    /**
     * JS--Java 通信接口【约定】 接口异常信息
     */
    public static final String kJS_error = "error";


    /**
     * JS--Java 通信接口【约定】 接口返回值
     */
    public static final String kJS_returnValue = "returnValue";


    /**
     * JS--Java 通信接口【约定】 标识位XMLHttpRequest
     */
    public static final String kJS_XMLHttpRequest = "XMLHttpRequest";


    /**
     * JS--Java 通信接口【约定】 标识位 JS对象的类型
     */
    public static final String kJS_identity = "identity";


}
