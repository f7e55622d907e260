/*
 * Shows an up-sliding drawer that holds a single-choice list with a cancel button under it. The
 * constructor inflates the content layout and adds it to the drawer. Callers then supply the
 * adapter and item-click listener and read or set the checked position through the wrapper
 * methods. changeColor re-reads the theme colors and the list selector by resource name and
 * applies them to the lines, the cancel view, the container and the list. Clicking the cancel view
 * closes the drawer if it is open and then passes the click to the base class.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.plugin.uchuang.R;

public class AHMoreOperatorDrawer extends AHUpDrawer implements View.OnClickListener {

    private TextView mCancelView;
    private LinearLayout mPageTitleArray;
    private ListView mTitleListView;
    private ImageView cancelLine;
    private ImageView listBeforeLine;

    public AHMoreOperatorDrawer(Context context) {
        super(context);
        init(context);
    }

    public AHMoreOperatorDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Turns off the base drawer's own cancel button; cancelling goes through mCancelView,
        // which this class listens to.
        setCancelButtonEnable(false);
        View contentView = View.inflate(context, R.layout.more_operator_dialog, null);
        addDrawerChildView(contentView);
        mPageTitleArray = (LinearLayout) contentView.findViewById(R.id.article_page_titlearray_container);
        mTitleListView = (ListView) contentView.findViewById(R.id.lv_titlearray_item);
        // Single choice keeps at most one checked row, so getCheckItemPosition yields one index,
        // or ListView.INVALID_POSITION (-1) when none is checked.
        mTitleListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        cancelLine = (ImageView) contentView.findViewById(R.id.title_cancel_line) ;
        listBeforeLine = (ImageView) contentView.findViewById(R.id.title_list_befor_line) ;
        mCancelView = (TextView) contentView.findViewById(R.id.title_item_cancel);
        mCancelView.setOnClickListener(this);
    }
    
    
    public void changeColor() {
    	// Colors are looked up by name each time this runs, so calling it again after a theme
    	// change recolors the drawer.
    	cancelLine.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor04")); 
    	listBeforeLine.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor04")); 
        mCancelView.setTextColor(ResUtil.getColor(context, "ahlib_textcolor02"));
        mCancelView.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor03")); 
        mPageTitleArray.setBackgroundColor(ResUtil.getColor(context, "ahlib_bgcolor01"));
        mTitleListView.setDivider(new ColorDrawable(ResUtil.getColor(context, "ahlib_bgcolor04")));
        // Set after setDivider, because setDivider takes the drawable's intrinsic height and a
        // ColorDrawable has none.
        mTitleListView.setDividerHeight(1);
        mTitleListView.setSelector(ResUtil.getDrawable(context, "ahlib_bg_list_item"));
    }

    public int getCheckItemPosition() {
        return this.mTitleListView.getCheckedItemPosition();
    }

    public void setItemChecked(int itemposition) {
        // In single-choice mode, checking this row unchecks the one checked before it.
        this.mTitleListView.setItemChecked(itemposition, true);
    }

    public void setListAdapter(BaseAdapter adapter) {
        this.mTitleListView.setAdapter(adapter);
    }

    public void setListOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mTitleListView.setOnItemClickListener(listener);
    }

    public int getListCount() {
        // Counts the adapter's rows; it is 0 until setListAdapter has been called.
        return this.mTitleListView.getCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
        // Closes the drawer before the base class handles the click.
        if (isOpenDrawer()) closeDrawer();
        super.onClick(v);
    }

}
