/*
 * Hosts an audio article page in which a hybrid web view renders the article and native code
 * supplies the audio player, the bottom bar (comment, favorite, share, operation) and the comment
 * input. initView finds the views and starts every bottom-bar button disabled, initData hands
 * those views to the base browser, and setEvent registers six client managers as bridge handlers
 * on the web view. When the page delivers the detail through pageDetail, the player is created
 * once, the favorite state is read asynchronously, history is written, and the first detail with a
 * media id may start playback. The page enables bar buttons through updateBottomToolBarEnable,
 * which stores the callback ids that onClick later uses to report taps back to the page. pause,
 * resume and destroy forward visibility to the player, and destroy unregisters the managers.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.browser;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHPageDetailWebView;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientCommentManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientInfoManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientPvManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientShareManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientToastManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientViewManager;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.Comment;
import com.calbedor.plugin.uchuang.bean.CommentBottomToolBarType;
import com.calbedor.plugin.uchuang.bean.DBTypeEnum;
import com.calbedor.plugin.uchuang.bean.ListDataResult;
import com.calbedor.plugin.uchuang.bean.MediaReportEntity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.bean.owner.UserInfo;
import com.calbedor.plugin.uchuang.bean.result.ChejiahaoDetailEntity;
import com.calbedor.plugin.uchuang.common.bean.VideoPlayerEntity;
import com.calbedor.plugin.uchuang.constant.MediaType;
import com.calbedor.plugin.uchuang.listener.UIStateObserable;
import com.calbedor.plugin.uchuang.listener.UIStateObserver;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformArticlePageUtil;
import com.calbedor.plugin.uchuang.util.ClickUtil;
import com.calbedor.plugin.uchuang.util.DataSourceUtil;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.play.PlayAudioPresenterImpl;
import com.calbedor.plugin.uchuang.util.play.PlayPresenter;
import com.calbedor.plugin.uchuang.view.AHCommonUnifiedComment;
import com.calbedor.plugin.uchuang.view.ArticleNavigationBar;
import com.calbedor.plugin.uchuang.view.CheJiaHaoCustomToast;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the page-detail browser and handles clicks for the nav back button and the four
 * bottom-bar icons, picking the action by view id in onClick.
 */
public class AudioDetailBrowser extends PageDetailBrowser implements View.OnClickListener {
    private static final String TAG = AudioDetailBrowser.class.getSimpleName();
    private RelativeLayout mAudioBaseRL, mAudioDetailRL;
    private AHErrorLayout vAudioDetailErrorLayout;
    private ArticleNavigationBar vAudioDetailNavBar;
    private FrameLayout vAudioContainer;
    private AHShareDrawer vShareDrawer;
    private AHCommonUnifiedComment mUnifiedComment;
    /**
     * Reply target sent with typed input; it is "0" until the page opens the drawer with a reply
     * id, and it returns to "0" after a comment succeeds.
     */
    private String mReplyId = "0";
    /**
     * Filled from the detail entity in pageDetail and cleared again by setLotteryData.
     */
    public String mEnvelopeImgUrl;
    public boolean mEnvelopeNow;
    private PlayAudioPresenterImpl mPlayPresenter;
    /**
     * Set when the player reports state 3 and cleared only on state 5, so stop statistics are
     * recorded only after playback has begun.
     */
    private boolean isPlaying = false;
    private int mNewsId;
    /**
     * Checked by setAutoToPlay so that a detail arriving while the page is paused does not start
     * audio.
     */
    private boolean isPageOnPause = false;
    /**
     * Session id and series ids start empty and are replaced only by non-empty values from the
     * report entity; both are sent with the audio PV records.
     */
    private String mSessionId = "";
    private String mSeriesIds = "";
    private View vAudioHeadView;
    /**
     * Latest reply count from the page, kept as a decimal string so onGetUserInfoSuccess can add
     * one to it.
     */
    private String mReplyCount = "0";
    /**
     * Makes player data and autoplay happen at most once, on the first detail that carries a media
     * id.
     */
    private boolean isInit = true;

    public AudioDetailBrowser(Context mContext, TransitionBean mTransitionBean) {
        // Uses the audio detail layout as the root resource.
        this(mContext, R.layout.layout_audio_detail_browser, mTransitionBean);
    }

    public AudioDetailBrowser(Context mContext, int mRootResId, TransitionBean mTransitionBean) {
        super(mContext, mRootResId, mTransitionBean);
    }

    @Override
    protected void initView() {
        setSoftInputMode();//设置软键盘输入模式
        mAudioBaseRL = viewFindById(R.id.audio_base_rl);
        mAudioDetailRL = viewFindById(R.id.audio_detail_other_rl);
        vAudioDetailNavBar = viewFindById(R.id.audio_detail_navbar);

        // The web view field is inherited; it must be assigned here because initData, setEvent,
        // the click handlers and destroy all use it.
        vPageDetailWebView = viewFindById(R.id.audio_detail_webview);
        vAudioDetailErrorLayout = viewFindById(R.id.audio_detail_errorlayout);
        vAudioContainer = viewFindById(R.id.audio_detail_video_container);
        vAudioHeadView =  viewFindById(R.id.audio_detail_top_layout);
        initNavBar();
        initBottomView();
        setRooterLayout(mAudioBaseRL);
        setSmileyInput(getView()); //设置表情输入框
    }

    private void initNavBar() {
        vAudioDetailNavBar.init(1);
    }

    private void initBottomView() {
        mUnifiedComment = viewFindById(R.id.audio_detail_bottombar);
        mUnifiedComment.initView(1);
        // All four buttons start disabled; each is enabled only when the page lists it in
        // updateBottomToolBarEnable, which also stores the callback id its click needs.
        mUnifiedComment.setCommentEnable(false);//默认关闭
        mUnifiedComment.vComment.setEnabled(false);
        mUnifiedComment.vFavorite.setEnabled(false);
        mUnifiedComment.vShare.setEnabled(false);
        mUnifiedComment.vOperation.setEnabled(false);
        mUnifiedComment.vShare.setVisibility(View.VISIBLE);
        mUnifiedComment.vFavorite.setVisibility(View.VISIBLE);
        mUnifiedComment.vComment.setVisibility(View.VISIBLE);
        mUnifiedComment.vOperation.setVisibility(View.VISIBLE);
        mUnifiedComment.vShare.setOnClickListener(this);
        mUnifiedComment.vFavorite.setOnClickListener(this);
        mUnifiedComment.vComment.setOnClickListener(this);
        mUnifiedComment.vOperation.setOnClickListener(this);
        mUnifiedComment.setVisibility(View.VISIBLE);
        mUnifiedComment.setOnClickListener(this);
        mUnifiedComment.setCommentText("发表评论...");
        // Without a network a toast is shown, and fast double taps are dropped; otherwise the page
        // is told through the post-comment callback id saved when the page enabled PostComment.
        mUnifiedComment.setCommentListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtil.CheckNetState()) {
                    CheJiaHaoCustomToast.makeTextShow(mContext, 0, mContext.getResources().getString(R.string.network_error_info));
                } else {
                    if (ClickUtil.isFastDoubleClick()) {
                        return;
                    }
                    HashMap<String, Object> postCommentParams = new HashMap<>(); //点击发表评论
                    postCommentParams.put("button", CommentBottomToolBarType.PostComment.value());
                    handleJsCallback(vPageDetailWebView, mPostCommentCallbackId, postCommentParams);
                }
            }
        });
        // The share drawer is found here and handed to the base class in initData.
        vShareDrawer = (AHShareDrawer) viewFindById(R.id.audio_detail_share_drawer);
    }

    @Override
    public void input(Editable text) {
        super.input(text);
        // Forwards typed text together with the news id and current reply id; null or empty text
        // is sent as "".
        sendOnInputClick(EmptyUtil.isEmpty(text) ? "" : text.toString(), 21, String.valueOf(mNewsId), mReplyId);
    }

    @Override
    protected void initData() {
        super.initData();
        // Gives the web view, share drawer, error layout and frame layouts to the base class, so
        // these fields must already have been found by initView.
        setJHWebView(vPageDetailWebView);
        setShareDrawer(vShareDrawer);
        setAHErrorLayout(vAudioDetailErrorLayout);
        setFrameModeLayout(mAudioBaseRL, mAudioDetailRL);
    }

    @Override
    protected void setEvent() {

        // Each manager registers this browser as the handler for its bridge calls on this web
        // view; destroy removes the same six managers from it.
        ClientViewManager mClientViewManager = new ClientViewManager();
        mClientViewManager.setListener(vPageDetailWebView, this);
        ClientToastManager mClientToastManager = new ClientToastManager();
        mClientToastManager.setListener(vPageDetailWebView, this);

        ClientPvManager clientPvManager = new ClientPvManager();
        clientPvManager.setListener(vPageDetailWebView, this);
        ClientInfoManager clientInfoManager = new ClientInfoManager();
        clientInfoManager.setListener(vPageDetailWebView, this);
        ClientCommentManager clientCommentManager = new ClientCommentManager();
        clientCommentManager.setListener(vPageDetailWebView, this);

        ClientShareManager clientShareManager = new ClientShareManager();
        clientShareManager.setListener(vPageDetailWebView, this);

        vAudioDetailNavBar.setLeftOnClickListener(this);//返回事件
        // A failed load retries through the base class; the no-data action does nothing.
        vAudioDetailErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            public void onFailStatusAction(View v) {
                retryOnFailStatusAction();
            }

            public void onNoDataStatusAction(View v) {

            }
        });
        // The scroll link is set only when an overlay manager exists.
        if (mOverlayScreenManager!=null){
            mOverlayScreenManager.setViewOnScrollChange(vPageDetailWebView);
        }
    }


    @Override
    public void pageDetail(JHWebView aWebView, ChejiahaoDetailEntity data, String aCallbackId) {
        super.pageDetail(aWebView, data, aCallbackId);
        // The rest runs only when the base call stored a detail entity.
        if (mChejiahaoDetailEntity != null) {
            vAudioDetailNavBar.init(260);
            mEnvelopeImgUrl = mChejiahaoDetailEntity.envelopeImgUrl;
            mEnvelopeNow = mChejiahaoDetailEntity.envelopeNow;
            // The player is built only on the first detail, so a repeated pageDetail reuses it and
            // its container view.
            if (mPlayPresenter == null) {
                initAudioView();
            }
            mNewsId = mChejiahaoDetailEntity.newsid;
            // Reads the stored favorite state asynchronously, using the news id set on the line
            // before.
            initFavoriteStatus();
            addHistory(mChejiahaoDetailEntity, MediaType.pageTypeToMediaType(mTransitionBean.pageType));
            // Scroll distance and comment height come from the page's detail values.
            vPageDetailWebView.setScrollDistance(this, mChejiahaoDetailEntity.scrollheight);
            vPageDetailWebView.setCommentHeight(mChejiahaoDetailEntity.commentheight);
            if (mChejiahaoDetailEntity != null) {
                VideoPlayerEntity data1 = getVideoPlayerEntity();
                mNewsId = mChejiahaoDetailEntity.newsid;
                initReportData();
                // Playback data is set and autoplay tried only while isInit is true and the detail
                // has a non-empty media id; if the first detail has no media id, isInit stays true
                // and a later detail can still start playback.
                if (data1 != null && !TextUtils.isEmpty(data1.VId) && isInit) {
                    if (mPlayPresenter != null) {
                        mPlayPresenter.setData(data1);
                    }
                    setAutoToPlay();
                    isInit = false;
                }
            }
        }
    }

    /**
     * 异步判断数据库中是否存储此条新闻
     */
    private void initFavoriteStatus() {
        // The callback marks the favorite icon selected when the record exists and clears it
        // otherwise; updateFavoriteStatus can change it again later.
        DataSourceUtil.isFavoriteExistAsync(DBTypeEnum.PlatForm.value(), mNewsId, new DataSourceUtil.OnResponseListener() {
            @Override
            public void onResponse(boolean isExist) {
                if (isExist) {
                    mUnifiedComment.vFavorite.setSelected(true); //图标更新成收藏成功
                } else {
                    //图标更新成收藏
                    mUnifiedComment.vFavorite.setSelected(false);
                }
            }
        });
    }

    /**
     * 组装视频播放器实体
     *
     * @return VideoPlayerEntity 不是视频时，此实体为null
     */
    private VideoPlayerEntity getVideoPlayerEntity() {
        // Returns null when there is no media info or its media id is empty, and pageDetail then
        // skips playback.
        VideoPlayerEntity videoPlayerEntity = null;
        if (getMediaInfoEntity() != null && !TextUtils.isEmpty(getMediaInfoEntity().getMediaid())) {
            videoPlayerEntity = new VideoPlayerEntity();
            videoPlayerEntity.setImgUrl(getMediaInfoEntity().getMediacoverpicurl());
            videoPlayerEntity.VId = getMediaInfoEntity().getMediaid();
            videoPlayerEntity.setVideoUrl(getMediaInfoEntity().getMediaurl());
            videoPlayerEntity.title = getMediaInfoEntity().getMediatitle();
        }
        return videoPlayerEntity;
    }


    /**
     * 设置播放状态
     */
    private void setAutoToPlay() {
        // Audio starts by itself only on Wi-Fi and only while the page is not paused; otherwise
        // the user has to start it.
        if (NetUtil.isWifi() && !isPageOnPause) {
            mPlayPresenter.play();//非wifi 下 不自动播放
        }
    }

    /**
     * 创建播放器 以及 设置播放监听
     */
    private void initAudioView() {
        mPlayPresenter = new PlayAudioPresenterImpl(mActivity);
        mPlayPresenter.setPlayListener(new PlayPresenter.PlayListener() {
            @Override
            public void onPlayStateChange(int state) {
                // State 3 marks playing and records a play PV, state 4 records a stop PV while
                // playing but keeps the flag, and state 5 records a stop PV and clears the flag;
                // other states are ignored.
                switch (state) {
                    case 3:
                        isPlaying = true;
                        PVPlatformArticlePageUtil.recordAudioPlayClickPV(mNewsId, 8, mSeriesIds, mSessionId);
                        break;
                    case 4:
                        if (isPlaying) {
                            PVPlatformArticlePageUtil.recordAudioStopClickPV(mNewsId, 8, mSessionId);
                        }
                        break;
                    case 5:
                        if (isPlaying) {
                            PVPlatformArticlePageUtil.recordAudioStopClickPV(mNewsId, 8, mSessionId);
                            isPlaying = false;
                        }
                        break;
                }
            }
        });
        // The player's view is added to the container once, when the player is created.
        vAudioContainer.addView(mPlayPresenter.obtain());
    }

    /**
     * 初始化上报数据
     */
    private void initReportData() {

        // Only non-empty values overwrite the fields, so earlier session and series ids survive a
        // report entity that lacks them.
        MediaReportEntity mediaReportEntity = getMediaReportEntity();
        if (mediaReportEntity != null) {
            if (!TextUtils.isEmpty(mediaReportEntity.getSession_id())) {
                mSessionId = mediaReportEntity.getSession_id();
            }
            if (!TextUtils.isEmpty(mediaReportEntity.getSeriesids())) {
                mSeriesIds = mediaReportEntity.getSeriesids();
            }
        }
    }

    @Override
    public void getUserInfoData(JHWebView aWebView, String aCallbackId) {

    }

    @Override
    protected void setLotteryData() {
        super.setLotteryData();
        // After the base lottery handling, the envelope image and flag are reset.
        mEnvelopeImgUrl = "";
        mEnvelopeNow = false;
    }

    @Override
    public void pause() {
        super.pause();
        // The flag is set before the player is notified, so a detail arriving during the pause
        // cannot autoplay.
        isPageOnPause = true;
        if (mPlayPresenter != null) {
            UIStateObserable observerServices = mPlayPresenter.getUIStateObserable();
            if (observerServices != null) {
                observerServices.notifyUISateChange(UIStateObserver.UIStateType.ONHIDE);
            }
        }

        // If the comment drawer is open, the input is hidden and isKeyBoardVisible is set so
        // resume opens it again.
        if (isCommentDrawerVisible) {
            showSmileyInput(false, false);
            isKeyBoardVisible = true;
        }
        // Ends the article PV only when both label and params exist, matching the pvBegin call in
        // resume.
        if(mPvLabel != null && mPvParams != null){
            PVPlatformArticlePageUtil.pvForPlatArticleEnd(mPvLabel);
        }
    }

    @Override
    public void resume() {
        super.resume();
        isPageOnPause = false;
        if (mPlayPresenter != null) {
            UIStateObserable observerServices = mPlayPresenter.getUIStateObserable();
            if (observerServices != null) {
                observerServices.notifyUISateChange(UIStateObserver.UIStateType.ONRESUMR);
            }
        }
        // Reopens the input that pause hid while the comment drawer was open.
        if (isKeyBoardVisible) {
            showSmileyInput(true, false);
        }
        if(mPvLabel != null && mPvParams != null){
            UmsAnalytics.pvBegin(mPvLabel, mPvParams);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.article_nav_left: //导航返回
                finish();
                break;
            case R.id.iv_operation:
                // The operation tap reports the button type to the page and then opens the scheme,
                // but only when a scheme is set.
                if (EmptyUtil.isNotEmpty(mBottomOperationScheme)) {//将按钮类型传给端内
                    handleJsCallback(vPageDetailWebView, mOperationIconCallbackId, "button", CommentBottomToolBarType.OperationIcon.value());
                    SchemaInvokeUtil.invokeGeneralSchema(mActivity, mBottomOperationScheme);
                }
                break;
            case R.id.iv_comment: //底部条 评论按钮

                // Fast double taps are dropped before the page is told anything.
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }

                // Scroll is converted from pixels to density-independent units; for example a 900
                // px scroll at density 3.0 is sent as 300.
                float density = getResources().getDisplayMetrics().density;
                int scrolly = (int) (vPageDetailWebView.getScrollY() / density);
                HashMap<String, Object> commentParams = new HashMap<>();
                commentParams.put("button", CommentBottomToolBarType.CommentIcon.value());
                commentParams.put("scrolly", scrolly);

                handleJsCallback(vPageDetailWebView, mCommentIconCallbackId, commentParams);
                break;
            case R.id.iv_favorite: //底部条 收藏按钮
                HashMap<String, Object> favoriteParams = new HashMap<>();
                favoriteParams.put("button", CommentBottomToolBarType.FavoriteIcon.value());
                // Sends the current state, 1 when the icon is selected and 0 otherwise; the page
                // answers through updateFavoriteStatus.
                favoriteParams.put("favoritestate", mUnifiedComment.vFavorite.isSelected() ? 1 : 0);
                handleJsCallback(vPageDetailWebView, mFavoriteIconCallbackId, favoriteParams);

                break;
            case R.id.iv_share: //底部条 分享按钮
                // Share taps are ignored while the comment drawer is open.
                if (!isCommentDrawerVisible) {
                    handleJsCallback(vPageDetailWebView, mShareIconCallbackId, "button", CommentBottomToolBarType.ShareIcon.value());
                }
                break;
        }
    }


    @Override
    public void showErrorTipsViewForNoNetWork(int resId) {
        // Ignores resId and shows the network error text in a snackbar anchored to the head view
        // for 2000 ms.
        AHCustomSnackbar.createTextTip(mContext,mContext.getResources().getString(R.string.network_error_info),vAudioHeadView,2000);
    }

    @Override
    public void openCommentDrawer(String aCallbackId, String aNewsID, String aAppID, String aReplyID, String aHintText, String aReportJson) {
        super.openCommentDrawer(aCallbackId, aNewsID, aAppID, aReplyID, aHintText, aReportJson);
        // The reply id is kept so input() sends it with the text; an empty hint falls back to the
        // input_content string.
        mReplyId = aReplyID;
        setSmileyInput(!TextUtils.isEmpty(aHintText) ? aHintText : mContext.getResources().getString(R.string.input_content));
        showSmileyInput(true, false);
        isCommentDrawerVisible = true;
    }


    @Override
    public void updateBottomToolBarEnable(String aCallbackId, JHArgList aArgList) {
        super.updateBottomToolBarEnable(aCallbackId, aArgList);

        //评论按钮、底部条评论按钮、文章底部条分享按钮、底部条收藏按钮、底部条运营按钮
        try {
            // A missing or empty buttons array changes nothing; every button enabled in this call
            // stores this call's callback id, and entries whose type matches no case are skipped.
            JSONArray buttons = (JSONArray) aArgList.getObject("buttons");
            if (buttons == null || buttons.length() == 0) {
                return;
            }

            for (int i = 0; i < buttons.length(); ++i) {
                JSONObject button = buttons.getJSONObject(i);
                int buttonType = button.optInt("button", 0);
                //底部条 点击发表评论
                if (CommentBottomToolBarType.PostComment.value() == buttonType) {
                    mUnifiedComment.setCommentEnable(true);
                    mPostCommentCallbackId = aCallbackId;
                    String bottomCommentText = button.optString("text");
                    String bottomCommentTextColor = button.optString("textColorKey");

                    if (mUnifiedComment != null) {
                        if (TextUtils.isEmpty(bottomCommentTextColor)) {
                            mUnifiedComment.setCommentText(bottomCommentText);
                        } else {
                            // The color key is given without "#", so a key of "FF0000" is parsed
                            // as "#FF0000"; an empty key keeps the default text color.
                            mUnifiedComment.setCommentText(bottomCommentText, Color.parseColor("#" + bottomCommentTextColor));
                        }
                    }

                }
                //底部条 点击跳转评论回复列表页
                else if (CommentBottomToolBarType.CommentIcon.value() == buttonType) {
                    // The count defaults to "0" when the key is absent; an empty string leaves the
                    // shown count and mReplyCount as they were.
                    String replycount = button.optString("count", "0");
                    mUnifiedComment.vComment.setEnabled(true);
                    mCommentIconCallbackId = aCallbackId;
                    if (!TextUtils.isEmpty(replycount)) {
                        mUnifiedComment.setReplyCount(replycount);
                        mReplyCount = replycount;
                    }
                }
                //底部条 点击收藏
                else if (CommentBottomToolBarType.FavoriteIcon.value() == buttonType) {
                    mUnifiedComment.vFavorite.setEnabled(true);
                    mFavoriteIconCallbackId = aCallbackId;// 更新收藏按钮

                }
                //底部条 点击分享
                else if (CommentBottomToolBarType.ShareIcon.value() == buttonType) {
                    mUnifiedComment.vShare.setEnabled(true);
                    mShareIconCallbackId = aCallbackId;
                }
                //底部条 点击运营位
                else if (CommentBottomToolBarType.OperationIcon.value() == buttonType) {
                    String imgUrl = button.optString("imgUrl");
                    mBottomOperationScheme = button.optString("scheme");
                    // When show is false the image is cleared and no callback id is stored; the
                    // scheme is saved in either case.
                    boolean isShow = button.optBoolean("show", false);//运营位按钮
                    if (isShow) {
                        mOperationIconCallbackId = aCallbackId;
                        mUnifiedComment.vOperation.setEnabled(true);
                        mUnifiedComment.setOperation(imgUrl);

                    } else {
                        mUnifiedComment.setOperation("");
                    }
                }

            }
        } catch (JSONException e) {
            // A JSON error is logged and the loop stops, so buttons handled before the error keep
            // their new state.
            LogUtil.e(TAG, e.getMessage());
        }

    }

    @Override
    public void updateFavoriteStatus(String aCallbackId, int favoritestate) {
        super.updateFavoriteStatus(aCallbackId, favoritestate);

        // Only the value 1 selects the icon; any other value clears it.
        mUnifiedComment.vFavorite.setSelected(favoritestate == 1);

    }


    /**
     * 登录请求成功
     *
     * @param lists    评论列表数据
     * @param userInfo 用户实体
     */
    @Override
    public void onGetUserInfoSuccess(ListDataResult<Comment> lists, UserInfo userInfo) {
        super.onGetUserInfoSuccess(lists, userInfo);
        // Resets the reply target so the next input is a top-level comment, and raises the shown
        // count by one, for example "12" becomes "13".
        mReplyId = "0";
        int repalyCount = Integer.valueOf(mReplyCount);
        setReplyCount(String.valueOf(repalyCount + 1));

        setCheckBox(0, "", false);
        PVPlatformArticlePageUtil.recordCommentSuccessPVClick(mNewsId, MediaType.pageTypeToMediaType(mTransitionBean.pageType));
    }

    /**
     * 赋值底部评论条数
     *
     * @param replyCount 底部条数
     */
    public void setReplyCount(String replyCount) {
        // The count is applied only once a detail entity exists; before that the call is ignored.
        if (mChejiahaoDetailEntity != null) {
            mReplyCount = replyCount;
            mUnifiedComment.setReplyCount(replyCount);
            updateUnifiedCommentAndInsertHistory();
        }
    }


    /**
     * 页面加载完成后写入浏览历史
     */
    private void updateUnifiedCommentAndInsertHistory() {
        // History is written only after the web view has finished loading.
        if (isWebViewLoadComplete)
            addHistory(mChejiahaoDetailEntity, MediaType.pageTypeToMediaType(mTransitionBean.pageType));
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unregisters this web view from the six managers that setEvent registered.
        ClientViewManager.removeKCWebView(vPageDetailWebView);
        ClientToastManager.removeKCWebView(vPageDetailWebView);
        ClientPvManager.removeKCWebView(vPageDetailWebView);
        ClientInfoManager.removeKCWebView(vPageDetailWebView);
        ClientShareManager.removeKCWebView(vPageDetailWebView);
        ClientCommentManager.removeKCWebView(vPageDetailWebView);
        destroyComment();

        if (mPlayPresenter != null) {
            UIStateObserable observerServices = mPlayPresenter.getUIStateObserable();
            if (observerServices != null) {
                // Tells the player the page is being destroyed, when a player was created.
                observerServices.notifyUISateChange(UIStateObserver.UIStateType.ONDESTORY);
            }
        }
    }
}
