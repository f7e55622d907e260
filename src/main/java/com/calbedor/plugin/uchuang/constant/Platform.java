/*
 * Fixed identity values for the plugin: its package name, plugin and app version strings, app id,
 * event platform and the pm common request parameter.
 */
package com.calbedor.plugin.uchuang.constant;

public class Platform {
    public static final String packageName = "com.calbedor.plugin.uchuang";
    public static final  String plugVersion = "1.6.0";//插件化使用版本号
    public static final  String eventPlatform = "APP";//按照什么区分的数字格式 带APP，还是WEB，不带r.androidjson
    public static final  String versionName = "10.3.5" ;//车询版本号
    public static final  String APP_ID = "app.android";//appId
    public static final  String PM = "2";//公共参数（pm=2,3,4），W登录需要APP是4
}
