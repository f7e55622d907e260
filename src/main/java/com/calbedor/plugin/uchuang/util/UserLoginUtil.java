/*
 * Login helpers that return 1 or 0 flags, plus a method that writes the cookie string stored in
 * SpHelper for a given URL.
 */
package com.calbedor.plugin.uchuang.util;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.user.UserHelper;

public class UserLoginUtil {
    /**
     * 检测是否今天第一次登录，
     * @return 1-第一次登录
     */
    public static int isTodayFirstLogin() {
        int result = UChuangSpHelper.getFirstVisit();
        // A stored first-visit value of 0 maps to 1, meaning first login today; any other value
        // maps to 0.
        return result == 0 ? 1 : 0;
    }

    public static int isLogin() {
        return UserHelper.isLogin()?1:0;
    }

    public static void setUserInfoCookie( String url) {
        // A null or empty URL sets no cookie.
        if (!TextUtils.isEmpty(url)) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(url, SpHelper.getClubUserShow());
        }
    }

}
