/*
 * Helpers for testing a list for null or no items, and for shortening play counts of ten thousand
 * or more into units of 万.
 */
package com.calbedor.plugin.uchuang.util;

import java.text.DecimalFormat;
import java.util.List;

public class Utils {
    /**
     * list数据是否为空
     *
     * @param list
     * @return
     */
    public static boolean isEmpty(List list) {
        return null == list || 0 == list.size();
    }

    /**
     * 播放次数过万格式化
     *
     * @param num
     * @return
     */
    public static String formatToTenThousand(String num) {
        String strNum = num;
        try {
            double t = Double.parseDouble(strNum);
            // Counts below 10000 come back as the caller's string, not a reformatted number.
            if (t < 10000) return strNum;
            double tempNum = t / 10000;
            // One decimal place: "12345" gives 1.2345 and then "1.2万", and "10000" gives "1.0万".
            DecimalFormat df = new DecimalFormat("#.0");
            strNum = df.format(tempNum) + "万";
        } catch (Exception e) {
        }
        // A string that does not parse (including null) falls into the empty catch and is returned
        // unchanged.
        return strNum;
    }
}
