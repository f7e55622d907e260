/*
 * Places native audio cards inside a web view at positions the page asks for, and removes them
 * again by media id. createById builds an AudioCardView from the bridge arguments, clears the web
 * view of its earlier children, adds the card and starts playback. deleteById undoes this for one
 * id. Both share the static mAudioMediaIdView map, which ties each media id to its card across
 * every web view.
 */
package com.calbedor.plugin.uchuang.kerkeeentrance.api;

import android.view.View;
import android.widget.AbsoluteLayout;

import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.uchuang.bean.MediaReportEntity;
import com.calbedor.plugin.uchuang.kerkee.bridge.KCArgList;
import com.calbedor.plugin.uchuang.kerkee.webview.KCWebView;
import com.calbedor.plugin.uchuang.util.DensityUtil;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.view.AudioCardView;
import com.calbedor.videoplayer.widget.adview.util.VideoADUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * <p/>
 * 功能介绍：  音频媒体管理类
 */
public class ClientAudioManager {

    /**
     * Shared by all web views and keyed by media id. A second create with the same id replaces the
     * earlier entry, so only the newest card for that id can be deleted by id.
     */
    private static Map<String, View> mAudioMediaIdView = new HashMap<>();

    public static void createById(KCWebView aWebView, KCArgList aArgList) {
        try {
            final String mediaid = aArgList.getString("mediaid");
            int x = aArgList.getInt("x");
            int y = aArgList.getInt("y");
            int width = aArgList.getInt("width");
            int height = aArgList.getInt("height");
            int status = aArgList.getInt("status");
            List<String> pics = new ArrayList<>();
            Object thumbnailpics = aArgList.getObject("thumbnailpics");
            // Only a JSONArray is read, and each of its elements is cast to String. Any other
            // value leaves the picture list empty.
            if (thumbnailpics instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) thumbnailpics;
                for (int i = 0; i < jsonArray.length(); i++) {
                    pics.add((String) jsonArray.get(i));
                }
            }
            String reportJson = aArgList.getString("reportjson");
            String session_id = "";
            int newsid = 0;
            int pagetype = 0;
            String seriesid = "";
            // Without a reportjson, or when it parses to null, the card gets an empty session id
            // and series id and zero for news id and page type.
            if (reportJson != null) {
                MediaReportEntity mediaReportEntity = JsonParser.fromJson(reportJson,
                        MediaReportEntity.class);
                if (mediaReportEntity != null) {
                    session_id = mediaReportEntity.getSession_id();
                    newsid = mediaReportEntity.getNewsid();
                    pagetype = mediaReportEntity.getPagetype();
                    seriesid = mediaReportEntity.getSeriesids();
                }
            }

            AudioCardView audioCardView = new AudioCardView(UserHelper.getCurrentActivity());
            // Position and size arrive in dp and are converted to pixels for the absolute layout
            // parameters.
            int x1 = DensityUtil.dip2px(UserHelper.getCurrentActivity(), x);
            int y1 = DensityUtil.dip2px(UserHelper.getCurrentActivity(), y);
            int width1 = DensityUtil.dip2px(UserHelper.getCurrentActivity(), width);
            int height1 = DensityUtil.dip2px(UserHelper.getCurrentActivity(), height);
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(width1, height1, x1, y1);
            audioCardView.releaseAudio();
            audioCardView.releaseHandle();
            audioCardView.setLayoutParams(params);
            audioCardView.setIsShowAudioImg(false);
            audioCardView.setAudioData(mediaid, newsid, session_id, pics, status, seriesid, pagetype);
            // Drops map entries for cards hosted by this web view before removeAllViews detaches
            // them, so the map keeps no id for a detached card. For example, with A in web view W1
            // and B in W2, creating C in W2 leaves A and C.
            Iterator<View> it = mAudioMediaIdView.values().iterator();
            while (it.hasNext()) {
                if (it.next().getParent() == aWebView) {
                    it.remove();
                }
            }
            aWebView.removeAllViews();
            aWebView.addView(audioCardView);
            mAudioMediaIdView.put(mediaid,audioCardView);

            // Playback starts only after the card is attached and registered. The ad player and
            // radio are then stopped so they do not play alongside this audio.
            audioCardView.startPlayAudio(UserHelper.getCurrentActivity(), mediaid);
            // 停止广告
            VideoADUtil.stopPlayer();
            // 播放音频时停止广播
            audioCardView.stopRadio();

        } catch (JSONException e) {
            // A JSONException, such as from reading the thumbnail array, is only printed. The
            // steps after the failing one are skipped, so the web view may be left unchanged.
            e.printStackTrace();
        }
    }


    public static void deleteById(KCWebView aWebView, KCArgList aArgList){
        final String mediaid = aArgList.getString("mediaid");
        deleteAudioView(aWebView,mediaid);
    }



    /**
     * An id that is not in the map does nothing. Otherwise the entry is removed first, then the
     * audio is released and the card is detached from the given web view.
     */
    private static void deleteAudioView(KCWebView aWebView, String mediaid) {
        AudioCardView videoCardView = (AudioCardView) mAudioMediaIdView.remove(mediaid);
        if(videoCardView != null){
            videoCardView.releaseAudio();
            aWebView.removeView(videoCardView);
        }
    }


}
