/*
 * Shows a bottom option drawer built from arguments sent by JS and reports the tapped option back
 * through the subclass's setCallBackJs. showBottomDrawerData turns the "names" array into
 * BottomOptionEntity items and stores the callback id and second-category flag.
 * showBottomDrawerView then fills an adapter that is created on first use and opens the drawer.
 * The click listener reads those stored fields, so a subclass must assign mUpDrawer and call
 * setUpDrawer before clicks are handled. A back press closes an open drawer rather than finishing
 * the browser.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.browser;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.adapter.BottomOptionAdapter;
import com.calbedor.plugin.uchuang.bean.BottomOptionEntity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.PlayUtils;
import com.calbedor.plugin.uchuang.view.AHPhotoUpDrawer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JHChildBaseBrowser extends JHBaseBrowser {

	private static final String TAG = JHChildBaseBrowser.class.getSimpleName();
	/**
	 * Assigned by subclasses; every drawer step in this class is skipped while it is null.
	 */
	protected AHPhotoUpDrawer mUpDrawer;
	private BottomOptionAdapter mBottomListAdapter;

	/**
	 * Overwritten by each showBottomDrawerView call, so a click always answers the most recent
	 * request.
	 */
	private String mDeleteCallbackId;
	private boolean mAHSecondCategory;

	public JHChildBaseBrowser(Context context, int layoutId, TransitionBean aTransitionBean) {
		super(context, layoutId, aTransitionBean);
	}

	protected abstract void setCallBackJs(String aCallbackId, JSONObject result);

	/**
	 * Only the new style restyles and rebuilds the drawer; the click listener is attached in both
	 * cases.
	 */
	protected void setUpDrawer(boolean isNewStyle) {
		if (mUpDrawer != null) {
			if (isNewStyle) {
				mUpDrawer.setStyle(true);
				mUpDrawer.createDrawer();
			}
			mUpDrawer.setListOnItemClickListener(new OnItemClickListener());
		}
	}

	/**
	 * 根据JS传入的数据，显示BottomDrawer菜单
	 * 
	 * @param aWebView
	 * @param aArgList
	 * @param isSecondCategory
	 */
	public void showBottomDrawerData(JHWebView aWebView, JHArgList aArgList, boolean isSecondCategory) {
		if (EmptyUtil.isEmpty(aArgList) || EmptyUtil.isEmpty(aWebView)) {
			return;
		}
		// Read later by the click listener, which stops video playback before answering when this
		// is true.
		mAHSecondCategory = isSecondCategory;
		String callbackId = aArgList.getString("callbackId");
		List<BottomOptionEntity> names = new ArrayList<BottomOptionEntity>();
		JSONArray param = (JSONArray) aArgList.getObject("names");
		// A missing "names" array gives an empty list. An entry that is not an object is logged
		// and skipped, and missing "type" or "code" fields default to 0.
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

	private void showBottomDrawerView(List<BottomOptionEntity> bottomOptionEntities, String callbackId) {
		mDeleteCallbackId = callbackId;
		// An empty list leaves the drawer as it is, but the callback id has already been replaced.
		if (!EmptyUtil.isEmpty(bottomOptionEntities) && mUpDrawer != null) {
			// The adapter is created once and reused; each call replaces its list.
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
	public void onBackPressed() {
		// A single back press either closes an open drawer or finishes the browser, never both.
		if (mUpDrawer != null && mUpDrawer.isOpenDrawer()) {
			mUpDrawer.closeDrawer();
			mUpDrawer.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

	private class OnItemClickListener implements android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View parent, int position, long arg3) {
			if (mUpDrawer != null) {
				// 999 is the cancel entry of the drawer
				if (position == 999) {
					if (mUpDrawer != null) {
						mUpDrawer.setVisibility(View.GONE);
						mUpDrawer.closeDrawer();
					}
				} else if (position < mBottomListAdapter.getCount()) {
					BottomOptionEntity bottomOptionEntity = (BottomOptionEntity) mBottomListAdapter.getItem(position);
					// Type 1 entries cannot be picked: the drawer stays open and no callback is
					// sent.
					if (bottomOptionEntity == null || bottomOptionEntity.getType() == 1) {
						return;
					}
					mUpDrawer.closeDrawer();
					mUpDrawer.setVisibility(View.GONE);
					if (mAHSecondCategory) {
						PlayUtils.stopVideo();
					}
					// Example: tapping position 2 whose code is 5 sends
					// {"returncode":0,"message":"","result":2,"code":5} to the stored callback id.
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
					setCallBackJs(mDeleteCallbackId, jsonObject);
				}
			}
		}

	}

}
