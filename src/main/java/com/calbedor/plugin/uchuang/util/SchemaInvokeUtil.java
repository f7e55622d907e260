/*
 * Builds the app's custom-scheme links and starts the screens behind them. Most public methods put
 * a fixed path together with caller values as query parameters, and then hand the result to one of
 * the private startActivity or startActivityForResult helpers at the end. Those helpers wrap the
 * link in a bare Intent and route it through IntentHelper. The ForResult variants take a Fragment
 * or Activity, so the result comes back to the caller's onActivityResult under the requestCode it
 * passed. A few entry points build their Intent directly or delegate to PluginUtil instead.
 */
package com.calbedor.plugin.uchuang.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.plugin.uchuang.activity.ArticlePictureActivity;
import com.calbedor.plugin.uchuang.bean.ImageEntity;

import java.util.ArrayList;

/**
 * Only static members and no state, so calls need no order or setup, and every method returns
 * without reporting whether a screen was found.
 */
public class SchemaInvokeUtil {

    /**
     * A public request code of 2000. No method here reads it, so a caller that wants it must pass
     * it as requestCode and match it in its own result handling.
     */
    public static final int REQUEST_CODE_VIDEO_PAGE = 2000;

    /**
     * 内部行为自定义
     */

    public static void invokeInsideBrowser(Context context, String url, Boolean showsharebtn) {
        // Uri.Builder encodes the url value, so a full http link with its own ? and & stays one
        // parameter. String.valueOf on the Boolean turns true into "true", and a null Boolean into
        // the text "null".
        Uri data = Uri.parse("autohome://insidebrowser/").buildUpon().appendQueryParameter("url", url).appendQueryParameter("showsharebtn", String.valueOf(showsharebtn)).
                build();
        startActivity(context, data);
    }

    /**
     * Sends only the url, with no share-button flag, unlike invokeInsideBrowser.
     */
    public static void invokeInsideBrowserWK(Context context, String url) {
        Uri data = Uri.parse("autohome://insidebrowserwk").buildUpon().appendQueryParameter("url", url).build();
        startActivity(context, data);
    }

    public static void invokeRNInsideBrowser(Context context, String url, Boolean showsharebtn, int animationtype) {
        // animationtype is sent as its decimal text, for example 1 becomes "1".
        Uri data = Uri.parse("autohome://rninsidebrowser").buildUpon().appendQueryParameter("url", url).appendQueryParameter
                ("showsharebtn", String.valueOf(showsharebtn)).appendQueryParameter("animationtype", String.valueOf(animationtype)).build();
        startActivity(context, data);
    }

    public static void invokePlatFormLongDetailForResult(Fragment context, String newsId, String showcommentlist, String fromsource, String fromtype,
                                                         int
                                                                 requestCode) {
        // An empty or null fromtype is sent as pvid "0". So fromtype "" gives pvid=0, and fromtype
        // "12" gives pvid=12. The other detail methods below repeat this rule.
        Uri data = Uri.parse("autohome://articleplatform/detail/long").buildUpon().appendQueryParameter("newsid", newsId).appendQueryParameter
                ("autoscrolltocomment", showcommentlist).appendQueryParameter("fromsource", fromsource).appendQueryParameter("pvid", TextUtils.isEmpty(fromtype) ?
                "0" : fromtype).build();
        startActivityForResult(context, data, requestCode);
    }

    public static void invokePlatFormShortDetailForResult(Fragment context, String newsId, String showcommentlist, String fromsource, String fromtype,
                                                          int
                                                                  requestCode) {
        Uri data = Uri.parse("autohome://articleplatform/detail/short").buildUpon().appendQueryParameter("newsid", newsId).appendQueryParameter
                ("autoscrolltocomment", showcommentlist).appendQueryParameter("fromsource", fromsource).appendQueryParameter("pvid", TextUtils.isEmpty(fromtype) ?
                "0" : fromtype).build();
        startActivityForResult(context, data, requestCode);
    }

    /**
     * Shorthand for the video page with continuetype 0 and isquiet 0.
     */
    public static void invokePlatFormVideoDetailForResult(Fragment context, String newsId, String showcommentlist, String fromsource, String fromtype,
                                                          int
                                                                  requestCode) {
        invokePlatFormVideoDetailForResultWithContinue(context, newsId, showcommentlist, 0, 0, fromsource, fromtype, requestCode);
    }

    public static void invokePlatFormVideoDetailForResultWithContinue(Fragment context, String newsId, String showcommentlist, int continuetype, int
            isquiet,
                                                                      String fromsource, String fromtype, int requestCode) {
        // Same parameters as the long and short detail links, plus continuetype and isquiet as
        // decimal text.
        Uri data = Uri.parse("autohome://articleplatform/detail/video").buildUpon().appendQueryParameter("newsid", newsId).appendQueryParameter
                ("autoscrolltocomment", showcommentlist).appendQueryParameter("fromsource", fromsource).appendQueryParameter("pvid", TextUtils.isEmpty(fromtype) ?
                "0" : fromtype)
                .appendQueryParameter("continuetype", String.valueOf(continuetype)).appendQueryParameter("isquiet", String.valueOf(isquiet)).build();
        startActivityForResult(context, data, requestCode);
    }

    public static void invokePlatFormAudioDetailForResult(Fragment context, String newsId, String showcommentlist, String fromsource, String fromtype,
                                                          int
                                                                  requestCode) {
        Uri data = Uri.parse("autohome://articleplatform/detail/audio").buildUpon().appendQueryParameter("newsid", newsId).appendQueryParameter
                ("autoscrolltocomment", showcommentlist).appendQueryParameter("fromsource", fromsource).appendQueryParameter("pvid", TextUtils.isEmpty(fromtype) ?
                "0" : fromtype).build();
        startActivityForResult(context, data, requestCode);
    }

    public static void invokePlatFormCarListDetailForResult(Fragment context, String newsId, String showcommentlist, String fromsource, String fromtype,
                                                            int
                                                                    requestCode) {
        Uri data = Uri.parse("autohome://articleplatform/detail/chedan").buildUpon().appendQueryParameter("newsid", newsId).appendQueryParameter
                ("autoscrolltocomment", showcommentlist).appendQueryParameter("fromsource", fromsource).appendQueryParameter("pvid", TextUtils.isEmpty(fromtype) ?
                "0" : fromtype)
                .build();
        startActivityForResult(context, data, requestCode);
    }

    /**
     * The parameter names differ from the keys: questionid goes out as topicid, answerid as
     * userid, and groupid as groupownerid.
     */
    public static void invokePlatFormRiceGroupAnswerForResult(Fragment context, String questionid, String answerid, String groupid, String fromsource, int
            requestCode) {
        Uri data = Uri.parse("autohome://articleplatform/ricegroup/answerdetail").buildUpon().appendQueryParameter("topicid", questionid).appendQueryParameter
                ("userid", answerid).appendQueryParameter("groupownerid", groupid).appendQueryParameter("fromsource", fromsource).build();
        startActivityForResult(context, data, requestCode);
    }

    public static void invokePlatFormRiceQuestionForResult(Fragment context, String questionid, String answerid, String groupid, String fromsource, int
            requestCode) {
        // Same key mapping as invokePlatFormRiceGroupAnswerForResult, but aimed at the
        // ricegroup/answer path.
        Uri data = Uri.parse("autohome://articleplatform/ricegroup/answer").buildUpon().appendQueryParameter("topicid", questionid).appendQueryParameter
                ("userid", answerid).appendQueryParameter("groupownerid", groupid).appendQueryParameter("fromsource", fromsource).build();
        startActivityForResult(context, data, requestCode);
    }

    public static void invokePlatFormRiceGroupPictureForResult(Fragment context, String topicid, String userid, String groupownerid, String fromsource,
                                                               int
                                                                       requestCode) {
        Uri data = Uri.parse("autohome://articleplatform/ricegroup/photoarticle").buildUpon().appendQueryParameter("topicid", topicid).appendQueryParameter
                ("userid", userid).appendQueryParameter("groupownerid", groupownerid).appendQueryParameter("fromsource", fromsource).build();
        startActivityForResult(context, data, requestCode);
    }

    public static void invokePlatFormCarCheeseForResult(Fragment context, String newsId, String showcommentlist, String fromsource, String fromtype,
                                                        int
                                                                requestCode) {
        // The single newsId fills both newsid and courseid, and ispagefullscreen is always "1".
        Uri data = Uri.parse("autohome://articleplatform/carcheese/classdetail").buildUpon().appendQueryParameter("newsid", newsId).appendQueryParameter
                ("courseid", newsId).appendQueryParameter("ispagefullscreen", "1").appendQueryParameter("autoscrolltocomment", showcommentlist)
                .appendQueryParameter
                        ("fromsource", fromsource).appendQueryParameter("pvid", TextUtils.isEmpty(fromtype) ?
                        "0" : fromtype).build();
        startActivityForResult(context, data, requestCode);
    }

    public static void invokePlatFormVRDetailForResult(Fragment context, String newsId, String showcommentlist, String fromsource, String fromtype,
                                                       int
                                                                requestCode) {
        Uri data = Uri.parse("autohome://articleplatform/detail/vrrecordvideo").buildUpon().appendQueryParameter("newsid", newsId).appendQueryParameter
                ("autoscrolltocomment", showcommentlist).appendQueryParameter("fromsource", fromsource).appendQueryParameter("pvid", TextUtils.isEmpty(fromtype) ?
                "0" : fromtype).build();
        startActivityForResult(context, data, requestCode);
    }

    /**
     * 浏览大图模式
     */
    public static void gotoReadPicMode(Context mContext, ArrayList<ImageEntity> imglist,
                                       String albumTitle, String curselectId, int curselectIndex, String curpvid,
                                       int sourcefrom, int is_video_album, long GroupInfoId) {

        // The title and remaining arguments go to ArticlePictureActivity.invoke unchanged apart
        // from curselectId. String.valueOf on a String id returns the same text, or "null" for a
        // null id. The fixed 30 is passed in a slot the caller cannot set.
        ArticlePictureActivity.invoke(mContext, imglist, albumTitle, String.valueOf(curselectId), curselectIndex, curpvid,
                30, sourcefrom, is_video_album, GroupInfoId);
    }

    /**
     * 浏览大图模式
     */
    public static void gotoReadPicMode(Context mContext, ArrayList<ImageEntity> imglist, String curselectId,
                                       int curselectIndex, String curpvid,
                                       int sourcefrom, int is_video_album, int requestCode, long GroupInfoId, boolean isneedad, Class<?> sourceunique) {
        // This overload sends an empty title and passes requestCode, isneedad and sourceunique
        // through to the longer ArticlePictureActivity.invoke.
        ArticlePictureActivity.invoke(mContext, imglist, "", String.valueOf(curselectId), curselectIndex, curpvid,
                30, sourcefrom, is_video_album, requestCode, GroupInfoId, isneedad, sourceunique);
    }

    /**
     * 广播草稿
     */
    public static void sendBroadcastofDraft(Context context) {
        // A null context sends nothing. Otherwise an Intent carrying only the action string is
        // broadcast through IntentHelper, with no extras.
        if (context != null) {
            Intent intent = new Intent("com.cublic.autohome.msgcount.action");
            IntentHelper.sendBroadcast(context, intent);
        }
    }

    /**
     * 浏览个人信息
     */
    public static void viewUserDetailInfo(Context context, String userid, String username, String from) {
        Uri myUri = Uri.parse("autohome://user/hiscenter").buildUpon().appendQueryParameter("userid", userid).appendQueryParameter("username", username)
                .appendQueryParameter
                        ("from", from).build();
        // Unlike the private helpers, this one gives the Intent ACTION_VIEW and
        // FLAG_ACTIVITY_NEW_TASK. Android requires that flag when the start comes from a Context
        // that is not an Activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, myUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        IntentHelper.startActivity(context, intent);
    }

    //浏览粉丝组页面
    public static void viewFansGroupPage(Context mContext, int groupid, int fromsource) {
        // The int groupid is turned to text by concatenation with "", which gives the same digits
        // as String.valueOf.
        Uri myUri2 = Uri.parse("autohome://articleplatform/ricegroup/ricegroupinfo").buildUpon().appendQueryParameter("groupid", groupid + "")
                .appendQueryParameter
                        ("fromsource", String.valueOf(fromsource)).build();
        Intent intent2 = new Intent(Intent.ACTION_VIEW, myUri2);
        IntentHelper.startActivity(mContext, intent2);
    }

    //浏览粉丝组广场页面
    public static void viewRiceGroupSquarePage(Context mContext) {
        // fromsource is fixed to "30070" here rather than taken from the caller.
        Uri myUri2 = Uri.parse("autohome://articleplatform/ricegroup/square").buildUpon().appendQueryParameter("fromsource", "30070").build();
        Intent intent2 = new Intent(Intent.ACTION_VIEW, myUri2);
        IntentHelper.startActivity(mContext, intent2);
    }

    /**
     * 跳转登录插件
     */
    public static void launchLoginAndRegistPlugin(Activity activity, final int requestCode) {
        // Starts the login link through the Activity overload of
        // IntentHelper.startActivityForResult, so the result returns to that Activity under
        // requestCode.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://login/login"));
        IntentHelper.startActivityForResult(activity, intent, requestCode);
    }

    /**
     * No requestCode here: the launch is handed entirely to PluginUtil.
     */
    public static void launchLoginAndRegistPlugin(Context context) {
        PluginUtil.launchLoginAndRegistPlugin(context);
    }

    public static void gotoPlatformUserInfo(Context context, String userid) {
        PluginUtil.gotoPlatformUserInfo(context, userid);
    }

    /**
     * 车家号文章最终页(原生): the autohome://platformdetail link that PlatformArticlePagerActivity parses.
     */
    public static void invokePlatFormFinalPage(Context context, String newsId, String title, String type, String showcommentlist,
                                               String fromsource, String pageindex) {
        // Delegates with updatetime set to "", so the link still carries an updatetime key, just
        // with an empty value.
        invokePlatFormFinalPage(context, newsId, title, type, showcommentlist, fromsource, pageindex, "");
    }

    public static void invokePlatFormFinalPage(Context context, String newsId, String title, String type, String showcommentlist,
                                               String fromsource, String pageindex, String updatetime) {
        // All seven values are added as parameters in a fixed order.
        Uri data = Uri.parse("autohome://platformdetail").buildUpon().appendQueryParameter("newsid", newsId).appendQueryParameter("title", title)
                .appendQueryParameter("type", type).appendQueryParameter("showcommentlist", showcommentlist).appendQueryParameter("fromsource", fromsource)
                .appendQueryParameter("pageindex", pageindex).appendQueryParameter("updatetime", updatetime).build();
        startActivity(context, data);
    }

    /**
     * 话题详情列表: the /topiclist link that TransferFragmentActivity opens.
     */
    public static void gotoTopicDetailList(Context context, String id) {
        // The id goes in as the single query parameter. Unlike the search methods, the context is
        // not checked for null.
        startActivity(context, Uri.parse("autohome://articleplatform/topiclist").buildUpon().appendQueryParameter("id", id).build());
    }

    public static void launchLoginAndRegistPlugin(Fragment fragmnet, final int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://login/login"));
        // Fragment overload of the login launch, so the result is delivered to the Fragment rather
        // than its Activity.
        IntentHelper.startActivityForResult(fragmnet, intent, requestCode);
    }

    public static void invokePlatFormUser(Context context, String userId, int fromSource) {
        // An empty or null userId starts nothing and gives no signal to the caller.
        if (!TextUtils.isEmpty(userId)) {
            Uri userUri = Uri.parse("autohome://articleplatform/userinfo").buildUpon().appendQueryParameter("userid", userId).appendQueryParameter
                    ("fromsource", String.valueOf(fromSource)).build();
            Intent intent2 = new Intent(Intent.ACTION_VIEW, userUri);
            IntentHelper.startActivity(context, intent2);
        }
    }

    public static void startSearchActivity(Context context) {
        // Search with type 0 and every other field blank.
        startSearchActivity(context, 0);
    }

    public static void startSearchActivity(Context context, int searchtype) {
        if (context != null) {
            // Every search key is present even when blank. For example, searchtype 0 gives
            // searchtype=0&searchkeyword=&searchclubid=&searchclubname=&searchclubsource=.
            Uri url = Uri.parse("autohome://search/").buildUpon().appendQueryParameter("searchtype", String.valueOf(searchtype)).appendQueryParameter("searchkeyword", "")
                    .appendQueryParameter
                            ("searchclubid", "").appendQueryParameter("searchclubname", "").appendQueryParameter("searchclubsource", "").build();
            startActivity(context, url);
        }
    }

    public static void startPublishActivity(Context context, String fansid, String fansname, String plateid, String platename, String isManagerOfFans,
                                            String fanscoverpic, String platcoverpic) {
        // A null context skips the launch. Each argument goes under a key that differs from its
        // name, for example fansid under groupid and plateid under topicid.
        if (context != null) {
            Uri url = Uri.parse("autohome://articleplatform/publish/ricegrouparticle").buildUpon().
                    appendQueryParameter("groupid", fansid).appendQueryParameter("groupname", fansname).
                    appendQueryParameter("topicid", plateid).appendQueryParameter("topicname", platename).
                    appendQueryParameter("isowner", isManagerOfFans).appendQueryParameter("themeimg", fanscoverpic).
                    appendQueryParameter("fromtype", platcoverpic).build();
            startActivity(context, url);
        }
    }

    public static void startSearchRiceGroupActivity(Context context, String groupid) {
        if (context != null) {
            Uri url = Uri.parse("autohome://articleplatform/search/rice").buildUpon().appendQueryParameter("groupid", groupid).build();
            startActivity(context, url);
        }
    }

    public static void startSearchThemeActivity(Context context, String subjectid, String groupname) {
        if (context != null) {
            // The groupname argument is sent under the key groupid.
            Uri url = Uri.parse("autohome://articleplatform/search/theme").buildUpon().appendQueryParameter("subjectid", subjectid).appendQueryParameter
                    ("groupid", groupname).build();
            startActivity(context, url);
        }
    }

    /**
     * 车家号首页
     */
    public static void invokeChejiahaoFirstPage(Context context) {
        if (context != null) {
            // The inner link is a query value, so the builder percent-encodes its ? & =
            // characters. That keeps it one tab parameter instead of splitting the outer query.
            Uri url = Uri.parse("autohome://apptabswitch").buildUpon().appendQueryParameter("tab", "article").appendQueryParameter("scheme",
                    "autohome://article/home?type=1&value=118").build();
            startActivity(context, url);
        }
    }

    public static void invokeGeneralSchema(Context context, String schema) {
        if (!TextUtils.isEmpty(schema)) {
            Uri url = Uri.parse(schema.trim());
            startActivity(context, url);
        }
    }

    public static void invokeGeneralSchemaForResult(Activity context, String schema, int requestCode) {
        if (!TextUtils.isEmpty(schema)) {
            // The string is parsed as given, without the trim that invokeGeneralSchema applies.
            // The result returns to the Activity under requestCode.
            Uri url = Uri.parse(schema);
            startActivityForResult(context, url, requestCode);
        }
    }

    private static void startActivity(Context context, Uri url) {
        // The Intent carries only the link as data: no action, flags or extras. Which screen opens
        // is left to IntentHelper and to intent resolution.
        Intent intent = new Intent();
        intent.setData(url);
        IntentHelper.startActivity(context, intent);
    }

    private static void startActivityForResult(Fragment context, Uri url, int requestCode) {
        // Same bare Intent as startActivity. Routing through the Fragment delivers the result to
        // that Fragment's onActivityResult.
        Intent intent = new Intent();
        intent.setData(url);
        IntentHelper.startActivityForResult(context, intent, requestCode);
    }

    private static void startActivityForResult(Activity context, Uri url, int requestCode) {
        // Activity counterpart of the Fragment helper, used by invokeGeneralSchemaForResult.
        Intent intent = new Intent();
        intent.setData(url);
        IntentHelper.startActivityForResult(context, intent, requestCode);
    }
}
