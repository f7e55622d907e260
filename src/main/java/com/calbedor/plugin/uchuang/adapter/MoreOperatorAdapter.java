/*
 * Turns a list of operation entities into fixed-height rows of centred text, one per entry's
 * operation name.
 */
package com.calbedor.plugin.uchuang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.plugin.uchuang.bean.MoreOperatorEntity;
import com.calbedor.plugin.uchuang.util.ScreenUtils;

import java.util.ArrayList;

/**
 * Rows of the "more" drawer of the native article page: one centred line per operation name.
 */
public class MoreOperatorAdapter extends BaseAdapter {

    private final Context mContext;
    private ArrayList<MoreOperatorEntity> mList = new ArrayList<>();

    public MoreOperatorAdapter(Context context) {
        mContext = context;
    }

    public void setmList(ArrayList<MoreOperatorEntity> list) {
        // Keeps the caller's list itself and doesn't call notifyDataSetChanged, so the caller
        // notifies after setting it. Null gives an empty list.
        mList = list == null ? new ArrayList<MoreOperatorEntity>() : list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MoreOperatorEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        // Only a TextView can be reused; its style was set when it was created, so just the text
        // is rebound below.
        if (convertView instanceof TextView) {
            tv = (TextView) convertView;
        } else {
            tv = new TextView(mContext);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setTextColor(Color.parseColor("#111e36"));
            // AbsListView.LayoutParams is the type a ListView row takes; each row is 50 dp high.
            tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dip2px(mContext, 50)));
        }
        // getItem does no bounds check, so position must be below getCount.
        tv.setText(getItem(position).getOpName());
        return tv;
    }
}
