/*
 * Mutable, serializable bundle of options for opening and closing a page: navigation style, title,
 * url, background, back behaviour, lifecycle mode and timer settings. Most of these are public
 * fields with defaults. The nested CONTINUE and BACKTYPE classes name the int codes that
 * continuetype and the back-type fields take.
 */
package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;
import java.util.Map;

public class TransitionBean implements Serializable {
    /**
     * Fixed at 1L, so the serialization version check does not reject streams when fields are
     * added or dropped.
     */
    private static final long serialVersionUID = 1L;
    /**
     *  动画时长
     *  0=>瞬间出现
     */
    public float alpha;
    /**
     *  0=>最小化
     *  1=>最大化
     */
    public int animationType;
    /**
    *  0=> stringformat="native://picker/,{title:'',pagetype:'',url:'',sourceid:'',selecttagid:''}"
    *  1=> url
    *  2=> url  pagetype=1
    *  3=> url  pagetype=2
    *  4=> url  pagetype=3
    */
    public int navigationType = 2;
    /**
     * stringformat=
     *"native://picker/,{modeId:'uchuang_home_topic',modeName:'',title:'',
     *pageType:'',url:'',isPageFullScreen:'',navigationAlpha:'0',pageBackground:'',navigationColor:'',
     *navigationTitle:'',navigationType:'',navigationrightmore:'true/false',requestcode:'',
     *param:{}}"
     */
    public String modeName = "";
    public String configId;
    /**
     * 页面标题
     */
    public String title = "";
    /**
     * Null until assigned, so callers must check it before reading entries.
     */
    public Map<String,String> param;
    public boolean isPageFullScreen = false;
    /**
     * 0=>不透明
     * 1=>透明
     */
    public int navigationAlpha = 1;
    /**
     * 页面url
     */
    public String url;
    /**
     * 页面背景色
     */
    public String pageBackground = "";
    /**
     * index
     * 0=>全景认养，IM两个页面
     */
    public int pageType;
    /**
     * 前进动画后回调参数携带值
     */
    public String requestcode;
    public boolean navigationrightmore;
    /**
     * A separate field from navigationBackType below. Java names are case-sensitive, so writing
     * one leaves the other unchanged.
     */
    public int navigationbacktype;
    /**
     * 标记返回时模版传递过来的BACKTYPE值
     */
    public int navigationBackType;
    public int showloadview = 1;
    /**
     * 连续动画类型
     * 0=>无连续动画（EventBus执行popsingleActivity）;
     * 默认生命周期生命周期（finishAffinity）
     * 1=>默认连续动画;
     * 默认生命周期（finishAffinity）
     * 2=>点击返回（执行普通的finish）
     * 3=>正向，点击返回（执行普通的finish）
     * 正向生命周期（finish）
     * 用来标记界面生命周期
     */
    public int continuetype = 0;
    /**
     * 标记界面是否静默启动
     * 0=>非静默
     * 1=>静默
     */
    public boolean isQuiet = false;
    /**
     * 热点兴趣(sourceid)
     * modeId:'club_hot_interest'
     * 兴趣选择
     * modeId:'topic_interest_select'
     */
    public String sourceid = "0";
    public String selecttagid = "";
    /**
     * MODE_NONE equals 0, which matches the default of continuetype, so a bean left untouched uses
     * no continuous animation.
     */
    public static class CONTINUE{
        /**
         * 0=>不使用
         */
        public static final int MODE_NONE = 0;
        /**
         * 1,2都需要点击按钮的时候走里调用页面的方法
         * 1=>执行EventBus结束当前Activity
         */
        public static final int MOED_POSITIVE_AND_REVERSE = 1;
        /**
         * 2=>执行EventBus结束当前Activity
         */
        public static final int MOED_CLICK = 2;
        /**
         * 3=>执行直接结束当前Activity
         */
        public static final int MOED_POSITIVE = 3;

    }
    /**
     * 0=>新开启Activity
     * 1=>不保存推送埋点数据
     * 2=>保存推送埋点数据
     */
    public int lifeType = 0;
    /**
     * 1=>后退
     * 2=>关闭
     * 3=>后退+关闭
     * 只适用于一般的native
     */
    public static class BACKTYPE{
        /**
         * The codes run from 1 to 3. The default of 0 in navigationbacktype and navigationBackType
         * matches none of them.
         */
        public static final int NAV_BACK = 1;
        public static final int NAV_CLOSE = 2;
        public static final int NAV_BACK_AND_CLOSE = 3;
    }
    public int isclose = 1;
    /**
     * 计时器
     * 1=>保持计时器
     * 0=>不保持计时器
     */
    public boolean isRecordTimer = false;
    /**
     * Null until assigned, unlike most String fields here, which start as empty strings.
     */
    public String timerKey;
}
