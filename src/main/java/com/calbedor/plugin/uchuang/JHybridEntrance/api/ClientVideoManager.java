/*
 * Overlays native video card views on H5 web views, at positions sent from JavaScript, and removes
 * them again. createById reads the bridge arguments and reuses or builds a card. It places the
 * card with absolute coordinates converted from dp, attaches it to the web view and, outside
 * continued-list mode, starts playback. It then records the card and its arguments in two static
 * maps under a "media_webviewHash" key. The delete and remove methods find entries by the same
 * key, using mediaurl when mediaid is empty, release the player and drop the map entries; since
 * createById first purges every entry of the web view, each web view keeps at most one entry per
 * map after a create.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.api;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.activity.CheJiaHaoH5Activity;
import com.calbedor.plugin.uchuang.bean.MediaReportEntity;
import com.calbedor.plugin.uchuang.listener.NativeWebViewListener;
import com.calbedor.plugin.uchuang.listener.PageInfoListener;
import com.calbedor.plugin.uchuang.manager.ActivityCollector;
import com.calbedor.plugin.uchuang.play.ContinuedPlayUtils;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformArticlePageUtil;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.util.UChuangSpHelper;
import com.calbedor.plugin.uchuang.view.CheJiaHaoVideoCardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ClientVideoManager extends WebViewClientMutualManager {

    private static final String TAG = ClientVideoManager.class.getSimpleName();
    /**
     * Card views keyed by keyFromMediaid; the map is static and shared by every web view, so the
     * hash suffix of the key keeps pages apart.
     */
    private static Map<String, View> mVideoMediaIdView = new HashMap<>();
    /**
     * Raw argument lists stored under the same keys as the card map, so obtainVideoArgList can
     * return what the page sent for a card.
     */
    private static Map<String, JHArgList> mVideoArgList = new HashMap<>();

    /**
     * Stores the listener through setManagerListener; createFullScreenVideo later fetches it from
     * mKCWebViewMap by keyFromWebView.
     */
    public void setListener(JHWebView aWebView, NativeWebViewListener listener) {
        setManagerListener(aWebView, listener);
    }


    public static void createById(JHWebView aWebView, JHArgList aArgList) {
        CheJiaHaoVideoCardView newVideoCard;
        try {
            CheJiaHaoH5Activity activity = (CheJiaHaoH5Activity) (CheJiaHaoH5Activity) aWebView.getContext();
            // Returns silently unless the web view's context is an activity that is still alive
            // and is the top activity in ActivityCollector, so a page that is not in front cannot
            // place a video.
            if (activity == null || activity.isFinishing() || activity != ActivityCollector.getActivityTop()) {
                return;
            }
            String aCallbackId = aArgList.getString("callbackId");
            String mediaid = aArgList.getString("mediaid");
            String mediaurl = aArgList.getString("mediaurl");
            int x = aArgList.getInt("x");
            int y = aArgList.getInt("y");
            int status = aArgList.getInt("status");
            String playtime = aArgList.getString("playtime");
            String title = aArgList.getString("title");
            String background = aArgList.getString("background");

            List<String> thumbnailpics = new ArrayList<>();
            // The thumbnail list stays empty when the argument is missing or is not a JSON array;
            // each element is cast to String, so the array is expected to hold only strings.
            Object thumbnailpicsObject = aArgList.getObject("thumbnailpics");
            if (thumbnailpicsObject instanceof JSONArray) {
                JSONArray arrays = (JSONArray) thumbnailpicsObject;
                for (int i = 0; i < arrays.length(); i++) {
                    thumbnailpics.add((String) arrays.get(i));
                }
            }
            MediaReportEntity mediaReportEntity = null;
            String reportjsonString = aArgList.getString("reportjson");
            String session_id = "";
            int newid = 0;
            int pagetype = 0;
            // Without report JSON, or when it does not parse, the session id stays "" and the news
            // id and page type stay 0; these values only feed the play-click PV below.
            if (reportjsonString != null) {
                mediaReportEntity = JsonParser.fromJson(reportjsonString, MediaReportEntity.class);
                if (mediaReportEntity != null) {
                    session_id = mediaReportEntity.getSession_id();
                    newid = mediaReportEntity.getNewsid();
                    pagetype = mediaReportEntity.getPagetype();
                }
            }
            int videotype = aArgList.getInt("videotype", 0);
            // Only videotype 1 selects the immersive card; a missing value defaults to 0 and gives
            // the regular card.
            boolean isImmersiveVideo = videotype == 1 ? true : false;
            // 列表连续播放 获取出现在界面上的控件
            boolean isContinuedToList = ContinuedPlayUtils.isContinuedToList();
            // A card is reused only in continued-list mode, and only when one is already
            // registered for this mediaid on this web view; otherwise a new card is built on the
            // current activity.
            if (isContinuedToList && mVideoMediaIdView.containsKey(keyFromMediaid(aWebView, mediaid))) {
                // 复用界面上已有的view
                newVideoCard = (CheJiaHaoVideoCardView) mVideoMediaIdView.get(keyFromMediaid(aWebView, mediaid));
            } else {
                newVideoCard = new CheJiaHaoVideoCardView(UserHelper.getCurrentActivity(), isImmersiveVideo);
            }
            // Binds the card to this web view and callback id before its layout and data are
            // applied.
            newVideoCard.setVideoCallback(aWebView, aCallbackId);
            AbsoluteLayout.LayoutParams lp;
            int barDipX;
            int barDipY;
            // Both branches convert the page coordinates from dp to pixels and subtract a half-dp
            // pixel offset from y before converting; the regular card is also moved 20 dp left and
            // 9 dp up.
            if (isImmersiveVideo) {
                barDipX = ScreenUtils.dip2px(UserHelper.getCurrentActivity(), x);
                barDipY = ScreenUtils.dip2px(UserHelper.getCurrentActivity(), y - ScreenUtils.dip2px(PluginContext.getInstance().getContext(), 0.5f));
            } else {
                barDipX = ScreenUtils.dip2px(UserHelper.getCurrentActivity(), x) - ScreenUtils.dip2px(UserHelper.getCurrentActivity(), 20);
                barDipY = ScreenUtils.dip2px(UserHelper.getCurrentActivity(), y - 9 - ScreenUtils.dip2px(PluginContext.getInstance().getContext(), 0.5f));
            }
            // Full width and content height, placed at the computed pixel offset inside the web
            // view.
            lp = new AbsoluteLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, barDipX, barDipY);
            newVideoCard.setLayoutParams(lp);
            newVideoCard.setVideoCardViewData(mediaid, mediaurl, playtime, thumbnailpics, title, background, mediaReportEntity);

            // Adds the card only to an empty web view; the non-continued branch below clears the
            // children and re-adds the card either way.
            if (aWebView.getChildCount() == 0) {
                aWebView.addView(newVideoCard);
            }
            // In continued-list mode with an existing shared video view, the card is left as it is
            // and only the play start time and a play-click PV are recorded. Otherwise every other
            // card is released, all children are removed, this card is attached alone and started
            // if it is not already playing.
            if (isContinuedToList && ContinuedPlayUtils.getSingleAHVideoBizView() != null) {
                UChuangSpHelper.setPvVideoShootPlayBeginTime(System.currentTimeMillis());
                PVPlatformArticlePageUtil.recordVideoPlayClickPV(newid, pagetype, session_id, 1, "0");
            } else {
                for (int i = 0; i < aWebView.getChildCount(); i++) {
                    View child = aWebView.getChildAt(i);
                    if (child instanceof CheJiaHaoVideoCardView && child != newVideoCard) {
                        ((CheJiaHaoVideoCardView) child).releaVideoView();
                    }
                }
                aWebView.removeAllViews();
                aWebView.addView(newVideoCard);
                if (!newVideoCard.mVideoCardView.getVideoView().isPlay()) {
                    newVideoCard.startToPlay(newVideoCard.mVideoCardView, mediaid);
                }
            }

            // Purges every map entry of this web view before storing, which keeps at most one card
            // and one argument list per web view.
            removeCurrentVideoMediaView(aWebView);
            removeCurrentVideoArgList(aWebView);

            //此处判断mediaid是否存在，兼容部分H5页面仍然使用mediaurl
            if (TextUtils.isEmpty(mediaid)) {
                mVideoMediaIdView.put(keyFromMediaid(aWebView, mediaurl), newVideoCard);
                mVideoArgList.put(keyFromMediaid(aWebView, mediaurl), aArgList);
            } else {
                mVideoMediaIdView.put(keyFromMediaid(aWebView, mediaid), newVideoCard);
                mVideoArgList.put(keyFromMediaid(aWebView, mediaid), aArgList);
            }
            LogUtil.d("cxm", "mVideoMediaIdView: " + mVideoMediaIdView.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failure while deleting is printed and swallowed, so the bridge call returns normally.
     */
    public static void deleteById(JHWebView aWebView, JHArgList aArgList) {
        try {
            String mediaid = aArgList.getString("mediaid");
            String mediaurl = aArgList.getString("mediaurl");
            deleteVideoView(aWebView, mediaid, mediaurl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void createFullScreenVideo(JHWebView aWebView, JHArgList aArgList) {
        String aCallbackId = aArgList.getString("callbackId");
        String mediaid = aArgList.getString("mediaid");
        String mediaurl = aArgList.getString("mediaurl");
        String reportjson = aArgList.getString("reportjson");
        // Delegates to the page listener only when it is a PageInfoListener and mediaid is
        // present; otherwise the request is ignored.
        NativeWebViewListener nativeWebViewListener = mKCWebViewMap.get(keyFromWebView(aWebView));
        if (nativeWebViewListener instanceof PageInfoListener) {
            if (!TextUtils.isEmpty(mediaid)) {
                ((PageInfoListener) nativeWebViewListener).createFullScreenVideo(aWebView, aCallbackId, mediaid, mediaurl, reportjson);
            }
        }
    }

    /**
     * Uses the given id directly as the media part of the key, with no mediaurl fallback.
     */
    public static void deleteVideoView(JHWebView aWebView, String mMediaId) {
        removeVideoView(aWebView, mMediaId);
    }

    public static void deleteVideoView(JHWebView aWebView, String mediaid, String mediaurl) {
        // Mirrors the keying rule in createById: mediaurl stands in for an empty mediaid.
        if (TextUtils.isEmpty(mediaid)) {
            removeVideoView(aWebView, mediaurl);
        } else {
            removeVideoView(aWebView, mediaid);
        }
    }

    /**
     * 删除视频View
     *
     * @param mediaParm 目前是使用 mediaid(videoid) 防止key重复这里拼接了webview.hashCode()
     *                  兼容不用 mediaid(videoid) ，使用 mediaurl 的情况
     */
    private static void removeVideoView(JHWebView aWebView, String mediaParm) {
        if (mVideoMediaIdView != null) {
            // Map中的key由mediaid和aWebView.hashCode()拼接而成
            CheJiaHaoVideoCardView jhVideoCardView = (CheJiaHaoVideoCardView) mVideoMediaIdView.get(keyFromMediaid(aWebView, mediaParm));
            if (jhVideoCardView != null) {
                // Releases the player before detaching the view and dropping its map entry.
                jhVideoCardView.releaVideoView();
                aWebView.removeView(jhVideoCardView);
                removeVideoMediaView(aWebView, mediaParm);
            } else {
                // Map中找不到时，释放WebView上残留的视频View
                releaseWebViewVideo(aWebView);
            }
            // The argument list is removed in both branches, even when no card was found.
            removeVideoArgList(aWebView, mediaParm);
        }
    }

    private static void releaseWebViewVideo(JHWebView jhWebView) {
        if(jhWebView != null) {
            // The child count is read once, before the loop.
            int count = jhWebView.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = jhWebView.getChildAt(i);
                if(view != null && view instanceof CheJiaHaoVideoCardView){
                    CheJiaHaoVideoCardView cardView = (CheJiaHaoVideoCardView)view;
                    cardView.releaVideoView();
                    // After the first card is released all children are cleared, so later indexes
                    // return null and the null check skips them.
                    jhWebView.removeAllViews();
                }
            }
        }
    }

    /**
     * 删除视频数据，防止内存泄漏
     */
    public static void removeVideoArgList(JHWebView aWebView, String mediaId) {
        if (mVideoArgList != null && mVideoArgList.size() > 0) {
            Iterator<String> iter = mVideoArgList.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                // Keys are unique in the map, so at most one entry matches the computed key.
                if (key.equals(keyFromMediaid(aWebView, mediaId))) {
                    iter.remove();
                    mVideoArgList.remove(key);
                }
            }
        }
    }

    /**
     * 删除视频View，防止内存泄漏
     */
    public static void removeVideoMediaView(JHWebView aWebView, String mediaId) {
        if (mVideoMediaIdView != null && mVideoMediaIdView.size() > 0) {
            Iterator<String> iter = mVideoMediaIdView.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                // Same single-key match as removeVideoArgList, applied to the card map.
                if (key.equals(keyFromMediaid(aWebView, mediaId))) {
                    iter.remove();
                    mVideoMediaIdView.remove(key);
                }
            }
        }
    }

    /**
     * 删除当前页面的所有相关 mVideoMediaIdView
     */
    public static void removeCurrentVideoMediaView(JHWebView aWebView) {
        if (mVideoMediaIdView != null && mVideoMediaIdView.size() > 0) {
            Iterator<String> iter = mVideoMediaIdView.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                // The "_" plus hash suffix matches every media of this web view, e.g. "v12_345"
                // and "null_345" for hash 345, but not "v12_1345".
                if (key.endsWith("_" + aWebView.hashCode())) {
                    iter.remove();
                    mVideoMediaIdView.remove(key);
                }
            }
        }
    }

    /**
     * 删除当前页面的所有相关 mVideoArgList
     */
    public static void removeCurrentVideoArgList(JHWebView aWebView) {
        if (mVideoArgList != null && mVideoArgList.size() > 0) {
            Iterator<String> iter = mVideoArgList.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                // Same suffix rule as removeCurrentVideoMediaView, applied to the argument lists.
                if (key.endsWith("_" + aWebView.hashCode())) {
                    iter.remove();
                    mVideoArgList.remove(key);
                }
            }
        }
    }

    /**
     * Example: media id "v12" on a web view with hash code 345 gives the key "v12_345". A null id
     * yields "null_" followed by the hash code.
     */
    private static String keyFromMediaid(JHWebView webview, String mediaid) {
        return String.valueOf(mediaid + "_" + webview.hashCode());
    }

    public static void createShootVideo(JHWebView aWebView, JHArgList jhArgList) {
        // Forwards to createById; the guard only matters if the argument map were absent.
        if (mVideoArgList != null) {
            createById(aWebView, jhArgList);
        }
    }

    public static JHArgList obtainVideoArgList(JHWebView webview, String mediaid) {
        if (mVideoArgList == null) {
            return null;
        }
        // Returns null when nothing was stored; for pages registered without a mediaid, callers
        // must pass the mediaurl.
        return mVideoArgList.get(keyFromMediaid(webview, mediaid));
    }
}
