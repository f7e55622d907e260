/*
 * Sits between the comment view and CommentModelImpl. publishPlatComment posts through the model.
 * On success it builds a UserInfo from UserUtils.getAuthorResult(), hands it to the view with the
 * result, then turns the first returned comment into a CommentBean for the view to insert.
 * onDestroy clears the view and releases the model, and the callbacks check the view first, so
 * results arriving after destruction are dropped. isForwordMove is read when the request starts,
 * and the picture URLs are read when the bean is built.
 */
package com.calbedor.plugin.uchuang.fragment.articlepage.comment;

import android.text.TextUtils;

import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.bean.AuthorResultEntitiy;
import com.calbedor.plugin.uchuang.bean.Comment;
import com.calbedor.plugin.uchuang.bean.CommentBean;
import com.calbedor.plugin.uchuang.bean.ListDataResult;
import com.calbedor.plugin.uchuang.bean.owner.UserInfo;
import com.calbedor.plugin.uchuang.util.ErrorReportUtil;
import com.calbedor.plugin.uchuang.util.UserUtils;

/**
 * 评论页presenter类
 */
public class CommentNewPresenterImpl implements ICommentNewPresenter {
    private IDetailCommentView mICommetView;
    private ICommentModel mICommentModel;
    private static final String TAG = "CommentNewPresenterImpl";
    /**
     * Copied into every CommentBean built by resetResourceList; they stay empty unless the caller
     * sets them.
     */
    public String targetBigPicUrl = "";
    public String targetSmallPicUrl = "";
    public boolean isForwordMove;

    public CommentNewPresenterImpl(IDetailCommentView commetView) {
        mICommetView = commetView;
        // Each presenter owns its own model instance, which onDestroy releases.
        mICommentModel = new CommentModelImpl();
    }

    @Override
    public void onDestroy() {
        mICommetView = null;
        if (mICommentModel != null) {
            mICommentModel.release();
        }
    }

    @Override
    public void publishPlatComment(int appid, final String newsid, final String content, final String targetId) {
        mICommentModel.publishComment(appid, newsid, content, targetId, isForwordMove, new ResponseListener<ListDataResult<Comment>>() {
            @Override
            public void onReceiveData(final ListDataResult<Comment> data, EDataFrom dataFrom, Object tag) {
                // 评论回复成功后取当前用户信息加入列表
                UserInfo userInfo = new UserInfo();
                // Without an author result nothing reaches the view, so a successful post then
                // produces no view callback.
                AuthorResultEntitiy authorResultEntitiy = UserUtils.getAuthorResult();
                if (authorResultEntitiy != null) {
                    if (userInfo != null) {
                        userInfo.userid = authorResultEntitiy.getUserid();
                        userInfo.name = authorResultEntitiy.getNickname();
                        userInfo.maxpic = authorResultEntitiy.getUserpic();
                        // Only an isvuser value of 1 counts as V; 0 or any other number gives
                        // false.
                        boolean isV = authorResultEntitiy.getIsvuser() == 1;
                        userInfo.isnewspfvuser = isV;
                    }
                    if (mICommetView != null) {
                        // The view hears about the author before the bean is inserted.
                        mICommetView.onGetUserInfoSuccess(data, userInfo);
                        resetResourceList(data, userInfo);
                    }
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                if (mICommetView != null) {
                    ErrorReportUtil.reportCommentErrorLog(newsid, error);
                    mICommetView.onPublishCommentFail(error);
                }
            }
        });
    }

    /**
     * Needs a non-null list with a non-null resource list and an attached view. Only the first
     * comment is used, and an empty list inserts nothing.
     */
    public void resetResourceList(ListDataResult<Comment> commentList, UserInfo userInfo) {
        if (commentList.getResourceList().size() == 0) {
            return;
        }
        Comment commentEntity = commentList.getResourceList().get(0);
        // A null isadd becomes false here, then true below whenever userInfo is given.
        if (commentEntity.getIsadd() == null) {
            commentEntity.setIsadd(false);
        }
        // If userInfo is null, this empty bean is still inserted.
        CommentBean commentBean = new CommentBean();
        if (userInfo != null) {
            commentEntity.setIsadd(true);
            commentBean.nameid = userInfo.userid;
            commentBean.name = userInfo.name;
            commentBean.namepic = userInfo.maxpic;
            commentBean.bigimageurl = targetBigPicUrl;
            commentBean.smallimageurl = targetSmallPicUrl;
            commentBean.id = commentEntity.getId();
            commentBean.content = commentEntity.getReplycontent();
            commentBean.sourcecontent = commentEntity.getSourcecontent();
            commentBean.sourcename = commentEntity.getSourcename();
            commentBean.sourcenameid = commentEntity.getSourcenameId();
            commentBean.time = commentEntity.getReplytime();
            commentBean.floor = commentEntity.getFloor();
            boolean isV = userInfo.isnewspfvuser;
            commentBean.isbigv = isV ? "1" : "0";
            // True when either source field has text: sourcename empty and sourcecontent "hi"
            // gives true, and both empty gives false.
            commentBean.isadd = !TextUtils.isEmpty(commentBean.sourcename) || !TextUtils.isEmpty(commentBean.sourcecontent);
        }
        mICommetView.insertSpecPositionData(commentBean);
    }
}
