/*
 * Drives the advert shown after a video ends, using a portrait layer placed into a host container
 * and a landscape layer the host fetches with getLandAdvertView. It also shows a second-layer end
 * page with replay, next and close buttons, held either in a portrait host or in a landscape
 * container built here. A single AdvertView is created on first show and moved between the two
 * advert layers on rotation, always at child index 0. The host must call init, setAdvertVertView
 * and setAdvertSecondView before any show, hide or switchScreen call, because those dereference
 * both hosts. updateAdvertView supplies the bean and duration. showTimeDown, showBanner or
 * showAdvertFromOther then pick a mode, show the layer for the current orientation and start the
 * countdown, whose end or button clicks reach the two listeners according to the mode flags.
 */
package com.calbedor.plugin.uchuang.fragment.articlepage;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.advert.holder.AdvertPicVideoPatchHolder;
import com.calbedor.plugin.uchuang.inteface.video.VideoShadeOnClickListener;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformArticlePageUtil;
import com.calbedor.plugin.uchuang.view.CheJiaHaoCustomToast;
import com.calbedor.plugin.uchuang.view.VideoDetailCountTimeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频后贴片广告封装类
 *
 */
public class VideoShadeAdvertWrapper implements View.OnClickListener, VideoDetailCountTimeView.onDownTime
{
    private Context context;

    /* 竖屏布局控件 */
    private FrameLayout vAdvertLay;
    /**
     * The only timer: it sits in the portrait layout, but its ticks are copied to vtimeView_land
     * through onDown, so the landscape text follows it even while the portrait layer is hidden.
     */
    private VideoDetailCountTimeView vtimeView;
    private TextView vPlayNow;
    private TextView vCountDownTitle;
    private View vVideoReplay;
    private View vCloseLay;

    /* 横屏布局控件 */
    private FrameLayout vAdvertLandLay;
    private TextView vtimeView_land;
    private TextView vCountDownTitle_land;
    private TextView vPlayNow_land;
    private View vVideoReplayLand;
    private ImageButton vBack_land;

    /* 第二层竖屏布局控件 */
    private FrameLayout vSecondLay;
    private AHPictureView vVideoImgSecond;
    private View vVideoNextSecond;
    private View vVideoReplaySecond;
    private View vCloseSecondLay;

    /* 第二层横屏布局控件 */
    private FrameLayout vAdvertSecondLandLay;

    private FrameLayout vAdvertVertLay; //第一层竖屏父容器
    private FrameLayout vAdvertSecondLay; //第二层竖屏布局父容器

    /**
     * Default of 15000 ms; updateAdvertView may replace it from the bean, and showUiInfo restarts
     * the timer with it on every show.
     */
    private int mShowTotaltime = 15 * 1000; //广告播放时间, 时间差为毫秒级

    private VideoShadeOnClickListener mVideoShadeOnClickListener; //button点击事件的回调

    private AdvertItemBean mAdvertItemBean; //广告信息
    private AdvertView vAdvertView; //广告控件

    /* 操作状态控件 */
    private boolean isShowRecommend = false; //是否显示推荐列表
    private boolean isShowAdvertFromOther = false; //是否显示其他页面广告
    private boolean isHavePlayBill = false; //是否含有下一视频
    private boolean isFullScreen = false; //是否全屏
    private boolean isTopCommentArea = false; //是否在评论区
    private String mNextTitle = null; //下一视频标题
    private String mCoverimg; //要播放的视频封面图
    private int mNewsId; //官方视频的newsId , 用于PV的上报数据
    private int mPageType; //type of page
    private int mPositionId; //positionId
    private int mSourceId; //sourceId
    /**
     * Set true only by updateAdvertView with a non-null bean, and cleared by hideAdvertView and
     * clearAdvertStatus; haveAdvert returns it.
     */
    private boolean isShowAdvert = false; //是否加载广告

    /* 广告PV上报相关参数 */
    private boolean isReported = false; //当前广告数据是否已经经过了上报
    /**
     * Compared by reference in thirdReport, so one bean object is reported once, however many
     * times it is shown or rotated.
     */
    private AdvertItemBean mAdvertItemBeanReported; //已经上报的广告数据

    /* 广告回调事件 */
    private AdvertActionProxyListener mAdvertActionProxyListener; //广告回调事件

    /* 其他自定义参数 */
    private boolean noAutoPlayNext = false;

    /**
     * Must run first: it inflates all three layouts and wires their buttons, while the host
     * containers are set separately.
     */
    public void init(Context context)
    {
        this.context = context;

        initView();
        initListener();
    }

    private void initView()
    {
        // Inflated without a parent so each layout can be placed into a host container later.
        vAdvertLay = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.common_video_advert_page_layout, null);
        vAdvertLandLay = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.video_detail_advert_landscape_timedown, null);
        vSecondLay = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.common_video_advert_second_page_layout, null);

        vVideoReplay = vAdvertLay.findViewById(R.id.video_replay);
        vPlayNow = (TextView) vAdvertLay.findViewById(R.id.play_now);
        vtimeView = (VideoDetailCountTimeView) vAdvertLay.findViewById(R.id.counttime);
        vCountDownTitle = (TextView) vAdvertLay.findViewById(R.id.title);
        vCloseLay = vAdvertLay.findViewById(R.id.video_close);

        vtimeView_land = (TextView) vAdvertLandLay.findViewById(R.id.time_land);
        vCountDownTitle_land = (TextView) vAdvertLandLay.findViewById(R.id.title_land);
        vPlayNow_land = (TextView) vAdvertLandLay.findViewById(R.id.play_now_land);
        vVideoReplayLand = vAdvertLandLay.findViewById(R.id.video_replay_land);
        vBack_land = (ImageButton) vAdvertLandLay.findViewById(R.id.back_time);

        vVideoReplaySecond = vSecondLay.findViewById(R.id.video_replay_second);
        vVideoNextSecond = vSecondLay.findViewById(R.id.video_next_second);
        vVideoImgSecond = (AHPictureView) vSecondLay.findViewById(R.id.video_img_bg_second);
        vCloseSecondLay = vSecondLay.findViewById(R.id.video_close_second);

        vtimeView.setSuffixRuntext("s");
        vtimeView.setColor(context.getResources().getColor(
                R.color.color01));
        vtimeView_land.setTextColor(context.getResources().getColor(
                R.color.color01));

        // Landscape layer starts hidden; switchScreen and showAdvertIng read its visibility as the
        // landscape advert-shown state.
        vAdvertLandLay.setVisibility(View.GONE);

        // Built in code, full size with a black background; the host gets it through
        // getLandSecondView, and showSecondView moves vSecondLay into it in full screen.
        vAdvertSecondLandLay = new FrameLayout(context);
        vAdvertSecondLandLay.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        vAdvertSecondLandLay.setVisibility(View.GONE);
        vAdvertSecondLandLay.setBackgroundColor(Color.BLACK);
    }

    private void initListener()
    {
        // Registers this class for the countdown's onDown and onFinish callbacks.
        vtimeView.onDownTime(this);

        vPlayNow.setOnClickListener(this);
        vPlayNow_land.setOnClickListener(this);
        vVideoReplay.setOnClickListener(this);
        vVideoReplayLand.setOnClickListener(this);
        vBack_land.setOnClickListener(this);
        vVideoReplaySecond.setOnClickListener(this);
        vVideoNextSecond.setOnClickListener(this);
        vCloseLay.setOnClickListener(this);
        vCloseSecondLay.setOnClickListener(this);
    }

    /**
     * Shows the layer for the current orientation, sends the PV report, restarts the countdown
     * from mShowTotaltime and sets the next-video title; both countdown views are made visible
     * whichever layer is shown.
     */
    private void showUiInfo()
    {
        if (isFullScreen)
        {
            vAdvertLandLay.setVisibility(View.VISIBLE);
        }
        else
        {
            vAdvertVertLay.setVisibility(View.VISIBLE);
        }

        thirdReport(mAdvertItemBean);

        vtimeView.setTotaltime(mShowTotaltime);
        vtimeView.startTimer();
        vtimeView.setVisibility(View.VISIBLE);
        vtimeView_land.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(mNextTitle))
        {
            vCountDownTitle.setText("下一个:" + mNextTitle);
            vCountDownTitle_land.setText("下一个:" + mNextTitle);
            vCountDownTitle.setVisibility(View.VISIBLE);
            vCountDownTitle_land.setVisibility(View.VISIBLE);
        }
        else
        {
            vCountDownTitle.setVisibility(View.GONE);
            vCountDownTitle_land.setVisibility(View.GONE);
        }

        // Without a bean the layer is still shown, just without rebinding the advert view.
        if (mAdvertItemBean != null)
        {
            vAdvertView.bindData(mAdvertItemBean);
        }
    }

    /**
     * Hides both advert layers but not the second layer, clears isShowAdvert and tells the proxy
     * listener the current orientation.
     */
    private void hideAdvertView()
    {
        vAdvertVertLay.setVisibility(View.GONE);
        vAdvertLandLay.setVisibility(View.GONE);
        
        isShowAdvert = false;

        if (mAdvertActionProxyListener != null)
        {
            mAdvertActionProxyListener.advertHide(isFullScreen);
        }

    }

    /**
     * Creates the AdvertView lazily on first use and tags it with the id that containAdvertView
     * looks for.
     */
    private void addAdvertView(FrameLayout lay)
    {
        if (vAdvertView == null)
        {
            vAdvertView = new AdvertView(context);
            AdvertPicVideoPatchHolder picVideoPatchHolder = new AdvertPicVideoPatchHolder(context);
            vAdvertView.setViewHolder(picVideoPatchHolder);
            vAdvertView.setId(R.id.uchuang_video_advert_key);
            vAdvertView.setForceVisibleOnAxisZ(true);
            vAdvertView.setVisibleStatisticsTag("视频后贴片广告");
        }

        lay.setVisibility(View.VISIBLE);
        // Index 0 keeps the advert below the layout's own countdown and buttons, and is the only
        // position containAdvertView checks.
        lay.addView(vAdvertView, 0);
        showUiInfo();
    }

    /**
     * Decides from the previous orientation: entering full screen moves the advert only if the
     * portrait host was visible, and leaving it only if the landscape layer was. Otherwise the
     * second layer moves only if it was showing in the other orientation.
     */
    public void switchScreen(boolean isFullScreen)
    {
        this.isFullScreen = isFullScreen;
        // Local flag shadowing the field of the same name; the field is not changed here.
        boolean isShowAdvert = false;

        /* 首先判断广告是否显示 */
        if (isFullScreen)
        {
            if (vAdvertVertLay.getVisibility() == View.VISIBLE)
            {
                isShowAdvert = true;
            }
        }
        else
        {
            if (vAdvertLandLay.getVisibility() == View.VISIBLE)
            {
                isShowAdvert = true;
            }
        }

        /* 存在广告, 则切换广告 */
        if (isShowAdvert)
        {
            showAdvertView();
        }
        /* 不存在广告, 则切换第二层 */
        else
        {
            showSecondView(false);
        }
    }

    /**
     * 显示广告view
     */
    private void showAdvertView()
    {
        // In full screen the advert moves from the portrait layout into the landscape layer,
        // otherwise the reverse.
        if (isFullScreen)
        {
            loadAdvertView(vAdvertLay, vAdvertLandLay);
        }
        else
        {
            loadAdvertView(vAdvertLandLay, vAdvertLay);
        }
    }

    private void loadAdvertView(FrameLayout lay, FrameLayout otherLay)
    {
        // Three cases: an advert in the source layer is moved into the target; if neither layer
        // holds it, it is created or added; if the target already holds it, the target is just
        // shown and the timer restarted.
        boolean haveAd = containAdvertView(lay);
        if (haveAd)
        {
            lay.removeView(vAdvertView);
            otherLay.addView(vAdvertView, 0);
            otherLay.setVisibility(View.VISIBLE);
            showUiInfo();
        }
        else
        {
            boolean haveAdV2 = containAdvertView(otherLay);
            if (!haveAdV2)
            {
                addAdvertView(otherLay);
            }
            else
            {
                otherLay.setVisibility(View.VISIBLE);
                showUiInfo();
            }
        }
    }

    /**
     * Only child 0 is checked, which works because the advert is always inserted at index 0; an
     * empty layer gives null here and so false.
     */
    private boolean containAdvertView(FrameLayout lay)
    {
        View advertView = lay.getChildAt(0);

        return advertView != null && advertView.getId() == R.id.uchuang_video_advert_key;
    }

    public void updateAdvertView(AdvertItemBean bean)
    {
        mAdvertItemBean = bean;
        if (mAdvertItemBean != null)
        {
            isShowAdvert = true;
        }

        // Showtime below 1000 is read as seconds, anything else as milliseconds: 5 becomes 5000
        // ms, 3000 stays 3000 ms, and 0 stays 0. Without info the previous duration, such as the
        // 15 s default, is kept.
        if (bean != null && bean.addata != null && bean.addata.info != null)
        {
            mShowTotaltime = bean.addata.info.showtime;
            if (mShowTotaltime < 1000)
            {
                mShowTotaltime = mShowTotaltime * 1000;
            }
        }
    }

    /**
     * setTopCommentArea:设置是否在评论区
     */
    public void setTopCommentArea(boolean isTopCommentArea)
    {
        this.isTopCommentArea = isTopCommentArea;
    }

    /**
     * Loads the next video's cover when showTimeDown gave one, then forces the second layer into
     * the container for the current orientation.
     */
    private void actionShowSecondPage()
    {
        if (mCoverimg != null)
        {
            vVideoImgSecond.setPictureGifUrl(mCoverimg, true);
        }

        showSecondView(true);
    }

    /**
     * clearShowSecondPage:清除展示第二层
     */
    public void clearShowSecondPage()
    {
        // Resets the two flags that make onFinish show the second layer instead of auto-playing,
        // then hides both second-layer containers.
        isTopCommentArea = false;
        noAutoPlayNext = false;

        hideShowSecondLay();
    }

    /**
     * hideShowSecondLay:隐藏第二层父容器
     */
    private void hideShowSecondLay()
    {
        vAdvertSecondLay.setVisibility(View.GONE);
        vAdvertSecondLandLay.setVisibility(View.GONE);
    }

    /**
     * showSecondView:显示第二层
     *
     * @param isNew
     */
    private void showSecondView(boolean isNew)
    {
        // isNew forces the move; on rotation, with isNew false, vSecondLay moves only if it was
        // visible in the other orientation's container, so a hidden second layer stays hidden.
        if (isFullScreen)
        {
            if (isNew || vAdvertSecondLay.getVisibility() == View.VISIBLE)
            {
                // vSecondLay can have only one parent, so it is detached first, and removeAllViews
                // then leaves the target holding just this layout.
                if (vSecondLay.getParent() != null)
                {
                    ((ViewGroup) vSecondLay.getParent()).removeView(vSecondLay);
                }

                vAdvertSecondLandLay.removeAllViews();
                vAdvertSecondLandLay.addView(vSecondLay);
                vAdvertSecondLandLay.setVisibility(View.VISIBLE);
                vAdvertSecondLay.setVisibility(View.GONE);

                if (mCoverimg != null)
                {
                    vVideoImgSecond.setPictureGifUrl(mCoverimg, true);
                }
            }
        }
        else
        {
            if (isNew || vAdvertSecondLandLay.getVisibility() == View.VISIBLE)
            {
                if (vSecondLay.getParent() != null)
                {
                    ((ViewGroup) vSecondLay.getParent()).removeView(vSecondLay);
                }

                vAdvertSecondLay.removeAllViews();
                vAdvertSecondLay.addView(vSecondLay);
                vAdvertSecondLay.setVisibility(View.VISIBLE);
                vAdvertSecondLandLay.setVisibility(View.GONE);

                if (mCoverimg != null)
                {
                    vVideoImgSecond.setPictureGifUrl(mCoverimg, true);
                }
            }
        }

    }

    /**
     * <p>Title: hideTimeDown</p>
     * <p>Description: 隐藏定时器控件</p>
     *
     */
    public void hideTimeDown()
    {
        // Cancels only a running timer, then always hides both layers and fires advertHide, even
        // if nothing was showing.
        if (vtimeView != null && vtimeView.isRun())
        {
            vtimeView.cancelTimer();
        }

        Log.i("videoadvert", "hideTimeDown: ");
        hideAdvertView();
    }

    /**
     * <p>Title: showTimeDown</p>
     * <p>Description: 显示倒计时</p>
     *
     * @param title 下一视频的标题
     * @param coverimg 下一视频的封面图
     */
    public void showTimeDown(String title, String coverimg)
    {
        Log.i("videoadvert", "videoadvert showTimeDown: ");
        // Play-next mode: the countdown ends by playing the next video or by showing the second
        // layer, which uses the cover stored here.
        isHavePlayBill = true;
        vPlayNow.setText("立即播放");
        vPlayNow_land.setText("立即播放");
        mNextTitle = title;
        mCoverimg = coverimg;
        showAdvertView();
    }

    /**
     * <p>Title: showBanner</p>
     * <p>Description: 显示广告条</p>
     *
     */
    public void showBanner()
    {
        Log.i("videoadvert", "videoadvert showBanner: ");
        // Recommend mode: skip or countdown end calls the proxy's finish; isShowRecommend stays
        // true until one of those clears it or showAdvertFromOther resets it.
        isShowRecommend = true;
        isHavePlayBill = false;
        vPlayNow.setText("点击跳过");
        vPlayNow_land.setText("点击跳过");
        mNextTitle = null;
        
        showAdvertView();
    }
    
    /**
     * 显示其他页面广告
     */
    public void showAdvertFromOther()
    {
        Log.i("videoadvert", "videoadvert showAdvertFromOther: ");
        // Mode for an advert from another page: countdown end only clears advert state, and the
        // skip button just hides the advert without calling either listener.
        isShowAdvertFromOther = true;
        isShowRecommend = false;
        isHavePlayBill = false;
        vPlayNow.setText("点击跳过");
        vPlayNow_land.setText("点击跳过");
        mNextTitle = null;
        
        showAdvertView();
    }

    /**
     * <p>Title: onResume</p>
     * <p>Description: 恢复</p>
     *
     */
    public void onResume()
    {
        // Continues the timer only when it reports being paused and not running.
        if (vtimeView != null && !vtimeView.isRun()
                && vtimeView.isPause())
        {
            vtimeView.continueTimer();
        }
    }

    /**
     * <p>Title: onPause</p>
     * <p>Description: 暂停</p>
     *
     */
    public void onPause()
    {
        if (vtimeView != null && vtimeView.isRun())
        {
            vtimeView.pauseTimer();
        }
    }

    public void onDestroyView()
    {
        // Only stops the countdown; unlike hideTimeDown it neither hides the layers nor notifies
        // the proxy listener.
        vtimeView.cancelTimer();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.play_now:
            case R.id.play_now_land:
                // Without network the click only shows a toast, and the countdown keeps running.
                if (!NetUtil.CheckNetState())
                {
                    CheJiaHaoCustomToast.makeTextShow(context, Toast.LENGTH_SHORT, context.getResources().getString(R.string.network_error_info));
                    return;
                }
                hideTimeDown();
                // With a next video the listener plays it; in recommend mode the flag is cleared
                // and the proxy finishes; in the other-page mode neither runs, and the advert is
                // only hidden.
                if (isHavePlayBill)
                {
                    mVideoShadeOnClickListener.playNow();
                }
                else if (isShowRecommend)
                {
                    isShowRecommend = false;
                    if (mAdvertActionProxyListener != null)
                    {
                        mAdvertActionProxyListener.finish();
                    }
                }
                // The label set by the show methods picks the statistic: the skip label from
                // showBanner or showAdvertFromOther records a skip, and the play-now label from
                // showTimeDown records play-now.
                if (vPlayNow.getText().equals("点击跳过"))
                {
                    PVPlatformArticlePageUtil.recordVideoADJumpOverClick(mNewsId, mPositionId);
                }
                else
                {
                    PVPlatformArticlePageUtil.recordVideoADPlayNowClick(mNewsId, mPositionId);
                }
                break;
            case R.id.video_replay_second:
                if (!NetUtil.CheckNetState()) {
                    CheJiaHaoCustomToast.makeTextShow(context, Toast.LENGTH_SHORT, context.getResources().getString(R.string.network_error_info));
                    return;
                }

                // No break: after clearing the second layer, control falls into the replay case,
                // which checks the network again, hides the countdown, replays and records the
                // click.
                clearShowSecondPage();

            case R.id.video_replay:
            case R.id.video_replay_land:
                if (!NetUtil.CheckNetState())
                {
                    CheJiaHaoCustomToast.makeTextShow(context, Toast.LENGTH_SHORT, context.getResources().getString(R.string.network_error_info));
                    return;
                }
                if (v.getId() == R.id.video_replay || v.getId() == R.id.video_replay_land)
                {

                }
                hideTimeDown();
                mVideoShadeOnClickListener.replayClick();
                PVPlatformArticlePageUtil.recordVideoADReplayClick(mNewsId, mPositionId);
                break;
            case R.id.video_close:
            case R.id.video_close_second:
                // Closing goes straight to the listener without hiding the countdown.
                mVideoShadeOnClickListener.pageBack();
                break;
            case R.id.video_next_second:
                if (!NetUtil.CheckNetState())
                {
                    CheJiaHaoCustomToast.makeTextShow(context, Toast.LENGTH_SHORT, context.getResources().getString(R.string.network_error_info));
                    return;
                }
                // Hides the advert and the second layer, then asks the listener to move on to the
                // next video.
                hideTimeDown();
                clearShowSecondPage();
                mVideoShadeOnClickListener.onFinish();
                PVPlatformArticlePageUtil.recordVideoADPlayNextClick(mNewsId, mPositionId);
                break;
            case R.id.back_time:
                mVideoShadeOnClickListener.back();
                break;
        }
    }

    @Override
    public void onDown(Spannable time)
    {
        // Mirrors each tick of the portrait timer into the landscape countdown text.
        vtimeView_land.setText(time);
    }

    @Override
    public void onFinish()
    {
        // When the countdown ends in recommend mode, the advert is hidden and the proxy is told to
        // finish.
        if (isShowRecommend)
        {
            hideTimeDown();
            isShowRecommend = false;
            if (mAdvertActionProxyListener != null)
            {
                mAdvertActionProxyListener.finish();
            }
        }
        else
        {
            hideTimeDown();
            if (isHavePlayBill)
            {
                Boolean isAutoPlay = true;
                if(mAdvertActionProxyListener != null)
                {
                    isAutoPlay = mAdvertActionProxyListener.getAutoPlayBoolean();
                }

                Log.i("videoadvert", "onFinish: isTopCommentArea=>"+isTopCommentArea + ",noAutoPlayNext=>"+noAutoPlayNext+",!isAutoPlay=>"+!isAutoPlay);

                // Any of these stops auto-play and shows the second layer: being in the comment
                // area, setNoAutoPlayNext(true), or a proxy returning false. With no proxy,
                // auto-play is assumed.
                if (isTopCommentArea || noAutoPlayNext || !isAutoPlay)
                {
                    actionShowSecondPage();
                }
                else
                {
                    mVideoShadeOnClickListener.onFinish();
                }
            }
            else if(isShowAdvertFromOther)
            {
                // Other-page advert: state is reset and no listener is called.
                clearAdvertStatus();
            }
            else
            {
                mVideoShadeOnClickListener.onFinish();
            }
        }
    }

    public void setNewsId(int newsId)
    {
        this.mNewsId = newsId;
    }

    public void setmVideoShadeOnClickListener(VideoShadeOnClickListener mVideoShadeOnClickListener)
    {
        this.mVideoShadeOnClickListener = mVideoShadeOnClickListener;
    }

    public void setAdvertActionProxyListener(AdvertActionProxyListener mAdvertActionProxyListener)
    {
        this.mAdvertActionProxyListener = mAdvertActionProxyListener;
    }

    /**
     * haveAdvert:是否存在广告
     *
     * @return
     */
    public boolean haveAdvert()
    {
        return isShowAdvert;
    }

    /**
     * showAdvertIng:是否正在显示广告
     *
     * @return
     */
    public boolean showAdvertIng()
    {
        boolean isShowAdvertIng = false;
        // The null checks make this return false before the hosts are set, instead of throwing.
        boolean vertVisible = vAdvertVertLay != null && vAdvertVertLay.getVisibility() == View.VISIBLE;
        boolean landVisible = vAdvertLandLay != null && vAdvertLandLay.getVisibility() == View.VISIBLE;

        if(vertVisible || landVisible)
        {
            isShowAdvertIng = true;
        }

        return isShowAdvertIng;
    }

    public View getLandAdvertView()
    {
        return vAdvertLandLay;
    }

    public View getLandSecondView()
    {
        return vAdvertSecondLandLay;
    }

    /**
     * setAdvertVertView:设置广告父容器控件
     *
     * @param advertVertLay
     */
    public void setAdvertVertView(FrameLayout advertVertLay)
    {
        // Must be called before any show call; vAdvertLay must not already sit in another
        // container, since addView throws for a view that has a parent.
        this.vAdvertVertLay = advertVertLay;
        vAdvertVertLay.removeAllViews();
        vAdvertVertLay.addView(vAdvertLay);
    }

    /**
     * setAdvertSecondView:设置第二层布局
     *
     * @param advertSecondLay
     */
    public void setAdvertSecondView(FrameLayout advertSecondLay)
    {
        this.vAdvertSecondLay = advertSecondLay;
        vAdvertSecondLay.removeAllViews();
        // vSecondLay starts in the portrait second host, and showSecondView later moves it to and
        // from the landscape container.
        vAdvertSecondLay.addView(vSecondLay);
    }

    /**
     * setAdvertLayoutParams:用于设置vAdvertVertLay, vAdvertSecondLay的布局参数
     *
     * @param params
     */
    public void setAdvertLayoutParams(FrameLayout.LayoutParams params)
    {
        // Both hosts must be set before this, and they receive the same params object.
        vAdvertVertLay.setLayoutParams(params);
        vAdvertSecondLay.setLayoutParams(params);
    }

    /**
     * setVideoPageType:设置videoPage的type类型
     */
    public void setVideoPageType(int pageType, int positionId, int sourceId)
    {
        this.mPageType = pageType;
        this.mPositionId = positionId;
        this.mSourceId = sourceId;
    }

    /**
     * setNoAutoPlayNext: 设置倒计时结束后不自动播放下一个, 改为展示第二层
     *
     * @param noAutoPlayNext
     */
    public void setNoAutoPlayNext(boolean noAutoPlayNext)
    {
        this.noAutoPlayNext = noAutoPlayNext;
    }

    /**
     * 清除广告相关状态
     */
    public void clearAdvertStatus()
    {
        // Resets flags only: visibility, timer and stored bean are untouched, and
        // mAdvertItemBeanReported is kept, so the same bean is still not reported again.
        isShowAdvert = false;
        isReported = false;

        noAutoPlayNext = false;
        isTopCommentArea = false;
        isShowAdvertFromOther = false;
    }

    private void thirdReport(AdvertItemBean itemBean)
    {
        // A bean counts as reported only if it is the same object last reported; a null bean never
        // counts.
        isReported = itemBean != null && mAdvertItemBeanReported == itemBean;

        if (!isReported)
        {
            List<String> urls = new ArrayList<String>();
            if(itemBean != null && itemBean.pvurls != null)
            {
                urls.addAll(itemBean.pvurls);
            }

            // mAdvertItemBeanReported is updated only when URLs were sent, so a bean without
            // pvurls is checked again on every show.
            if(!urls.isEmpty())
            {
                AdvertReporter.sendReportOnce(urls);
                mAdvertItemBeanReported = itemBean;
            }
        }
    }

    /**
     * Callbacks to the page: advertHide on every hide, with the orientation; finish when recommend
     * mode ends; and getAutoPlayBoolean, consulted when the countdown before a next video ends.
     */
    public interface AdvertActionProxyListener
    {
        void advertHide(boolean isFullScreen);
        void finish();
        boolean getAutoPlayBoolean();
    }
}
