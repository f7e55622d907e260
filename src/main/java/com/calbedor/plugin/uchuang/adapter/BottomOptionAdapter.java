/*
 * Builds each bottom option as a bare centred TextView, reusing a recycled row as it is, and
 * styles it by the entity's type. Type 0 gets the larger text size, a colour selector, a 50dp
 * height and one background colour. Every other type gets a smaller text size, a fixed colour, a
 * 40dp height and another background.
 */
package com.calbedor.plugin.uchuang.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.BottomOptionEntity;
import com.calbedor.plugin.uchuang.util.ScreenUtils;

/**
 * BottomOption的适配器
 */
public class BottomOptionAdapter extends BaseListDataAdapter<BottomOptionEntity> {
    public BottomOptionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView mTextView;
        if (convertView == null) {
            mTextView = new TextView(mContext);
        } else {
            // Recycled rows are taken to be TextViews, as this method only ever returns TextViews.
            mTextView = (TextView) convertView;
        }
        BottomOptionEntity bottomOptionEntity = (BottomOptionEntity) getItem(position);
        mTextView.setText(bottomOptionEntity.getName());
        // Every style property is set on both branches, so a reused view never keeps the other
        // type's look.
        if (bottomOptionEntity.getType() == 0) {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.textsize02));
            mTextView.setTextColor(mContext.getResources().getColorStateList(R.color.botton_option_tv_selector));
            mTextView.setHeight((int) ScreenUtils.dpToPx(mContext,50));
            mTextView.setBackgroundColor(mContext.getResources().getColor(R.color.color09));
        } else {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.textsize06));
            mTextView.setTextColor(mContext.getResources().getColor(R.color.new_color02));
            mTextView.setHeight((int) ScreenUtils.dpToPx(mContext, 40));
            mTextView.setBackgroundColor(mContext.getResources().getColor(R.color.new_color07));
        }
        mTextView.setGravity(Gravity.CENTER);

        return mTextView;
    }

}
