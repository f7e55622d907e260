/*
 * Share handlers that each take the calling JHWebView and a ShareInfoEntity. The four per-target
 * methods add a callback string and a trailing circle id or name, and one of them also adds an int
 * thumb. shareAction instead takes a pageId, a SharePVEntity, height and width ints, and an
 * AuthorEntity.
 */
package com.calbedor.plugin.uchuang.listener;

import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.bean.AuthorEntity;
import com.calbedor.plugin.uchuang.bean.ShareInfoEntity;
import com.calbedor.plugin.uchuang.bean.SharePVEntity;

public interface ShareListener extends NativeWebViewListener {
    void shareToQQ(JHWebView webview, String callback, ShareInfoEntity shareEntity, String circleId);

    void shareToWechat(JHWebView webview, String callback, ShareInfoEntity shareEntity, String circleName);

    void shareToWechatfriends(JHWebView webview, String callback, ShareInfoEntity shareEntity, String circleName, int thumb);

    void shareToSina(JHWebView webview, String callback, ShareInfoEntity shareEntity, String circleId);

    void shareAction(JHWebView webview, String pageId, ShareInfoEntity shareInfo, SharePVEntity sharePVEntity, int myHeight, int myWidth, AuthorEntity authorEntity);
}
