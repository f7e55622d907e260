/*
 * Callback surface a page view offers its presenter. The presenter pushes URLs, load results, the
 * favorite button state and video setup through it, and reads the page attribute and the JS bridge
 * object from it.
 */
package com.calbedor.plugin.uchuang.fragment.articlepage.content;

import com.calbedor.plugin.uchuang.activity.PlatformArticlePagerActivity;
import com.calbedor.plugin.uchuang.common.bean.VideoPlayerEntity;
import com.calbedor.plugin.uchuang.web.CommonFinalPageFunction;

import org.json.JSONObject;

public interface IPageWebView {
    void setCurrentUrl(String url);
    PlatformArticlePagerActivity.PAGE_ATTRIBUTE getPageAttribute();
    void onJsLoadComplete(JSONObject jsonObject);
    void loadUrlFromDbDataWithNONet(String url,String data,int requestCode);
    void onLoadComplete();
    void onLoadError();
    void updateFavoritorBtnBg(boolean isfavorite);
    void onInitVideoView(VideoPlayerEntity vpe);
    CommonFinalPageFunction getCommonFinalPageFunction();
}
