/*
 * Builds a web-based page inside the container from the base browser and handles the page's back
 * and network-error requests. initContentView creates a full-size JHWebView, adds it to
 * mContainerBrowser and registers it through setJHWebView. Both pageBack overloads close the page
 * only while the activity is not destroyed; the overload that takes a JHArgList first forwards its
 * "param" string to BackPageManager. showErrorTipsViewForNoNetWork places the shared mAHTipView at
 * a given offset and shows a network-error message for two seconds.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.browser;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;
import com.calbedor.commonlib.view.refreshableview.tipview.TipViewController;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.manager.BackPageManager;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;

public class ThematicBrowser extends NavBaseBrowser {
    private final String TAG = ThematicBrowser.class.getSimpleName();


    private RelativeLayout vRootLayout;
    private JHWebView mJHWebView;

    // 顶部下拉中的提示view
    private RefreshableTopView vRefreshableTopView;


    public ThematicBrowser(Context context, TransitionBean transitionBean) {
        super(context, transitionBean);
    }


    @Override
    protected void initContentView() {

        // A new web view is made on each call; it fills the container and has no vertical scroll
        // bar.
        mJHWebView = new JHWebView(mContext);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mJHWebView.setLayoutParams(layoutParams);
        mJHWebView.setVerticalScrollBarEnabled(false);
        mContainerBrowser.addView(mJHWebView);
        setJHWebView(mJHWebView);


        // The root view must be a RelativeLayout, or this cast throws ClassCastException.
        vRootLayout = (RelativeLayout) getView();
        vRefreshableTopView = new RefreshableTopView(mContext);

    }

    /**
     * 点击返回按钮，关闭当前activity
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void pageBack(JHArgList jhArgList, String funName, String reserve) {
        // Activity.isDestroyed needs API 17, hence the TargetApi annotation; the guard skips both
        // the result and the finish on a destroyed activity.
        if (!mActivity.isDestroyed()) {
            // 保存数据
            setResult(jhArgList);
            finish();
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void pageBack(String funName, String reserve) {
        if (!mActivity.isDestroyed()) {
            finish();
        }
    }

    /**
     * 错误状态显示,2秒取消
     *
     * @param height 距离顶部高度
     */
    @Override
    public void showErrorTipsViewForNoNetWork(int height) {
        LogUtil.d("ThematicBrowser", "showErrorTipsViewForNoNetWork top:" + height);
        // When there is no tip view, nothing is shown and the call is only logged.
        if (mAHTipView != null) {
            mAHTipView.setVisibility(View.VISIBLE);
            // The height is given in dp and turned into a pixel Y offset.
            mAHTipView.setY(ScreenUtils.dip2px(mContext, height));
            TipViewController.showTip(mAHTipView, mContext.getResources().getString(R.string.network_error_info), 2000);
        }
    }


    private void setResult(JHArgList jhArgList) {
        // A result is sent only when the argument list is non-empty and holds a non-null "param"
        // string; the page type falls back to 0 without a transition bean.
        if (!EmptyUtil.isEmpty(jhArgList)) {
            String dataJson = jhArgList.getString("param");
            if (dataJson != null) {
                int tp = mTransitionBean != null ? mTransitionBean.pageType : 0;
                BackPageManager.getInstance().backResult(tp, dataJson, null);
            }
        }
    }


}
