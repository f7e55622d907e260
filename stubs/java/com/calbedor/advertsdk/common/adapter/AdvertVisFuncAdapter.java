/** Stand-in for the ad SDK's AdvertVisFuncAdapter (com.calbedor.advertsdk.common.adapter): wraps a list adapter and sends the exposure reports of the ad rows it shows. */
package com.calbedor.advertsdk.common.adapter;

import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;

import java.util.HashSet;
import java.util.Set;

public class AdvertVisFuncAdapter extends BaseAdapter {
    private final BaseAdapter mInner;
    private SparseArray<AdvertItemBean> mAdverts = new SparseArray<AdvertItemBean>();
    private final Set<AdvertItemBean> mReported = new HashSet<AdvertItemBean>();
    private String mStatisticsTag;

    public AdvertVisFuncAdapter(BaseAdapter inner) {
        mInner = inner;
        mInner.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setVisibleStatisticsTag(String tag) {
        mStatisticsTag = tag;
    }

    /** The ad slots by list position. */
    public void setData(SparseArray<AdvertItemBean> adverts) {
        mAdverts = adverts == null ? new SparseArray<AdvertItemBean>() : adverts;
    }

    @Override
    public int getCount() {
        return mInner.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mInner.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mInner.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        return mInner.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mInner.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdvertItemBean advert = mAdverts.get(position);
        if (advert != null && advert.addata != null && mReported.add(advert)) {
            AdvertReporter.sendReportOnce(advert.pvurls);
        }
        return mInner.getView(position, convertView, parent);
    }
}
