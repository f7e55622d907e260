/*
 * Turns share requests from a web page into ShareInfoEntity objects and hands them to the
 * ShareListener registered for that web view. Unlike the other managers, this class does not
 * extend WebViewClientMutualManager and keeps its own static listener map, so setListener on this
 * class must run first. Each entry point parses the "share" JSON string into a ShareEntity and
 * copies only the fields its channel uses. Any exception is swallowed, so a failed share produces
 * no listener call and no callback to the page from this class. Entries stay until removeKCWebView
 * is called for the view.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.api;

import android.text.TextUtils;

import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.bean.AuthorEntity;
import com.calbedor.plugin.uchuang.bean.ShareEntity;
import com.calbedor.plugin.uchuang.bean.ShareInfoEntity;
import com.calbedor.plugin.uchuang.bean.SharePVEntity;
import com.calbedor.plugin.uchuang.listener.NativeWebViewListener;
import com.calbedor.plugin.uchuang.listener.ShareListener;
import com.calbedor.plugin.uchuang.util.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 客戶端分享功能的处理类
 *
 */
public class ClientShareManager {
    /**
     * Static, so one map serves every instance and every web view; only setManagerListener takes
     * its lock, and get and remove do not.
     */
    protected static final Map<String, NativeWebViewListener> mKCWebViewMap = new HashMap<String, NativeWebViewListener>();
    public void setManagerListener(JHWebView webview, NativeWebViewListener WebViewListener) {
        synchronized (mKCWebViewMap) {
            mKCWebViewMap.put(keyFromWebView(webview), WebViewListener);
        }
    }

    /**
     * Keys are the hashCode as a decimal string, for example 12345 becomes "12345"; two views with
     * equal hashCode values share a key, and the later registration replaces the earlier one.
     */
    protected static String keyFromWebView(JHWebView webview) {
        return String.valueOf(webview.hashCode());
    }

    /**
     * Until this runs, the map keeps a reference to the listener after its web view is no longer
     * used.
     */
    public static void removeKCWebView(JHWebView webView) {
        if (mKCWebViewMap != null) {
            mKCWebViewMap.remove(keyFromWebView(webView));
        }
    }

    public void setListener(JHWebView webView, final NativeWebViewListener listener) {
        setManagerListener(webView, listener);
    }

    /**
     * Builds two objects: a SharePVEntity from flat arguments, and a ShareInfoEntity from the
     * share JSON string. In the SharePVEntity, conttype, sharepositiontype, objectid and groupid
     * default to 0, and seriesid and specid to "0".
     */
    public static void shareAction(final JHWebView webView, JHArgList args) {

        try {
            String callbackId = args.getString("callbackId");
            String share = args.getString("share");
            int pagetype = args.getInt("pagetype");
            int mediatype = args.getInt("mediatype");

            SharePVEntity sharePVEntity = new SharePVEntity();
            sharePVEntity.contType = args.getInt("conttype", 0);
            sharePVEntity.objectTypeId = args.getInt("sharepositiontype", 0);
            sharePVEntity.objectId = args.getInt("objectid", 0);
            sharePVEntity.seriesId = args.getString("seriesid", "0");
            sharePVEntity.specId = args.getString("specid", "0");
            sharePVEntity.groupid = args.getInt("groupid", 0);

            // A null share string skips everything that follows, including the listener call, even
            // though the SharePVEntity was already filled.
            if (share != null) {
                AuthorEntity authorEntity = null;

                // The share string is parsed twice: here as a JSONObject only to pull the nested
                // "author" value, and below into ShareEntity. Malformed JSON throws here, so the
                // listener is never called. For a nested object, optString returns its JSON text,
                // which JsonParser then reads. When "author" is absent, optString returns "", so
                // authorEntity stays null and the listener receives null.
                JSONObject jsonObject = new JSONObject(share);
                if (jsonObject != null) {
                    String userstr = jsonObject.optString("author");
                    if (!TextUtils.isEmpty(userstr)) {
                        authorEntity = JsonParser.fromJson(userstr, AuthorEntity.class);
                    }
                }

                // If JsonParser yields null, the method ends without reaching the listener.
                ShareEntity shareEntity = JsonParser.fromJson(share, ShareEntity.class);
                if (shareEntity != null) {
                    // This path copies all fourteen fields; the channel methods below copy smaller
                    // subsets. The JSON "summary" lands in sharedesc.
                    ShareInfoEntity shareInfoEntity = new ShareInfoEntity();
                    shareInfoEntity.sharelogo = shareEntity.getLogo();
                    shareInfoEntity.sharetitle = shareEntity.getTitle();
                    shareInfoEntity.sharedesc = shareEntity.getSummary();
                    shareInfoEntity.shareurl = shareEntity.getUrl();
                    shareInfoEntity.shareicon = shareEntity.getIcon();
                    shareInfoEntity.path = shareEntity.getPath();
                    shareInfoEntity.qrcode = shareEntity.getQrcode();
                    shareInfoEntity.sharebgimg = shareEntity.getSharebgimg();
                    shareInfoEntity.browsecount = shareEntity.getBrowsecount();
                    shareInfoEntity.shareLogo16X9 = shareEntity.getShareLogo16X9();
                    shareInfoEntity.seriesName = shareEntity.getSeriesName();
                    shareInfoEntity.seriesLogo = shareEntity.getSeriesLogo();
                    shareInfoEntity.shareVideoBgImg = shareEntity.getShareVideoBgImg();
                    shareInfoEntity.sideImg = shareEntity.getSideImg();
                    // The lookup happens after both objects are built; with no ShareListener
                    // registered, the work is discarded.
                    NativeWebViewListener webViewListener = mKCWebViewMap.get(keyFromWebView(webView));
                    if (webViewListener instanceof ShareListener) {
                        ((ShareListener) webViewListener).shareAction(webView, callbackId, shareInfoEntity,
                                sharePVEntity,pagetype,mediatype,authorEntity);
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, including one thrown inside the listener, is printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * Copies only logo, title, summary, url and icon. Here conttype is passed on as the raw
     * string, whereas shareAction reads it as an int with default 0.
     */
    public static void shareToQQ(final JHWebView webView, JHArgList args) {
        try {
            String callbackId = args.getString("callbackId");
            String conttype = args.getString("conttype");
            String share = args.getString("share");
            if (share != null) {
                ShareEntity shareEntity = JsonParser.fromJson(share, ShareEntity.class);
                if (shareEntity != null) {
                    ShareInfoEntity shareInfoEntity = new ShareInfoEntity();
                    shareInfoEntity.sharelogo = shareEntity.getLogo();
                    shareInfoEntity.sharetitle = shareEntity.getTitle();
                    shareInfoEntity.sharedesc = shareEntity.getSummary();
                    shareInfoEntity.shareurl = shareEntity.getUrl();
                    shareInfoEntity.shareicon = shareEntity.getIcon();
                    NativeWebViewListener webViewListener = mKCWebViewMap.get(keyFromWebView(webView));
                    if (webViewListener instanceof ShareListener) {
                        ((ShareListener) webViewListener).shareToQQ(webView, callbackId, shareInfoEntity, conttype);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the same five fields as shareToQQ, plus path.
     */
    public static void shareToWechat(final JHWebView webView, JHArgList args) {

        try {
            String callbackId = args.getString("callbackId");
            String conttype = args.getString("conttype");
            String share = args.getString("share");
            if (share != null) {
                ShareEntity shareEntity = JsonParser.fromJson(share, ShareEntity.class);
                if (shareEntity != null) {
                    ShareInfoEntity shareInfoEntity = new ShareInfoEntity();
                    shareInfoEntity.sharelogo = shareEntity.getLogo();
                    shareInfoEntity.sharetitle = shareEntity.getTitle();
                    shareInfoEntity.sharedesc = shareEntity.getSummary();
                    shareInfoEntity.shareurl = shareEntity.getUrl();
                    shareInfoEntity.shareicon = shareEntity.getIcon();
                    shareInfoEntity.path = shareEntity.getPath();
                    NativeWebViewListener webViewListener = mKCWebViewMap.get(keyFromWebView(webView));
                    if (webViewListener instanceof ShareListener) {
                        ((ShareListener) webViewListener).shareToWechat(webView, callbackId, shareInfoEntity, conttype);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the same five fields as shareToQQ, plus qrcode and sharebgimg, and passes pagetype
     * read as an int.
     */
    public static void shareToWechatfriends(final JHWebView webView, JHArgList args) {

        try {
            String callbackId = args.getString("callbackId");
            String conttype = args.getString("conttype");
            String share = args.getString("share");
            int pagetype = args.getInt("pagetype");
            if (share != null) {
                ShareEntity shareEntity = JsonParser.fromJson(share, ShareEntity.class);
                if (shareEntity != null) {
                    ShareInfoEntity shareInfoEntity = new ShareInfoEntity();
                    shareInfoEntity.sharelogo = shareEntity.getLogo();
                    shareInfoEntity.sharetitle = shareEntity.getTitle();
                    shareInfoEntity.sharedesc = shareEntity.getSummary();
                    shareInfoEntity.shareurl = shareEntity.getUrl();
                    shareInfoEntity.shareicon = shareEntity.getIcon();
                    shareInfoEntity.qrcode = shareEntity.getQrcode();
                    shareInfoEntity.sharebgimg = shareEntity.getSharebgimg();
                    NativeWebViewListener webViewListener = mKCWebViewMap.get(keyFromWebView(webView));
                    if (webViewListener instanceof ShareListener) {
                        ((ShareListener) webViewListener).shareToWechatfriends(webView, callbackId, shareInfoEntity, conttype, pagetype);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the same five fields as shareToQQ and hands them to the Sina entry of the listener.
     */
    public static void shareToSina(final JHWebView webView, JHArgList args) {
        try {
            String callbackId = args.getString("callbackId");
            String conttype = args.getString("conttype");
            String share = args.getString("share");
            if (share != null) {
                ShareEntity shareEntity = JsonParser.fromJson(share, ShareEntity.class);
                if (shareEntity != null) {
                    ShareInfoEntity shareInfoEntity = new ShareInfoEntity();
                    shareInfoEntity.sharelogo = shareEntity.getLogo();
                    shareInfoEntity.sharetitle = shareEntity.getTitle();
                    shareInfoEntity.sharedesc = shareEntity.getSummary();
                    shareInfoEntity.shareurl = shareEntity.getUrl();
                    shareInfoEntity.shareicon = shareEntity.getIcon();
                    NativeWebViewListener webViewListener = mKCWebViewMap.get(keyFromWebView(webView));
                    if (webViewListener instanceof ShareListener) {
                        ((ShareListener) webViewListener).shareToSina(webView, callbackId, shareInfoEntity, conttype);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
