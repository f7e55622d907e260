/*
 * Builds and posts analytics events for the content module. Each public static method creates a
 * fresh parameter object, fills it with key, value and slot-number entries, and hands it to
 * UmsAnalytics with an event name. Most events start with the current user id from
 * UmsAnalytics.getUserId() in slot 1, followed by the method's arguments as strings in rising
 * slots. Item-show events use postEventWithShowParams, the hot-update status uses
 * postEventWithParamsStatus, and the rest use postEventWithParams. The page-load method can also
 * forward the same map as an error-log entry, and the card video and audio methods share one
 * private builder that numbers slots by which optional keys are present.
 */
package com.calbedor.plugin.uchuang.pvpoint;

import android.text.TextUtils;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.plugin.uchuang.bean.ErrorReporterEntity;
import com.calbedor.plugin.uchuang.constant.MediaType;
import com.calbedor.plugin.uchuang.util.ABTestUtil;
import com.calbedor.plugin.uchuang.util.CheJiaHaoReportUtils;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.JSONUtil;
import com.calbedor.plugin.uchuang.util.NetUtils;
import com.calbedor.plugin.uchuang.util.UChuangUmsParam;

import org.json.JSONObject;

/**
 * Holds no fields, and every method builds its own parameter object, so calls share no state and
 * may come in any order.
 */
public class PVPlatformUtil {


    /**
     * Reports a content item shown in a list. It sends the viewer as userid1, the author as
     * userid2, then the item, its type, its list position and its frame. Slot 7 is kept for pv_id,
     * and objectid2 always takes slot 8, so objectid2's slot does not change whether or not pv_id
     * is sent.
     */
    public static void generateChejiahaoShow(String authorid, String newsid, String refertype, int positionid, String frameid, String nextpage,String objectid2,String pvidStr){
        UChuangUmsParam param=new UChuangUmsParam();
        param.put("userid1",String.valueOf(UmsAnalytics.getUserId()),1);
        param.put("userid2",authorid, 2);
        param.put("objectid1",newsid, 3);
        param.put("typeid",refertype, 4);
        param.put("positionid",String.valueOf(positionid), 5);
        param.put("frameid",frameid, 6);
        // pv_id is sent only when it is non-empty and not the literal "0". For example, pvidStr
        // "0" posts slots 1 to 6 and 8, while "17" also adds pv_id at slot 7.
        if(!TextUtils.isEmpty(pvidStr)&&!"0".equals(pvidStr)){
            param.put("pv_id",pvidStr, 7);
        }
        // objectid2 is sent in every case, and null or empty input becomes an empty string, so
        // receivers always find the key.
        if (!TextUtils.isEmpty(objectid2)) {
            param.put("objectid2", objectid2, 8);
        } else {
            param.put("objectid2", "", 8);
        }
        // Goes through postEventWithShowParams, like the small-video and activity-card methods
        // below, rather than postEventWithParams, which the click methods use.
        UmsAnalytics.postEventWithShowParams("chejiahao_content",param);
    }
    /**
     * 小视频item曝光
     */
    public static void generateChejiahaoSmallVideoShow(String newsid, int postion){
        // Carries only three entries: viewer id, list position as text, and the item id. Unlike
        // the method above, it has no author or pv id.
        UChuangUmsParam param=new UChuangUmsParam();
        param.put("userid1", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("positionid",String.valueOf(postion), 2);
        param.put("objectid", newsid,3);
        UmsAnalytics.postEventWithShowParams("chejiaohao_shortvideo_card",param);
    }

    /**
     * Sends the card's position and the scheme string it opens, and posts them as a show-type
     * event.
     */
    public static void generateActivityShow(int positionid,String scheme){
        UChuangUmsParam param=new UChuangUmsParam();
        param.put("userid",String.valueOf(UmsAnalytics.getUserId()),1);
        param.put("positionid",String.valueOf(positionid),2);
        param.put("scheme",scheme,3);
        UmsAnalytics.postEventWithShowParams("chejiahao_eventcard",param);
    }

    /**
     * Posts the chosen channel id next to the user id. The caller's string is passed through
     * without conversion.
     */
    public static void generateChannelClick(String channelid){
        UChuangUmsParam param=new UChuangUmsParam();
        param.put("userid",String.valueOf(UmsAnalytics.getUserId()),1);
        param.put("channelid",channelid,3);
        UmsAnalytics.postEventWithParams("chejiahao_second_channel",param);
    }

    /**
     * Sends the viewer as userid1 and the visited user as userid2, with the tab name under the key
     * tabid.
     */
    public static void generateGuestClick(String guestid,String tabname){
        UChuangUmsParam param=new UChuangUmsParam();
        param.put("userid1",String.valueOf(UmsAnalytics.getUserId()),1);
        // Concatenating with "" turns a null guestid into the text "null", so this entry is never
        // a null value.
        param.put("userid2",""+guestid,2);
        param.put("tabid",tabname,3);
        UmsAnalytics.postEventWithParams("chejiahao_mainbigvuser",param);
    }

    /**
     * Only the user id and the tab identifier go into this event.
     */
    public static void generateAuthorClick(String tabid){
        UChuangUmsParam param=new UChuangUmsParam();
        param.put("userid",String.valueOf(UmsAnalytics.getUserId()),1);
        param.put("tabid",tabid,2);
        UmsAnalytics.postEventWithParams("chejiahao_bigvuser",param);
    }

    public static void generateLabelClick(String objectid,String tabid){
        // The variable is typed as the base UmsParams, but it holds a UChuangUmsParam, and the
        // slot-numbered put is called through the base type.
        UmsParams param=new UChuangUmsParam();
        // The user id is turned into text by concatenation here rather than String.valueOf; both
        // give the same text for a numeric id.
        param.put("userid",UmsAnalytics.getUserId()+"",1);
        param.put("objectid",objectid,2);
        param.put("tabid",tabid,3);
        UmsAnalytics.postEventWithParams("chejiahao_label",param);
    }

    public static void generateEntertainmentBallClick(int positionID) {
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        // The position argument is sent under the key eventid, not positionid, so receivers read
        // it there.
        param.put("eventid", positionID + "", 2);
        UmsAnalytics.postEventWithParams("chejiahao_entertainment_ball", param);
    }

    /**
     * This method, generateRankingBallClick and generateFindBigvuserMoreClick build the same pair,
     * user id at slot 1 and position at slot 2, and differ only in the event name.
     */
    public static void generateFindBigvuserClick(int positionid) {
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("positionid", positionid + "", 2);
        UmsAnalytics.postEventWithParams("chejiahao_find_bigvuser", param);
    }

    public static void generateRankingBallClick(int positionID){
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("positionid", positionID + "", 2);
        UmsAnalytics.postEventWithParams("chejiahao_ranking_ball", param);
    }
    public static void generateFindBigvuserMoreClick(int positionid){
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("positionid", positionid + "", 2);
        UmsAnalytics.postEventWithParams("chejiahao_more", param);
    }

    /**
     * positionid comes in as a String and is sent unchanged, unlike most methods here, which
     * convert an int.
     */
    public static void generateImmersiveClick(String authorid,String objectid,String positionid){
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid1",String.valueOf(UmsAnalytics.getUserId()),1);
        param.put("userid2",authorid,2);
        param.put("objectid", objectid,3);
        param.put("positionid", positionid,4);
        UmsAnalytics.postEventWithParams("chejiahao_essay_video", param);
    }

    /**
     * Adds the welfare circle type string at slot 3 after the user and position.
     */
    public static void generateWelfareClick(int positionid, String welfarecircletypeid) {
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("positionid", positionid + "", 2);
        param.put("welfarecircletypeid", welfarecircletypeid, 3);
        UmsAnalytics.postEventWithParams("chejiahao_welfarecircle", param);
    }

    public static void generateExcellentClassesClick(int positionid){
        UChuangUmsParam param=new UChuangUmsParam();
        param.put("userid",String.valueOf(UmsAnalytics.getUserId()),1);
        param.put("positionid",positionid+"",2);
        UmsAnalytics.postEventWithParams("chejiahao_classification",param);
    }

    public static void generateSmallVideoClick(int positionid){
        UChuangUmsParam param=new UChuangUmsParam();
        param.put("userid",String.valueOf(UmsAnalytics.getUserId()),1);
        param.put("positionid",positionid+"",2);
        UmsAnalytics.postEventWithParams("chejiahao_shortvideo",param);
    }

    /**
     * The event name comes from the caller, so any event that needs just user id and position can
     * be posted through this one method.
     */
    public static void generateActionClick(int positionID, String type) {
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("positionid", positionID + "", 2);
        UmsAnalytics.postEventWithParams(type, param);
    }
    /**
     * backtypeid is an int sent as text at slot 3, after the position.
     */
    public static void generateBackClick(int positionID,int backtypeid){
        UChuangUmsParam param=new UChuangUmsParam();
        param.put("userid",String.valueOf(UmsAnalytics.getUserId()),1);
        param.put("positionid",positionID+"",2);
        param.put("backtypeid",backtypeid+"",3);
        UmsAnalytics.postEventWithParams("chejiahao_back",param);
    }

    /**
     * This method and the ones up to generateAuthorLiveClick each post the user id and position
     * pair, differing only in the event name.
     */
    public static void generateAuthorPlusClick(int positionID){
        UChuangUmsParam param=new UChuangUmsParam();
        param.put("userid",String.valueOf(UmsAnalytics.getUserId()),1);
        param.put("positionid",positionID+"",2);
        UmsAnalytics.postEventWithParams("chejiahao_author_plus",param);
    }

    public static void generateAuthorShootVideoClick(int positionID){
        UChuangUmsParam param=new UChuangUmsParam();
        param.put("userid",String.valueOf(UmsAnalytics.getUserId()),1);
        param.put("positionid",positionID+"",2);
        UmsAnalytics.postEventWithParams("chejiahao_author_shootvideo",param);
    }

    public static void generateSwitchCameraClick(int positionID){
        UChuangUmsParam param=new UChuangUmsParam();
        param.put("userid",String.valueOf(UmsAnalytics.getUserId()),1);
        param.put("positionid",positionID+"",2);
        UmsAnalytics.postEventWithParams("chejiahao_switchcamera",param);
    }

    public static void generateCameraFlashClick(int positionID){
        UChuangUmsParam param=new UChuangUmsParam();
        param.put("userid",String.valueOf(UmsAnalytics.getUserId()),1);
        param.put("positionid",positionID+"",2);
        UmsAnalytics.postEventWithParams("chejiahao_cameraflash",param);
    }

    public static void generateAuthorLiveClick(int positionID){
        UChuangUmsParam param=new UChuangUmsParam();
        param.put("userid",String.valueOf(UmsAnalytics.getUserId()),1);
        param.put("positionid",positionID+"",2);
        UmsAnalytics.postEventWithParams("chejiahao_live_broadcast",param);
    }

    /**
     * Unlike its neighbours, it carries the item id at slot 3 and an int eventid at slot 4 along
     * with the position.
     */
    public static void generateOperationClick(int positionID,String newsId,int eventID){
        UChuangUmsParam param=new UChuangUmsParam();
        param.put("userid",String.valueOf(UmsAnalytics.getUserId()),1);
        param.put("positionid",positionID+"",2);
        param.put("objectid",newsId,3);
        param.put("eventid",eventID+"",4);
        UmsAnalytics.postEventWithParams("chejiahao_event_icon",param);
    }

    /**
     * From here through generateCompleteClick, each method posts the user id at slot 1 and the
     * position as text at slot 2 under its own event name. For example, a position of 3 becomes
     * the string "3".
     */
    public static void generateShootVideoClick(int positionID){
        UChuangUmsParam param=new UChuangUmsParam();
        param.put("userid",String.valueOf(UmsAnalytics.getUserId()),1);
        param.put("positionid",positionID+"",2);
        UmsAnalytics.postEventWithParams("chejiahao_shoot_video_begin",param);
    }
    public static void generateShootVideoPauseClick(int positionID){
        UChuangUmsParam param= new UChuangUmsParam();
        param.put("userid",String.valueOf(UmsAnalytics.getUserId()),1);
        param.put("positionid",positionID+"",2);
        UmsAnalytics.postEventWithParams("chejiahao_shoot_video_pause",param);
    }

    public static void generateShootVideoEndClick(int positionID){
        UChuangUmsParam param=new UChuangUmsParam();
        param.put("userid",String.valueOf(UmsAnalytics.getUserId()),1);
        param.put("positionid",positionID+"",2);
        UmsAnalytics.postEventWithParams("chejiahao_shoot_video_end",param);
    }

    public static void generateShootVideoDeleteClick(int positionID){
        UChuangUmsParam param=new UChuangUmsParam();
        param.put("userid",String.valueOf(UmsAnalytics.getUserId()),1);
        param.put("positionid",positionID+"",2);
        UmsAnalytics.postEventWithParams("chejiahao_shoot_video_delete",param);
    }

    public static void generateShootVideoPlayClick(int positionID) {
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("positionid", positionID + "", 2);
        UmsAnalytics.postEventWithParams("chejiahao_previewplay", param);
    }

    public static void generateChangeCoverClick(int positionID) {
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("positionid", positionID + "", 2);
        UmsAnalytics.postEventWithParams("chejiahao_changecover", param);
    }
    public static void generateChooseLabelClick(int positionID) {
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("positionid", positionID + "", 2);
        UmsAnalytics.postEventWithParams("chejiahao_chooselabel", param);
    }
    public static void generateOpenKeyboardClick(int positionID) {
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("positionid", positionID + "", 2);
        UmsAnalytics.postEventWithParams("chejiahao_open_keyboard", param);
    }
    public static void generateCloseKeyboardClick(int positionID) {
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("positionid", positionID + "", 2);
        UmsAnalytics.postEventWithParams("chejiahao_close_keyboard", param);
    }
    public static void generateSetCurrentCoverClick(int positionID) {
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("positionid", positionID + "", 2);
        UmsAnalytics.postEventWithParams("chejiahao_set_currentcover", param);
    }
    public static void generateTakePictureClick(int positionID) {
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("positionid", positionID + "", 2);
        UmsAnalytics.postEventWithParams("chejiahao_takepicture", param);
    }
    public static void generatePublishClick(int positionID) {
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("positionid", positionID + "", 2);
        UmsAnalytics.postEventWithParams("chejiahao_pulish", param);
    }

    public static void generateChoosePictureClick(int positionID) {
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("positionid", positionID + "", 2);
        UmsAnalytics.postEventWithParams("chejiahao_choosepicture", param);
    }


    public static void generateAddPhotoClick(int positionID) {
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("positionid", positionID + "", 2);
        UmsAnalytics.postEventWithParams("chejiahao_addphoto", param);
    }

    public static void generateCompleteClick(int positionID) {
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("positionid", positionID + "", 2);
        UmsAnalytics.postEventWithParams("chejiahao_complete", param);
    }
    /**
     * Records the outcome of a hot update: app version, update package name, and the int status as
     * text. It is posted with postEventWithParamsStatus instead of the usual click call.
     */
    public static void generateHotUpdateStatus(String version,String updatepackage,int status){
        UChuangUmsParam param  = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("appversion",version,2);
        param.put("updatepackage",updatepackage,3);
        param.put("status",status+"",4);
        UmsAnalytics.postEventWithParamsStatus("chejiahao_hotupdate",param);
    }

    /**
     * Sends the position and an int typeid at slot 3. generateSetupClick below has the same shape
     * under another event name.
     */
    public static void generateKnowClick(int positionID,int typeid) {
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("positionid", positionID + "", 2);
        param.put("typeid",typeid+"",3);
        UmsAnalytics.postEventWithParams("chejiahao_know", param);
    }
    public static void generateSetupClick(int positionID,int typeid) {
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("positionid", positionID + "", 2);
        param.put("typeid",typeid+"",3);
        UmsAnalytics.postEventWithParams("chejiahao_setup", param);
    }
    /**
     * Has no user id: the position alone fills slot 1.
     */
    public static void generateThematicMoreClick(int positionID){
        UChuangUmsParam param=new UChuangUmsParam();
        param.put("positionid",positionID+"",1);
        UmsAnalytics.postEventWithParams("chejiahao_topic_page_more",param);
    }

    /**
     * Also has no user id. Both int arguments become text, with the object id in slot 1 and the
     * type in slot 2.
     */
    public static void generateCarSeriesClick(int objectid,int typeid){
        UChuangUmsParam param=new UChuangUmsParam();
        param.put("objectid",String.valueOf(objectid),1);
        param.put("typeid",String.valueOf(typeid),2);
        UmsAnalytics.postEventWithParams("chejiahao_review_carseries_pic",param);
    }

    /**
     * Sends position, object id and type with no user id. Both ids use -1 as a marker for "none".
     */
    public static void generatePublicTopicClick(int positionid,int objectid,int type_id){
        UChuangUmsParam param=new UChuangUmsParam();
        param.put("positionid",String.valueOf(positionid),1);
        // A value of -1 becomes an empty string instead of "-1". For example, objectid -1 with
        // type_id 5 sends "" at slot 2 and "5" at slot 3.
        if (objectid==-1){
            param.put("objectid","",2);
        }else {
            param.put("objectid",String.valueOf(objectid),2);
        }
        if (type_id==-1){
            param.put("typeid","",3);
        }else {
            param.put("typeid",String.valueOf(type_id),3);
        }
        UmsAnalytics.postEventWithParams("chejiahao_talk_subject",param);
    }

    /**
     * Only the user id and the position as text.
     */
    public static void generateChooseActivityClick(int positionid){
        UChuangUmsParam param=new UChuangUmsParam();
        param.put("userid",String.valueOf(UmsAnalytics.getUserId()),1);
        param.put("positionid",String.valueOf(positionid),2);
        UmsAnalytics.postEventWithParams("chejiahao_choose_activity",param);
    }
    /**
     * The join event carries the button type at slot 3 and the author id as userid2 at slot 4.
     * generationFansGroupHomePageClick builds the same four entries under its own event name.
     */
    public static void generationFansGroupJoinClick(int positionid,int buttontype,String authorId) {
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("positionid", String.valueOf(positionid), 2);
        param.put("buttontype",String.valueOf(buttontype),3);
        param.put("userid2",authorId, 4);
        UmsAnalytics.postEventWithParams("chejiahao_fans_joinin",param);
    }

    /**
     * This event has no button type, so the author id moves up to slot 3.
     */
    public static void generationFansGroupQuitClick(int positionid,String authorId){
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("positionid", String.valueOf(positionid), 2);
        param.put("userid2",authorId,3);
        UmsAnalytics.postEventWithParams("chejiahao_fans_breakout",param);
    }

    public static void generationFansGroupHomePageClick(int positionid,int buttontype,String authorId){
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("positionid", String.valueOf(positionid), 2);
        param.put("buttontype",String.valueOf(buttontype),3);
        param.put("userid2",authorId,4);
        UmsAnalytics.postEventWithParams("chejiahao_fans_goin",param);
    }

    public static void generationFansGroupMyPageClick(int positionid){
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("positionid", String.valueOf(positionid), 2);
        UmsAnalytics.postEventWithParams("chejiahao_fans_my_circle",param);
    }

    /**
     * Uses the userid1 and userid2 pair, with the author in slot 2 and the position last at slot
     * 3.
     */
    public static void generationAuthorHonorPageClick(String authorId,int positionId){
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid1", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("userid2",authorId,2);
        param.put("positionid",String.valueOf(positionId),3);
        UmsAnalytics.postEventWithParams("chejiahao_mainbigvuser_prize",param);
    }

    /**
     * generationAllFansGroupClick and generationGoSquareFansGroupClick share the user, position
     * and author layout of the quit event and differ only in event name.
     */
    public static void generationAllFansGroupClick(int positionid,String authorId){
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("positionid", String.valueOf(positionid), 2);
        param.put("userid2",authorId,3);
        UmsAnalytics.postEventWithParams("chejiahao_fans_checkall",param);
    }

    public static void generationGoSquareFansGroupClick(int positionid,String authorId){
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("positionid", String.valueOf(positionid), 2);
        param.put("userid2",authorId,3);
        UmsAnalytics.postEventWithParams("chejiahao_fans_go_square",param);
    }

    /**
     * All four int arguments become text in slots 2 to 5 after the viewer id, so a zero is sent as
     * "0", not left out.
     */
    public static void generationVoiceClick(int objectid,int typeid,int positionid,int type) {
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid1", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("objectid",String.valueOf(objectid),2);
        param.put("typeid",String.valueOf(typeid),3);
        param.put("positionid",String.valueOf(positionid),4);
        param.put("type",String.valueOf(type),5);
        UmsAnalytics.postEventWithParams("chejiahao_endpage_radio_play",param);
    }

    /**
     * Keeps the object id at slot 2 and the reported user at slot 3, and puts the position last at
     * slot 4.
     */
    public static void generationPowerfulManReportClick(int positionid,String objectid,String userid2){
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("objectid",objectid,2);
        param.put("userid2",userid2,3);
        param.put("positionid",String.valueOf(positionid),4);
        UmsAnalytics.postEventWithParams("chejiahao_powerfulman_report_group",param);
    }

    public static void generationCollectCardCarModelClick(String groupid){
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        // String.valueOf on a null groupid yields the text "null", so the key is always filled.
        param.put("groupid",String.valueOf(groupid),2);
        UmsAnalytics.postEventWithParams("chejiahao_fans_collectcard_carmodel",param);
    }

    /**
     * Takes no arguments and sends only the user id.
     */
    public static void generationClickInClick() {
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        UmsAnalytics.postEventWithParams("chejiahao_fans_clickin",param);
    }

    /**
     * The type entry is a fixed "2" and does not come from a caller argument.
     */
    public static void generationClickOnCardInClick() {
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("type", "2", 2);
        UmsAnalytics.postEventWithParams("chejiahao_fans_clickonecard",param);
    }
    /**
     * 车家号详情页秒开事件
     */
    public static void generationOpenPageTimeInClick(int pageType,String newsId,long pageOpenTime,long pageApiTime,
                                                     boolean isLoadNativeUrl, JSONObject addJsonObject, boolean isFirstReport){
        // Records how long a detail page took to open and how long its API call took, in the units
        // the caller measured, together with the page's media type, the item id and the network
        // type.
        UChuangUmsParam param = new UChuangUmsParam();
        // The page type is first mapped through MediaType.pageTypeToMediaType and then
        // concatenated into text, so the event carries the mapped value, not the raw page type.
        param.put("typeid", MediaType.pageTypeToMediaType(pageType) +"", 1);
        param.put("objectid", newsId, 2);
        param.put("times", String.valueOf(pageOpenTime), 3);
        param.put("apitime", String.valueOf(pageApiTime), 4);
        // The network type is read when the event is built, so it reflects the connection at
        // reporting time.
        param.put("net", String.valueOf(NetUtils.getNetWorkType()), 5);
        // The flag is inverted: a natively loaded URL sends "0" and any other load sends "1".
        param.put("issite", isLoadNativeUrl ? "0":"1", 6);
        //为空时传空字符串
        param.put("add-on", EmptyUtil.isNotEmpty(addJsonObject) ? addJsonObject.toString() : "", 7);
        UmsAnalytics.postEventWithParams("chejiahao_pageload",param);

        // Only the first report of a page may also go to the error log, and only when
        // ABTestUtil.isDetailLogKey() is on and the parameter map is non-empty. The analytics
        // event above is posted either way.
        if(isFirstReport){
            if(ABTestUtil.isDetailLogKey() && EmptyUtil.isNotEmpty(param) && EmptyUtil.isNotEmpty(param.getHashMap())) {
                ErrorReporterEntity errorEntity = new ErrorReporterEntity();
                // The same map that was just posted is serialized to JSON, so the log entry
                // mirrors the event's keys and values.
                String json = JSONUtil.MapToJSON(param.getHashMap());
                errorEntity.setMsgContent(json);
                // The entity carries only the JSON message content, and the second argument is a
                // fixed escaped label string for this kind of log entry.
                CheJiaHaoReportUtils.getInstance().reportErrorLog(errorEntity, "\u8f66\u5bb6\u53f7\u9875\u9762\u79d2\u5f00\u65f6\u957f");
            }
        }
    }
    /**
     *  负反馈
     */
    public static void generationNegativeFeedBackClick(String recm_id,String pvid,String p,
                                                       String typeid,long objectid,String feedback_type,
                                                       String garbage_type,String black_user,String shield_type,
                                                       String shield_series,String seield_tags){
        // Uses plain UmsParams and put calls with no slot numbers, unlike the other methods here,
        // so the keys carry no order index.
        UmsParams param = new UmsParams();
        param.put("recm_id",recm_id);
        param.put("pvid",pvid);
        param.put("p",p);
        param.put("typeid",typeid);
        // The long object id is the only argument that is converted; the others are passed through
        // as the caller gave them.
        param.put("objectid",String.valueOf(objectid));
        param.put("feedback_type",feedback_type);
        param.put("garbage_type",garbage_type);
        param.put("black_user",black_user);
        param.put("shield_type",shield_type);
        param.put("shield_series",shield_series);
        param.put("seield_tags",seield_tags);
        // basicid is always the text of a freshly created empty JSONObject, "{}", and does not
        // depend on any argument.
        JSONObject json = new JSONObject();
        param.put("basicid",json.toString());
        UmsAnalytics.postEventWithParams("recm_notinteresting",param);
    }

    /**
     * pageError 页面错误时上报
     * @param fromsource  来源
     * @param pageType  页面类型
     * @param newsid 内容id
     * @param serviceError 是否网络请求相关异常
     * @param errormessage 错误信息
     * @param errorcode 错误码
     */
    public static void generationPvErrorClick(String fromsource, int pageType, String newsid, String serviceError, String errormessage, String errorcode) {
        // The error flag arrives as a String and is sent as given under isnetworkerror. The source
        // goes under sourceid, and the page type is mapped as in the page-load event.
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("typeid", MediaType.pageTypeToMediaType(pageType) +"", 1);
        param.put("objectid", newsid, 2);
        param.put("isnetworkerror", serviceError, 3);
        param.put("sourceid", fromsource, 4);
        param.put("errormessage", errormessage, 5);
        param.put("errorcode", errorcode, 6);
        UmsAnalytics.postEventWithParams("chejiahao_pageleave",param);
    }

    /**
     * Video and audio events of the older card lists, in the slots of PVPlatformArticlePageUtil's
     * events of the same names; the object id is passed as text. A null seriesId or a negative
     * modeId leaves that key out.
     */
    private static void pvCardMedia(String event, String objectId, int positionId, String seriesId, String sessionId, int modeId) {
        // Shared builder for the six card video and audio methods below. Slots 1 to 3 are fixed:
        // user id, object id and position.
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("objectid", objectId, 2);
        params.put("positionid", String.valueOf(positionId), 3);
        // Later slots depend on the optional keys. With a seriesId and modeId 2, the layout is
        // seriesid 4, session_id 5, modeid 6. With a null seriesId and modeId 2, it is session_id
        // 4, modeid 5.
        int slot = 4;
        if (seriesId != null) {
            params.put("seriesid", seriesId, slot++);
        }
        // session_id is added in every case, whatever value the caller passes.
        params.put("session_id", sessionId, slot++);
        if (modeId >= 0) {
            // modeid uses the current slot without incrementing because it is the last entry.
            params.put("modeid", String.valueOf(modeId), slot);
        }
        UmsAnalytics.postEventWithParams(event, params);
    }

    public static void pvVideoBeginSpecial(String objectId, int positionId, String seriesId, String sessionId, int modeId) {
        // A null seriesId is turned into "", so the begin event always carries seriesid and
        // session_id always lands in slot 5.
        pvCardMedia("chejiahao_video_begin", objectId, positionId, seriesId == null ? "" : seriesId, sessionId, modeId);
    }

    public static void pvVideoPlayClick(String objectId, int positionId, String sessionId, int modeId) {
        // Passing null drops seriesid, so session_id lands in slot 4 and a non-negative modeId in
        // slot 5. The stop and end methods below build the same layout.
        pvCardMedia("chejiahao_video_play", objectId, positionId, null, sessionId, modeId);
    }

    public static void pvVideoStopSpecial(String objectId, int positionId, String sessionId, int modeId) {
        pvCardMedia("chejiahao_video_stop", objectId, positionId, null, sessionId, modeId);
    }

    public static void pvVideoEndSpecial(String objectId, int positionId, String sessionId, int modeId) {
        pvCardMedia("chejiahao_video_end", objectId, positionId, null, sessionId, modeId);
    }

    public static void pvAudioPlayClick(String objectId, int positionId, String seriesId, String sessionId) {
        // Audio events pass -1 for modeId, so modeid is left out. Like the video begin, a null
        // seriesId becomes "", keeping seriesid at slot 4 and session_id at slot 5.
        pvCardMedia("chejiahao_audio_play", objectId, positionId, seriesId == null ? "" : seriesId, sessionId, -1);
    }

    public static void pvAudioStopSpecial(String objectId, int positionId, String sessionId) {
        // Without seriesid or modeid, this event carries four entries, with session_id at slot 4.
        pvCardMedia("chejiahao_audio_stop", objectId, positionId, null, sessionId, -1);
    }

    /**
     * 列表卡片回复(评论)点击
     */
    public static void generateReplayClick() {
        // Sends only the current user id.
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        UmsAnalytics.postEventWithParams("chejiahao_comment", param);
    }

    /**
     * 列表卡片作者头像点击 (PVHomeUtil.pvCheJiaHaoAuthorHeadClick without a position).
     */
    public static void generateBigVItemClick(long authorId) {
        // The author id is a long converted with String.valueOf, so it is always sent as digits.
        // No list position is included.
        UChuangUmsParam param = new UChuangUmsParam();
        param.put("userid1", String.valueOf(UmsAnalytics.getUserId()), 1);
        param.put("userid2", String.valueOf(authorId), 2);
        UmsAnalytics.postEventWithParams("chejiahao_list_bigvuser", param);
    }

}
