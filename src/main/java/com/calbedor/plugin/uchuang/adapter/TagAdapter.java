package com.calbedor.plugin.uchuang.adapter;

import android.view.View;

import com.calbedor.plugin.uchuang.view.FlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Data of a TagFlowLayout: the tags, the view of each, and the positions shown as checked.
 */
public abstract class TagAdapter<T> {

    /** The layout listening for changes. */
    public interface OnDataChangedListener {
        void onChanged();
    }

    private List<T> mTagDatas = new ArrayList<>();
    private final HashSet<Integer> mCheckedPosList = new HashSet<>();
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter() {
    }

    public void setTags(List<T> datas) {
        mTagDatas = datas == null ? new ArrayList<T>() : new ArrayList<>(datas);
    }

    public List<T> getTagDatas() {
        return mTagDatas;
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /** Checks exactly these positions and redraws. */
    public void setSelectedList(List<Integer> positions) {
        mCheckedPosList.clear();
        if (positions != null) {
            mCheckedPosList.addAll(positions);
        }
        notifyDataChanged();
    }

    /** The positions to show as checked (changed in place by callers, applied on the next change). */
    public HashSet<Integer> getPreCheckedList() {
        return mCheckedPosList;
    }

    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    /** The view of one tag, created under parent. */
    public abstract View getView(FlowLayout parent, int position, T t);
}
