/*
 * Data operations the comment page relies on. Each result comes back through a ResponseListener,
 * and release() is called when the page is destroyed.
 */
package com.calbedor.plugin.uchuang.fragment.articlepage.comment;

import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.Comment;
import com.calbedor.plugin.uchuang.bean.CommentResultBean;
import com.calbedor.plugin.uchuang.bean.ListDataResult;
import com.calbedor.plugin.uchuang.bean.VUserInfoEntity;
import com.calbedor.plugin.uchuang.bean.owner.UserInfo;

/**
 * 评论页数据处理接口类
 */
public interface ICommentModel {
    /**
     * In CommentModelImpl, pid is used as the article id and replyid is passed as the target id;
     * the listener receives the post's comment list.
     */
    void publishComment(int appid, String pid, String content, String replyid, boolean mIsForwordMove, ResponseListener<ListDataResult<Comment>> listener);

    void getPlatFormComment(int newsId, String lastId, ResponseListener<CommentResultBean> listener);

    void getWeChatUChuangComment(int newsId, String lastId, ResponseListener<CommentResultBean> listener);

    void getUserInfo(int userid, String userToken, ResponseListener<UserInfo> listener);

    void getPlatVUserInfo(ResponseListener<VUserInfoEntity> listener);

    void release();
}
