/*
 * Action strings for broadcast intents and in-page notification names, plus React Native module
 * names used when opening RN screens. Matching is by exact string, so senders and receivers must
 * use the same constant.
 */
package com.calbedor.plugin.uchuang.constant;

/**
 * 常量
 */

public class IntentAction {
    public static final String ACTION_LOGIN_STATE_CHANGE = "com.miravex.autohome.ACTION_LOGIN_STATE";
    public static final String ACTION_DYNAMIC_EXTENTION_BAR_STATE = "dynamic_extention_bar_state";
    public static final String ACTION_PLUGIN_ARTICLE_YOUCHUANG = "com.calbedor.main.article.ACTION_PLUGIN_COLLECT_ARTICLE_YOUCHUANG";

    /**
     * Holds the same string as ACTION_SMALL_VIDEO_UPLOAD, so a receiver filtering for either one
     * also gets intents sent with the other.
     */
    public static final String ACTION_PUBLISH_SMALL_VIDEO_NOTIFICATION = "com.calbedor.main.article.ACTION_SMALL_VIDEO_UPLOAD";

    public static final String ACTION_NOTIFY_ARTICLE_CONTINUE_PLAY = "com.miravex.autohome.action.NOTIFY_ARTICLE_CONTINUE_PLAY";
    /**
     * Unlike most actions here, this one has no package-style prefix, so the bare name is the
     * whole action.
     */
    public static final String ACTION_REFRESH_HTML_MODEL_UPDATE ="ACTION_REFRESH_HTML_MODEL_UPDATE" ;
    public final static String ACTION_SMALL_VIDEO_UPLOAD = "com.calbedor.main.article.ACTION_SMALL_VIDEO_UPLOAD";

    /**
     * Same value as Constant.ACTION_PLATFORM_BUBBLE_REMINDER_NEW.
     */
    public static final String ACTION_PLATFORM_BUBBLE_REMINDER_NEW = "action_platform_bubble_reminder_new";

    // 插件化跳转rn页面使用moudle的名称
    public final static String RN_MODULE_NAME = "Follow_Find";
    // RN话题模板moudle名称，话题模板
    public static final String RN_MODULE_SELECT_TOPIC = "Attention_Select_Topic";


    public static final String ACTION_PLUGIN_COMMUNICATION="com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION";// 插件化通讯 通知

    // K消息-私信
    // K消息点击点赞消息，点赞成功直接将数据返回到服务器。
    public static final String KNOTIFICATION_YC_PRAISENOTIFICATION = "kNotification_yc_praiseNotification";

    // K消息点击关注消息，关注成功直接将数据返回到服务器。
    public static final String KNOTIFICATION_YC_FOLLOWNOTIFICATION = "kNotification_yc_followNotification";

    // K消息点击删除消息，成功直接将数据返回到服务器。
    public static final String KNOTIFICATION_YC_DELETENOTIFICATION = "kNotification_yc_deleteNotification";

    // K消息点击未登录消息,提醒去登录
    public static final String KNOTIFICATION_YC_LOGINNOTIFICATION = "kNotification_yc_loginH5Notification";

    // K消息点击抽奖
    public static final String KNOTIFICATION_YC_OPENLOTTERY = "kNotification_yc_openLottery";

    // K消息，提交表单成功
    public static final String KNOTIFICATION_YC_SUBMITNOTIFICATION = "kNotification_yc_submitNotification";

    // K消息，置顶或取消置顶
    public static final String KNOTIFICATION_YC_TOPORCANCELTOPNOTIFICATION = "kNotification_yc_TopOrCancelTopNotification";

}
