/*
 * Shows one picture per image path in a list of paths. setPhotoAlbumDetailData replaces the whole
 * list reference and refreshes the view. getCount, getItem and getView treat a null or empty list
 * as empty, and an empty path hides the picture but keeps its cell.
 */
package com.calbedor.plugin.uchuang.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.plugin.uchuang.R;

import java.util.List;

public class PhotoAlbumDetailAdapter extends BaseAdapter {

    private static final String TAG = PhotoAlbumDetailAdapter.class.getSimpleName();
    private Context mContext;
    private List<String> mPhotoAlbumImages;

    public PhotoAlbumDetailAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list itself, so the caller's later changes appear on the next refresh.
     */
    public void setPhotoAlbumDetailData(List<String> photoAlbumImages){
        this.mPhotoAlbumImages = photoAlbumImages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mPhotoAlbumImages !=null && mPhotoAlbumImages.size() > 0) ? mPhotoAlbumImages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there is no data; otherwise List.get, which throws for an out-of-range
        // position.
        return (mPhotoAlbumImages !=null && mPhotoAlbumImages.size() > 0) ? mPhotoAlbumImages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        String imgPath;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout_ attributes on the item's root are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.photo_album_detail_item, null);
            holder.mAHPictureView = (AHPictureView) convertView.findViewById(R.id.photo_album_item_pic);
            holder.imageViewMask = (ImageView) convertView.findViewById(R.id.photo_album_item_mask_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if ( mPhotoAlbumImages!=null && mPhotoAlbumImages.size() > 0) {
            imgPath = mPhotoAlbumImages.get(position);
            // Both visibility states are set on each bind, so a recycled cell hidden for an empty
            // path becomes visible again. INVISIBLE rather than GONE keeps the cell its size.
            if (!TextUtils.isEmpty(imgPath)) {
                holder.mAHPictureView.setVisibility(View.VISIBLE);
                holder.mAHPictureView.setPictureGifUrl(imgPath, true);
            } else {
                holder.mAHPictureView.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Caches the picture view and the mask image view of one cell, stored in the cell's tag.
     */
    class ViewHolder {
        AHPictureView mAHPictureView;
        ImageView imageViewMask;
    }
}
