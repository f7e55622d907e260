/**
 * Stand-in for the host app's AHViewPagerTabBar (com.calbedor.commonlib.view.tabbar): a sliding tab bar that shows
 * a ViewPager's page titles, follows its current page, and switches the page on a tap.
 */
package com.calbedor.commonlib.view.tabbar;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AHViewPagerTabBar extends AHBaseSlidingTabBar {
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mOuterListener;
    private PagerAdapter mObservedAdapter;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            if (mOuterListener != null) {
                mOuterListener.onPageScrolled(position, offset, offsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position);
            if (mOuterListener != null) {
                mOuterListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mOuterListener != null) {
                mOuterListener.onPageScrollStateChanged(state);
            }
        }
    };

    private final ViewPager.OnAdapterChangeListener mAdapterListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
            notifyDataSetChanged();
        }
    };

    public AHViewPagerTabBar(Context context) {
        super(context);
    }

    public AHViewPagerTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
            mViewPager.removeOnAdapterChangeListener(mAdapterListener);
        }
        mViewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(mPageListener);
        pager.addOnAdapterChangeListener(mAdapterListener);
        notifyDataSetChanged();
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /** Listener for the pager's page events, relayed by the bar. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOuterListener = listener;
    }

    /** Rebuilds the tabs from the pager's adapter titles. */
    public void notifyDataSetChanged() {
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        if (adapter != mObservedAdapter) {
            if (mObservedAdapter != null) {
                mObservedAdapter.unregisterDataSetObserver(mObserver);
            }
            mObservedAdapter = adapter;
            if (adapter != null) {
                adapter.registerDataSetObserver(mObserver);
            }
        }
        List<String> titles = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            titles.add(title == null ? "" : title.toString());
        }
        mSelected = mViewPager == null ? 0 : mViewPager.getCurrentItem();
        setTabs(titles);
    }

    @Override
    protected void onTabClick(int position, View v) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
        super.onTabClick(position, v);
    }
}
