/*
 * Portrait-only scrolling behaviour for a JHWebView: an embedded video card is torn down once it
 * scrolls out of view, and, when registered, JavaScript is told where scrolling came to rest.
 * onScrollChanged drives both, starting a ScrollListener that polls the scroll position on
 * mHandler. Once the position stops changing and the last touch event was ACTION_UP (tracked by
 * onTouchEvent), onScrollFinished sends the resting y in dp to the stored callback id.
 * onScreenConfigurationChanged updates the orientation that gates this scrolling work and
 * scrollTo.
 */
package com.calbedor.plugin.uchuang.JHybrid.webview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.plugin.uchuang.JHybrid.browser.JHJSBridge;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientVideoManager;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.view.CheJiaHaoVideoCardView;

import org.json.JSONException;
import org.json.JSONObject;

public class JHImmersiveWebView extends JHWebView {
    private final static String TAG =  JHImmersiveWebView.class.getSimpleName();
    /**
     * Last known top of the video card in content pixels; -1 until a card is first measured.
     */
    private int top = -1;
    private Handler mHandler;
    private ScrollListener mScrollListener;
    /**
     * True from the first scroll change after registration until the listener sees scrolling stop,
     * so only one ScrollListener is pending at a time.
     */
    private boolean isStart = false;
    /**
     * Reset by every touch event and set only by ACTION_UP, so it stays true after the finger
     * lifts until the next touch.
     */
    private boolean isMotionUp = false;
    private boolean isRegisterScrollStop;
    private boolean isScreenSwitch = false;
    /**
     * Holds a Configuration.orientation value; only the one-argument constructor reads it from
     * resources, otherwise it is 0 until onScreenConfigurationChanged sets it.
     */
    private int mScreenDirection;
    private String mCallbackId;
    private Context mContext;

    public JHImmersiveWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHandler = new Handler();
        mContext = context;
    }

    public JHImmersiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new Handler();
        mContext = context;
    }

    public JHImmersiveWebView(Context context) {
        super(context);
        mHandler = new Handler();
        mScreenDirection = getResources().getConfiguration().orientation;
        mContext = context;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        LogUtil.d("JHBaseBrowser",
                "onScrollChanged x:" + x + "  y:" + y + "   oldx:" + oldx + "  oldy:" + oldy+" isScreenSwitch:"+ isScreenSwitch);
        // The first scroll change after an orientation switch is ignored and the flag cleared.
        if (isScreenSwitch) {
            isScreenSwitch = false;
            return;
        }
        if (mScreenDirection != Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        try {
            // Polling starts only while registered; later scroll changes hit the isStart guard in
            // onScrollStart.
            if (isRegisterScrollStop) {
                onScrollStart(oldx, oldy);
            }
            int count = this.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                String vId = "";
                if (view instanceof CheJiaHaoVideoCardView) {
                    CheJiaHaoVideoCardView cheJiaHaoVideoCardView = (CheJiaHaoVideoCardView) view;
                    MediaInfo mediaInfo = cheJiaHaoVideoCardView.mVideoCardView.getVideoView().getContentMediaInfo();
                    if (mediaInfo != null) {
                        vId = mediaInfo.mVId;
                    }
                    int screenHeight = ScreenUtils.getScreenHeight(mContext);
                    // Height of a 16:9 card at full screen width, e.g. width 1080 gives 9720 / 16
                    // = 607 in integer division.
                    int videoViewHeight = (ScreenUtils.getScreenWidth(mContext) * 9) / 16;
                    if (y - oldy > 0) {//下滑
                        if (cheJiaHaoVideoCardView.getTop() != 0) {
                            top = cheJiaHaoVideoCardView.getTop();
                        } else {
                            // When the card reports a top of 0, the stored top is advanced by this
                            // scroll's delta instead.
                            top = top+(y - oldy);
                        }
                        // Card has passed above the viewport: with top 200 and height 607, oldy
                        // 900 exceeds 807, so it is released, emptied and removed from
                        // ClientVideoManager.
                        if (oldy > top + videoViewHeight) {
                            cheJiaHaoVideoCardView.releaVideoView();
                            cheJiaHaoVideoCardView.removeAllViews();
                            ClientVideoManager.deleteVideoView(this, vId, mediaInfo != null ? mediaInfo.getUrl() : "");
                        }
                    } else {//上滑
                        if (cheJiaHaoVideoCardView.getTop() != 0) {
                            top = cheJiaHaoVideoCardView.getTop();
                        }
                        // Card is below the viewport: oldy 100 plus screen height 1920 gives 2020,
                        // less than top 2500, so it is torn down.
                        if (oldy + screenHeight < top) {
                            cheJiaHaoVideoCardView.releaVideoView();
                            cheJiaHaoVideoCardView.removeAllViews();
                            ClientVideoManager.deleteVideoView(this,vId,mediaInfo != null ? mediaInfo.getUrl() : "");
                        }
                    }
                    // Only the first video card child is checked per scroll change.
                    break;
                }
            }
        } catch (Exception e) {
            LogUtil.d("cxm","JHImmersiveWebView onScrollChanged: "+e.getMessage());
        }
    }

    /**
     * 检测手指状态
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        isMotionUp = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                isMotionUp = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return super.onTouchEvent(ev);
    }
    /**
     * 监听屏幕是横屏还是竖屏
     */
    public void onScreenConfigurationChanged(Configuration newConfig) {
        mScreenDirection = newConfig.orientation;
        isScreenSwitch = true;
    }
    /**
     * 滚动开始通知
     */
    private void onScrollStart(int oldx, int oldy) {
        if (!isStart) {
            isStart = true;
            mScrollListener = new ScrollListener(oldx, oldy);
            // The first check runs after 1000 ms; ScrollListener.run then repeats every 500 ms
            // while scrolling continues.
            mHandler.postDelayed(mScrollListener, 1000);
        }
    }

    /**
     * 滚动结束通知
     */
    private void onScrollFinished() {
        JSONObject onBack = null;
        try {
            float scale = getResources().getDisplayMetrics().density;
            // Converted to dp for JavaScript, e.g. scrollY 900 at density 3 gives 300.
            int y = (int) (getScrollY() / scale);
            LogUtil.d("JHBaseBrowser", "滚动结束～  y: " + y);
            onBack = new JSONObject();
            onBack.put("result", 1);
            onBack.put("y", y);
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        JHJSBridge.callbackJS(this, mCallbackId, onBack);
        // Drops a pending poll; run also clears isStart after this returns, so the next scroll
        // change can start a new listener.
        mHandler.removeCallbacks(mScrollListener);
    }

    /**
     * 滚动监听事件
     */
    class ScrollListener implements Runnable {
        int oldX;
        int oldY;
        public ScrollListener(int oldx,int oldy) {
            this.oldX=oldx;
            this.oldY=oldy;
        }
        public void run() {
            if (isStart) {
                int newX = getScrollX();
                int newY = getScrollY();
                //　判断是否已经暂停
                if (newX == oldX && newY == oldY && isMotionUp) {
                    onScrollFinished();
                    isStart = false;
                } else {
                    //　判断是否滚动中
                    oldX = newX;
                    oldY = newY;
                    // 每500毫秒获取一次位置
                    mHandler.postDelayed(this, 500);
                }
            }
        }
    }

    /**
     * 加载监听者
     */
    public void registerScrollStop(String callbackId) {
        mCallbackId = callbackId;
        isRegisterScrollStop = true;

    }

    public void unregisterScrollStop(String callbackId) {
        // Only stops new polling from starting; a listener already posted keeps polling until it
        // reports.
        isRegisterScrollStop = false;
    }

    /**
     * Scrolls the given webview, not necessarily this one; y is in dp and is multiplied by
     * density, e.g. 300 at density 3 scrolls to 900 px, and nothing happens outside portrait.
     */
    public void scrollTo(JHWebView aWebView, int y) {
        if(aWebView != null && mScreenDirection == Configuration.ORIENTATION_PORTRAIT){
            float scale = getResources().getDisplayMetrics().density;
            LogUtil.d(TAG, "y:"+y + " getScrollY:" +aWebView.getScrollY() + " scale:"+scale);
            aWebView.scrollTo(0,(int)(y*scale));
        }
    }

    //注销所有视频
    public void deleteVideo(){
        // Unlike the scroll path, every video card child is visited, and neither releaVideoView
        // nor removeAllViews is called.
        int count = this.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof CheJiaHaoVideoCardView) {
                CheJiaHaoVideoCardView cheJiaHaoVideoCardView = (CheJiaHaoVideoCardView) view;
                MediaInfo mediaInfo = cheJiaHaoVideoCardView.mVideoCardView.getVideoView().getContentMediaInfo();
                String vId = "";
                String url = "";
                if (mediaInfo != null) {
                    vId = mediaInfo.mVId;
                    url = mediaInfo.getUrl();
                }
                // Cards without media info are still reported, with an empty id and url.
                ClientVideoManager.deleteVideoView(this,vId,url);
            }
        }
    }

}
