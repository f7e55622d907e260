/*
 * Routes each row to a delegate. getItemViewType picks the delegate, getView takes the layout id
 * from it, gets or inflates the row through ViewHolder, and lets the delegate bind the item. The
 * data list is the adapter's own copy, changed by the setters and through getList.
 */
package com.calbedor.plugin.uchuang.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter (the list setters notify the list) whose rows are drawn by delegates: each item goes to the first registered
 * ItemViewDelegate whose isForViewType accepts it, and each delegate is one view type.
 * Register every delegate before the adapter is set on a list.
 */
public class MultiItemTypeAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas = new ArrayList<>();
    /**
     * The index of a delegate in this list is the view type number getItemViewType returns for its
     * items.
     */
    private final List<ItemViewDelegate<T>> mDelegates = new ArrayList<>();

    public MultiItemTypeAdapter(Context context) {
        mContext = context;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        mDelegates.add(delegate);
        return this;
    }

    public void setList(List<T> list) {
        mDatas = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void addMoreData(List<T> list) {
        if (list != null) {
            // Appends to the adapter's own copy; an empty list still notifies.
            mDatas.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<T> getList() {
        return mDatas;
    }

    public void clearAll() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void remove(int position) {
        if (position >= 0 && position < mDatas.size()) {
            mDatas.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < mDatas.size() ? mDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs at least one view type, hence 1 when no delegate is registered.
        return Math.max(1, mDelegates.size());
    }

    @Override
    public int getItemViewType(int position) {
        T item = getItem(position);
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        // An item no delegate accepts stops the list with an exception rather than drawing a wrong
        // row.
        throw new IllegalStateException("No ItemViewDelegate for the item at position " + position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewDelegate<T> delegate = mDelegates.get(getItemViewType(position));
        // The list only offers convertView rows of the same view type, so a recycled row already
        // has this delegate's layout.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, delegate.getItemViewLayoutId(), position);
        delegate.convert(holder, getItem(position), position);
        return holder.getConvertView();
    }
}
