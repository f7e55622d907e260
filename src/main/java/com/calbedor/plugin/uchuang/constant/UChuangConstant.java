/*
 * Gathers shared keys and codes in one class with no logic: preference and setting keys, intent
 * action strings, device and app identifiers, date patterns, filter option keys, and integer codes
 * for login, publish, font and follow results. Several option keys hold the same string under
 * different names. VERSION and PICCONFIG are the only members not declared final.
 */
package com.calbedor.plugin.uchuang.constant;

/**
 * Final members with literal values are compile-time constants copied into each class that uses
 * them, so an edit takes effect only once those classes are recompiled; VERSION and PICCONFIG are
 * read at run time, and any code can reassign them for every later reader.
 */
public class UChuangConstant {
	/** 文件的打包名称 **/
	public static final String packageName = "com.calbedor.plugin.uchuang";
	/** html文件版本号 **/
	public static final String htmlVerson = "1.0.5";
	/** 版本名称 **/
	public static final String versionName = "8.2.0";
	/** 版本号 **/
	public static String VERSION = "4.8.5";
	
	public static final String FIRST_SYNC_COMPLETE = "first_sync_complete";
	
	public static final String SETTING_LOG_STATE = "LogState";
    public static final String SETTING_PACKET_CAPTURE = "PacketCapture_Log";
	
	/**
	 * 登录同步
	 */
	public static final String LOGIN_SYNC="login_sync";

	/** 是否为夜间模式 **/
	public static final String NIGHT_MODE = "nightmode";
	/** 是否为省流模式 **/
	public static final String SP_MODE = "spmode";
	/** 设置的字号 **/
	public static final String FONT_SIZE = "fontsize";
	
	/**
	 * 字体大小
	 */
	public static final String FONT_BIG_JS = "big";
	/**
	 * The middle size maps to the string normal, so a name built from the word middle would not
	 * match this value.
	 */
	public static final String FONT_MIDDLE_JS = "normal";
	public static final String FONT_SMALL_JS = "small"; 
	
	public static final String TAG_REQUEST_URL = "RequestUrl";
	
	/** 同步广播 **/
	public static final String SYNC_BROADCAST = "android.intent.action.SYNC_BROADCAST";
	/** 隐藏导航栏热点推送 **/
	public static final String ACTION_HIDE_SALE_HOTPOINT_PROMPT = "com.miravex.autohome.ACTION_HIDE_SALE_HOTPOINT_PROMPT";
	
	public static final String BROADCAST_MYINFO_PIC_ACTION = "com.miravex.autohome.myinfo.pic.action";
	
	public static final String BROADCAST_COUNTER_ACTION = "com.cublic.autohome.msgcount.action";
	
	   public static final String APP_ID = "app.android";
	 public static final String PAGE_APPID = "2";
	 
	 public static final String TAG = "autohome_main";
	 /**
	  * PM, PAGE_APPID and DEVICETYPE_ANDROID all hold "2", and the device types are the strings
	  * "1" to "5", so a value parsed from text must be compared with equals, since == only matches
	  * the same object.
	  */
	 public static final String PM = "2";
	  public static final String DEVICETYPE_ISO = "1";
	  public static final String DEVICETYPE_ANDROID = "2";
	  public static final String DEVICETYPE_BLACKBERRY = "3";
	  public static final String DEVICETYPE_WINDOWS = "4";
	  public static final String DEVICETYPE_WINDOWSPHONE = "5";
	  public static final String APP_NAME = "AUTOHOME_CARRANK ANDROID CLIENT";
	
	/** 日期格式 **/
	public static final String DATE_TYPE_1 = "MM-dd HH:mm";
	/**
	 * Pattern letters follow the usual Java date-format rules: MM is month, mm is minutes and HH
	 * is the 24-hour clock. This pattern gives 19 characters, DATE_TYPE_3 gives 10 and DATE_TYPE_4
	 * gives 16; DATE_TYPE_1 has no year, so its strings cannot order dates across years.
	 */
	public static final String DATE_TYPE_2 = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_TYPE_3 = "yyyy-MM-dd";
	public static final String DATE_TYPE_4 = "yyyy-MM-dd HH:mm";
	
	/** 搜索结果高亮标签 **/
	public static final String SEARCH_RED_TAG = "<font face='HelveticaNeue-CondensedBold' size=16 color='#e84f3c'>";
	
	/**
	 * Price, Level, Country and FindOrder hold the same strings as Car_OPTION_price,
	 * Car_OPTION_level, Car_OPTION_country and Car_OPTION_findorder, and price and level also
	 * match the SALERANKING keys, so any of these used in one map or preference store read and
	 * overwrite one shared entry.
	 */
	public static final String  Price="price";
	public static final String  JingXuan="jingxuan";
	public static final String  Level="level";
	public static final String  Country="country";
	public static final String  DealerScope="dealerscope";
	public static final String  FindOrder="findorder";
	/**
	 * Same value as SALERANKING_OPTIONS_SORT, so the two share one entry in any store keyed by
	 * these strings.
	 */
	public static final String  BuyOrder="buyorder";
	public static final String  NewsType="newstype";
	public static final String  VideoType="videotype";
	 public static final String PicCategory = "piccategory";
	 
	 /** 淘车选项 Start **/
	 /** 淘车选项：价格 **/
	 public static final String Car_OPTION_price="price";
	 /** 淘车选项：级别 **/
	 public static final String Car_OPTION_level="level";
	 /** 淘车选项：结构 **/
	 public static final String Car_OPTION_structure="structure";
	 /** 淘车选项：车型 **/
	 public static final String Car_OPTION_configs="configs";
	 /** 淘车选项：国别 **/
	 public static final String Car_OPTION_country="country";
	 /** 淘车选项：变速器 **/
	 public static final String Car_OPTION_gearbox="gearbox";
	 /** 淘车选项：燃油类型 **/
	 public static final String Car_OPTION_fueltype="fueltype";
	 /** 淘车选项：排量 **/
	 public static final String Car_OPTION_displacement="displacement";
	 /** 淘车选项：排序 **/
	 public static final String Car_OPTION_findorder="findorder";
	 /** 淘车选项 End **/
	 
	 /** 二手车选项 Start **/
	/** 二手车选项：价格 **/
	public static final String USED_CARS_OPTION_PRICE="2scprice";
	/** 二手车选项：级别 **/
	public static final String USED_CARS_OPTION_LEVEL="2sclevel";
	/** 二手车选项：车龄 **/
	public static final String USED_CARS_OPTION_AGE="2sccarage";
	/** 二手车选项：里程 **/
	public static final String USED_CARS_OPTION_MILEAGE="2scmileage";
	/** 二手车选项：排序 **/
	public static final String USED_CARS_OPTION_SORT="2scsort";
	/** 二手车选项：来源 **/
	public static final String USED_CARS_OPTION_SOURCE="2scsource";
	/** 二手车选项 End **/
	 
	/** 买车计算选项 Start **/
	/** 买车计算选项：付款方式 **/
	public static final String BUYCARCALCULATE_OPTIONS_PAYMENT="payment";
	/** 买车计算选项：还款期数 **/
	public static final String BUYCARCALCULATE_OPTIONS_REPAYMENTPERIOD="repaymentperiod";
	/** 买车计算选项：交强险 **/
	public static final String BUYCARCALCULATE_OPTIONS_TRAFFICINSURANCE="trafficinsurance";
	/** 买车计算选项：车船 **/
	public static final String BUYCARCALCULATE_OPTIONS_VEHICLETAX="vehicletax";
	/** 买车计算选项：车损 **/
	public static final String BUYCARCALCULATE_OPTIONS_SCRATCHINSURANCE="scratchinsurance";
	/** 买车计算选项：三者 **/
	public static final String BUYCARCALCULATE_OPTIONS_THIRDINSURANCE="thirdinsurance";
	/** 买车计算选项：玻璃 **/
	public static final String BUYCARCALCULATE_OPTIONS_GLASSINSURANCE="glassinsurance";
	/** 买车计算选项 End **/
	 
	public static final String  SeriesNews="seriesnews";
	public static final String  SeriesClubFilter="seriesclubfilter";
	public static final String  SpecCompare="speccompare";
	public static final String  SpecTestDetail="spectestdetail";
	public static final String  Agent_TAG="3";
	
	/**
	 * 排序选项 --- 销量排行
	 */
	public static final String SALERANKING_OPTIONS_LEVEL = "level";
	public static final String SALERANKING_OPTIONS_PRICE = "price";
	public static final String SALERANKING_OPTIONS_SORT = "buyorder";
	
	/**
	 * 网络图片质量
	 */
	public static String PICCONFIG ="picConfig";
	
	/** 运营类型：焦点图 **/
	public static final int TYPE_OPRATION_FOCUS_IMAGE = 1;
	
	
	/******************* 自创发帖登录 *******************/
	/** 详情页登录-发帖 **/
	public static final int TOPIC_LOGIN = 1235;
	/** 详情页发帖 **/
	public static final int TOPIC_PUBLISH = 1236;
	
	/** 列表页登录-发帖 **/
	public static final int TOPICLIST_LOGIN = 1237;
	/** 列表页发帖 **/
	public static final int TOPICLIST_PUBLISH = 1238;
	
	/**
	 * The login and publish codes 1234 to 1239 are all distinct, so one equality check tells which
	 * flow a code came from; a new code keeps that true only if it stays outside this set.
	 */
	public static final int ARTICLE_LOGIN = 1239;
	/** 更多页登录 **/
	public static final int MORE_LOGIN = 1234;
	
	
	/** 发布话题 **/
	public static final String SYNC_TOPIC = "sync_topic";
	/** 关注车友会 **/
	public static final String SYNC_CLUB = "sync_club";
	    
	    public static final int GESTURE_LENGTH = 150; // 手势长度
	    
	    public static final String CHOOSE_LEFT_CAR = "choose_left_car";
	    public static final String CHOOSE_RIGHT_CAR = "choose_right_car";
	    public static final String CHOOSE_LIST_CAR = "choose_list_car";
	    /**
	     * The numbers do not follow size order: middle is 0, big 1 and small 2, so each value has
	     * to be mapped by equality, and a test such as greater than middle would rank small above
	     * big.
	     */
	    public static final int PAGE_FONT_BIG = 1;
	    public static final int PAGE_FONT_MIDDLE = 0;
	    public static final int PAGE_FONT_SMALL = 2;
	    
	    public static final String PV_LOG_TAG = "pv";
	    public static final String REQUEST_LOG_TAG = "request";
	    
	    public static final String CLIENT_USERNAME = "YOUR_CLIENT_USERNAME";
	    public static final String CLIENT_PWD = "YOUR_CLIENT_PWD";
	    /**
	     * This differs from packageName, which holds "com.calbedor.plugin.uchuang". Choose by
	     * which package is meant.
	     */
	    public static final String PACKAGE_NAME = "com.miravex.autohome";
	    
	    /*====================个推相关数据============================ */
	    public static final String GEXIN_APPID ="YOUR_GEXIN_APPID";
	    
	    /** 关注结果状态 */
	    public static final int FELLOW_STATUS_SUCCESS = 1;
	    /**
	     * Only 1 means success; the other results are -1 and 2, so a test for a positive value
	     * would count FELLOW_STATUS_VUSER_NOT_EXIST as a success.
	     */
	    public static final int FELLOW_STATUS_INVALId_USER = -1;
	    public static final int FELLOW_STATUS_VUSER_NOT_EXIST = 2;
		/** 商用车标志*/
	    public static final int BUSINESS_CAR = 1000000;
}
