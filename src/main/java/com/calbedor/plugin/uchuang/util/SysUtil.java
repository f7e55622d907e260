/*
 * Static helpers for the plugin: they cache the installed versionName, detect the first use of
 * each version by comparing it with a value saved in SharedPreferences, check connectivity, format
 * dates by how recent they are, read device and status bar values, and pack the logged-in user
 * into a JSON object. The version cache is a static field read by getVersionCode, setFirstUseApp
 * and isFirstUseApp. isFirstUseApp keeps returning true until setFirstUseApp stores the same
 * version in the same preferences file.
 */
package com.calbedor.plugin.uchuang.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SysUtil {
    /**
     * Cache for getVersionCode. An empty value counts as not loaded, so a failed lookup, which
     * stores "", is retried on the next call.
     */
    private static String currentVersionCode;

    /**
     * 获取本地app版本号：versionName
     * @return
     */
    public static String getVersionCode() {
        if (!TextUtils.isEmpty(currentVersionCode))
            return currentVersionCode;

        try {
            String pkName = PluginContext.getInstance().getContext().getPackageName();
            // The flag only changes which extra data PackageInfo carries; only versionName is read
            // here.
            PackageInfo pkInfo = PluginContext.getInstance().getContext().getPackageManager().getPackageInfo(pkName,
                    PackageManager.GET_CONFIGURATIONS);
            currentVersionCode = pkInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            currentVersionCode = "";
        }
        return currentVersionCode;
    }
    /**
     * 记录app使用版本
     * @param context
     */
    public static void setFirstUseApp(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "XAUTH_NAME_FOR_UC", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("version", getVersionCode());
        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here.
        editor.commit();
    }

    /**
     * 判断是否是第一次使用app
     * @param context
     * @return
     */
    public static boolean isFirstUseApp(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "XAUTH_NAME_FOR_UC", Context.MODE_PRIVATE);
        String appVersion = preferences.getString("version", "");
        // A missing key reads as "", so after a fresh install any non-empty version differs and
        // the result is true. If the version lookup also gave "", the two match and the result is
        // false.
        if (appVersion.equals(getVersionCode())) {
            return false;
        } else {
            return true;
        }
    }
    /**
     * 判断网络是否连接
     * @param context
     * @return 返回值true为网络连接，false为无网络连接
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }

        // Every network the system reports is checked, and the first one in the CONNECTED state
        // gives true, whatever its type.
        NetworkInfo[] arrInfo = cm.getAllNetworkInfo();
        if (arrInfo == null) {
            return false;
        }

        for (NetworkInfo info : arrInfo) {
            if (info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }

        return false;
    }

    /**
     *
     * @Title: getTime
     * @Description:
     * 1.今天-todayFormat
     * 2.今年内今天之前-yesterdayFormat
     * 3.其他-currentYearFormat
     * @return String
     *
     */
    public static String getTime(Date date, String todayFormat, String yesterdayFormat, String currentYearFormat) {
        String time = "";
        Calendar calDate = Calendar.getInstance();
        calDate.setTime(date);
        Date nowDate = new Date();
        Calendar calNow = Calendar.getInstance();
        calNow.setTime(nowDate);
        // Hour, minute, second and millisecond are reset, so the cutoff is today 00:00:00.000.
        calNow.set(Calendar.HOUR_OF_DAY, 0);
        calNow.set(Calendar.MINUTE, 0);
        calNow.set(Calendar.SECOND, 0);
        calNow.set(Calendar.MILLISECOND, 0);

        // Any date at or after the cutoff, including future dates, uses todayFormat. Earlier
        // dates in this year use yesterdayFormat, and any other year uses currentYearFormat.
        if (!calDate.before(calNow)) {
            // Each branch builds a new SimpleDateFormat with the default locale, matching the
            // default time zone used by Calendar.getInstance above.
            SimpleDateFormat sfd = new SimpleDateFormat(todayFormat);
            time = sfd.format(date);
        } else if (calDate.before(calNow)
                && (calDate.get(Calendar.YEAR) == calNow.get(Calendar.YEAR))) {
            SimpleDateFormat sfd = new SimpleDateFormat(yesterdayFormat);
            time = sfd.format(date);
        } else {
            SimpleDateFormat sfd = new SimpleDateFormat(currentYearFormat);
            time = sfd.format(date);
        }
        return time;
    }

    /**
     * 获取手机的唯一标识
     *
     * @return
     */
    public static String getDeviceId() {
        return AHDeviceUtils.getDeviceId(PluginContext.getInstance().getContext());
    }

    public static String getDeviceMode() {
        return Build.MODEL;
    }

    public static int getStatusBarHeight(Context paramContext) {
        // getIdentifier returns 0 when the platform dimension is not found, and the height then
        // stays 0.
        int id = paramContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (id > 0)
            statusBarHeight = paramContext.getResources().getDimensionPixelSize(id);
        return statusBarHeight;
    }

    /**
     * 获取cookie所需的用户信息
     *
     * @return
     */
    public static JSONObject getUserInfo() {
        // These defaults are what the JSON carries when nobody is logged in: zeros, empty strings
        // and false, with userAgent empty as well.
        int isAllowPost = 0;
        String userPic = "";
        int userId = 0;
        String userName = "";
        String userAuth = "";
        String userAgent = "";
        boolean isVUser = false;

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

        // If put throws, the error is logged and the partly filled object is still returned, not
        // null.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("isAllowPost", isAllowPost);
            jsonObject.put("userPic", userPic);
            jsonObject.put("userId", userId);
            jsonObject.put("userName", userName);
            jsonObject.put("isVUser", isVUser);
            jsonObject.put("userAuth", userAuth);
            jsonObject.put("userAgent", userAgent);
        } catch (JSONException e) {
            LogUtil.e("SysUtil",e.getMessage());
        }
        return jsonObject;
    }

    /**
     * Reads the flag from the logged-in user record. UserUtils.isVUser instead parses the cached
     * author info.
     */
    public static boolean isVUser(){
        User user = UserHelper.getUser();
        if(user != null){
            return user.getVUser();
        }else{
            return false;
        }
    }
}
