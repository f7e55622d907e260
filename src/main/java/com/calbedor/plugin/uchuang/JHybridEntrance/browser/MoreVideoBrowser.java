/*
 * Hosts a full-screen JHWebView for a video page and plugs it into the base browser's error,
 * loading and frame layouts. initView looks up the views, initData creates the web view and
 * attaches it, and setEvent registers six Client*Manager bridges with this object as their
 * listener. destroy removes the same web view from the same six managers. Of the navigation
 * callbacks from JS, only the left icon and the title change anything; the rest are empty. On
 * every device model except "MX6", the web view's hardware layer is switched on after a page loads
 * and on resume, and switched off on pause and destroy.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.browser;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientNavigationManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientPvManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientScrollManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientShareManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientToastManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientViewManager;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.listener.NavigationListener;
import com.calbedor.plugin.uchuang.listener.NetWorkTipsListener;
import com.calbedor.plugin.uchuang.listener.PVUmsListener;
import com.calbedor.plugin.uchuang.listener.WebviewScrollListener;
import com.calbedor.plugin.uchuang.view.ArticleNavigationBar;

public class MoreVideoBrowser extends JHBaseBrowser implements View.OnClickListener, NetWorkTipsListener,
		PVUmsListener, NavigationListener, WebviewScrollListener {

	private static final String TAG = MoreVideoBrowser.class.getSimpleName();
	private ArticleNavigationBar mNavigationBar;

	private RelativeLayout mMoreVideoRooterRL;
	private RelativeLayout mMoreVideoParentRL;
	private AHErrorLayout mMoreVideoAHErrorLayout;

	private JHWebView mMoreVideoWebView;

	public MoreVideoBrowser(Context context, TransitionBean aTransitionBean) {
		this(context, R.layout.layout_more_video, aTransitionBean);
	}

	public MoreVideoBrowser(Context aContext, int layoutId, TransitionBean aTransitionBean) {
		super(aContext, layoutId, aTransitionBean);
	}

	@Override
	protected void initView() {
		mMoreVideoRooterRL = (RelativeLayout) viewFindById(R.id.more_video_base_rl);
		mMoreVideoParentRL = (RelativeLayout) viewFindById(R.id.more_video_container);
		mNavigationBar = (ArticleNavigationBar) viewFindById(R.id.more_video_navbar);
		mMoreVideoAHErrorLayout = (AHErrorLayout) (Object) viewFindById(R.id.more_video_errorlayout);
	}

	@Override
	protected void initData() {
		super.initData();
		// Depends on initView having run first, because the navigation bar and both layouts are
		// looked up there.
		mNavigationBar.init(mTransitionBean.navigationBackType);
		// The web view is created in code rather than inflated and fills the container it is added
		// to.
		mMoreVideoWebView = new JHWebView(mContext);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mMoreVideoWebView.setLayoutParams(layoutParams);
		mMoreVideoParentRL.addView(mMoreVideoWebView);
		setJHWebView(mMoreVideoWebView);
		setAHErrorLayout(mMoreVideoAHErrorLayout);
		setFrameModeLayout(mMoreVideoRooterRL, mMoreVideoParentRL);

		// The hardware layer is switched on only once a page has finished loading. The other
		// delegate callbacks do nothing.
		if (!isSpecialModel()) {//Compatible with models that use no hardware acceleration
				mJHWebView.setOnWebDelegate(new JHWebView.OnWebViewDelegate() {

					@Override
					public void onReceivedTitle() {
					}

					@Override
					public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

					}

					@Override
					public void onReceivedError() {

					}

				@Override
				public void onPageFinished() {
					mJHWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
				}
			});
		}
		mMoreVideoWebView.setBackgroundColor(0x00000000);
		// Called after setBackgroundColor, so the black resource replaces the transparent color as
		// the background.
		mMoreVideoWebView.setBackgroundResource(R.color.black);
		mMoreVideoWebView.setDispatchTouch(true);
	}

	@Override
	protected void setEvent() {
		// Each manager binds this web view to this browser. destroy removes the same six, so
		// adding a manager here needs a matching removal there.
		ClientNavigationManager aClientNavigationManager = new ClientNavigationManager();
		aClientNavigationManager.setListener(mMoreVideoWebView, this);
		ClientViewManager aClientViewManager = new ClientViewManager();
		aClientViewManager.setListener(mMoreVideoWebView, this);
		ClientToastManager aClientToastManager = new ClientToastManager();
		aClientToastManager.setListener(mMoreVideoWebView, this);
		ClientShareManager aClientShareManager = new ClientShareManager();
		aClientShareManager.setListener(mMoreVideoWebView, this);
		ClientPvManager aClientPvManager = new ClientPvManager();
		aClientPvManager.setListener(mMoreVideoWebView, this);
		ClientScrollManager aClientScrollManager = new ClientScrollManager();
		aClientScrollManager.setListener(mMoreVideoWebView, this);

		// An empty title keeps whatever the navigation bar already shows.
		if (!TextUtils.isEmpty(mTransitionBean.title)) {
			mNavigationBar.setTitleText(mTransitionBean.title);
		}

		mNavigationBar.setLeftOnClickListener(this);
		mMoreVideoAHErrorLayout.setBlackMode(true);
		mMoreVideoAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {

			@Override
			public void onNoDataStatusAction(View aView) {

			}

			// The fail state's retry action is handed to the base class, and the no-data action
			// does nothing.
			@Override
			public void onFailStatusAction(View aView) {
				retryOnFailStatusAction();
			}
		});
	}

	@Override
	public void onClick(View aView) {
		switch (aView.getId()) {
		// Only the navigation bar's left button has an action here.
		case R.id.article_nav_left:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void showErrorTipsViewForNoNetWork(int aNetWorkLayoutHeight) {

	}

	@Override
	public void pagePv(UmsParams aUmsParams, String aUmsId) {

	}

	@Override
	public void setNavLeftIcon(JHArgList aArgList) {
		String backType = aArgList.getString("navigationbacktype");
		// A missing or empty value leaves the icon as it is. Other values must be integer strings;
		// Integer.valueOf throws NumberFormatException on non-numeric text.
		if (!TextUtils.isEmpty(backType))
			mNavigationBar.setLeftIcon(mNavigationBar.getLeftIconDrawable(Integer.valueOf(backType)));
	}

	@Override
	public void setNavLeftSecondIcon(JHArgList aArgList) {

	}

	@Override

	public void setNavCircleIcon(JHWebView aWebView, String aCallBackId, String aImageName, String aImageUrl) {

	}

	@Override
	public void setNavTitle(String aCallbackId, JHArgList aArgList) {
		String title = aArgList.getString("title");
		String colorkey = aArgList.getString("colorkey");
		// An empty title hides the title view but keeps its space (INVISIBLE rather than GONE).
		if (TextUtils.isEmpty(title)) {
			mNavigationBar.getTitleTextView().setVisibility(View.INVISIBLE);
		} else {
			mNavigationBar.setTitleText(title);
		}

		if (!TextUtils.isEmpty(colorkey)) {
			// colorkey is hex without the leading '#'. For example "FF0000" becomes "#FF0000".
			// Color.parseColor throws IllegalArgumentException on malformed text.
			mNavigationBar.getTitleTextView().setTextColor(Color.parseColor("#" + colorkey));
		}

	}

	@Override
	public void setNavRightFirstIcon(JHWebView aWebView, String aCallback, String aCount, String aSelectedCount,
			String aImageUrl) {

	}

	@Override
	public void setNavRightSecondIcon(JHWebView aWebView, String aCallback, String aCount, String aSelectedCount,
			String aImageUrl) {

	}

	@Override
	public void setRightText(String aCallbackId, JHArgList aArgList) {

	}

	@Override
	public void setNavAlpha(String aAlpha, String aDuration) {

	}

	@Override
	public void registerScrollStop(String aCallback) {

	}
	@Override
	public void unregisterScrollStop(String aCallback) {

	}

	@Override
	public void onConfigurationChanged(Configuration aNewConfig) {

	}

	@Override
	public void pageBack(JHArgList aArgList, String aTitle, String aColor) {

	}

	@Override
	public void setSwitchNavigation(JHWebView aWebView, String aCallbackId) {

	}

	@Override
	public void resume() {
		super.resume();
		// Paired with pause: resume turns the hardware layer on and pause sets it back to none.
		// MX6 devices keep their default layer.
		if (mJHWebView != null && !isSpecialModel()) //Compatible with models that use no hardware acceleration
			mJHWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	@Override
	public void pause() {
		super.pause();
		if (mJHWebView != null && !isSpecialModel()) //Compatible with models that use no hardware acceleration
			mJHWebView.setLayerType(View.LAYER_TYPE_NONE, null);
	}

	@Override
	public void destroy() {
		super.destroy();
		// The delegate is cleared so onPageFinished can no longer reach this browser.
		// clearCache(true) also deletes the cache files on disk.
		if (mMoreVideoWebView != null) {
			ClientNavigationManager.removeKCWebView(mMoreVideoWebView);
			ClientViewManager.removeKCWebView(mMoreVideoWebView);
			ClientToastManager.removeKCWebView(mMoreVideoWebView);
			ClientShareManager.removeKCWebView(mMoreVideoWebView);
			ClientPvManager.removeKCWebView(mMoreVideoWebView);
			ClientScrollManager.removeKCWebView(mMoreVideoWebView);
			mMoreVideoWebView.setOnWebDelegate(null);
			mMoreVideoWebView.clearCache(true);
			if (mMoreVideoWebView != null && !isSpecialModel()) {
				mMoreVideoWebView.setLayerType(View.LAYER_TYPE_NONE, null);
			}
		}
	}

	public void showLoading() {
		// Does nothing while the error layout is visible. Otherwise the loading view shows for 200
		// ms before the container is made visible. new Handler() binds to the calling thread's
		// Looper, so this must run on a thread that has one.
		if(mMoreVideoAHErrorLayout.getVisibility() != View.VISIBLE){
			showLoadingView();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					hideLoadingView();
					mMoreVideoParentRL.setVisibility(View.VISIBLE);
				}
			}, 200);
		}
	}

	/**
	 * Exact match on Build.MODEL; every other model string counts as a normal device.
	 */
	public boolean isSpecialModel() {
		String model = Build.MODEL;
		return "MX6".equals(model);
	}
}
