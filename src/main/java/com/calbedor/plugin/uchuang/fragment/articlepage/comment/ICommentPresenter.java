/*
 * Contract for a comment presenter: load comment pages for an article by type and id, publish
 * comments, report whether comments should show, and release resources on destroy.
 */
package com.calbedor.plugin.uchuang.fragment.articlepage.comment;

import com.calbedor.plugin.uchuang.activity.PlatformArticlePagerActivity;

public interface ICommentPresenter {
    void onDestroy();

    void getCommentList(PlatformArticlePagerActivity.PAGE_ATTRIBUTE articleType, int newsid);

    void publishComment(int appid, String newsid, String content, String targetId);

    void publishPlatComment(int appid, String newsid, String content, String targetId);

    boolean getCommentVisibility();
}
