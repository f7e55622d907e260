/*
 * Presenter calls the comment screen makes: publish a comment, detach on destroy.
 */
package com.calbedor.plugin.uchuang.fragment.articlepage.comment;

public interface ICommentNewPresenter {
    void onDestroy();
    void publishPlatComment(int appid, String newsid, String content, String targetId);
}
