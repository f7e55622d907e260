/*
 * Integer codes in two independent groups: 1 to 9 pick which page a jump opens, and 0 to 2 pick
 * the style of a toast prompt.
 */
package com.calbedor.plugin.uchuang.constant;

/**
 * The two groups both use 1 and 2, so a value only has meaning once the caller knows which group
 * it came from.
 */
public class UCH5CommonParams {

    // 可实行的h5 跳转页面类型
    // 首页所在列表页
    public static final int UC_PAGE_TO_HOMELIST = 1;
    // 自创详情页
    public static final int UC_PAGE_TO_PAGEDETAILS = 2;
    // 自创标签页
    public static final int UC_PAGE_TO_TAGLIST = 3;
    // 自创用户列表(菜单栏)
    public static final int UC_PAGE_TO_MYDATALIST = 4;
    // 通用自创用户列表页
    public static final int UC_PAGE_TO_VUSERLIST = 5;
    // 自创话题列表页
    public static final int UC_PAGE_TO_TOPICLIST = 6;
    // 自创大V列表页
    public static final int UC_PAGE_TO_BIGVLIST = 7;
    // 继续查看我关注的大V(个人首页)
    public static final int UC_PAGE_TO_MYFOLLOWLIST = 8;
    // 自创图片页
    public static final int UC_PAGE_TO_PICTUREPAGE = 9;


    // 提示框
    // 普通打吐司
    public static final int TOAST_TYPE_NORMAL = 0;
    // 成功
    public static final int TOAST_TYPE_SUCCESS = 1;
    // 失败
    public static final int TOAST_TYPE_FAIL = 2;

}
