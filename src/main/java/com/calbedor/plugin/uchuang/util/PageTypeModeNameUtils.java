/*
 * Maps a page mode-name string to the integer page type the plugin uses. Each mode name is one of
 * two prefixes, "html-" or "extend-", joined to a page key, and tansModeNameToPageType switches
 * over a subset of these constants. For the author page and the ricegroup home page it also
 * compares the given user id with the logged-in user to choose between two codes. Names without a
 * case return 0, and that includes several declared constants such as RED_ENVELOPE and
 * AUTHOR_HONOR. The class holds no state and every member is static.
 */
package com.calbedor.plugin.uchuang.util;

import android.text.TextUtils;

import com.calbedor.mainlib.common.user.UserHelper;

/**
 * Holds only static members, so callers use it without creating an instance.
 */
public class PageTypeModeNameUtils {

    /**
     * Prefix for the "extend-" mode names. It and the literals joined to it are compile-time
     * constants, so each joined name is also a constant and can be a case label in the switch
     * below.
     */
    private static final String EXTEND = "extend-";

    /**
     * Prefix for the "html-" mode names. Matching in the switch is exact, so a caller's mode name
     * must have this prefix with the same spelling to get its page type.
     */
    private static final String HTML = "html-";

    // card类型
    /**
     * 首页顶部普通card
     */
    public static final String HOME_PAGE_TOP = HTML + "home-page-top";

    /**
     * 首页频道普通card
     */
    public static final String HOME_PAGE_CHANNEL = HTML + "home-page-channel";

    // 标签名普通card
    public static final String TAG_NAME = EXTEND + "tag-name";

    /**
     * html 作者主页
     */
    public static final String AUTHOR = HTML + "author";

    /**
     * 创作者荣誉
     */
    public static final String AUTHOR_HONOR = EXTEND + "author-honor";

    /**
     * 我的关注-更多tab
     */
    public static final String FOLLOW_MORE_TAB = EXTEND + "follow-more-tab";

    /**
     * 我的关注
     */
    public static final String MY_FOLLOW = EXTEND + "my-follow";

    /**
     * 二级频道
     */
    public static final String SECOND_CHANNEL = EXTEND + "second-channel";

    /**
     * 沉浸式视频模式
     */
    public static final String IMMERSIVE_VIDEO = HTML + "immersive-video";

    /**
     * 评论列表
     */
    public static final String COMMENT_LIST = EXTEND + "comment-list";

    /**
     * 长文章
     */
    public static final String LONG_ARTICLE = HTML + "long-article";

    /**
     * 轻文章
     */
    public static final String QING_ARTICLE = HTML + "qing-article";

    /**
     * 视频详情
     */
    public static final String VIDEO_DETAIL = HTML + "video-detail";

    /**
     * 音频详情
     */
    public static final String AUDIO_DETAIL = HTML + "audio-detail";

    /**
     * VR视频
     */
    public static final String VR_VIDEO_LIST = EXTEND + "vr-video-list";

    /**
     * 全景视频详情
     */
    public static final String PANORAMIC_VIDOE = HTML + "panoramic-video";

    /**
     * 搜索页
     */
    public static final String SEARCH_PAGE = EXTEND + "search-page";

    /**
     * 搜索-叮当页
     */
    public static final String SEARCH_RICE_PAGE = EXTEND + "search-rice-page";
    /**
     * 评论举报
     */
    public static final String COMMENT_REPORT = HTML + "comment-report";

    /**
     * 搜索-主题页
     */
    public static final String SEARCHE_THEME_PAGE = EXTEND + "search-theme-page";

    /**
     * 红包页
     */
    public static final String RED_ENVELOPE = EXTEND + "red-envelope";

    /**
     * 红包Modal 弹窗
     */
    public static final String RED_MODAL = EXTEND + "red-modal";

    /**
     * 红现金Modal 弹窗
     */
    public static final String RED_CASH_MODAL = EXTEND + "red-cash-modal";

    /**
     * 我的钱包
     */
    public static final String RED_MY_WALLET = EXTEND + "red-my-wallet";

    /**
     * 小视频列表
     */
    public static final String SMALL_VIDEO_LIST = EXTEND + "small-video-list";

    /**
     * 精彩小视频
     */
    public static final String WONDERFUL_SMALL_VIDEO = EXTEND + "wonderful-small-video";

    /**
     * 排行榜页面
     */
    public static final String RANKING_PAGE = EXTEND + "ranking-page";


    /**
     * 车单文章
     */
    public static final String CHEDAN_ARTICLE = HTML + "chedan-article";

    /**
     * 车单话题
     */
    public static final String CHEDAN_TOPIC = EXTEND + "chedan-topic";

    /**
     * 特殊专题
     */
    public static final String SPECIAL_TOPIC = HTML + "special-topic";

    /**
     * 智能专题
     */
    public static final String INTELLIGENT_TOPIC = EXTEND + "intelligent-topic";

    /**
     * 活动列表
     */
    public static final String ACTIVITY_LIS = EXTEND + "activity-list";

    /**
     * 活动中奖显示
     */
    public static final String ACTIVITY_MY_PRIZE = EXTEND + "activity-my-prize";

    /**
     * 我的奖品列表弹窗
     */
    public static final String ACTIVITY_MY_PRIZE_LIST = EXTEND + "activity-my-prize-list";

    /**
     * 填写联系方式
     */
    public static final String FILL_CONTACT = EXTEND + "fill-contact";

    /**
     * 部分浮层
     */
    public static final String PART_OVERLAY = EXTEND + "part-overlay";

    /**
     * 叮当广场
     */
    public static final String RICEGROUP_SQUARE = EXTEND + "ricegroup-square";

    /**
     * 叮当个人主页
     */
    public static final String RICEGROUP_HOME_PAGE = EXTEND + "ricegroup-home-page";

    /**
     * 叮当管理
     */
    public static final String RICEGROUP_MAMAGE = EXTEND + "ricegroup-manage";

    /**
     * 叮当举报
     */
    public static final String RICEGROUP_REPORT = EXTEND + "ricegroup-report";

    /**
     * 叮当-推荐关注
     */
    public static final String RICEGROUP_RECOMMEND = EXTEND + "ricegroup-recommend";

    /**
     * 用户中心-叮当
     */
    public static final String USER_CENTER_RICEGROUP = EXTEND + "user-center-ricegroup";

    /**
     * 叮当主题
     */
    public static final String RICEGROUP_THEME = EXTEND + "ricegroup-theme";

    /**
     * 叮当主题搜索
     */
    public static final String RICEGROUP_THEME_SEARCH = EXTEND + "ricegroup-theme-search";

    /**
     * 叮当排行榜
     */
    public static final String RICEGROUP_RANKING = EXTEND + "ricegroup-ranking";

    /**
     * 叮当访客页面
     */
    public static final String RICEGROUP_GUEST_PAGE = EXTEND + "ricegroup-guest-page";

    // 叮当html 类型
    /**
     * 图文列表
     */
    public static final String RICEGROUP_IMAGE_TEXT = HTML + "ricegroup-image-text";

    /**
     * 照片模式
     */
    public static final String RICEGROUP_PHOTO_ARTICLE = HTML + "ricegroup-photo-article";

    /**
     * 回答详情页面
     */
    public static final String RICEGROUP_ANSWER_DETAIL = HTML + "ricegroup-answer-detail";
    /**
     * 提问答题列表
     */
    public static final String RICEGROUP_QUESTION_ANSWER = HTML + "ricegroup-question-answer";
    /**
     * 叮当评论列表
     */
    public static final String RICEGROUP_COMMENT_LIST = HTML + "ricegroup-comment-list";
    /**
     * 车单笔记弹窗
     */
    public static final String CHEDAN_NOTE_MODAL = HTML + "chedan-note-modal";
    /**
     * 反馈弹窗
     */
    public static final String FEEDBACK_MODAL = HTML + "feedback-modal";

    /**
     * 播单Modal 弹窗
     */
    public static final String PLAYLIST_MODAL = HTML + "playlist-modal";

    /**
     * 叮当签到模式 主页
     */
    public static final String RICEGROUP_SIGN_HOME = EXTEND + "ricegroup-sign-home";

    /**
     * 叮当签到模式 规则说明
     */
    public static final String RICEGROUP_SIGN_RULES = EXTEND + "ricegroup-sign-rules";

    /**
     * 叮当 小视频列表页
     */
    public static final String RICEGROUP_SMALLVIDEOL_LIST = EXTEND + "ricegroup-smallvideol-list";

    /**
     * 叮当加入弹窗页
     */
    public static final String RICEGROUP_JOIN_MODAL = HTML + "ricegroup-join-modal";


    /**
     * 攻略专题列表页
     */
    public static final String GUIDE_CATALOG = HTML + "guide-catalog";

    /**
     * 攻略专题导览视频
     */
    public static final String GUIDE_VIDEO_LIST = HTML + "guide-video-list";

    /**
     * 攻略沉浸式视频
     */
    public static final String GUIDE_IMMERSIVE_VIDEO = HTML + "guide-immersive-video";

    /**
     * 视频集合页
     */
    public static final String MORE_VIDEO = EXTEND + "more-video";

    /**
     * 签到弹窗
     */
    public static final String PUNCH_CARD_MODAL = EXTEND + "punch-card-modal";

    /**
     * 抽卡活动
     */
    public static final String DRAW_CARD_MODAL = EXTEND + "draw-card-modal";

    /**
     * 懂车学堂首页
     */
    public static final String CARCHEESE_HOME = EXTEND + "carcheese-home";
    /**
     * 懂车学堂课程详情页
     */
    public static final String CARCHEESE_CLASS_DETAIL = HTML + "carcheese-class-detail";
    /**
     * 懂车学堂课节详情页
     */
    public static final String CARCHEESE_CHAPTTER_DETAIL = HTML + "carcheese-chapter-detail";
    /**
     * 懂车学堂总课列表
     */
    public static final String CARCHEESE_TOTAL_CLASS_MODAL = HTML + "carcheese-total-class-modal";
    /**
     * 主题
     */
    public static final String THEME_LISTPAGE = EXTEND + "theme-list-page";

    /**
     * Returns the page type for a mode name, or 0 when the name is null, empty or has no case.
     * userId is read only for AUTHOR and RICEGROUP_HOME_PAGE. There, if it is not empty, it must
     * be a decimal number, because Long.valueOf throws NumberFormatException otherwise and nothing
     * here catches it. Example: "extend-tag-name" gives 3, and "html-author" with userId "42"
     * gives 4 when the logged-in user's id is 42 and 5 otherwise.
     */
    public static int tansModeNameToPageType(String modeName, String userId) {
        // 0 is the fallback result and stays as the answer for every input that matches no case.
        int pageType = 0;
        // This check must come before the switch, because switching on a null String throws
        // NullPointerException. An empty name also returns 0 here.
        if (TextUtils.isEmpty(modeName)) {
            return pageType;
        }
        // A String switch compares with equals, so only an exact, case-sensitive match reaches a
        // case.
        switch (modeName) {
            case HOME_PAGE_TOP: // 首页顶部Card
                pageType = 1;
                break;
            case HOME_PAGE_CHANNEL: // 首页频道Card模式
                pageType = 2;
                break;
            case TAG_NAME:
                pageType = 3;
                break;
            case AUTHOR:
                // Own-profile check: userId must be non-empty, a user must be logged in, and the
                // two ids must match. If any part fails, for example userId is null or nobody is
                // logged in, the page counts as someone else's and gets 5.
                if (!TextUtils.isEmpty(userId)
                    && UserHelper.getUser() != null
                    && UserHelper.getUser().getUserId() == Long.valueOf(userId)) {
                    pageType = 4; // 当前登录用户自己的主页
                } else {
                    pageType = 5; // 他人主页
                }
                break;
            case FOLLOW_MORE_TAB:
                pageType = 7;
                break;
            case MY_FOLLOW:
                pageType = 8;
                break;
            case SECOND_CHANNEL:
                pageType = 10;
                break;
            case IMMERSIVE_VIDEO:
                pageType = 11;
                break;
            case COMMENT_LIST:
                pageType = 13;
                break;
            case LONG_ARTICLE:
                pageType = 14;
                break;
            case QING_ARTICLE:
                pageType = 15;
                break;
            case VIDEO_DETAIL:
                pageType = 16;
                break;
            case AUDIO_DETAIL:
                pageType = 17;
                break;
            case VR_VIDEO_LIST:
                pageType = 151;
                break;
            case PANORAMIC_VIDOE:
                pageType = 22;
                break;
            case SEARCH_PAGE:
                pageType = 26;
                break;
            case SMALL_VIDEO_LIST:
                pageType = 27;
                break;
            case RANKING_PAGE:
                pageType = 28;
                break;
            case SPECIAL_TOPIC:
                pageType = 29;
                break;
            case CHEDAN_ARTICLE:
                pageType = 30;
                break;
            case SEARCH_RICE_PAGE:
                pageType = 31;
                break;
            case SEARCHE_THEME_PAGE:
                pageType = 32;
                break;
            case ACTIVITY_LIS:
                pageType = 100;
                break;
            case ACTIVITY_MY_PRIZE:
                pageType = 101;
                break;
            case ACTIVITY_MY_PRIZE_LIST:
                pageType = 102;
                break;
            case FILL_CONTACT:
                pageType = 103;
                break;
            case PART_OVERLAY:
                // From here the codes are grouped by area: 30001 for the partial overlay, 6xxxx
                // for ricegroup pages, 7xxxx for guide pages, 80000 to 80002 for the carcheese
                // pages and 81000 for the theme list.
                pageType = 30001;
                break;
            case RICEGROUP_SQUARE:
                pageType = 60001;
                break;
            case RICEGROUP_HOME_PAGE:
                // Uses the same own-versus-other rule as AUTHOR. The result is 60002 for the
                // logged-in user's own page, and 60003 for anyone else or when no user or userId
                // is available.
                if (!TextUtils.isEmpty(userId)
                    && UserHelper.getUser() != null
                    && UserHelper.getUser().getUserId() == Long.valueOf(userId)) {
                    pageType = 60002; // 当前登录用户自己的主页
                } else {
                    pageType = 60003; // 他人主页
                }
                break;
            case RICEGROUP_MAMAGE:
                pageType = 60004;
                break;
            case RICEGROUP_RECOMMEND:
                pageType = 60006;
                break;
            case USER_CENTER_RICEGROUP:
                pageType = 60030;
                break;
            // Ricegroup names without a case here fall to default and return 0. These include
            // RICEGROUP_IMAGE_TEXT, RICEGROUP_COMMENT_LIST, RICEGROUP_THEME and RICEGROUP_REPORT.
            case RICEGROUP_PHOTO_ARTICLE:
                pageType = 60050;
                break;
            case RICEGROUP_ANSWER_DETAIL:
                pageType = 60051;
                break;
            case RICEGROUP_QUESTION_ANSWER:
                pageType = 60052;
                break;
            // GUIDE_CATALOG has no case, so only the guide video list and the guide immersive
            // video get codes.
            case GUIDE_VIDEO_LIST:
                pageType = 70000;
                break;
            case GUIDE_IMMERSIVE_VIDEO:
                pageType = 70001;
                break;
            case CARCHEESE_HOME:
                pageType = 80000;
                break;
            // CARCHEESE_TOTAL_CLASS_MODAL has no case, so only the home, class detail and chapter
            // detail pages of this group get codes.
            case CARCHEESE_CLASS_DETAIL:
                pageType = 80001;
                break;
            case CARCHEESE_CHAPTTER_DETAIL:
                pageType = 80002;
                break;
            case THEME_LISTPAGE:
                pageType = 81000;
                break;
            // Unmatched names leave pageType at 0. This includes the modal names such as
            // RED_MODAL, FEEDBACK_MODAL, PLAYLIST_MODAL and RICEGROUP_JOIN_MODAL.
            default:
                break;
        }
        return pageType;
    }
}
