/*
 * Custom-scheme URI strings that name in-app pages such as details, rice group screens, search,
 * login, in-app browsers and publishing. Several share a common path, so code that routes by
 * prefix must test the longer ones first.
 */
package com.calbedor.plugin.uchuang.constant;

public class SchemaConstant {

    //首页跳转列表页
    public static final String URI_INVOKE_CAR_LIST_PAGE = "autohome://articleplatform/detail/chedan";  //首页跳转列表页
    public static final String URI_INVOKE_CAR_CHEESE_PAGE = "autohome://articleplatform/carcheese/classdetail"; //首页跳转精彩车社

    // 页面跳转schema链接
    public static final String URI_INVOKE_INSIDEBROWSER = "autohome://insidebrowser/";
    public static final String URI_INVOKE_INSIDEBROWSERWK = "autohome://insidebrowserwk";
    public static final String URI_INVOKE_SMALL_VIDEO_RECORD_PAGE = "autohome://littlevideorecord";
    /**
     * This is a targetpage= key and value pair, not a bare URI; its value part is the publish page
     * URI.
     */
    public static final String URI_INVOKE_SMALL_VIDEO_PUBLISH_PAGE = "targetpage=autohome://article/publishsmallvideo";

    //平台加粉圈主页
    public static final String URI_INVOKE_PLATFORM_FANSCIRCLEINFO = "autohome://articleplatform/ricegroup/ricegroupinfo";
    //平台群主后台
    public static final String URI_INVOKE_PLATFORM_RICEGROUPMANAGER = "autohome://articleplatform/ricegroup/square";
    //平台个人中心
    public static final String URI_INVOKE_PLATFORM_USERINFO = "autohome://articleplatform/userinfo";





    public static final String URI_INVOKE_PUBLISH_RICEGROUP_PAGE = "autohome://articleplatform/publish/ricegrouparticle"; //加群回答问题跳转统一发布页面

    public static final String URI_INVOKE_SEARCH_THEME_PAGE = "autohome://articleplatform/search/theme"; //搜索主题页

    public static final String URI_INVOKE_SEARCH_RICEGROUP_PAGE = "autohome://articleplatform/search/rice"; //搜索群聊页

    /**
     * A prefix of the theme and rice search URIs above, so a startsWith test for it also matches
     * them; check those first.
     */
    public static final String URI_INVOKE_SEARCH_AUTHOR_PAGE = "autohome://articleplatform/search"; //搜索作者页

    public static final String URI_USER_HISCENTER = "autohome://user/hiscenter";

    /**
     * This path ends in answer while the answer detail below ends in answerdetail, so this URI is
     * also a prefix of that one.
     */
    public static final String URI_INVOKE_RICE_GROUP_QUESTION = "autohome://articleplatform/ricegroup/answer"; //米稻群问答详情页

    public static final String URI_INVOKE_RICE_GROUP_ANSWER = "autohome://articleplatform/ricegroup/answerdetail"; //米稻群回答详情页

    public static final String URI_INVOKE_RICE_GROUP_PICTURE = "autohome://articleplatform/ricegroup/photoarticle"; //米稻群图文详情页

    public static final String URI_LOGIN = "autohome://login/login";


    public static final String URI_INVOKE_PAN_VIDEO_PAGE = "autohome://articleplatform/detail/vrrecordvideo"; //VR头条跳转URL

    /**
     * 平台标签
     */
    public static final String URI_INVOKE_PLATFORM_LABEL_PAGE ="autohome://platformlabel/" ;//平台标签跳转新页面


    public static final String  SEARCH ="autohome://search/" ;
    /**
     * The long, short, video and audio detail URIs share the detail/ path with the car list and VR
     * links above, differing only in the last segment.
     */
    public static final String URI_INVOKE_PLATFORM_LONG_DETAIL = "autohome://articleplatform/detail/long"; //长文详情详情跳转
    public static final String URI_INVOKE_PLATFORM_SHORT_DETAIL = "autohome://articleplatform/detail/short"; //短文详情跳转
    public static final String URI_INVOKE_PLATFORM_VIDEO_DETAIL = "autohome://articleplatform/detail/video"; //视频详情跳转
    public static final String URI_INVOKE_PLATFORM_AUDIO_DETAIL = "autohome://articleplatform/detail/audio"; //音频详情跳转

    public static final String URI_LIVE_DETAIL = "autohome://liveshow/liveshowdetail";//直播跳转
    public static final String URI_RN_INVOKE_INSIDEBROWSER="autohome://rninsidebrowser";  // RN内部协议
}
