/*
 * Lifecycle keys with their codes: appear is 1 and disappear is 2; a normal page is 0 and a page
 * returned from background is 1.
 */
package com.calbedor.plugin.uchuang.constant;

public class PageLifeType {
    public static String LIFE_CYCLE_TYPE = "lifeCycleType";//生命周期key
    public static String LIFE_CYCLE_BACKGROUND = "isBack";//是否从后台返回key

    public static int ycLifeCycleTypeWillAppear = 1;//页面显现
    public static int ycLifeCycleTypeDisAppear = 2;//页面消失
    public static int CommonPage = 0;//普通页面
    public static int BackgroundPage = 1;//从后台返回的页面
}
