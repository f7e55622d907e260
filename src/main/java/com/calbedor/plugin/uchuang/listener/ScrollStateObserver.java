/*
 * Observer side of ScrollStateObserable, with the same two AbsListView scroll callbacks that the
 * relay forwards unchanged.
 */
package com.calbedor.plugin.uchuang.listener;

import android.widget.AbsListView;

/**
 * 描述: 滚动监听者
 */

public interface ScrollStateObserver {

    void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    void onScrollStateChanged(AbsListView view, int scrollState);
}
