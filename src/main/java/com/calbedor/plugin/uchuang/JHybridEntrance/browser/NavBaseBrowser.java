package com.calbedor.plugin.uchuang.JHybridEntrance.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.refreshableview.tipview.AHTipView;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.browser.JHJSBridge;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientCommentManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientInfoManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientNavigationManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientPageWebviewManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientPvManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientSearchManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientShareManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientToastManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientViewManager;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.activity.CheJiaHaoH5Activity;
import com.calbedor.plugin.uchuang.activity.PublishArticleActivity;
import com.calbedor.plugin.uchuang.adapter.BottomOptionAdapter;
import com.calbedor.plugin.uchuang.bean.BottomOptionEntity;
import com.calbedor.plugin.uchuang.bean.PublishNewEntity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.bean.result.ChejiahaoDetailEntity;
import com.calbedor.plugin.uchuang.constant.CommonPageType;
import com.calbedor.plugin.uchuang.constant.PublishArticleType;
import com.calbedor.plugin.uchuang.constant.PublishMenuType;
import com.calbedor.plugin.uchuang.cpm.ContentPublishManager;
import com.calbedor.plugin.uchuang.cpm.IRiceGroupPublishNotify;
import com.calbedor.plugin.uchuang.listener.AuthorLabelUIOperationListener;
import com.calbedor.plugin.uchuang.listener.NavigationListener;
import com.calbedor.plugin.uchuang.listener.NetWorkTipsListener;
import com.calbedor.plugin.uchuang.listener.PVUmsListener;
import com.calbedor.plugin.uchuang.listener.PageInfoListener;
import com.calbedor.plugin.uchuang.listener.PageLifeListener;
import com.calbedor.plugin.uchuang.listener.SearchListener;
import com.calbedor.plugin.uchuang.listener.UICommentListener;
import com.calbedor.plugin.uchuang.util.ClickUtil;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.ImagesUtils;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.view.AHPhotoUpDrawer;
import com.calbedor.plugin.uchuang.view.ArticleNavigationBar;
import com.calbedor.plugin.uchuang.view.NewAHCircularImageView;
import com.calbedor.plugin.uchuang.view.floatingmenu.PublishMenuDialog;
import com.calbedor.plugin.uchuang.view.vieweffect.GradientEffect;
import com.calbedor.plugin.uchuang.view.vieweffect.GradientEffectImpl;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导航浏览器基类
 */
public abstract class NavBaseBrowser extends JHBaseBrowser implements
		View.OnClickListener, NetWorkTipsListener, PVUmsListener,
		NavigationListener, PageLifeListener, AuthorLabelUIOperationListener,
		SearchListener, UICommentListener,PageInfoListener, JHWebView.OnScrollChanged, IRiceGroupPublishNotify{
	private static final String TAG = NavBaseBrowser.class.getSimpleName();
    /**
     * Filled from getJHWebView in initData. handleNavCallback overwrites it with getChildWebView
     * before each callback, so a subclass that overrides getChildWebView redirects later callbacks
     * and the destroy cleanup to that view.
     */
    private JHWebView vNavBaseWebView;//基础webview
	protected RelativeLayout mContainerBrowser;//容器
    protected AHErrorLayout vErrorLayout;//错误布局
	protected AHTipView mAHTipView;//提示框


	private RelativeLayout vRlBaseBrowser;//基层布局
	/**
	 * Either the normal bar or the floating bar, chosen in initView by isPageFullScreen. Every nav
	 * method below works on this reference, so initView must run before any of them.
	 */
	private ArticleNavigationBar vNavigationBar;//ActionBar
	private View vLine;//当前视图
    private AHShareDrawer vShareDrawer;//分享浮层
    private AHPhotoUpDrawer mUpDrawer;//选项弹层

	//回调id
    private String mRightIconOneCallbackId;//右边第一个按钮
    private String mRightIconTwoCallbackId;
	private String mBackCallbackId;//左边按钮
	private String mCloseCallbackId;//关闭按钮
	private String mRightTextCallbackId;//右边文字按钮
	private String mCircleCallbackId;//头像
    protected String mSubjectCallback = "";//专题上的callbackId
	/**
	 * Holds a decimal integer string, such as "2", because it is passed to Integer.valueOf to pick
	 * a left icon drawable. The _scroll variant below is the icon shown once the fade ratio
	 * reaches 0.5.
	 */
	private String mLeftBackType;//返回图标icon,系统按钮
	private String mLeftBackScrollType;
	/**
	 * Hex colour keys without the leading '#'. The plain key is used below the fade midpoint and
	 * the _scroll key at or above it.
	 */
	private String mTitleColorKey;//标题颜色
	private String mRightFirstIconImg;//第一个按钮
	private String mRightFirstIconImgPress;//第一个按钮点击
	/**
	 * Id of the page callback that receives the chosen entry of the bottom option drawer.
	 */
	private String mDrawerCallBackId;


	//滚动高度渐变
	private int mScrollHeight = -1;
	private String mTitleColorKeyScroll;//标题颜色
	/**
	 * When true, the title is hidden below the fade midpoint and shown above it. When false, the
	 * title stays visible and only its colour switches between the two keys.
	 */
	private boolean mIsTitleNavAlpha = true; //默认为true，滑动显示标题，否则控制标题颜色

	//渐变效果接口
	private GradientEffect mGradientEffect;

    //选项列表数据适配器，底部弹层用
    private BottomOptionAdapter mBottomListAdapter;

	/**
	 * Maps a web view to the callback id sent by setSwitchNavigation. A second call for the same
	 * web view replaces the earlier id.
	 */
	protected Map<JHWebView, String> mNavContainMap = new HashMap<>();

	public NavBaseBrowser(Context context, TransitionBean transitionBean) {
		// Every subclass shares the layout_nav_base layout, whose view ids initView looks up.
		super(context, R.layout.layout_nav_base, transitionBean);
	}

	@Override
	protected void initView() {
		vRlBaseBrowser = (RelativeLayout) viewFindById(R.id.navbase_browser_rl);
		mContainerBrowser = (RelativeLayout) viewFindById(R.id.navbase_browser_container);
		ArticleNavigationBar vArticleNavigationBar = (ArticleNavigationBar) viewFindById(R.id.navbase_browser_navbar);
		ArticleNavigationBar vNavigationBarFloat = (ArticleNavigationBar) viewFindById(R.id.navbase_browser_navbar_float);
		vLine = viewFindById(R.id.navbase_browser_line);
		vShareDrawer = (AHShareDrawer) viewFindById(R.id.navbase_browser_share_drawer);
		vErrorLayout = (AHErrorLayout) viewFindById(R.id.navbase_browser_errorlayout);
		mUpDrawer = (AHPhotoUpDrawer) viewFindById(R.id.navbase_browser_item_drawer);
		mAHTipView = (AHTipView) viewFindById(R.id.ahtipview);
		mUpDrawer.setStyle(true);
		mUpDrawer.createDrawer();
		mUpDrawer.setListOnItemClickListener(new OnItemClickListener());
		// Full-screen pages use the floating bar and remove the normal bar from layout with GONE.
		// Otherwise the floating bar is only INVISIBLE, so it still takes up its space.
		if (mTransitionBean.isPageFullScreen) {//如果是沉浸式开启navBarFloat
			vArticleNavigationBar.setVisibility(View.GONE);
			vNavigationBarFloat.setVisibility(View.VISIBLE);
			vNavigationBar = vNavigationBarFloat;
		} else {
			vArticleNavigationBar.setVisibility(View.VISIBLE);
			vNavigationBarFloat.setVisibility(View.INVISIBLE);
			vNavigationBar = vArticleNavigationBar;
		}

		if (!TextUtils.isEmpty(mTransitionBean.pageBackground)) {
			// pageBackground is a hex string without '#', for example "F5F5F5" becomes "#F5F5F5".
			// Color.parseColor throws on a malformed value, and that exception is not caught here.
			int color = Color.parseColor("#" + mTransitionBean.pageBackground);
			mContainerBrowser.setBackgroundColor(color);//页面背景颜色
			vErrorLayout.setBackgroundColor(color);//错误背景颜色
		}
		vNavigationBar.setVisibility(View.VISIBLE);
		mIconClassify = (ImageView) viewFindById(R.id.icon_classify);
		mIconClassify.setOnClickListener(this);
		// Subclass hook that runs after the base views exist but before vRlBaseBrowser is
		// installed as the root layout.
		initContentView();
		//添加布局
		this.setRooterLayout(vRlBaseBrowser);
	}

	/**
	 * Empty by default. Override it to add views into mContainerBrowser.
	 */
	protected void initContentView() {

	}

	@Override
	protected void initData() {
		super.initData();
		// The web view may be null. In that case no scroll listener is attached here, and setEvent
		// registers no bridges.
		vNavBaseWebView = getJHWebView();
		if (vNavBaseWebView != null) {
			vNavBaseWebView.setOnScrollChanged(this);
		}
		setShareDrawer(vShareDrawer);
		setAHErrorLayout(vErrorLayout);
		// Passes the base and container layouts up to JHBaseBrowser.
		setFrameModeLayout(vRlBaseBrowser, mContainerBrowser);
	}

	public AHErrorLayout getErrorLayout() {
		return vErrorLayout;
	}

	@Override
	protected void setEvent() {
		//ActionBar初始化
		initNavBar();
		// vNavBaseWebView is set only in initData, so the bridges are registered only when
		// initData has already run and returned a web view.
		if (vNavBaseWebView != null) {
			//注入java方法到js
			ClientViewManager mClientViewManager = new ClientViewManager();
			mClientViewManager.setListener(vNavBaseWebView, this);
			ClientToastManager mClientToastManager = new ClientToastManager();
			mClientToastManager.setListener(vNavBaseWebView, this);
			ClientNavigationManager mClientNavigationManager = new ClientNavigationManager();
			mClientNavigationManager.setListener(vNavBaseWebView, this);
			ClientShareManager clientShareManager = new ClientShareManager();
			clientShareManager.setListener(vNavBaseWebView, this);
			ClientPvManager clientPvManager = new ClientPvManager();
			clientPvManager.setListener(vNavBaseWebView, this);
			ClientPageWebviewManager mClientPageWebviewManager = new ClientPageWebviewManager();
			mClientPageWebviewManager.setListener(vNavBaseWebView, this);
			ClientSearchManager mClientSearchManager = new ClientSearchManager();
			mClientSearchManager.setListener(vNavBaseWebView, this);
			ClientCommentManager mClientCommentManager = new ClientCommentManager();
			mClientCommentManager.setListener(vNavBaseWebView,this);
			ClientInfoManager mClientInfoManager = new ClientInfoManager();
			mClientInfoManager.setListener(vNavBaseWebView,this);

			//加载失败页面，重新刷新回调
			vErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
				@Override
				public void onNoDataStatusAction(View view) {
				}

				@Override
				public void onFailStatusAction(View view) {
					retryOnFailStatusAction();
				}

			});

			if (mOverlayScreenManager != null) {
				mOverlayScreenManager.setViewOnScrollChange(vNavBaseWebView);
			}
		}
		//米粒圈收取发布成功
		if(mTransitionBean != null && mTransitionBean.pageType ==  CommonPageType.RiceGroupSquareList.value()){
			ContentPublishManager.getInstance().riceGropRegister(this);
		}

	}

	/**
	 * 初始化ActionBar
	 */
	private void initNavBar() {
		// navigationType 0 hides the bar. Any other value is mapped by getNavBarType before init.
		if (mTransitionBean.navigationType == 0) {//0隐藏navigationbar
			vNavigationBar.setVisibility(View.GONE);
		} else {
			vNavigationBar.init(getNavBarType(mTransitionBean.navigationType));
		}
		// mutate() gives this bar its own drawable state, so the alpha does not leak into other
		// views sharing the background. Alpha is applied even when the bar is hidden.
		vNavigationBar.getBackground().mutate().setAlpha(mTransitionBean.navigationAlpha);
		if (!TextUtils.isEmpty(mTransitionBean.title)) {
			vNavigationBar.setTitleText(mTransitionBean.title);
		}
		//中间控件
		if (vNavigationBar.getMiddleNavigationView() != null) {
			// Sends result "1" to the circle-avatar callback. ClickUtil drops rapid repeat taps.
			vNavigationBar.getMiddleNavigationView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!ClickUtil.isFastDoubleClick()) {
						handleNavCallback("1", mCircleCallbackId);
					}
				}
			});
		}
		// All five bar buttons go to onClick, which tells them apart by view id.
		vNavigationBar.setLeftOnClickListener(this);
		vNavigationBar.setLeftOnClickListener2(this);
		vNavigationBar.setRightTextOnClickListener(this);
		vNavigationBar.setRightOnClickListener1(this);
		vNavigationBar.setRightOnClickListener2(this);
		//拦截头部点击
		vNavigationBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	//设置渐变
	private void setNavGradient() {
		// Builds the effect only once. Later setScrollHeight calls update the fields but do not
		// rebuild it with a new height. It tracks mJHWebView from the base class, and
		// mScrollHeight is converted from dp to px.
		if (mScrollHeight > 0 && mGradientEffect == null) {
			mGradientEffect = new GradientEffectImpl(vNavigationBar, mJHWebView);
			mGradientEffect.setScrollHeight(ScreenUtils.dpToPxInt(mContext, mScrollHeight));
			mGradientEffect.setOnGradientEffectListener(new GradientEffect.OnGradientEffectListener() {
				@Override
				public void onGrade(float ratio) {
					// Maps the scroll ratio 0..1 to an alpha of 0..255. For example, 0.5 gives
					// (int) 127.5 = 127.
					int alpha = (int) (ratio * 255);
					if (EmptyUtil.isNotNull(vNavigationBar) && vNavigationBar.getVisibility() == View.VISIBLE) {
						vNavigationBar.getBackground().mutate().setAlpha(alpha);
						// Crossing the midpoint swaps the title state, the back icon and the share
						// icon. At or above 0.5 it uses the scroll colour, the scroll back type
						// and "articleplatform_icon_share". Below 0.5 it uses the plain values and
						// the "_w" icon.
						if (ratio >= 0.5) {
							setGradientNavTitle(mTitleColorKeyScroll, true);
							if (!TextUtils.isEmpty(mLeftBackScrollType))
								vNavigationBar.setLeftIcon(vNavigationBar.getLeftIconDrawable(Integer.valueOf(mLeftBackScrollType)));
							setRightIconImg("articleplatform_icon_share");

						} else {
							setGradientNavTitle(mTitleColorKey, false);
							if (!TextUtils.isEmpty(mLeftBackType))
								vNavigationBar.setLeftIcon(vNavigationBar.getLeftIconDrawable(Integer.valueOf(mLeftBackType)));
							setRightIconImg("articleplatform_icon_share_w");

						}
					}
				}
			});
			// The effect starts from ratio 0 after initialisation.
			mGradientEffect.onInitData();
			mGradientEffect.setDefaultRatio(0.0f);
		}
	}

	/**
	 * A null or malformed colour key makes parseColor throw. The exception is caught and printed,
	 * so the title colour simply stays as it was.
	 */
	private void setGradientNavTitle(String colorKey, boolean isShow) {
		try {
			if (mIsTitleNavAlpha) {
				vNavigationBar.getTitleTextView().setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
			}else {
				vNavigationBar.getTitleTextView().setVisibility(View.VISIBLE);
				vNavigationBar.setTitleTextColor(Color.parseColor("#" + colorKey));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Right icon 1 is hidden whenever the page has not set its callback id. An empty name also
	 * hides it. A name that resolves to no resource id (0) or to a null drawable clears the image
	 * instead.
	 */
	private void setRightIconImg(String imageName) {
		try {
			if (TextUtils.isEmpty(mRightIconOneCallbackId)) {
				vNavigationBar.getRightIconView1().setVisibility(View.GONE);
			} else {
				if(TextUtils.isEmpty(imageName)){
					vNavigationBar.getRightIconView1().setVisibility(View.GONE);
					return;
				}
				int imgRes = ImagesUtils.getRecId(mContext, imageName);
				if (imgRes != 0) {
					Drawable drawable = mContext.getResources().getDrawable(imgRes);
					if (drawable != null) {
						vNavigationBar.setRightIcon1(drawable);
					} else {
						vNavigationBar.getRightIconView1().setImageBitmap(null);
					}
				} else {
					vNavigationBar.getRightIconView1().setImageBitmap(null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载错误，如果开启沉浸式，navigationBar显示在top
	 *
	 * @param message
	 */
	@Override
	public void loadingFailed(String message) {
		// In full-screen mode the floating bar is raised above its siblings after the failure view
		// is shown, so its buttons stay reachable.
		super.loadingFailed(message);
		if (mTransitionBean.isPageFullScreen) {
			vNavigationBar.bringToFront();
		}
	}

	@Override
	public void pause() {
		super.pause();
		// Closes an open publish menu when the page goes to the background.
		if(this.mPublishMenuDialog != null){
			this.mPublishMenuDialog.finishPublishMenu();
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		if (vNavBaseWebView != null) {
			// Unbinds exactly the managers bound in setEvent, and only if a web view was found.
			ClientViewManager.removeKCWebView(vNavBaseWebView);
			ClientToastManager.removeKCWebView(vNavBaseWebView);
			ClientPvManager.removeKCWebView(vNavBaseWebView);
			ClientShareManager.removeKCWebView(vNavBaseWebView);
			ClientNavigationManager.removeKCWebView(vNavBaseWebView);
			ClientPageWebviewManager.removeKCWebView(vNavBaseWebView);
			ClientSearchManager.removeKCWebView(vNavBaseWebView);
			ClientCommentManager.removeKCWebView(vNavBaseWebView);
			ClientInfoManager.removeKCWebView(vNavBaseWebView);
		}
		if (mGradientEffect != null) {
			mGradientEffect.stop();
		}

		if(this.mPublishMenuDialog != null){
			this.mPublishMenuDialog.finishPublishMenu();
		}
		// Cleared so that any later publishMenuShow builds a new dialog.
		mPublishMenuDialog = null;
		//米粒圈收取发布成功
		if(mTransitionBean != null && mTransitionBean.pageType ==  CommonPageType.RiceGroupSquareList.value()){
			ContentPublishManager.getInstance().unriceGropRegisterr();
		}
	}

	@Override
	public void showErrorTipsViewForNoNetWork(int top) {
	}

	/**
	 * 出现Navigation时候顶部出现tips
	 *
	 * @return
	 */
	protected View getTipsLine() {
		return vLine;
	}

	/**
	 * 获取导航条
	 *
	 * @return
	 */
	protected View getNavigationBar() {
		return vNavigationBar;
	}

	/**
	 * 获取当前基础浏览器view
	 *
	 * @return
	 */
	protected View getNavBaseBrowser() {
		return vRlBaseBrowser;
	}

	public void setNavBaseBrowserBg(int color) {
		if (vRlBaseBrowser != null)
			vRlBaseBrowser.setBackgroundColor(color);
	}
	/**
	 * Stores the page's callback id per web view in mNavContainMap.
	 */
	@Override
	public void setSwitchNavigation(JHWebView keWebView, String callbackId) {
		if (mNavContainMap != null) {
			this.mNavContainMap.put(keWebView, callbackId);
		}
	}

	@Override
	public void page(String callbackID) {
		// Empty ids are ignored, and so is every id when the base class has no list.
		if (mPageCallBackIdList != null && !TextUtils.isEmpty(callbackID)) {
			mPageCallBackIdList.add(callbackID);
		}
	}

	@Override
	public void showDrawer(JHWebView aWebView, JHArgList aArgList) {
		// "names" must be a JSONArray or absent, because the cast is unchecked. Each entry gives
		// name, type and code, with type and code defaulting to 0. An entry that is not an object
		// is skipped.
		String callbackId = aArgList.getString("callbackId");
		List<BottomOptionEntity> names = new ArrayList<>();
		JSONArray param = (JSONArray) aArgList.getObject("names");
		for (int i = 0; param != null && i < param.length(); i++) {
			try {
				JSONObject jsonObject = param.getJSONObject(i);
				BottomOptionEntity bottomOptionEntity = new BottomOptionEntity();
				bottomOptionEntity.setName(jsonObject.optString("name"));
				bottomOptionEntity.setType(jsonObject.optInt("type", 0));
				bottomOptionEntity.setCode(jsonObject.optInt("code", 0));
				names.add(bottomOptionEntity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		showBottomDrawerView(names, callbackId);
	}

	/*
	* 展示底部弹层内容
	*/
	public void showBottomDrawerView(List<BottomOptionEntity> bottomOptionEntities, String callbackId) {
		// The callback id is stored even for an empty list. The drawer opens only when there is at
		// least one option.
		this.mDrawerCallBackId = callbackId;
		if (!EmptyUtil.isEmpty(bottomOptionEntities)) {
			if (mBottomListAdapter == null) {
				mBottomListAdapter = new BottomOptionAdapter(mContext);
			}
			mBottomListAdapter.setList(bottomOptionEntities);
			mUpDrawer.setBottomListAdapter(mBottomListAdapter);
			mUpDrawer.setVisibility(View.VISIBLE);
			mUpDrawer.bringToFront();
			mUpDrawer.openDrawer();
		}
	}

	@Override
	public void setTitleLabelCallback(JHWebView aWebView, JHArgList aArgList) {
	}

	@Override
	public void showDrawerView(JHWebView aWebView, JHArgList aArgList) {

	}

	@Override
	public void ballClick(JHWebView jhWebView, JHArgList jhArgList) {
		super.ballClick(jhWebView,jhArgList);
        // Shows the classify icon. On pages other than the rice-group list, a tap on it calls back
        // this id.
        this.mDriverGuideClassifyCallbackId = jhArgList.getString("callbackId");
		mIconClassify.setVisibility(View.VISIBLE);

	}

	@Override
	public void search(final JHWebView aWebView, JHArgList aArgList) {
	}

	@Override
	public void push(final JHWebView aWebView, final JHArgList aArgList) {
		// A non-empty "scheme" argument is handed to SchemaInvokeUtil. Empty arguments do nothing.
		if(!EmptyUtil.isEmpty(aArgList)){
			String scheme = aArgList.getString("scheme");
			if(!TextUtils.isEmpty(scheme)){
				SchemaInvokeUtil.invokeGeneralSchema(mContext,scheme);
			}
		}
	}

	/**
	 * bottombar的close按钮爆灯和置灰
	 *
	 * @param callbackId
	 * @param aArgList
	 */
	@Override
	public void updateBottomToolBarEnable(final String callbackId, JHArgList aArgList) {

	}

	/**
	 * 评论按钮点击
	 */
	@Override
	public void openCommentDrawer(String callbackId, String newsid, String appid, String replyId, String texthint, String reportjson) {

	}

	@Override
	public void updateFavoriteStatus(final String s, final int islike) {


	}

	@Override
	public void updateSubscribeStatus(final String s, final int issubscribe) {
	}

	/**
	 * 跳转车家号详情
	 * @param entity
	 * @param callBackId
     */
	@Override
	public void pageDetail(JHWebView aWebView, ChejiahaoDetailEntity entity, String callBackId) {

	}

	/**
	 * 车家号关注回调，改变详情页关注显示状态
	 * @param aWebView
	 * @param callBackId
     * @param state
     */
	@Override
	public void setAttentionState(JHWebView aWebView, String callBackId, int state, String type) {

	}

	@Override
	public void createFullScreenVideo(JHWebView aWebView, String callBackId, String mediaid, String mediaurl, String reportJson) {

	}

	@Override
	public void settingAction(JHWebView aWebView, String callBackId) {

	}

	@Override
	public void getVideoBillData(JHWebView aWebView, String callBackId, String jscode, int currentIndex) {

	}

	@Override
	public void getUserInfoData(JHWebView aWebView, String callBackId) {

	}

	/**
	 * Empty hook that subclasses override. onClick calls it with result "0" for the back button
	 * and "1" for the close button.
	 */
	public void pageBack(String callbackId, String result) {
	}
	@Override
	public void pageBack(final JHArgList argList, final String callbackId, final String result) {
        pageBack(callbackId, result);
	}


	@Override
	public void pagePv(final UmsParams params, final String label) {
		// PV reporting happens only when the hosting context is CheJiaHaoH5Activity. It sets the
		// label, then ends the current record and starts a new one.
		if(mContext instanceof CheJiaHaoH5Activity){
			((CheJiaHaoH5Activity) mContext).setPvLabel(label, params);
			//发送PV统计，结束之前得统计，开始新的统计
			((CheJiaHaoH5Activity) mContext).endCurrentDataBeginPv(params);
		}
	}

	/**
	 * 获取可以设置导航渐变的WEBVIEW
	 *
	 * @return
	 */
	protected JHWebView getChildWebView() {
		return vNavBaseWebView;
	}

	/**
	 * 渐变效果滚动高度
	 * @param childWebView
	 * @param callbackId
     * @param aArgList
     */
	@Override
	public void setScrollHeight(JHWebView childWebView, String callbackId, JHArgList aArgList) {
		// "height" is in dp and defaults to 0, which keeps the fade disabled. isTitleNavAlpha
		// defaults to true. onGrade reads mIsTitleNavAlpha on each call, so later changes to it
		// apply to an existing effect.
		super.setScrollHeight(childWebView, callbackId, aArgList);
		if (EmptyUtil.isNotEmpty(aArgList)) {
			int scrollheight = aArgList.getInt("height", 0);
			boolean isTitleNavAlpha = aArgList.getBoolean("isTitleNavAlpha", true);
			this.mScrollHeight = scrollheight;
			this.mIsTitleNavAlpha = isTitleNavAlpha;
		}
		setNavGradient();
	}
	private String mDriverGuideClassifyCallbackId;
	private ImageView mIconClassify;
	private PublishMenuDialog mPublishMenuDialog;

	@Override
	public void setNavCircleIcon(JHWebView aWebView, String callbackId, String bgUrl, String imgUrl) {
		// Once this id is set, setNavTitle writes to the middle title view instead of the normal
		// title.
		mCircleCallbackId = callbackId;
		NewAHCircularImageView vHeadImg = vNavigationBar.getMiddleCircleImgView();
		if (vNavigationBar.getMiddleNavigationView() != null && vHeadImg != null) {
			vHeadImg.setVisibility(View.VISIBLE);
			AHDisplayOptions options2 = AHDisplayOptions.newInstance(getResources(), ImageView.ScaleType.CENTER_CROP);
			AHRoundingParams roundP2 = AHRoundingParams.asCircle();
			options2.setRoundingParams(roundP2);
			// Image priority is imgUrl first, then bgUrl, then the default avatar drawable.
			if (!TextUtils.isEmpty(imgUrl)) {
				vNavigationBar.getMiddleCircleImgView().setImageUrl(imgUrl);
			} else {
				vHeadImg.setImageBitmap(null);
				if (!TextUtils.isEmpty(bgUrl)) {
					vHeadImg.setImageUrl(bgUrl);
				} else {
					vHeadImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.userpic_man_default));
				}
			}
		}
	}

	@Override
	public void setRightText(String callbackId, JHArgList aArgList) {
		// 设置右边按钮文案
		mRightTextCallbackId = callbackId;
		String textname = aArgList.getString("textname");
		String colorkey = aArgList.getString("colorkey");
		if (TextUtils.isEmpty(textname)) {
			vNavigationBar.getRightTextView().setVisibility(View.INVISIBLE);
		} else {
			vNavigationBar.setRightText(textname);
		}
		if (!TextUtils.isEmpty(colorkey)) {
			vNavigationBar.getRightTextView().setTextColor(Color.parseColor("#" + colorkey));
		}
	}

	@Override
	public void setNavTitle(String callbackId, JHArgList aArgList) {
		// The two colour keys are kept for the fade. Call setNavCircleIcon first if the title
		// should go to the middle view, because the branch below depends on mCircleCallbackId.
		String title = aArgList.getString("title");
		mTitleColorKey = aArgList.getString("colorkey");
		mTitleColorKeyScroll = aArgList.getString("colorkey_scroll");
		if (TextUtils.isEmpty(mCircleCallbackId)) {
			if (TextUtils.isEmpty(title)) {
				vNavigationBar.getTitleTextView().setVisibility(View.INVISIBLE);
			} else {
				try {
					// Titles arrive URL-encoded, for example "a%20b+c" becomes "a b c". A
					// malformed escape throws, is caught, and the raw title is shown.
					title = URLDecoder.decode(title, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
				vNavigationBar.setTitleText(title);
			}
			if (!TextUtils.isEmpty(mTitleColorKey)) {
				vNavigationBar.setTitleTextColor(Color.parseColor("#" + mTitleColorKey));
			}
		} else {
			TextView vHeadName = vNavigationBar.getMiddleTitleView();
			if (vHeadName != null) {
				if (TextUtils.isEmpty(title)) {
					vHeadName.setVisibility(View.GONE);
				} else {
					try {
						title = URLDecoder.decode(title, "UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
					vHeadName.setVisibility(View.VISIBLE);
					vHeadName.setText(title);
				}

				if (!TextUtils.isEmpty(mTitleColorKey)) {
					vHeadName.setTextColor(Color.parseColor("#" + mTitleColorKey));
				}
			}
		}
	}

	@Override
	public void setNavLeftIcon(JHArgList aArgList) {
		// A non-empty back type is parsed with Integer.valueOf, which is not caught here, so it
		// must be a decimal integer.
		mBackCallbackId = aArgList.getString("callbackId");
		mLeftBackType = aArgList.getString("navigationbacktype");
		mLeftBackScrollType = aArgList.getString("navigationbacktype_scroll");
		if (!TextUtils.isEmpty(mLeftBackType))
			vNavigationBar.setLeftIcon(vNavigationBar.getLeftIconDrawable(Integer.valueOf(mLeftBackType)));
	}

	/**
	 * 导航第二个Icon（关闭）
	 *
	 * @param aArgList
	 */
	@Override
	public void setNavLeftSecondIcon(JHArgList aArgList) {
		// Sets the close button's callback and icon. The back-type string follows the same integer
		// rule as the left icon.
		mCloseCallbackId = aArgList.getString("callbackId");
		String backType = aArgList.getString("navigationbacktype");
		if (!TextUtils.isEmpty(backType))
			vNavigationBar.setLeftIcon2(vNavigationBar.getLeftIconDrawable(Integer.valueOf(backType)));
	}


	@Override
	public void setNavRightFirstIcon(JHWebView aWebView, String callbackId, String bgUrl, String bgPressUrl, String imgUrl) {
		try {
			// The callback id is stored before the image is loaded, so the button still calls back
			// even when no image resolves.
			mRightIconOneCallbackId = callbackId;
            mRightFirstIconImg = bgUrl;
            mRightFirstIconImgPress = bgPressUrl;
			// An imgUrl (possibly a GIF) takes priority and is loaded through AHPictureView.
			// Otherwise bgUrl is treated as a drawable resource name, not a URL.
			if (!TextUtils.isEmpty(imgUrl)) {
				AHPictureView simpleDraweeView = new AHPictureView(mContext);
				simpleDraweeView.setPictureGifUrl(imgUrl, true);
				vNavigationBar.setRightIcon1(simpleDraweeView.getDrawable());
			} else {
				int imgRes = ImagesUtils.getRecId(mContext, bgUrl);
				if (imgRes != 0) {
					Drawable drawable = mContext.getResources().getDrawable(imgRes);
					if (drawable != null) {
						vNavigationBar.setRightIcon1(drawable);
					} else {
						vNavigationBar.getRightIconView1().setImageBitmap(null);
					}
				} else {
					vNavigationBar.getRightIconView1().setImageBitmap(null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setNavRightSecondIcon(JHWebView aWebView, String callbackId, String bgUrl, String bgPressUrl, String imgUrl) {
		try {
			// Same rules as the first right icon, applied to icon 2 and its callback id.
			mRightIconTwoCallbackId = callbackId;
			if (!TextUtils.isEmpty(imgUrl)) {
				AHPictureView simpleDraweeView = new AHPictureView(mContext);
				simpleDraweeView.setPictureGifUrl(imgUrl, true);
				vNavigationBar.setRightIcon2(simpleDraweeView.getDrawable());
			} else {
                int imgRes = ImagesUtils.getRecId(mContext, bgUrl);
                if (imgRes != 0) {
                    Drawable drawable = mContext.getResources().getDrawable(imgRes);
                    if (drawable != null) {
                        vNavigationBar.setRightIcon2(drawable);
                    } else {
                        vNavigationBar.getRightIconView2().setImageBitmap(null);
                    }
                } else {
                    vNavigationBar.getRightIconView2().setImageBitmap(null);
                }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setNavAlpha(String callbackId, String imageUrl) {

	}

	@Override
	public void onClick(View v) {
		// Back, close, middle, right-text and classify send result "1". The two right icons send
		// "icon1" and "icon2". Back and close also call pageBack afterwards.
		switch (v.getId()) {
			case R.id.article_nav_left: {
                handleNavCallback("1", mBackCallbackId);
                pageBack(mBackCallbackId, "0");
				break;
			}
			case R.id.article_nav_left2: {
                handleNavCallback("1", mCloseCallbackId);
                pageBack(mCloseCallbackId, "1");
				break;
			}
			case R.id.article_nav_right1: {
                handleNavCallback("icon1", mRightIconOneCallbackId);
				break;
			}
			case R.id.article_nav_right2: {
                handleNavCallback("icon2", mRightIconTwoCallbackId);
				break;
			}
			case R.id.article_nav_right_text1: {
                handleNavCallback("1", mRightTextCallbackId);
				break;
			}
			case R.id.icon_classify: //米粒圈-话题模版、图片、问答
			{
				// On the rice-group list page the icon opens the publish flow. On other pages it
				// calls back the id stored by ballClick.
				if(mTransitionBean != null && mTransitionBean.pageType == CommonPageType.RiceGroupSquareList.value()){
					setModelManagerAction();
				}else {
					handleNavCallback("1", mDriverGuideClassifyCallbackId);
				}
			}
			break;
		}
	}

	/**
	 * 统一处理callback事件
	 *
	 * @param result
	 * @param callbackId
	 */
	private void handleNavCallback(String result, String callbackId) {
		// Sends {"result": result} to the page. If put fails, the object is still sent without
		// that key.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("result", result);
		} catch (JSONException e) {
			LogUtil.e(TAG, e.getMessage());
		}
		// Refreshes the target from getChildWebView, so the callback reaches whichever web view
		// the subclass names.
		vNavBaseWebView = getChildWebView();
		JHJSBridge.callbackJS(vNavBaseWebView, callbackId, jsonObject);
	}



	/**
	 * Handles taps in the bottom option drawer. Position 999 closes it without a callback. Entries
	 * of type 1 are ignored and the drawer stays open. Any other entry closes the drawer.
	 */
	private class OnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(final AdapterView<?> arg0, final View arg1, int position, long arg3) {
			if (position == 999) {
				if (null != mUpDrawer) {
					mUpDrawer.setVisibility(View.GONE);
					mUpDrawer.closeDrawer();
				}
				return;
			}
			// The adapter is always set by showBottomDrawerView before the drawer opens, and
			// out-of-range positions are ignored.
			if (position < mBottomListAdapter.getCount()) {
				BottomOptionEntity bottomOptionEntity = (BottomOptionEntity) mBottomListAdapter.getItem(position);
				if (bottomOptionEntity != null) {
					if (bottomOptionEntity.getType() == 1) {//类型为1的选项不处理
					} else {
						int mold = bottomOptionEntity.getMold();
						mUpDrawer.closeDrawer();
						mUpDrawer.setVisibility(View.GONE);
						// Only mold -1 answers the page. Tapping the third entry with code 5 sends
						// {"returncode":0,"message":"","result":2,"code":5} to mDrawerCallBackId.
						switch (mold) {
							case -1://回调给js
								JSONObject jsonObject = null;
								try {
									jsonObject = new JSONObject();
									jsonObject.put("returncode", 0);
									jsonObject.put("message", "");
									jsonObject.put("result", position);
									jsonObject.put("code", bottomOptionEntity.getCode());
								} catch (JSONException e) {
									LogUtil.e(TAG, e.getMessage());
								}
								if (vNavBaseWebView != null) {
									JHJSBridge.callbackJS(vNavBaseWebView, mDrawerCallBackId, jsonObject);
								}
								break;
						}
					}

				}
			}
		}
	}

    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {
        // Only the rice-group list page reacts, and steps of 5 px or less are ignored. For
        // example, oldt 100 to t 90 gives deltaY 10, so the icon is shown. oldt 100 to t 120 hides
        // it, and oldt 100 to t 103 changes nothing.
        if(mTransitionBean.pageType ==  CommonPageType.RiceGroupSquareList.value() && Math.abs(t-oldt) > 5){
            float deltaY = (float) (oldt - t);
            if (deltaY > 0) {//向下滚动
                this.mIconClassify.setVisibility(View.VISIBLE);
            } else if (deltaY < 0) {//向上滚动
                this.mIconClassify.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void hideLoadingView() {
        super.hideLoadingView();
        // The publish button appears only after the base class has hidden the loading view.
        checkPublishBtn();
    }
	private void checkPublishBtn() {
		if(mTransitionBean != null && mTransitionBean.pageType ==  CommonPageType.RiceGroupSquareList.value()){
			mIconClassify.setVisibility(View.VISIBLE);
			// On the rice-group list page this shows the icon and gives it the publish selector as
			// its background.
			mIconClassify.setBackground(mContext.getResources().getDrawable(R.drawable.publish_btn_selector));
		}
	}

	private void setModelManagerAction() {
		// Logged-out users are sent to login first. mContext must be an Activity for that cast.
		if (!UserHelper.isLogin()) {
			SchemaInvokeUtil.launchLoginAndRegistPlugin((Activity) mContext,-1);
		} else {
			publishMenuShow();
		}
	}

	/**
	 * 发帖跳转页面
	 */
	private void publishMenuShow() {
		// Re-checks the page type and login, and drops fast double taps. The icon is hidden while
		// the menu is open and restored by onMenuCollapse.
		if(mTransitionBean != null && mTransitionBean.pageType ==  CommonPageType.RiceGroupSquareList.value() &&
				UserHelper.isLogin() && !ClickUtil.isFastDoubleClick()){
			mIconClassify.setVisibility(View.GONE);
			// Returns early only when the dialog is already showing and mActivity is null.
			if(mPublishMenuDialog != null && mPublishMenuDialog.isShowing() && mActivity == null){
				return ;
			}
			// Built once and reused until destroy clears it, so the listener and fans-group data
			// are set up only on first creation.
			if(mPublishMenuDialog == null){
				mPublishMenuDialog = new PublishMenuDialog(mActivity);
				mPublishMenuDialog.setOnPublishMenuIconClickListener(new PublishMenuDialog.OnPublishMenuIconClickListener() {
					@Override
					public void onPublishClick(int type) {
						// Picture opens the publish screen. Question opens PublishArticleActivity
						// with an empty group id. Both mark the source as RiceSquare.
						if(type == PublishMenuType.PICTURE.value()){
							//发布图片
							SchemaInvokeUtil.startPublishActivity(mActivity,"","","","","","", PublishArticleType.TypePage.RiceSquare + "");
						}else if(type == PublishMenuType.QUESTION.value()){
							//问答
							Intent intent = new Intent(mActivity, PublishArticleActivity.class);
							intent.putExtra(PublishArticleType.PUBLISH_ARTICLE_GROUP_ID, "");
							intent.putExtra(PublishArticleType.PUBLISH_ARTICLE_FROM_SOURCE, PublishArticleType.TypeArticle.question);
							intent.putExtra(PublishArticleType.PUBLISH_ARTICLE_FROM_TYPE, PublishArticleType.TypePage.RiceSquare + "");
							mActivity.startActivity(intent);
						}
					}

					@Override
					public void onMenuCollapse() {
						if(mPublishMenuDialog != null){
							mPublishMenuDialog.finishPublishMenu();
						}
						mIconClassify.setVisibility(View.VISIBLE);
					}
				});
				mPublishMenuDialog.setFansGroupData();
			}


			mPublishMenuDialog.showPublishMenu(0,0);
		}
	}

	@Override
	public void notifyRiceGroupPublishResult(int fromSource, int code, PublishNewEntity entity) {
		// Only the rice-group list page and only picture or question results open the fans group
		// page. The code argument is not checked. groupId must be all digits and fit in an int for
		// Integer.parseInt.
		if (mTransitionBean != null && mTransitionBean.pageType == CommonPageType.RiceGroupSquareList.value()) {
			if ((fromSource == PublishArticleType.TypeArticle.publishPicture || fromSource == PublishArticleType.TypeArticle.question)
					&& EmptyUtil.isNotEmpty(entity) && !TextUtils.isEmpty(entity.getGroupId()) && TextUtils.isDigitsOnly(entity.getGroupId())) {
				SchemaInvokeUtil.viewFansGroupPage(mContext, Integer.parseInt(entity.getGroupId()), 30066);

			}
		}
	}
}
