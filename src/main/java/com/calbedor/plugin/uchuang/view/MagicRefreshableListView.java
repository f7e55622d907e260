/*
 * A refreshable list whose inner list is a MagicListView, which allows the scroll-keeping
 * behaviour to be switched on from outside. It also exposes an optional hook that runs on each
 * pull action, and gives access to the base header layout.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;

public class MagicRefreshableListView extends AHRefreshableListView {

	public MagicRefreshableListView(Context context) {
		super(context);
	}
	
	public MagicRefreshableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MagicRefreshableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Replaces the base list with a MagicListView, so setMagic normally finds the expected type.
	 */
	@Override
	protected ListView createListView(Context context, AttributeSet attrs) {
		return new MagicListView(context,attrs);
	}

	/**
	 * Returns false, and changes nothing, when the inner list is not a MagicListView.
	 */
	public boolean setMagic(boolean flag){
		
		ListView vList = (ListView) getListView();
		
		if(vList instanceof MagicListView){
			((MagicListView)vList).setMagic(flag);
			return true;
		}
		
		return false;
	}

	
	public static interface PullActionCall {
		public void performPullAction();
	}

	protected PullActionCall mPullActionCall;
	
	public void setPullActionCall(PullActionCall call) {
		this.mPullActionCall = call;
	}
	
	/**
	 * The caller's hook, if one is set, runs before the base pull action.
	 */
	@Override
	protected void performPullAction() {
		if (mPullActionCall != null) {
			mPullActionCall.performPullAction();
		}
		super.performPullAction();
	};
	
	public LinearLayout getHeaderView() {
		return mHeaderLayout;
	}
}
