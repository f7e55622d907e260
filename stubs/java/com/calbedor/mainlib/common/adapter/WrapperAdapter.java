/**
 * Stand-in for the host app's WrapperAdapter (com.calbedor.mainlib.common.adapter): wraps a list adapter and inserts
 * extra items (e.g. adverts) at given list positions. Extra items are drawn by the subclass (getViewEx); the inner
 * adapter's rows are told their real (inner) position when their view's tag is a {@link WrappedView}.
 */
package com.calbedor.mainlib.common.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Map;
import java.util.TreeMap;

public abstract class WrapperAdapter<T> extends BaseAdapter {
    /** A row view that wants to know its position in the inner adapter. */
    public interface WrappedView {
        void setRealPosition(int realPosition);
    }

    protected final BaseAdapter mInnerAdapter;
    protected final Context mContext;
    private final TreeMap<Integer, T> mExtraItems = new TreeMap<>();

    public WrapperAdapter(BaseAdapter inner, Context context) {
        mInnerAdapter = inner;
        mContext = context;
        if (inner != null) {
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override public void onChanged() { notifyDataSetChanged(); }
                @Override public void onInvalidated() { notifyDataSetInvalidated(); }
            });
        }
    }

    public abstract View getViewEx(T item, View convertView, ViewGroup parent);

    public abstract int getViewTypeCountEx();

    public abstract int getItemViewTypeEx(T item);

    public BaseAdapter getInnerAdapter() {
        return mInnerAdapter;
    }

    /** Replaces the extra items: key = list position (counted in the wrapped list); null clears them. */
    public void setData(SparseArray<T> items) {
        mExtraItems.clear();
        for (int i = 0; items != null && i < items.size(); i++) mExtraItems.put(items.keyAt(i), items.valueAt(i));
        notifyDataSetChanged();
    }

    private int innerCount() {
        return mInnerAdapter == null ? 0 : mInnerAdapter.getCount();
    }

    /** The extra item at {@code position}, or null when the row belongs to the inner adapter. */
    public T getExtraItem(int position) {
        return position < getCount() ? mExtraItems.get(position) : null;
    }

    /** The inner adapter's position of row {@code position}, or -1 for an extra item. */
    public int getRealPosition(int position) {
        if (getExtraItem(position) != null) return -1;
        return position - mExtraItems.headMap(position).size();
    }

    @Override
    public int getCount() {
        int count = innerCount();
        for (Map.Entry<Integer, T> e : mExtraItems.entrySet()) {
            if (e.getKey() <= count) count++;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        T extra = getExtraItem(position);
        return extra != null ? extra : mInnerAdapter.getItem(getRealPosition(position));
    }

    @Override
    public long getItemId(int position) {
        T extra = getExtraItem(position);
        return extra != null ? -1 - position : mInnerAdapter.getItemId(getRealPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        return (mInnerAdapter == null ? 1 : mInnerAdapter.getViewTypeCount()) + Math.max(1, getViewTypeCountEx());
    }

    @Override
    public int getItemViewType(int position) {
        T extra = getExtraItem(position);
        if (extra != null) return mInnerAdapter.getViewTypeCount() + getItemViewTypeEx(extra);
        return mInnerAdapter.getItemViewType(getRealPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T extra = getExtraItem(position);
        if (extra != null) return getViewEx(extra, convertView, parent);
        int real = getRealPosition(position);
        View v = mInnerAdapter.getView(real, convertView, parent);
        if (v != null && v.getTag() instanceof WrappedView) ((WrappedView) v.getTag()).setRealPosition(real);
        return v;
    }
}
