/*
 * General UI requests: loading, toast, empty-data and tip views, failure reporting, opening
 * browsers, schemes and controllers, login, alerts, scrolling and refresh. Most take plain values
 * and a few take the JHWebView and JHArgList. pageIndex is a String in pageLoadFinished and
 * refreshPageMessage but an int in scrollToOffsetY, so callers must convert accordingly.
 */
package com.calbedor.plugin.uchuang.listener;

import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.bean.TransitionBean;

public interface UIOperationListener extends NativeWebViewListener {
    //显示加载动画
    void showLoadingView();

    //隐藏加载动画
    void hideLoadingView();

    //显示提示信息
    void showToastView(String message, int duration);

    //隐藏提示信息
    void hideToastView();

    //加载失败
    void loadingFailed(String requestCode);

    //隐藏空数据提示
    void hideEmptyDataWithMessage();

    void showEmptyDataWithMessage(String str);

    void showBlueTipsView(String message);

    void userCenter(String url, String callback, String uid);

    void longPressPage(JHWebView webview, JHArgList jhArgList, String imageUrl);

    void openCommBrowser(String url, boolean show);

    void showAlert(JHWebView webview, JHArgList arguments);

    void pushViewController(TransitionBean transitionBean);

    void login(JHWebView webview, JHArgList arguments);

    void pushScheme(String scheme);

    /**
     * Takes the same url and show arguments as openCommBrowser, plus an int loadingStatus.
     */
    void openRNCommBrowser(String url, boolean show, int loadingStatus);

    void pageLoadFinished(JHWebView webView, JHArgList jhArgList, String pageIndex);

    void scrollToOffsetY(JHWebView webview, int pageIndex, String str);

    void refreshPageMessage(String pageIndex);
}
