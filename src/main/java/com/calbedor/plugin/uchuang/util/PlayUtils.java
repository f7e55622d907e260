/*
 * Formats playback times as zero-padded "mm:ss" text, writes that text into a TextView, and resets
 * the shared video player held by ContinuedPlayUtils.
 */
package com.calbedor.plugin.uchuang.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.plugin.uchuang.play.ContinuedPlayUtils;

import java.util.Formatter;
import java.util.Locale;

public class PlayUtils {
    public static final String MP4TAG = ".mp4";
    public static final String M4A = ".m4a";

    public final static int PROGRESS_CHANGE = 0;

    public final static int REFRESH_SEEKBAR = 1;// 刷新进度条


    // 格式化时间播放时间01：01的方法
    public static String toStringTime(long milliseconds) {
        // The builder and Formatter are created fresh on each call, so callers share no buffer.
        // The Formatter is closed in finally.
        StringBuilder mFormatBuilder = new StringBuilder();
        // 格式化字符串、本地化数字
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        long timeMs = milliseconds;
        String text = "";
        // Negative input is clamped to 0, which yields "00:00".
        if (timeMs <= 0) {
            timeMs = 0;
        }
        try {
            // Seconds are truncated, and minutes do not wrap at 60. So 61000 ms gives "01:01", and
            // 3725000 ms gives 3725 s, which is 62 minutes and 5 seconds, or "62:05".
            int totalSeconds = (int) (timeMs / 1000);

            int seconds = totalSeconds % 60;
            int minutes = totalSeconds / 60;

            mFormatBuilder.setLength(0);

            text = mFormatter.format("%02d:%02d", minutes, seconds).toString();


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 释放 mFormatter
            mFormatter.close();
        }
        // The result is empty only if formatting threw.
        return text;
    }

    public static void updateTextViewWithTimeFormat(TextView view, int second) {
        // The int is passed unchanged to toStringTime, which treats it as milliseconds and divides
        // by 1000.
        String strTemp = toStringTime(second);
        // The view is hidden only when toStringTime returned an empty string, which happens only
        // if formatting failed.
        if (!TextUtils.isEmpty(strTemp)) {
            view.setVisibility(View.VISIBLE);
            view.setText(strTemp);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static void stopVideo() {
        // There may be no shared player at this point; when it is null there is nothing to reset.
        AHVideoBizView ahVideoBizView = ContinuedPlayUtils.getSingleAHVideoBizView();
        if (ahVideoBizView != null) {
            ahVideoBizView.resetVideoView();
        }
    }
}
