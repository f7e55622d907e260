/*
 * Reports page views and clicks on the list, publish, album and small-video screens to
 * UmsAnalytics. Each helper builds a UChuangUmsParam, adds the current user id from
 * UmsAnalytics.getUserId() and its own arguments as strings, gives each entry a running number
 * from 1, and sends the result under a fixed event name. The page-view helpers come in pairs: the
 * begin helper sends pvBegin with parameters, and the end helper sends pvEnd with only the same
 * page name, so the two names must stay equal. Most clicks go through postEventWithParams, while a
 * few calls use postEventWithShowParams or postEventWithSpecialParams.
 */
package com.calbedor.plugin.uchuang.util;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;

public class PVHomeUtil {

    /**
     * 车家号列表页PV
     *
     * @param isStart true：开始 false：结束
     */
    public static void pvUChuangFragmentPV(boolean isStart, String sourceId, String navId) {
        // One method covers both ends of the list page view: true starts it with the user, source
        // and nav ids, and false ends it, ignoring sourceId and navId.
        if (isStart) {
            UChuangUmsParam umsParam = new UChuangUmsParam();
            umsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
            umsParam.put("sourceid", sourceId, 2);
            umsParam.put("navid", navId, 3);
            UmsAnalytics.pvBegin("chejiahao_list_page", umsParam);
        } else {
            UmsAnalytics.pvEnd("chejiahao_list_page");
        }
    }


    /**
     * 发布视频PV开始
     */
    public static void pvCheJiaHaoSendVideoBeginPV() {
        // The instance is held as UmsParams, which the language allows only because
        // UChuangUmsParam is a subtype of it; the other helpers keep the concrete type.
        UmsParams umsParam = new UChuangUmsParam();
        umsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        // This name must match the one that pvCheJiaHaoSendVideoEndPV passes to pvEnd.
        UmsAnalytics.pvBegin("chejiahao_publish_video_page", umsParam);
    }

    /**
     * 发布视频PV结束
     */
    public static void pvCheJiaHaoSendVideoEndPV() {
        // Ending the view sends only the page name, without a parameter object.
        UmsAnalytics.pvEnd("chejiahao_publish_video_page");
    }

    /**
     * 录制视频PV开始
     */
    public static void pvCheJiaHaoRecodingVideoBeginPV() {
        UmsParams umsParam = new UChuangUmsParam();
        umsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        // Pairs by name with pvCheJiaHaoRecodingVideoEndPV, so a rename must change both helpers.
        UmsAnalytics.pvBegin("chejiahao_shoot_video_page", umsParam);
    }

    /**
     * 录制视频PV结束
     */
    public static void pvCheJiaHaoRecodingVideoEndPV() {
        UmsAnalytics.pvEnd("chejiahao_shoot_video_page");
    }


    /**
     * 图片/视频功能选择页PV开始
     */
    public static void pvCheJiaHaoChoosePhotoVideoBeginPV() {
        UmsParams umsParam = new UChuangUmsParam();
        umsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        // Pairs by name with pvCheJiaHaoChoosePhotoVideoEndPV below.
        UmsAnalytics.pvBegin("chejiahao_choose_photo_page", umsParam);
    }

    /**
     * 图片/视频功能选择页PV结束
     */
    public static void pvCheJiaHaoChoosePhotoVideoEndPV() {
        UmsAnalytics.pvEnd("chejiahao_choose_photo_page");
    }

    /**
     * 相册选择视频页PV开始
     */
    public static void pvCheJiaHaoAlbumChooseVideoBeginPV() {
        UmsParams umsParam = new UChuangUmsParam();
        umsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        // Pairs by name with pvCheJiaHaoAlbumChooseVideoEndPV below.
        UmsAnalytics.pvBegin("chejiahao_album_choose_video_page", umsParam);
    }

    /**
     * 相册选择视频页PV结束
     */
    public static void pvCheJiaHaoAlbumChooseVideoEndPV() {
        UmsAnalytics.pvEnd("chejiahao_album_choose_video_page");
    }


    /**
     * 图片广告PV开始
     *
     * @param newsId
     * @param soucreId
     */
    public static void pvCheJiaHaoPictureAdvertBeginPV(int newsId, int soucreId) {
        UmsParams umsParam = new UChuangUmsParam();
        umsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        // The int ids become strings by concatenation, so newsId 42 is sent as "42".
        umsParam.put("objectid", newsId + "", 2);
        umsParam.put("sourceid", soucreId + "", 3);
        UmsAnalytics.pvBegin("chejiahao_read_adpic", umsParam);
    }

    /**
     * 图片广告PV结束
     */
    public static void pvCheJiaHaoPictureAdvertEndPV() {
        UmsAnalytics.pvEnd("chejiahao_read_adpic");
    }

    /**
     * 车家号作者头像点击
     *
     * @param authorId   作者ID
     * @param positionId 位置ID
     */
    public static void pvCheJiaHaoAuthorHeadClick(long authorId, int positionId) {
        UChuangUmsParam umsParams = new UChuangUmsParam();
        // userid1 is the current user and userid2 is the author whose avatar was tapped; the long
        // authorId is turned into a string with String.valueOf.
        umsParams.put("userid1", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParams.put("userid2", String.valueOf(authorId), 2);
        umsParams.put("positionid", positionId + "", 3);
        UmsAnalytics.postEventWithParams("chejiahao_list_bigvuser", umsParams);
    }

    /**
     * 运营位点击
     *
     * @param typeId   内容所在的栏目
     * @param newsId   新闻id
     * @param position banner所在集合位置
     * @param url      图片地址
     */
    public static void pvBannerClick(int typeId, int newsId, int position, String url) {
        UmsParams umsParams = new UChuangUmsParam();
        // Here the user id comes third, after the type and object ids, while most helpers put it
        // first.
        umsParams.put("typeid", typeId + "", 1);
        umsParams.put("objectid", newsId + "", 2);
        umsParams.put("userid", UmsAnalytics.getUserId() + "", 3);
        umsParams.put("position", position + "", 4);
        umsParams.put("url", url, 5);
        UmsAnalytics.postEventWithParams("chejiahao_focuspic", umsParams);
    }

    /**
     * 发布成功调用
     *
     * @param typeId 媒体类型
     */
    public static void videoPublishSuccessPV(int typeId) {
        UChuangUmsParam mUChuangUmsParam = new UChuangUmsParam();
        mUChuangUmsParam.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        mUChuangUmsParam.put("typeid", String.valueOf(typeId), 2);
        // This is the only helper that uses postEventWithSpecialParams.
        UmsAnalytics.postEventWithSpecialParams("chejiahao_distribution_success", mUChuangUmsParam);
    }

    /**
     * 列表运营位点击
     *
     * @param mediaTypeId 媒体类型
     * @param newsId      运营位唯一ID
     * @param position    点击的位置
     * @param authorId    作者ID
     * @param imgUrl      图片地址
     */
    public static void generateBannerPVClick(int mediaTypeId, int newsId, int position, int authorId, String imgUrl) {
        UChuangUmsParam umsParams = new UChuangUmsParam();
        // userid1 is the current user and userid2 is the author; authorId is an int here, but a
        // long in pvCheJiaHaoAuthorHeadClick and clickAttentionOrCancel.
        umsParams.put("userid1", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParams.put("typeid", String.valueOf(mediaTypeId), 2);
        umsParams.put("objectid", String.valueOf(newsId), 3);
        umsParams.put("position", String.valueOf(position), 4);
        umsParams.put("userid2", String.valueOf(authorId), 5);
        umsParams.put("url", imgUrl, 6);
        UmsAnalytics.postEventWithParams("chejiahao_list_focus", umsParams);
    }

    /**
     * 发布按钮点击
     */
    public static void publishBtnClick(int positionid) {
        UChuangUmsParam umsParams = new UChuangUmsParam();
        umsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParams.put("positionid", positionid + "", 2);
        UmsAnalytics.postEventWithParams("chejiahao_list_publish_button", umsParams);
    }


    /**
     * 关注/取消关注点击
     *
     * @param typeId
     * @param authorId
     * @param positionId
     */
    public static void clickAttentionOrCancel(int typeId, long authorId, int positionId) {
        UChuangUmsParam umsParams = new UChuangUmsParam();
        umsParams.put("userid1", String.valueOf(UmsAnalytics.getUserId()), 1);
        // One event covers both following and unfollowing; typeId is what separates the two cases
        // in the data.
        umsParams.put("typeid", typeId + "", 2);
        umsParams.put("userid2", String.valueOf(authorId), 3);
        umsParams.put("positionid", positionId + "", 4);
        UmsAnalytics.postEventWithParams("chejiahao_cancelorattention", umsParams);
    }


    /*******************************列表内容详情点击PV******************************************************/
    /**
     * 新闻条目点击
     *
     * @param mediaTypeId 新闻类型
     * @param newsId      新闻ID
     * @param sequence    获取返回的序列号
     * @param sourceId    来源id
     * @param pvId        列表返回的pv_id
     */
    public static void generateItemPVClick(int mediaTypeId, long newsId, int sequence, int positionId, int sourceId, String pvId) {
        UChuangUmsParam umsParams = new UChuangUmsParam();
        umsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParams.put("typeid", String.valueOf(mediaTypeId), 2);
        umsParams.put("objectid", String.valueOf(newsId), 3);
        umsParams.put("sequence", sequence + "", 4);
        umsParams.put("positionid", positionId + "", 5);
        umsParams.put("sourceid", sourceId + "", 6);
        // pv_id is added only when it is non-empty and not "0", so an item whose pv_id is "0" is
        // sent with six parameters instead of seven.
        if (EmptyUtil.isNotEmpty(pvId) && !"0".equals(pvId)) {
            umsParams.put("pv_id", String.valueOf(pvId), 7);
        }
        UmsAnalytics.postEventWithParams("chejiahao_list_detail", umsParams);
    }

    /**
     * 置顶条目点击
     *
     * @param newsId 新闻ID
     */
    public static void generateItemStickPVClick(long newsId) {
        UChuangUmsParam umsParams = new UChuangUmsParam();
        umsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        // Only the user and the news id are sent; the pinned item carries no type or position.
        umsParams.put("objectid", String.valueOf(newsId), 2);
        UmsAnalytics.postEventWithParams("chejiahao_top", umsParams);
    }

    /**
     * 置顶活动点击
     *
     * @param positionId 运营位置
     * @param typeId     标签id
     * @param eventId    标签名称
     */
    public static void generateItemActionPVClick(int positionId, int typeId, String eventId) {
        UChuangUmsParam umsParams = new UChuangUmsParam();
        umsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParams.put("positionid", String.valueOf(positionId), 2);
        umsParams.put("typeid", String.valueOf(typeId), 3);
        // eventId is sent as given, as a string, under the eventid key.
        umsParams.put("eventid", eventId, 4);
        UmsAnalytics.postEventWithParams("chejiahao_top_activity", umsParams);
    }

    /**
     * 事件卡片点击
     *
     * @param positionId 运营位置
     * @param scheme     跳转scheme
     */
    public static void generateItemSchemaClick(int positionId, String scheme) {
        UChuangUmsParam umsParams = new UChuangUmsParam();
        umsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParams.put("positionid", String.valueOf(positionId), 2);
        // The scheme string is sent unchanged as the last parameter.
        umsParams.put("scheme", scheme, 3);
        UmsAnalytics.postEventWithParams("chejiahao_event_card", umsParams);
    }


    /**
     * 点击事件卡我知道了，引导语消失
     */
    public static void pvCheJiaHaoIknowEventClick() {
        UChuangUmsParam umsParams = new UChuangUmsParam();
        umsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        // The position is fixed at "1" here and in pvCheJiaHaoIknowAttentionClick; the two differ
        // only in their event name.
        umsParams.put("positionid", "1", 2);
        UmsAnalytics.postEventWithParams("chejiahao_i_know_event", umsParams);
    }

    /**
     * 点击关注我知道了，引导语消失
     */
    public static void pvCheJiaHaoIknowAttentionClick() {
        UChuangUmsParam umsParams = new UChuangUmsParam();
        umsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParams.put("positionid", "1", 2);
        UmsAnalytics.postEventWithParams("chejiahao_i_know_attantion", umsParams);
    }

    /**
     * 点击关注搜索框取消
     */
    public static void pvCheJiaHaoSearchCancelClick(int positionId) {
        UChuangUmsParam umsParams = new UChuangUmsParam();
        umsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        // The number of the cancelled position is passed in by the caller.
        umsParams.put("positionid", positionId + "", 2);
        UmsAnalytics.postEventWithParams("chejiahao_cancel_allbigvlist", umsParams);
    }


    /**
     * 内容请求时调用
     *
     * @param authorId   关注的作者ID
     * @param newsId     请求的内容ID
     * @param typeid     内容类型
     * @param positionId 来自于接口参数
     * @param pvId       列表返回的pv_id
     */
    public static void generateContentRequestShow(String authorId, String newsId, int typeid, int positionId, String pvId) {
        UChuangUmsParam umsParams = new UChuangUmsParam();
        umsParams.put("userid1", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParams.put("userid2", authorId, 2);
        // authorId and newsId arrive as strings and are passed without conversion, and the content
        // id goes under objectid1 rather than objectid.
        umsParams.put("objectid1", newsId, 3);
        umsParams.put("typeid", String.valueOf(typeid), 4);
        umsParams.put("positionid", String.valueOf(positionId), 5);
        // pv_id follows the same rule as in generateItemPVClick and keeps the number 7 used there.
        if (EmptyUtil.isNotEmpty(pvId) && !"0".equals(pvId)) {
            umsParams.put("pv_id", String.valueOf(pvId), 7);
        }
        UmsAnalytics.postEventWithShowParams("chejiahao_content_request", umsParams);
    }


    /**
     * 小视频展示
     *
     * @param type     内容类型
     * @param objectId 内容id
     * @param topicId  话题id
     */
    public static void pvCheJiaHaoSmallVideoShow(String type, String objectId, String topicId) {
        UChuangUmsParam umsParams = new UChuangUmsParam();
        umsParams.put("userid1", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParams.put("type", type, 2);
        umsParams.put("objectid", objectId, 3);
        umsParams.put("topicid", topicId, 4);
        // Shares its event name with pvCheJiaHaoSmallVideoClick; the two differ only in the post
        // method, the show variant here and the ordinary one there.
        UmsAnalytics.postEventWithShowParams("chejiahao_small_video_group", umsParams);
    }

    /**
     * 小视频内容点击
     *
     * @param type     内容类型
     * @param objectId 内容id
     * @param topicId  话题id
     */
    public static void pvCheJiaHaoSmallVideoClick(String type, String objectId, String topicId) {
        UChuangUmsParam umsParams = new UChuangUmsParam();
        umsParams.put("userid1", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParams.put("type", type, 2);
        umsParams.put("objectid", objectId, 3);
        umsParams.put("topicid", topicId, 4);
        // Uses the same parameters as the show helper above, sent as an ordinary click event.
        UmsAnalytics.postEventWithParams("chejiahao_small_video_group", umsParams);
    }

    /**
     * 小视频更多点击
     *
     * @param type    内容类型
     * @param button  点击的按钮
     * @param topicId 话题id
     */
    public static void pvCheJiaHaoSmallVideoMoreClick(String type, int button, String topicId) {
        UChuangUmsParam umsParams = new UChuangUmsParam();
        umsParams.put("userid1", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParams.put("type", type, 2);
        // The int code of the tapped button is sent as a string in place of an object id.
        umsParams.put("button", String.valueOf(button), 3);
        umsParams.put("topicid", topicId, 4);
        UmsAnalytics.postEventWithParams("chejiahao_small_video_group_more", umsParams);
    }
}
