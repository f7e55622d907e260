/*
 * Backs the drag-sortable picture grid. getView builds each cell as either a bordered "+" text or
 * a centre-cropped thumbnail decoded from the path. reorderItems moves one path within the list,
 * and setHideItem blanks the cell being dragged. Thumbnails are decoded at a sample size fitted to
 * the cell width and kept in a small cache keyed by path. The list is the caller's own object, so
 * reorders change it in place.
 */
package com.calbedor.plugin.uchuang.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.plugin.uchuang.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Cells of the picture grid of the publish page: a thumbnail per chosen picture (a local path)
 * and, while more may be added, a last "+" cell (the entry "-1"). Pictures can be reordered by
 * dragging (DragGridView); the "+" cell stays last.
 */
public class DragAdapter extends BaseAdapter implements DragGridBaseAdapter {

    public static final String ADD_ITEM = "-1";

    private final Context mContext;
    private List<String> mImageList;
    private boolean mIsAdd;
    /**
     * Position of the cell drawn invisible while its picture is being dragged; -1 hides none.
     */
    private int mHidePosition = -1;
    /**
     * With LruCache's default entry size each bitmap counts as one, so at most 12 thumbnails stay
     * cached and the least recently used one is dropped first.
     */
    private final LruCache<String, Bitmap> mThumbnails = new LruCache<>(12);

    /** Keeps the given list itself. */
    public DragAdapter(Context context, List<String> imageList) {
        mContext = context;
        mImageList = imageList == null ? new ArrayList<String>() : imageList;
        // Read from the list only here; after setImageList, setAdd is how the flag follows the new
        // list.
        mIsAdd = mImageList.contains(ADD_ITEM);
    }

    public void setImageList(List<String> imageList) {
        mImageList = imageList == null ? new ArrayList<String>() : imageList;
        notifyDataSetChanged();
    }

    /** Whether the grid shows the "+" cell (fewer pictures than the limit). */
    public boolean isAdd() {
        return mIsAdd;
    }

    public void setAdd(boolean add) {
        mIsAdd = add;
    }

    @Override
    public int getCount() {
        return mImageList.size();
    }

    @Override
    public String getItem(int position) {
        return mImageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** True for the "+" cell, which cannot be dragged or be a drop target. */
    public boolean isAddCell(int position) {
        return position >= 0 && position < mImageList.size() && ADD_ITEM.equals(mImageList.get(position));
    }

    @Override
    public void reorderItems(int oldPosition, int newPosition) {
        if (oldPosition == newPosition || isAddCell(oldPosition) || isAddCell(newPosition)
                || oldPosition < 0 || newPosition < 0
                || oldPosition >= mImageList.size() || newPosition >= mImageList.size()) {
            // Out-of-range positions, no-op moves and any move from or onto the "+" cell are
            // ignored, which keeps that cell where it is.
            return;
        }
        String item = mImageList.remove(oldPosition);
        // Remove, then insert: moving 0 to 2 in [a, b, c, -1] gives [b, c, a, -1].
        mImageList.add(newPosition, item);
        notifyDataSetChanged();
    }

    @Override
    public void setHideItem(int position) {
        mHidePosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int size = cellSize(parent);
        FrameLayout cell = convertView instanceof FrameLayout ? (FrameLayout) convertView : new FrameLayout(mContext);
        // A recycled cell may hold either kind of child, so it is emptied and rebuilt for this
        // position.
        cell.removeAllViews();
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        String path = getItem(position);
        if (ADD_ITEM.equals(path)) {
            TextView add = new TextView(mContext);
            add.setText("+");
            add.setGravity(Gravity.CENTER);
            add.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
            add.setTextColor(Color.parseColor("#bbbbbb"));
            GradientDrawable border = new GradientDrawable();
            border.setStroke(Math.max(1, ScreenUtils.dip2px(mContext, 1)), Color.parseColor("#dddddd"));
            add.setBackground(border);
            cell.addView(add, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        } else {
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(Color.parseColor("#eeeeee"));
            image.setImageBitmap(thumbnail(path, size));
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        }
        // Set on every bind, since a recycled cell may still be invisible from an earlier drag
        // position.
        cell.setVisibility(position == mHidePosition ? View.INVISIBLE : View.VISIBLE);
        return cell;
    }

    private int cellSize(ViewGroup parent) {
        int columns = 3;
        if (parent instanceof android.widget.GridView && ((android.widget.GridView) parent).getNumColumns() > 0) {
            columns = ((android.widget.GridView) parent).getNumColumns();
        }
        // Before layout the parent width is 0, so the screen width is used instead. For example,
        // 1080 px over 3 columns gives 360 px square cells, and Math.max keeps the size at least
        // 1.
        int width = parent.getWidth() > 0 ? parent.getWidth() : ScreenUtils.getScreenWidth(mContext);
        return Math.max(1, width / columns);
    }

    private Bitmap thumbnail(String path, int size) {
        Bitmap cached = mThumbnails.get(path);
        if (cached != null) {
            return cached;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first decode reads only the image size, so the sample can be picked without loading
        // pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // Doubles the sample while both sides would still be at least the cell size. A 4000x3000
        // file and a 360 px cell give 8, which decodes to about 500x375. An unreadable file
        // reports negative sizes, so the sample stays 1.
        while (opts.outWidth / (sample * 2) >= size && opts.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        // A failed decode returns null and is not cached, so the next bind tries the file again.
        if (bitmap != null) {
            mThumbnails.put(path, bitmap);
        }
        return bitmap;
    }
}
