/*
 * Keys and integer states for an overlay screen's lifecycle: one key names the lifecycle value,
 * one names the close marker, and states run from 0 (loading) to 3 (showing the effect).
 */
package com.calbedor.plugin.uchuang.constant;

public class ActionConstant {


    // 浮层页面生命周期
    public static final  String KEY_CLOSE_OVERLAY_SCREEN_LIFECYCLE = "overlay_screen_lifecycle";
    // 浮层页面关闭标识Id
    public static final  String KEY_CLOSE_OVERLAY_SCREEN_CONFIG_ID = "overlay_screen_close";

    // 浮层页生命周期 加载中
    public static final int OVERLAY_SCREEN_LIFE_TYPE_ZERO =0;
    // 浮层页生命周期 等待中(已经解锁次数)
    public static final int OVERLAY_SCREEN_LIFE_TYPE_ONE =1;
    // 浮层页生命周期 展示预览
    public static final int OVERLAY_SCREEN_LIFE_TYPE_TWO =2;
    // 浮层页生命周期 展示效果
    public static final int OVERLAY_SCREEN_LIFE_TYPE_THREE =3;
}
