/*
 * Shows one article in a WebView stacked above a pinned-header comment list, both inside a single
 * paired scroll container, with a bottom bar for commenting, favoriting and sharing. onCreateView
 * builds the navigation, then the WebView through CommonFinalPageFunction and
 * WebViewPresenterImpl, then the comment list and CommentPresenterImpl, which asks for comments
 * right away. The presenters report back through the IPageWebView and ICommentView callbacks. The
 * bottom bar buttons are enabled, and a history entry added, only once onLoadComplete and
 * setReplyCount have both run and no load error is flagged. The page attribute selects the
 * navigation mode, analytics labels, comment app id and the audio or video player, so the builder
 * setters must run before the view is created.
 */
package com.calbedor.plugin.uchuang.fragment.articlepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.commonlib.view.AHSlipButton;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.imageview.AHCircularImageView;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.view.advideoplayer.AHDirectVideoFullScreenUtils;
import com.calbedor.mainlib.business.view.sharedrawer.AHShareDrawer;
import com.calbedor.mainlib.common.bean.ShareEventEntity;
import com.calbedor.mainlib.common.net.ServantUtils;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.common.view.FontSizeItemView;
import com.calbedor.mainlib.common.view.SwitchItemView;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.calbedor.mainlib.core.OnBackPressedListener;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.activity.PlatformArticlePagerActivity;
import com.calbedor.plugin.uchuang.adapter.CommonArticleCommentListAdapter;
import com.calbedor.plugin.uchuang.adapter.MoreOperatorAdapter;
import com.calbedor.plugin.uchuang.app.UChuangApplication;
import com.calbedor.plugin.uchuang.bean.CommentResultBean;
import com.calbedor.plugin.uchuang.bean.MoreOperatorEntity;
import com.calbedor.plugin.uchuang.bean.News;
import com.calbedor.plugin.uchuang.bean.owner.UserInfo;
import com.calbedor.plugin.uchuang.common.bean.VideoPlayerEntity;
import com.calbedor.plugin.uchuang.fragment.articlepage.comment.CommentPresenterImpl;
import com.calbedor.plugin.uchuang.fragment.articlepage.comment.ICommentPresenter;
import com.calbedor.plugin.uchuang.fragment.articlepage.comment.ICommentView;
import com.calbedor.plugin.uchuang.fragment.articlepage.content.IPageWebView;
import com.calbedor.plugin.uchuang.fragment.articlepage.content.IWebViewPresenter;
import com.calbedor.plugin.uchuang.fragment.articlepage.content.WebViewPresenterImpl;
import com.calbedor.plugin.uchuang.listener.UIStateObserable;
import com.calbedor.plugin.uchuang.listener.UIStateObserver;
import com.calbedor.plugin.uchuang.manager.FollowDBManager;
import com.calbedor.plugin.uchuang.pvpoint.PVArticlePictureUtil;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformArticlePageUtil;
import com.calbedor.plugin.uchuang.storage.followsqlite.FollowBean;
import com.calbedor.plugin.uchuang.util.ArticleSetUtil;
import com.calbedor.plugin.uchuang.util.ClickUtil;
import com.calbedor.plugin.uchuang.util.InputUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.MediaPlayUtil;
import com.calbedor.plugin.uchuang.util.NewsUtils;
import com.calbedor.plugin.uchuang.util.NotificationsUtils;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.VideoPlayHelper;
import com.calbedor.plugin.uchuang.util.ViewFinder;
import com.calbedor.plugin.uchuang.util.play.PlayAudioPresenterImpl;
import com.calbedor.plugin.uchuang.util.play.PlayPresenter;
import com.calbedor.plugin.uchuang.util.play.PlayVideoPresenterImpl;
import com.calbedor.plugin.uchuang.view.AHCommonUnifiedComment;
import com.calbedor.plugin.uchuang.view.AHMoreOperatorDrawer;
import com.calbedor.plugin.uchuang.view.ArticleEditDrawer;
import com.calbedor.plugin.uchuang.view.ArticleNavigationBar;
import com.calbedor.plugin.uchuang.view.PinnedHeaderListView;
import com.calbedor.plugin.uchuang.view.SettingBottomSheetDialog;
import com.calbedor.plugin.uchuang.view.pairscrollview.AutoScrollView;
import com.calbedor.plugin.uchuang.view.pairscrollview.AutoWebView;
import com.calbedor.plugin.uchuang.view.pairscrollview.RefreshPinnedHeaderListView;
import com.calbedor.plugin.uchuang.web.CommonFinalPageFunction;
import com.calbedor.videoplayer.utils.ScreenOrientationManager;
import com.calbedor.videoplayer.utils.VideoDefinitionSPreferences;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 创作汽车号最终页全文
 */
public class PlatformArticlePageFragment extends BaseFragment implements AHSlipButton.OnChangedListener, ICommentView, IPageWebView, View.OnClickListener, OnBackPressedListener, ArticleEditDrawer.OnEditDrawerCloseListener {

    /**
     * When an activity returns RESULT_OK under this request code, setClickForActivityResult
     * reloads the comment list.
     */
    public static final int REQUEST_CODE_PAGETO_PICTURE = 1000;
    /**
     * When an activity returns RESULT_OK under this request code, setClickForActivityResult hands
     * control to CommonFinalPageFunction.callBack4Praise.
     */
    public static final int REQUEST_CODE_FOR_PRAISE = 10001;
    static final String TAG = "PlatformArticlePageFragment";

    /**
     * WEB_VIEW and LIST_VIEW record which pane of the paired scroll view counts as visible.
     * WEB_VIEW is also the child index at which initWebViewPlus inserts the WebView.
     */
    private static final int WEB_VIEW = 1;
    private static final int LIST_VIEW = 2;

    /**
     * Defaults to long article. Call setPageAttribute before onCreateView, because initView,
     * initWebViewPlus and initCommentView all branch on this value when they build the page.
     */
    private PlatformArticlePagerActivity.PAGE_ATTRIBUTE mPageAttribute = PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_LONG_ARTICLE; // page Attribute : Long、Short Or Video article

    private RelativeLayout mRootView = null;
    /**
     * Set on the first play state and cleared at the end state. Because of this, the first start
     * of a video is recorded as a begin event and later starts are recorded as play events.
     */
    private boolean isPlaying = false;//视频播放标志

    private AHCommonUnifiedComment mUnifiedComment;//底部评论分享收藏组件

    private Context mContext;
    private LinearLayout vNavigationLayout;


    private View vLine;
    private ArticleNavigationBar vNavigation;
    private View vHeaderView;
    private TextView vHeadName;
    private AHCircularImageView vHeadImg;



    private ArticleEditDrawer vCommentDrawer;
    /**
     * True while the comment edit drawer is open; onResume shows the keyboard again and onPause
     * hides it based on this flag.
     */
    private boolean isCommentDrawerVisible = false;
    private boolean isHot = false;
    /**
     * postComment stores mReplyfloor and isHot, and sendOnClick reads them later to choose which
     * analytics event the send records.
     */
    private boolean mReplyfloor = false;// 回复某楼
    /**
     * Read once in onCreate and passed to every page-view start call, so a login that happens
     * later does not change it.
     */
    private int userId;
    public IWebViewPresenter mIWebviewPresenter;//WebVIew帮助类
    /**
     * 1 means followed and 0 means not followed; the follow button flips between these two.
     * changeFollowStatus hides the icon for any other value.
     */
    private int mFollowType;

    private RefreshPinnedHeaderListView mListView;

    private RelativeLayout mFootview;
    private CommonFinalPageFunction mCommonFinalPageFunction;//WebViewClient , WebChromeClient 集合类
    private AutoScrollView mPairScrollView;
    private FrameLayout vScreenLayout;
    private FrameLayout vVideoContainer;

    private CommonArticleCommentListAdapter mCommentListAdapter;//评论列表 Adapter
    private AutoWebView mWebView;

    private View mADVideoLayout;
    /**
     * Only read by postComment, to choose between the list-page and final-page comment analytics
     * events.
     */
    private boolean mShowCommentListPage = false;
    private String title;
    /**
     * sendOnClick resets this to 1 on every send, then overwrites it per page attribute. The value
     * 1 is used only by the default branch, which calls publishComment instead of
     * publishPlatComment.
     */
    private int appId = 1;//21对应长文、短文、视频、音频，26对应微信创作
    /**
     * Sent as a string with every published comment. onGetUserInfoSuccess resets it through
     * setTargetId(0) after a successful post.
     */
    private int targetId = 0;//楼主ID
    private ICommentPresenter mICommentPresenter;
    /**
     * Stays -1 until setNewsid runs; an empty id string becomes 0. The same value is passed to the
     * URL builder, both presenters, the adapter, favorites and analytics.
     */
    private int mNewsId = -1; //对应CommonArticleCommentListAdapter 中 mNewsId
    /**
     * When true, three things change: the scroll view jumps to the comment list at init,
     * onJsLoadComplete skips starting the content page-view session, and the first empty comment
     * result opens the comment input without redirecting to login.
     */
    private boolean autoGotoCommentList = false;
    private View vBackToTop;
    protected FrameLayout mVideoModel;
    private String updateTime = "";
    private boolean isOnPause = false;
    /**
     * showToolBarView fills this with a single report entry. The same list backs the more-operator
     * adapter and the item click lookup; onDestroy clears it and sets it to null.
     */
    private ArrayList<MoreOperatorEntity> mPlatFormOpList = new ArrayList<MoreOperatorEntity>();
    private AHMoreOperatorDrawer mPlatFormMoreDrawer;
    private MoreOperatorAdapter mPlatFromMoreAdapter;
    private String mIntellPvid;
    private String fromsource;

    /**
     * Label of the page-view session that is currently open. pvForPlatArticleEnd closes the
     * session with this label before a new content or comment session replaces it.
     */
    private String mLabel = "";
    /**
     * Cleared after the first comment response, whether it succeeds or fails, so the automatic
     * comment prompt for an empty list can fire only once.
     */
    private boolean isFirstEnterComment = true;
    /**
     * Starts as WEB_VIEW and is rewritten on every scroll change. onResume and onBackPressed use
     * it to restart the matching page-view session.
     */
    private int mShowView = WEB_VIEW;
    private PlayPresenter mPlayPresenter;

    /**
     * A Handler with no arguments binds to the looper of the thread that constructs the fragment.
     * onInitVideoView posts player setup to it, and onDestroyView removes any posts still pending.
     */
    private Handler mPlayHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // mContext holds the hosting activity and is used for inflating views, toasts and
        // singletons until the fragment is destroyed.
        super.onCreate(savedInstanceState);
        this.mContext = getActivity();
        this.userId = UmsAnalytics.getUserId();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final Activity baseActivity = activity;
        if (baseActivity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) baseActivity).setOnBackPressedListener(this);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        // The order of the init calls below matters. initWebViewPlus uses vScreenLayout from
        // initView. initCommentView hides mWebView and configures mPairScrollView, both created by
        // initWebViewPlus. onSkinChanged needs the WebView, the scroll container and the more
        // drawer to exist already.
        mRootView = (RelativeLayout) inflater.inflate(R.layout.article_page_fragment, null);
        initView();
        initWebViewPlus();
        initCommentView();
        _handler.sendEmptyMessage(4);
        onSkinChanged(true);
        return mRootView;
    }

    private void initView() {

        ViewFinder mViewFinder = new ViewFinder(mRootView);

        vNavigationLayout = (LinearLayout) mViewFinder.find(R.id.ll_nav_layout);
        vLine = mViewFinder.find(R.id.tip_line);
        vNavigation = (ArticleNavigationBar) mViewFinder.find(R.id.nav_bar);
        // Video and audio pages start in navigation mode 2, every other page in mode 4.
        // updateVideoPageTitleLayout may re-initialise the bar later with mode 4 or 259.
        int navMode = (mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_VIDEO) || (mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_AUDIO) ? 2 : 4;
        vNavigation.init(navMode);
        vHeaderView = View.inflate(mContext, R.layout.final_page_nav_middle_layout, null);
        vHeadImg = (AHCircularImageView) vHeaderView.findViewById(R.id.final_page_nav_user_img);
        vHeadName = (TextView) vHeaderView.findViewById(R.id.final_page_nav_nickname_tv);
        vNavigation.setMiddleNavigationView(vHeaderView);
        // The author header and the follow icon start hidden; showHeadportrait(1) reveals them as
        // the reader scrolls.
        vHeaderView.setVisibility(View.GONE);
        vNavigation.getRightIconView1().setVisibility(View.GONE);

        //video page
        vVideoContainer = (FrameLayout) mViewFinder.find(R.id.fl_video_container);

        vBackToTop = mViewFinder.find(R.id.platform_back_to_top_image);
        vBackToTop.setOnClickListener(this);

        vNavigation.setLeftOnClickListener(this);
        vNavigation.setRightOnClickListener1(this);
        vNavigation.setRightOnClickListener2(this);
        // Tapping the middle header opens the author's page for the author id reported by the
        // WebView presenter, and records the click with the current user id.
        vNavigation.getMiddleNavigationView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemaInvokeUtil.invokePlatFormUser(mContext, mIWebviewPresenter.getAuthorid(), 0);
                PVPlatformArticlePageUtil.recordBigUserClick(UmsAnalytics.getUserId(), mIWebviewPresenter.getAuthorid(), 0);
            }
        });
        mUnifiedComment = (AHCommonUnifiedComment) mViewFinder.find(R.id.article_bottombar);
        mUnifiedComment.initView(1);
        mUnifiedComment.setOnClickListener(this);
        // The three bottom buttons stay disabled until updateUnifiedCommentAndInsertHistory sees
        // that both the article and the comment count have arrived.
        mUnifiedComment.vComment.setEnabled(false);
        mUnifiedComment.vFavorite.setEnabled(false);
        mUnifiedComment.vShare.setEnabled(false);
        vCommentDrawer = (ArticleEditDrawer) mViewFinder.find(R.id.comment_drawer);
        vShareDrawr = (AHShareDrawer) mViewFinder.find(R.id.more_drawer);
        vCommentDrawer.setOnEditDrawerCloseListener(this);
        vScreenLayout = (FrameLayout) mViewFinder.find(R.id.full_screen_video_layout);
        // Reads fromsource, so setFromSource must already have been called.
        initPageTitle();


        mUnifiedComment.vShare.setOnClickListener(this);
        mUnifiedComment.vFavorite.setOnClickListener(this);
        mUnifiedComment.vComment.setOnClickListener(this);

        mPlatFormMoreDrawer = (AHMoreOperatorDrawer) mViewFinder.find(R.id.platform_more_drawer);
        mPlatFromMoreAdapter = new MoreOperatorAdapter(getActivity());
        mPlatFormMoreDrawer.setListAdapter(mPlatFromMoreAdapter);
        mPlatFormMoreDrawer.setListOnItemClickListener(new PlatFMoreOpItemClickListener());
        // Every attribute except P_WECHATUCHUANG takes this path. P_WECHATUCHUANG keeps the bar's
        // initial layout and only loses the favorite button just below.
        if ((mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_LONG_ARTICLE)
                || (mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_SHORT_ARTICLE)
                || (mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_VIDEO)
                || (mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_AUDIO)) {
            initPlatFormView();
        }

        if (mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_WECHATUCHUANG) {
            mUnifiedComment.vFavorite.setVisibility(View.GONE);
        }

        // Sending passes the drawer text to sendOnClick, closes the drawer and clears the
        // visibility flag. A successful publish later closes the drawer again through
        // closeCommentDrawer.
        vCommentDrawer.setOnFinishClickListener(new OnClickListener() {//点击评论编辑框右边发送按钮，发送评论
            @Override
            public void onClick(View v) {

                sendOnClick(vCommentDrawer.getEditContent());//vCommentDrawer.getEditContent()为评论编辑框编辑的内容
                InputUtil.closeCommentDrawer(vCommentDrawer, true);
                isCommentDrawerVisible = false;

            }
        });
    }

    /**
     * Assigned in initView and exposed through getShareDrawer. The iv_share click fills it with
     * per-attribute share info.
     */
    private AHShareDrawer vShareDrawr;

    public void showHeadportrait(int flag) {
        // Flag 1 shows the author header. It shows the follow icon only when
        // CommonFinalPageFunction reports a non-zero attention-button setting. Any other flag
        // hides both; back-to-top passes 0.
        if (flag == 1) {
            vHeaderView.setVisibility(View.VISIBLE);
            if (mCommonFinalPageFunction.getShowAttentionButton() != 0) {
                vNavigation.getRightIconView1().setVisibility(View.VISIBLE);
            }
        } else {
            vHeaderView.setVisibility(View.GONE);
            vNavigation.getRightIconView1().setVisibility(View.GONE);
        }

    }

    public void changeFollowStatus(int status) {
        // Does nothing once the fragment is no longer added. mFollowType is updated even in the
        // branch that hides the icon.
        if (isAdded()) {
            mFollowType = status;
            if (status == 1) {
                vNavigation.getRightIconView1().setImageResource(R.drawable.nav_icon_follow_selector);
            } else if (status == 0) {
                vNavigation.getRightIconView1().setImageResource(R.drawable.nav_icon_unfollow_selector);
            } else {
                vNavigation.getRightIconView1().setVisibility(View.GONE);
            }
        }
    }


    private void initPageTitle() {
        // Only fromsource "13" changes the bar: it gets a fixed title and loses both right icons
        // and their listeners. Any other value leaves the bar as initView set it.
        if (!TextUtils.isEmpty(fromsource)) {
            if ("13".equals(fromsource)) {
                vNavigation.setTitleText("评论");
                vNavigation.setRightIcon1(null);
                vNavigation.setRightIcon2(null);
                vNavigation.setRightOnClickListener1(null);
                vNavigation.setRightOnClickListener2(null);
            }

        }
    }

    private void initPlatFormView() {
        // For fromsource "13" the share, favorite and comment buttons are hidden, leaving the bar
        // without actions; otherwise all three are shown. The more drawer is hidden in both cases.
        if ("13".equals(fromsource)) {
            mUnifiedComment.vShare.setVisibility(View.GONE);
            mUnifiedComment.vFavorite.setVisibility(View.GONE);
            mUnifiedComment.vComment.setVisibility(View.GONE);
        } else {
            mUnifiedComment.vShare.setVisibility(View.VISIBLE);
            mUnifiedComment.vFavorite.setVisibility(View.VISIBLE);
            mUnifiedComment.vComment.setVisibility(View.VISIBLE);
        }
        mUnifiedComment.setVisibility(View.VISIBLE);
        mPlatFormMoreDrawer.setVisibility(View.GONE);
    }

    private void initWebViewPlus() {
        mPairScrollView = (AutoScrollView) new ViewFinder(mRootView).find(R.id.container);
        mPairScrollView.setOnScrollListener(new AutoScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                updatedPv(t);
            }

            // Compares the scroll offset with the list's top. For example, with the list top at
            // 2400, offset 2400 counts as LIST_VIEW and 2399 as WEB_VIEW. Only a change of pane
            // ends the session under mLabel and starts the other one, so scrolling within one pane
            // records nothing. The check relies on mListView, which initCommentView assigns.
            private void updatedPv(int t) {
                int tempAutoScrollViewItemType = t >= mListView.getTop() ? LIST_VIEW : WEB_VIEW;
                if (tempAutoScrollViewItemType != mShowView) {
                    switch (tempAutoScrollViewItemType) {
                        case WEB_VIEW:
                            PVPlatformArticlePageUtil.pvForPlatArticleEnd(mLabel);
                            createPvParamsForPlatArticleContent();
                            break;
                        case LIST_VIEW:
                            PVPlatformArticlePageUtil.pvForPlatArticleEnd(mLabel);
                            createPvParamsForPlatArticleComment();
                            break;
                    }
                }
                mShowView = tempAutoScrollViewItemType;
            }
        });
        // Receives the full-screen layout, the page type, the news id and this fragment, so it can
        // call back into showHeadportrait, changeFollowStatus and the load callbacks.
        mCommonFinalPageFunction = new CommonFinalPageFunction(getActivity(), vScreenLayout);
        mCommonFinalPageFunction.setNewsType(mPageAttribute);
        mCommonFinalPageFunction.setNewsId(mNewsId);
        mCommonFinalPageFunction.setFragment(this);
        if (!TextUtils.isEmpty(mIntellPvid)) {
            mCommonFinalPageFunction.setIntellPvid(mIntellPvid);
        }

        mCommonFinalPageFunction.setOnWebLoadListener(new CommonFinalPageFunction.OnWebLoadListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Once progress passes 30 (31 does, 30 does not), the loading or error layout is
                // hidden. This happens only if onLoadError has not flagged the load as failed.
                if (newProgress > 30 && !isWebViewLoadError) {
                    mErrorLayout.setVisibility(View.GONE);
                }
            }
        });
        mWebView = mCommonFinalPageFunction.initWebView();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Inserted at child index WEB_VIEW, which is 1, so any child already at index 0 stays
        // ahead of the article.
        mPairScrollView.addView(mWebView, WEB_VIEW, layoutParams);
        mPairScrollView.setWebView(mWebView);


        //加载webView
        mIWebviewPresenter = new WebViewPresenterImpl(mContext, this);
        // The page URL is built from mNewsId alone. initPageData also receives updateTime, and the
        // JS load listener is registered after the page data is set.
        String currentUrl = mIWebviewPresenter.makeArticlePageUrl(mNewsId);
        mIWebviewPresenter.initPageData(currentUrl, mNewsId, updateTime);
        mIWebviewPresenter.setJSloadStatusListener();
    }

    // 评论列表
    private void initCommentView() {
        // For fromsource "13" the article is hidden so only comments show; onLoadComplete applies
        // the same rule again after loading.
        if (!TextUtils.isEmpty(fromsource)) {
            if ("13".equals(fromsource)) {
                mWebView.setVisibility(View.GONE);
            }
        }
        mListView = (RefreshPinnedHeaderListView) mRootView.findViewById(R.id.listview);
        mListView.setOnRefreshListener(mOnRefreshListener);
        mListView.setPinHeaders(true);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The footer wrapper is transparent and its inner container stays hidden until
        // onShowFootView asks for it. The footer is added before setAdapter.
        View footViewParent = LayoutInflater.from(getActivity()).inflate(R.layout.f_item_list, null);
        footViewParent.setBackgroundColor(0x00000000);
        mFootview = (RelativeLayout) footViewParent.findViewById(R.id.f_item_list_footer_content_container);
        mFootview.setVisibility(View.GONE);
        mListView.addFooterView(footViewParent);

        mCommentListAdapter = new CommonArticleCommentListAdapter(mContext,this);
        mCommentListAdapter.setArticleType(mPageAttribute);
        mCommentListAdapter.setObjecteId(mNewsId);
        mListView.setAdapter(mCommentListAdapter);

        // The first comment page is requested here, before the article finishes loading. The web
        // load and the comment load therefore run side by side, and either may finish first.
        mICommentPresenter = new CommentPresenterImpl(this);
        mICommentPresenter.getCommentList(mPageAttribute, mNewsId);
        mUnifiedComment.setCommentText("发表评论...");
        mUnifiedComment.setCommentListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored when offline or on a fast double tap. Source 11 with isJumpOtherPage set
                // to true means a user who is not logged in is sent to login.
                if (NetUtil.CheckNetState() && !ClickUtil.isFastDoubleClick()) {
                    setDrawerEditHint(getActivity().getString(R.string.input_content));
                    postComment(11, false, false, true);

                }
            }
        });

        mErrorLayout = (AHErrorLayout) mRootView.findViewById(R.id.article_page_errorlayout);
        mErrorLayout.setOnLayoutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry clears both web flags so a later onLoadComplete can enable the bottom bar
                // again. It then reloads article and comments and shows the loading state, type 4.
                isWebViewLoadError = false;
                isWebViewLoadComplete = false;
                refreshContentPage();
                mErrorLayout.setErrorType(4);
                mErrorLayout.setVisibility(View.VISIBLE);
            }
        });

        // The jump to the comment list is requested now and applied by the scroll view during its
        // own init.
        if (autoGotoCommentList) {
            mPairScrollView.setAutoScrollToListViewInInit(true);
        }
        // Video and audio pages never get the back-to-top button, because the scroll-Y listener is
        // only registered for the other attributes.
        if ((mPageAttribute != PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_VIDEO) && (mPageAttribute != PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_AUDIO)) {
            mPairScrollView.setOnScrollYListener(new AutoScrollView.OnScrollYListener() {
                @Override
                public void onChanged(int top) {
                    handlerShowBackToTopView(top);
                }
            });
        }


    }

    private void initHeadViewVideo() {
        // Called only from the runnable posted by onInitVideoView. Each call creates a new
        // presenter and appends its view to the video container.
        vVideoContainer = (FrameLayout) mRootView.findViewById(R.id.fl_video_container);
        boolean isAudio = mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_AUDIO ? true : false;

        if (isAudio) {
            mPlayPresenter = new PlayAudioPresenterImpl(getActivity());
        } else {
            mPlayPresenter = new PlayVideoPresenterImpl(getActivity());
        }
        mPlayPresenter.setPlayListener(new PlayPresenter.PlayListener() {
            @Override
            public void onPlayStateChange(int state) {
                // State 3 records begin or play. State 4 records stop only while playing. State 5
                // records stop, plus an end event for video, and clears isPlaying. State 6 toggles
                // full screen.
                switch (state) {
                    case 3:
                        if (mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_VIDEO) {
                            // The first state 3 on a video page is a begin event carrying the
                            // series id. Every later 3 is a play event until state 5 resets
                            // isPlaying. Audio always records a play event.
                            if (!isPlaying) {
                                isPlaying = true;
                                PVPlatformArticlePageUtil.recordVideoBeginClickPV(mNewsId, 2, mIWebviewPresenter.getSeriesId(), mIWebviewPresenter.getSessionId(), getScreenState(), "0", 0);
                            } else {
                                PVPlatformArticlePageUtil.recordVideoPlayClickPV(mNewsId, 2, mIWebviewPresenter.getSessionId(), getScreenState(), "0");
                            }
                        } else if (mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_AUDIO) {
                            isPlaying = true;
                            PVPlatformArticlePageUtil.recordAudioPlayClickPV(mNewsId, 2, mIWebviewPresenter.getSeriesId(), mIWebviewPresenter.getSessionId());
                        }
                        break;
                    case 4:
                        if (isPlaying) {
                            if (mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_VIDEO) {
                                PVPlatformArticlePageUtil.recordVideoStopClickPV(mNewsId, 2, mIWebviewPresenter.getSessionId(), getScreenState(), "0");
                            } else if (mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_AUDIO) {
                                PVPlatformArticlePageUtil.recordAudioStopClickPV(mNewsId, 2, mIWebviewPresenter.getSessionId());
                            }
                        }
                        break;
                    case 5:
                        if (isPlaying) {
                            if (mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_VIDEO) {
                                PVPlatformArticlePageUtil.recordVideoStopClickPV(mNewsId, 2, mIWebviewPresenter.getSessionId(), getScreenState(), "0");
                                PVPlatformArticlePageUtil.recordVideoEndClickPV(mNewsId, 2, mIWebviewPresenter.getSessionId(), getScreenState(), "0");
                            } else if (mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_AUDIO) {
                                PVPlatformArticlePageUtil.recordAudioStopClickPV(mNewsId, 2, mIWebviewPresenter.getSessionId());
                            }
                            isPlaying = false;
                        }
                        break;
                    case 6:
                        toggleFull();
                        break;
                }
            }
        });
        mPlayPresenter.setOnLayoutListener(new PlayPresenter.OnLayoutListener() {
            @Override
            public void onBottomLayoutChange(int visibility) {
                // titlebar visibility
                if (!mVideoFull) {
                    boolean isTitle = visibility == View.VISIBLE ? true : false;
                    vNavigationLayout.setVisibility(isTitle ? View.VISIBLE : View.GONE);
                }
            }
        });
        mADVideoLayout = mPlayPresenter.obtain();
        vVideoContainer.addView(mADVideoLayout);


    }

    private int getScreenState() {
        // Casts to PlayVideoPresenterImpl; every caller is inside a P_VIDEO branch, where
        // initHeadViewVideo created that class.
        return ((PlayVideoPresenterImpl) mPlayPresenter).getScreenState();
    }

    public AutoScrollView getAutoScrollView() {
        return mPairScrollView;
    }

    protected AHErrorLayout getErrorLayout() {
        return mErrorLayout;
    }

    public void showNetFailedToast() {
        // Video and audio pages get a toast. Other pages get a snackbar anchored to the navigation
        // bar for 2000 ms.
        if (mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_VIDEO || mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_AUDIO) {
            AHCustomToast.makeText(getActivity(), getActivity().getResources().getString(R.string.network_error_info), Toast.LENGTH_SHORT).show();
        } else {
            AHCustomSnackbar.createTextTip(getActivity(), getActivity().getResources().getString(R.string.network_error_info), vNavigation, 2000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.article_nav_left:
                UMengHelper.addUMengCount("v400_article_articlePage", "文章-文章最终页-返回");
                getActivity().finish();
                break;
            case R.id.article_nav_right1:
                // An offline follow tap shows the network message and records nothing.
                if (!NetUtil.CheckNetState()) {
                    showNetFailedToast();
                    break;
                }
                //关注、取消关注 统计
                String type = mFollowType == 0 ? "1" : "2";
                String frompageid = "0";
                switch (mPageAttribute) {
                    case P_LONG_ARTICLE:
                        frompageid = "5";
                        break;
                    case P_SHORT_ARTICLE:
                        frompageid = "6";
                        break;
                    case P_VIDEO:
                        frompageid = "3";
                        break;
                    case P_AUDIO:
                        frompageid = "4";
                        break;
                }
                // A null author id is sent to analytics as an empty string.
                String platformId = mIWebviewPresenter.getAuthorid() == null ? "" : mIWebviewPresenter.getAuthorid();
                PVPlatformArticlePageUtil.recordFellowOrUnFellow(type, platformId, frompageid);

                // Logged-out users follow through local data. Only when handleLocalFollowData
                // returns true is mFollowType flipped, a toast shown, and both page and icon
                // updated. Logged-in users go through gotoAttention with the current type, and the
                // icon change comes back through changeFollowStatus.
                if (!UserHelper.isLogin()) {
                    boolean flag = mCommonFinalPageFunction.handleLocalFollowData(mFollowType);
                    if (flag) { //失败，显示未关注 | 成功 显示已关注
                        if (mFollowType == 0) {
                            AHCustomToast.makeTextShow(getActivity(), 1, "关注成功");
                            mFollowType = 1;
                        } else {
                            AHCustomToast.makeTextShow(getActivity(), 1, "取消关注成功");
                            mFollowType = 0;
                        }
                        mCommonFinalPageFunction.callBackFollow(mFollowType);
                        changeFollowStatus(mFollowType);
                    }
                    break;
                }
                mCommonFinalPageFunction.setFollowType(mFollowType);
                mCommonFinalPageFunction.gotoAttention();
                break;
            case R.id.article_nav_right2:
                showMoreSettingDialog();
                break;
            case R.id.iv_comment:
                // Toggles between the article and the comments. With list top 3000 and height 1000
                // the threshold is 2900: at scrollY 500 the 500 is stored in the view tag and the
                // list is shown. A later tap past the threshold scrolls back to 500 and clears the
                // tag. With no tag it scrolls to the header.
                if (mIWebviewPresenter.getWebLoadSuccess()) {
                    ListView listView = mPairScrollView.getListView();
                    if (mPairScrollView.getScrollY() <= (listView.getTop() - listView.getHeight() / 10)) {
                        int original = mPairScrollView.getScrollY();
                        mPairScrollView.setTag(original);
                        scrollToListView();
                    } else {
                        Object tag = mPairScrollView.getTag();

                        if ((tag != null) && (tag instanceof Integer)) {
                            int original = (Integer) tag;
                            mPairScrollView.scrollTo(0, original);
                            mPairScrollView.setTag(null);
                        } else if (listView != null) {
                            mPairScrollView.openWebViewTopDown(true);
                            mPairScrollView.scrollToHeader();
                        }
                    }
                }
                break;
            case R.id.iv_favorite:
                // The analytics click is recorded even before the page loads, but addfavorite(0)
                // runs only after a successful web load.
                PVPlatformArticlePageUtil.recordCollectPVClick(UmsAnalytics.getUserId(), mIWebviewPresenter.getAuthorid(), mNewsId);
                if (mIWebviewPresenter.getWebLoadSuccess()) {
                    addfavorite(0);
                }
                break;
            case R.id.iv_share:
                LogUtil.d("AUTOHOME", "ArticlePageFragment----shareUrl=  " + mIWebviewPresenter.getShareUrl() + ";shareIcon=  " + mIWebviewPresenter.getShareIcon());
                // After a successful load the drawer opens. The share object type and share source
                // code pair depends on the attribute: 27/20 long, 26/21 short, 28/22 video, 29/23
                // audio, 34/37 for P_WECHATUCHUANG. The default branch sets no share info.
                if (mIWebviewPresenter.getWebLoadSuccess()) {
                    vShareDrawr.openDrawer();
                    ShareEventEntity shareEvent;
                    switch (mPageAttribute) {
                        case P_LONG_ARTICLE://长文
                            shareEvent = recordShareClickPV(27, mNewsId, mIWebviewPresenter.getSeriesId(), "");
                            vShareDrawr.setImageUrlLogo(mIWebviewPresenter.getShareLogo());
                            vShareDrawr.setShareInfo(mIWebviewPresenter.getShareTitle(), mIWebviewPresenter.getShareIcon(), mIWebviewPresenter.getShareUrl(), 20, shareEvent);
                            break;
                        case P_SHORT_ARTICLE://短文
                            shareEvent = recordShareClickPV(26, mNewsId, mIWebviewPresenter.getSeriesId(), "");
                            vShareDrawr.setImageUrlLogo(mIWebviewPresenter.getShareLogo());
                            vShareDrawr.setShareInfo(mIWebviewPresenter.getShareTitle(), mIWebviewPresenter.getShareIcon(), mIWebviewPresenter.getShareUrl(), 21, shareEvent);
                            break;
                        case P_VIDEO://视频
                            shareEvent = recordShareClickPV(28, mNewsId, mIWebviewPresenter.getSeriesId(), "");
                            vShareDrawr.setImageUrlLogo(mIWebviewPresenter.getShareLogo());
                            vShareDrawr.setShareInfo(mIWebviewPresenter.getShareTitle(), mIWebviewPresenter.getShareIcon(), mIWebviewPresenter.getShareUrl(), 22, shareEvent);
                            break;
                        case P_AUDIO://音频
                            shareEvent = recordShareClickPV(29, mNewsId, mIWebviewPresenter.getSeriesId(), "");
                            vShareDrawr.setImageUrlLogo(mIWebviewPresenter.getShareLogo());
                            vShareDrawr.setShareInfo(mIWebviewPresenter.getShareTitle(), mIWebviewPresenter.getShareIcon(), mIWebviewPresenter.getShareUrl(), 23, shareEvent);
                            break;
                        case P_WECHATUCHUANG://微信创作
                            shareEvent = recordShareClickPV(34, mNewsId, mIWebviewPresenter.getSeriesId(), "");
                            vShareDrawr.setImageUrlLogo(mIWebviewPresenter.getShareLogo());
                            vShareDrawr.setShareInfo(mIWebviewPresenter.getShareTitle(), mIWebviewPresenter.getShareIcon(), mIWebviewPresenter.getShareUrl(), 37, shareEvent);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case R.id.platform_back_to_top_image:
                // Both the container and the WebView's own scroll are reset, and the author header
                // is hidden because the top of the article is showing again.
                mPairScrollView.scrollToWebView();
                mWebView.scrollTo(0, 0);
                showHeadportrait(0);
                PVPlatformArticlePageUtil.pvArticleDetailBacktopClick();
                break;
            case R.id.article_page_errorlayout:
                // Same retry as the error layout listener, except that the web load flags are left
                // unchanged.
                refreshContentPage();
                mErrorLayout.setErrorType(4);
                mErrorLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void initFollowStatus() {
        // Runs from onLoadComplete only for logged-out users. The author id must be numeric, since
        // Long.valueOf parses it. A stored follow row with a non-zero user id marks the author as
        // followed; otherwise the default state is left as is.
        if (!TextUtils.isEmpty(mIWebviewPresenter.getAuthorid())) {
            Long userId = Long.valueOf(mIWebviewPresenter.getAuthorid());
            if (userId != null) {
                FollowBean follow = FollowDBManager.getInstance(mContext).getFollowBaseUserId(userId);
                if (follow.getUserId() != 0) {//存在表示已经关注了
                    mCommonFinalPageFunction.callBackFollow(1);
                    changeFollowStatus(1);
                }
            }
        }
    }

    private SettingBottomSheetDialog vSettingDialog = null;

    // more Setting
    private void showMoreSettingDialog() {
        // Built once and kept. The author entry, picture-mode row and listeners are decided from
        // the page attribute and author page at first creation, and later calls only show the same
        // dialog.
        if (vSettingDialog == null) {
            vSettingDialog = new SettingBottomSheetDialog(mContext);
            //如果是微信创作需隐藏
            if (mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_LONG_ARTICLE
                    || mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_SHORT_ARTICLE
                    || mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_VIDEO
                    || mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_AUDIO) {
                // The author entry appears only when the presenter reports a non-empty author
                // page. Tapping it dismisses the dialog and routes that URL through the page's URL
                // override handling.
                if (!TextUtils.isEmpty(mIWebviewPresenter.getAuthorPage())) {
                    vSettingDialog.setAuthorVisibility(View.VISIBLE);
                    vSettingDialog.setAuthorClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            vSettingDialog.dismiss();
                            mCommonFinalPageFunction.shouldOverrideUrlLoading(mIWebviewPresenter.getAuthorPage());
                        }
                    });
                } else {
                    vSettingDialog.setAuthorVisibility(View.GONE);
                }
            } else {
                vSettingDialog.setAuthorVisibility(View.GONE);
            }

            // The picture-mode row is offered for long, short and P_WECHATUCHUANG pages only;
            // video and audio pages hide it.
            if ((mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_LONG_ARTICLE)
                    || (mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_SHORT_ARTICLE)
                    || (mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_WECHATUCHUANG)) {
                vSettingDialog.setvPicModeVisibility(View.VISIBLE);
            } else {
                vSettingDialog.setvPicModeVisibility(View.GONE);
            }
            // Font and skin changes re-run the mode script in the page. P_WECHATUCHUANG uses the
            // common script and every other attribute the platform script, and each change is then
            // reported to analytics.
            vSettingDialog.setOnFontSizeChangeListener(new FontSizeItemView.OnChangeListener() {
                @Override
                public void onChanged(int type) {
                    if (mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_WECHATUCHUANG) {//加载公用的JS
                        mCommonFinalPageFunction.loadChangeModeCommonJS();
                    } else {
                        mCommonFinalPageFunction.loadChangeModePlatformJS();
                    }
                    pvArticleDetailFontSizeClick();
                }
            });
            vSettingDialog.setOnSkinModeSwitchChangeListener(new SwitchItemView.OnSwitchChangeListener() {
                @Override
                public void onSwitch(CompoundButton buttonView, boolean isChecked) {
                    if (mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_WECHATUCHUANG) {//加载公用的JS
                        mCommonFinalPageFunction.loadChangeModeCommonJS();
                    } else {
                        mCommonFinalPageFunction.loadChangeModePlatformJS();
                    }
                    pvArticleDetailSkinModeClick(isChecked);
                }
            });
            vSettingDialog.setOnPicModeSwitchChangeListener(new SwitchItemView.OnSwitchChangeListener() {
                @Override
                public void onSwitch(CompoundButton buttonView, boolean isChecked) {
                    mCommonFinalPageFunction.loadChangeImageModeJS();
                }
            });
        }

        // Prevents a second show call while the dialog is already on screen.
        if (!vSettingDialog.isShowing()) {
            vSettingDialog.show();
        }
    }

    /**
     * 字体尺寸设置PV统计
     */
    private void pvArticleDetailFontSizeClick() {
        // Maps the stored font size to an analytics value: 0 becomes 4, 1 becomes 5, 2 becomes 3,
        // and any other size is sent as 0.
        int mFontSize = ArticleSetUtil.getFontSize();
        int temp = 0;
        switch (mFontSize) {
            case 0:
                temp = 4;
                break;
            case 1:
                temp = 5;
                break;
            case 2:
                temp = 3;
                break;
        }
        PVPlatformArticlePageUtil.pvArticleDetailMoreClick(String.valueOf(mNewsId), String.valueOf(temp));
    }

    /**
     * 皮肤统计
     */
    private void pvArticleDetailSkinModeClick(boolean isChecked) {
        // Maps the skin mode from ArticleSetUtil: 0 becomes 2, 1 becomes 1, and any other mode is
        // sent as 0.
        int mSkinMode = ArticleSetUtil.getSkinMode(isChecked);
        int temp = 0;
        switch (mSkinMode) {
            case 0:
                temp = 2;
                break;
            case 1:
                temp = 1;
                break;
        }
        PVPlatformArticlePageUtil.pvArticleDetailMoreClick(String.valueOf(mNewsId), String.valueOf(temp));
    }

    private void scrollToListView() {
        mPairScrollView.scrollToListView();
    }

    public void refreshContentPage() {
        // Reloads both halves, so the comment list is fetched again with the same attribute and id
        // whenever the article is refreshed.
        mCommonFinalPageFunction.refreshPage();
        refreshComment();
    }

    private void refreshComment() {
        mICommentPresenter.getCommentList(mPageAttribute, mNewsId);
    }

    public void setDrawerEditHint(String txtHint) {
        vCommentDrawer.setEditorHint(txtHint);
    }

    public void postComment(int from, final boolean replyfloor, boolean hot, boolean isJumpOtherPage) {
        // Both flags are stored before the login checks, so the next send uses them even if the
        // drawer opens later, after login.
        mReplyfloor = replyfloor;
        isHot = hot;
        boolean isLogin = UserHelper.isLogin();
        // Without login, a call with isJumpOtherPage false returns silently. Otherwise source 10
        // or 11 selects the login-source event and the login plugin starts with request code 1239,
        // which setClickForActivityResult turns into an open drawer.
        if (!isLogin) {
            if (!isJumpOtherPage) {
                return;
            }
            switch (from) {
                case 10:
                    UMengHelper.addUMengCount("v400_other_login_register", "登录注册来源-文章-评论列表回复某楼");
                    break;
                case 11:
                    UMengHelper.addUMengCount("v400_other_login_register", "登录注册来源-文章最终页评论");
                    break;
            }
            SchemaInvokeUtil.launchLoginAndRegistPlugin(PlatformArticlePageFragment.this, 1239);
        } else {
            boolean isPhoneAuth = UserHelper.getPhoneAuth();
            // A logged-in user with phone auth gets the drawer directly; without phone auth the
            // user is sent to phone binding, unless isJumpOtherPage is false.
            if (isPhoneAuth) {
                if (!mReplyfloor) {
                    if (mShowCommentListPage) {
                        UMengHelper.addUMengCount("v400_article_articlePage", "文章-文章评论列表-评论");
                    } else {
                        UMengHelper.addUMengCount("v400_article_articlePage", "文章-文章最终页-评论");
                    }
                    if (isHot) {
                        UMengHelper.addUMengCount("v400_article_articlePage", "文章-文章最终页-读图模式-评论发送");
                    }
                }
                InputUtil.openCommentDrawerDelayed(vCommentDrawer);
                isCommentDrawerVisible = true;
                // Orientation changes stay disabled while the drawer is open; onClose turns them
                // back on.
                ScreenOrientationManager.getInstance(mContext).disable();
            } else {
                if (!isJumpOtherPage) {
                    return;
                }
                UserHelper.invokeBindPhone();
            }
        }

        // Recorded only for the four platform attributes, and only when no early return happened
        // above.
        if ((mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_LONG_ARTICLE) || (mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_SHORT_ARTICLE) || (mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_VIDEO) || (mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_AUDIO)) {
            PVPlatformArticlePageUtil.recordCommentPVClick(mNewsId, 0, 0);
        }

    }

    private void closeCommentDrawer() {
        // Used after a successful publish; the send button path closes the drawer itself and also
        // clears the flag.
        InputUtil.closeCommentDrawer(vCommentDrawer);
        isCommentDrawerVisible = false;
    }


    @Override
    public void onClose() {
        LogUtil.d(TAG, "onClose");
        // The edit drawer's close callback undoes the orientation lock that postComment and
        // setClickForActivityResult set when opening it.
        ScreenOrientationManager.getInstance(mContext).enable();

    }

    private void sendOnClick(String Content) {
        // The reply-to-floor and hot flags from the last postComment call select one of three
        // analytics events for the send.
        if (mReplyfloor) {
            if (isHot) {
                UMengHelper.addUMengCount("v400_article_articlePage", "文章-文章评论列表-回复热门发送");
            } else {
                UMengHelper.addUMengCount("v400_article_articlePage", "文章-文章评论列表-回复某楼发送");
            }
        } else {
            UMengHelper.addUMengCount("v400_article_articlePage", "文章-文章最终页-评论发送");
        }
        // The four platform attributes publish with app id 21 and P_WECHATUCHUANG with 26, both
        // through publishPlatComment. Any other attribute keeps 1 and uses publishComment. The
        // news id and targetId are sent as strings.
        appId = 1;
        switch (mPageAttribute) {
            case P_LONG_ARTICLE:
            case P_SHORT_ARTICLE:
            case P_VIDEO:
            case P_AUDIO:
                appId = 21;
                mICommentPresenter.publishPlatComment(appId, "" + mNewsId, Content, "" + targetId);
                break;
            case P_WECHATUCHUANG:
                appId = 26;
                mICommentPresenter.publishPlatComment(appId, "" + mNewsId, Content, "" + targetId);
                break;
            default:
                mICommentPresenter.publishComment(appId, "" + mNewsId, Content, "" + targetId);
                break;
        }

    }

    private void showListFootView(PinnedHeaderListView lv, final boolean isShow) {
        // If no footer exists yet, one is inflated and added to the list. The loading text is
        // always set, but the footer is only made visible when the list reports at least one
        // footer view.
        if (isShow) {//设置底部显示“加载中...”；如果不是当前在底部不可见显示
            if (mFootview == null) {
                mFootview = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.f_item_list, null);
                lv.addFooterView(mFootview);
            }
            ((TextView) mFootview.findViewById(R.id.loadstate)).setText("加载中...");
            if (lv.getFooterViewsCount() > 0) {
                mFootview.setVisibility(View.VISIBLE);
            }
        } else {
            // Hides only a footer that is currently shown; otherwise nothing changes.
            if (mFootview != null && mFootview.isShown()) {
                mFootview.setVisibility(View.GONE);
            }
        }
    }

    private RefreshPinnedHeaderListView.OnRefreshListener mOnRefreshListener = new RefreshPinnedHeaderListView.OnRefreshListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
            mICommentPresenter.getCommentList(mPageAttribute, mNewsId);
        }
    };

    @Override
    public void onGetCommentSuccess(CommentResultBean commentResultBean) {//给评论列表赋值数据
        // A non-zero count re-attaches the adapter. A zero count opens the comment input, without
        // redirecting to login, only on the first response when auto-jump is on. The count must be
        // numeric, since Integer.parseInt reads it.
        if (commentResultBean != null && !TextUtils.isEmpty(commentResultBean.getCommentCount()) && Integer.parseInt(commentResultBean.getCommentCount()) != 0){
            mListView.setAdapter(mCommentListAdapter);
        } else if (commentResultBean != null && !TextUtils.isEmpty(commentResultBean.getCommentCount()) && Integer.parseInt(commentResultBean.getCommentCount()) == 0) {
            if (autoGotoCommentList && isFirstEnterComment) {
                postComment(11, false, false, false);
            }
        }

        // Replaces the adapter data with the groups from this response.
        mCommentListAdapter.initData(commentResultBean.getmGroupLists());

        // The list is shown only once the web load has succeeded and the presenter allows
        // comments; onLoadComplete makes the same check from the other side.
        if (mIWebviewPresenter.getWebLoadSuccess() && mICommentPresenter.getCommentVisibility())
            mListView.setVisibility(View.VISIBLE);
        // setReplyCount is the only place that sets isCommentLoadComplete, so a successful comment
        // response is needed before the bottom bar can be enabled.
        setReplyCount(commentResultBean.getCommentCount());
        isFirstEnterComment = false;
    }

    @Override
    public void onGetCommentFail() {
        // A failed load leaves isCommentLoadComplete false, so the bottom bar stays disabled until
        // a later successful response.
        isFirstEnterComment = false;
    }

    @Override
    public void onGetCommentLoadMore(CommentResultBean commentResultBean) {
        // Appends the next page, then ends the current session and starts a new comment-page
        // session.
        mCommentListAdapter.loadMoreData(commentResultBean.getmGroupLists());
        PVPlatformArticlePageUtil.pvForPlatArticleEnd("chejiahao_articleinfo_comment_page");
        createPvParamsForPlatArticleComment();
    }

    @Override
    public void onShowEmptyView(boolean isFocusUnLogin) {
        // Only acts when the flag is true. It builds a skin-coloured empty view whose tap opens a
        // reply with source 10 and redirects to login if needed.
        if (isFocusUnLogin) {
            mListView.setVisibility(View.VISIBLE);
            RelativeLayout emptyView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.comment_list_empty_layout, null);
            emptyView.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor01"));
            TextView empty_tv = (TextView) emptyView.findViewById(R.id.tv_hint);
            empty_tv.setTextColor(ResUtil.getColor(getActivity(), "ahlib_textcolor04"));
            emptyView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickUtil.isFastDoubleClick()) {
                        postComment(10, true, false, true);
                    }
                }
            });
            mListView.setEmptyView(emptyView);
        }
    }

    @Override
    public void onShowErrorView(boolean isFocusUnLogin, boolean isServer) {
        // Installed only while the adapter has no rows and the flag is true. Tapping retries the
        // comment request. isServer selects error type 1; otherwise the layout keeps its default
        // type.
        if (isCommentEmpty() && isFocusUnLogin) {
            mListView.setVisibility(View.VISIBLE);
            AHErrorLayout errorView = new AHErrorLayout(getActivity());
            errorView.setOnLayoutClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mICommentPresenter.getCommentList(mPageAttribute, mNewsId);
                }
            });
            if (isServer) {     // true：网络请求错误
                errorView.setErrorType(1);
            }
            mListView.setEmptyView(errorView);
        }
    }

    @Override
    public void onShowToast(int type, String msg) {
        // Uses the application context instead of the activity.
        AHCustomToast.makeTextShow(UChuangApplication.getContext(), type, msg);
    }

    @Override
    public void onShowFootView(boolean isShow) {
        // While the list shows its empty view, footer requests are turned into hide requests.
        showListFootView(mListView, mListView.isEmptyView() ? false : isShow);
    }

    public void onSkinChangedFragment() {

    }

    @Override
    public void onPublishCommentFail(AHError error) {
        // Error code 2030101 leads to re-login and 124 to phone binding; every other code gets the
        // common failure tip.
        hideProgressDialog();
        if (error.errorcode == 2030101) {
            UserHelper.showRelogin();
        } else if (error.errorcode == 124) {
            UserHelper.invokeBindPhone();
        } else {
            ServantUtils.commmonFailedTips(error);
        }
    }

    @Override
    public void onGetCommentPre() {
        showProgress(true);
    }

    @Override
    public void onGetUserInfoSuccess(UserInfo modifyUserInfoEntity) {//如果成功有用户信息
        // Reached after a publish succeeds. It confirms with a toast, may offer the push settings
        // dialog, and resets the reply target before the count is bumped.
        hideProgressDialog();
        Context context = getActivity();
        if (context != null) {
            AHCustomToast.makeTextShow(context, 1, "评论成功");
        }//获取用户信息成功显示评论成功
        NotificationsUtils.openSettingPushDialog(getActivity(), this, true, "3");
        setTargetId(0); // targetId 大于0 表示回复别人的评论，自己评论时为0
        // The count goes up locally by one; for example "12" becomes "13", and an empty count
        // becomes "1". setReplyCount then runs the enabling and history step again.
        int iReplyCount = 0;
        if (!TextUtils.isEmpty(mValueReplyCount)) {
            iReplyCount = Integer.parseInt(mValueReplyCount);
        }
        setReplyCount("" + (iReplyCount + 1));
        PVPlatformArticlePageUtil.recordCommentSuccessPVClick(mNewsId, -1);
        closeCommentDrawer();
    }

    @Override
    public void onGetUserInfoFail(AHError error) {
        // Error code 121 gets no failure toast; every other code shows one if the activity is
        // still attached.
        hideProgressDialog();

        if (error.errorcode != 121) {
            Context context = getActivity();
            if (context != null) {
                AHCustomToast.makeTextShow(context, 2, "评论失败");
            }//显示评论失败
        }
    }

    @Override
    public void insertSpecPositionData(CommentResultBean.CommentGroupBean.CommentBean commentBean) {
        if (mCommentListAdapter != null) {
            // The adapter is re-attached before the single comment is inserted at the position the
            // adapter chooses.
            onShowEmptyView(false);
            mListView.setAdapter(mCommentListAdapter);
            mCommentListAdapter.insertSpecPositionData(commentBean);
        }
    }

    @Override
    public boolean isCommentEmpty() {
        // Also true when the adapter has not been created yet.
        return mCommentListAdapter == null || mCommentListAdapter.getCount() <= 0;
    }

    /**
     * 分享统计
     *
     * @return ShareEventEntity
     */
    private ShareEventEntity recordShareClickPV(int objecttype, int objectid, String seriesid, String uniqueid) {
        // Records the share click and returns the same values packed into a ShareEventEntity. The
        // unique id is stored as specid, and the object id as an int.
        PVArticlePictureUtil.recordShareClickPV(objecttype, String.valueOf(objectid), seriesid, uniqueid);

        ShareEventEntity mShareEntity = new ShareEventEntity();
        mShareEntity.objecttypeid = objecttype;
        mShareEntity.objectid = objectid;
        mShareEntity.seriesid = seriesid;
        mShareEntity.specid = uniqueid;
        return mShareEntity;

    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    /**
     * Casts to CommentPresenterImpl, so it only works after initCommentView has created the
     * presenter.
     */
    public void setTargetBigPicUrl(String targetBigPicUrl) {
        ((CommentPresenterImpl) mICommentPresenter).setTargetBigPicUrl(targetBigPicUrl);
    }

    public void setTargetSmallPicUrl(String targetSmallPicUrl) {
        ((CommentPresenterImpl) mICommentPresenter).setTargetSmallPicUrl(targetSmallPicUrl);
    }


    /**
     * The builder setters return this for chaining and only store values; they must run before
     * onCreateView for the page to use them.
     */
    public PlatformArticlePageFragment setPageAttribute(PlatformArticlePagerActivity.PAGE_ATTRIBUTE pageAttribute) {
        this.mPageAttribute = pageAttribute;
        return PlatformArticlePageFragment.this;
    }

    public PlatformArticlePageFragment setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
        return PlatformArticlePageFragment.this;
    }

    public AHShareDrawer getShareDrawer() {
        return vShareDrawr;
    }

    public PlatformArticlePageFragment setFromSource(String fromsource) {
        this.fromsource = fromsource;
        return PlatformArticlePageFragment.this;
    }

    public PlatformArticlePageFragment setNewsid(String newsid) {
        // An empty or null id is stored as 0; a non-numeric id throws NumberFormatException.
        this.mNewsId = !TextUtils.isEmpty(newsid) ? Integer.parseInt(newsid) : 0;
        return PlatformArticlePageFragment.this;
    }

    public void setIntellPvid(String pvid) {
        this.mIntellPvid = pvid;
    }

    public PlatformArticlePageFragment setAutoGotoCommentlist(boolean autoGotoCommentlist) {
        this.autoGotoCommentList = autoGotoCommentlist;
        return PlatformArticlePageFragment.this;
    }

    public PlatformArticlePageFragment setTitle(String title) {
        this.title = title;
        return PlatformArticlePageFragment.this;
    }

    /**
     * The last reply count as a string. onGetUserInfoSuccess increments it after a post, and
     * addfavorite copies it into the saved News item.
     */
    private String mValueReplyCount;

    public void setReplyCount(String replyCount) {
        // Marks the comment half as loaded before the enabling check, so whichever of this and
        // onLoadComplete runs second enables the bottom bar.
        isCommentLoadComplete = true;
        mValueReplyCount = replyCount;
        mUnifiedComment.setReplyCount(replyCount);
        showProgress(false);
        updateUnifiedCommentAndInsertHistory();
    }

    public void showProgress(boolean show) {
    }

    @Override
    public void loadUrlFromDbDataWithNONet(String url, String content, int type) {
        // Offline path: the cached content has its CSS/JS references rewritten by NewsUtils before
        // it is loaded under the same URL.
        loadUrlPageData(url, NewsUtils.replaceCssOrJs(AHBaseApplication.getContext(), content, type));
    }

    public void loadUrlPageData(String curUrl, String data) {
        LogUtil.d(TAG, "load Url:" + curUrl);

        // Loads the HTML string as text/html in UTF-8, using curUrl as both the base URL and the
        // history URL.
        mCommonFinalPageFunction.loadData(curUrl, data, "text/html", "UTF-8", curUrl);
    }

    @Override
    public void setCurrentUrl(String currentUrl) {
        LogUtil.d(TAG, "currentUrl:" + currentUrl);

        mCommonFinalPageFunction.setUrl(currentUrl);
    }

    public void onSkinChanged(boolean isTheme) {
        // Applies the ahlib_bgcolor01 skin colour to the WebView and the scroll container, then
        // lets the more drawer recolour itself.
        mWebView.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor01"));
        mPairScrollView.setBackgroundColor(ResUtil.getColor(getActivity(), "ahlib_bgcolor01"));
        mPlatFormMoreDrawer.changeColor();
    }

    public void updateVideoPageTitleLayout(boolean isHtml5Video) {
        // An HTML5 video keeps the tip line and uses mode 4. A non-HTML5 video or any audio page
        // hides the tip line and uses mode 259. Other attributes are left unchanged.
        switch (mPageAttribute) {
            case P_VIDEO:
                if (isHtml5Video) {
                    vNavigation.init(4);
                } else {
                    vLine.setVisibility(View.GONE);//隐藏tip线
                    vNavigation.init(259);
                }
                break;
            case P_AUDIO:
                vLine.setVisibility(View.GONE);//隐藏tip线
                vNavigation.init(259);
                break;
            default:
                break;

        }
    }

    @Override
    public CommonFinalPageFunction getCommonFinalPageFunction() {
        return mCommonFinalPageFunction;
    }

    private void addfavorite(int audio_type) {
        // Builds a News item from the presenter's page data. audio_type 0 comes from the favorite
        // button and 1 from the history step, and the presenter's addfavorite receives it
        // unchanged.
        News mNews = new News();
        mNews.setId(mNewsId);
        mNews.setTitle(mIWebviewPresenter.getShareTitle());
        mNews.setImgURL(mIWebviewPresenter.getImageUrl());
        mNews.setPublishtime(mIWebviewPresenter.getPublishTime());
        mNews.setVideoUrl(mIWebviewPresenter.getVideoUrl());
        mNews.setPublishtime(mIWebviewPresenter.getPublishTime());
        mNews.setMediaTime(mIWebviewPresenter.getMediaTime());
        // An allowcomment value of 0 marks the saved item as not allowing comments; any other
        // value leaves that field untouched.
        if (mIWebviewPresenter.getAllowcomment() == 0) {
            mNews.setNotallowcomment(1);
        }
        // Falls back to "0" when no reply count has arrived yet.
        if (!TextUtils.isEmpty(mValueReplyCount)) {
            mNews.setReplyCount(mValueReplyCount);
        } else {
            mNews.setReplyCount("0");
        }
        mIWebviewPresenter.addfavorite(audio_type, mNews);
    }


    @Override
    public void onInitVideoView(final VideoPlayerEntity videoEntity) {
        isCurrentThreadMain("onInitVideoView");
        LogUtil.e("mPlayHandler", Thread.currentThread() + "---mPlayHandler.post-------is called");
        // Setup is posted to mPlayHandler and skipped if the fragment is being removed or is no
        // longer added by the time it runs.
        mPlayHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isRemoving() || !isAdded()) {
                    return;
                }
                LogUtil.e("mPlayHandler", Thread.currentThread() + "---mPlayHandler#runable-------is called");

                initHeadViewVideo();
                // With neither a URL nor a VId, the player view is hidden and only the title
                // layout is adjusted. Otherwise the data is set, auto-play is tried and the title
                // layout is updated.
                if (TextUtils.isEmpty(videoEntity.getVideoUrl()) && TextUtils.isEmpty(videoEntity.VId)) {
                    updateVideoPageTitleLayout(isH5Video());
                    mADVideoLayout.setVisibility(View.GONE);
                    return;
                } else {
                    mADVideoLayout.setVisibility(View.VISIBLE);
                }

                mPlayPresenter.setData(videoEntity);
                setAutoToPlay();
                updateVideoPageTitleLayout(isH5Video());
            }

            private boolean isH5Video() {
                // Counts as an HTML5 video only on video pages whose entity has no VId.
                return mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_VIDEO && TextUtils.isEmpty(videoEntity.VId);
            }
        });


    }

    private void setAutoToPlay() {
        // For video, setting 1 plays only on Wi-Fi and setting 0 plays on any connection. Audio
        // plays only on Wi-Fi. Nothing starts while the page is paused. For example, setting 0 on
        // mobile data plays, but setting 1 on mobile data does not.
        switch (mPageAttribute) {
            case P_VIDEO:
                int videoSettingState = VideoDefinitionSPreferences.getVideoPlayType(mContext.getApplicationContext());
                if (NetUtil.isWifi() && !isPageOnPause && (videoSettingState == 1)) {
                    mPlayPresenter.play();
                } else if (NetUtil.CheckNetState() && !isPageOnPause && (videoSettingState == 0)) {
                    mPlayPresenter.play();
                }
                break;
            case P_AUDIO:
                if (NetUtil.isWifi() && !isPageOnPause) {
                    mPlayPresenter.play();
                }
                break;
        }
    }

    /**
     * The two web flags drive the bottom-bar enabling check and onResume/onPause.
     * isCommentLoadComplete is set only by setReplyCount.
     */
    private boolean isWebViewLoadError = false;  // 标记Web加载错误
    private boolean isWebViewLoadComplete = false;
    private boolean isCommentLoadComplete = false;

    @Override
    public void onLoadComplete() {
        LogUtil.d(TAG, "----onLoadComplete----");
        // Clears any earlier error and marks the article loaded, which the progress listener and
        // the enabling check rely on.
        isWebViewLoadError = false;
        isWebViewLoadComplete = true;
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.GONE);
        }
        // Logged-out users get their follow state from the local follow table; logged-in users get
        // it through callBackLoginData.
        if (!UserHelper.isLogin()) {
            initFollowStatus();
        } else {
            mCommonFinalPageFunction.callBackLoginData();
        }

        if ("13".equals(fromsource)) {
            mWebView.setVisibility(View.GONE);
        } else {
            mWebView.setVisibility(View.VISIBLE);
        }
        // Shows the comment list if the presenter allows it; onGetCommentSuccess also requires a
        // successful web load before it shows the list.
        if (mICommentPresenter.getCommentVisibility()) {
            mListView.setVisibility(View.VISIBLE);
        }
        mIWebviewPresenter.updateFavoriteStatus(mNewsId);
        updateUnifiedCommentAndInsertHistory();
    }


    @Override
    public void onLoadError() {
        // INVISIBLE keeps the space of the more icon so the bar layout does not shift. Setting the
        // error flag stops the progress listener from hiding the error layout.
        mWebView.setVisibility(View.GONE);
        if (mErrorLayout != null) {
            mErrorLayout.setErrorType(1);
            mErrorLayout.setVisibility(View.VISIBLE);
            vNavigation.getRightIconView2().setVisibility(View.INVISIBLE);
        }
        isWebViewLoadError = true;
        isWebViewLoadComplete = false;
    }


    @Override
    public void onJsLoadComplete(JSONObject jObject) {
        LogUtil.d(TAG, "----onJsLoadComplete----");
        // The title is filled from the page only when none was passed in through setTitle.
        if (TextUtils.isEmpty(title)) {
            title = mIWebviewPresenter.getTitle();
            initPageTitle();
        }
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.GONE);
        }
        vNavigation.getRightIconView2().setVisibility(View.VISIBLE);

        isCurrentThreadMain("onJsLoadComplete");
        // With auto-jump on, the content session is not started here, because the view opens on
        // the comment list.
        if (!autoGotoCommentList) {
            handlerDataForPv();
        }

        showToolBarView();
    }

    @Override
    public void updateFavoritorBtnBg(boolean selection) {
        mUnifiedComment.vFavorite.setSelected(selection);
    }

    /**
     * True while the player is in its own full-screen mode. Bar visibility changes from the player
     * are ignored then, and back press exits full screen first.
     */
    private boolean mVideoFull;

    private void toggleFull() {
        // Entering full screen hides both bars and stretches the video container to match its
        // parent. Leaving restores the player and both bars.
        if (!mVideoFull) {
            showTitleBottomBar(false);
            VideoPlayHelper.toFullScreenMode(getActivity(), mADVideoLayout);
            mVideoFull = true;
            vVideoContainer.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        } else {
            VideoPlayHelper.toUnFullScreenMode(getActivity(), mADVideoLayout);
            mVideoFull = false;
            showTitleBottomBar(true);
        }
    }

    public void showTitleBottomBar(boolean isVisibility) {
        if (isVisibility) {
            vNavigationLayout.setVisibility(View.VISIBLE);
            mUnifiedComment.setVisibility(View.VISIBLE);
        } else {
            vNavigationLayout.setVisibility(View.GONE);
            mUnifiedComment.setVisibility(View.GONE);
        }
    }

    private void showToolBarView() {
        // An allowcomment value of 1 shows the comment area, but fromsource "13" hides the comment
        // button instead. Any other value hides the comment area.
        if (mIWebviewPresenter.getAllowcomment() == 1) {
            if ("13".equals(fromsource)) {
                mUnifiedComment.vComment.setVisibility(View.GONE);
            } else {
                mUnifiedComment.setCommentVisibility(View.VISIBLE);
            }
        } else {
            mUnifiedComment.setCommentVisibility(View.GONE);
        }

        String reportUrl = mIWebviewPresenter.getReportUrl();
        // A non-empty report URL replaces the operator list with one report entry and refreshes
        // the adapter; without one the list keeps its earlier contents.
        if (!TextUtils.isEmpty(reportUrl)) {
            MoreOperatorEntity report = new MoreOperatorEntity();
            report.setOpName("举报");
            report.setOpValue(reportUrl);
            mPlatFormOpList.clear();
            mPlatFormOpList.add(report);
            mPlatFromMoreAdapter.setmList(mPlatFormOpList);
            mPlatFromMoreAdapter.notifyDataSetChanged();

        }
        // The author head and name come from the page's JS entity, and each is shown only when it
        // is non-empty.
        String headUrl = mCommonFinalPageFunction.getPageJsEntity().articleProperty.authorhead;
        String name = mCommonFinalPageFunction.getPageJsEntity().articleProperty.authorname;
        if (!TextUtils.isEmpty(headUrl)) {
            vHeadImg.setImageUrl(headUrl);
            vHeadImg.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(name)) {
            vHeadName.setText(name);
            vHeadName.setVisibility(View.VISIBLE);
        }

    }

    private void handlerShowBackToTopView(int top) {
        // Shown once the scroll offset reaches three WebView heights; for example, with an 800 px
        // WebView the button appears at 2400.
        int screenHeight = mWebView.getHeight();
        if (top >= screenHeight * 3) {
            vBackToTop.setVisibility(View.VISIBLE);
        } else {
            vBackToTop.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The tapped position indexes mPlatFormOpList, the same list handed to the adapter. Its value
     * is opened in the in-app browser after the drawer closes.
     */
    private class PlatFMoreOpItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mPlatFormMoreDrawer.closeDrawer();
            SchemaInvokeUtil.invokeInsideBrowser(getActivity(), mPlatFormOpList.get(position).getOpValue(), false);
        }
    }

    @Override
    public PlatformArticlePagerActivity.PAGE_ATTRIBUTE getPageAttribute() {
        return mPageAttribute;
    }

    private void handlerDataForPv() {
        // Starts the content session and passes the resulting label to CommonFinalPageFunction.
        createPvParamsForPlatArticleContent();
        mCommonFinalPageFunction.setPvLabel(mLabel);
    }

    private void createPvParamsForPlatArticleContent() {
        // Each attribute sets its own label. Long and short pages also send the series id. Video
        // and audio pages do not. P_WECHATUCHUANG sends fromsource in place of mIntellPvid. Any
        // other attribute leaves mLabel and the session unchanged.
        if (mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_LONG_ARTICLE) {
            mLabel = "chejiahao_essay_long_page";
            PVPlatformArticlePageUtil.pvForPlatArticleContentBegin(mLabel, userId, mNewsId, mIWebviewPresenter.getAuthorid(), mIWebviewPresenter.getSeriesId(), mIntellPvid);
        } else if (mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_SHORT_ARTICLE) {
            mLabel = "chejiahao_essay_short_page";
            PVPlatformArticlePageUtil.pvForPlatArticleContentBegin(mLabel, userId, mNewsId, mIWebviewPresenter.getAuthorid(), mIWebviewPresenter.getSeriesId(), mIntellPvid);
        } else if (mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_VIDEO) {
            mLabel = "chejiahao_video_page";
            PVPlatformArticlePageUtil.pvForPlatArticleContentBegin(mLabel, userId, mNewsId, mIWebviewPresenter.getAuthorid(), mIntellPvid);
        } else if (mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_AUDIO) {
            mLabel = "chejiahao_audio_page";
            PVPlatformArticlePageUtil.pvForPlatArticleContentBegin(mLabel, userId, mNewsId, mIWebviewPresenter.getAuthorid(), mIntellPvid);
        } else if (mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_WECHATUCHUANG) {
            mLabel = "weixin_chejiahao_essay_long_page";
            PVPlatformArticlePageUtil.pvForPlatArticleContentBegin(mLabel, userId, mNewsId, mIWebviewPresenter.getAuthorid(), mIWebviewPresenter.getSeriesId(), fromsource);
        }
    }

    private void createPvParamsForPlatArticleComment() {
        // One shared label covers the comment pane for every attribute.
        mLabel = "chejiahao_articleinfo_comment_page";
        PVPlatformArticlePageUtil.createPvParamsForPlatArticleComment(mLabel, userId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing this flag lets setAutoToPlay start playback again.
        isPageOnPause = false;
        MediaPlayUtil.notifyOnResume(mContext);
        if (isCommentDrawerVisible) {
            InputUtil.showKeyboard(vCommentDrawer);
        }
        // Only when no direct full-screen video is showing and the article has loaded does it
        // notify the audio UI, restart the session for the visible pane, show the navigation and
        // re-run the mode script. In every case the WebView is resumed.
        if (AHDirectVideoFullScreenUtils.getInstance().getAHVideoView() == null && isWebViewLoadComplete) {
            if (mPlayPresenter instanceof PlayAudioPresenterImpl) {
                UIStateObserable uiStateObserable = ((PlayAudioPresenterImpl) mPlayPresenter).getUIStateObserable();
                if (uiStateObserable != null) {
                    uiStateObserable.notifyUISateChange(UIStateObserver.UIStateType.ONRESUMR);
                }
            }
            if (isWebViewLoadComplete) {

                switch (mShowView) {
                    case WEB_VIEW:
                        createPvParamsForPlatArticleContent();
                        break;
                    case LIST_VIEW:
                        createPvParamsForPlatArticleComment();
                        break;
                }
            }
            resumeWebview();
            if (vNavigationLayout != null) {
                vNavigationLayout.setVisibility(View.VISIBLE);
            }
            if (mCommonFinalPageFunction != null) {
                if (mPageAttribute == PlatformArticlePagerActivity.PAGE_ATTRIBUTE.P_WECHATUCHUANG) {//加载公用的JS
                    mCommonFinalPageFunction.loadChangeModeCommonJS();
                } else {
                    mCommonFinalPageFunction.loadChangeModePlatformJS();
                }
            }
        } else {
            resumeWebview();
        }

    }

    /**
     * The WebView scroll offset saved in onPause; -1 until the first pause.
     */
    private int mScrollY = -1;

    private void resumeWebview() {
        try {
            if (mWebView != null) {
                // Only on one specific device model is the saved scroll offset restored.
                // WebView.onResume runs only if onPause actually paused the WebView, and any
                // exception is printed and ignored.
                if (Build.MODEL.equals("MI NOTE LTE") && mScrollY != -1) {
                    mWebView.setScrollY(mScrollY);
                }
                if (isOnPause) {
                    mWebView.onResume();
                    isOnPause = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isPageOnPause = false;

    @Override
    public void onPause() {
        super.onPause();
        MediaPlayUtil.notifyOnPause(mContext);
        // Ends the page-view session under the same conditions onResume uses to start one, so
        // sessions stay paired.
        if (AHDirectVideoFullScreenUtils.getInstance().getAHVideoView() == null && isWebViewLoadComplete) {
            if (mPlayPresenter instanceof PlayAudioPresenterImpl) {
                UIStateObserable uiStateObserable = ((PlayAudioPresenterImpl) mPlayPresenter).getUIStateObserable();
                if (uiStateObserable != null) {
                    uiStateObserable.notifyUISateChange(UIStateObserver.UIStateType.ONHIDE);
                }
            }
            PVPlatformArticlePageUtil.pvForPlatArticleEnd(mLabel);
        }
        if (isCommentDrawerVisible) {
            InputUtil.hideKeyboard(vCommentDrawer);
        }
        isPageOnPause = true;
        mScrollY = mWebView.getScrollY();
        try {
            if (mWebView != null) {
                int tempOrentation = getResources().getConfiguration().orientation;
                // In landscape on KitKat or later, the page's onNormalScreen script is called. On
                // API above 10 the WebView is paused and the pause is recorded for resumeWebview.
                // The page's pauseVideo script and the chrome client's custom view are then
                // closed.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && tempOrentation == Configuration.ORIENTATION_LANDSCAPE) {
                    mWebView.loadUrl("javascript:onNormalScreen()");
                }
                if (Build.VERSION.SDK_INT > 10) {
                    mWebView.onPause();
                    isOnPause = true;
                }
                mWebView.loadUrl("javascript:pauseVideo()");
                CommonFinalPageFunction.CommonWebViewChromeClient tempWebViewChromeClient = mCommonFinalPageFunction.getWebChromeClient();
                if (null != tempWebViewChromeClient) {
                    tempWebViewChromeClient.onHideCustomView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tears down in order: presenters, media, then the WebView is blanked and stopped and the
        // player released. Pending player setup posts are dropped so none runs against a destroyed
        // view.
        if (null != mVideoModel) {
            mVideoModel.removeAllViews();
        }
        mICommentPresenter.onDestroy();
        mIWebviewPresenter.onDestroy();

        MediaPlayUtil.notifyOnDestroy(mContext);
        if (mWebView != null) {
            try {
                mWebView.loadUrl("about:blank");
                LogUtil.v("AUTOHOME", " onDestroyView:load url-->about:blank");
            } catch (Exception e) {
                e.printStackTrace();
            }
            mWebView.stopLoading();
        }
        if (mPlayPresenter != null) {
            mPlayPresenter.release();
        }
        LogUtil.e("mPlayHandler", Thread.currentThread() + "---removeCallbacksAndMessages-------is called");
        mPlayHandler.removeCallbacksAndMessages(null);
    }

    public void OnChanged(String strName, boolean checkState) {
        // "nightmode" records the change and sets night mode to 1 or 0. "spmode" only records the
        // change. Any other name does nothing.
        if ("nightmode".equals(strName)) {
            if (checkState) {
                //打开
                UMengHelper.addUMengCount("v400_article_articlePage", "文章-文章最终页-夜间模式开");
                ResUtil.setNightMode(getActivity(), 1);
            } else {
                //关闭
                UMengHelper.addUMengCount("v400_article_articlePage", "文章-文章最终页-夜间模式关");
                ResUtil.setNightMode(getActivity(), 0);
            }
        }
        if ("spmode".equals(strName)) {
            if (checkState) {
                //打开
                UMengHelper.addUMengCount("v400_article_articlePage", "文章-文章最终页-小图模式开");
            } else {
                //关闭
                UMengHelper.addUMengCount("v400_article_articlePage", "文章-文章最终页-小图模式关");
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("AUTOHOME", "PlatformArticlePageFragment-------onActivityResult---requestCode= " + requestCode);
        // Only RESULT_OK results are forwarded; cancelled logins and other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            setClickForActivityResult(requestCode, resultCode, data);
        }
    }

    public void setClickForActivityResult(int requestCode, int resultCode, Intent data) {
        // 1239 is the request code postComment uses to start login, so a successful login reopens
        // the comment drawer and locks orientation.
        if (requestCode == 1239) {
            InputUtil.openCommentDrawerDelayed(vCommentDrawer);
            isCommentDrawerVisible = true;
            ScreenOrientationManager.getInstance(mContext).disable();
        } else if (requestCode == REQUEST_CODE_PAGETO_PICTURE) {
            refreshComment();
        } else if (requestCode == REQUEST_CODE_FOR_PRAISE) {
            mCommonFinalPageFunction.callBack4Praise();
        }
    }


    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        // Each time the fragment becomes the visible page, mPvParams is passed to
        // addPvForMenuVisible.
        if (isVisibleToUser) {
            addPvForMenuVisible(mPvParams);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Checked in order: a direct full-screen video is closed and the current pane's session
        // restarted; then a detached fragment returns false; then the player leaves its own full
        // screen. Finally the chrome client may consume the press. Returning false leaves the
        // press to the host.
        if (AHDirectVideoFullScreenUtils.getInstance().getAHVideoView() != null) {
            AHDirectVideoFullScreenUtils.getInstance().onBackPressed();
            switch (mShowView) {
                case WEB_VIEW:
                    createPvParamsForPlatArticleContent();
                    break;
                case LIST_VIEW:
                    createPvParamsForPlatArticleComment();
                    break;
            }
            return true;
        }
        if (!isAdded()) {
            return false;
        }
        if (mVideoFull) {
            toggleFull();
            return true;
        }

        if (mWebView != null) {
            boolean isConsumed = false;
            CommonFinalPageFunction.CommonWebViewChromeClient tempWebViewChromeClient = mCommonFinalPageFunction.getWebChromeClient();
            if (null != tempWebViewChromeClient) {
                isConsumed = tempWebViewChromeClient.onBackPressed();
            }
            return isConsumed;
        }
        return false;
    }

    private void isCurrentThreadMain(String tag) {
        LogUtil.d(TAG, "isCurrentThreadMain:" + (Looper.myLooper() == Looper.getMainLooper()) + " TAG:" + tag);
    }

    /**
     * 网页和评论都加载完成后插入历史记录，并启用底部评论、收藏、分享按钮
     */
    private void updateUnifiedCommentAndInsertHistory() {
        // 新闻内容和评论数据必须同时返回，否则不允许评论和插入历史记录
        if (isWebViewLoadComplete && isCommentLoadComplete && !isWebViewLoadError) {
            // Type 1 marks this call as the history entry, as opposed to the user's favorite.
            // setReplyCount calls this again after each post, so the entry is rewritten each time
            // both flags already hold.
            addfavorite(1);
            mUnifiedComment.vComment.setEnabled(true);
            mUnifiedComment.vFavorite.setEnabled(true);
            mUnifiedComment.vShare.setEnabled(true);
        }
    }

    @Override
    public boolean isErrorLayoutVisible() {
        // Returns true when there is no error layout, when it is not visible, or when it is not in
        // the load-error state; it returns false only for a visible load error.
        return mErrorLayout == null || mErrorLayout.getVisibility() != View.VISIBLE || !mErrorLayout.isLoadError();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Notifies the audio UI of the destroy, then drops the operator list and releases the
        // adapter's request resources.
        if (mPlayPresenter instanceof PlayAudioPresenterImpl) {
            UIStateObserable uiStateObserable = ((PlayAudioPresenterImpl) mPlayPresenter).getUIStateObserable();
            if (uiStateObserable != null) {
                uiStateObserable.notifyUISateChange(UIStateObserver.UIStateType.ONDESTORY);
            }
        }
        if (mPlatFormOpList != null) {
            mPlatFormOpList.clear();
            mPlatFormOpList = null;
        }
        mCommentListAdapter.releaseServant();
    }
}
