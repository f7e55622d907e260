/*
 * Renders each suggestion as one styled TextView line, reusing a recycled TextView and colouring
 * the keyword through the base class's highlight.
 */
package com.calbedor.plugin.uchuang.adapter.search;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.calbedor.plugin.uchuang.bean.search.SearchThemeEntity;
import com.calbedor.plugin.uchuang.util.ScreenUtils;

/**
 * Theme suggestions of the search page: one line per theme title, the keyword highlighted.
 */
public class SearchThemeAdapter extends BaseSearchAdapter {

    private static final int KEYWORD_COLOR = Color.parseColor("#3b84e9");
    private static final int TEXT_COLOR = Color.parseColor("#333333");

    public SearchThemeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView title;
        if (convertView instanceof TextView) {
            title = (TextView) convertView;
        } else {
            title = new TextView(mContext);
            int pad = ScreenUtils.dip2px(mContext, 15);
            title.setPadding(pad, 0, pad, 0);
            title.setGravity(Gravity.CENTER_VERTICAL);
            title.setSingleLine(true);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setTextColor(TEXT_COLOR);
            // Fixed 48 dp row height with 15 dp side padding; long titles stay on one line.
            title.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dip2px(mContext, 48)));
        }
        Object item = getItem(position);
        // Items of any other type, or a null from getItem, show as an empty line.
        String text = item instanceof SearchThemeEntity ? ((SearchThemeEntity) item).getTitle() : "";
        // highlight turns a null title into an empty string, so setText never gets null.
        title.setText(highlight(text, KEYWORD_COLOR));
        return title;
    }
}
