package com.calbedor.plugin.uchuang.base.adapter;

import android.content.Context;

import com.calbedor.plugin.uchuang.adapter.BaseListDataAdapter;

import java.util.List;

/**
 * List adapter over a list of items that can grow by pages; subclasses draw the rows in getView.
 */
public abstract class UCBaseAdapter<T> extends BaseListDataAdapter<T> {

    public UCBaseAdapter(Context context) {
        super(context);
    }

    public void addMoreData(List<T> list) {
        if (list != null && !list.isEmpty()) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }
}
