/*
 * Coordinates the overlay shown over the video detail player. It binds a portrait countdown from
 * the page's root view, inflates a landscape countdown and a landscape play list detached for the
 * player's reserve layout, and holds an interstitial advert wrapper and a pause advert wrapper.
 * The constructor only stores the activity and browser, so init must run before any other method,
 * because it creates the views, wrappers and listeners they all use. Button clicks and countdown
 * ticks go to the browser, which acts as the VideoShadeOnClickListener, and play-list taps go to
 * the browser as the item-click callback. Lifecycle and countdown calls first ask the advert
 * wrapper whether an advert is showing; if one is, the wrapper handles the call, otherwise the
 * countdown timer is driven here.
 */
package com.calbedor.plugin.uchuang.fragment.articlepage.bill;

import android.app.Activity;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.VideoDetailBrowser;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.adapter.VideoDetailLandScapePlayBillAdapter;
import com.calbedor.plugin.uchuang.bean.video.PlayItem;
import com.calbedor.plugin.uchuang.fragment.articlepage.VideoPauseAdvertWrapper;
import com.calbedor.plugin.uchuang.fragment.articlepage.VideoShadeAdvertWrapper;
import com.calbedor.plugin.uchuang.inteface.video.PlayBillListviewItemClickListener;
import com.calbedor.plugin.uchuang.inteface.video.VideoShadeOnClickListener;
import com.calbedor.plugin.uchuang.util.NetUtils;
import com.calbedor.plugin.uchuang.view.VideoDetailCountTimeView;
import com.calbedor.videoplayer.utils.VideoDefinitionSPreferences;

import java.util.List;

/**
 * 视频详情页全屏状态下蒙层View的封装
 * 包括：
 * 1.中插广告
 * 2.二视（中插广告后的画面）广告
 * 3.推荐播放列表
 * 4.倒计时界面
 */
public class VideoShadeWrapper implements View.OnClickListener, VideoDetailCountTimeView.onDownTime,
        VideoShadeAdvertWrapper.AdvertActionProxyListener {
    /**
     * Created in inflateAdvertView; its showAdvertIng and haveAdvert answers decide whether
     * lifecycle and countdown calls go to it or to the local timer.
     */
    private VideoShadeAdvertWrapper mVideoShadeAdvertWrapper; // 蒙层广告墙
    private VideoPauseAdvertWrapper mVideoPauseAdvertWrapper; // 暂停广告
    private VideoDetailLandScapePlayBillAdapter mAdapter;
    private VideoDetailBrowser mBrowser;
    /**
     * Kept as an Activity because the landscape layouts are inflated through its layout inflater.
     */
    private Activity mContext;

    private RelativeLayout vCountRL; // 倒计时布局
    /**
     * Inflated without a parent, so it is only on screen after setLanscapeFramelayout adds it to
     * the player's reserve layout.
     */
    private FrameLayout vCountRL_land; // 倒计时布局
    private ListView vListView;
    /**
     * Also detached until setLanscapeFramelayout adds it.
     */
    private RelativeLayout vPlayBillPopuwindow; // 横屏模式的播放列表布局
    private VideoDetailCountTimeView vtimeView;
    private Button vPlayNow;
    private Button vPlayRepeat;
    private TextView vtimeView_land;
    private Button vPlayNow_land;
    private Button vPlayRepeatLand;
    private TextView vCountDownTitle;
    private TextView vCountDownTitle_land;
    private ImageButton vBack_land;
    /**
     * Loaded once in init and reused for every show and hide of the landscape play list.
     */
    private Animation in_animation;
    private Animation out_animation;

    private PlayBillListviewItemClickListener mCallBack;
    private VideoShadeOnClickListener mVideoShadeOnClickListener;
    private boolean isFinish = false;

    /**
     * Replaced on each switchScreen call; showStatusBar does nothing while it is still null.
     */
    private AHVideoBizView vBizView;

    public VideoShadeWrapper(Activity context, VideoDetailBrowser browser) {
        mContext = context;
        mBrowser = browser;
    }

    public void init(View vRootView) {
        in_animation = AnimationUtils.loadAnimation(mContext, R.anim.in_righttoleft);
        out_animation = AnimationUtils.loadAnimation(mContext, R.anim.out_lefttoright);
        inflatePortraitView(vRootView);
        inflateLandScopView();
        inflateLandScopPlayBillView();
        inflatePlayBillAdapter();
        inflateAdvertView(vRootView);
        // Not attached to any parent here; setLanscapeFramelayout attaches it.
        mVideoPauseAdvertWrapper = new VideoPauseAdvertWrapper(mContext);
        // Runs last because it registers listeners on every view and wrapper created above; moving
        // it earlier would dereference null fields.
        initListener();
    }

    private void inflatePortraitView(View vRootView) {
        vCountRL = (RelativeLayout) vRootView.findViewById(R.id.ll_count_down_layout);
        vtimeView = (VideoDetailCountTimeView) vRootView.findViewById(R.id.counttime);
        vCountDownTitle = (TextView) vRootView.findViewById(R.id.title);
        vPlayNow = (Button) vRootView.findViewById(R.id.play_now);
        vPlayRepeat = (Button) vRootView.findViewById(R.id.play_repeat);

    }

    private void inflateLandScopView() {
        // A null root with attachToRoot false returns the inflated layout itself with no parent,
        // which lets it be added elsewhere later.
        vCountRL_land = (FrameLayout) mContext.getLayoutInflater().inflate(R.layout.video_detail_landscape_timedown, null, false);
        vtimeView_land = (TextView) vCountRL_land.findViewById(R.id.time_land);
        vCountDownTitle_land = (TextView) vCountRL_land.findViewById(R.id.title_land);
        vPlayNow_land = (Button) vCountRL_land.findViewById(R.id.play_now_land);
        vPlayRepeatLand = (Button) vCountRL_land.findViewById(R.id.play_repeat_land);
        vBack_land = (ImageButton) vCountRL_land.findViewById(R.id.back_time);

    }

    private void inflateLandScopPlayBillView() {
        vPlayBillPopuwindow = (RelativeLayout) mContext.getLayoutInflater().inflate(R.layout.landscape_playbill_ll
                , null, false);
        vListView = (ListView) vPlayBillPopuwindow.findViewById(R.id.playlistview);

    }

    private void inflatePlayBillAdapter() {
        mAdapter = new VideoDetailLandScapePlayBillAdapter(mContext);
    }

    /**
     * 广告墙和第二视图布局
     */
    private void inflateAdvertView(View vRootView) {
        FrameLayout vAdvertVertLay = (FrameLayout) vRootView.findViewById(R.id.fl_video_advert_lay);
        FrameLayout vAdvertSecondLay = (FrameLayout) vRootView.findViewById(R.id.fl_video_second_lay);

        mVideoShadeAdvertWrapper = new VideoShadeAdvertWrapper();
        mVideoShadeAdvertWrapper.init(mContext);
        mVideoShadeAdvertWrapper.setAdvertVertView(vAdvertVertLay);
        mVideoShadeAdvertWrapper.setAdvertSecondView(vAdvertSecondLay);
        mVideoShadeAdvertWrapper.setAdvertActionProxyListener(this);
    }

    private void initListener() {
        vtimeView.onDownTime(this);
        vPlayNow.setOnClickListener(this);
        vPlayNow_land.setOnClickListener(this);
        vPlayRepeat.setOnClickListener(this);
        vPlayRepeatLand.setOnClickListener(this);
        vCountRL_land.setOnClickListener(this);
        vCountRL.setOnClickListener(this);
        vBack_land.setOnClickListener(this);
        setmVideoShadeOnClickListener(mBrowser);


        mVideoShadeAdvertWrapper.setmVideoShadeOnClickListener(mVideoShadeOnClickListener);

        vPlayBillPopuwindow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the play-list overlay slides it out and hides it; returning false
                // leaves the event unconsumed, so the view's normal touch handling still runs.
                vPlayBillPopuwindow.startAnimation(out_animation);
                vPlayBillPopuwindow.setVisibility(View.GONE);
                return false;
            }
        });

        mCallBack = mBrowser;
        vListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                if (mCallBack != null) {

                    // The position indexes the list last passed to showLandscapePlayBill, and the
                    // second argument is always true from this list.
                    mCallBack.onItemClicked(position, true);
                }
            }
        });
        vListView.setAdapter(mAdapter);
    }

    /*显示横屏的播放列表*/
    public void showLandscapePlayBill(
            List<PlayItem> palyList,
            int currentindex) {
        // Callers without a page type get -1 passed through to the adapter.
        showLandscapePlayBill(-1, palyList, currentindex);
    }


    /**
     * 显示横屏的播放列表
     */
    public void showLandscapePlayBill(int pageType,
                                      List<PlayItem> palyList,
                                      int currentindex) {
        mAdapter.initData(pageType, palyList, currentindex);
        // Set after the adapter has its data so the selection applies to the new rows; a
        // currentindex of 4 brings the fifth item into view.
        vListView.setSelection(currentindex);
        vPlayBillPopuwindow.startAnimation(in_animation);
        vPlayBillPopuwindow.setVisibility(View.VISIBLE);
        vListView.setVisibility(View.VISIBLE);
    }

    public RelativeLayout getvPlayBillPopuwindow() {
        return vPlayBillPopuwindow;
    }

    public void setmVideoShadeOnClickListener(VideoShadeOnClickListener mVideoShadeOnClickListener) {
        this.mVideoShadeOnClickListener = mVideoShadeOnClickListener;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    @Override
    public void onClick(View v) {
        // Clicks on the two countdown layouts match no case, so they are taken without any action.
        switch (v.getId()) {
            case R.id.play_now:
            case R.id.play_now_land:
                // Portrait and landscape buttons share each branch, so both orientations trigger
                // the same browser call.
                mVideoShadeOnClickListener.playNow();
                break;
            case R.id.play_repeat:
            case R.id.play_repeat_land:
                if (mVideoShadeOnClickListener != null) {
                    mVideoShadeOnClickListener.replayVideoClick();
                }
                break;
            case R.id.back_time:
                mVideoShadeOnClickListener.back();
                break;
        }

    }

    @Override
    public void onDown(Spannable time) {
        // Every tick is forwarded first; the landscape text view then mirrors the tick text given
        // to the portrait countdown.
        mVideoShadeOnClickListener.onDown();
        vtimeView_land.setText(time);
        // When the tick text equals the end-of-countdown string, both time displays are hidden
        // while their surrounding layouts and buttons stay visible.
        if (time.toString().equals("倒计时结束")) {
            vtimeView.setVisibility(View.GONE);
            vtimeView_land.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinish() {
        mVideoShadeOnClickListener.onFinish();
    }

    public void dismissPop() {
        // Only animates when visible, so calling it on a hidden list has no effect.
        if (vPlayBillPopuwindow != null
                && vPlayBillPopuwindow.getVisibility() == View.VISIBLE) {
            vPlayBillPopuwindow.startAnimation(out_animation);
            vPlayBillPopuwindow.setVisibility(View.GONE);
        }
    }

    public void setShadeLayoutParams(FrameLayout.LayoutParams layoutParams) {
        // The same params go to the advert views and the portrait countdown so both cover the same
        // area.
        mVideoShadeAdvertWrapper.setAdvertLayoutParams(layoutParams);
        vCountRL.setLayoutParams(layoutParams);
    }

    public void setVideoPageType(int videoPageType, int positionNum, int newAdvertId) {
        if (mVideoShadeAdvertWrapper != null) {
            mVideoShadeAdvertWrapper.setVideoPageType(videoPageType, positionNum, newAdvertId);
        }
    }

    public RelativeLayout getvCountRL() {
        return vCountRL;
    }

    public void onResume() {
        // With an advert showing, only the wrapper resumes; otherwise a timer stopped by onPause
        // continues, while one that was cancelled or never started stays stopped.
        if (mVideoShadeAdvertWrapper.showAdvertIng()) {
            mVideoShadeAdvertWrapper.onResume();
        } else {
            if (vtimeView != null && !vtimeView.isRun() && vtimeView.isPause()) {
                vtimeView.continueTimer();
            }
        }
    }

    /*取消计时器*/
    public void cancelTimer() {
        // The advert wrapper is told not to auto-play next before the local timer stops, so both
        // countdown paths end auto-play.
        setNoAutoPlayNext(true);
        vtimeView.setVisibility(View.GONE);
        vtimeView_land.setVisibility(View.GONE);
        if (vtimeView != null) {
            vtimeView.cancelTimer();
        }
    }

    public void setLanscapeFramelayout(View vADVideoLayout) {
        // The player view must be an AHVideoBizView or the cast throws; its reserve layout is
        // emptied first, so calling this again for the same player does not re-add children that
        // already have this parent.
        FrameLayout vLanscapeFramelayout = ((AHVideoBizView) vADVideoLayout).getReserveLayout();
        vLanscapeFramelayout.removeAllViews();
        // FrameLayout draws later children above earlier ones, so the second view sits over the
        // advert, over the play list, over the countdown, with the pause advert attached last.
        vLanscapeFramelayout.addView(vCountRL_land); // 添加横屏倒计时布局
        vLanscapeFramelayout.addView(vPlayBillPopuwindow); // 添加横屏播放列表布局
        vLanscapeFramelayout.addView(mVideoShadeAdvertWrapper.getLandAdvertView()); // 添加横屏广告布局
        vLanscapeFramelayout.addView(mVideoShadeAdvertWrapper.getLandSecondView()); // 添加横二视图布局

        mVideoPauseAdvertWrapper.attachToParent(vLanscapeFramelayout);

        // Both start hidden until showTimeDown or showLandscapePlayBill shows them.
        vCountRL_land.setVisibility(View.GONE);
        vPlayBillPopuwindow.setVisibility(View.GONE);

    }

    public void showTimeDown(boolean noAutoPlayNext, String title, String coverImage) {
        // Any open play list is closed first so it does not cover the countdown.
        if (vPlayBillPopuwindow != null
                && vPlayBillPopuwindow.getVisibility() == View.VISIBLE) {
            vPlayBillPopuwindow.startAnimation(out_animation);
            vPlayBillPopuwindow.setVisibility(View.GONE);
        }
        // coverImage is only used on the advert branch; without an advert both countdown layouts
        // show the next title.
        if (haveAdvert()) {
            //有广告
            mVideoShadeAdvertWrapper.showTimeDown(title, coverImage);
        } else {
            //没有广告
            vCountRL_land.setVisibility(View.VISIBLE);
            vCountRL.setVisibility(View.VISIBLE);
            // With auto-play next off, the layouts show title and buttons but no timer; otherwise
            // the timer restarts with a total of 3000 and its ticks arrive in onDown.
            if (noAutoPlayNext) {
                vtimeView.setVisibility(View.GONE);
                vtimeView_land.setVisibility(View.GONE);
            } else {
                vtimeView.setTotaltime(3000);
                vtimeView.startTimer();
                vtimeView.setVisibility(View.VISIBLE);
                vtimeView_land.setVisibility(View.VISIBLE);
            }
            vCountDownTitle.setText("下一个:" + title);
            vCountDownTitle_land.setText("下一个:" + title);
        }


    }

    public void hideTimeDown() {
        // Chooses by showAdvertIng rather than haveAdvert, so an advert that exists but is not
        // showing falls to the local branch.
        if (mVideoShadeAdvertWrapper.showAdvertIng()) {
            mVideoShadeAdvertWrapper.hideTimeDown();
        } else {
            //清除蒙层二视
            mVideoShadeAdvertWrapper.clearShowSecondPage();

            if (vtimeView != null && vtimeView.isRun()) {
                vtimeView.cancelTimer();
            }
            vCountRL_land.setVisibility(View.GONE);
            vCountRL.setVisibility(View.GONE);
        }
    }

    public boolean showTimeDown() {
        // Checks only the portrait layout; the landscape layout's visibility is not consulted.
        boolean isShown = vCountRL != null
                && vCountRL.getVisibility() == View.VISIBLE;
        return isShown;
    }

    public void onPause() {
        //如果广告墙显示则只停留在广告墙
        if (mVideoShadeAdvertWrapper.showAdvertIng()) {
            mVideoShadeAdvertWrapper.onPause();
        } else {
            if (vtimeView != null && vtimeView.isRun()) {
                vtimeView.pauseTimer();
            }
        }
    }

    public void onDestroyView() {
        // Only one of the two is torn down: the advert wrapper when showing, otherwise the timer.
        if (mVideoShadeAdvertWrapper.showAdvertIng()) {
            mVideoShadeAdvertWrapper.onDestroyView();
        } else {
            vtimeView.cancelTimer();
        }
    }

    public void onBackPressed() {

    }

    public void hideLandScapeShde(boolean noAutoPlayNext) {
        // Hides the landscape countdown only when auto-play next is off; with it on, the call
        // changes nothing.
        if (noAutoPlayNext) {
            vCountRL_land.setVisibility(View.GONE);
        }
    }

    /*
        显示全屏倒计时界面
     */
    public void showLandScapeShde(boolean displayTimeCount) {
        // Shows the landscape countdown only when asked to; false leaves it as it is.
        if (displayTimeCount) {
            vCountRL_land.setVisibility(View.VISIBLE);
        }
    }


    public void switchScreen(boolean isFullScreen, AHVideoBizView vView) {
        vBizView = vView;
        mVideoShadeAdvertWrapper.switchScreen(isFullScreen);
        // The status bar is shown only when entering full screen while an advert is showing;
        // posting defers the call until the player view processes its queued work on the UI
        // thread.
        if (isFullScreen &&
                mVideoShadeAdvertWrapper.showAdvertIng() && vBizView != null) {
            //当全屏的时候，展示广告的时候，需要显示状态栏结束展示后隐藏
            vBizView.post(new Runnable() {
                @Override
                public void run() {
                    showStatusBar(true);
                }
            });
        }

        // The pause advert wrapper hears every screen change, whatever the interstitial advert
        // state.
        mVideoPauseAdvertWrapper.switchScreen(isFullScreen);
    }

    /**
     * 更新广告墙信息
     */
    public void updateAdvertView(AdvertItemBean advertItemBean) {
        mVideoShadeAdvertWrapper.updateAdvertView(advertItemBean);
    }

    public void updatePauseVideoAdvertView(AdvertItemBean advertItemBean) {
        mVideoPauseAdvertWrapper.setAdvertData(advertItemBean);
    }

    public void setNewsId(int newsId) {
        mVideoShadeAdvertWrapper.setNewsId(newsId);
    }

    public void clearAdvertStatus() {
        mVideoShadeAdvertWrapper.clearAdvertStatus();
    }

    public void setNoAutoPlayNext(boolean noAutoPlayNext) {
        mVideoShadeAdvertWrapper.setNoAutoPlayNext(noAutoPlayNext);
    }

    public void setTopCommentArea(boolean isTopComment){
        mVideoShadeAdvertWrapper.setTopCommentArea(isTopComment);
    }
    /**
     * 外部调用来显示自动播放中插广告
     */
    public void showAdvertFromOther() {
        if (haveAdvert()) {
            // Guarded by haveAdvert, so without an advert nothing is shown.
            mVideoShadeAdvertWrapper.showAdvertFromOther();
        }
    }

    /**
     * 是否有中插广告
     */
    public boolean haveAdvert() {
        return mVideoShadeAdvertWrapper.haveAdvert();
    }

    @Override
    public void finish() {

    }

    @Override
    public void advertHide(boolean isFullScreen) {
        // Called back by the advert wrapper; restoring only in full screen matches switchScreen,
        // which shows the status bar only in full screen.
        if (isFullScreen) {
            //当全屏的时候，广告关闭后，需要根据页面状态显示或隐藏状态栏
            showStatusBar(false);
        }
    }

    /**
     * 显示或隐藏状态栏
     */
    public void showStatusBar(boolean isShow) {
        if (vBizView != null) {
            // The flag is inverted for full: showing the status bar passes false, hiding it passes
            // true.
            if (isShow) {
                vBizView.full(false);
            } else {
                vBizView.full(true);
            }
        }
    }

    @Override
    public boolean getAutoPlayBoolean() {
        // The advert wrapper's auto-play question is answered from the user's play-type setting
        // and current network.
        return getAutoPlayFromSetting();
    }

    public boolean getAutoPlayFromSetting() {
        boolean isAutoPlay = false;
        if (mContext != null) {
            int playType = VideoDefinitionSPreferences
                    .getVideoPlayType(mContext.getApplicationContext());
            // 2：不自动播放；1：仅WiFi下自动播放；0：有网络即自动播放
            isAutoPlay = playType != 2
                    && ((NetUtils.isWifi() && playType == 1)
                    || (NetUtils.isAvailable() && playType == 0));
        }
        return isAutoPlay;
    }

    /**
     * 显示暂停广告
     */
    public void showPauseAdvert() {
        // Null-guarded, though init always creates the wrapper; before init these calls do
        // nothing.
        if (mVideoPauseAdvertWrapper != null) {
            mVideoPauseAdvertWrapper.showAdvert();
        }
    }

    /**
     * 隐藏暂停广告
     */
    public void hidePauseAdvert() {
        if (mVideoPauseAdvertWrapper != null) {
            mVideoPauseAdvertWrapper.hideAdvert();
        }
    }

}
