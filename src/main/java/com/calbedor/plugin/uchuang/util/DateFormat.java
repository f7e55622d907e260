/*
 * Formats a millisecond duration as zero-padded clock text, hours:minutes:seconds, or
 * minutes:seconds when the hour part is zero and isShowHour is false. For example, 3,725,000 ms
 * gives "01:02:05" and 65,000 ms gives "01:05".
 */
package com.calbedor.plugin.uchuang.util;

public class DateFormat {
    /**
     * 根据预设格式返回字符串
     *
     * @param msr
     *            毫秒
     * @return 格式化后的字符串
     */
    public static String formatTime(long msr) {
        return formatTime(msr, false);
    }

    /**
     * 根据预设格式返回字符串
     *
     * @param ms
     *            毫秒
     * @param isShowHour
     *            是否显示小时
     * @return 格式化后的字符串
     */
    public static String formatTime(long ms, boolean isShowHour) {
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;

        // Days are split off first and never printed, so 90,000,000 ms (25 hours) gives day 1,
        // hour 1 and shows "01:00:00".
        long day = ms / dd;
        long hour = (ms - day * dd) / hh;
        long minute = (ms - day * dd - hour * hh) / mi;
        long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        long milliSecond = ms - day * dd - hour * hh - minute * mi - second
                * ss;

        String strDay = day < 10 ? "0" + day : "" + day; // 天
        String strHour = hour < 10 ? "0" + hour : "" + hour;// 小时
        String strMinute = minute < 10 ? "0" + minute : "" + minute;// 分钟
        String strSecond = second < 10 ? "0" + second : "" + second;// 秒
        String strMilliSecond = milliSecond < 10 ? "0" + milliSecond : ""
                + milliSecond;// 毫秒

        // With isShowHour true, 65,000 ms gives "00:01:05"; the millisecond and day strings are
        // computed but unused.
        return isShowHour ? strHour + ":" + strMinute + ":" + strSecond : !"00".equals(strHour) ? strHour + ":" + strMinute + ":" + strSecond
                : strMinute + ":" + strSecond;
    }
}
