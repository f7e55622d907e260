/*
 * Shows the rice-group user center as a hybrid web page inside a fragment. On attach and on create
 * it registers the hybrid classes, and on create it also starts fetching HTML resources.
 * createView builds a ThematicBrowser from fixed page parameters and loads its page. It also
 * registers a receiver, and a refresh broadcast reloads that page. onDestroy unregisters the
 * receiver, destroys the browser and stops the shared HTML helper, in that order.
 */
package com.calbedor.plugin.uchuang.owner;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.JHRegistMgr;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.ThematicBrowser;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.constant.CommonPageType;
import com.calbedor.plugin.uchuang.fragment.UCBaseFragment;
import com.calbedor.plugin.uchuang.web.HtmlUpdateHelper;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class OwnerRiceGroupUChuangFragment extends UCBaseFragment{

	/**
	 * Describes the execution of onCreate, built once at class load and turned into a join point
	 * on each onCreate call.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0 = null;

	private ThematicBrowser mJHBaseBrowser;

	static {
		// Runs before any instance exists, so ajc$tjp_0 is set before onCreate reads it.
		ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("OwnerRiceGroupUChuangFragment.java", OwnerRiceGroupUChuangFragment.class);
		// The signature names the public onCreate(Bundle) method, its parameter name and its void
		// return type.
		ajc$tjp_0 = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onCreate",
				"com.calbedor.plugin.uchuang.owner.OwnerRiceGroupUChuangFragment", "android.os.Bundle",
				"savedInstanceState", "", "void"), 62);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (null != activity) {
			JHRegistMgr.registClass();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 访问路径追踪
		JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
		// The visit is recorded before the base fragment's own creation runs.
		VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
		super.onCreate(savedInstanceState);
		final Activity activity = getActivity();
		if (null != activity) {
			JHRegistMgr.registClass();
			// Starts loading HTML resources through the shared HtmlUpdateHelper singleton.
			HtmlUpdateHelper.getInstance().getHtmlResources(mActivity);
		}
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View sView = null;
		try {
			// The receiver is registered before the page loads, so a later refresh broadcast can
			// reload it.
			mContext.registerReceiver(mBroadcastReceiver,new IntentFilter("ACTION_REFRESH_HTML_MODEL_UPDATE"));
			//本地的模拟参数
			TransitionBean transitionBean = transitionsParams();
			mJHBaseBrowser = new ThematicBrowser(getActivity(), transitionBean);
			mJHBaseBrowser.loadTestPage();
			sView = mJHBaseBrowser.getView();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is null if any step above threw.
		return sView;
	}

	/**
	 * Page parameters: mode name, navigation type 0, the RiceGroupUserCenter page type,
	 * showloadview 1 and an empty param map.
	 */
	private TransitionBean transitionsParams() {
		TransitionBean bean = new TransitionBean();
		Map<String, String> map = new HashMap<>();
		bean.modeName = "extend-user-center-ricegroup";
		bean.navigationType = 0;
		bean.pageType = CommonPageType.RiceGroupUserCenter.value();
		bean.showloadview = 1;
		bean.param = map;
		return bean;
	}

	@Override
	public void onDestroy() {
		// Setting the field to null keeps a second onDestroy from unregistering again.
		if(mBroadcastReceiver != null){
			mContext.unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
		if (null != mJHBaseBrowser) {
			mJHBaseBrowser.destroy();
		}

		// The helper's servant is torn down on every destroy, even if the browser was never built.
		HtmlUpdateHelper.getInstance().destoryServant();
		super.onDestroy();
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null){
				String action = intent.getAction();
				// Only a matching action reloads the page, and only once the browser exists.
				if("ACTION_REFRESH_HTML_MODEL_UPDATE".equals(action) && mJHBaseBrowser != null){
					mJHBaseBrowser.loadTestPage();
				}
			}
		}
	};
}
