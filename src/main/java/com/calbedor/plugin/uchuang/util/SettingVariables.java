/*
 * Holds process-wide settings: a few mutable static flags and load timestamps, plus constant
 * preference file and key names and date patterns used for formatting.
 */
package com.calbedor.plugin.uchuang.util;

/** 
 * 设置常量类 
 */  
public class SettingVariables {

    /**
     * Mutable statics: every caller in the process reads and writes the same values, and they
     * start again from these defaults whenever the class is loaded in a new process.
     */
    public static boolean mode_disable_image = false;
    public static boolean FIRST_START = true;
    public static boolean FIRST_END = true;
    public static long LOAD_START = 0;
    public static long LOAD_END = 0;
	
    public static final String SETTING_PREFS = "SettingPrefs"; // 设置文件名
    /**
     * Date patterns: MM-dd   HH:mm keeps three spaces between month-day and hour-minute; the other
     * two give a full timestamp and a date only.
     */
    public static final String DATE_TYPE_1 = "MM-dd   HH:mm";
    public static final String DATE_TYPE_2 = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_TYPE_3="yyyy-MM-dd";
    public static final String IS_FIRST_START="firstStart";
	
    // 日志设置
    public static final String SETTING_LOG_MODE 	= "LogSetting";
    // 日志总开关
    public static final String SETTING_LOG_STATE 	= "LogState";
    // 是否开启图文显示错误日志
    public static final String SETTING_PAGE_ERROR 	= "Page_Error_Log";
    // 是否开启抓包日志
    public static final String SETTING_PACKET_CAPTURE 	= "PacketCapture_Log";
    // 是否开启网络请求错误日志
    public static final String SETTING_NETWORK_ERROR 	= "Network_Error_Log";
    // 是否开启图片显示错误日志
    public static final String SETTING_IMAGE_ERROR 	= "Image_Error_Log";
    // 是否开启数据请求时间日志
    public static final String SETTING_NETWORK_TIME	= "Network_Time_Log";
    // 是否开启图文打开时间日志
    public static final String SETTING_PAGE_TIME 		= "Page_Time_Log";
    // 是否关闭系统消息提醒
    public static final String SETTING_NOTI_SYSMSG_MODE = "NotiSysMsg";
    // 是否关闭用户消息提醒
    public static final String SETTING_NOTI_USERMSG_MODE = "NotiUserMsg";
    // 消息提醒 开始时间
    public static final String SETTING_NOTI_STARTTIME = "NotiStartTime";
    // 消息提醒 结束时间
    public static final String SETTING_NOTI_ENDTIME 	 	= "NotiEndTime";
    // 日志级别
    public static final String SETTING_LOG_LEVEL 	 	= "LogLevel";
    
    //通知设置
    public static final String NOTIFYSETTING="notify_setting";
    //开启手势
    public static final String GESTURE_SWITCH = "gesture_switch";
    //夜间模式设置
    public static final String NIGHT_MODE= "night_mode";
    
    
    /**
     * Minutes and seconds only, so five minutes nine seconds shows as 05:09; ss gives seconds
     * alone.
     */
    public static final String  DATE_TYPE_MM_SS="mm:ss";
    
    public static final String  DATE_TYPE_SS="ss";
    
}
