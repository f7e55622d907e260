package com.calbedor.plugin.uchuang.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.plugin.uchuang.JHybridEntrance.browser.JHBaseBrowser;

import java.util.List;

/**
 * Pager of the tabbed H5 pages (author, label, rank, theme, rice group, smart topic): each page
 * is a JHBaseBrowser whose view is put in the pager; the tab titles come from the title list.
 */
public class AuthorFragmentStatePagerAdapter extends PagerAdapter {

    private final List<JHBaseBrowser> mPages;
    private final List<String> mTitles;
    private JHBaseBrowser mPrimaryItem;

    public AuthorFragmentStatePagerAdapter(List<JHBaseBrowser> pages, List<String> titles) {
        mPages = pages;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        return mPages == null ? 0 : mPages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        JHBaseBrowser browser = mPages.get(position);
        View view = browser.getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return browser;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((JHBaseBrowser) object).getView());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object instanceof JHBaseBrowser && ((JHBaseBrowser) object).getView() == view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mPrimaryItem = (JHBaseBrowser) object;
    }

    /** The page shown now (a browser, itself a View). */
    public JHBaseBrowser getPrimaryItem() {
        return mPrimaryItem;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : "";
    }
}
