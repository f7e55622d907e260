/*
 * Hosts a hybrid page inside the navigation browser base, building a full-size JHWebView in code
 * and adding it to mContainerBrowser. It also shows a network error tip bar over the root
 * RelativeLayout and maps page back requests onto ActivityCollector or finish.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.browser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.manager.ActivityCollector;

public class ActivityBrowser extends NavBaseBrowser {

    private final static String TAG = ActivityBrowser.class.getSimpleName();

    private RelativeLayout vRootLayout;

    private JHWebView vActivityWebView;

    // webview加载出错时显示"网络未响应"红色条
    private RefreshableTopView vRefreshableTopView;

    public ActivityBrowser(Context aContext, TransitionBean transitionBean) {
        super(aContext, transitionBean);
    }

    @Override
    protected void initContentView() {
        // The web view fills the container and is registered with the base browser; it then takes
        // focus so the page can receive key and input events.
        vActivityWebView = new JHWebView(mContext);
        ViewGroup.LayoutParams wlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        vActivityWebView.setLayoutParams(wlp);
        mContainerBrowser.addView(vActivityWebView);
        setJHWebView(vActivityWebView);

        vRootLayout = (RelativeLayout) getView();
        vRefreshableTopView = new RefreshableTopView(mContext);

        vActivityWebView.setFocusable(true);
        vActivityWebView.setFocusableInTouchMode(true);
        vActivityWebView.requestFocus(View.FOCUS_DOWN);
    }

    /**
     * Same steps as in ActionBrowser: the dp offset becomes a pixel top margin, an attached tip
     * view is removed before it is re-added, and the error tip shows for 2000 ms.
     */
    @Override
    public void showErrorTipsViewForNoNetWork(int aflexibleSpace) {
        float scale = getResources().getDisplayMetrics().density;
        int topMargin = (int) (aflexibleSpace * scale);
        int count = vRootLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = vRootLayout.getChildAt(i);
            if (view instanceof RefreshableTopView) {
                vRootLayout.removeViewAt(i);
            }
        }
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.setMargins(0, topMargin, 0, 0);
        vRootLayout.addView(vRefreshableTopView, -1, rlp);
        TipViewController.showTip(this, mContext.getResources().getString(R.string.network_error_info), 2000L);
    }

    @Override
    public RefreshableTopView getRefreshableTopView() {
        return vRefreshableTopView;
    }

    /**
     * type must not be null. "1" finishes all collected activities; any other value finishes only
     * this page.
     */
    @Override
    public void pageBack(String callbackId, String type) {
        if(type.equals("1")){
            ActivityCollector.finishActivityAll();
        }else{
            finish();
        }
    }

}
