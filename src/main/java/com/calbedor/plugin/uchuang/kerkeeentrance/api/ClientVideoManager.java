/*
 * Native video cards are placed over a KCWebView for JavaScript calls and later removed.
 * createById reads the position, media id, thumbnails and report fields from the argument list,
 * then builds a CheJiaHaoVideoCardView. It releases and drops any card already in the webview,
 * then adds the new card and starts playback. The static map from media id to view is shared by
 * every webview, and deleteById uses it to find, release and detach a card.
 */
package com.calbedor.plugin.uchuang.kerkeeentrance.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.uchuang.bean.MediaReportEntity;
import com.calbedor.plugin.uchuang.kerkee.bridge.KCArgList;
import com.calbedor.plugin.uchuang.kerkee.webview.KCWebView;
import com.calbedor.plugin.uchuang.util.DensityUtil;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.view.CheJiaHaoVideoCardView;
import com.calbedor.videoplayer.widget.adview.util.VideoADUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 视频播放插件 ClientVideoManager
 *
 */
public class ClientVideoManager {
    private static final String TAG = ClientVideoManager.class.getSimpleName();
    /**
     * Holds one entry per created card, keyed by mediaid. Entries are removed when a card is
     * replaced in createById or deleted in deleteVideoView.
     */
    private static Map<String, View> mVideoMediaIdView = new HashMap<String, View>();


    /**
     * 创建视频
     *
     * @param aArgList 请求的参数
     */
    public static void createById(KCWebView aWebView, KCArgList aArgList) {
        try {
            aArgList.getString("callbackId");

            String mediaid = aArgList.getString("mediaid");
            // x and y arrive in dp units and are converted to pixels below.
            int x = aArgList.getInt("x");
            int y = aArgList.getInt("y");
            int status = aArgList.getInt("status");
            String playtime = aArgList.getString("playtime");
            String title = aArgList.getString("title");
            List<String> pics = new ArrayList<String>();
            Object thumbnailpics = aArgList.getObject("thumbnailpics");
            // Thumbnails are collected only when the argument is a JSONArray; otherwise the list
            // stays empty. Each element is cast to String, and only JSONException is caught below.
            if (thumbnailpics instanceof JSONArray) {
                final JSONArray jsonArray = (JSONArray) thumbnailpics;
                for (int i = 0; i < jsonArray.length(); i++) {
                    pics.add((String) jsonArray.get(i));
                }
            }

            // These defaults reach the card when "reportjson" is absent or parses to null.
            String session_id = "";
            int newsid = 0;
            int pagetype = 0;
            String seriesid = "";

            String reportJson = aArgList.getString("reportjson");
            if (reportJson != null) {
                MediaReportEntity mediaReportEntity = JsonParser.fromJson(reportJson, MediaReportEntity.class);
                if (mediaReportEntity != null) {
                    session_id = mediaReportEntity.getSession_id();
                    newsid = mediaReportEntity.getNewsid();
                    pagetype = mediaReportEntity.getPagetype();
                    seriesid = mediaReportEntity.getSeriesids();
                }
            }

            CheJiaHaoVideoCardView videoCardView = new CheJiaHaoVideoCardView(UserHelper.getCurrentActivity());
            // The left offset is the pixel value of x minus the pixel value of 15dp. For x = 100
            // this is px(100dp) − px(15dp).
            int dip2px = DensityUtil.dip2px(UserHelper.getCurrentActivity(), x) - DensityUtil.dip2px(UserHelper.getCurrentActivity(), 15.0F);
            // The 9 is subtracted in dp before conversion, so y = 50 becomes px(41dp).
            int dip2py = DensityUtil.dip2px(UserHelper.getCurrentActivity(), y - 9);
            // The card fills the parent's size and is offset from the webview's top-left corner by
            // the computed pixels.
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, dip2px, dip2py);
            videoCardView.setLayoutParams(params);
            videoCardView.setVideoCardViewData(mediaid, status, newsid, playtime, pics, session_id, title, pagetype, seriesid);

            // Each existing card is released and its player stopped before the views are cleared.
            // Removing it from the map by value keeps the map from holding a detached view.
            for (int i = 0; i < aWebView.getChildCount(); i++) {
                View child = aWebView.getChildAt(i);
                if (child instanceof CheJiaHaoVideoCardView) {
                    ((CheJiaHaoVideoCardView) child).releaVideoView();
                    VideoADUtil.stopPlayer();
                    mVideoMediaIdView.values().remove(child);
                }
            }
            // This clears every child, including ones that are not cards, so the webview holds
            // only the new card afterwards.
            aWebView.removeAllViews();
            aWebView.addView(videoCardView);

            // A repeated mediaid overwrites the earlier entry.
            mVideoMediaIdView.put(mediaid, videoCardView);
            // Playback starts only after the card is attached and registered.
            videoCardView.mVideoCardView.startPlay();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除指定mediaid的视频
     */
    public static void deleteById(KCWebView aWebView, KCArgList aArgList) {
        String mediaid = aArgList.getString("mediaid");
        deleteVideoView(aWebView, mediaid);
    }

    /**
     * 删除视频view
     */
    private static void deleteVideoView(KCWebView aWebView, String mediaid) {
        // Removing the entry first means a second delete for the same mediaid finds null and does
        // nothing.
        CheJiaHaoVideoCardView videoCardView = (CheJiaHaoVideoCardView) mVideoMediaIdView.remove(mediaid);
        if (videoCardView != null) {
            videoCardView.releaVideoView();
            VideoADUtil.stopPlayer();
            aWebView.removeView(videoCardView);
        }
    }
}
