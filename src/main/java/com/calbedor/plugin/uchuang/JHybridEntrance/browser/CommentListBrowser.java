/*
 * Shows a comment list in a JHPageDetailWebView placed inside a native layout, with a native
 * bottom comment bar and a smiley input drawer. initView builds and assigns the views, and
 * initData and setEvent then read those fields to hand them to the base browser and to bind the
 * Client*Manager bridge handlers to the web view. The page enables the post button through
 * updateBottomToolBarEnable, which saves the callback id that a later tap on the bar sends back.
 * openCommentDrawer records the news, app and reply ids, and input sends the typed text with them.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.browser;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHPageDetailWebView;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientCommentManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientInfoManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientPvManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientToastManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientViewManager;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.Comment;
import com.calbedor.plugin.uchuang.bean.CommentBottomToolBarType;
import com.calbedor.plugin.uchuang.bean.ListDataResult;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.bean.owner.UserInfo;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformArticlePageUtil;
import com.calbedor.plugin.uchuang.util.ClickUtil;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.view.AHCommonUnifiedComment;
import com.calbedor.plugin.uchuang.view.ArticleNavigationBar;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 评论列表
 */
public class CommentListBrowser extends PageDetailBrowser implements View.OnClickListener {
    /**
     * Tag for the JSON parse errors logged in updateBottomToolBarEnable.
     */
    private final static String TAG = CommentListBrowser.class.getSimpleName();
    private RelativeLayout mCommentListParentRL;
    private RelativeLayout mCommenListBrowserRL;
    private ArticleNavigationBar vCommentListNavBar;
    private AHErrorLayout vCommentListErrorLayout;
    private AHCommonUnifiedComment mUnifiedComment;
    /**
     * Ids sent with each input; they keep their last values until openCommentDrawer supplies
     * non-empty ones, and mReplyId goes back to "0" after onGetUserInfoSuccess.
     */
    private int mNewsId;
    private String mReplyId = "0";
    private int mAppId = 0;

    public CommentListBrowser(Context context, final int id, TransitionBean transBean) {
        super(context, id, transBean);
    }

    public CommentListBrowser(Context context, TransitionBean transBean) {
        this(context, R.layout.layout_comment_list_browser, transBean);
    }

    @Override
    protected void initView() {
        setSoftInputMode();
        mCommentListParentRL = (RelativeLayout) viewFindById(R.id.comment_list_container);
        mCommenListBrowserRL = (RelativeLayout) viewFindById(R.id.comment_list_browser_rl);
        vCommentListNavBar = (ArticleNavigationBar) viewFindById(R.id.comment_list_navbar);
        vCommentListErrorLayout = (AHErrorLayout) viewFindById(R.id.comment_list_errorlayout);
        // The web view is created in code rather than inflated, then added to the container at
        // full width and height.
        vPageDetailWebView = new JHPageDetailWebView(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        vPageDetailWebView.setLayoutParams(params);
        mCommentListParentRL.addView(vPageDetailWebView);
        initNavBar();
        initBottomView();
    }

    private void initNavBar() {
        vCommentListNavBar.init(2);
        //设置导航栏左侧按键监听
        vCommentListNavBar.setLeftOnClickListener(this);
    }

    private void initBottomView() {
        //表情
        setSmileyInput(getView());
        // Hides the checkbox of the input drawer.
        setCheckBox(View.GONE, "", false);
        mUnifiedComment = (AHCommonUnifiedComment) viewFindById(R.id.comment_list_bottombar);
        // The bar starts disabled and is enabled only when the page reports a PostComment button
        // in updateBottomToolBarEnable.
        mUnifiedComment.setCommentEnable(false);
        mUnifiedComment.setVisibility(View.VISIBLE);
        mUnifiedComment.setOnClickListener(this);
        mUnifiedComment.setCommentText("\u53d1\u8868\u8bc4\u8bba...");
        mUnifiedComment.setCommentListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network, or on a fast repeat tap caught by ClickUtil, the tap is dropped
                // and nothing reaches the page.
                if (!NetUtil.CheckNetState()) {
                    return;
                }
                if (!ClickUtil.isFastDoubleClick()) {
                    // mPostCommentCallbackId is the id saved in updateBottomToolBarEnable, so the
                    // page learns which button was pressed through its own callback.
                    handleJsCallback(vPageDetailWebView, mPostCommentCallbackId,
                            "button", CommentBottomToolBarType.PostComment.value());
                }
            }
        });
    }

    @Override
    public void input(Editable etMessage) {
        super.input(etMessage);
        // A null or empty Editable becomes "", so the send still goes out with the current ids.
        String content = EmptyUtil.isEmpty(etMessage) ? "" : etMessage.toString();
        sendOnInputClick(content, mAppId, String.valueOf(mNewsId), mReplyId);
    }

    @Override
    protected void initData() {
        super.initData();
        setJHWebView(vPageDetailWebView);
        setAHErrorLayout(vCommentListErrorLayout);
        setFrameModeLayout(mCommenListBrowserRL, mCommentListParentRL);
        vCommentListNavBar.setTitleText(mTransitionBean.title);
        setRooterLayout(mCommenListBrowserRL);
    }

    @Override
    protected void setEvent() {
        // Each manager binds this web view to this browser for its group of bridge calls; destroy
        // removes three of these bindings through static calls.
        ClientViewManager cvm = new ClientViewManager();
        cvm.setListener(vPageDetailWebView, CommentListBrowser.this);
        ClientToastManager ctm = new ClientToastManager();
        ctm.setListener(vPageDetailWebView, CommentListBrowser.this);
        ClientPvManager cpm = new ClientPvManager();
        cpm.setListener(vPageDetailWebView, CommentListBrowser.this);
        ClientInfoManager cim = new ClientInfoManager();
        cim.setListener(vPageDetailWebView, CommentListBrowser.this);
        ClientCommentManager ccm = new ClientCommentManager();
        ccm.setListener(vPageDetailWebView, CommentListBrowser.this);
        vCommentListNavBar.setLeftOnClickListener(this);
        // Only the failure state retries; the no-data action does nothing.
        vCommentListErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onNoDataStatusAction(View v) {
            }

            @Override
            public void onFailStatusAction(View v) {
                retryOnFailStatusAction();
            }
        });
        if (mOverlayScreenManager != null) {
            mOverlayScreenManager.setViewOnScrollChange(vPageDetailWebView);
        }
    }

    @Override
    public void pause() {
        // Ends the page-view timer; if the drawer is open it is hidden and flagged so that resume
        // opens it again.
        PVPlatformArticlePageUtil.pvForPlatArticleEnd(mPvLabel);
        if (isCommentDrawerVisible) {
            showSmileyInput(false, false);
            isKeyBoardVisible = true;
        }
    }

    @Override
    public void resume() {
        // The page-view timer restarts only once mPvParams has been set.
        if (mPvParams != null) {
            UmsAnalytics.pvBegin(mPvLabel, mPvParams);
        }
        if (isKeyBoardVisible) {
            showSmileyInput(true, false);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the nav bar's left button acts here, by closing the page; other views routed to
        // this listener, such as the comment bar itself, fall to default and do nothing.
        switch (v.getId()) {
            case R.id.article_nav_left:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void getUserInfoData(JHWebView aWebView, String aCallbackId) {

    }

    @Override
    public void updateBottomToolBarEnable(String callbackId, JHArgList aArgList) {
        super.updateBottomToolBarEnable(callbackId, aArgList);
        try {
            // Expects "buttons" to be a JSONArray of objects with an int "button", which defaults
            // to 0 when missing; any entry equal to PostComment.value() enables the bar and keeps
            // this callbackId. Entries processed before a JSONException keep their effect, and the
            // exception is only logged.
            JSONArray buttons = (JSONArray) aArgList.getObject("buttons");
            if (null == buttons || buttons.length() == 0) {
                return;
            }
            for (int i = 0; i < buttons.length(); i++) {
                int buttonType = buttons.getJSONObject(i).optInt("button", 0);
                if (CommentBottomToolBarType.PostComment.value() == buttonType) {
                    mUnifiedComment.setCommentEnable(true);
                    mPostCommentCallbackId = callbackId;
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    @Override
    public void openCommentDrawer(String callbackId, String newsId, String appId,
                                  String replayId, String placeholder, String reportJson) {
        super.openCommentDrawer(callbackId, newsId, appId, replayId, placeholder, reportJson);
        // The reply id is stored as given, even when empty, while news and app ids change only
        // when non-empty; for example, "123" parses to 123 through Integer.valueOf.
        mReplyId = replayId;
        if (!TextUtils.isEmpty(newsId)) {
            mNewsId = Integer.valueOf(newsId);
        }
        if (!TextUtils.isEmpty(appId)) {
            mAppId = Integer.valueOf(appId);
        }
        // Uses the page's placeholder as the input hint, or the input_content string resource when
        // it is empty.
        setSmileyInput(!TextUtils.isEmpty(placeholder) ?
                placeholder : mContext.getResources().getString(R.string.input_content));
        showSmileyInput(true, false);
    }

    @Override
    public void onGetUserInfoSuccess(ListDataResult<Comment> result, UserInfo userInfo) {
        super.onGetUserInfoSuccess(result, userInfo);
        // Returns the reply id to its default "0" so the next send does not reuse the reply target
        // of the previous drawer.
        mReplyId = "0";
        PVPlatformArticlePageUtil.recordCommentSuccessPVClick(mNewsId, -1);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unregisters the web view from the static manager registries, then tears down the overlay
        // screen manager when one exists.
        ClientViewManager.removeKCWebView(vPageDetailWebView);
        ClientToastManager.removeKCWebView(vPageDetailWebView);
        ClientPvManager.removeKCWebView(vPageDetailWebView);
        if (mOverlayScreenManager != null) {
            mOverlayScreenManager.destoryServant();
            mOverlayScreenManager.destoryRegister();
        }
    }
}
