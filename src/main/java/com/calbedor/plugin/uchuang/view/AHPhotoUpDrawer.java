/*
 * Builds an up-sliding option drawer whose content is one of two layouts, chosen by setStyle
 * before createDrawer. The new style has a bottom list fed by BottomOptionAdapter, the old style a
 * photo list fed by ClubPhotoOptionAdapter. Each adapter setter acts only when its style's list
 * exists, and the item listener is attached to whichever list was built. Tapping either cancel
 * text reports position CANCEL to that same listener, and the drawer then closes.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.adapter.BottomOptionAdapter;
import com.calbedor.plugin.uchuang.adapter.ClubPhotoOptionAdapter;

public class AHPhotoUpDrawer extends AHUpDrawer implements View.OnClickListener {
	/**
	 * Passed as the position argument of onItemClick for a cancel tap, with null parent and view
	 * and id -1, so listeners must check for it before indexing an adapter.
	 */
	public static final int CANCEL = 999;

	private ListView mOptionListView;
	private TextView mCancelView;
	private AdapterView.OnItemClickListener mItemClickListener;
	/**
	 * Read only in init, so setStyle has an effect only when called before createDrawer.
	 */
	private boolean mIsNewStyle = false;
	private ListView mNewListView;
	private TextView mItemCancelView;
	

	public AHPhotoUpDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AHPhotoUpDrawer(Context context) {
		super(context);
	}
	
	public void setStyle(boolean isNewStyle){
		this.mIsNewStyle = isNewStyle;
	}
	
	public void createDrawer(){
		// Must come after setStyle and before the adapter and listener setters, which do nothing
		// while their list is null.
		init(context);
	}

	private void init(Context context) {
		// Turns off the parent's cancel button; each layout supplies its own cancel text, handled
		// in onClick.
		setCancelButtonEnable(false);
		if (mIsNewStyle) {
			View view = View.inflate(context,
					R.layout.club_common_bottom_dialog, null);
			addDrawerChildView(view);
			mNewListView = (ListView) view.findViewById(R.id.item_bottom_listview);
			mNewListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			mItemCancelView = (TextView) view.findViewById(R.id.item_bottom_cancel);
			mItemCancelView.setOnClickListener(this);
		} else {
			View view = View.inflate(context, R.layout.club_photo_video_dialog,
					null);
			addDrawerChildView(view);
			LinearLayout photoContainer = (LinearLayout) view
					.findViewById(R.id.club_photo_container);
			mOptionListView = (ListView) view.findViewById(R.id.lv_photo_item);
			mOptionListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			ImageView photoCancelLine = (ImageView) view
					.findViewById(R.id.photo_cancel_line);
			ImageView photoListBeforLine = (ImageView) view
					.findViewById(R.id.photo_list_befor_line);
			mCancelView = (TextView) view.findViewById(R.id.photo_item_cancel);
			mCancelView.setOnClickListener(this);
		}
	}

	public void setListAdapter(ClubPhotoOptionAdapter adapter) {
		if (mOptionListView != null) {
			mOptionListView.setAdapter(adapter);
		}
	}
	
	public void setBottomListAdapter(BottomOptionAdapter adapter){
		if (mNewListView != null) {
			mNewListView.setAdapter(adapter);
		}
	}

	public void setListOnItemClickListener(AdapterView.OnItemClickListener listener) {
		// Stored as well as attached, because onClick calls it for cancel taps; the new-style list
		// takes it when both lists exist.
		this.mItemClickListener = listener;
		if (mNewListView != null) {
			mNewListView.setOnItemClickListener(listener);
		}else if (mOptionListView != null) {
			mOptionListView.setOnItemClickListener(listener);
		}
	}

	/**
	 * Counts the old-style list only; with the new style, or before createDrawer, it returns 0.
	 */
	public int getListCount() {
		if (mOptionListView != null) {
			return mOptionListView.getCount();
		}
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_bottom_cancel:
			if (mItemClickListener != null) {
				mItemClickListener.onItemClick(null, null, CANCEL, -1);
			}
			break;
		case R.id.photo_item_cancel:
			if (mItemClickListener != null) {
				mItemClickListener.onItemClick(null, null, CANCEL, -1);
			}
			break;

		default:
			break;
		}

		// Closes after every click, cancel or not, before passing the view on to the parent's
		// onClick.
		if (isOpenDrawer()) {
			closeDrawer();
		}
		super.onClick(v);
	}

}
