package com.calbedor.plugin.uchuang.fragment.articlepage.comment;

import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.Comment;
import com.calbedor.plugin.uchuang.bean.ListDataResult;

/**
 * 评论页数据处理接口类
 */
public interface ICommentModel {
    /**
     * pid carries the news id and replyid the target comment id, as the implementation uses them.
     */
    void publishComment(int appid, String pid, String content, String replyid, boolean mIsForwordMove, ResponseListener<ListDataResult<Comment>> listener);

    void release();
}
