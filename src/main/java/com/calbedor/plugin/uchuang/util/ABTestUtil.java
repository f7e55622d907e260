/*
 * Answers A/B experiment questions by reading variable values from
 * AHABTesting.get().getTestVersionWithVariable and comparing them with fixed group letters. Each
 * is* method queries its experiment variable on every call with no caching, so a changed
 * assignment shows on the next call. getH5ABVersionKey only builds a prefixed key and never
 * queries the experiment service; callers that want a value pass its result to
 * getH5TestVersionWithVariable.
 */
package com.calbedor.plugin.uchuang.util;

import android.text.TextUtils;

import com.calbedor.abtest.AHABTesting;

/**
 * ABTest 工具类
 */
public class ABTestUtil {
    /**
     * H5 二级key前缀
     */
    private static final String KEY_ANDROID = "Android_";
    /**
     * 厂商首页实验变量
     */
    private static final String ANDROID_HOMEPAGE_CHANGE_STYLE = "android_homepage_reversion_pulldown";

    /**
     * log 上报
     */
    private static final String ANDROID_DETAIL_UPLOAD_LOG = "Android_cjh_detail_upload_log_new";

    /**
     * 抽奖按钮
     */
    private static final String ANDROID_DETAIL_LOTTERY_SHOW = "Android_cjh_detail_lottery_show";
    /**
     * 图文轮播
     */
    private static final String ANDROID_DETAIL_RICEGROUP_PHOTOARTICLE = "Android_cjh_detail_ricegroup_photoarticle";    /** ABTEST H5总变量
     * @param abversionKey
     * @return 获取H5总变量ABtest
     */
    public static String getH5TestVersionWithVariable(String abversionKey) {
        // Returns the raw value for the key exactly as given, with no prefix added; callers that
        // want the prefixed form pass the output of getH5ABVersionKey.
        return AHABTesting.get().getTestVersionWithVariable(abversionKey);
    }

    /**
     * 拼装二级key
     *
     * @param abversionKey
     * @return
     */
    public static String getH5ABVersionKey(String abversionKey) {
        // Null or empty input yields the empty string rather than a bare prefix; for example "foo"
        // becomes "Android_foo".
        String resultStr = "";
        if (!TextUtils.isEmpty(abversionKey)) {
            resultStr = KEY_ANDROID + abversionKey;
        }
        return resultStr;
    }
    
    /**
     * 是否CHZ厂商首页ABTest版本
     *
     * @return
     */
    public static boolean isMainABTest() {
        boolean resultBool = false;
        String abVersionKey = AHABTesting.get().getTestVersionWithVariable(ANDROID_HOMEPAGE_CHANGE_STYLE);
        // Both group "B" and group "X" count as the new homepage style; any other value, null or
        // empty, gives false.
        if (EmptyUtil.isNotEmpty(abVersionKey) && ("B".equals(abVersionKey) || "X".equals(abVersionKey))) {
            resultBool = true;
        }
        return resultBool;
    }

    /**
     * 是否图文轮播 ABTest 版本
     * @return
     */
    public static  boolean isRicePhotoArtABTest() {
        boolean resultRicePhoto = false;
        String abVersionKey = AHABTesting.get().getTestVersionWithVariable(ANDROID_DETAIL_RICEGROUP_PHOTOARTICLE);
        // Only group "B" enables the photo-article carousel; every other value, including null,
        // gives false.
        if (EmptyUtil.isNotEmpty(abVersionKey) && "B".equals(abVersionKey)) {
            resultRicePhoto = true;
        }
        return resultRicePhoto;
    }

    /**
     * 获取CHZ厂商首页ABTest版本
     *
     * @return
     */
    public static String getMainABVersionKey() {
        // Reads the same variable as isMainABTest but returns the raw group, so callers can tell
        // "B" from "X".
        return AHABTesting.get().getTestVersionWithVariable(ANDROID_HOMEPAGE_CHANGE_STYLE);
    }

    /**
     * log新字段上报
     *
     * @return
     */
    public static boolean isDetailLogKey() {
        String Logkey = AHABTesting.get().getTestVersionWithVariable(ANDROID_DETAIL_UPLOAD_LOG);
        // True only for exactly "B"; the TextUtils.isEmpty check keeps equals from being called on
        // null.
        return !TextUtils.isEmpty(Logkey) && Logkey.equals("B");
    }

    /**
     * @return 是否抽奖浮层 ABTest 版本
     */
    public static boolean isLotteryOverlayABTest() {
        boolean resultSendVcode = false;
        String abVersionKey = AHABTesting.get().getTestVersionWithVariable(ANDROID_DETAIL_LOTTERY_SHOW);
        // Only group "B" turns the lottery overlay on.
        if (EmptyUtil.isNotEmpty(abVersionKey) && "B".equals(abVersionKey)) {
            resultSendVcode = true;
        }
        return resultSendVcode;
    }

}
