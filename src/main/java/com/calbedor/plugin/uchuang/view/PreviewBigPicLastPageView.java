/*
 * Wraps a HorizontalPageView as the set of end pages shown in picture preview. Pages are staged
 * with addPage and reach the pager only when addPageView runs; that call replaces the pager's
 * pages and empties the staging list. setScrollPageChange relays page changes to a caller's
 * listener, drops repeats of the last seen position and records the selected page.
 * isHasPageLastPage then uses that recorded page to test whether it carries one of the given tags.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.util.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览图片尾页的页面
 */
public class PreviewBigPicLastPageView extends LinearLayout {

    private HorizontalPageView mHorizontalPageView;
    /**
     * This is the page last passed to the caller's listener and is read by isHasPageLastPage. It
     * starts at 0 and changes only while a listener is set.
     */
    private int mCurrentSelectPagePosition = 0;
    /**
     * Holds the last position seen from the pager so repeated reports can be dropped; -1 lets the
     * first report through.
     */
    private int mParentPageSelectPosition = -1;
    /**
     * These tag values are compared, through equals, with a page view's getTag() in
     * isHasPageLastPage.
     */
    public static String advertise_tag = "advertise";
    public static String morevideo_tag = "moreVideo";
    private List<View> mViews = new ArrayList<>();

    public PreviewBigPicLastPageView(Context context) {
        this(context, null);
    }

    public PreviewBigPicLastPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View viewPageBottom = LayoutInflater.from(context).inflate(R.layout.layout_preview_big_last_page, this);
        mHorizontalPageView = (HorizontalPageView) viewPageBottom.findViewById(R.id.horizontalPageVIew);
        mHorizontalPageView.setPrePicTag(true);
    }

    /**
     * 设置页面监听
     *
     * @param scrollPageChange
     */
    public void setScrollPageChange(final OnScrollPageChange scrollPageChange) {
        if (mHorizontalPageView != null) {
            mHorizontalPageView.setOnScrollPageChange(new HorizontalPageView.OnScrollPageChange() {
                @Override
                public void onScrollPageChange(int position) {
                    // For example, reports 1, 1, 2 reach the caller as 1 and 2. The position is
                    // stored even when scrollPageChange is null, so a later report of that same
                    // position is still dropped.
                    if (mParentPageSelectPosition != position) {
                        mParentPageSelectPosition = position;
                    } else {
                        return;
                    }

                    if (scrollPageChange != null) {
                        mCurrentSelectPagePosition = position;
                        scrollPageChange.onScrollPageChange(position);
                    }
                }
            });
        }
    }

    public void setOnScrollPageChange(HorizontalPageView.OnScrollPageChange onScrollPageChange) {
        mOnScrollPageChange = onScrollPageChange;
    }

    private HorizontalPageView.OnScrollPageChange mOnScrollPageChange;


    public interface OnScrollPageChange {
        public void onScrollPageChange(int position);
    }

    public void addPage(View view) {
        // Null views are skipped, and views added here are only staged until addPageView runs.
        if (EmptyUtil.isNotNull(view)) {
            mViews.add(view);
        }
    }

    public void addPageView() {
        if (mHorizontalPageView != null) {
            // Existing pages are removed first so the pager holds exactly the staged views; a
            // second call with nothing staged leaves it empty.
            mHorizontalPageView.removeAllPages();

            if (EmptyUtil.isNotEmpty(mViews)) {
                for (int i = 0; i < mViews.size(); i++) {
                    View view = mViews.get(i);
                    if (EmptyUtil.isNotNull(view)) {
                        mHorizontalPageView.addPage(view);
                    }
                }
            }
        }

        // The staging list is cleared even without a pager, so staged views are discarded in that
        // case.
        mViews.clear();
    }

    public int getPageCount() {
        if (mHorizontalPageView != null) {
            return mHorizontalPageView.getPageCount();
        }

        // Returns 0 when the pager is missing.
        return 0;
    }

    public View getCurrentPageView(int position) {
        View view = null;
        if (mHorizontalPageView != null) {
            view = mHorizontalPageView.getCurrentPageView(position);
        }

        return view;
    }

    /**
     * Returns true when the page at mCurrentSelectPagePosition has a non-empty tag equal to any
     * non-empty argument, as with isHasPageLastPage(advertise_tag) on a page tagged "advertise".
     * The outer loop acts on that single index only. The result is false for no tags, an
     * out-of-range position or a null view.
     */
    public boolean isHasPageLastPage(String... tag) {
        boolean isHasPageLastPage = false;

        //未传入tag时直接返回
        if (EmptyUtil.isEmpty(tag)) {
            return isHasPageLastPage;
        }

        if (mHorizontalPageView != null) {
            int pageCount = mHorizontalPageView.getPageCount();
            for (int i = 0; i < pageCount; i++) {
                if (mCurrentSelectPagePosition == i) {
                    View view = mHorizontalPageView.getCurrentPageView(i);
                    if (EmptyUtil.isNotEmpty(view)) {
                        for (int m = 0; m < tag.length; m++) {
                            if (EmptyUtil.isNotEmpty(view.getTag()) && EmptyUtil.isNotEmpty(tag[m])) {
                                if (view.getTag().equals(tag[m])) {
                                    isHasPageLastPage = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        return isHasPageLastPage;
    }

    public HorizontalPageView getHorizontalPageView() {
        return mHorizontalPageView;
    }

    public void setParentPageSelectPosition(int position) {
        // Lets the caller sync the last seen position, so the next pager report of this position
        // is not relayed.
        mParentPageSelectPosition = position;
    }
}
