/*
 * Passes a share request from the page to the NavigationListener registered for that web view.
 * shareAction parses the share JSON into a ShareEntity and copies its fields into a
 * ShareInfoEntity. It forwards that object with the page type, share position type and object id.
 */
package com.calbedor.plugin.uchuang.kerkeeentrance.api;

import com.calbedor.plugin.uchuang.bean.ShareEntity;
import com.calbedor.plugin.uchuang.bean.ShareInfoEntity;
import com.calbedor.plugin.uchuang.kerkee.bridge.KCArgList;
import com.calbedor.plugin.uchuang.kerkee.webview.KCWebView;
import com.calbedor.plugin.uchuang.listener.NativeWebViewListener;
import com.calbedor.plugin.uchuang.listener.NavigationListener;
import com.calbedor.plugin.uchuang.util.JsonParser;

/**
 * <p/>
 * 功能介绍：负责控制分享功能
 */
public class ClientShareManager extends WebViewClientMutualManager {

    public void setListener(KCWebView aWebView, NavigationListener listener) {
        setManagerListener(aWebView,listener);
    }

    public static void shareAction(final KCWebView aWebView, KCArgList aArgList) {
        try {
            String callbackId = aArgList.getString("callbackId");
            String shareJson = aArgList.getString("share");
            int pageType = aArgList.getInt("pagetype");
            int sharePositionType = aArgList.getInt("sharepositiontype");
            int objectid = aArgList.getInt("objectid");

            // A missing share argument, or JSON that parses to null, ends the call without
            // forwarding anything.
            if (null != shareJson) {
                ShareEntity shareEntity = JsonParser.fromJson(shareJson,ShareEntity.class);
                if (shareEntity != null) {
                    ShareInfoEntity shareInfo = new ShareInfoEntity();
                    shareInfo.sharelogo = shareEntity.getLogo();
                    shareInfo.sharetitle = shareEntity.getTitle();
                    // The entity's summary becomes sharedesc; the logo, title, url and share icon
                    // keep their meaning under share-prefixed names.
                    shareInfo.sharedesc = shareEntity.getSummary();
                    shareInfo.shareurl = shareEntity.getUrl();
                    shareInfo.shareicon = shareEntity.getShareicon();// 自定义需要分享的icon



                    // Nothing is forwarded unless the listener stored for this web view is a
                    // NavigationListener.
                    NativeWebViewListener listener = mKCWebViewMap.get(keyFromWebView(aWebView));
                    if (listener instanceof NavigationListener) {
                        if (null != listener) {
                            ((NavigationListener) listener).shareAction(aWebView,callbackId,shareInfo,pageType,sharePositionType,objectid);
                        }
                    }
                }

            }


        } catch (Exception e) {
            // Any exception, such as one from parsing, is printed and the share is not forwarded.
            e.printStackTrace();
        }
    }




}
