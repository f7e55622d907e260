/*
 * Keeps one preloaded JHWebView per process, so a later screen can reuse an already loaded view.
 * getWebView creates it on first use from a local H5 file with the long-article page parameter.
 * destroy tears the view down and clears the field, after which the next getWebView builds a fresh
 * one. onPageFinished calls destroy, so once that callback arrives the cached view is released.
 */
package com.calbedor.plugin.uchuang.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.bean.TransitionBean;

import java.io.File;

/**
 * 预加载webview
 */
public class CacheWebViewUtil implements JHWebView.OnWebViewDelegate {
    
    private JHWebView mWebView;

    public static CacheWebViewUtil getInstance(){
        return SingletonHolder.instance;
    }

    /**
     * 初始化webview
     * @param context 上下文
     */
    private void init(Context context){
        mWebView = new JHWebView(context);
        // Resolves the local H5 entry path from the web view's resource root; the page is loaded
        // only if that file exists, otherwise the view is created but left blank.
        StringBuilder url = H5FileUtil.getPath(context, mWebView.getWebPath().getResRootPath(),new TransitionBean());
        if (new File(url.toString()).exists()) {
            if (!TextUtils.isEmpty(url)) {
                url.insert(0, "file://");
            }
            url.append("?page=long-article");
            mWebView.loadUrl(url.toString());
        }
    }

    /**
     * @param context 上下文
     * @return 返回预加载的webview
     */
    public JHWebView getWebView(Context context) {
        try {
            if (mWebView == null){
                // If init throws after the view is constructed, this call returns null but the
                // field stays set, so the next call returns that view without loading it again.
                init(context);
            }
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return mWebView;
    }

    public void destroy(){
        if (mWebView != null){
            // The delegate is cleared and the view is removed from any parent before loading stops
            // and WebView.destroy is called.
            mWebView.setOnWebDelegate(null);
            ViewParent viewParent = mWebView.getParent();
            if (viewParent != null) {
                ((ViewGroup)viewParent).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.loadUrl("about:blank");
            mWebView.removeAllViews();
            mWebView.destroy();
            // Clearing the field lets getWebView build a new instance next time.
            mWebView = null;
        }
    }
    
    private CacheWebViewUtil(){
    }

    @Override
    public void onReceivedTitle() {
        
    }

    @Override
    public void onReceivedError() {
        
    }

    @Override
    public void onPageFinished() {
        if (mWebView != null){
            destroy();
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

    }

    private static class SingletonHolder{
        /**
         * Created when SingletonHolder is first accessed; class initialization runs once, so only
         * one instance exists without explicit locking.
         */
        private static final CacheWebViewUtil instance = new CacheWebViewUtil();
    }
}
