/*
 * Answers JavaScript bridge calls with network, user, device and locally stored follow data. A
 * handler reads the callbackId argument, then either builds a JSONObject or takes one from
 * FollowDBManager. It passes that object to KCJSBridge.callbackJS for the same web view. The
 * follow handlers go through the FollowDBManager instance obtained with the application context.
 * The others read NetUtil, UserHelper, NetConstant and DeviceHelper.
 */
package com.calbedor.plugin.uchuang.kerkeeentrance.api;

import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.plugin.uchuang.app.UChuangApplication;
import com.calbedor.plugin.uchuang.kerkee.bridge.KCArgList;
import com.calbedor.plugin.uchuang.kerkee.browser.KCJSBridge;
import com.calbedor.plugin.uchuang.kerkee.webview.KCWebView;
import com.calbedor.plugin.uchuang.manager.FollowDBManager;
import com.calbedor.plugin.uchuang.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 功能介绍：  数据获取和数据存储等方法管理
 * 1 获取 当前网络状态，	当前用户数据，	系统常量
 * 2 对本地存储的关注数据 进行增删查
 */
public class ClientDataManager {
    public static final String TAG = "ClientDataManager";

    public ClientDataManager() {
    }


    /**
     * 获取当前网络状态
     * 0:没网，1:有网
     */
    public static void getNetworkState(KCWebView aWebView, KCArgList aArgList) {
        String callbackId = aArgList.getString("callbackId");
        JSONObject json = null;
        int result = 0;
        boolean netState = NetUtil.CheckNetState();
        if (netState) {
            result = 1;
        }
        try {
            // If put throws, the error is logged and the object is still sent to the page.
            json = new JSONObject();
            json.put("result", result);
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        KCJSBridge.callbackJS(aWebView, callbackId, json);
    }


    //TODO 添加获取当前WiFi信息

    public static void getWifiState(KCWebView aWebView, KCArgList aArgList) {

    }


    /**
     * 获取当前用户数据	（是否允许发表,是否大V用户,用户头像,用户Id,用户Name,用户Token,UserAgent）
     */
    public static void getUserInfo(KCWebView aWebView, KCArgList aArgList) {
        String callbackId = aArgList.getString("callbackId");
        JSONObject json = null;
        int isAllowPost = 0;
        String userPic = "";
        int userId = 0;
        String userName = "";
        String userAuth = "";
        String userAgent = "";
        boolean isVUser = false;


        // With no signed-in user every field keeps its default: 0, empty strings and false.
        // userAgent is then also left empty rather than set to NetConstant.USER_AGENT.
        if (UserHelper.getUser() != null) {
            User user = UserHelper.getUser();
            isAllowPost = user.getAllowpost();
            userPic = user.getUserPicUrl();
            userId = user.getUserId();
            userName = user.getUserName();
            isVUser = user.getVUser();
            userAuth = user.getUserToken();
            userAgent = NetConstant.USER_AGENT;
        }

        try {
            json = new JSONObject();
            // These keys are the names the page reads. isVUser goes out as a JSON boolean, while
            // isAllowPost and userId go out as numbers.
            json.put("isAllowPost",isAllowPost);
            json.put("userPic", userPic);
            json.put("userId", userId);
            json.put("userName", userName);
            json.put("isVUser", isVUser);
            json.put("userAuth", userAuth);
            json.put("userAgent", userAgent);
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        KCJSBridge.callbackJS(aWebView, callbackId, json);
    }


    /*************************************************************
     ******************	本地关注添加 -开始   ******************
     ************************************************************/

    public static void getLocalDataForFollow(KCWebView aWebView, KCArgList aArgList) {
        String callbackId = aArgList.getString("callbackId");
        // The manager's query result is passed through unchanged. Only a null result is replaced
        // by an envelope with returncode 0, an empty message and an empty result array, so the
        // page always receives the same shape.
        JSONObject result = FollowDBManager.getInstance(UChuangApplication.getContext()).getFollowQueryResult();
        if (result == null) {
            try {
                result = new JSONObject();
                result.put("returncode", 0);
                result.put("message", "");
                result.put("result", new JSONArray());
            } catch (JSONException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
        KCJSBridge.callbackJS(aWebView, callbackId, result);

    }

    /**
     * Each field from the page goes straight to the insert in the order userid, username, title,
     * imgurl, description, time. The manager's result object is handed to the page as it comes
     * back.
     */
    public static void addLocalDataForFollow(KCWebView aWebView, KCArgList aArgList) {
        String callbackId = aArgList.getString("callbackId");
        String imgurl = aArgList.getString("imgurl");
        String time = aArgList.getString("time");
        int userid = aArgList.getInt("userid");
        String username = aArgList.getString("username");
        String title = aArgList.getString("title");
        String description = aArgList.getString("description");
        JSONObject result = FollowDBManager.getInstance(UChuangApplication.getContext())
                .getFollowInsertDBResult(userid, username, title, imgurl, description, time);
        KCJSBridge.callbackJS(aWebView, callbackId, result);

    }

    /**
     * Deletes by user id alone and returns the manager's result object to the page.
     */
    public static void deletLocalDataForFollow(KCWebView aWebView, KCArgList aArgList) {
        String callbackId = aArgList.getString("callbackId");
        int userid = aArgList.getInt("userid");
        JSONObject result = FollowDBManager.getInstance(UChuangApplication.getContext())
                .deleteFollowBaseUserIDResult(userid);
        KCJSBridge.callbackJS(aWebView, callbackId, result);

    }

    /**
     * 用来判断是否已关注，当前固定返回 1
     *
     * @param aWebView
     * @param aArgList
     */

    public static void existsLocalDataForFollow(KCWebView aWebView, KCArgList aArgList) {
        String callbackId = aArgList.getString("callbackId");
        // userid is read, but the reply below uses the same returncode, message and result
        // envelope as the other follow handlers with result set to 1 whatever id is given.
        int userid = aArgList.getInt("userid");

        JSONObject result = null;

        try {
            result = new JSONObject();
            result.put("returncode", 0);
            result.put("message", "");
            result.put("result", 1);
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        KCJSBridge.callbackJS(aWebView, callbackId, result);

    }

    /**
     * 获取系统常量
     *
     * @param aWebView
     * @param aArgList
     */

    public static void getSystemConstant(KCWebView aWebView, KCArgList aArgList) {
        String callbackId = aArgList.getString("callbackId");

        JSONObject result = null;

        try {
            result = new JSONObject();
            // Only one constant is sent, under the key uniqueDeviceIMEI, holding whatever
            // DeviceHelper.getIMEI() returns.
            result.put("uniqueDeviceIMEI", DeviceHelper.getIMEI());

        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        KCJSBridge.callbackJS(aWebView, callbackId, result);

    }
}
