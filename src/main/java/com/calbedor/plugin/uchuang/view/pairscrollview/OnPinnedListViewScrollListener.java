package com.calbedor.plugin.uchuang.view.pairscrollview;

import android.widget.AbsListView;

/**
 * Scroll listener of PinnedHeaderListView: the list's scroll callbacks plus the over-scroll
 * amount when the list is pulled past an end.
 */
public interface OnPinnedListViewScrollListener extends AbsListView.OnScrollListener {
    void overScrollBy(AbsListView view, int dy);
}
