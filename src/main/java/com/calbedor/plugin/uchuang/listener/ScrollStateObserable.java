/*
 * Relays AbsListView scroll callbacks from one shared instance to at most one ScrollStateObserver.
 * Callers register an observer, forward events through the notify methods, then unregister; when
 * no observer is set, events are dropped.
 */
package com.calbedor.plugin.uchuang.listener;

import android.widget.AbsListView;

/**
 * 描述:  滚动监听被观察者
 */
public class ScrollStateObserable {
    /**
     * Single slot: registering replaces any earlier observer instead of adding one.
     */
    private ScrollStateObserver mScrollStateObServer;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, under JVM class
     * initialization.
     */
    private static class ScrollStateObserableHodler {
        private static final ScrollStateObserable INSTANCE = new ScrollStateObserable();
    }

    private ScrollStateObserable() {
    }

    public static ScrollStateObserable getInstance() {
        return ScrollStateObserable.ScrollStateObserableHodler.INSTANCE;
    }

    public void registerObserve(ScrollStateObserver scrollStateObserver) {
        mScrollStateObServer = scrollStateObserver;
    }

    public void unRegisterObserve() {
        mScrollStateObServer = null;
    }

    public void notifyOnScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Exceptions (not Errors) thrown by the observer are caught and printed, so they do not
        // reach the scrolling caller.
        try {
            if (mScrollStateObServer != null) {
                mScrollStateObServer.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyNnScrollStateChanged(AbsListView view, int scrollState) {
        try {
            if (mScrollStateObServer != null) {
                mScrollStateObServer.onScrollStateChanged(view, scrollState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
