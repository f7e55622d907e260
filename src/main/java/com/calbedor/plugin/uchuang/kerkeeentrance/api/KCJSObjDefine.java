/*
 * String names under which KCRegistMgr registers each plugin class with KCJSBridge. JavaScript
 * calls reach a class only through the name given here, so changing a value changes the name
 * scripts must use.
 */
package com.calbedor.plugin.uchuang.kerkeeentrance.api;

public class KCJSObjDefine {

    public final static String kJS_ClientDataManager = "ClientDataManager";//数据插件
    public final static String kJS_ClientViewManager = "ClientViewManager";//视图插件
    public final static String kJS_ClientNavigationManager = "ClientNavigationManager";//路由通知js页面生命周期
    public final static String kJS_ClientVideoManager = "ClientVideoManager";//视频播放插件
    public final static String kJS_ClientAudioManager = "ClientAudioManager";//音频播放插件
    public final static String kJS_ClientImageManager = "ClientImageManager";//图片显示insert/删除插件
    public final static String kJS_ClientShareManager = "ClientShareManager";//分享插件
    public final static String kJS_ClientPvManager = "ClientPvManager";//埋点插件
}
