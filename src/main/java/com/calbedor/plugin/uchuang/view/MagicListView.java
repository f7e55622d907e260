/*
 * Keeps a list's scroll position across window detach and reattach, when enabled. On detach it
 * saves the first visible position and that row's top offset, keeps the adapter and clears it. On
 * reattach it sets the adapter again and restores the saved position. The fields hold this state
 * only between the two calls and are reset once used.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class MagicListView extends ListView {

	private int firstPosition = 0;
	private int topScrollY = 0;
	private ListAdapter tempAdapter;

	private boolean isMagic = false;
	
	public MagicListView(Context context) {
		super(context);
	}
	public MagicListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MagicListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Turns on only on API 18 and above; on older versions the flag stays false whatever is
	 * passed.
	 */
	public void setMagic(boolean flag){
		this.isMagic = flag&&(Build.VERSION.SDK_INT >= 18);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		if(isMagic){
			
			if (tempAdapter!=null) {
				this.setAdapter(tempAdapter);
				tempAdapter = null;
			}
			
			// Position 0 with offset 0 is already the top, so nothing is restored; a saved
			// position 5 with top -40 calls setSelectionFromTop(5, -40).
			if(firstPosition!=0 || topScrollY!=0){
				this.setSelectionFromTop(firstPosition, topScrollY);
				firstPosition = 0;
				topScrollY = 0;
			}
			
		}
	}
	
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		if (isMagic) {
			
			firstPosition = this.getFirstVisiblePosition();
			topScrollY = getTopItemScrollY();

			// Position and offset are read before the adapter is cleared, because clearing it
			// removes the child views.
			tempAdapter = this.getAdapter();
			// Unwraps the header wrapper so that setAdapter on reattach receives the plain adapter
			// and not a wrapper nested inside a new one.
			if (tempAdapter instanceof HeaderViewListAdapter) {
				tempAdapter = ((HeaderViewListAdapter) tempAdapter).getWrappedAdapter();
			}
			this.setAdapter(null);
		}
		
	}
	
	
	/**
	 * Returns the first child's top edge in pixels, which is negative when that row is partly
	 * scrolled off; an empty list gives 0.
	 */
	private int getTopItemScrollY() {
		if (getChildAt(0) == null) {
			return 0;
		}
		View topChild = getChildAt(0);
		return topChild.getTop();
	}
}
