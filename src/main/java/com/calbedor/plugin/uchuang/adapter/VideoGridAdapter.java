/*
 * Shows local videos in a grid. Each cell has a thumbnail loaded from the video file and the
 * formatted duration over a gradient strip. setList appends batches to an internal list and
 * refreshes the grid; nothing here removes items.
 */
package com.calbedor.plugin.uchuang.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.VideoThumbnailEntity;
import com.calbedor.plugin.uchuang.util.DateFormat;
import com.calbedor.plugin.uchuang.view.FixedScaledAHImageView;

import java.util.ArrayList;
import java.util.List;

public class VideoGridAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    /**
     * Starts empty and only grows through setList.
     */
    private List<VideoThumbnailEntity> mList = new ArrayList<>();
    private Activity mContext;

    public VideoGridAdapter(Activity context) {
        this.mContext = context;
        mInflater = mContext.getLayoutInflater();
    }

    /**
     * Appends rather than replaces: calling this twice with the same three videos gives six cells.
     * A null or empty list is ignored and triggers no refresh.
     */
    public void setList(List<VideoThumbnailEntity> list) {
        if (null != list && !list.isEmpty()) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return (mList == null) ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // List.get throws for a position outside the list.
        return (mList == null) ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout_ attributes on the cell's root are not
            // applied.
            convertView = mInflater.inflate(R.layout.platform_video_choose_item, null);
            holder = new ViewHolder();
            holder.videoImg = (FixedScaledAHImageView) convertView.findViewById(R.id.platform_video_choose_item_img);
            holder.duration = (TextView) convertView.findViewById(R.id.platform_video_choose_item_desc);
            holder.itemBottom = (RelativeLayout) convertView.findViewById(R.id.platform_video_choose_item_bottom_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VideoThumbnailEntity vEntity = mList.get(position);
        // The ratio, the bottom strip's visibility and its gradient background are reapplied on
        // each bind and do not depend on the item.
        holder.videoImg.setRatio(1);
        holder.itemBottom.setVisibility(View.VISIBLE);
        holder.itemBottom.setBackground(mContext.getResources().getDrawable(R.drawable.platform_video_item_bottom_gradient));
        holder.videoImg.setPictureGifUrl("file://" + vEntity.path,true);
        holder.duration.setText(DateFormat.formatTime(vEntity.duration,false));
        holder.duration.setTextColor(mContext.getResources().getColor(R.color.textcolor009));
        return convertView;
    }


    /**
     * Cached cell views, kept in the cell's tag.
     */
    static class ViewHolder {
        public FixedScaledAHImageView videoImg;
        public TextView duration;
        public RelativeLayout itemBottom;
    }
}
