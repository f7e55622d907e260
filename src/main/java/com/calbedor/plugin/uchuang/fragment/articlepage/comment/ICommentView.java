/*
 * Callbacks a comment presenter uses to drive the comment screen: load start, success, load-more
 * and failure, the error, empty and footer views, toasts, profile results after publishing, and
 * inserting a new comment bean. isCommentEmpty and isErrorLayoutVisible let the presenter choose
 * which failure display to show.
 */
package com.calbedor.plugin.uchuang.fragment.articlepage.comment;

import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.bean.CommentResultBean;
import com.calbedor.plugin.uchuang.bean.owner.UserInfo;

public interface ICommentView {

    public void onGetCommentPre();

    public void onGetCommentFail();

    public void onGetCommentSuccess(CommentResultBean commentResultBean);

    public void onGetCommentLoadMore(CommentResultBean commentResultBean);

    public void onShowErrorView(boolean isShow, boolean isCommentFail);

    public void onShowEmptyView(boolean isShow);

    public void onShowFootView(boolean isShow);

    public boolean isErrorLayoutVisible();

    public boolean isCommentEmpty();

    public void onShowToast(int gravity, String msg);

    public void onGetUserInfoSuccess(UserInfo userInfo);

    public void onGetUserInfoFail(AHError error);

    public void onPublishCommentFail(AHError error);

    public void insertSpecPositionData(CommentResultBean.CommentGroupBean.CommentBean commentBean);
}
