/*
 * Hosts the platform's hybrid H5 pages in one activity. An incoming scheme URI with host
 * "articleplatform" is parsed into a TransitionBean, the bean's page type picks a JHBaseBrowser
 * subclass, and that browser's view becomes the content view. handleSchemeJump sends each URI path
 * to a transitionsTo* helper that sets defaults and then calls transitionsEncapsulation, where
 * query parameters override those defaults and the raw query pairs are copied into the bean's
 * param map. The finished bean is written back into the launching intent under TRANSIT_PARAM, and
 * onCreate reads it from there. Lifecycle, key, result and configuration callbacks go to the
 * single browser in mJHBaseBrowser and to a PlayListController; teardown in destroy_2 is limited
 * to one run by a flag.
 */
package com.calbedor.plugin.uchuang.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.view.videoplayer.utils.SinglePlayManage;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.business.voicesdk.base.IVoicePage;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.JHRegistMgr;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.ActivityBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.AudioDetailBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.AuthorBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.CommentListBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.CommonBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.EssayDetailBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.GeneralSecondChannelBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.ImmersiveVideoBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.JHBaseBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.LabelBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.MyAttentionAndAttentionMoreBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.PanoramaVideoDetailBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.QuestionAnswerDetailBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.RankBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.RiceGroupBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.SearchAuthorBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.SmartTopicBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.ThematicBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.ThemeBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.VideoDetailBrowser;
import com.calbedor.plugin.uchuang.bean.ActionEntity;
import com.calbedor.plugin.uchuang.bean.DetailActivityEntity;
import com.calbedor.plugin.uchuang.bean.ErrorReporterEntity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.constant.CommonPageType;
import com.calbedor.plugin.uchuang.constant.Constant;
import com.calbedor.plugin.uchuang.manager.ActivityCollector;
import com.calbedor.plugin.uchuang.manager.UCVoicePlayManager;
import com.calbedor.plugin.uchuang.play.ContinuedPlayUtils;
import com.calbedor.plugin.uchuang.play.PlayListController;
import com.calbedor.plugin.uchuang.util.ABTestUtil;
import com.calbedor.plugin.uchuang.util.ActivityAnimaStyleConvertUtil;
import com.calbedor.plugin.uchuang.util.CheJiaHaoReportUtils;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.FileUtil;
import com.calbedor.plugin.uchuang.util.InputUtil;
import com.calbedor.plugin.uchuang.util.ListUtils;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.StringHelper;
import com.calbedor.plugin.uchuang.web.HtmlUpdateHelper;
import com.calbedor.videoplayer.utils.ScreenOrientationManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车家号页面activity(H5混合)
 */
public class CheJiaHaoH5Activity extends ActivityCollector implements IVoicePage {

    private static final String TAG = "CheJiaHaoH5Activity";
    /**
     * Compared with String.equals against Uri.getHost, so the match is exact and case-sensitive;
     * any other host leaves the intent without a bean.
     */
    public static final String KEY_HOST = "articleplatform";
    /**
     * The path constants are compared with exact equality against Uri.getPath in handleSchemeJump.
     * The car-cheese and search helpers then check the same path again with contains to pick a
     * page type.
     */
    private static final String KEY_PLATFORM_COMMENT_LIST_PATH = "/comment";//评论列表路径

    public static final String KEY_PATH_TAG = "/tag";//话题标签Tag

    public static final String KEY_PATH_SECONDCHANNEL = "/secondchannel";//智库二级频道

    public static final String KEY_PATH_SMALL_VIDEO = "/smallvideo";

    public static final String KEY_PATH_WONDERFUL_SMALL_VIDEO = "/wonderfulsmallvideo";

    public static final String KEY_PATH_GROUP_IMMERSIVE_VIDEO = "/ricegroup/smallvideo";

    public static final String KEY_PATH_IMMERSIVE_VIDEO = "/immersivevideo";

    public static final String KEY_PATH_ALLFOLLOW_BROWSER = "/allfollow";

    public static final String KEY_PATH_MYFOLLOW = "/myfollow";

    public static final String KEY_PATH_USERINFO = "/userinfo";

    public static final String KEY_PATH_DETAIL_LONG = "/detail/long";

    public static final String KEY_PATH_DETAIL_SHORT = "/detail/short";

    public static final String KEY_PATH_DETAIL_CAR_DAN = "/detail/chedan";

    public static final String KEY_PATH_DETAIL_VIDEO = "/detail/video";

    public static final String KEY_PATH_DETAIL_AUDIO = "/detail/audio";

    public static final String KEY_PATH_DETAIL_VRRECORDVIDEO = "/detail/vrrecordvideo";

    public static final String KEY_PATH_PLATFORM_BROWSER = "/insidebrowser";

    public static final String KEY_PATH_ACTIVITY = "/activity";

    public static final String KEY_PATH_SEARCH = "/search";

    public static final String KEY_PATH_RANK = "/rank";

    public static final String KEY_PATH_CLIENT = "/client";//客户端

    public static final String KEY_PATH_THEME_LIST_PAGE = "/theme/listpage";

    public static final String PARAM_SELECT_TAG_ID = "selecttagid";//选中ID

    public static final String KEY_PATH_SEARCH_RICEGROUP_LIST = "/search/ricelist";//搜索米圈列表

    public static final String KEY_PATH_SEARCH_THEME_LIST = "/search/themelist";//搜索主题列表

    public static final String KEY_PATH_SEARCH_RICEGROUP = "/search/rice";//一级搜索米圈

    public static final String KEY_PATH_SEARCH_THEME = "/search/theme";//一级搜索主题

    public static final String KEY_PATH_SEARCH_ALL_THEME = "/ricegroup/alltheme";//米圈全部主题

    public static final String KEY_PATH_GENERAL_NAV = "/generalnav";//通用分类导航

    public static final String KEY_PATH_SMART_TOPIC_PAGE = "/smartspecial";//智能专题二级页

    /**
     * 评论列表传递的参数
     */
    public static final String PARAM_NEWS_COMMENTID = "id";
    /**
     * 是否语音播报
     */
    public static final String PARAM_IS_VOICE = "isvoice";

    /**
     * 文章id
     */
    public static final String PARAM_NEWS_ID = "newsid";
    /**
     * 跳转到评论参数
     */
    public static final String PARAM_AUTO_SHOW_COMMENTLIST = "autoscrolltocomment";

    /**
     * 车家号浏览器页面:
     * 标题
     */
    public static final String PARAM_PLATFORM_TITLE = "title";
    /**
     * 车家号浏览器页面:
     * URL
     */
    public static final String PARAM_PLATFORM_URL = "url";
    /**
     * 车家号浏览器页面:
     * 来源
     */
    public static final String PARAM_PLATFORM_SOURCE = "fromsource";
    /**
     * 车家号浏览器页面:
     * 来源的Id
     */
    public static final String PARAM_PLATFORM_SOURCE_ID = "sourceid";
    /**
     * 车家号浏览器页面:
     * 导航栏类型
     */
    public static final String PARAM_PLATFORM_NAVTYPE = "navtype";
    /**
     * 车家号浏览器页面:
     * folder
     */
    public static final String PARAM_PLATFORM_FOLDER = "folder";
    /**
     * 车家号浏览器页面:
     * pageType
     */
    public static final String PARAM_PLATFORM_PAGETYPE = "pagetype";
    /**
     * 车家号浏览器页面:
     * modelName
     */
    public static final String PARAM_PLATFORM_MODELNAME = "modename";

    /**
     * 车家号浏览器页面:
     * pageBackground 背景颜色
     */
    public static final String PARAM_PLATFORM_PAGE_BACKGROUND = "pageBackground";

    /**
     * 车家号浏览器页面:
     * 页面是否是全面屏
     */
    public static final String PARAM_PLATFORM_IS_PAGE_FULL_SCREEN = "ispagefullscreen";

    /**
     * 是否展示加载视图
     */
    public static final String PARAM_PLATFORM_IS_SHOW_LOADING = "isshowloadview";
    /**
     * 用户id
     */
    public static final String PARAM_USER_ID = "userid";

    /**
     * 米友圈id
     */
    public static final String PARAM_PLATFORM_GROUP_ID = "groupid";

    /**
     * 米友圈群主id
     */
    public static final String PARAM_PLATFORM_GROUP_OWNER_ID = "groupownerid";

    public static final String KEY_PATH_FANS_GROUP_QUESTION_ANSWER_DETAIL = "/ricegroup/answer";
    public static final String KEY_PATH_FANS_GROUP_MANAGER = "/ricegroup/manager";
    public static final String KEY_PATH_FANS_GROUP_SQUARE = "/ricegroup/square";
    public static final String KEY_PATH_FANS_CIRCLE = "/ricegroup/ricegroupinfo";//米圈
    public static final String KEY_PATH_FANS_GROUP_COMMENT = "/comment/ricegroup";
    public static final String KEY_PATH_FANS_GROUP_RECOMMENDLIST = "/ricegroup/recommendlist";
    public static final String KEY_PATH_FANS_GROUP_PICTURE_DETAIL = "/ricegroup/photoarticle";//妙图
    public static final String KEY_PATH_FANS_GROUP_ANSWER_DETAIL = "/ricegroup/answerdetail";//米圈回答
    public static final String KEY_PATH_DRIVER_GUIDE_LIST = "/driverguide/list";//驾驶指南列表
    public static final String KEY_PATH_DRIVER_GUIDE_IMMERSIVEVIDEO = "/driverguide/immersivevideo";//驾驶指南沉浸式

    public static final String KEY_PATH_AUTOHOR_HONOR = "/user/honor";//用户荣誉页

    public static final String KEY_PATH_THEME_SPECIAL_CHEDAN = "/special/chedan";//车单专题

    public static final String KEY_PATH_CARCHEESE_HOMEPAGE = "/carcheese/home";//车首页
    public static final String KEY_PATH_CARCHEESE_CHAPTER_DETAIL = "/carcheese/chapterdetail";//车首页章节详情
    public static final String KEY_PATH_CARCHEESE_CLASS_DETAIL = "/carcheese/classdetail";//课程详情

    /**
     * Copied into TransitionBean.requestcode before path dispatch, so it is kept for every path on
     * the article host, including paths that match no helper.
     */
    public static final String KEY_REQUEST_CODE = "requestcode";//请求码

    private static final String ARTICLE_PARAM_PVID = "pvid";

    /**
     * Parsed with Integer.valueOf in transitionsEncapsulation; a non-numeric value throws and ends
     * the scheme parsing in handleSchemeJump's catch.
     */
    public static final String PARAM_PLATFORM_NAVIGATION_ALPHA = "navigationalpha";

    /**
     * Read back from the bean's param map in onPause while finishing, to decide whether playback
     * continues to a list.
     */
    public static final String PARAM_VIDEO_ID = "videoid";

    /**
     * The one browser for this activity, picked in onCreate; every forwarded callback checks it
     * for null first.
     */
    public JHBaseBrowser mJHBaseBrowser;
    /**
     * Filled only from the TRANSIT_PARAM extra in onCreate; onPause and onBackPressed read its
     * pageType and param.
     */
    private TransitionBean transitionBean;
    private static final String PAEAM_TOPICID = "topicid";
    /**
     * Query key parsed into TransitionBean.continuetype; a value given in the URI replaces any
     * preset, such as the 2 set for car-cheese chapter detail.
     */
    private static final String PARAM_CONTINUE_TYPE = "continuetype";//可否连续播放
    /**
     * Query key whose value becomes isQuiet, which is true only when the value is exactly "1".
     */
    private static final String PARAM_NEWS_ISQUIET = "isquiet";//是否为沉浸式页面
    /**
     * H5跳转参数
     */
    public static final String TRANSIT_PARAM = "TRANSIT_PARAM";

    private boolean mIsPlayVideo = false;
    private boolean mIsPauseGo = false;
    private boolean mIsResumGo = false;
    /**
     * Built with the activity and never replaced; it gets resume, pause, configuration and destroy
     * calls, but resume and pause skip it for VideoDetailBrowser pages.
     */
    private PlayListController mPlayController = new PlayListController();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setEnableSwipeBack(true);
        super.onCreate(savedInstanceState);

        // Adds this activity to the ActivityCollector registry; destroy_2 removes it again.
        ActivityCollector.addActivity(this);

        // Only a launch with a data URI goes through scheme parsing. Otherwise the intent must
        // already hold a TransitionBean under TRANSIT_PARAM, or the check below finishes the page.
        if (getIntent() != null && getIntent().getData() != null) {
            handleSchemeJump();
        }
        // handleSchemeJump may already have called finish after sending an article to the inside
        // browser. Returning here keeps a closing page from building a browser.
        if (isFinishing()) {
            return;
        }

        Intent intent = getIntent();

        try {

            // The extra is missing when the host was not "articleplatform", when scheme parsing
            // threw before putExtra, or when the long-detail voice check returned early. In each
            // case the page closes with no content.
            if (intent.getSerializableExtra(TRANSIT_PARAM) == null) {
                finish();
                return;
            } else {
                transitionBean = (TransitionBean) intent.getSerializableExtra(TRANSIT_PARAM);
                if (transitionBean == null) {
                    finish();
                    return;
                }
            }
            // The bean's animationType decides the activity animation style; most transitionsTo
            // helpers preset it to 1.
            activityAnimationStyle = ActivityAnimaStyleConvertUtil.getActivityAnimationStyle(transitionBean.animationType);

            ScreenOrientationManager.getInstance(this).disable();

            JHRegistMgr.registClass();
            HtmlUpdateHelper.getInstance().getHtmlResources(this);

            // The branches are tested top to bottom, and the first one whose page-type set
            // contains pageType picks the browser. After building the browser, a branch calls
            // loadUrl, loadTestPage or nothing. When moving a page type between groups, keep that
            // load choice with it.
            if (CommonPageType.MyFollowList.value() == transitionBean.pageType
                    || CommonPageType.BigVList.value() == transitionBean.pageType
                    || CommonPageType.RiceGroupAllThemeSearch.value() == transitionBean.pageType) {
                mJHBaseBrowser = new MyAttentionAndAttentionMoreBrowser(this, transitionBean);
                mJHBaseBrowser.loadTestPage();
            } else if (CommonPageType.TagList.value() == transitionBean.pageType
                    || CommonPageType.SecondChannelPage.value() == transitionBean.pageType
                    || CommonPageType.RiceGroupManagerMyPage.value() == transitionBean.pageType) {
                mJHBaseBrowser = new LabelBrowser(this, transitionBean);
            } else if (CommonPageType.VUserGuestPage.value() == transitionBean.pageType || CommonPageType.VUserMainPage.value() == transitionBean.pageType) {
                mJHBaseBrowser = new AuthorBrowser(this, transitionBean);
            } else if (CommonPageType.ThemeListPage.value() == transitionBean.pageType) {
                mJHBaseBrowser = new ThemeBrowser(this, transitionBean);
            } else if (CommonPageType.ImmersiveVideoList.value() == transitionBean.pageType
                    || CommonPageType.SmallVideoList.value() == transitionBean.pageType
                    || CommonPageType.RiceGroupSmallVideoList.value() == transitionBean.pageType
                    || CommonPageType.DriverGuideImmersiveVideo.value() == transitionBean.pageType
                    || CommonPageType.WonderfulSmallVideoList.value() == transitionBean.pageType) {
                mJHBaseBrowser = new ImmersiveVideoBrowser(this, transitionBean);
                mJHBaseBrowser.loadTestPage();
            } else if (transitionBean.pageType == CommonPageType.CommonWebView.value()) {
                mJHBaseBrowser = new CommonBrowser(this, transitionBean);
                // With an empty url the common web view is still built, but nothing is loaded
                // here.
                if (!TextUtils.isEmpty(transitionBean.url)) {
                    mJHBaseBrowser.loadUrl(transitionBean.url);
                }
            } else if ((transitionBean.pageType >= CommonPageType.ActivityListMin.value() && transitionBean.pageType <= CommonPageType.ActivityListMax.value())
                    || CommonPageType.SpecialChedan.value() == transitionBean.pageType) {
                //车家号活动页
                mJHBaseBrowser = new ActivityBrowser(this, transitionBean);
                // Covers the ActivityListMin..ActivityListMax range and the chedan special.
                // /activity URIs default to ActivityListMin, so they land here unless their
                // pagetype query points elsewhere.
                if (!TextUtils.isEmpty(transitionBean.url)) {
                    mJHBaseBrowser.loadUrl(transitionBean.url);
                } else {
                    mJHBaseBrowser.loadTestPage();
                }
            } else if (CommonPageType.VideoDetail.value() == transitionBean.pageType || CommonPageType.CarCheeseChapterDetail.value() == transitionBean.pageType) {
                // VideoDetailBrowser is excluded by the instanceof checks in onResume, onPause and
                // destroy_2, so these pages skip the play controller and the shared single-player
                // cleanup.
                mJHBaseBrowser = new VideoDetailBrowser(this, transitionBean);
                mJHBaseBrowser.loadTestPage();
            } else if (CommonPageType.AudioDetail.value() == transitionBean.pageType) {
                mJHBaseBrowser = new AudioDetailBrowser(this, transitionBean);
                mJHBaseBrowser.loadTestPage();
            } else if (CommonPageType.LongDetail.value() == transitionBean.pageType
                    || CommonPageType.ShortDetail.value() == transitionBean.pageType
                    || CommonPageType.CarList.value() == transitionBean.pageType) {
                mJHBaseBrowser = new EssayDetailBrowser(this, transitionBean);
                mJHBaseBrowser.loadTestPage();
            } else if (CommonPageType.CommentList.value() == transitionBean.pageType) {
                mJHBaseBrowser = new CommentListBrowser(this, transitionBean);
                mJHBaseBrowser.loadTestPage();
            } else if (CommonPageType.PanoramicVideo.value() == transitionBean.pageType) {
                mJHBaseBrowser = new PanoramaVideoDetailBrowser(this, transitionBean);
                mJHBaseBrowser.loadTestPage();
            } else if (CommonPageType.AuthorSearch.value() == transitionBean.pageType) {
                mJHBaseBrowser = new SearchAuthorBrowser(this, transitionBean);
                mJHBaseBrowser.loadTestPage();
            } else if (CommonPageType.SearchRiceGroupList.value() == transitionBean.pageType
                    || CommonPageType.SearchThemeList.value() == transitionBean.pageType) {
                // Uses the same class as author search above, but no load call is made after
                // construction.
                mJHBaseBrowser = new SearchAuthorBrowser(this, transitionBean);
            } else if (CommonPageType.RankPage.value() == transitionBean.pageType) {
                mJHBaseBrowser = new RankBrowser(this, transitionBean);
            } else if (CommonPageType.SpecialTopic.value() == transitionBean.pageType
                    || CommonPageType.RiceGroupSquareList.value() == transitionBean.pageType
                    || CommonPageType.DriverGuideList.value() == transitionBean.pageType
                    || CommonPageType.RiceGroupRecommendList.value() == transitionBean.pageType
                    || CommonPageType.CarCheeseHomePage.value() == transitionBean.pageType
                    || CommonPageType.SearchTheme.value() == transitionBean.pageType
                    || CommonPageType.SearchRiceGroup.value() == transitionBean.pageType
                    || CommonPageType.AuthorHonor.value() == transitionBean.pageType) {
                mJHBaseBrowser = new ThematicBrowser(this, transitionBean);
                mJHBaseBrowser.loadTestPage();
            } else if (CommonPageType.RiceGroup.value() == transitionBean.pageType) {
                mJHBaseBrowser = new RiceGroupBrowser(this, transitionBean);
            } else if(CommonPageType.SmartTopic.value() == transitionBean.pageType){//智能专题二级页
                mJHBaseBrowser = new SmartTopicBrowser(this,transitionBean);
            }else if (CommonPageType.RiceGroupPictureDetail.value() == transitionBean.pageType
                    || CommonPageType.RiceGroupAnswerDetail.value() == transitionBean.pageType//车家号部分页面相同的处理
                    || CommonPageType.RiceGroupQuestionAnswerDetail.value() == transitionBean.pageType
                    || CommonPageType.CarCheeseClassDetail.value() == transitionBean.pageType
                    || CommonPageType.RiceGroupCommentList.value() == transitionBean.pageType) {
                if (CommonPageType.RiceGroupPictureDetail.value() == transitionBean.pageType) {//如果是米妙图详情
                    // When the AB test is on, this replaces modeName even if the scheme supplied
                    // its own modename.
                    if (ABTestUtil.isRicePhotoArtABTest()) {
                        transitionBean.modeName = "html-ricegroup-image-text";
                    }
                }
                mJHBaseBrowser = new QuestionAnswerDetailBrowser(this, transitionBean);
                mJHBaseBrowser.loadTestPage();
            } else if (CommonPageType.GeneralNavMin.value() <= transitionBean.pageType && transitionBean.pageType <= CommonPageType.GeneralNavMax.value()) {
                // transitionsToGeneralNav presets GeneralNavMin, and a pagetype query can pick any
                // other value in the GeneralNavMin..GeneralNavMax range.
                mJHBaseBrowser = new GeneralSecondChannelBrowser(this, transitionBean);
                mJHBaseBrowser.loadTestPage();
            } else {
                // Default for any page type not listed above, including the bean stored when the
                // scheme path matched no helper; it loads like the activity-page branch.
                mJHBaseBrowser = new ActivityBrowser(this, transitionBean);
                if (!TextUtils.isEmpty(transitionBean.url)) {
                    mJHBaseBrowser.loadUrl(transitionBean.url);
                } else {
                    mJHBaseBrowser.loadTestPage();
                }
            }

            if (mJHBaseBrowser != null) {
                // The browser builds its own root view, which replaces the whole content of the
                // activity.
                View view = mJHBaseBrowser.getView();
                setContentView(view);
            }
        } catch (Exception e) {
            // Any exception while reading the bean or building the browser is only logged. The
            // activity is not finished here and may stay without a content view.
            LogUtil.d("CheJiaHaoH5Activity", "onCreate error!!!");
        }
    }

    @Override
    public void onSkinChangedFragmentActivity() {
    }
    /**
     * 将scheme的参数封装
     */
    private void handleSchemeJump() {

        Intent intent = getIntent();
        Uri uri = intent.getData();
        LogUtil.d(TAG, "CheJiaHaoH5Activity--scheme: " + uri);
        // A URI with no host is ignored. No bean is stored, so onCreate falls back on whatever
        // TRANSIT_PARAM extra the intent already had.
        if (uri == null || uri.getHost() == null) {
            return;
        }
        try {

            boolean isChejiahaoHost = uri.getHost().equals(KEY_HOST);

            // This local bean shadows the field of the same name. It reaches the field only
            // through the intent extra that onCreate reads afterwards.
            TransitionBean transitionBean = new TransitionBean();

            if (isChejiahaoHost) {
                String requestcode = uri.getQueryParameter(KEY_REQUEST_CODE);
                transitionBean.requestcode = requestcode;

                // A path that matches none of these checks, for example one with a trailing slash,
                // still stores the bean, with only requestcode set by this method.
                if (KEY_PLATFORM_COMMENT_LIST_PATH.equals(uri.getPath())) {//评论列表
                    transitionsToCommentList(uri, transitionBean);
                } else if (KEY_PATH_ALLFOLLOW_BROWSER.equals(uri.getPath())) {//全部关注的查看更多页面(已登录) 关注更多页面(未登录)、发现作者、搜索作者
                    transitionsToFindAuthor(uri, transitionBean);
                } else if (KEY_PATH_USERINFO.equals(uri.getPath())) {//用户信息页面
                    transitionsToAuthorPage(uri, transitionBean);
                } else if (KEY_PATH_DETAIL_VRRECORDVIDEO.equals(uri.getPath())) {//VR录制视频
                    transitionsToVRrecordVideo(uri, transitionBean);
                } else if (KEY_PATH_PLATFORM_BROWSER.equals(uri.getPath())) {//车家号浏览器页
                    transitionsToOwnBrowser(uri, transitionBean);
                } else if (KEY_PATH_DETAIL_LONG.equals(uri.getPath())) {//长文详情
                    if (uri != null) {
                        String isvoice = uri.getQueryParameter(PARAM_IS_VOICE);
                        String newsid = uri.getQueryParameter(PARAM_NEWS_ID);
                        // Example: isvoice=true&newsid=100 while the voice player's news id is
                        // "100". The method returns before putExtra, so onCreate finds no bean and
                        // finishes. Without isvoice=true the check is skipped.
                        if ("true".equals(isvoice) && TextUtils.equals(UCVoicePlayManager.getInstance().getmNewsId(), newsid)) {
                            return;//正在语音播报的同一篇文章，不处理
                        }
                        // A non-empty URL means the article id is listed in the local config. The
                        // article then opens in the inside browser, and this page finishes and
                        // stops at onCreate's isFinishing check. Otherwise the native long-detail
                        // page is built.
                        String url = getActivityURL(newsid);
                        if (!TextUtils.isEmpty(url)) {
                            SchemaInvokeUtil.invokeInsideBrowserWK(this, url);
                            finish();
                        } else {
                            transitionsToLongDetail(uri, transitionBean);
                        }
                    }
                } else if (KEY_PATH_DETAIL_SHORT.equals(uri.getPath())) {//轻文&新闻
                    if (uri != null) {
                        String newsid = uri.getQueryParameter(PARAM_NEWS_ID);
                        // Same redirect rule as long detail, but without the voice check.
                        String url = getActivityURL(newsid);
                        if (!TextUtils.isEmpty(url)) {
                            SchemaInvokeUtil.invokeInsideBrowserWK(this, url);
                            finish();
                        } else {
                            transitionsToShortDetail(uri, transitionBean);
                        }
                    }
                } else if (KEY_PATH_DETAIL_CAR_DAN.equals(uri.getPath())) {//车单
                    if (uri != null) {
                        String newsid = uri.getQueryParameter(PARAM_NEWS_ID);
                        String url = getActivityURL(newsid);
                        if (!TextUtils.isEmpty(url)) {
                            SchemaInvokeUtil.invokeInsideBrowserWK(this, url);
                            finish();
                        } else {
                            transitionsToCarDanDetail(uri, transitionBean);
                        }
                    }
                } else if (KEY_PATH_DETAIL_VIDEO.equals(uri.getPath())) {//视频详情
                    transitionsToVideoDetail(uri, transitionBean);
                } else if (KEY_PATH_DETAIL_AUDIO.equals(uri.getPath())) {//音频详情
                    transitionsToAudioDetail(uri, transitionBean);
                } else if (KEY_PATH_MYFOLLOW.equals(uri.getPath())) {//我的关注
                    transitionsToMyFollowPage(uri, transitionBean);
                } else if (KEY_PATH_SECONDCHANNEL.equals(uri.getPath())) {//智库二级频道
                    transitionsToSencondChannelPage(uri, transitionBean);
                } else if(KEY_PATH_TAG.equals(uri.getPath())){//TAG列表
                    transitionsToTagListPage(uri,transitionBean);
                } else if(KEY_PATH_ACTIVITY.equals(uri.getPath())){//车家号活动跳转
                    transitionsToActivityPage(uri,transitionBean);
                } else if (KEY_PATH_SEARCH.equals(uri.getPath())) {//搜索作者
                    transitionsToSearchAuthor(uri, transitionBean);
                } else if (KEY_PATH_SMALL_VIDEO.equals(uri.getPath())) {//小视频
                    transitionsToSmallVideo(uri, transitionBean);
                } else if (KEY_PATH_WONDERFUL_SMALL_VIDEO.equals(uri.getPath())) {//每日有彩蛋（小视频全屏播放页）
                    transitionsToWonderfulSmallVideo(uri, transitionBean);
                } else if (KEY_PATH_GROUP_IMMERSIVE_VIDEO.equals(uri.getPath())) {//米圈小视频播放
                    transitionsToGroupSmallVideo(uri, transitionBean);
                } else if (KEY_PATH_IMMERSIVE_VIDEO.equals(uri.getPath())) {//沉浸式视频
                    transitionsToImmersiveVideo(uri, transitionBean);
                } else if (KEY_PATH_RANK.equals(uri.getPath())) {//排行榜
                    transitionsToRankPage(uri, transitionBean);
                } else if (KEY_PATH_CLIENT.equals(uri.getPath())) {//客户端
                    transitionsToClient(uri, transitionBean);
                } else if (KEY_PATH_SEARCH_ALL_THEME.equals(uri.getPath())) {//米圈全部主题
                    transitionsToAllTheme(uri, transitionBean);
                } else if (KEY_PATH_FANS_GROUP_SQUARE.equals(uri.getPath())) {//米圈广场
                    transitionsToRiceGroupSquare(uri, transitionBean);
                } else if (KEY_PATH_FANS_CIRCLE.equals(uri.getPath())) {//米圈
                    transitionsToRiceGroup(uri, transitionBean);
                } else if (KEY_PATH_FANS_GROUP_PICTURE_DETAIL.equals(uri.getPath())) {//米妙图详情
                    transitionsToRiceGroupPictureDetail(uri, transitionBean);
                } else if (KEY_PATH_FANS_GROUP_COMMENT.equals(uri.getPath())) {//米圈评论列表
                    transitionsToRiceGroupComment(uri, transitionBean);
                } else if (KEY_PATH_FANS_GROUP_MANAGER.equals(uri.getPath())) {
                    transitionsToRiceGroupManager(uri, transitionBean);
                } else if (KEY_PATH_FANS_GROUP_ANSWER_DETAIL.equals(uri.getPath())) {
                    transitionsToRiceGroupAnswerDetail(uri, transitionBean);
                } else if (KEY_PATH_FANS_GROUP_RECOMMENDLIST.equals(uri.getPath())) {
                    transitionsToRiceGroupRecommendList(uri, transitionBean);
                } else if (KEY_PATH_FANS_GROUP_QUESTION_ANSWER_DETAIL.equals(uri.getPath())) {//米圈问答详情
                    transitionsToRiceGroupQuestionAnswerDetail(uri, transitionBean);
                } else if (KEY_PATH_DRIVER_GUIDE_LIST.equals(uri.getPath())) {//驾驶指南列表
                    transitionsToDriverGuideList(uri, transitionBean);
                } else if (KEY_PATH_AUTOHOR_HONOR.equals(uri.getPath())) {//用户荣誉页
                    transitionsToAuthorHonor(uri, transitionBean);
                } else if (KEY_PATH_THEME_SPECIAL_CHEDAN.equals(uri.getPath())) {//车单专题
                    transitionsToSpecialChedan(uri, transitionBean);
                } else if (KEY_PATH_DRIVER_GUIDE_IMMERSIVEVIDEO.equals(uri.getPath())) {//驾驶指南沉浸式页面
                    transitionsToDriverGuideImmersiveVideo(uri, transitionBean);
                } else if (KEY_PATH_CARCHEESE_CHAPTER_DETAIL.equals(uri.getPath()) || KEY_PATH_CARCHEESE_HOMEPAGE.equals(uri.getPath()) || KEY_PATH_CARCHEESE_CLASS_DETAIL.equals(uri.getPath())) {//车首页 车首页课程 课程详情
                    transitionsToCarCheese(uri, transitionBean);
                } else if (KEY_PATH_SEARCH_RICEGROUP.equals(uri.getPath()) || KEY_PATH_SEARCH_THEME.equals(uri.getPath())) {//一级搜索：米圈、主题
                    transitionsToSearch(uri, transitionBean);
                } else if (KEY_PATH_THEME_LIST_PAGE.equals(uri.getPath())) {//主题列表页
                    transitionsToThemeListPage(uri, transitionBean);
                } else if (KEY_PATH_SEARCH_RICEGROUP_LIST.equals(uri.getPath())) {//搜索二级米圈列表页
                    transitionsToSearchRiceGroupListPage(uri, transitionBean);
                } else if (KEY_PATH_SEARCH_THEME_LIST.equals(uri.getPath())) {//搜索二级文章列表页
                    transitionsToSearchThemeListPage(uri, transitionBean);
                } else if (KEY_PATH_GENERAL_NAV.equals(uri.getPath())) {//通用导航
                    transitionsToGeneralNav(uri, transitionBean);
                } else if(KEY_PATH_SMART_TOPIC_PAGE.equals(uri.getPath())){//智能专题页面
                    transitionsToSmartTopicPage(uri,transitionBean);
                }
                // The bean is written into the same Intent object that getIntent returns, which is
                // how onCreate later reads it.
                intent.putExtra(TRANSIT_PARAM, transitionBean);
            }
        } catch (Exception e) {
            // putExtra is the last step, so an exception anywhere in parsing, for example
            // Integer.valueOf on a non-numeric pagetype, leaves no bean. The failure is reported
            // with the URI's pagetype, fromsource and newsid.
            generationCheJiaHaoErrorReport(uri, e);
            LogUtil.d(TAG, "handleSchemeJump error!!!");
        }
    }

    private void transitionsToCommentList(Uri uri, TransitionBean transitionBean) {

        Map<String, String> map = new HashMap<>();
        // Comment-list URIs carry the article id as "id", which is copied to the "newsid" key. The
        // query loop in transitionsEncapsulation still adds the original "id" pair as well.
        String newsId = uri.getQueryParameter(PARAM_NEWS_COMMENTID);
        if (!TextUtils.isEmpty(newsId)) {
            map.put(PARAM_NEWS_ID, newsId);
        }
        transitionBean.animationType = 1;
        // Set before transitionsEncapsulation, so a title query parameter replaces this default.
        transitionBean.title = "评论";
        transitionsEncapsulation(uri, CommonPageType.CommentList.value(), "extend-comment-list", map, transitionBean);
        // Assigned after transitionsEncapsulation, so the map holds both the preset entries and
        // the copied query pairs.
        transitionBean.param = map;
    }

    private void transitionsToFindAuthor(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<String, String>();
        // Preset before transitionsEncapsulation, so a navtype query can still change it.
        transitionBean.navigationType = 1;
        transitionsEncapsulation(uri, CommonPageType.BigVList.value(), "extend-follow-more-tab", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToAuthorPage(Uri uri, TransitionBean transitionBean) {
        String userId = "";
        if (uri != null) {
            userId = uri.getQueryParameter(PARAM_USER_ID);
        }
        // When StringHelper.isNumeric rejects the userid value, the logged-in user's id is used,
        // or "0" when nobody is logged in.
        if (!StringHelper.isNumeric(userId)) {
            if (UserHelper.isLogin() && UserHelper.getUser() != null) {
                userId = UserHelper.getUser().getUserId() + "";
            } else {
                userId = 0 + "";
            }
        }
        Map<String, String> map = new HashMap<>();
        map.put("labelid", "0");
        // Stored under "userId". The raw lowercase "userid" query pair is also copied separately
        // by the query loop.
        map.put("userId", userId);

        // Example: logged in as 42 with userid=42 gives VUserMainPage; userid=7 gives
        // VUserGuestPage; userid=abc while logged in as 42 becomes 42 and opens the main page.
        if (UserHelper.isLogin() && UserHelper.getUser() != null
                && (UserHelper.getUser().getUserId() + "").equals(userId)) {
            transitionsEncapsulation(uri, CommonPageType.VUserMainPage.value(), "html-author", map, transitionBean);
        } else {
            transitionsEncapsulation(uri, CommonPageType.VUserGuestPage.value(), "html-author", map, transitionBean);
        }
        transitionBean.param = map;
    }

    private void transitionsToOwnBrowser(Uri uri, TransitionBean transitionBean) {
        // Preset to 0 before transitionsEncapsulation, so an isshowloadview query can override it.
        transitionBean.showloadview = 0;
        Map<String, String> map = new HashMap<String, String>();
        // A null modetype leaves modeName as it was unless a modename query is present.
        transitionsEncapsulation(uri, CommonPageType.CommonWebView.value(), null, map, transitionBean);
        if (uri != null) {
            // This runs after transitionsEncapsulation, so the url built here replaces the one it
            // stored. Example: url=page.html, fromsource=x, objectid=9 gives
            // "page.html?fromsource=x&objectid=9".
            String url = uri.getQueryParameter(PARAM_PLATFORM_URL);
            String fromsource = uri.getQueryParameter("fromsource");
            String objectId = uri.getQueryParameter("objectid");
            if (!TextUtils.isEmpty(url)) {
                if (!TextUtils.isEmpty(fromsource)) {
                    if (!url.contains("?")) {
                        url = url + "?fromsource=" + fromsource;
                    } else {
                        url = url + "&fromsource=" + fromsource;
                    }
                }

                if (!TextUtils.isEmpty(objectId)) {
                    if (!url.contains("?")) {
                        url = url + "?objectid=" + objectId;
                    } else {
                        url = url + "&objectid=" + objectId;
                    }
                }

                transitionBean.url = url;
            }
        }
    }

    private void transitionsToLongDetail(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        // The preset "type" can be overridden by a type pair in the query, because the query loop
        // writes into the same map later. Example: newsid=5&type=9 leaves type "9".
        map.put("type", "1");
        transitionBean.animationType = 1;
        transitionsEncapsulation(uri, CommonPageType.LongDetail.value(), "html-long-article", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToShortDetail(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        transitionBean.animationType = 1;
        transitionsEncapsulation(uri, CommonPageType.ShortDetail.value(), "html-qing-article", map, transitionBean);
        transitionBean.param = map;
    }

    /**
     * 车单详情页
     *
     * @param uri
     * @param transitionBean
     */
    private void transitionsToCarDanDetail(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "7");//区分车单or轻文
        transitionBean.animationType = 1;
        transitionsEncapsulation(uri, CommonPageType.CarList.value(), "html-chedan-article", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToVideoDetail(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        // Each detail helper presets a distinct "type" value in the same way: 1 long, 2 short, 3
        // video, 4 audio, 7 chedan.
        map.put("type", "3");
        transitionBean.animationType = 1;
        transitionsEncapsulation(uri, CommonPageType.VideoDetail.value(), "html-video-detail", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToAudioDetail(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "4");
        transitionBean.animationType = 1;
        transitionsEncapsulation(uri, CommonPageType.AudioDetail.value(), "html-audio-detail", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToVRrecordVideo(Uri uri, TransitionBean transitionBean) {
        // The VR recorded-video page presets the simple navigation bar, value 1, which a navtype
        // query can still change.
        transitionBean.navigationType = 1;
        Map<String, String> map = new HashMap<>();
        transitionsEncapsulation(uri, CommonPageType.PanoramicVideo.value(), "html-panoramic-video", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToMyFollowPage(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        transitionsEncapsulation(uri, CommonPageType.MyFollowList.value(), "extend-my-follow", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToSearchAuthor(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        transitionBean.showloadview = 0;
        transitionBean.animationType = 1;
        transitionBean.navigationType = 1;
        transitionsEncapsulation(uri, CommonPageType.AuthorSearch.value(), "extend-search-page", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToSearchThemeListPage(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        transitionBean.animationType = 1;
        transitionBean.navigationType = 1;
        // An empty modetype leaves modeName unset unless the URI carries modename. navigationType
        // is preset, so a navtype query wins here.
        transitionsEncapsulation(uri, CommonPageType.SearchThemeList.value(), "", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToSearchRiceGroupListPage(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        transitionBean.animationType = 1;
        transitionsEncapsulation(uri, CommonPageType.SearchRiceGroupList.value(), "", map, transitionBean);
        // Set after transitionsEncapsulation, so a navtype query cannot change it on this page.
        transitionBean.navigationType = 1;
        transitionBean.param = map;
    }

    private void transitionsToSmallVideo(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        transitionBean.animationType = 1;
        transitionsEncapsulation(uri, CommonPageType.SmallVideoList.value(), "extend-small-video-list", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToWonderfulSmallVideo(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        transitionBean.animationType = 1;
        transitionsEncapsulation(uri, CommonPageType.WonderfulSmallVideoList.value(), "extend-wonderful-small-video", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToGroupSmallVideo(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        transitionBean.animationType = 1;
        transitionsEncapsulation(uri, CommonPageType.RiceGroupSmallVideoList.value(), "extend-ricegroup-smallvideol-list", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToImmersiveVideo(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        transitionBean.animationType = 1;
        // Dark background and full screen are preset. A pageBackground query replaces the colour,
        // but ispagefullscreen can only ever set true, so full screen always stays on.
        transitionBean.pageBackground = "1B1B1B";
        transitionBean.isPageFullScreen = true;
        transitionsEncapsulation(uri, CommonPageType.ImmersiveVideoList.value(), "html-immersive-video", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToSencondChannelPage(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        transitionsEncapsulation(uri, CommonPageType.SecondChannelPage.value(), "extend-second-channel", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToTagListPage(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        // labelname becomes the title, but a title query parameter processed in
        // transitionsEncapsulation overrides it.
        String labelname = uri.getQueryParameter("labelname");
        transitionBean.title = labelname;
        transitionsEncapsulation(uri, CommonPageType.TagList.value(), "extend-tag-name", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToRankPage(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        // labelid "0" is preset, and a labelid pair in the query replaces it.
        map.put("labelid", "0");
        transitionsEncapsulation(uri, CommonPageType.RankPage.value(), "extend-ranking-page", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToClient(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();

        transitionBean.animationType = 1;

        // The /client path opens a SpecialTopic page in special-topic mode.
        transitionsEncapsulation(uri, CommonPageType.SpecialTopic.value(), "html-special-topic", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToAllTheme(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        transitionsEncapsulation(uri, CommonPageType.RiceGroupAllThemeSearch.value(), "extend-ricegroup-theme", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToRiceGroup(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        transitionBean.animationType = 1;
        transitionsEncapsulation(uri, CommonPageType.RiceGroup.value(), "extend-ricegroup-home-page", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToRiceGroupManager(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        String labelname = uri.getQueryParameter("labelname");
        transitionBean.title = labelname;
        transitionBean.animationType = 1;
        transitionsEncapsulation(uri, CommonPageType.RiceGroupManagerMyPage.value(), "extend-ricegroup-manage", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToRiceGroupSquare(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        transitionBean.animationType = 1;
        transitionsEncapsulation(uri, CommonPageType.RiceGroupSquareList.value(), "extend-ricegroup-square", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToRiceGroupPictureDetail(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        transitionBean.animationType = 1;
        transitionsEncapsulation(uri, CommonPageType.RiceGroupPictureDetail.value(), "html-ricegroup-photo-article", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToRiceGroupComment(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        transitionBean.animationType = 1;
        transitionsEncapsulation(uri, CommonPageType.RiceGroupCommentList.value(), "html-ricegroup-comment-list", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToRiceGroupAnswerDetail(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        transitionBean.animationType = 1;
        transitionsEncapsulation(uri, CommonPageType.RiceGroupAnswerDetail.value(), "html-ricegroup-answer-detail", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToRiceGroupRecommendList(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        transitionBean.animationType = 1;
        transitionsEncapsulation(uri, CommonPageType.RiceGroupRecommendList.value(), "extend-ricegroup-recommend", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToRiceGroupQuestionAnswerDetail(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        transitionBean.animationType = 1;
        transitionsEncapsulation(uri, CommonPageType.RiceGroupQuestionAnswerDetail.value(), "html-ricegroup-question-answer", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToDriverGuideList(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        transitionBean.animationType = 1;
        transitionsEncapsulation(uri, CommonPageType.DriverGuideList.value(), "html-guide-video-list", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToDriverGuideImmersiveVideo(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        // Same dark background as immersive video, but full screen stays off unless the URI sets
        // ispagefullscreen=1.
        transitionBean.pageBackground = "1B1B1B";
        transitionBean.animationType = 1;
        transitionsEncapsulation(uri, CommonPageType.DriverGuideImmersiveVideo.value(), "html-guide-immersive-video", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToAuthorHonor(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        transitionBean.animationType = 1;
        transitionBean.isPageFullScreen = true;
        transitionsEncapsulation(uri, CommonPageType.AuthorHonor.value(), "extend-author-honor", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToSpecialChedan(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        transitionBean.animationType = 1;
        transitionsEncapsulation(uri, CommonPageType.SpecialChedan.value(), "extend-chedan-topic", map, transitionBean);
        transitionBean.param = map;
    }

    private void transitionsToCarCheese(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        int pagetype = -1;
        String modetype = "";
        // handleSchemeJump calls this only for the three car-cheese paths, so one of these checks
        // always matches there. A pagetype query still overrides the chosen type.
        if (uri.getPath().contains(KEY_PATH_CARCHEESE_HOMEPAGE)) {
            pagetype = CommonPageType.CarCheeseHomePage.value();
            modetype = "extend-carcheese-home";
        } else if (uri.getPath().contains(KEY_PATH_CARCHEESE_CLASS_DETAIL)) {
            pagetype = CommonPageType.CarCheeseClassDetail.value();
            modetype = "html-carcheese-class-detail";
        } else if (uri.getPath().contains(KEY_PATH_CARCHEESE_CHAPTER_DETAIL)) {
            pagetype = CommonPageType.CarCheeseChapterDetail.value();
            modetype = "html-carcheese-chapter-detail";
            // Preset to 2 before transitionsEncapsulation, so a continuetype query replaces it.
            transitionBean.continuetype = 2;
        }
        transitionBean.animationType = 1;
        transitionsEncapsulation(uri, pagetype, modetype, map, transitionBean);
        transitionBean.param = map;
    }

    /**
     * 一级搜索跳转
     *
     * @param uri
     * @param transitionBean
     */
    private void transitionsToSearch(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        int pagetype = -1;
        String modetype = "";
        // The /search/ricelist and /search/themelist paths are sent to their own helpers before
        // this one is called, so only /search/rice and /search/theme arrive here.
        if (uri.getPath().contains(KEY_PATH_SEARCH_RICEGROUP)) {
            pagetype = CommonPageType.SearchRiceGroup.value();
            modetype = "extend-search-rice-page";
        } else if (uri.getPath().contains(KEY_PATH_SEARCH_THEME)) {
            pagetype = CommonPageType.SearchTheme.value();
            modetype = "extend-search-theme-page";
        }
        transitionBean.animationType = 1;
        transitionsEncapsulation(uri, pagetype, modetype, map, transitionBean);
        transitionBean.param = map;
    }

    /**
     * 主题列表页跳转
     *
     * @param uri
     * @param transitionBean
     */
    private void transitionsToThemeListPage(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();

        int pagetype = CommonPageType.ThemeListPage.value();
        String modetype = "extend-theme-list-page";

        transitionBean.animationType = 1;
        transitionBean.isPageFullScreen = true;
        // Full screen and alpha 0 are preset; a navigationalpha query replaces the alpha.
        transitionBean.navigationAlpha = 0;

        transitionsEncapsulation(uri, pagetype, modetype, map, transitionBean);
        transitionBean.param = map;
    }

    /**
     * 通用分类跳转
     *
     * @param uri
     * @param transitionBean
     */
    private void transitionsToGeneralNav(Uri uri, TransitionBean transitionBean) {
        Map<String, String> map = new HashMap<>();
        // GeneralNavMin with no mode is the default. onCreate accepts any page type in the
        // GeneralNavMin..GeneralNavMax range for this browser.
        transitionsEncapsulation(uri, CommonPageType.GeneralNavMin.value(), null, map, transitionBean);
        transitionBean.param = map;
    }

    /**
     * 车家号活动页跳转
     *
     * @param uri
     * @param transitionBean
     */
    private void transitionsToActivityPage(Uri uri, TransitionBean transitionBean) {
        // A failure caught here is only logged, and handleSchemeJump still stores the bean,
        // possibly with param unset.
        try {
            Map<String, String> paramsMap = new HashMap<>();
            transitionsEncapsulation(uri, CommonPageType.ActivityListMin.value(), null, paramsMap, transitionBean);
            transitionBean.param = paramsMap;
        } catch (Exception e) {
            LogUtil.d(TAG, "transitionsToActivityPage error!!!");
        }
    }

    /**
     * 智库专题页
     * @param uri
     * @param transitionBean
     */
    private void transitionsToSmartTopicPage(Uri uri, TransitionBean transitionBean){
        // Same local catch as the activity page, so a parse failure still lets the bean be stored;
        // the log message reuses the activity-page text.
        try {
            Map<String, String> paramsMap = new HashMap<>();
            transitionsEncapsulation(uri, CommonPageType.SmartTopic.value(), "extend-intelligent-topic", paramsMap, transitionBean);
            transitionBean.param = paramsMap;
        } catch (Exception e) {
            LogUtil.d(TAG, "transitionsToActivityPage error!!!");
        }
    }

    /**
     * Merges URI query values over the caller's presets on the bean, then copies every raw query
     * pair into map. Callers assign map to param afterwards.
     */
    private void transitionsEncapsulation(Uri uri, int pagetype, String modetype, Map<String, String> map, TransitionBean transitionBean) {
        // With a null uri or map the bean keeps only the caller's presets and pageType is not set.
        if (uri == null || map == null) {
            return;
        }

        String fromsource = uri.getQueryParameter(PARAM_PLATFORM_SOURCE);
        String sourceid = uri.getQueryParameter(PARAM_PLATFORM_SOURCE_ID);
        // fromsource wins over sourceid. It goes to the bean and into the map under the "sourceid"
        // key, and the loop below then skips the raw sourceid pair. Example:
        // fromsource=push&sourceid=VR gives "push" in both places.
        if (!TextUtils.isEmpty(fromsource)) {//如果fromsource不为空则以fromsource为主
            map.put(PARAM_PLATFORM_SOURCE_ID, fromsource);
            transitionBean.sourceid = fromsource;
        } else if (!TextUtils.isEmpty(sourceid)) {
            transitionBean.sourceid = sourceid;
        }

        //处理pageType
        String pagetypes = uri.getQueryParameter(PARAM_PLATFORM_PAGETYPE);
        if (!TextUtils.isEmpty(pagetypes)) {
            // A pagetype query overrides the helper's type; a non-numeric value throws
            // NumberFormatException to the caller.
            transitionBean.pageType = Integer.valueOf(pagetypes);
        } else {
            transitionBean.pageType = pagetype;
        }

        //处理modelName
        String modelName = uri.getQueryParameter(PARAM_PLATFORM_MODELNAME);
        // A modename query beats the helper's modetype. A null or empty modetype leaves the
        // earlier modeName, for example one set by the AB test.
        if (!TextUtils.isEmpty(modelName)) {
            transitionBean.modeName = modelName;
        } else if (!TextUtils.isEmpty(modetype)) {
            transitionBean.modeName = modetype;
        }

        String continueType = uri.getQueryParameter(PARAM_CONTINUE_TYPE);//是否可连续播放
        String isquiet = uri.getQueryParameter(PARAM_NEWS_ISQUIET);//是否沉浸式页面

        if (!TextUtils.isEmpty(continueType)) {
            transitionBean.continuetype = Integer.valueOf(continueType);
        }
        if (!TextUtils.isEmpty(isquiet)) {
            // Only the exact value "1" is true; any other non-empty value sets false.
            transitionBean.isQuiet = isquiet.equals("1");
        }

        //设置导航栏显示样式
        String navigationbacktype = uri.getQueryParameter("navigationbacktype");
        String navigationrightmore = uri.getQueryParameter("navigationrightmore");
        if (!TextUtils.isEmpty(navigationbacktype)) {
            transitionBean.navigationbacktype = Integer.valueOf(navigationbacktype);
        }
        if (!TextUtils.isEmpty(navigationrightmore)) {
            // True only when the value parses to 1; a non-numeric value throws.
            transitionBean.navigationrightmore = Integer.valueOf(navigationrightmore)==1;
        }

        String pageBackground = uri.getQueryParameter(PARAM_PLATFORM_PAGE_BACKGROUND);
        if (!TextUtils.isEmpty(pageBackground)) {
            transitionBean.pageBackground = pageBackground;
        }

        // getQueryParameter returns the decoded value, unlike the raw pairs copied by the loop
        // below.
        String url = uri.getQueryParameter(PARAM_PLATFORM_URL);
        if (!TextUtils.isEmpty(url)) {
            transitionBean.url = url;
        }
        String selecttagid = uri.getQueryParameter(PARAM_SELECT_TAG_ID);
        if (!TextUtils.isEmpty(selecttagid)) {
            transitionBean.selecttagid = selecttagid;
        }

        String title = uri.getQueryParameter(PARAM_PLATFORM_TITLE);
        if (!TextUtils.isEmpty(title)) {
            transitionBean.title = title;
        }

        //navigationType 0默认正常的导航条 1简单导航条 不显示任何东西
        String navtype = uri.getQueryParameter(PARAM_PLATFORM_NAVTYPE);
        if (!TextUtils.isEmpty(navtype)) {
            transitionBean.navigationType = Integer.valueOf(navtype);
        }

        String placeholder = uri.getQueryParameter("placeholder");
        if (!TextUtils.isEmpty(placeholder)) {
            map.put("placeholder", placeholder);
        }
        String groupid = uri.getQueryParameter(PARAM_PLATFORM_GROUP_ID);//米圈id
        if (!TextUtils.isEmpty(groupid)) {
            map.put(PARAM_PLATFORM_GROUP_ID, groupid);//米圈id
        }

        String showloadview = uri.getQueryParameter(PARAM_PLATFORM_IS_SHOW_LOADING);//是否展示加载进度条
        if (!TextUtils.isEmpty(showloadview)) {
            transitionBean.showloadview = Integer.valueOf(showloadview);
        }

        String ispageFullScreen = uri.getQueryParameter(PARAM_PLATFORM_IS_PAGE_FULL_SCREEN);//页面是否全面屏
        if (!TextUtils.isEmpty(ispageFullScreen)) {
            // Any value other than "1" is ignored, so a preset true can never be turned off from
            // the URI.
            if ("1".equals(ispageFullScreen)) {
                transitionBean.isPageFullScreen = true;
            }
        }

        String navigationAlpha = uri.getQueryParameter(PARAM_PLATFORM_NAVIGATION_ALPHA);
        if (!TextUtils.isEmpty(navigationAlpha)) {
            transitionBean.navigationAlpha = Integer.valueOf(navigationAlpha);
        }

        // Everything after the first '?' of the full URI string, fragment included. With no '?',
        // indexOf gives -1, so the whole string is kept.
        String schemaUriLocation = uri.toString();
        if (!TextUtils.isEmpty(schemaUriLocation)) {
            //只处理?后面的字符串
            schemaUriLocation = schemaUriLocation.substring(schemaUriLocation.indexOf("?") + 1);
            //newsid=11654603&sourceid=VR&type=1&pvareaid=5861767#pvareaid=5861767
            String query = uri.getEncodedQuery();
            // Uses the encoded query, so values in map stay percent-encoded, while the fields set
            // above hold decoded values.
            String[] strings = query == null ? new String[0] : query.split("&");
            //newsid=11654603
            //sourceid=VR
            //type=1
            for (String string : strings) {
                // A limit of 2 keeps any further '=' inside the value. Parts without '=' are
                // dropped. Later pairs overwrite earlier ones and the caller's presets, so a=1&a=2
                // leaves "2".
                String[] s = string.split("=", 2);
                //newsid/11654603
                //sourceid/VR
                //type/1
                if (s.length > 1) {
                    if (!TextUtils.isEmpty(fromsource) && PARAM_PLATFORM_SOURCE_ID.equals(s[0])) {
                        continue;
                    }
                    map.put(s[0], s[1]);
                }
            }

            //增加uri地址
            try {
                // The whole tail is URL-encoded once more under "androidUri". UTF-8 is a charset
                // every Java runtime must support, so the catch is not expected to run.
                map.put("androidUri", URLEncoder.encode(schemaUriLocation, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Returns the decoded redirect URL for a news id listed in the bundled config, or "" to keep
     * the native detail page.
     */
    private String getActivityURL(String newsid) {
        String url = "";
        // The config file is read again on every call; a null result means no redirects.
        ActionEntity actionEntity = FileUtil.getActionObject(this, "html/config.json", ActionEntity.class);
        if (actionEntity == null)
            return url;

        List<DetailActivityEntity> activityEntities = actionEntity.getDetailActivity();

        // A null or empty activity list returns "".
        if (ListUtils.equalsNull(activityEntities))
            return url;

        for (int i = 0; i < activityEntities.size(); i++) {
            DetailActivityEntity detailActivityEntity = activityEntities.get(i);
            // Splits the id list on runs of non-digits. Example: "123,456 789" gives [123, 456,
            // 789], so newsid "456" matches, while "45" does not because whole tokens are
            // compared.
            if (java.util.Arrays.asList(detailActivityEntity.getNewsids().split("\\D+")).contains(newsid)) {
                String urlEnCode = detailActivityEntity.getUrl();
                if (!TextUtils.isEmpty(urlEnCode)) {
                    try {
                        // The first matching entry with a non-empty url wins. If decoding fails,
                        // the scan continues with later entries.
                        url = URLDecoder.decode(urlEnCode, "UTF-8");
                        return url;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return url;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // visibleTag is 1 after a result or resume and 0 after pause.
        Constant.visibleTag = 1;
        if (mJHBaseBrowser != null) {
            mJHBaseBrowser.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mJHBaseBrowser != null) {
            mJHBaseBrowser.onNewIntent(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e("danni", "onResume ");
        if (mJHBaseBrowser != null) {
            JHBaseBrowser jhBaseBrowser = getCurrentJHBaseBrowser();
            // VideoDetailBrowser pages skip the playlist resume and the orientation lock.
            if (jhBaseBrowser != null && !(jhBaseBrowser instanceof VideoDetailBrowser)) {
                mPlayController.onResume(this, true);
                ScreenOrientationManager.getInstance(this).disable();
            }
            mJHBaseBrowser.resume();
        }
        Constant.visibleTag = 1;
        mIsResumGo = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("danni", "onPause ");

        if (mJHBaseBrowser != null) {
            // Only when the page is really closing. The continued-play flag is stored here, before
            // destroy_2 reads it to decide whether to clear the shared player.
            if (isFinishing() && transitionBean != null && transitionBean.param != null) {
                if (transitionBean.param.get(PARAM_VIDEO_ID) != null) {
                    boolean isCanContinued = ContinuedPlayUtils.isCanContinuedPlay(
                            transitionBean.param.get(PARAM_VIDEO_ID));
                    ContinuedPlayUtils.setContinuedToList(isCanContinued);
                }
            }

            JHBaseBrowser jhBaseBrowser = getCurrentJHBaseBrowser();
            if (jhBaseBrowser != null && !(jhBaseBrowser instanceof VideoDetailBrowser)) {
                mPlayController.onPause(this, true, jhBaseBrowser);
            }
        }
        mIsPauseGo = true;
        Constant.visibleTag = 0;
        if (mJHBaseBrowser != null) {
            mJHBaseBrowser.pause();
        }

        // Teardown runs while finishing, so the later onDestroy call finds the flag set and does
        // nothing.
        if (isFinishing()) {
            destroy_2();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e("danni", "onStop ");
        if (mJHBaseBrowser != null) {
            mJHBaseBrowser.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroy_2();
    }

    @Override
    public boolean isFinishing() {
        // Also true once destroy_2 has run. onCreate and onPostResume rely on this to stop or
        // close a torn-down page.
        return super.isFinishing() || isActivityDestroyed();
    }

    @Override
    public boolean isDestroyed() {
        return super.isDestroyed();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // A page that was flagged as finishing during resume is closed.
        if (isFinishing()) {
            finish();
        }
    }

    /**
     * Set only by destroy_2.
     */
    private boolean isDestroyed = false;

    public final boolean isActivityDestroyed() {
        return isDestroyed;
    }

    private void destroy_2() {
        // Guards against the second call, which comes from onPause while finishing and then from
        // onDestroy.
        if (!isDestroyed) {
            isDestroyed = true;
            ActivityCollector.removeActivity(this);
            if (mJHBaseBrowser != null) {
                mJHBaseBrowser.destroy();
            }
            mPlayController.onDestroy(this);

            // Except on video detail pages, the shared single player is cleared unless onPause
            // marked playback as continuing to a list.
            if (!(mJHBaseBrowser instanceof  VideoDetailBrowser)) {
                AHVideoBizView mAHVideoBizView = SinglePlayManage.getInstance().getSingleAHVideoBizView();
                if (mAHVideoBizView != null && !ContinuedPlayUtils.isContinuedToList()) {
                    SinglePlayManage.getInstance().clearSinglePlayManage();
                }
            }

            HtmlUpdateHelper.getInstance().destoryServant();

            InputUtil.fixInputMethodManagerLeak(this);
        }
    }

    @Override
    public void onBackPressed() {
        if (mJHBaseBrowser != null) {
            mJHBaseBrowser.onBackPressed();
        }
        // CommonWebView and RiceGroup pages never call the system back handling, so leaving them
        // depends on the browser's onBackPressed. A null bean also skips it.
        if (transitionBean != null && (transitionBean.pageType != CommonPageType.CommonWebView.value() && transitionBean.pageType != CommonPageType.RiceGroup.value())) {
            try {
                super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mJHBaseBrowser != null) {
            // The browser's return value is ignored; the activity's own key handling decides the
            // result.
            mJHBaseBrowser.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mJHBaseBrowser != null) {
            mJHBaseBrowser.onConfigurationChanged(newConfig);
        }
        // Runs after the browser has seen the new configuration.
        mPlayController.onConfigurationChanged(newConfig);//屏幕旋转监听
    }

    public void setPvLabel(String pvlabel, UmsParams params) {
        super.setPvLabel(pvlabel);
        // Stores the analytics params in the inherited mBaseParams field next to the label.
        mBaseParams = params;
    }

    @Override
    public void endCurrentDataBeginPv(UmsParams params) {
        super.endCurrentDataBeginPv(params);
    }

    @Override
    public void finish() {
        if (mJHBaseBrowser != null) {
            mJHBaseBrowser.fmFinish();
        }
        super.finish();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
    }

    public boolean isLockOrHomeOrRecentApps() {
        // True if any of the controller's lock, home or recent-apps, lock-screen or screen-off
        // checks holds.
        return mPlayController != null && (mPlayController.isLockOrHomeOrRecentApps()
                ||mPlayController.isLockScreenOn(this)
                || mPlayController.isScreenOff(this));
    }

    public void setMainNetworkInterfaceTime(boolean isSuccess, long ahFmInterfaceTime, long ahFmInterfaceTimeData, long ahFmInterfaceTimeSer, boolean isCacheData, AHError fmError) {
        if (mJHBaseBrowser != null) {
            mJHBaseBrowser.setMainNetworkInterfaceTime(isSuccess,ahFmInterfaceTime,ahFmInterfaceTimeData,ahFmInterfaceTimeSer,isCacheData,fmError);
        }
    }

    public int getVoicePageDisplayPolicy() {
        // Returns 1 when no browser was created.
        return mJHBaseBrowser != null ? mJHBaseBrowser.setVoicePageDisplay() : 1;
    }

    /**
     * 页面异常上报
     * @param uri
     */
    private void generationCheJiaHaoErrorReport(Uri uri, Exception e) {
        // Reports only when EmptyUtil finds both the exception and the uri non-empty. Missing
        // query values show up as "null" in the log text.
        if (EmptyUtil.isNotEmpty(e) && EmptyUtil.isNotEmpty(uri)) {
            String pagetype = uri.getQueryParameter(PARAM_PLATFORM_PAGETYPE);
            String fromsource = uri.getQueryParameter(PARAM_PLATFORM_SOURCE);
            String newsid = uri.getQueryParameter(PARAM_NEWS_ID);
            ErrorReporterEntity errorReporterEntity = new ErrorReporterEntity();
            // 创建日志
            String contenErrorLog = "pagetype:" + pagetype
                    + "==fromsource:" + fromsource
                    + "==newsid:" + newsid
                    + "==错误日志：" + e.toString();
            // The message combines the URI's pagetype, fromsource and newsid with the exception's
            // toString.
            errorReporterEntity.setMsgContent(contenErrorLog);
            // 上报日志
            CheJiaHaoReportUtils.getInstance().reportErrorLog(errorReporterEntity, "车家号H5Activity页面异常日志");
        }
    }

}
