/*
 * Hosts a hybrid detail page for group posts, question-answer pages and course pages, showing a
 * JHPageDetailWebView with a native navigation bar and bottom toolbar. The web page drives the
 * native controls through the bridge managers registered in setEvent. Bridge calls enable buttons
 * and store the callback ids that later taps are reported back on through handleJsCallback. Follow
 * state for the group owner lives in mIsMember and is updated from groupDetail, login data, a
 * broadcast and the follow request. The constructor registers the broadcast receiver, initView
 * builds the views, setEvent wires the bridge, and destroy undoes each registration.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.browser;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.emoj.input.SmileyInputHeaderView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.browser.JHJSBridge;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHPageDetailWebView;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientCommentManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientInfoManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientNavigationManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientNoticeManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientPvManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientRiceGroupManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientShareManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientToastManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientViewManager;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.activity.CheJiaHaoH5Activity;
import com.calbedor.plugin.uchuang.bean.Comment;
import com.calbedor.plugin.uchuang.bean.CommentBottomToolBarType;
import com.calbedor.plugin.uchuang.bean.DBTypeEnum;
import com.calbedor.plugin.uchuang.bean.FellowOrUnFellowVUserReturnEntity;
import com.calbedor.plugin.uchuang.bean.ListDataResult;
import com.calbedor.plugin.uchuang.bean.PublishNewEntity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.bean.owner.UserInfo;
import com.calbedor.plugin.uchuang.constant.CommonPageType;
import com.calbedor.plugin.uchuang.constant.PublishArticleType;
import com.calbedor.plugin.uchuang.cpm.ContentDB;
import com.calbedor.plugin.uchuang.cpm.ContentPublishManager;
import com.calbedor.plugin.uchuang.cpm.IPublishNotify;
import com.calbedor.plugin.uchuang.listener.NavigationListener;
import com.calbedor.plugin.uchuang.listener.RiceGroupInfoListener;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformArticlePageUtil;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.servant.FellowOrUnFellowVUserServant;
import com.calbedor.plugin.uchuang.util.ABTestUtil;
import com.calbedor.plugin.uchuang.util.ClickUtil;
import com.calbedor.plugin.uchuang.util.DataSourceUtil;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.NetUtils;
import com.calbedor.plugin.uchuang.util.RequestUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.view.AHCommonUnifiedComment;
import com.calbedor.plugin.uchuang.view.ArticleEditDrawer;
import com.calbedor.plugin.uchuang.view.ArticleNavigationBar;
import com.calbedor.plugin.uchuang.view.CheJiaHaoCustomToast;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page browser whose bottom-bar controls start disabled and are switched on one by one as the web
 * page reports them; mTransitionBean.pageType selects both the bottom layout and the PV position
 * id.
 */
public class QuestionAnswerDetailBrowser extends PageDetailBrowser implements View.OnClickListener, ArticleEditDrawer.OnEditDrawerCloseListener,
        NavigationListener, RiceGroupInfoListener, IPublishNotify {
    private static final String TAG = QuestionAnswerDetailBrowser.class.getSimpleName();
    private RelativeLayout mDetailParentRL;
    private AHErrorLayout vDetailErrorLayout;
    private AHCommonUnifiedComment mUnifiedComment;
    private AHShareDrawer vShareDrawer;
    private LinearLayout mQuestionDetailBottom;
    private TextView mBottomRight;
    private TextView mBottomLeft;
    private ArticleNavigationBar vNavigationBar;
    /**
     * App id taken from the last openCommentDrawer call and passed back in sendOnInputClick.
     */
    private int mAppId;
    /**
     * Reply target sent with each comment input; openCommentDrawer overwrites it and a successful
     * post resets it to "0".
     */
    private String mReplyId = "0";
    /**
     * Set from the courseid parameter on course pages or from openCommentDrawer; used for the
     * favorite lookup and PV reporting, and stays 0 when neither supplies it.
     */
    private int mNewsId;
    /**
     * True when the current user counts as following the group owner; it hides the follow checkbox
     * and stops input from sending another follow request.
     */
    private boolean mIsMember;
    private int mGroupOwnerId;
    /**
     * Kept as a decimal string because onGetUserInfoSuccess parses it with Integer.valueOf to add
     * one after a post.
     */
    private String mReplyCount = "0";
    /**
     * PV position id chosen by page type in initView; stays 0 for any other page type.
     */
    private int mPositionId;
    private int mGroupId;
    /**
     * Created lazily on the first follow request and released in destroy.
     */
    private FellowOrUnFellowVUserServant mFellowVUserServant;
    private User mUser;
    /**
     * Registered in the constructor and unregistered in destroy, so it stays live for the whole
     * lifetime of this browser.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d(TAG, "mBroadcastReceiver");
            if (intent != null) {
                String action = intent.getAction();
                if ("kNotification_yc_followNotification".equals(action)) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        int operation = bundle.getInt("operation");
                        int userid = bundle.getInt("userid");
                        int state = bundle.getInt("state");
                        // Bundle.getInt returns 0 for a missing key, so a broadcast without userid
                        // only matches while mGroupOwnerId is still 0. Example: userid equal to
                        // the owner with operation 1 sets mIsMember true; operation 0 sets it
                        // false; any other userid is ignored.
                        if (userid == mGroupOwnerId) {
                            mIsMember = (operation == 1);
                        }
                    }
                }
            }
        }
    };
    private int mUserId;
    /**
     * mUserId and mTopId are filled from the groupDetail bridge call.
     */
    private int mTopId;
    /**
     * Guards initSubscribeStatus so the favorite lookup is started once per page.
     */
    private boolean mInitFavorite;

    /**
     * After the base login handling, a logged-in user who is the group owner is treated as a
     * member, so the follow checkbox is not offered on their own group.
     */
    @Override
    protected void setLoginData() {
        super.setLoginData();

        if (UserHelper.isLogin()) {
            mUser = UserHelper.getUser();
            if (mUser != null && mUser.getUserId() == mGroupOwnerId) {
                mIsMember = true;
            }
        }
    }

    /**
     * The receiver registered here must be unregistered in destroy, or the Context keeps a
     * reference to this browser.
     */
    public QuestionAnswerDetailBrowser(Context context, int layoutId, TransitionBean transitionBean) {
        super(context, layoutId, transitionBean);
        mContext.registerReceiver(mBroadcastReceiver, new IntentFilter("kNotification_yc_followNotification"));
    }

    /**
     * Uses the question-answer detail layout by default.
     */
    public QuestionAnswerDetailBrowser(Context context, TransitionBean transitionBean) {
        this(context, R.layout.layout_question_answer_detail_browser, transitionBean);
    }

    /**
     * The order matters: initNavBar must run before setNavigation, and every view lookup must run
     * before initBottomView, which dereferences the bottom views.
     */
    @Override
    protected void initView() {
        setSoftInputMode();
        initNavBar();
        vRooterLayout = viewFindById(R.id.question_answer_detail_parent_rl);
        mDetailParentRL = viewFindById(R.id.question_answer_detail_container);
        vDetailErrorLayout = viewFindById(R.id.question_answer_detail_errorlayout);
        mQuestionDetailBottom = viewFindById(R.id.question_answer_detail_bottom);
        mBottomLeft = viewFindById(R.id.question_answer_bottom_left);
        mBottomRight = viewFindById(R.id.question_answer_bottom_right);

        // mUpDrawer is the drawer that onBackPressed closes before it finishes the page.
        mUpDrawer = viewFindById(R.id.question_answer_item_drawer);

        setUpDrawer(true);

        // The web view is created in code and added at full size to the container rather than
        // being declared in the layout.
        vPageDetailWebView = new JHPageDetailWebView(mContext);
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        vPageDetailWebView.setLayoutParams(layoutParams);
        mDetailParentRL.addView(vPageDetailWebView);

        mUnifiedComment = viewFindById(R.id.question_answer_detail_bottombar);
        vShareDrawer = viewFindById(R.id.question_answer_detail_share_drawer);
        setShareDrawer(vShareDrawer);

        // Picks and disables the bottom controls before any bridge call can enable them.
        initBottomView();
        mPositionId = 0;
        // Example: a RiceGroupAnswerDetail page gets position 73 and a course page gets 82; these
        // values are passed unchanged to the PV calls.
        if (mTransitionBean.pageType == CommonPageType.RiceGroupPictureDetail.value()) {
            mPositionId = 71;
        } else if (mTransitionBean.pageType == CommonPageType.RiceGroupAnswerDetail.value()) {
            mPositionId = 73;
        } else if (mTransitionBean.pageType == CommonPageType.RiceGroupQuestionAnswerDetail.value()) {
            mPositionId = 72;
        } else if (mTransitionBean.pageType == CommonPageType.CarCheeseClassDetail.value()) {
            mPositionId = 82;
            // An empty or missing courseid leaves mNewsId at 0; a non-numeric value makes
            // Integer.parseInt throw NumberFormatException.
            String newsId = mTransitionBean.param.get("courseid");
            if (!TextUtils.isEmpty(newsId)) {
                mNewsId = Integer.parseInt(newsId);
            }
        }
        mUser = UserHelper.getUser();
        // Registered for publish results; resume registers again and destroy unregisters.
        ContentPublishManager.getInstance().register(this);
        setJHWebView(vPageDetailWebView);
        setNavigation(vNavigationBar);
        View view = vRooterLayout.getRootView();
        if (view != null) {
            view.setBackgroundColor(getResources().getColor(R.color.color09));
        }
        setRooterLayout(vRooterLayout);
    }


    /**
     * In full-screen mode the floating bar is used and the inline bar hidden, otherwise the
     * reverse. With navigationType 0 the chosen bar is hidden, but it still gets alpha, title and
     * listeners.
     */
    private void initNavBar() {
        ArticleNavigationBar navBar = viewFindById(R.id.question_answer_detail_navbar);
        ArticleNavigationBar navBarFloat = viewFindById(R.id.question_answer_navbar_float);
        if (mTransitionBean.isPageFullScreen) {
            vNavigationBar = navBarFloat;
            navBar.setVisibility(View.GONE);
        } else {
            vNavigationBar = navBar;
            navBarFloat.setVisibility(View.GONE);
        }
        vNavigationBar.setVisibility(View.VISIBLE);
        if (mTransitionBean.navigationType == 0) {
            vNavigationBar.setVisibility(View.GONE);
        } else {
            vNavigationBar.init(getNavBarType(mTransitionBean.navigationType));
        }
        // navigationAlpha is applied to the bar's background drawable only, so the title and icons
        // keep full opacity.
        vNavigationBar.getBackground().setAlpha(mTransitionBean.navigationAlpha);
        if (!TextUtils.isEmpty(mTransitionBean.title)) {
            vNavigationBar.setTitleText(mTransitionBean.title);
        }

        // Every bar button routes to onClick, which tells them apart by view id.
        vNavigationBar.setLeftOnClickListener(this);
        vNavigationBar.setLeftOnClickListener2(this);
        vNavigationBar.setRightTextOnClickListener(this);
        vNavigationBar.setRightOnClickListener1(this);
        vNavigationBar.setRightOnClickListener2(this);

        // Swallow clicks so they don't reach views below the bar
        vNavigationBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * In full-screen mode the floating bar is raised above its siblings after the base class
     * handles the failure, so it is not covered.
     */
    @Override
    public void loadingFailed(String callbackId) {
        super.loadingFailed(callbackId);
        if (mTransitionBean.isPageFullScreen) {
            vNavigationBar.bringToFront();
        }
    }

    /**
     * Two bottom layouts: the unified comment bar for group picture, answer and comment-list
     * pages, and a two-button row for the rest. Question-answer and course pages style the row;
     * other page types keep the layout defaults. Every control starts disabled until
     * updateBottomToolBarEnable enables it.
     */
    private void initBottomView() {
        if (mTransitionBean.pageType == CommonPageType.RiceGroupPictureDetail.value() ||
                mTransitionBean.pageType == CommonPageType.RiceGroupAnswerDetail.value() ||
                mTransitionBean.pageType == CommonPageType.RiceGroupCommentList.value()) {
            initCommentDrawer();
            setCheckBox(View.GONE, "", false);
            // Under the picture A/B test the unified bar is hidden on picture detail pages,
            // although it is still initialised and wired below.
            if (CommonPageType.RiceGroupPictureDetail.value() == mTransitionBean.pageType && ABTestUtil.isRicePhotoArtABTest()) {
                mUnifiedComment.setVisibility(View.GONE);
            } else {
                mUnifiedComment.setVisibility(View.VISIBLE);
            }
            mQuestionDetailBottom.setVisibility(View.GONE);
            mUnifiedComment.initView(6);
            mUnifiedComment.setCommentEnable(false);
            mUnifiedComment.vHand.setEnabled(false);
            mUnifiedComment.vComment.setEnabled(false);
            mUnifiedComment.vShare.setEnabled(false);
            mUnifiedComment.vHand.setOnClickListener(this);
            mUnifiedComment.vShare.setOnClickListener(this);
            mUnifiedComment.vComment.setOnClickListener(this);
            mUnifiedComment.setCommentText("发表评论...");
            // Tapping the comment field goes through the same network and double-tap checks as the
            // course page comment button.
            mUnifiedComment.setCommentListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setCommentClick();
                }
            });
        } else {
            mUnifiedComment.setVisibility(View.GONE);
            mQuestionDetailBottom.setVisibility(View.VISIBLE);
            mBottomLeft.setEnabled(false);
            mBottomRight.setEnabled(false);
            mBottomLeft.setOnClickListener(this);
            mBottomRight.setOnClickListener(this);

            // Question-answer page: the left button shares and the right button answers.
            if (mTransitionBean.pageType == CommonPageType.RiceGroupQuestionAnswerDetail.value()) {
                mBottomLeft.setBackground(mContext.getResources().getDrawable(R.drawable.question_answer_icon_share_selector));
                mBottomRight.setBackground(mContext.getResources().getDrawable(R.drawable.question_answer_icon_question_selector));
                Drawable shareDrawable = getResources().getDrawable(R.drawable.icon_answer_question_share);
                shareDrawable.setBounds(0, 0, shareDrawable.getMinimumWidth(), shareDrawable.getMinimumHeight());
                mBottomLeft.setCompoundDrawablesWithIntrinsicBounds(shareDrawable, null, null, null);
                mBottomLeft.setCompoundDrawablePadding(ScreenUtils.dip2px(mContext, 8));
                mBottomRight.setCompoundDrawablePadding(ScreenUtils.dip2px(mContext, 8));
                Drawable drawable = getResources().getDrawable(R.drawable.icon_edit_w);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mBottomRight.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

                mBottomLeft.setText("分享");
                mBottomRight.setText("回答");
            } else if (mTransitionBean.pageType == CommonPageType.CarCheeseClassDetail.value()) {
                mBottomLeft.setBackground(mContext.getResources().getDrawable(R.drawable.question_answer_icon_share_selector));
                mBottomRight.setBackground(mContext.getResources().getDrawable(R.drawable.question_answer_icon_subscribe_selector));
                mBottomLeft.setText("评论");
                mBottomRight.setText("分享");
                mBottomLeft.setGravity(Gravity.CENTER);
                mBottomRight.setGravity(Gravity.CENTER);

                initCommentDrawer();
            }

        }
    }

    /**
     * Attaches the smiley input to this page's view. When the sync checkbox in its header is
     * checked, a group-join click PV is recorded with the position id and the owner id.
     */
    private void initCommentDrawer() {
        setSmileyInput(getView());
        if (getSmileyInput() != null && getSmileyInput().getHeaderView() != null) {
            getSmileyInput().getHeaderView().setHeaderListener(new SmileyInputHeaderView.InputHeaderListener() {
                @Override
                public void onSyncChecked(boolean isChecked) {
                    if (isChecked) {
                        PVPlatformUtil.generationFansGroupJoinClick(mPositionId, 4,
                                mGroupOwnerId + "");
                    }
                }

                @Override
                public void onDeleteImageClick() {

                }

                @Override
                public void onSelectImageClick() {

                }
            });
        }
    }

    /**
     * Sends the typed text, or "" for null or empty input, together with the current app, news and
     * reply ids. On pages other than course pages, a non-member who left the follow checkbox
     * ticked is followed silently, without a toast.
     */
    @Override
    public void input(Editable s) {
        super.input(s);
        sendOnInputClick(EmptyUtil.isEmpty(s) ? "" : s.toString(), mAppId, String.valueOf(mNewsId),
                mReplyId);
        if (mTransitionBean.pageType != CommonPageType.CarCheeseClassDetail.value()) {
            if (!mIsMember && getBoxChecked()) {
                joinRiceGroup(false);
            }
        }

    }

    /**
     * Gives the base class the views it manages, including the error layout and the pair used for
     * frame mode.
     */
    protected void initData() {
        super.initData();
        setJHWebView(vPageDetailWebView);
        setShareDrawer(vShareDrawer);
        setAHErrorLayout(vDetailErrorLayout);
        setFrameModeLayout(vRooterLayout, mDetailParentRL);
    }

    /**
     * Registers this browser as listener on the eight bridge managers, keyed by the web view;
     * destroy removes it from the same eight, so adding a manager here needs a matching removal
     * there.
     */
    protected void setEvent() {
        ClientViewManager clientViewManager = new ClientViewManager();
        clientViewManager.setListener(vPageDetailWebView, this);
        ClientToastManager clientToastManager = new ClientToastManager();
        clientToastManager.setListener(vPageDetailWebView, this);
        ClientNavigationManager clientNavigationManager = new ClientNavigationManager();
        clientNavigationManager.setListener(vPageDetailWebView, this);
        ClientPvManager clientPvManager = new ClientPvManager();
        clientPvManager.setListener(vPageDetailWebView, this);
        ClientInfoManager clientInfoManager = new ClientInfoManager();
        clientInfoManager.setListener(vPageDetailWebView, this);
        ClientCommentManager clientCommentManager = new ClientCommentManager();
        clientCommentManager.setListener(vPageDetailWebView, this);
        ClientShareManager clientShareManager = new ClientShareManager();
        clientShareManager.setListener(vPageDetailWebView, this);
        ClientRiceGroupManager clientRiceGroupManager = new ClientRiceGroupManager();
        clientRiceGroupManager.setListener(vPageDetailWebView, this);

        // A retry from the failure state reloads through the base class; the no-data action does
        // nothing.
        vDetailErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View v) {
                retryOnFailStatusAction();
            }

            @Override
            public void onNoDataStatusAction(View v) {
            }
        });
        // Lets the overlay manager react to the web view's scrolling when the base class has one.
        if (mOverlayScreenManager != null) {
            mOverlayScreenManager.setViewOnScrollChange(vPageDetailWebView);
        }
    }

    /**
     * If the comment drawer was open, the input is hidden and isKeyBoardVisible records it so
     * resume can reopen it. The page-view timer is closed when PV data exists.
     */
    @Override
    public void pause() {
        super.pause();
        if (isCommentDrawerVisible) {
            showSmileyInput(false, false);
            isKeyBoardVisible = true;
        }
        if (mPvLabel != null && mPvParams != null) {
            PVPlatformArticlePageUtil.pvForPlatArticleEnd(mPvLabel);
        }
    }

    /**
     * Re-registers for publish results, reopens the comment input hidden by pause, and restarts
     * the page-view timer with the same label and params.
     */
    @Override
    public void resume() {
        super.resume();
        ContentPublishManager.getInstance().register(this);
        if (isKeyBoardVisible) {
            showSmileyInput(true, false);
        }
        if (mPvLabel != null && mPvParams != null) {
            UmsAnalytics.pvBegin(mPvLabel, mPvParams);
        }
    }

    /**
     * Back first closes and hides an open up-drawer; only a second back finishes the page.
     */
    @Override
    public void onBackPressed() {
        if (mUpDrawer != null && mUpDrawer.isOpenDrawer()) {
            mUpDrawer.closeDrawer();
            mUpDrawer.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * Web page call that supplies group data; missing keys fall back to false or 0. The owner
     * override is applied last, so the owner is treated as a member even when the page says false.
     */
    @Override
    public void groupDetail(JHWebView aWebView, JHArgList aArgList, String callBackId) {
        if (aArgList != null) {
            mIsMember = aArgList.getBoolean("isMember", false);
            mGroupOwnerId = aArgList.getInt("groupOwnerId", 0);
            mGroupId = aArgList.getInt("groupId", 0);
            mUserId = aArgList.getInt("userId", 0);
            mTopId = aArgList.getInt("topicId", 0);

            if (mUser != null && mUser.getUserId() == mGroupOwnerId) {
                mIsMember = true;
            }
        }
    }

    /**
     * Routes native toolbar and navigation taps back to the web page, each using the callback id
     * stored when that button was enabled.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The unified bar's share icon and the left bottom button share this branch; on course
            // pages the left button means comment instead.
            case R.id.iv_share:
            case R.id.question_answer_bottom_left:
                if (mTransitionBean.pageType == CommonPageType.CarCheeseClassDetail.value()) {
                    setCommentClick();
                } else {
                    // Share is ignored while the comment drawer is open.
                    if (!isCommentDrawerVisible) {
                        handleJsCallback(vPageDetailWebView, mShareIconCallbackId, "button",
                                CommentBottomToolBarType.ShareIcon.value());
                    }
                }
                break;
            case R.id.question_answer_bottom_right:
                // The subscribe action wins once a favorite callback exists; otherwise the right
                // button falls back to share.
                if (mTransitionBean.pageType == CommonPageType.CarCheeseClassDetail.value()) {
                    if (!TextUtils.isEmpty(mFavoriteIconCallbackId)) {
                        setSubscribeClick();
                    } else if (!isCommentDrawerVisible) {
                        handleJsCallback(vPageDetailWebView, mShareIconCallbackId, "button",
                                CommentBottomToolBarType.ShareIcon.value());
                    }
                } else {
                    handleJsCallback(vPageDetailWebView, mAnswerIconCallbackId, "button",
                            CommentBottomToolBarType.AnswerIcon.value());
                }
                break;
            case R.id.article_nav_left:
                finish();
                break;
            case R.id.article_nav_right1:
                handleJsCallback(vPageDetailWebView, mRightIconOneCallbackId, "result", "icon1");
                break;
            case R.id.article_nav_right2:
                handleJsCallback(vPageDetailWebView, mRightIconTwoCallbackId, "result", "icon2");
                break;
            // Double taps are dropped. Scroll is sent in dp: with density 3.0 and getScrollY 900
            // px the page receives scrolly 300.
            case R.id.iv_comment:
                if (!ClickUtil.isFastDoubleClick()) {
                    float scale = getResources().getDisplayMetrics().density;
                    int scrollY = (int) (vPageDetailWebView.getScrollY() / scale);
                    HashMap<String, Object> commentParams = new HashMap<>();
                    commentParams.put("button", CommentBottomToolBarType.CommentIcon.value());
                    commentParams.put("scrolly", scrollY);
                    handleJsCallback(vPageDetailWebView, mCommentIconCallbackId, commentParams);
                }
                break;
            case R.id.iv_hand:
                handleJsCallback(vPageDetailWebView, mHandIconCallbackId, "button",
                        CommentBottomToolBarType.HandIcon.value());
                break;
            default:
                break;
        }

    }

    /**
     * Without network a toast is shown and nothing is sent; a fast second tap is dropped;
     * otherwise the web page is asked to post a comment.
     */
    private void setCommentClick() {
        if (!NetUtil.CheckNetState()) {
            CheJiaHaoCustomToast.makeTextShow(mContext, 0, mContext.getResources().getString(R.string.network_error_info));
        } else if (!ClickUtil.isFastDoubleClick()) {
            handleJsCallback(vPageDetailWebView, mPostCommentCallbackId, "button",
                    CommentBottomToolBarType.PostComment.value());
        }
    }

    /**
     * Sends the current state, 1 when the button is selected and 0 when not. The button only
     * changes when the page calls updateSubscribeStatus.
     */
    private void setSubscribeClick() {
        HashMap<String, Object> favoriteParams = new HashMap<String, Object>();
        favoriteParams.put("button", CommentBottomToolBarType.FavoriteIcon.value());
        favoriteParams.put("favoritestate", mBottomRight.isSelected() ? 1 : 0);
        handleJsCallback(vPageDetailWebView, mFavoriteIconCallbackId, favoriteParams);
    }

    /**
     * The top offset is not used; a two-second snackbar is anchored to the navigation bar instead.
     */
    @Override
    public void showErrorTipsViewForNoNetWork(int top) {
        AHCustomSnackbar.createTextTip(mContext,
                mContext.getResources().getString(R.string.network_error_info),
                vNavigationBar, 2000);
    }

    @Override
    public void settingAction(JHWebView aWebView, String callBackId) {
    }

    @Override
    public void pageBack(JHArgList aArgList, String callbackId, String type) {
        finish();
    }

    @Override
    public void setSwitchNavigation(JHWebView keWebView, String callbackId) {

    }

    /**
     * Empty ids keep their previous values; a non-numeric appid or newsid makes Integer.valueOf
     * throw NumberFormatException. replyId is stored as given. The input hint falls back to the
     * default prompt, and the follow checkbox is set up before the input is shown.
     */
    @Override
    public void openCommentDrawer(String callbackId, String newsid, String appid, String replyId, String texthint, String reportjson) {
        super.openCommentDrawer(callbackId, newsid, appid, replyId, texthint, reportjson);
        if (!TextUtils.isEmpty(appid)) {
            mAppId = Integer.valueOf(appid);
        }
        if (!TextUtils.isEmpty(newsid)) {
            mNewsId = Integer.valueOf(newsid);
        }

        mReplyId = replyId;

        setSmileyInput(!TextUtils.isEmpty(texthint) ? texthint : mContext.getResources().getString(R.string.input_content));
        setForwardMove();
        showSmileyInput(true, false);
    }

    /**
     * On course pages and for members the follow checkbox is hidden; other users see it checked
     * with the follow label.
     */
    private void setForwardMove() {
        if (mTransitionBean.pageType == CommonPageType.CarCheeseClassDetail.value()) {
            setCheckBox(View.GONE, "", false);
        } else {
            if (mIsMember) {
                setCheckBox(View.GONE, "", false);
            } else {
                setCheckBox(View.VISIBLE, "关注作者", true);
            }
        }
    }

    /**
     * Called when the edit drawer closes, so share taps are accepted again.
     */
    @Override
    public void onClose() {
        isCommentDrawerVisible = false;
    }

    /**
     * Each entry in "buttons" enables one control and stores the callback id it will answer on, so
     * every button in one call shares that callback id. A null or empty array changes nothing, and
     * a JSON error is logged and skips the remaining entries.
     */
    @Override
    public void updateBottomToolBarEnable(String callbackId, JHArgList aArgList) {
        super.updateBottomToolBarEnable(callbackId, aArgList);
        try {
            JSONArray bottons = (JSONArray) aArgList.getObject("buttons");
            if (bottons == null || bottons.length() == 0) {
                return;
            }
            for (int i = 0; i < bottons.length(); i++) {
                JSONObject object = bottons.getJSONObject(i);
                int buttonType = object.optInt("button", 0);
                if (CommentBottomToolBarType.PostComment.value() == buttonType) {
                    if (mTransitionBean.pageType == CommonPageType.CarCheeseClassDetail.value()) {
                        mPostCommentCallbackId = callbackId;
                        mBottomLeft.setEnabled(true);
                    } else {
                        mUnifiedComment.setCommentEnable(true);
                        mPostCommentCallbackId = callbackId;
                        String bottomCommentText = object.optString("text");
                        String bottomCommentTextColor = object.optString("textColorKey");
                        if (mUnifiedComment != null) {
                            if (TextUtils.isEmpty(bottomCommentTextColor)) {
                                mUnifiedComment.setCommentText(bottomCommentText);
                            } else {
                                // The colour key comes without "#": "FF6600" becomes "#FF6600" for
                                // Color.parseColor. An empty key keeps the default text colour.
                                mUnifiedComment.setCommentText(bottomCommentText, Color.parseColor("#" + bottomCommentTextColor));
                            }
                        }
                    }

                } else if (CommentBottomToolBarType.CommentIcon.value() == buttonType) {
                    // A missing count gives "0"; only an explicit empty string leaves the shown
                    // count and mReplyCount unchanged.
                    String replycount = object.optString("count", "0");
                    mUnifiedComment.vComment.setEnabled(true);
                    if (!TextUtils.isEmpty(replycount)) {
                        mUnifiedComment.setReplyCount(replycount);
                        mReplyCount = replycount;
                    }
                    mCommentIconCallbackId = callbackId;
                } else if (CommentBottomToolBarType.ShareIcon.value() == buttonType) {
                    // Outside course pages, the share control enabled is the one in whichever
                    // bottom layout is visible.
                    if (mTransitionBean.pageType == CommonPageType.CarCheeseClassDetail.value()) {
                        mBottomRight.setEnabled(true);
                    } else {
                        if (mUnifiedComment.getVisibility() == View.VISIBLE) {
                            mUnifiedComment.vShare.setEnabled(true);
                        } else if (mBottomLeft.getVisibility() == View.VISIBLE) {
                            mBottomLeft.setEnabled(true);
                        }
                    }
                    mShareIconCallbackId = callbackId;
                } else if (CommentBottomToolBarType.AnswerIcon.value() == buttonType) {
                    mBottomRight.setEnabled(true);
                    mAnswerIconCallbackId = callbackId;
                } else if (CommentBottomToolBarType.HandIcon.value() == buttonType) {
                    mUnifiedComment.vHand.setEnabled(true);
                    mHandIconCallbackId = callbackId;
                    String handCount = object.optString("count", "0");
                    mUnifiedComment.setHandCount(handCount);
                    // status true shows the pressed hand icon and false the normal one.
                    Boolean isHand = object.optBoolean("status", false);
                    if (isHand) {
                        mUnifiedComment.vHand.setImageResource(R.drawable.icon_hand_press);
                    } else {
                        mUnifiedComment.vHand.setImageResource(R.drawable.icon_hand_p);
                    }
                } else if ((CommentBottomToolBarType.FavoriteIcon.value() == buttonType)
                        && (mTransitionBean.pageType == CommonPageType.CarCheeseClassDetail.value())) {
                    mBottomRight.setEnabled(true);
                    mFavoriteIconCallbackId = callbackId;
                    initSubscribeStatus();
                }
            }
        } catch (JSONException exception) {
            LogUtil.e(TAG, exception.getMessage());
        }

    }

    /**
     * @param count      0，取消预约 1：已预约
     */
    @Override
    public void updateSubscribeStatus(String callbackId, int count) {
        // Any value other than 1 shows the unsubscribed state.
        mBottomRight.setSelected(count == 1);
        mBottomRight.setText(count == 1 ? "已订阅" : "订阅");
    }

    /**
     * Reads the starting subscribe state from the local favorites store for mNewsId and sets the
     * right button when the async answer arrives. The flag is set right after the request starts,
     * not when it returns, so later toolbar updates do not repeat the lookup.
     */
    private void initSubscribeStatus() {
        if (!mInitFavorite) {
            DataSourceUtil.isFavoriteExistAsync(DBTypeEnum.PlatForm.value(), mNewsId, new DataSourceUtil.OnResponseListener() {
                @Override
                public void onResponse(boolean result) {
                    if (result) {
                        mBottomRight.setSelected(true);
                        mBottomRight.setText("已订阅");
                    } else {
                        mBottomRight.setSelected(false);
                        mBottomRight.setText("订阅");
                    }
                }
            });
            mInitFavorite = true;
        }
    }

    @Override
    public void setNavLeftIcon(JHArgList aArgList) {
        setLeftIcon(aArgList);
    }

    @Override
    public void setNavLeftSecondIcon(JHArgList aArgList) {

    }

    @Override
    public void setNavCircleIcon(JHWebView aWebView, String callbackId, String defaultUrl, String imageUrl) {

    }

    @Override
    public void setNavTitle(String callbackId, JHArgList aArgList) {
        setTitle(callbackId, aArgList);
    }

    @Override
    public void setRightText(String callbackId, JHArgList aArgList) {

    }

    @Override
    public void setNavRightFirstIcon(JHWebView keWebView, String callbackId, String imageName,
                                     String imagePressName, String imageUrl) {
        super.setNavRightFirstIcon(keWebView, callbackId, imageName, imagePressName, imageUrl);
    }

    @Override
    public void setNavRightSecondIcon(JHWebView keWebView, String callbackId, String imageName,
                                      String imagePressName, String imageUrl) {
        super.setNavRightSecondIcon(keWebView, callbackId, imageName, imagePressName, imageUrl);
    }

    @Override
    public void setNavAlpha(String callbackId, String imageUrl) {

    }

    /**
     * Runs after a comment is posted: resets the reply target, adds one to the count (for example
     * "12" becomes "13") and shows the follow checkbox unchecked. It then logs a course or
     * fan-comment success PV depending on the page type.
     */
    @Override
    public void onGetUserInfoSuccess(ListDataResult<Comment> commentListDataResult, UserInfo userInfo) {
        super.onGetUserInfoSuccess(commentListDataResult, userInfo);
        mReplyId = "0";
        int currentCount = Integer.valueOf(mReplyCount);
        setReplyCount(String.valueOf(currentCount + 1));
        setCheckBox(View.VISIBLE, "", false);
        if ((mTransitionBean != null) && (mTransitionBean.pageType == CommonPageType.CarCheeseClassDetail.value())) {
            PVPlatformArticlePageUtil.carCheeseCommentSuccessPVClick("" + mNewsId, "", mPositionId);
        } else {
            PVPlatformArticlePageUtil.recordFansCommentSuccessPVClick(
                    mNewsId, mPositionId, mGroupId);

        }
    }

    /**
     * 更新帖子评论量
     *
     * @param count 帖子评论量
     */
    public void setReplyCount(String count) {
        if (mChejiahaoDetailEntity == null) {
            return;
        }
        mReplyCount = count;
        mUnifiedComment.setReplyCount(count);
    }

    /**
     * Removes the web view from the same eight bridge managers registered in setEvent, unregisters
     * the receiver from the constructor, releases any follow request, and leaves publish
     * notifications. The base destroy runs last.
     */
    public void destroy() {
        ClientViewManager.removeKCWebView(vPageDetailWebView);
        ClientToastManager.removeKCWebView(vPageDetailWebView);
        ClientPvManager.removeKCWebView(vPageDetailWebView);
        ClientNavigationManager.removeKCWebView(vPageDetailWebView);
        ClientInfoManager.removeKCWebView(vPageDetailWebView);
        ClientCommentManager.removeKCWebView(vPageDetailWebView);
        ClientShareManager.removeKCWebView(vPageDetailWebView);
        ClientRiceGroupManager.removeKCWebView(vPageDetailWebView);
        destroyComment();
        if (null != mBroadcastReceiver) {
            mContext.unregisterReceiver(mBroadcastReceiver);
        }
        RequestUtil.releaseRequest(mFellowVUserServant);
        ContentPublishManager.getInstance().unRegister();
        super.destroy();
    }

    /**
     * On RESULT_OK the request code is used as the JS callback id and the page receives result 1
     * plus the user's token. The share drawer gets every result, whatever its code, and the cast
     * requires mContext to be a CheJiaHaoH5Activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("result", 1);
                JSONObject userInfoJO = new JSONObject();
                // A logged-out user sends an empty token.
                userInfoJO.put("userAuth", UserHelper.getUser() != null ? UserHelper.getUser().getUserToken() : "");
                userInfoJO.put("userAgent", "");
                jsonObject.put("userInfo", userInfoJO);
            } catch (JSONException e) {
                LogUtil.e(TAG, e.getMessage());
            }
            JHJSBridge.callbackJS(mJHWebView, String.valueOf(requestCode), jsonObject);
        }
        mShareDrawer.onActivityResult((CheJiaHaoH5Activity) mContext, requestCode, resultCode, data);
    }

    @Override
    public void setTitleLabelCallback(JHWebView aWebView, JHArgList aArgList) {

    }

    /**
     * 用户关注作者
     */

    public void setAttentionAuthor() {
        // Explicit follow action: without network a toast is shown and nothing is sent; otherwise
        // it follows with result toasts.
        if (!NetUtils.checkNetState(mContext)) {
            CheJiaHaoCustomToast.makeText(mContext, getResources().getString(R.string.network_error_info), Toast.LENGTH_SHORT).show();
            return;
        }
        joinRiceGroup(true);
    }

    /**
     * Does nothing when logged out. Results 1 and 0 both count as followed: mIsMember is set and a
     * follow notice is sent for the owner. Toasts appear only when isShowTip is true, so the
     * silent follow after commenting shows nothing.
     */
    private void joinRiceGroup(final boolean isShowTip) {
        if (UserHelper.isLogin()) {
            if (mFellowVUserServant == null) {
                mFellowVUserServant = new FellowOrUnFellowVUserServant();
            }
            User user = UserHelper.getUser();
            String userToken = EmptyUtil.isEmpty(user) ? "" : user.getUserToken();

            mFellowVUserServant.getRequestParams(0, userToken, mGroupOwnerId, new ResponseListener<FellowOrUnFellowVUserReturnEntity>() {
                @Override
                public void onReceiveData(FellowOrUnFellowVUserReturnEntity fellowOrUnFellowVUserReturnEntity,
                                          EDataFrom eDataFrom, Object o) {
                    if (fellowOrUnFellowVUserReturnEntity != null &&
                            (fellowOrUnFellowVUserReturnEntity.getResult() == 1 ||
                                    fellowOrUnFellowVUserReturnEntity.getResult() == 0)) {
                        mIsMember = true;
                        ClientNoticeManager.sendNoticeBroadReceiver(1, mGroupOwnerId, 1);
                        if (isShowTip) {
                            CheJiaHaoCustomToast.makeText(mContext, "关注成功", Toast.LENGTH_SHORT).show();
                        }
                    } else if (isShowTip) {
                        CheJiaHaoCustomToast.makeText(mContext, "关注失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(AHError ahError, Object o) {
                    super.onFailure(ahError, o);
                    if (isShowTip) {
                        CheJiaHaoCustomToast.makeText(mContext, "关注失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    /**
     * Refreshes the web page only when an answer or question publish for this same group reports
     * upload success; group ids are compared as strings.
     */
    @Override
    public void notifyPublishPictureResult(int fromSource, int code,
                                           PublishNewEntity publishEntity) {
        if (((fromSource == PublishArticleType.TypeArticle.answer) || (fromSource == PublishArticleType.TypeArticle.question))
                && EmptyUtil.isNotEmpty(publishEntity)
                && (mGroupId + "").equals(publishEntity.getGroupId())) {
            if (code == ContentPublishManager.CODE_UPLOAD_SUCCESS) {
                JHJSBridge.callbackJS(vPageDetailWebView, mRefreshCallBackId);
            }
        }
    }

    @Override
    public void notifyPublishVideoResult(int code, ContentDB.CEntity cEntity) {

    }
}
