/*
 * Shared numbers and keys for the plugin's pages: activity request and result codes, list load
 * actions, page sizes, channel ids, share and banner types, and file paths for web view assets.
 * Most members are compile-time constants, but visibleTag, SHARE_PLATFORM and
 * Report.IS_FIRST_REPORT_TIME are mutable statics, so they act as process-wide state that any code
 * can read and overwrite.
 */
package com.calbedor.plugin.uchuang.constant;

import com.calbedor.ahshare.AHBaseShareDrawer;

public class Constant {

    /**
     * Request codes 100 to 108 let a result handler tell which screen started a login or detail
     * page. Each must stay distinct among the codes used by the same activity, since matching is
     * by value only.
     */
    public static final int PLATFORM_LOGIN_REQUEST_CODE = 100;

    // 跳转到文章详情requestcode
    public static final int PLATFORM_DETAIL_REQUEST_CODE = 101;

    // 登录的requestcode
    public static final int PLATFORM_ATTENTION_LOGIN_REQUEST_CODE = 105;// 关注页登录的requestcode

    public static final int PLATFORM_PERSON_LOGIN_REQUEST_CODE = 104;// 个人中心登录

    public static final int PLATFORM_RECOMMEND_AUTHOR_LOGIN_REQUEST_CODE = 106;// 关注页推荐作者登录

    public static final int PLATFORM_RECOMMEND_ATTENTION_LOGIN_REQUEST_CODE = 107;// banner H5 中来源于首页关注请求登录

    public static final int PLATFORM_JOIN_RICE_GROUP_LOGIN_REQUEST_CODE = 108;// 加入群聊问题， 私信问题

    /**
     * This is a result code, not a request code, so it is compared with the result sent back
     * rather than with the code that started a screen.
     */
    public static final int START_PUBLISH_ACTIVITY_RESULT_CODE = 300;

    //visibleTag目的是为了区分后台推小视屏的页面和前台小视频播放： -1 后台推小视屏的页面不在可见页面 1后台推在可见页 0 其他activity页在可见页面
    public static int visibleTag = -1;
    //当前分享平台
    public static AHBaseShareDrawer.SharePlatform SHARE_PLATFORM = AHBaseShareDrawer.SharePlatform.QQ;

    public final static String WEBVIEW_FILE_PATH = "html/";
    /**
     * Built from WEBVIEW_FILE_PATH, so it resolves to html/config/config.json; changing that
     * folder moves the config path with it.
     */
    public final static String WEBVIEW_CONFIG_FILE_PATH = WEBVIEW_FILE_PATH + "config/config.json";

    //长文详情页数据传递
    public static final String LONG_ARTICLE_DATA_KEY = "long_article_data_key";

    public static final int FELLOW_STATUS_SUCCESS = 1;// 该用户的关注状态
    public static final int FELLOW_STATUS_TIPS_SUCCESS = 0;// 该用户的取消关注状态
    public static final int FELLOW_STATUS_INVALId_USER = -1;// 该用户的关注状态无效


    /**
     * Load actions: 0 is the first load, 1 is a pull-to-refresh, and 2 loads the next page.
     */
    public static final int ACTION_INIT = 0;// 首次加载数据
    public static final int ACTION_FRESH = 1;// 下拉刷新
    public static final int ACTION_LOADMORE = 2;// 上提加载数据
    public static final int ACTION_TOP = 2;//置顶
    // 引导关注， 是否作为首个推荐的作者已关注
    public static final int HAS_FELLOW_STATUS_SUCCESS = 0;// 已关注标记
    /**
     * Scroll direction markers: -1 means no scrolling and 1 means scrolling down.
     */
    public static final int SCROLL_IDLE = -1;
    public static final int SCROLL_DOWN = 1;
    public static final int PV_TYPE_BEGIN = 1;// 开始
    public static final int PV_TYPE_END = 2;// 滚动结束
    public static final int PAGE_SIZE_20 = 20;
    public static final int PAGE_SIZE_30 = 30;
    public static final int PAGE_SIZE_50 = 50;


    //close_config xml本地缓存标识符号
    public static final String SMAL_VIDEO_CACHE_KEY = "smallVideo_";


    //小视屏压缩上传状态
    public static final String SMALL_UPLOAD_STATUS_FAILURE = "0";
    public static final String SMALL_UPLOAD_STATUS_SUSSCE = "1";

    /**
     * 1 * 60 * 1000 = 60000 milliseconds, which gives one report per minute.
     */
    public static final int UPLOAD_FOLLOW_TIME = 1 * 60 * 1000;//1分钟上报一次


    //首页3个频道对应的id10000：推荐
    public static final int HOME_RECOMMEND_CHANNELID = 10000;
    /**
     * Channel ids follow the recommend id: 10000 is recommend, 10001 is attention and 10002 is
     * choice, so moving the base moves all three.
     */
    public static final int HOME_ATTENTION_CHANNELID = HOME_RECOMMEND_CHANNELID + 1;
    public static final int HOME_CHOICENESS_CHANNELID = HOME_RECOMMEND_CHANNELID + 2;

    //事件

    //首页轮播可见
    public static final int MSG_FIRST_VISIBLE_UI = 101;
    public static final int MSG_LOGIN_SUCCESS = 102;


    public final static int PAGE_VISIBLE = 1;
    public final static int PAGE_INVISIBLE = 0;

    /**
     * 为兼容插件化，必须使用localUrl替换原有的localPath
     */
    public static final String LOCAL_URL = "localUrl";
    public static final String LOCAL_IMAGE_DIR_NAME = "localImageDirName";

    public static class FolderKey {
        public static final String EXPAND_HTML = "expandHtml";
    }

    public static class Report {
        /**
         * Starts true and is a plain mutable static, so it marks the first report for the whole
         * process until some code sets it to false.
         */
        public static boolean IS_FIRST_REPORT_TIME = true;
    }


    public static class ShareType {
        // 文字
        public static final int SHARE_WAY_TEXT = 1;
        // 图片
        public static final int SHARE_WAY_PIC = 2;
        // 网页
        public static final int SHARE_WAY_WEBPAGE = 3;
        // 音乐
        public static final int SHARE_WAY_MUSIC = 4;
        // 视频
        public static final int SHARE_WAY_VIDEO = 5;
        // 应用
        public static final int SHARE_WAY_APP = 6;
    }


    /**
     * 置顶
     */
    public static final String STRING_CONSTANT_TOP = "置顶";
    public static final int ARTICLE_TOP = 1;
    public static final int THEMATIC_TOP = 3;

    /**
     * Same string as IntentAction.ACTION_PLATFORM_BUBBLE_REMINDER_NEW, so either constant names
     * the same action.
     */
    public static final String ACTION_PLATFORM_BUBBLE_REMINDER_NEW = "action_platform_bubble_reminder_new";
    public static final String ACTION_PLATFORM_BUBBLE_REMINDER_COUNT = "action_platform_bubble_reminder_count";

    /**
     * Banner类型
     */
    public static final int TYPE_BANNER_NATIVE = 1;// 原生
    public static final int TYPE_BANNER_H5_MAIN = 2;// 极简主页
    public static final int TYPE_BANNER_H5_CHEJIAHAO = 3;// 个人版

    public static class Share{
            /**
             * Source tag 30 marks shares made from the picture reading mode in share statistics.
             */
            public static final int SHARE_SOURCE_YOU_CHUANG_READ_PIC_MODE=30;//图文分享需求，统计生成分享source标记
    }

}
