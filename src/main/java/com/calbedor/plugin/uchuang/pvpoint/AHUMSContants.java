/*
 * Holds only compile-time constants and no logic: the outer class carries string identifiers, and
 * four nested static classes group integer position ids, integer source ids, string parameter keys
 * and two task values. Nothing here is computed, so each field's value is exactly its literal.
 * Because static final primitives and String literals are inlined by javac into every class that
 * reads them, a changed value reaches a caller only once that caller is recompiled. There are no
 * methods, accessors or instance state, so the fields are read directly by qualified name and no
 * call order applies.
 */
package com.calbedor.plugin.uchuang.pvpoint;

/**
 * Declares no constructor, so Java supplies a public no-argument one, but an instance would hold
 * nothing, since every member is static. Every outer field is a String. Where two fields share a
 * value, code that sees only the string cannot tell which field produced it, and String.equals
 * between them is true.
 */
public class AHUMSContants {
    /**
     * Not every value in this block starts with chejiahao_. This one, app_video_play_times,
     * recm_notinteresting, share_event, ad_infolist, my_car_ab_user and others carry other
     * prefixes, so a startsWith test on chejiahao_ would miss them.
     */
    public static final String CHECK_ALL_COMMENT_CONVERSATION = "check_all_comment_conversation";
    public static final String CHEJIAHAO_CHOOSE_CARD_HOMEPAGE = "chejiahao_fans_chooseonecard_homepage";
    /**
     * The value chejiahao_content is a prefix of CHEJIAHAO_CONTENT_REQUEST's value
     * chejiahao_content_request. A startsWith or contains test on this one would also match that
     * one, so compare with equals.
     */
    public static final String CHEJIAHAO_CONTENT = "chejiahao_content";
    public static final String CHEJIAHAO_CONTENT_REQUEST = "chejiahao_content_request";
    public static final String CHEJIAHAO_EVENTCARD = "chejiahao_eventcard";
    public static final String CHEJIAHAO_INFO_COLLECT_EDIT = "chejiahao_collect_edit";
    public static final String CHEJIAHAO_S_VIDEO_BEGIN = "chejiahao_s_video_begin";
    public static final String CHEJIAHAO_S_VIDEO_END = "chejiahao_s_video_end";
    public static final String CHEJIAHAO_S_VIDEO_PLAY = "chejiahao_s_video_play";
    public static final String CHEJIAHAO_S_VIDEO_STOP = "chejiahao_s_video_stop";
    public static final String CHEJIAOHAO_SHORTVIDEO_CARD = "chejiaohao_shortvideo_card";
    /**
     * Name and value use different wording here: the name ends in AUTHOR_HONOR, the value in
     * mainbigvuser_prize. Several constants below do the same, so search for a field by its
     * literal rather than by a guess from its name.
     */
    public static final String CHLICK_CHEJIAHAO_AUTHOR_HONOR = "chejiahao_mainbigvuser_prize";
    public static final String CHLICK_CHEJIAHAO_ENDPAGE_RADIO_PLAY = "chejiahao_endpage_radio_play";
    public static final String CLICK_APP_VIDEO_PLAY_TIMES = "app_video_play_times";
    public static final String CLICK_ARITLCE_VIDEO_CLEAR_CLICK = "chejiahao_video_clear";
    public static final String CLICK_ARTICLEINFO_COMMENT_SUCCESS = "chejiahao_comment_success";
    public static final String CLICK_ARTICLEINFO_LIST_BIGVUSER_HOT = "chejiahao_list_bigvuser_hot";
    public static final String CLICK_ARTICLE_DETAIL_BACKTOP = "chejiahao_detail_backtop";
    public static final String CLICK_ARTICLE_DETAIL_MORE = "chejiahao_detail_more";
    public static final String CLICK_ARTICLE_FOCUSPIC = "chejiahao_focuspic";
    public static final String CLICK_CHEJIAHAO_ADDPHOTO = "chejiahao_addphoto";
    public static final String CLICK_CHEJIAHAO_AD_PATCH_JUMPOVER = "chejiahao_ad_patch_jumpover";
    public static final String CLICK_CHEJIAHAO_AD_PATCH_NEXT = "chejiahao_ad_patch_next";
    public static final String CLICK_CHEJIAHAO_AD_PATCH_PLAY = "chejiahao_ad_patch_play";
    public static final String CLICK_CHEJIAHAO_AD_PATCH_REPLAY = "chejiahao_ad_patch_replay";
    public static final String CLICK_CHEJIAHAO_AUDIO_PLAY = "chejiahao_audio_play";
    public static final String CLICK_CHEJIAHAO_AUDIO_STOP = "chejiahao_audio_stop";
    public static final String CLICK_CHEJIAHAO_AUTHOR_LIVE = "chejiahao_live_broadcast";
    public static final String CLICK_CHEJIAHAO_AUTHOR_PLUS = "chejiahao_author_plus";
    public static final String CLICK_CHEJIAHAO_AUTHOR_SHOOTVIDEO = "chejiahao_author_shootvideo";
    public static final String CLICK_CHEJIAHAO_BACK = "chejiahao_back";
    public static final String CLICK_CHEJIAHAO_BIGVUSER = "chejiahao_bigvuser";
    public static final String CLICK_CHEJIAHAO_CAMERAFLASH = "chejiahao_cameraflash";
    public static final String CLICK_CHEJIAHAO_CANCELORATTENTION = "chejiahao_cancelorattention";
    public static final String CLICK_CHEJIAHAO_CAR_CHEESE_COMMENT_SUCCESS = "chejiahao_knowledge_comment_success";
    public static final String CLICK_CHEJIAHAO_CAR_ENTRANCE = "chejiahao_fans_home_freecarshow";
    public static final String CLICK_CHEJIAHAO_CHANGECOVER = "chejiahao_changecover";
    public static final String CLICK_CHEJIAHAO_CHANNEL = "chejiahao_second_channel";
    public static final String CLICK_CHEJIAHAO_CHOOSELABEL = "chejiahao_chooselabel";
    public static final String CLICK_CHEJIAHAO_CHOOSE_ACTIVITY = "chejiahao_choose_activity";
    public static final String CLICK_CHEJIAHAO_CHOOSEPICTURE = "chejiahao_choosepicture";
    public static final String CLICK_CHEJIAHAO_CLICKIN = "chejiahao_fans_clickin";
    public static final String CLICK_CHEJIAHAO_CLICKINONECARD = "chejiahao_fans_clickonecard";
    public static final String CLICK_CHEJIAHAO_CLOSE_KEYBOARD = "chejiahao_close_keyboard";
    /**
     * chejiahao_collect is a prefix of CHEJIAHAO_INFO_COLLECT_EDIT's value chejiahao_collect_edit,
     * so only equals tells the two apart.
     */
    public static final String CLICK_CHEJIAHAO_COLLECT = "chejiahao_collect";
    public static final String CLICK_CHEJIAHAO_COLLECTCARD_CARMODEL = "chejiahao_fans_collectcard_carmodel";
    /**
     * chejiahao_comment is a prefix of at least three other values in this class:
     * chejiahao_comment_success, chejiahao_comment_page and
     * chejiahao_comment_historyconversation_page. A prefix match on this one therefore hits four
     * fields.
     */
    public static final String CLICK_CHEJIAHAO_COMMENT = "chejiahao_comment";
    public static final String CLICK_CHEJIAHAO_COMPLETE = "chejiahao_complete";
    public static final String CLICK_CHEJIAHAO_DISTRIBUTION_SUCCESS = "chejiahao_distribution_success";
    public static final String CLICK_CHEJIAHAO_ENTERTAINMENT_BALL = "chejiahao_entertainment_ball";
    public static final String CLICK_CHEJIAHAO_ESSAY_LONG_VIDEO_BEGIN = "chejiahao_essay_long_video_begin";
    /**
     * The CHEJIAHAO_S_VIDEO_* and CLICK_CHEJIAHAO_VIDEO_* sets each have separate values ending in
     * _stop and _end. This long-video set has no separate stop field, and this END constant's
     * value itself ends in _stop, so it shares that suffix with the other sets' stop values.
     */
    public static final String CLICK_CHEJIAHAO_ESSAY_LONG_VIDEO_END = "chejiahao_essay_long_video_stop";
    public static final String CLICK_CHEJIAHAO_ESSAY_LONG_VIDEO_PLAY = "chejiahao_essay_long_video_play";
    public static final String CLICK_CHEJIAHAO_ESSAY_VIDEO = "chejiahao_essay_video";
    public static final String CLICK_CHEJIAHAO_EVENT_CARD = "chejiahao_event_card";
    public static final String CLICK_CHEJIAHAO_EXCELLENT_CLASSES = "chejiahao_classification";
    public static final String CLICK_CHEJIAHAO_FANS_ALL = "chejiahao_fans_checkall";
    public static final String CLICK_CHEJIAHAO_FANS_COMMENT_SUCCESS = "chejiahao_fans_comment_success";
    public static final String CLICK_CHEJIAHAO_FANS_GOIN = "chejiahao_fans_goin";
    public static final String CLICK_CHEJIAHAO_FANS_GO_SQUARE = "chejiahao_fans_go_square";
    public static final String CLICK_CHEJIAHAO_FANS_JOININ = "chejiahao_fans_joinin";
    public static final String CLICK_CHEJIAHAO_FANS_MY_CIRCLE = "chejiahao_fans_my_circle";
    /**
     * Named QUIT but valued chejiahao_fans_breakout, so code matching on the string must use
     * breakout.
     */
    public static final String CLICK_CHEJIAHAO_FANS_QUIT = "chejiahao_fans_breakout";
    public static final String CLICK_CHEJIAHAO_FIND_BIGVUSER = "chejiahao_find_bigvuser";
    public static final String CLICK_CHEJIAHAO_FIND_MORE = "chejiahao_more";
    public static final String CLICK_CHEJIAHAO_HOTUPDATE = "chejiahao_hotupdate";
    public static final String CLICK_CHEJIAHAO_IMMERSIVE_VIDEO_PAGE_BACK = "chejiahao_immersive_video_page_back";
    public static final String CLICK_CHEJIAHAO_I_KNOW_ATTANTION = "chejiahao_i_know_attantion";
    public static final String CLICK_CHEJIAHAO_I_KNOW_EVENT = "chejiahao_i_know_event";
    public static final String CLICK_CHEJIAHAO_KNOW = "chejiahao_know";
    public static final String CLICK_CHEJIAHAO_LABEL = "chejiahao_label";
    public static final String CLICK_CHEJIAHAO_LIST_ACTIVITY_TOP = "chejiahao_top_activity";
    public static final String CLICK_CHEJIAHAO_LIST_BIGVUSER = "chejiahao_list_bigvuser";
    public static final String CLICK_CHEJIAHAO_LIST_DETAIL = "chejiahao_list_detail";
    /**
     * The value chejiahao_top is a prefix of CLICK_CHEJIAHAO_LIST_ACTIVITY_TOP's value
     * chejiahao_top_activity. A startsWith check on this constant would also accept that one, so
     * compare with equals.
     */
    public static final String CLICK_CHEJIAHAO_LIST_DETAIL_STICK = "chejiahao_top";
    public static final String CLICK_CHEJIAHAO_LIST_FOCUS = "chejiahao_list_focus";
    public static final String CLICK_CHEJIAHAO_LIST_PUBLISH_BUTTON = "chejiahao_list_publish_button";
    public static final String CLICK_CHEJIAHAO_MAINBIGVUSER = "chejiahao_mainbigvuser";
    public static final String CLICK_CHEJIAHAO_OPEN_KEYBOARD = "chejiahao_open_keyboard";
    public static final String CLICK_CHEJIAHAO_PAGELEAVE = "chejiahao_pageleave";
    public static final String CLICK_CHEJIAHAO_PAGELOAD = "chejiahao_pageload";
    public static final String CLICK_CHEJIAHAO_POWERFULMAN_REPORT = "chejiahao_powerfulman_report_group";
    public static final String CLICK_CHEJIAHAO_PRAISE = "chejiahao_praise";
    public static final String CLICK_CHEJIAHAO_PUBLISH = "chejiahao_pulish";
    public static final String CLICK_CHEJIAHAO_RANKING_BALL = "chejiahao_ranking_ball";
    public static final String CLICK_CHEJIAHAO_RECOMMEND = "chejiahao_recommend";
    public static final String CLICK_CHEJIAHAO_REFRESH = "chejiahao_refresh";
    public static final String CLICK_CHEJIAHAO_SETUP = "chejiahao_setup";
    public static final String CLICK_CHEJIAHAO_SET_CURRENT_COVER = "chejiahao_set_currentcover";
    public static final String CLICK_CHEJIAHAO_SHARE = "chejiahao_share";
    public static final String CLICK_CHEJIAHAO_SHOOT_VIDEO_BEGIN = "chejiahao_shoot_video_begin";
    public static final String CLICK_CHEJIAHAO_SHOOT_VIDEO_DELETE = "chejiahao_shoot_video_delete";
    public static final String CLICK_CHEJIAHAO_SHOOT_VIDEO_END = "chejiahao_shoot_video_end";
    public static final String CLICK_CHEJIAHAO_SHOOT_VIDEO_PAUSE = "chejiahao_shoot_video_pause";
    /**
     * The other SHOOT_VIDEO fields have values beginning chejiahao_shoot_video_. This one is
     * chejiahao_previewplay, so a prefix test on chejiahao_shoot_video_ skips it.
     */
    public static final String CLICK_CHEJIAHAO_SHOOT_VIDEO_PLAY = "chejiahao_previewplay";
    public static final String CLICK_CHEJIAHAO_SMALL_VIDEO = "chejiahao_shortvideo";
    /**
     * chejiahao_small_video_group is a prefix of the next field's value
     * chejiahao_small_video_group_more, so only an exact comparison separates them.
     */
    public static final String CLICK_CHEJIAHAO_SMALL_VIDEO_GROUP = "chejiahao_small_video_group";
    public static final String CLICK_CHEJIAHAO_SMALL_VIDEO_GROUP_MORE = "chejiahao_small_video_group_more";
    public static final String CLICK_CHEJIAHAO_SWITCHCAMERA = "chejiahao_switchcamera";
    public static final String CLICK_CHEJIAHAO_TAKE_PICTURE = "chejiahao_takepicture";
    public static final String CLICK_CHEJIAHAO_TOPIC_PAGE_MORE = "chejiahao_topic_page_more";
    public static final String CLICK_CHEJIAHAO_VIDEO_BEGIN = "chejiahao_video_begin";
    public static final String CLICK_CHEJIAHAO_VIDEO_END = "chejiahao_video_end";
    public static final String CLICK_CHEJIAHAO_VIDEO_PLAY = "chejiahao_video_play";
    public static final String CLICK_CHEJIAHAO_VIDEO_STOP = "chejiahao_video_stop";
    public static final String CLICK_CHEJIAHAO_WALFARECIRCLE_EVENT = "chejiahao_walfarecircle_event";
    public static final String CLICK_CHEJIAHAO_WELFARE_CIRCLE = "chejiahao_welfarecircle";
    public static final String CLICK_NEGATIVE_FEED_BACK = "recm_notinteresting";
    public static final String CLICK_REVIEW_CARSERIES_PIC = "chejiahao_review_carseries_pic";
    /**
     * Named SEARCH_CANCEL but valued chejiahao_cancel_allbigvlist. The next field,
     * CLICK_SEARCH_RESULT, also has a value whose words differ from its name.
     */
    public static final String CLICK_SEARCH_CANCEL = "chejiahao_cancel_allbigvlist";
    public static final String CLICK_SEARCH_RESULT = "chejiahao_bigv_search_result_page";
    public static final String CLICK_SHARE_EVENT = "share_event";
    public static final String CLICK_SHARE_RETURN_STATE = "share_return_state";
    /**
     * This value share_type differs from ParamKey.SHARETYPE's sharetype only by the underscore.
     * The two are distinct strings and do not compare equal.
     */
    public static final String CLICK_SHARE_TYPE = "share_type";
    public static final String CLICK_TALK_SUBJECT = "chejiahao_talk_subject";
    public static final String INFOLIST = "ad_infolist";
    public static final String MARKET_CLUE_PHONE_ROOT_ARTICLE_PRICE = "market_clue_phone_root_article_price";
    public static final String MARKET_CLUE_PHONE_TWICE_ROOT_ARTICLE_PRICE = "market_clue_phone_twice_root_article_price";
    public static final String MY_CAR_SHOPPING_CART_TAB = "my_car_shopping_cart_tab";
    /**
     * This field and PUSH_NOTICE_ALERT_VIEW_SHOW hold the same literal, push_notice_alert_view. As
     * interned compile-time strings they are even the same object, so once only the value is
     * passed on, a click and a show cannot be told apart.
     */
    public static final String PUSH_NOTICE_ALERT_VIEW_CLICK = "push_notice_alert_view";
    public static final String PUSH_NOTICE_ALERT_VIEW_SHOW = "push_notice_alert_view";
    public static final String PV_ARTICLEINFO_TOPIC_PAGE = "chejiahao_topic_page";
    public static final String PV_ARTICLE_INFO_READ_PIC_MODE = "chejiahao_read_pic_mode";
    /**
     * weixin appears in the middle of this value but as the leading prefix in
     * WEIXIN_ARTICLEINFO_ESSAY_LONG_PAGE. A startsWith test on weixin_ therefore matches only the
     * latter.
     */
    public static final String PV_ARTICLE_INFO_WECHAT_UCHUANG_READ_PIC_MODE = "chejiahao_weixin_read_pic_mode";
    public static final String PV_CHEJIAHAO_ALBUM_CHOOSE_VIDEO_PAGE = "chejiahao_album_choose_video_page";
    public static final String PV_CHEJIAHAO_AUDIO_PAGE = "chejiahao_audio_page";
    public static final String PV_CHEJIAHAO_BANNER = "chejiahao_banner";
    /**
     * The name mentions video, but the value chejiahao_choose_photo_page does not. A search for
     * the value finds this field only through its literal.
     */
    public static final String PV_CHEJIAHAO_CHOOSE_PHOTO_VIDEO_PAGE = "chejiahao_choose_photo_page";
    public static final String PV_CHEJIAHAO_COMMENT_HISTORYCONVERSATION_PAGE = "chejiahao_comment_historyconversation_page";
    public static final String PV_CHEJIAHAO_COMMENT_PAGE = "chejiahao_comment_page";
    public static final String PV_CHEJIAHAO_ESSAY_LONG_PAGE = "chejiahao_essay_long_page";
    public static final String PV_CHEJIAHAO_ESSAY_SHORT_PAGE = "chejiahao_essay_short_page";
    public static final String PV_CHEJIAHAO_EVENT_ICON = "chejiahao_event_icon";
    public static final String PV_CHEJIAHAO_FANS_MAIN_PAGE = "chejiahao_fans_biguser_main_page";
    public static final String PV_CHEJIAHAO_LIST_PAGE = "chejiahao_list_page";
    /**
     * chejiahao_list_page, the previous field's value, is a prefix of this one's
     * chejiahao_list_page_pv, so the pair needs an exact comparison.
     */
    public static final String PV_CHEJIAHAO_LIST_PAGE_PV = "chejiahao_list_page_pv";
    public static final String PV_CHEJIAHAO_MORE_VIDEO_PAGE = "chejiahao_more_video_page";
    public static final String PV_CHEJIAHAO_PICTURE_ADVERT_PAGE = "chejiahao_read_adpic";
    public static final String PV_CHEJIAHAO_PUBLISH_PAGE = "chejiahao_fans_publish_page";
    public static final String PV_CHEJIAHAO_RECODING_VIDEO_PAGE = "chejiahao_shoot_video_page";
    public static final String PV_CHEJIAHAO_SEND_QINGWEN_PAGE = "chejiahao_sendqingwen_page";
    /**
     * Value words differ from name words across this group. SEND_VIDEO_PAGE holds
     * chejiahao_publish_video_page, RECODING_VIDEO_PAGE holds chejiahao_shoot_video_page, and
     * PUBLISH_PAGE holds chejiahao_fans_publish_page. Go by the literal when matching.
     */
    public static final String PV_CHEJIAHAO_SEND_VIDEO_PAGE = "chejiahao_publish_video_page";
    public static final String PV_CHEJIAHAO_VIDEO_PAGE = "chejiahao_video_page";
    public static final String PV_CHEJIAOHAO_COLLECION_LIST_PAGE = "chejiahao_collection_list_page";
    public static final String STATUS_MY_CAR_AB_USER = "my_car_ab_user";
    public static final String WEIXIN_ARTICLEINFO_ESSAY_LONG_PAGE = "weixin_chejiahao_essay_long_page";

    /**
     * Forty-five int ids, no two equal. They fill 1 through 31 without a gap, then jump to 38, 39,
     * 57, 64 to 66, 70 to 74 and 81 to 83, so a new entry in an unused slot such as 32 collides
     * with nothing here. These are plain ints rather than an enum, so the compiler cannot check
     * that a caller passes one of them.
     */
    public static class PVPositionId {
        public static final int ACTIVITY_DETAIL = 16;
        public static final int ADD_PHOTO_PAGE = 26;
        public static final int ARTICLE_CHOOSE_PIC_MASK_PAGE = 29;
        public static final int AUDIO_DETAIL = 8;
        public static final int AUTHOR_GUESTPAGE = 10;
        public static final int AUTHOR_MAINPAGE = 9;
        /**
         * The CAR_CHEESE_* fields take the consecutive ids 81 to 83. Of the three, only the
         * chapter detail has a like-named PVSourceId entry, 30083.
         */
        public static final int CAR_CHEESE_CHAPTER_DETAIL = 83;
        public static final int CAR_CHEESE_CLASS_DETAIL = 82;
        public static final int CAR_CHEESE_HOME = 81;
        public static final int CAR_LIST = 64;
        public static final int CHANGE_COVER_PAGE = 28;
        public static final int CHOOSE_VIDEO_PAGE = 31;
        public static final int CHRISTMAS_EXPLAIN_PAGE = 30;
        public static final int COMMENT_AREA_PAGE = 27;
        public static final int FANS_GROUP_MANAGER = 66;
        public static final int FANS_GROUP_PAGE = 70;
        /**
         * FANS_GROUP_SQUEAR is 65, yet PVSourceId.RICE_GROUP_SQUARE_PAGE is 30066, which is 30000
         * plus FANS_GROUP_MANAGER's 66. The numeric link noted on PVSourceId does not follow the
         * names, so each pairing must be checked by value.
         */
        public static final int FANS_GROUP_SQUEAR = 65;
        public static final int FIND_AUTHOR = 13;
        /**
         * The smallest id in this class. No entry is 0 or negative, so 0 never coincides with a
         * position id defined here.
         */
        public static final int HOMEPAGE = 1;
        public static final int HOME_AUTHOR_RECOMMEND = 2;
        public static final int HOME_INFOFLOW = 3;
        public static final int IMMERSIVE_VIDEO = 11;
        public static final int LABEL_DETAIL = 14;
        public static final int LONG_DETAIL = 5;
        public static final int MYATTENTION = 12;
        public static final int PANORAMA_VIDEO_DETAIL = 38;
        public static final int PUBLISH_ARTICLE = 25;
        public static final int PUBLISH_CONTENT_MASK = 20;
        public static final int PUBLISH_VIDEO = 23;
        public static final int QUESTION_ANSWER_PAGE = 74;
        public static final int RECHANGE_COVER = 24;
        public static final int RECODING_VIDEO = 22;
        public static final int RECODING_VIDEO_PERMISSION_MASK = 21;
        /**
         * RICE_GROUP_* holds 71 to 73, and QUESTION_ANSWER_PAGE takes the next number, 74. The
         * PVSourceId entries 30070 and 30074 line up with FANS_GROUP_PAGE and QUESTION_ANSWER_PAGE
         * by the plus-30000 offset.
         */
        public static final int RICE_GROUP_ANSWER = 72;
        public static final int RICE_GROUP_ANSWER_DETAIL = 73;
        public static final int RICE_GROUP_ARTICLE_PICTURE = 71;
        public static final int SEARCH_AUTHOR_PAGE = 39;
        public static final int SECOND_CHANNEL = 4;
        public static final int SHORT_DETAIL = 6;
        public static final int THEMATIC_MORE = 57;
        public static final int VIDEO_DETAIL = 7;
        public static final int WALFARECIRCLE_MYPRIZE = 17;
        public static final int WALFARECIRCLE_PRIZELOG = 18;
        public static final int WALFARECIRCLE_WRITEINFO = 19;
        public static final int WELFARECIRCLE_LIST = 15;
    }

    /**
     * Fifty-five int ids, all distinct, in bands: 0, sixteen values from 20001 to 20017,
     * thirty-six values from 30001 to 30087, then 80001 and 90001. Many 300xx values equal 30000
     * plus a PVPositionId value, for example VIDEO_DETAIL, which is 7 there and 30007 here. The
     * code holds both numbers as separate literals and derives neither from the other, so changing
     * one leaves its counterpart as it is.
     */
    public static class PVSourceId {
        public static final int ADD_PICTURE = 30026;
        public static final int ARTICLE_AUTOSHOW = 20007;
        public static final int ARTICLE_AUTOSHOW_LEVEL3 = 20008;
        public static final int ARTICLE_CAR_SERIES_NEWS = 20013;
        public static final int ARTICLE_CAR_SERIES_VIDEO = 20012;
        public static final int ARTICLE_CAR_SPEC_VIDEO = 20017;
        public static final int ARTICLE_IMMERSIVE_VIDEO = 20004;
        public static final int ARTICLE_ORIGINAL_DETAIL = 20016;
        public static final int ARTICLE_OWNER_DRIVEIN = 20015;
        public static final int ARTICLE_OWNER_NEWSCENTER = 20014;
        public static final int ARTICLE_RECOMMEND_INTELL = 20005;
        public static final int ARTICLE_RECOMMEND_NORMAL = 20006;
        /**
         * 20001 and 20002 start the 200xx band, which skips 20003 and then runs without further
         * gaps to 20017. OWNER_FAVORITE and OWNER_HISTORY below also belong to this band.
         */
        public static final int ARTICLE_VIDEO_CHANNEL_INTELL = 20001;
        public static final int ARTICLE_VIDEO_CHANNEL_NORMAL = 20002;
        public static final int ARTICLE_VIDEO_SMALLWINDOW = 20009;
        public static final int AUDIO_DETAIL = 30008;
        public static final int AUTHOR_GUEST_PAGE = 30010;
        public static final int AUTHOR_MAIN_PAGE = 30009;
        public static final int AUTHOR_RECOMMEND = 30002;
        public static final int CAMERA_FILM = 30028;
        public static final int CAR_CHEESE_CHAPTER_DETAIL = 30083;
        public static final int CAR_FRIEND = 30036;
        public static final int CAR_LIST = 30064;
        /**
         * 30024 lines up with PVPositionId.RECHANGE_COVER, 24, not with CHANGE_COVER_PAGE, which
         * is 28. Again the name is no guide to the paired number.
         */
        public static final int CHANGE_COVER = 30024;
        public static final int CHEJIAHAO_PUSH_SOURCE = 90001;
        /**
         * The only zero in this class. An int field never assigned defaults to 0 in Java, so such
         * a field compares equal to this constant and the two cannot be told apart by value.
         */
        public static final int CHEJIAHAO_SOURCE = 0;
        /**
         * Three consecutive ids, 30075 to 30077, for the first, second and third items.
         * PVPositionId has no entries at 75 to 77.
         */
        public static final int CHOICENESS_FIRST_ITEM = 30075;
        public static final int CHOICENESS_SECOND_ITEM = 30076;
        public static final int CHOICENESS_THIRD_ITEM = 30077;
        /**
         * The only value in the 80000 range, just as CHEJIAHAO_PUSH_SOURCE's 90001 is alone in the
         * 90000 range.
         */
        public static final int CLUB_ATTENTION = 80001;
        public static final int ESSAY_DETAIL = 30006;
        public static final int FINAL_PAGE_REPLY = 30027;
        public static final int FIND_AUTHOR = 30013;
        public static final int HOME_INFOFLOW = 30003;
        public static final int HOME_PAGE = 30001;
        public static final int IMMERSIVE_LIST = 30011;
        public static final int LABEL_DETAIL = 30014;
        public static final int LONG_DETAIL = 30005;
        public static final int MYATTENTION = 30012;
        public static final int OWNER_FAVORITE = 20010;
        public static final int OWNER_HISTORY = 20011;
        public static final int PUBLISH_ARTICLE = 30025;
        public static final int PUBLISH_PLAYER = 30020;
        public static final int PUBLISH_VIDEO = 30023;
        public static final int QUESTION_ANSWER_PAGE = 30074;
        public static final int RICE_GROUP_PAGE = 30070;
        public static final int RICE_GROUP_SQUARE_PAGE = 30066;
        /**
         * 30040 does not follow the offset pattern for its like-named position:
         * PVPositionId.SEARCH_AUTHOR_PAGE is 39, and 30000 plus 39 gives 30039, not 30040.
         */
        public static final int SEACHER_AUTHOR = 30040;
        public static final int SECOND_CHANNEL = 30004;
        public static final int THEMATIC_SOURCE = 30057;
        /**
         * TOP_SECOND_SOURCE and TOP_SOURCE, 30087 and 30054, have no counterpart in PVPositionId,
         * which has no 54 or 87.
         */
        public static final int TOP_SECOND_SOURCE = 30087;
        public static final int TOP_SOURCE = 30054;
        public static final int VIDEO_DETAIL = 30007;
        public static final int VIDEO_SHOOT_PAGE = 30022;
        public static final int VIDEO_SHOOT_PLAYER = 30021;
    }

    /**
     * Ninety-nine string keys with ninety-eight distinct values, because GROUPID and GROUP_ID both
     * hold groupid. Values are compared case-sensitively by String.equals, and several mix cases,
     * so each literal must be kept exactly as written.
     */
    public static class ParamKey {
        public static final String ADDON = "add-on";
        public static final String ADTYPE = "adtype";
        public static final String APITIME = "apitime";
        public static final String APPVERSION = "appversion";
        public static final String BACKTYPEID = "backtypeid";
        public static final String BANNERID = "bannerid";
        public static final String BASICID = "basicid";
        public static final String BLACK_USER = "black_user";
        public static final String BUTTON = "button";
        public static final String BUTTONTYPE = "buttontype";
        public static final String CHANNELID = "channelid";
        public static final String CITYID = "cityid";
        public static final String CLASSID = "classid";
        public static final String DEALERID = "dealerid";
        public static final String DIS_DATA_AND_HEID_TIME = "dataandhideloadingtime";
        public static final String DIS_OPENPAGE_AND_STARTSERVICE = "openpageandstartservicetime";
        public static final String END_TIME = "endtime";
        public static final String ENTRANCE = "entrance";
        public static final String ERROR_CODE = "errorcode";
        public static final String ERROR_MESSAGE = "errormessage";
        public static final String EVENTID = "eventid";
        /**
         * A one-character value. It differs from POSITIONID's position and POSITION_ID's
         * positionid, so the three are separate keys.
         */
        public static final String FEEDBACK_POSITION = "p";
        public static final String FEEDBACK_RECM_ID = "recm_id";
        public static final String FEEDBACK_TYPE = "feedback_type";
        public static final String FRAMEID = "frameid";
        public static final String FROM_SOURCE = "fromsource";
        public static final String GARBAGE_TYPE = "garbage_type";
        public static final String GROUPID = "groupid";
        /**
         * Same literal as GROUPID just above, so the two fields are interchangeable: a map put
         * under one is read back under the other.
         */
        public static final String GROUP_ID = "groupid";
        public static final String H5_LOAD_FINISHTIME = "h5loadfinishtime";
        public static final String H5_LOAD_STARTTIME = "h5loadstarttime";
        /**
         * Named H5_PLAT_VERSION but valued plugVersion, with a capital V. A lookup with
         * plugversion would not match under String.equals.
         */
        public static final String H5_PLAT_VERSION = "plugVersion";
        public static final String H5_TIMES = "h5times";
        public static final String HOME_RECOMMEND_TIMES = "homerecommendtimes";
        public static final String ISSERVICEERROR = "isserviceerror";
        public static final String ISSITE = "issite";
        public static final String IS_CACHE_DATA = "iscachedata";
        public static final String IS_FIRST_REPORT_TIME = "isfirstreporttime";
        public static final String IS_NETWORK_ERROR = "isnetworkerror";
        public static final String LAT = "lat";
        public static final String LATID = "latid";
        public static final String LOT = "lot";
        public static final String LOTID = "lotid";
        public static final String MATERIALID = "materialid";
        public static final String MODE = "mode";
        public static final String MODEID = "modeid";
        public static final String NAVID = "navid";
        public static final String NET = "net";
        /**
         * This and n_newsId, provinceId and vt_videoType contain capitals, unlike most keys here.
         * A map keyed by these strings would treat provinceid and provinceId as two different
         * keys.
         */
        public static final String NT_ARTICLETYPE = "nt_articleType";
        public static final String N_NEWSID = "n_newsId";
        public static final String OBJECTID = "objectid";
        public static final String OBJECTID1 = "objectid1";
        public static final String OBJECTID2 = "objectid2";
        public static final String OBJECTTYPEID = "objecttypeid";
        public static final String PAGE_LOAD_FINISH_TIME = "pageloadfinishtime";
        public static final String PAGE_SHOW_TIME = "pageshowtime";
        public static final String PAGE_TOTAL_TIME = "totaltime";
        public static final String PLAYTYPE = "playtype";
        /**
         * POSITIONID holds position while POSITION_ID holds positionid. The underscore in the
         * field name maps to a different value, not to an underscore in the value.
         */
        public static final String POSITIONID = "position";
        public static final String POSITION_ID = "positionid";
        public static final String PROVINCEID = "provinceId";
        /**
         * Four distinct keys: pv, pvid, pvid2 and pv_id. PVID_2 has an underscore in its name but
         * none in its value, while PV_ID keeps its underscore, so read the literal rather than the
         * name.
         */
        public static final String PV = "pv";
        public static final String PVID = "pvid";
        public static final String PVID_2 = "pvid2";
        public static final String PV_ID = "pv_id";
        public static final String RECOMMEND_ID = "recommendid";
        public static final String REFRESHTYPE = "refreshtype";
        public static final String SCHEME = "scheme";
        public static final String SEQUENCE = "sequence";
        public static final String SERIAL = "serial";
        public static final String SERIESID = "seriesid";
        public static final String SERVICE_URL_ENDTIME = "serviceurlendtime";
        public static final String SERVICE_URL_STARTTIME = "serviceurlstarttime";
        /**
         * session and session_id are separate keys, and neither matches the other under equals.
         */
        public static final String SESSION = "session";
        public static final String SESSION_ID = "session_id";
        public static final String SHARETYPE = "sharetype";
        public static final String SHARETYPEID = "sharetypeid";
        public static final String SHIELD_SERIES = "shield_series";
        public static final String SHIELD_TAGS = "seield_tags";
        public static final String SHIELD_TYPE = "shield_type";
        public static final String SOURCEID = "sourceid";
        public static final String SPECIALID = "specialid";
        public static final String SPECID = "specid";
        public static final String SPLASHID = "splashid";
        public static final String START_TIME = "starttime";
        public static final String STATUS = "status";
        public static final String TABID = "tabid";
        public static final String TIMES = "times";
        public static final String TOPICID = "topicid";
        public static final String TYPE = "type";
        public static final String TYPEID = "typeid";
        public static final String UPDATEPACKAGE = "updatepackage";
        public static final String URL = "url";
        public static final String USERBEHAVIOR = "user_behavior";
        public static final String USERID = "userid";
        public static final String USERID1 = "userid1";
        public static final String USERID2 = "userid2";
        public static final String VT_VIDEOTYPE = "vt_videoType";
        public static final String WELFARE_CIRCLE_TYPEID = "welfarecircletypeid";
    }

    /**
     * Groups a String and an int under one holder. They have different types and nothing here
     * links one to the other.
     */
    public static class TaskOperate {
        /**
         * Shares a name stem with PVSourceId.CHEJIAHAO_PUSH_SOURCE but is the String
         * activity_task_from_push, not the int 90001. The compiler rejects either one where the
         * other's type is expected.
         */
        public static final String PUSH_SOURCE = "activity_task_from_push";
        /**
         * 204 matches no value in PVPositionId or PVSourceId, so an int comparison against those
         * ids never confuses it with one of them.
         */
        public static final int READ_ARTICLE = 204;
    }
}
