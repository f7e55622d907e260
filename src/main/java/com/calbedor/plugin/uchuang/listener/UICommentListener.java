/*
 * Toolbar and comment handlers: toolbar enabling from a JHArgList, favorite and subscribe status
 * given as a URL plus an int, and a comment drawer opened with article fields.
 */
package com.calbedor.plugin.uchuang.listener;

import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;

public interface UICommentListener extends NativeWebViewListener {


    void updateBottomToolBarEnable(String str, JHArgList arguments);

    void updateFavoriteStatus(String url, int status);

    void openCommentDrawer(String articleId, String circleId, String title, String url, String webAddress, String cover256);

    void updateSubscribeStatus(String url, int status);
}
