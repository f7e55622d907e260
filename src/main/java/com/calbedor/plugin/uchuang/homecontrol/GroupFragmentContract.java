/*
 * Declares the two sides of a conversation between a parent container and its child pages. Through
 * Parent, children can ask for a snackbar message and report that a refresh has finished. Through
 * Child, the parent sends refresh, first-visible, fold, banner-focus, tab-click, scroll and
 * login-result events, and gets back each child's scrollable container.
 */
package com.calbedor.plugin.uchuang.homecontrol;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.mainlib.business.view.scrolllayout.ScrollableHelper;
import com.calbedor.plugin.uchuang.view.ArticleScrollableLayout;

public interface GroupFragmentContract {

    interface Parent {

        void showSnackBar(String msg);

        void notifyRefreshComplete();

    }

    interface Child {

        /**
         * 刷新新数据
         */
        void notifyOnRefresh();

        /**
         * 刷新新数据
         */
        void notifyOnRefresh(boolean isClickRefresh);

        /**
         * 第一次可见通知
         */
        void notifyOnFirstVisible();

        /**
         * 获取自定义ScrollableLayout容器
         *
         * @return ScrollableContainer
         */
        ScrollableHelper.ScrollableContainer obtainScrollableContainer();

        void homeSuctionFold(boolean isFold);

        void homeBannerFocus(boolean isFocus);

        /**
         * Passes the tapped position and view together with the scrollable layout that holds the
         * tab bar.
         */
        void tabBarOnItemClick(int position, View view, ViewGroup parent, ArticleScrollableLayout scrollableLayout);

        void notifyScroll();

        /**
         * Hands on the request code, result code and data from a login result.
         */
        void notifyOnLoginResult(int requestCode, int resultCode, Intent data);
    }
}
