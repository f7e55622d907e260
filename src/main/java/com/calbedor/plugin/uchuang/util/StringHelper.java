/*
 * The helpers are static and independent: number checks, topic spans for Clickable, pulling a
 * css/js link's query suffix out of page text, and turning a publish time into a relative or short
 * date label. Empty or null input gives an empty result instead of an exception: false, the
 * default value, an empty list or "". checkoutPublishTime returns text it cannot parse unchanged.
 */
package com.calbedor.plugin.uchuang.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.calbedor.plugin.uchuang.util.text.Clickable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** String helpers: numbers, #topic# spans, css/js time stamps, publish times. */
public class StringHelper {

    /**
     * A topic is # followed by one or more characters that are neither # nor a newline, then #; in
     * "#a##b#" the matches are "#a#" and "#b#", and "##" alone matches nothing.
     */
    private static final Pattern TOPIC = Pattern.compile("#[^#\\n]+#");
    private static final int TOPIC_COLOR = Color.parseColor("#007aff");

    public static boolean isNumeric(String str) {
        // Only ASCII digits pass; a sign, decimal point or space makes it false, and length is not
        // limited, so true does not mean the value fits an int.
        return !TextUtils.isEmpty(str) && str.matches("\\d+");
    }

    public static int getInt(String str, int defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            // Surrounding whitespace is trimmed, so " 12 " gives 12, while "1.5" or a value out of
            // int range gives the default.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The #topic# runs of a text, each a label span in the topic colour. */
    public static List<Clickable> getClickables(String text) {
        List<Clickable> list = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return list;
        }
        Matcher m = TOPIC.matcher(text);
        while (m.find()) {
            // start is inclusive and end exclusive, and the span text includes both # marks.
            list.add(new Clickable(Clickable.TYPE_LABEL, m.group(), TOPIC_COLOR, m.start(), m.end()));
        }
        return list;
    }

    /**
     * The query suffix that follows fileUrl in the page, e.g. "?v=20180101" for
     * "...nppgc.css?v=20180101"; "" when the link has none.
     */
    public static String getTimestampForCssJs(String fileUrl, String pageData) {
        if (TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(pageData)) {
            return "";
        }
        // Only the first occurrence of fileUrl is examined.
        int index = pageData.indexOf(fileUrl);
        if (index < 0) {
            return "";
        }
        int start = index + fileUrl.length();
        if (start >= pageData.length() || pageData.charAt(start) != '?') {
            return "";
        }
        int end = start;
        // The suffix runs to the first quote, space, '>' or ')', or to the end of the page: in
        // href="a.css?v=1"> with fileUrl a.css the result is "?v=1".
        while (end < pageData.length() && "\"' >)".indexOf(pageData.charAt(end)) < 0) {
            end++;
        }
        return pageData.substring(start, end);
    }

    /** "刚刚", "n分钟前", "n小时前", "MM-dd" within the year, else "yyyy-MM-dd". */
    public static String checkoutPublishTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date;
        try {
            // A value longer than 16 characters selects the pattern with seconds; one of 16
            // characters or fewer is parsed with minutes only.
            date = new SimpleDateFormat(time.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm",
                    Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return time;
        }
        // A future time gives a negative diff, skips every relative label and falls through to the
        // date format.
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff >= 0 && diff < 60 * 60 * 1000L) {
            // Whole minutes, truncated: a diff of 150000 ms gives 2.
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff >= 0 && diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // Both calendars use the device's default zone and locale when the years are compared.
        String pattern = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
