/*
 * Hosts a secondary label page: it puts a JHWebView inside a container from the layout and
 * connects it to the hybrid bridge managers. initView finds the layout's views. initData builds
 * the web view and hands it, along with the error layout and share drawer, to the base browser.
 * setEvent then registers this object with the view, toast and PV managers, so initView must run
 * before initData, and initData before setEvent. Drawer and page-finished bridge calls are passed
 * on to the browser given through setBrowser. releaseWebView unregisters the web view from all
 * five managers and destroys it.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientNavigationManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientPvManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientShareManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientToastManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientViewManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.JHBaseBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.LabelBrowser;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.activity.CheJiaHaoH5Activity;
import com.calbedor.plugin.uchuang.bean.BottomOptionEntity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.listener.AuthorLabelUIOperationListener;
import com.calbedor.plugin.uchuang.listener.NavigationListener;
import com.calbedor.plugin.uchuang.listener.NetWorkTipsListener;
import com.calbedor.plugin.uchuang.listener.PVUmsListener;
import com.calbedor.plugin.uchuang.listener.ShareListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *标签二级页
 */
public class LabelTabContainView extends JHBaseBrowser implements NetWorkTipsListener,
		PVUmsListener, AuthorLabelUIOperationListener {
	private static final String TAG = LabelTabContainView.class.getSimpleName();
	private JHWebView mWebView;
	private RelativeLayout mLabelBrowserContainer;
	private AHErrorLayout mAHErrorLayout;
	private AHShareDrawer vShareDrawer;
	private View mAuthorViewLine;
	private String mLoginCallbackId;
	private JHBaseBrowser mJHBrowser;
	
	/**
	 * Uses the default label-tab layout; the three-argument constructor lets a caller supply a
	 * different layout with the same view ids.
	 */
	public LabelTabContainView(Context aContext, TransitionBean aTransitionBean) {
		this(aContext, R.layout.layout_label_tab_contain, aTransitionBean);
	}

	public LabelTabContainView(Context aContext, int layoutResID, TransitionBean aTransitionBean) {
		super(aContext, layoutResID,aTransitionBean);
	}

	@Override
	protected void initView() {
		mAuthorViewLine = (View) viewFindById(R.id.author_tab_view_line);
		mLabelBrowserContainer = (RelativeLayout) viewFindById(R.id.chejiahao_label_browser_container);
		mAHErrorLayout = (AHErrorLayout) viewFindById(R.id.chejiahao_label_browser_errorlayout);
		vShareDrawer = (AHShareDrawer) viewFindById(R.id.label_browser_share_drawer);
	}

	@Override
	protected void initData() {
		// The web view is created here, not taken from the layout, and fills the container in both
		// directions; setEvent, setListener and releaseWebView all work on this instance.
		mWebView = new JHWebView(mContext);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(  
                ViewGroup.LayoutParams.MATCH_PARENT,  
                ViewGroup.LayoutParams.MATCH_PARENT );
		mWebView.setLayoutParams(params);
		mLabelBrowserContainer.addView(mWebView);
		setJHWebView(mWebView);
		setAHErrorLayout(mAHErrorLayout);
		setShareDrawer(vShareDrawer);
		setFrameModeLayout(mLabelBrowserContainer);
		mWebView.setDispatchTouch(true);
		setSecondLabel(true);
	}

	@Override
	protected void setEvent() {
		ClientViewManager clientViewManager = new ClientViewManager();
		clientViewManager.setListener(mWebView, this);
		ClientToastManager clientToastManager = new ClientToastManager();
		clientToastManager.setListener(mWebView, this);
		ClientPvManager clientPvManager = new ClientPvManager();
		clientPvManager.setListener(mWebView, this);
		
		// Only the failure state offers a retry; tapping the no-data state does nothing.
		mAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
			
			@Override
			public void onNoDataStatusAction(View view) {
				
			}
			
			@Override
			public void onFailStatusAction(View aView) {
				retryOnFailStatusAction();
			}
		});
	}
	
	/**
	 * The action code is ignored; every call shows the same network-error snackbar for 2000 ms,
	 * anchored on the author tab divider line.
	 */
	@Override
	public void showErrorTipsViewForNoNetWork(int action) {
		AHCustomSnackbar.createTextTip(mContext,
				mContext.getResources().getString(R.string.network_error_info), mAuthorViewLine,
				2000);
	}

	/**
	 * Registers the navigation and share listeners against mWebView, so call it after initData and
	 * before releaseWebView has cleared the field.
	 */
	public void setListener(NavigationListener aNavigationListener, ShareListener aShareListener) {
		ClientNavigationManager clientNavigationManager = new ClientNavigationManager();
		clientNavigationManager.setListener(mWebView, aNavigationListener);
		ClientShareManager clientShareManager = new ClientShareManager();
		clientShareManager.setListener(mWebView, aShareListener);
	}
	
	/**
	 * Casts the context to CheJiaHaoH5Activity, so hosting this view in any other context throws
	 * ClassCastException. It sets the PV label first, then ends the current data and begins the
	 * new PV with the same params.
	 */
	@Override
	public void pagePv(UmsParams params, String aPvUri) {
		((CheJiaHaoH5Activity)mContext).setPvLabel(aPvUri, params);
		((CheJiaHaoH5Activity)mContext).endCurrentDataBeginPv(params);
	}
	
	/**
	 * Can be called twice: a second call finds mWebView null and only empties the container.
	 * Before destroying the web view, it unregisters it from the same five managers that setEvent
	 * and setListener used.
	 */
	public void releaseWebView() {
		if(mLabelBrowserContainer != null){
			mLabelBrowserContainer.removeAllViews();
		}
		if (mWebView != null) {
			ClientViewManager.removeKCWebView(mWebView);
			ClientToastManager.removeKCWebView(mWebView);
			ClientPvManager.removeKCWebView(mWebView);
			ClientNavigationManager.removeKCWebView(mWebView);
			ClientShareManager.removeKCWebView(mWebView);
			mWebView.destroy();
			mWebView.loadUrl("about:blank");
			mWebView = null;
			System.gc();
		}
	}
	
	/**
	 * Saves the bridge callback id before the base login runs, so onLoginActivityResult can
	 * restore it later.
	 */
	@Override
	public void login(JHWebView aWebView, JHArgList aArgList) {
		mLoginCallbackId = aArgList.getString("callbackId");
		super.login(aWebView, aArgList);
	}
	
	/**
	 * Puts the saved login callback id back before the base class handles the result; if login was
	 * never called through here, the id is null.
	 */
	public void onLoginActivityResult(int requestCode, int resultCode, Intent data) {
		setLoginCallbackId(mLoginCallbackId);
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Only showDrawer and pageLoadFinished use this browser; if it is null or not a LabelBrowser,
	 * both calls do nothing.
	 */
	public void setBrowser(JHBaseBrowser aBrowser) {
		mJHBrowser = aBrowser;
	}

	@Override
	public void setTitleLabelCallback(JHWebView aWebView, JHArgList aArgList) {
		
	}


	@Override
	public void showDrawerView(JHWebView aWebView, JHArgList aArgList) {
		
	}

	@Override
	public void showDrawer(JHWebView aWebView, JHArgList aArgList) {
		
		// Builds option entries from the "names" array; a missing array leaves an empty list,
		// which is still forwarded.
		String callbackId = aArgList.getString("callbackId");
		List<BottomOptionEntity> names = new ArrayList<BottomOptionEntity>();
		// A "names" value that is present but not a JSONArray makes this cast throw
		// ClassCastException.
		JSONArray param = (JSONArray) aArgList.getObject("names");
		for (int i =0; param != null && i < param.length(); i++) {
			JSONObject jsonObject;
			try {
				jsonObject = param.getJSONObject(i);
				BottomOptionEntity bottomOptionEntity = new BottomOptionEntity(); 
				// Missing fields fall back to defaults: {"name":"Share","type":1} becomes name
				// Share, type 1, code 0.
				bottomOptionEntity.setName(jsonObject.optString("name"));
				bottomOptionEntity.setType(jsonObject.optInt("type", 0));
				bottomOptionEntity.setCode(jsonObject.optInt("code", 0));
				names.add(bottomOptionEntity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		if(mJHBrowser instanceof LabelBrowser) {
			((LabelBrowser)mJHBrowser).showBottomDrawerView(names, callbackId);
		}
	}

	@Override
	public void pageLoadFinished(JHWebView aWebView, JHArgList aArgList, String aCallbackId) {
		if(mJHBrowser instanceof LabelBrowser) {
			((LabelBrowser)mJHBrowser).setPageFinished(aWebView, aArgList, aCallbackId);
		}
	}

	/**
	 * Scrolls the base class's web view down by one pixel, and only when that view is set.
	 */
	public void pageScrollBy() {
		if(mJHWebView != null){
			mJHWebView.scrollBy(0, 1);
		}
	}
}
