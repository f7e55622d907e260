/*
 * Presenter contract for an article page. It builds the page URL, hands URLs to the view and hooks
 * the JS load callbacks. It also handles favorites and history and exposes share and article
 * properties read from the loaded page. onDestroy detaches the view.
 */
package com.calbedor.plugin.uchuang.fragment.articlepage.content;

import com.calbedor.plugin.uchuang.bean.News;

public interface IWebViewPresenter {
    void initPageData(String currentUrl, int newsId, String updateTime);
    String makeArticlePageUrl(int newsId);
    void setJSloadStatusListener();
    void addfavorite(int actionStatus, News nes);
    void updateFavoriteStatus(int id);
    String getShareTitle();
    String getShareDesc();
    String getShareUrl();
    String getShareIcon();
    String getShareLogo();
    String getPublishTime();
    String getVideoUrl();
    String getImageUrl();
    int getAllowcomment();
    boolean getWebLoadSuccess();
    String getPagelist();
    String getReportUrl();
    String getAuthorid();
    String getSeriesId();
    String getSessionId();
    String getMediaTime();
    String getTitle();
    String getAuthorPage();
    void onDestroy();
}
