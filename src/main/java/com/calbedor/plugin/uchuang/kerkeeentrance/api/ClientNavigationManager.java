/*
 * Forwards navigation bar requests from the page to the native listener registered for the same
 * web view. setListener stores a NavigationListener through setManagerListener of
 * WebViewClientMutualManager. Each static handler reads its bridge arguments and looks the
 * listener up in the shared mKCWebViewMap by keyFromWebView. It calls the listener only when that
 * listener is a NavigationListener. With no listener, or one of another type, the request is
 * dropped and no callback is made here.
 */
package com.calbedor.plugin.uchuang.kerkeeentrance.api;

import android.text.TextUtils;

import com.calbedor.plugin.uchuang.bean.RightIconsEntity;
import com.calbedor.plugin.uchuang.kerkee.bridge.KCArgList;
import com.calbedor.plugin.uchuang.kerkee.webview.KCWebView;
import com.calbedor.plugin.uchuang.listener.NativeWebViewListener;
import com.calbedor.plugin.uchuang.listener.NavigationListener;
import com.calbedor.plugin.uchuang.util.JsonParser;

/**
 * <p/>
 * 功能介绍：统一控制 Navigation 按钮的显示和点击事件
 */
public class ClientNavigationManager extends WebViewClientMutualManager {

    /**
     * Must run before the handlers are used for this web view, since they find the listener only
     * through this registration.
     */
    public void setListener(KCWebView aWebView, NavigationListener listener) {
        setManagerListener(aWebView,listener);
    }

    /**
     * 设置导航左边的 icon 按钮
     * @param aWebView
     * @param aArgList
     */
    public static void setNavBackIcon(KCWebView aWebView, KCArgList aArgList) {
        // The navigationbacktype argument is passed on unchanged as the left icon value.
        String imageurl = aArgList.getString("navigationbacktype");
        NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
        if (listener instanceof NavigationListener) {
            if (null != listener) {
                ((NavigationListener) listener).setNavLeftIcon(imageurl);
            }
        }
    }



    /**
     * 设置导航的圆形 icon 按钮
     * @param aWebView
     * @param aArgList
     */
    public static void setNavCircleIcon(KCWebView aWebView, KCArgList aArgList) {
        String callbackId = aArgList.getString("callbackId");
        String defaulturl = aArgList.getString("defaulturl");
        // The default url and the image url are passed on together with the callback id; this
        // handler makes no callback of its own.
        String imageurl = aArgList.getString("imgurl");

        // 按 WebView 取对应的监听器
        NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
        if (listener instanceof NavigationListener) {
            if (null != listener) {
                ((NavigationListener) listener).setNavCircleIcon(aWebView,callbackId,defaulturl, imageurl);
            }
        }
    }

    /**
     * 设置 navi 的 title 文字
     * @param aWebView
     * @param aArgList
     */
    public static void setNavTitle(KCWebView aWebView, KCArgList aArgList) {
        String callbackId = aArgList.getString("callbackId");
        // A missing title is sent as an empty string, so the listener does not receive null from
        // here.
        String title = aArgList.getString("title");

        NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
        if (listener instanceof NavigationListener) {
            if (null != listener) {
                ((NavigationListener) listener).setNavTitle(callbackId,null == title ? "" : title);
            }
        }
    }

    /**
     * 设置导航右边的第一个和第二个按钮
     * @param aWebView
     * @param aArgList
     */
    public static void setRightIcon(KCWebView aWebView, KCArgList aArgList) {
        String callbackId = aArgList.getString("callbackId");
        String righticons = aArgList.getString("righticons");

        try {
            // A null parse result skips both icons. Any exception, including one from parsing, is
            // printed and the request is dropped.
            RightIconsEntity rightIconsEntity = JsonParser.fromJson(righticons, RightIconsEntity.class);

            if (null != rightIconsEntity) {
                String defaultIcon = rightIconsEntity.getIcon1();
                String defaultIconPressed = rightIconsEntity.getIcon1_p();

                String shareDefaultIcon = rightIconsEntity.getIcon2();
                String shareDefaultIconPressed = rightIconsEntity.getIcon2_p();

                // The first icon pair is forwarded whenever the listener fits, even with empty
                // values. The second pair is forwarded only when both its normal and pressed icons
                // are non-empty.
                NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
                if (listener instanceof NavigationListener) {
                    if (null != listener) {
                        ((NavigationListener) listener).setNavRightFirstIcon(aWebView,callbackId,defaultIcon, defaultIconPressed);
                    }
                }

                if (!TextUtils.isEmpty(shareDefaultIcon) && !TextUtils.isEmpty(shareDefaultIconPressed)) {
                    if (listener instanceof NavigationListener) {
                        if (null != listener) {
                            ((NavigationListener) listener).setNavRightSecondIcon(aWebView,callbackId,shareDefaultIcon, shareDefaultIconPressed);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置导航的透明度
     * @param aWebView
     * @param aArgList
     */
    public static void setNavAlpha(KCWebView aWebView, KCArgList aArgList) {
        String callbackId = aArgList.getString("callbackId");
        // alpha is passed on as the raw string argument without being parsed here.
        String alpha = aArgList.getString("alpha");

        NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
        if (listener instanceof NavigationListener) {
            if (null != listener) {
                ((NavigationListener) listener).setNavAlpha(callbackId,alpha);
            }
        }
    }
}
