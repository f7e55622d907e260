/** Stand-in for the host app's CommonBrowserUtils (com.calbedor.mainlib.business.ui.commonbrowser.util): the app_* cookies that the host's web pages get. */
package com.calbedor.mainlib.business.ui.commonbrowser.util;

import android.os.Build;

import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommonBrowserUtils {
    /** Cookie name to value for a page of the given kind; the user fields are empty when signed out. */
    public static Map<String, String> getCookie(String provinceId, String cityId, CommonBrowserFragment.PAGE_IDENTY identy,
                                                String seriesId, String isNight) {
        Map<String, String> cookies = new LinkedHashMap<>();
        User user = UserHelper.getUser();
        cookies.put("app_userid", user == null ? "" : String.valueOf(user.getUserId()));
        cookies.put("app_key", "auto_android");
        cookies.put("app_sign", "");
        cookies.put("app_platform", "android");
        cookies.put("app_sysver", Build.VERSION.RELEASE);
        cookies.put("app_ver", AHClientConfig.getInstance().getAhClientVersion());
        cookies.put("app_deviceid", DeviceHelper.getIMEI());
        cookies.put("app_devicename", Build.MODEL);
        cookies.put("app_provinceid", provinceId == null ? "" : provinceId);
        cookies.put("app_cityid", cityId == null ? "" : cityId);
        cookies.put("app_pageidentity", identy == null ? "" : identy.name());
        cookies.put("app_seriesid", seriesId == null ? "" : seriesId);
        cookies.put("app_skinmode", isNight == null ? "0" : isNight);
        return cookies;
    }
}
