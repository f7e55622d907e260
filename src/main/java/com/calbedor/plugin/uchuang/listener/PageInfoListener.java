/*
 * Six page-level handlers, each given the calling JHWebView; four of them also take a pageIndex
 * string. They cover a full-screen video request, video bill and user info loads, a settings
 * action, an attention state change with a sales id, and a ChejiahaoDetailEntity paired with a
 * callback string.
 */
package com.calbedor.plugin.uchuang.listener;

import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.bean.result.ChejiahaoDetailEntity;

public interface PageInfoListener extends NativeWebViewListener {

    void createFullScreenVideo(JHWebView webview, String videoId, String videoUrl, String videoTitle, String videoVert);

    void getVideoBillData(JHWebView webview, String pageIndex, String videoId, int videoSalesId);

    void getUserInfoData(JHWebView webview, String pageIndex);

    void settingAction(JHWebView webview, String pageIndex);


    void setAttentionState(JHWebView webview, String pageIndex, int salesid, String str);

    void pageDetail(JHWebView webview, ChejiahaoDetailEntity chejiahaoDetailEntity, String callback);
}
