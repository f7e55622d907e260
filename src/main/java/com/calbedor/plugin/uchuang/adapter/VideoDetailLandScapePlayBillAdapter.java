/*
 * Feeds the landscape playlist overlay. initData copies the items and the playing index. getView
 * binds each row with a cover, an optional section label and a title whose colour marks the
 * playing item. Rows are built once by a Holder kept in the view tag and rebound on reuse.
 */
package com.calbedor.plugin.uchuang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.plugin.uchuang.bean.video.PlayItem;
import com.calbedor.plugin.uchuang.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Play list shown over a video in landscape: cover and title of each item, the one playing
 * highlighted.
 */
public class VideoDetailLandScapePlayBillAdapter extends BaseAdapter {

    private static final int COLOR_CURRENT = Color.parseColor("#3b84e9");
    private static final int COLOR_NORMAL = Color.WHITE;

    private final Context mContext;
    private List<PlayItem> mPlayList = new ArrayList<>();
    /**
     * Index of the playing item; -1 or any index outside the list highlights no row.
     */
    private int mCurrentIndex = -1;

    public VideoDetailLandScapePlayBillAdapter(Context context) {
        mContext = context;
    }

    /**
     * @param pageType     the page showing the list (-1 when unknown); the rows look the same for all
     * @param playList     the items in play order
     * @param currentIndex the item playing now
     */
    public void initData(int pageType, List<PlayItem> playList, int currentIndex) {
        // A copy, so later changes to the caller's list don't show until initData is called again.
        mPlayList = playList == null ? new ArrayList<PlayItem>() : new ArrayList<>(playList);
        mCurrentIndex = currentIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPlayList.size();
    }

    @Override
    public PlayItem getItem(int position) {
        return mPlayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = holder.build(mContext);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        PlayItem item = getItem(position);
        // Prefers the 16:9 cover and falls back to the plain image when that one is empty.
        String cover = !TextUtils.isEmpty(item.getCoverImage16x9()) ? item.getCoverImage16x9() : item.getImg();
        holder.cover.setPictureGifUrl(cover, false);
        holder.title.setText(item.getTitle());
        // Colour is set on every bind, since a recycled row may have been the highlighted one.
        holder.title.setTextColor(position == mCurrentIndex ? COLOR_CURRENT : COLOR_NORMAL);
        holder.section.setText(item.getSectionName());
        // An empty section name hides the label entirely, so the title moves up rather than
        // leaving a blank line.
        holder.section.setVisibility(TextUtils.isEmpty(item.getSectionName()) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    private static class Holder {
        AHPictureView cover;
        TextView title;
        TextView section;

        /**
         * The row uses LinearLayout's default horizontal orientation: a 112 dp wide cover, then a
         * text column that takes the rest of the width through weight 1.
         */
        View build(Context context) {
            int pad = ScreenUtils.dip2px(context, 10);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            cover = new AHPictureView(context);
            // The cover view is given a 16:9 ratio; its height in the row is WRAP_CONTENT.
            cover.setAspectRatio(16f / 9f);
            row.addView(cover, new LinearLayout.LayoutParams(ScreenUtils.dip2px(context, 112),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            section = new TextView(context);
            section.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            // Section label in white at about 60% alpha, dimmer than the title.
            section.setTextColor(Color.parseColor("#99ffffff"));
            title = new TextView(context);
            // Titles wrap to two lines at most and end with an ellipsis beyond that.
            title.setMaxLines(2);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            texts.addView(section);
            texts.addView(title);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return row;
        }
    }
}
