/*
 * Shows one row per photo album: the album's first image, its directory name and its image count
 * in parentheses. setAlbumImageEntitys replaces the whole list and refreshes the view. getCount,
 * getItem and getView all treat a null or empty list as having no rows.
 */
package com.calbedor.plugin.uchuang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.AlbumImageEntity;

import java.util.List;

public class PhotoAlbumAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds the list reference passed in, so later changes the caller makes to that list show on
     * the next refresh.
     */
    private List<AlbumImageEntity> mAlbumImageEntitys;

    public PhotoAlbumAdapter(Context context) {
        this.mContext = context;
    }

    public void setAlbumImageEntitys(List<AlbumImageEntity> albumImageEntitys) {
        this.mAlbumImageEntitys = albumImageEntitys;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null and empty both give 0, so the list view never asks for rows that do not exist.
        return (mAlbumImageEntitys != null && mAlbumImageEntitys.size() > 0) ? mAlbumImageEntitys.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there is no data; otherwise List.get, which throws for a position
        // outside the list.
        return (mAlbumImageEntitys != null && mAlbumImageEntitys.size() > 0) ? mAlbumImageEntitys.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        AlbumImageEntity currentBean;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the layout_ attributes on the row's root are not
            // resolved against the list, and the list applies its own default params.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_albumlist_item, null);
            holder.photoAlbumIV = (AHPictureView) convertView.findViewById(R.id.photo_album_pic);
            holder.photoAlbumDirectoryName = (TextView) convertView.findViewById(R.id.photo_album_directory_name);
            holder.photoAlbumDirectoryCount = (TextView) convertView.findViewById(R.id.photo_album_directory_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This repeats the null and empty check used by getCount; a null album entry leaves the
        // row's views as they were.
        if (mAlbumImageEntitys !=null && mAlbumImageEntitys.size() > 0) {
            currentBean = mAlbumImageEntitys.get(position);
            if(currentBean != null) {
                String imgUrl = currentBean.getFirstImagePath();
                // An empty path skips the picture update rather than clearing it.
                if (!TextUtils.isEmpty(imgUrl))
                {
                    holder.photoAlbumIV.setPictureGifUrl(imgUrl, true);
                }
                // Name and count are written together when both are present; otherwise both are
                // cleared. A count of 12 shows as "(12)".
                if (currentBean.getDirName() != null && currentBean.getCount() != null) {
                    holder.photoAlbumDirectoryName.setText(currentBean.getDirName());
                    holder.photoAlbumDirectoryCount.setText("("+currentBean.getCount()+")");
                } else {
                    holder.photoAlbumDirectoryName.setText("");
                    holder.photoAlbumDirectoryCount.setText("");
                }
            }
        }

        return convertView;
    }

    /**
     * Row views cached in the row's tag for reuse.
     */
    class ViewHolder {
        AHPictureView photoAlbumIV;
        TextView photoAlbumDirectoryName;
        TextView photoAlbumDirectoryCount;
    }
}
