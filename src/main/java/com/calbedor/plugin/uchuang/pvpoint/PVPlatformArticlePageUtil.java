/*
 * Turns article-page interactions (comments, video and short-video playback, audio, praise,
 * follows, collects, clarity switches, video-ad buttons and fan or lecture comments) into
 * analytics events. Most methods fill a fresh UChuangUmsParam with ids converted to text, usually
 * led by the current user from UmsAnalytics.getUserId(). They then post it under a fixed event
 * name through one of several UmsAnalytics post methods. The methods keep no state and can be
 * called in any order. The exception is that pvForPlatArticleContentBegin and
 * createPvParamsForPlatArticleComment open a page view with pvBegin, which pvForPlatArticleEnd
 * closes when given the same label. The shorter overloads of recordVideoTimeStatusPV and
 * pvForPlatArticleContentBegin pass an empty string for the argument they lack and delegate.
 */
package com.calbedor.plugin.uchuang.pvpoint;

import android.text.TextUtils;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.plugin.uchuang.util.UChuangUmsParam;

public class PVPlatformArticlePageUtil {
    /**
     * 舆情评论pv点
     *
     * @param newsId
     * @param positionedId
     * @param TypeID
     */
    public static void recordCommentPVClick(int newsId, int positionedId, int TypeID) {
        // The last argument of put runs 1, 2, 3 and so on, in the order keys are added, in every
        // method of this class; keep the numbering consecutive when adding or removing a key.
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", String.valueOf(newsId), 2);
        params.put("positionid", String.valueOf(positionedId), 3);
        params.put("typeid", String.valueOf(TypeID), 4);
        // Posted through postEventWithParams, whereas the comment-success event below goes through
        // postEventWithSpecialParams.
        UmsAnalytics.postEventWithParams("chejiahao_comment", params);
    }

    /**
     * 舆情评论成功pv点
     *
     * @param newsId
     * @param typeId
     */
    public static void recordCommentSuccessPVClick(int newsId, int typeId) {
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", String.valueOf(newsId), 2);
        // A typeId of -1 leaves the typeid key out entirely, so the event carries only userid and
        // objectid; any other value, 0 included, is sent.
        if (typeId != -1)
            params.put("typeid", String.valueOf(typeId), 3);
        UmsAnalytics.postEventWithSpecialParams("chejiahao_comment_success", params);
    }

    /**
     * 文章详情页视频开始播放统计
     *
     * @param newsId
     */
    public static void recordVideoBeginClickPV(int newsId, int position, String seriesid, String session_id, int modeId, String sourceId, int playtype) {
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", String.valueOf(newsId), 2);
        params.put("positionid", position + "", 3);
        // A null seriesid is sent as an empty string, but session_id and sourceId are put exactly
        // as given, null included.
        params.put("seriesid", seriesid == null ? "" : seriesid, 4);
        params.put("session_id", session_id, 5);
        params.put("modeid", String.valueOf(modeId), 6);
        params.put("sourceid", sourceId, 7);
        params.put("playtype", String.valueOf(playtype), 8);
        // The begin event goes through postEventWithSpecialParams, while the matching play event
        // uses postEventWithParams.
        UmsAnalytics.postEventWithSpecialParams("chejiahao_video_begin", params);
    }


    /**
     * 点击播放pv
     *
     * @param newsId
     */
    public static void recordVideoPlayClickPV(int newsId, int position, String session_id, int modeId, String sourceId) {
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", String.valueOf(newsId), 2);
        // position + "" yields the same decimal text as String.valueOf; for example, 3 becomes
        // "3".
        params.put("positionid", position + "", 3);
        params.put("session_id", session_id, 4);
        params.put("modeid", String.valueOf(modeId), 5);
        // sourceId is passed through unchanged here, whereas the stop and end events wrap it in
        // String.valueOf, which turns null into the text "null".
        params.put("sourceid", sourceId, 6);
        UmsAnalytics.postEventWithParams("chejiahao_video_play", params);
    }

    /**
     * Sends the same five fields, in the same key order, as recordVideoPlayClickPV, but posts them
     * through postEventWithSpecialParams.
     */
    public static void recordVideoStopClickPV(int newsId, int position, String session_id, int modeId, String sourceId) {
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", String.valueOf(newsId), 2);
        params.put("positionid", position + "", 3);
        params.put("session_id", session_id, 4);
        params.put("modeid", String.valueOf(modeId), 5);
        // String.valueOf(Object) maps a null sourceId to the four-character text "null" rather
        // than passing null.
        params.put("sourceid", String.valueOf(sourceId), 6);

        UmsAnalytics.postEventWithSpecialParams("chejiahao_video_stop", params);

    }

    /**
     * Builds the same payload as recordVideoStopClickPV; only the event name differs.
     */
    public static void recordVideoEndClickPV(int newsId, int position, String session_id, int modeId, String sourceId) {
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", String.valueOf(newsId), 2);
        params.put("positionid", position + "", 3);
        params.put("session_id", session_id, 4);
        params.put("modeid", String.valueOf(modeId), 5);
        params.put("sourceid", String.valueOf(sourceId), 6);

        UmsAnalytics.postEventWithSpecialParams("chejiahao_video_end", params);
    }

    /**
     * 小视频开始播放
     */
    public static void recordSmallVideoBeginClickPV(int newsId, int position, String seriesid, String session_id, int modeId, String sourceId, int playtype) {
        // Builds exactly the payload of recordVideoBeginClickPV, with null seriesid again becoming
        // ""; only the event name differs.
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", String.valueOf(newsId), 2);
        params.put("positionid", position + "", 3);
        params.put("seriesid", seriesid == null ? "" : seriesid, 4);
        params.put("session_id", session_id, 5);
        params.put("modeid", String.valueOf(modeId), 6);
        params.put("sourceid", sourceId, 7);
        params.put("playtype", String.valueOf(playtype), 8);
        UmsAnalytics.postEventWithSpecialParams("chejiahao_s_video_begin", params);
    }

    /**
     * 文章视频详情页视频播放时间统计
     *
     * @param pv
     * @param objectid
     * @param session
     * @param times
     * @param typeid
     */
    public static void recordVideoTimeStatusPV(String pv, int objectid, String session, String times, int typeid, String seriesid) {
        // Passes an empty classid, which comes before seriesid in the seven-argument overload;
        // swapping the last two arguments would send the series id as classid.
        recordVideoTimeStatusPV(pv, objectid, session, times, typeid, "", seriesid);
    }

    /**
     * 小视频点击播放pv
     *
     * @param newsId
     */
    public static void recordSmallVideoPlayClickPV(int newsId, int position, String session_id, int modeId, String sourceId) {
        // Sends the same fields as recordVideoPlayClickPV, with sourceId passed unchanged, under
        // the short-video play event.
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", String.valueOf(newsId), 2);
        params.put("positionid", position + "", 3);
        params.put("session_id", session_id, 4);
        params.put("modeid", String.valueOf(modeId), 5);
        params.put("sourceid", sourceId, 6);
        UmsAnalytics.postEventWithParams("chejiahao_s_video_play", params);
    }

    /**
     * 小视频stop pv
     *
     * @param newsId
     * @param position
     * @param session_id
     * @param modeId
     * @param sourceId
     */
    public static void recordSmallVideoStopClickPV(int newsId, int position, String session_id, int modeId, String sourceId) {
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", String.valueOf(newsId), 2);
        params.put("positionid", position + "", 3);
        params.put("session_id", session_id, 4);
        params.put("modeid", String.valueOf(modeId), 5);
        // As with the regular video stop, a null sourceId is sent as the text "null".
        params.put("sourceid", String.valueOf(sourceId), 6);

        UmsAnalytics.postEventWithSpecialParams("chejiahao_s_video_stop", params);
    }

    /**
     * 小视频结束播放pv
     *
     * @param newsId
     * @param position
     * @param session_id
     * @param modeId
     * @param sourceId
     */
    public static void recordSmallVideoEndClickPV(int newsId, int position, String session_id, int modeId, String sourceId) {
        // Mirrors recordSmallVideoStopClickPV except for the event name.
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", String.valueOf(newsId), 2);
        params.put("positionid", position + "", 3);
        params.put("session_id", session_id, 4);
        params.put("modeid", String.valueOf(modeId), 5);
        params.put("sourceid", String.valueOf(sourceId), 6);

        UmsAnalytics.postEventWithSpecialParams("chejiahao_s_video_end", params);
    }


    /**
     * 文章视频详情页视频播放时间统计
     *
     * @param pv
     * @param objectid
     * @param session
     * @param times
     * @param typeid
     * @param classid
     */
    public static void recordVideoTimeStatusPV(String pv, int objectid, String session, String times, int typeid, String classid, String seriesid) {
        // This event has no userid key; pv, session, times, classid and seriesid are put exactly
        // as the caller gave them, null included.
        UmsParams params = new UChuangUmsParam();
        params.put("pv", pv, 1);
        params.put("objectid", String.valueOf(objectid), 2);
        params.put("session", session, 3);
        params.put("typeid", String.valueOf(typeid), 4);
        // mode is always "1" for this event, whichever overload is called.
        params.put("mode", "1", 5);
        params.put("times", times, 6);
        params.put("classid", classid, 7);
        params.put("seriesid", seriesid, 8);
        // postEventWithParamsStatus is used only by this event in the class.
        UmsAnalytics.postEventWithParamsStatus("app_video_play_times", params);
    }


    /**
     * c级文章语音播放pv
     *
     * @param objectId
     * @param position
     * @param seriesid
     * @param session_id
     */
    public static void recordAudioPlayClickPV(int objectId, int position, String seriesid, String session_id) {
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", String.valueOf(objectId), 2);
        params.put("positionid", position + "", 3);
        // Only seriesid is normalised from null to ""; session_id is put as given.
        params.put("seriesid", seriesid == null ? "" : seriesid, 4);
        params.put("session_id", session_id, 5);
        UmsAnalytics.postEventWithParams("chejiahao_audio_play", params);
    }

    /**
     * 文章audio停止播放PV
     *
     * @param objectId
     * @param position
     * @param session_id
     */
    public static void recordAudioStopClickPV(int objectId, int position, String session_id) {
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", String.valueOf(objectId), 2);
        params.put("positionid", position + "", 3);
        params.put("session_id", session_id, 4);
        // The stop event carries no seriesid, unlike the play event, and goes through
        // postEventWithSpecialParams.
        UmsAnalytics.postEventWithSpecialParams("chejiahao_audio_stop", params);
    }

    /***
     * 流量用户点击统计
     * @param userid1
     * @param userid2
     * @param position
     */
    public static void recordBigUserClick(int userid1, String userid2, int position) {
        UmsParams params = new UChuangUmsParam();
        // userid1 comes from the caller rather than from UmsAnalytics.getUserId(), and userid2 is
        // a string passed through as is.
        params.put("userid1", (userid1) + "", 1);
        params.put("userid2", userid2, 2);
        params.put("positionid", (position) + "", 3);
        UmsAnalytics.postEventWithParams("chejiahao_list_bigvuser", params);
    }


    /**
     * 视频详情页视频首次点击播放pv
     *
     * @param objectid
     * @param session_id
     */

    public static void recordFullScreenVideoFirstPlayClickPV(String objectid, String session_id) {
        UmsParams params = new UChuangUmsParam();
        // objectid is already a String and is sent unchanged, so a null id stays null; the user id
        // is turned into text by concatenation.
        params.put("userid", UmsAnalytics.getUserId() + "", 1);
        params.put("objectid", objectid, 2);
        params.put("session_id", session_id, 3);
        UmsAnalytics.postEventWithParams("chejiahao_essay_long_video_begin", params);
    }

    /**
     * 全屏视频点击播放pv
     *
     * @param objectid
     * @param session_id
     */
    public static void recordFullScreenVideoPlayClickPV(String objectid, String session_id) {
        UmsParams params = new UChuangUmsParam();
        params.put("userid", UmsAnalytics.getUserId() + "", 1);
        params.put("objectid", objectid, 2);
        params.put("session_id", session_id, 3);
        UmsAnalytics.postEventWithParams("chejiahao_essay_long_video_play", params);
    }

    /**
     * 全屏视频停止播放pv
     *
     * @param objectid
     * @param session_id
     */
    public static void recordFullScreenVideoEndClickPV(String objectid, String session_id) {
        // Differs from the first-play and play methods only by the event name; all three send
        // userid, objectid and session_id.
        UmsParams params = new UChuangUmsParam();
        params.put("userid", UmsAnalytics.getUserId() + "", 1);
        params.put("objectid", objectid, 2);
        params.put("session_id", session_id, 3);
        UmsAnalytics.postEventWithParams("chejiahao_essay_long_video_stop", params);
    }

    /**
     * 视屏清晰度切换pv
     *
     * @param clearPosition
     * @param objectId
     */
    public static void pvAritlceVideoClearClick(int clearPosition, String objectId) {
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", objectId, 2);
        // The selected clarity index is reported under the typeid key; for example, clearPosition
        // 2 is sent as typeid "2".
        params.put("typeid", String.valueOf(clearPosition), 3);
        UmsAnalytics.postEventWithParams("chejiahao_video_clear", params);
    }

    /**
     * 车家号列表页统计
     *
     * @param label
     */
    public static void pvForPlatArticleEnd(String label) {
        // A null label skips pvEnd entirely; an empty label is still passed on.
        if (label != null)
            UmsAnalytics.pvEnd(label);
    }

    /**
     * 点赞
     *
     * @param positionedId
     */
    public static void generatePRAISEClick(int newsid, int positionedId) {
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", String.valueOf(newsid), 2);
        params.put("positionid", positionedId + "", 3);
        UmsAnalytics.postEventWithParams("chejiahao_praise", params);

    }

    /**
     * 点击详情页更多进入车家号
     *
     * @param objectid
     * @param typeId
     */
    public static void pvArticleDetailMoreClick(String objectid, String typeId) {
        // TextUtils.isEmpty is true for null or "", so no event is posted without an object id;
        // typeId is not checked and may be null.
        if (TextUtils.isEmpty(objectid)) {
            return;
        }
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        // typeid takes number 2 and objectid number 3 here, the reverse of most events in this
        // class.
        params.put("typeid", typeId, 2);
        params.put("objectid", objectid, 3);
        UmsAnalytics.postEventWithParams("chejiahao_detail_more", params);
    }

    /**
     * 视频广告点击立即播放PV统计
     *
     * @param objectId
     */
    public static void recordVideoADPlayNowClick(int objectId, int position) {
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        // The four ad-patch events use the key position, not positionid, and put it before
        // objectid.
        params.put("position", String.valueOf(position), 2);
        params.put("objectid", String.valueOf(objectId), 3);
        UmsAnalytics.postEventWithParams("chejiahao_ad_patch_play", params);
    }

    /**
     * 视频广告点击立即重播PV统计
     *
     * @param objectId
     */
    public static void recordVideoADReplayClick(int objectId, int position) {
        // Same layout as recordVideoADPlayNowClick; only the event name differs.
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("position", String.valueOf(position), 2);
        params.put("objectid", String.valueOf(objectId), 3);
        UmsAnalytics.postEventWithParams("chejiahao_ad_patch_replay", params);
    }

    /**
     * 视频广告点击立即点击播放下一个PV统计
     *
     * @param objectId
     */
    public static void recordVideoADPlayNextClick(int objectId, int position) {
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("position", String.valueOf(position), 2);
        params.put("objectid", String.valueOf(objectId), 3);
        UmsAnalytics.postEventWithParams("chejiahao_ad_patch_next", params);
    }

    /**
     * 视频广告点击立即点击跳转PV统计
     *
     * @param objectId
     */
    public static void recordVideoADJumpOverClick(int objectId, int position) {
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("position", String.valueOf(position), 2);
        params.put("objectid", String.valueOf(objectId), 3);
        UmsAnalytics.postEventWithParams("chejiahao_ad_patch_jumpover", params);
    }

    /**
     * 粉丝头条发帖成功
     */
    public static void recordFansCommentSuccessPVClick(int newsId, int positionId, int groupid) {
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", String.valueOf(newsId), 2);
        // A positionId of -1 still sends the positionid key with an empty value, unlike
        // recordCommentSuccessPVClick, which drops typeid for -1.
        if (positionId != -1) {
            params.put("positionid", String.valueOf(positionId), 3);
        } else {
            params.put("positionid", "", 3);
        }
        // groupid is always sent, 0 included.
        params.put("groupid", String.valueOf(groupid), 4);
        UmsAnalytics.postEventWithSpecialParams("chejiahao_fans_comment_success", params);
    }

    /**
     * 粉丝头条点击进入免费看车入口
     */
    public static void carEntrancePVClick(String groupId) {
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        // groupId is a String put as is, so null is not replaced.
        params.put("groupid", groupId, 2);
        UmsAnalytics.postEventWithParams("chejiahao_fans_home_freecarshow", params);
    }

    /**
     * 车系讲堂发表评论成功
     */
    public static void carCheeseCommentSuccessPVClick(String newsId, String chapterId, int positionId) {
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        // String.valueOf returns these String arguments unchanged, except that null becomes the
        // text "null".
        params.put("objectid", String.valueOf(newsId), 2);
        params.put("objectid2", String.valueOf(chapterId), 3);
        // As in recordFansCommentSuccessPVClick, -1 yields an empty positionid rather than
        // omitting the key.
        if (positionId != -1) {
            params.put("positionid", String.valueOf(positionId), 4);
        } else {
            params.put("positionid", "", 4);
        }
        UmsAnalytics.postEventWithParams("chejiahao_knowledge_comment_success", params);
    }
    /**
     * 原生文章页: 关注/取消关注点击 (the event of PVHomeUtil.clickAttentionOrCancel, ids as text).
     */
    public static void recordFellowOrUnFellow(String typeId, String authorId, String positionId) {
        UmsParams params = new UChuangUmsParam();
        // The current user goes under userid1 and the author under userid2; typeId and positionId
        // are caller text sent unchanged.
        params.put("userid1", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("typeid", typeId, 2);
        params.put("userid2", authorId, 3);
        params.put("positionid", positionId, 4);
        UmsAnalytics.postEventWithParams("chejiahao_cancelorattention", params);
    }

    /**
     * 原生文章页: 收藏点击
     */
    public static void recordCollectPVClick(int userId, String authorId, int newsId) {
        UmsParams params = new UChuangUmsParam();
        // The user id comes from the caller, not from UmsAnalytics.getUserId().
        params.put("userid", String.valueOf(userId), 1);
        params.put("userid2", authorId, 2);
        params.put("objectid", String.valueOf(newsId), 3);
        UmsAnalytics.postEventWithParams("chejiahao_collect", params);
    }

    /**
     * 原生文章页: 返回顶部点击
     */
    public static void pvArticleDetailBacktopClick() {
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        UmsAnalytics.postEventWithParams("chejiahao_detail_backtop", params);
    }

    /**
     * 原生文章页 pv 开始; pvForPlatArticleEnd(label) ends it.
     */
    public static void pvForPlatArticleContentBegin(String label, int userId, int newsId, String authorId, String pvId) {
        // Delegates with an empty seriesId, so the seriesid key is still present with value "".
        pvForPlatArticleContentBegin(label, userId, newsId, authorId, "", pvId);
    }

    /**
     * Opens the article page view under label. A null seriesId or pvId becomes "", while a null
     * authorId is put as is. The same label must later reach pvForPlatArticleEnd, which ignores a
     * null label.
     */
    public static void pvForPlatArticleContentBegin(String label, int userId, int newsId, String authorId, String seriesId, String pvId) {
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(userId), 1);
        params.put("objectid", String.valueOf(newsId), 2);
        params.put("userid2", authorId, 3);
        params.put("seriesid", seriesId == null ? "" : seriesId, 4);
        params.put("pvid", pvId == null ? "" : pvId, 5);
        UmsAnalytics.pvBegin(label, params);
    }

    /**
     * 原生文章页评论区 pv 开始; pvForPlatArticleEnd(label) ends it.
     */
    public static void createPvParamsForPlatArticleComment(String label, int userId) {
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(userId), 1);
        // Only the caller's userId is attached; pvForPlatArticleEnd must receive this same label
        // to close the view.
        UmsAnalytics.pvBegin(label, params);
    }
}
