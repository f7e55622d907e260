/** Stand-in for the host app's CommonBrowserFragment (com.calbedor.mainlib.business.ui.commonbrowser.fragment): a web page fragment that loads the URL it is given. */
package com.calbedor.mainlib.business.ui.commonbrowser.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CommonBrowserFragment extends Fragment {
    /** Which kind of page the browser shows (goes into the page's cookies). */
    public enum PAGE_IDENTY {
        GENERAL, ACTIVITY, ADVERT
    }

    /** The hosting screen hears the page's title. */
    public interface PageTitleListener {
        void onPageTitle(String title);
    }

    public static final String KEY_URL = "url";
    private WebView mWebView;

    public static CommonBrowserFragment newInstance(String url) {
        CommonBrowserFragment fragment = new CommonBrowserFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(inflater.getContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (getActivity() instanceof PageTitleListener && title != null) {
                    ((PageTitleListener) getActivity()).onPageTitle(title);
                }
            }
        });
        String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
        if (url != null && !url.isEmpty()) {
            mWebView.loadUrl(url);
        }
        return mWebView;
    }

    /** Goes back in the page's history; false when there is none. */
    public boolean goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
