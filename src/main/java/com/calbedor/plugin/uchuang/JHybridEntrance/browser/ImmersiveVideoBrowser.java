/*
 * Hosts a full-screen immersive web view inside the base browser container, registered with
 * ClientScrollManager for scroll callbacks. Scroll registration, scroll requests, configuration
 * changes and video deletion are all forwarded to that view. Leaving through the JS pageBack call
 * or the back key reports stop and duration PV events if the shared continued-play video view is
 * playing. The events are built from the report JSON that ClientVideoManager holds for the video
 * id in the transition params. destroy unregisters the scroll listener while the view still
 * exists, then runs the base teardown.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.browser;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHImmersiveWebView;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientScrollManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientVideoManager;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.MediaReportEntity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.listener.WebviewScrollListener;
import com.calbedor.plugin.uchuang.play.ContinuedPlayUtils;
import com.calbedor.plugin.uchuang.pvpoint.PVImmersiveUtil;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformArticlePageUtil;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.util.UChuangSpHelper;

/**
 * 新的沉浸式播放页面容器
 */
public class ImmersiveVideoBrowser extends NavBaseBrowser implements WebviewScrollListener {
    private static final String TAG = ImmersiveVideoBrowser.class.getSimpleName();
    /**
     * Created in initContentView; most forwarding methods below use it without a null check, so
     * they rely on that having run.
     */
    private JHImmersiveWebView mImmersiveWebView;


    public ImmersiveVideoBrowser(Context context, TransitionBean transitionBean) {
        super(context, transitionBean);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        mImmersiveWebView = new JHImmersiveWebView(mContext);
        mImmersiveWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContainerBrowser.addView(mImmersiveWebView);
        // Makes the immersive view the base's mJHWebView, which recordVideoFinishPV later uses to
        // look up the video's report data.
        setJHWebView(mImmersiveWebView);
        ContinuedPlayUtils.replacePlayerView(ContinuedPlayUtils.getSingleAHVideoBizView(),null); // clear useless playerview

    }

    @Override
    protected void setEvent(){
        super.setEvent();
        if (mImmersiveWebView != null){
            ClientScrollManager clientScrollManager = new ClientScrollManager();
            // Registration is keyed by the web view and undone by the static removeKCWebView in
            // destroy.
            clientScrollManager.setListener(mImmersiveWebView,this);
        }
    }

    @Override
    public void destroy() {
        if (mImmersiveWebView != null){
            ClientScrollManager.removeKCWebView(mImmersiveWebView);
            // Continued playback back to the list is turned off only when the web view has no
            // child views left at teardown.
            if (mImmersiveWebView.getChildCount() == 0){
                ContinuedPlayUtils.setContinuedToList(false);
            }
        }
        // The base teardown runs last so that the immersive view can still be unregistered first.
        super.destroy();
    }

    @Override
    public void pageBack(String callbackId, String type) {
        finish();
        PVImmersiveUtil.generateImmersiveBackPVClick();//PV埋点
        //视频返回时统计播放时长,播放完成,用户退出
        // 未播放时不统计结束
        AHVideoBizView ahVideoBizView = ContinuedPlayUtils.getSingleAHVideoBizView();
        if (ahVideoBizView != null && ahVideoBizView.isPlay()) {
            // The video id comes from the shared transition params; recordVideoFinishPV does
            // nothing if it is empty.
            recordVideoFinishPV(mJHWebView, mTransitionBean.param.get("videoid"));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //视频返回时统计播放时长,播放完成,用户退出
        // 未播放时不统计结束
        AHVideoBizView ahVideoBizView = ContinuedPlayUtils.getSingleAHVideoBizView();
        if (ahVideoBizView != null && ahVideoBizView.isPlay()) {
            // Same stop report as pageBack, made after the base back handling.
            recordVideoFinishPV(mJHWebView, mTransitionBean.param.get("videoid"));
        }
    }
    /**
     * 单视频播放完成pv
     *
     * @param aWebView
     * @param mediaid  <p/>
     *                 播放完毕(狭义播放完毕；广义播放完毕(用户已主观行为退出播放器...))...上报播放时间和时长--默认
     *                 用户主动退出，看了多久的视频--点击返回按钮
     *                 切换到后台播放时长。。home返回以及最近的程序栈里面的主动退出程序。。。关闭程序或者app
     *                 播放一条切换到下一条，最后一条看了多久视频的播放时长。。这几种情况需要定义在内容详情页
     */
    private void recordVideoFinishPV(JHWebView aWebView, String mediaid) {
        // Nothing is reported without a media id and a web view, or later without stored report
        // JSON or a parsed entity.
        if (TextUtils.isEmpty(mediaid) || aWebView == null) {
            return;
        }
        JHArgList argList = ClientVideoManager.obtainVideoArgList(aWebView, mediaid);
        if (argList != null) {
            String reportjson = argList.getString("reportjson");
            if (reportjson != null) {
                MediaReportEntity mediaReportEntity = JsonParser.fromJson(reportjson, MediaReportEntity.class);
                if (mediaReportEntity != null) {
                    String session_id = mediaReportEntity.getSession_id();
                    int newsid = mediaReportEntity.getNewsid();
                    int sourceid = mediaReportEntity.getSourceid();
                    int positionid = mediaReportEntity.getPositionid();
                    String seriesid = mediaReportEntity.getSeriesids();
                    String eventid = mediaReportEntity.getEventid();
                    // Source ids whose decimal form does not start with "2" are reported as 0; for
                    // example, 2105 is kept and 1105 becomes 0.
                    if (!(String.valueOf(sourceid)).startsWith("2")) {
                        sourceid = 0;
                    }
                    PVPlatformArticlePageUtil.recordVideoStopClickPV(newsid, positionid, session_id, 1, sourceid + "");
                    // Duration is the current System.currentTimeMillis minus the play start time
                    // stored in UChuangSpHelper.
                    long videoTime = System.currentTimeMillis() - UChuangSpHelper.getPvVideoShootPlayBeginTime();
                    PVPlatformArticlePageUtil.recordVideoTimeStatusPV(eventid, newsid, session_id, videoTime + "", 1, seriesid);
                }
            }
        }
    }

    @Override
    public void showErrorTipsViewForNoNetWork(int actionbarBottom) {
        if (mAHTipView != null) {
            mAHTipView.setVisibility(View.VISIBLE);
            // actionbarBottom is taken in dp and converted to pixels for the tip's vertical
            // position; the tip is shown for 2000 ms.
            mAHTipView.setY(ScreenUtils.dip2px(mContext, actionbarBottom));
            TipViewController.showTip(mAHTipView, mContext.getResources().getString(R.string.network_error_info), 2000L);
        }
    }
    @Override
    public void registerScrollStop(String callbackId) {
        mImmersiveWebView.registerScrollStop(callbackId);
    }

    @Override
    public void unregisterScrollStop(String callbackId) {
        mImmersiveWebView.unregisterScrollStop(callbackId);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The new configuration goes only to the immersive view; the base implementation is not
        // called.
        mImmersiveWebView.onScreenConfigurationChanged(newConfig);
    }
    @Override
    public void scrollToOffsetY(JHWebView aWebView, int offsetY,String callBackId) {
        mImmersiveWebView.scrollTo(aWebView , offsetY);
    }
    public void deleteVideo() {
        if(mImmersiveWebView != null){
            mImmersiveWebView.deleteVideo();
        }
    }
}
