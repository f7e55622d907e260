/*
 * Callbacks the presenter drives on the comment screen. After a successful publish,
 * onGetUserInfoSuccess comes before insertSpecPositionData.
 */
package com.calbedor.plugin.uchuang.fragment.articlepage.comment;

import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.bean.Comment;
import com.calbedor.plugin.uchuang.bean.CommentBean;
import com.calbedor.plugin.uchuang.bean.ListDataResult;
import com.calbedor.plugin.uchuang.bean.owner.UserInfo;

/**
 * 评论页面View接口
 */
public interface IDetailCommentView {
    void insertSpecPositionData(CommentBean commentBean);
    void onPublishCommentFail(AHError error);
    void onGetUserInfoSuccess(ListDataResult<Comment> data, UserInfo userInfo);
    void onShowToast(int type, String showTips);
}
