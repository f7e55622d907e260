/*
 * Turns a TagAdapter's items into a flow of TagView cells and keeps them in step with the adapter.
 * setAdapter registers the layout for data changes, and each change rebuilds every cell from
 * scratch. Each cell starts checked if its position is in the adapter's pre-checked set, and a tap
 * changes that same set, so the set holds the selection between rebuilds.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.plugin.uchuang.adapter.TagAdapter;

import java.util.HashSet;

/**
 * FlowLayout of checkable tags from a TagAdapter. A tap first reports the tag (with its state
 * before the tap) to the OnTagClickListener, then toggles it, refusing to check more than the
 * maximum (-1: no limit).
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnTagClickListener {
        boolean onTagClick(TagView view, int position, FlowLayout parent);
    }

    private TagAdapter mTagAdapter;
    private int mSelectedMax = -1;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setMaxSelectCount(int count) {
        mSelectedMax = count;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // Everything is rebuilt, so each cell's position always matches its adapter index.
        removeAllViews();
        HashSet<Integer> checked = mTagAdapter.getPreCheckedList();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            final TagView container = new TagView(getContext());
            // Passes the container's checked state down to the adapter's view, so the view's state
            // lists react to it.
            tagView.setDuplicateParentStateEnabled(true);
            ViewGroup.LayoutParams lp = tagView.getLayoutParams();
            // The container takes a copy of the adapter view's own margins. If that view has none,
            // the container is given wrap-content size and 5 dp margins on each side, which is 15
            // px at density 3.
            MarginLayoutParams clp = lp instanceof MarginLayoutParams
                    ? new MarginLayoutParams((MarginLayoutParams) lp)
                    : new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (!(lp instanceof MarginLayoutParams)) {
                int m = Math.round(5 * getResources().getDisplayMetrics().density);
                clp.setMargins(m, m, m, m);
            }
            container.addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(container, clp);
            // The state comes from the same set that onTagClicked updates, so checks survive a
            // data change.
            container.setChecked(checked.contains(i));
            final int position = i;
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClicked(container, position);
                }
            });
        }
    }

    private void onTagClicked(TagView tag, int position) {
        if (mOnTagClickListener != null) {
            mOnTagClickListener.onTagClick(tag, position, this);
        }
        // Changes go into the set the adapter returns, which changeAdapter reads on the next
        // rebuild.
        HashSet<Integer> checked = mTagAdapter.getPreCheckedList();
        if (tag.isChecked()) {
            tag.setChecked(false);
            checked.remove(position);
        } else if (mSelectedMax < 0 || checked.size() < mSelectedMax) {
            tag.setChecked(true);
            checked.add(position);
        }
    }
}
