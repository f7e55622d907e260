/*
 * Loads an article's comments page by page and publishes new comments, pushing every result into
 * an ICommentView. getCommentList sends a request through CommentModelImpl with mLastId as the
 * paging cursor. The shared mListener feeds results back, advances the cursor and load-more flag,
 * and clears isDataLoading. The publish methods chain requests: post the comment, fetch the
 * current user's profile (plus the V profile for platform V users), then resetResourceList builds
 * a display bean and inserts it into the view. onDestroy detaches the view, after which callbacks
 * skip view updates.
 */
package com.calbedor.plugin.uchuang.fragment.articlepage.comment;

import android.text.TextUtils;

import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;
import com.calbedor.plugin.uchuang.activity.PlatformArticlePagerActivity;
import com.calbedor.plugin.uchuang.bean.Comment;
import com.calbedor.plugin.uchuang.bean.CommentResultBean;
import com.calbedor.plugin.uchuang.bean.ListDataResult;
import com.calbedor.plugin.uchuang.bean.VUserInfoEntity;
import com.calbedor.plugin.uchuang.bean.owner.UserInfo;
import com.calbedor.plugin.uchuang.util.LogUtil;

public class CommentPresenterImpl implements ICommentPresenter {
    private static final String TAG = "CommentPresenterImpl";
    private ICommentModel mICommentModel;
    private ICommentView mICommetView;
    /**
     * Paging cursor. "0" means the first page is next; after each successful load it becomes the
     * page id the server returned.
     */
    private String mLastId = "0";
    /**
     * Server flag from the last response saying whether another page exists. It is only read once
     * the cursor is past the first page.
     */
    private boolean mIsLoadMore;
    /**
     * Image URLs stamped onto each newly published comment; empty until set through the setters
     * below.
     */
    public String targetBigPicUrl = "";
    public String targetSmallPicUrl = "";
    /**
     * True after the latest comment load succeeded and false after a failure.
     */
    private boolean isGetCommentStatus = false;
    /**
     * Cleared when the first page reports zero comments while the view's list is empty.
     */
    private boolean isHaveComment = true;
    /**
     * Guards against overlapping requests. It is set before a request goes out and cleared only in
     * mListener's callbacks.
     */
    private boolean isDataLoading = false;

    public CommentPresenterImpl(ICommentView commetView) {
        mICommetView = commetView;
        mICommentModel = new CommentModelImpl();
    }

    @Override
    public void getCommentList(PlatformArticlePagerActivity.PAGE_ATTRIBUTE articleType, int newsId) {
        // Skips the call when the view is detached or a request is still in flight, so a scroll
        // event that fires twice sends one request.
        if (null == mICommetView || isDataLoading) {
            return;
        }
        isDataLoading = true;
        // Past the first page, a request goes out only if the last response allowed more, and the
        // footer loader is shown. On the first page the view gets its pre-load callback instead.
        if (!"0".equals(mLastId)) {
            if (!mIsLoadMore) {
                return;
            }

            mICommetView.onShowFootView(true);
        } else {
            mICommetView.onGetCommentPre();
        }
        // Long, short, video and audio articles share one endpoint and WeChat articles use
        // another; any other page type sends no request.
        switch (articleType) {
            case P_LONG_ARTICLE:
            case P_SHORT_ARTICLE:
            case P_VIDEO:
            case P_AUDIO:
                mICommentModel.getPlatFormComment(newsId, mLastId, mListener);
                break;
            case P_WECHATUCHUANG:
                mICommentModel.getWeChatUChuangComment(newsId, mLastId, mListener);
                break;
        }
    }


    private ResponseListener<CommentResultBean> mListener = new ResponseListener<CommentResultBean>() {
        @Override
        public void onFailure(AHError error, Object tag) {
            super.onFailure(error, tag);
            LogUtil.d(TAG, "Comment------onFailure:" + error.errorMsg);
            isGetCommentStatus = false;
            if (null != mICommetView) {
                mICommetView.onGetCommentFail();
                // Network, server, unknown and timeout errors get generic handling: an empty list
                // shows the error view flagged as a comment failure, and otherwise a toast appears
                // only if the error layout is already visible. Any other error shows the server's
                // message and the error view.
                if (error.errorType == EErrorType.NET_NATIVE_NETWORK_ERROR || error.errorType == EErrorType.NET_SERVER_ERROR
                        || error.errorType == EErrorType.NET_UNKNOWN_ERROR || error.errorType == EErrorType.NET_NATIVE_TIMEOUT_ERROR) {
                    if (mICommetView.isCommentEmpty()) {
                        mICommetView.onShowErrorView(true, true);
                    } else if (mICommetView.isErrorLayoutVisible()) {
                        mICommetView.onShowToast(0, "当前网络不可用,请检查网络设置");
                    }
                } else {
                    mICommetView.onShowToast(0, error.errorMsg);
                    mICommetView.onShowErrorView(true, false);
                }
                // The footer loader is hidden whatever the error type.
                mICommetView.onShowFootView(false);
            }
            isDataLoading = false;
        }

        @Override
        public void onReceiveData(CommentResultBean data, EDataFrom dataFrom, Object tag) {
            LogUtil.d(TAG, "Comment------onReceiveData:");
            isGetCommentStatus = true;
            if (mICommetView != null) {
                // The cursor still reads "0" here because it is updated only after this branch, so
                // this check tells a first page from a load-more page.
                if ("0".equals(mLastId)) {
                    // The empty state appears only when the count is present, parses to 0 and the
                    // view holds no comments. The data still goes to onGetCommentSuccess either
                    // way.
                    if (!TextUtils.isEmpty(data.getCommentCount()) && Integer.parseInt(data.getCommentCount()) == 0 && mICommetView.isCommentEmpty()) {
                        isHaveComment = false;
                        mICommetView.onShowEmptyView(true);
                        mICommetView.onShowErrorView(false, false);
                    }
                    mICommetView.onGetCommentSuccess(data);
                } else {
                    mICommetView.onGetCommentLoadMore(data);
                }
                // The cursor and flag advance after the view has the data, so the next
                // getCommentList asks for the following page or stops.
                mLastId = data.getPageid();
                mIsLoadMore = data.isIsloadmore();
                int count = -1;
                if (TextUtils.isEmpty(data.getCommentCount())) {
                    count = -1;
                } else {
                    count = Integer.parseInt(data.getCommentCount());
                }
                // The footer follows the load-more flag only when the count is positive. Count
                // "12" with load-more true shows it and "12" with false hides it, while "0" or an
                // empty count leaves the footer as it is.
                if (count > 0 && mIsLoadMore) {
                    mICommetView.onShowFootView(true);
                } else if (count > 0 && !mIsLoadMore) {
                    mICommetView.onShowFootView(false);
                }
            }
            isDataLoading = false;
        }
    };

    @Override
    public void onDestroy() {
        // With the view detached, late network callbacks skip their view updates; the model is
        // then released.
        mICommetView = null;
        if (mICommentModel != null) {
            mICommentModel.release();
        }
    }

    @Override
    public void publishComment(int appid, String newsid, String content, String targetId) {
        // Posts the comment, then on success fetches the current user's profile so the new comment
        // can be shown with the author's details.
        mICommentModel.publishComment(appid, newsid, content, targetId, false, new ResponseListener<ListDataResult<Comment>>() {

            @Override
            public void onReceiveData(final ListDataResult<Comment> data, EDataFrom dataFrom, Object tag) {
                // With no signed-in user, the profile request goes out with id 0 and an empty
                // token.
                int userid = 0;
                String userToken = "";
                if (UserHelper.getUser() != null) {
                    userid = UserHelper.getUser().getUserId();
                    userToken = UserHelper.getUser().getUserToken();
                }
                mICommentModel.getUserInfo(userid, userToken, new ResponseListener<UserInfo>() {

                    @Override
                    public void onReceiveData(UserInfo userInfo, EDataFrom dataFrom, Object tag) {
                        // Only while a view is attached: report the profile, then insert the new
                        // comment built from the first returned item.
                        if (mICommetView != null) {
                            mICommetView.onGetUserInfoSuccess(userInfo);
                            resetResourceList(data, userInfo);
                        }

                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {
                        super.onFailure(error, tag);
                        if (mICommetView != null) {
                            mICommetView.onGetUserInfoFail(error);
                        }
                    }
                });
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                if (mICommetView != null) {
                    mICommetView.onPublishCommentFail(error);
                }
            }
        });
    }

    @Override
    public void publishPlatComment(int appid, String newsid, String content, String targetId) {
        // Follows the same chain as publishComment with one extra step. When the profile marks a
        // platform V user, that user's V profile is fetched, and its id, name and picture replace
        // the matching profile fields before the comment is inserted.
        mICommentModel.publishComment(appid, newsid, content, targetId, false, new ResponseListener<ListDataResult<Comment>>() {

            @Override
            public void onReceiveData(final ListDataResult<Comment> data, EDataFrom dataFrom, Object tag) {
                int userid = 0;
                String userToken = "";
                if (UserHelper.getUser() != null) {
                    userid = UserHelper.getUser().getUserId();
                    userToken = UserHelper.getUser().getUserToken();
                }
                mICommentModel.getUserInfo(userid, userToken, new ResponseListener<UserInfo>() {

                    @Override
                    public void onReceiveData(final UserInfo userInfo, EDataFrom dataFrom, Object tag) {
                        // A null profile falls to the else branch, so an attached view receives
                        // null and resetResourceList inserts a bean with no fields filled.
                        if (userInfo != null && userInfo.isnewspfvuser) {
                            mICommentModel.getPlatVUserInfo(new ResponseListener<VUserInfoEntity>() {
                                @Override
                                public void onReceiveData(VUserInfoEntity vUserInfoEntity, EDataFrom eDataFrom, Object o) {
                                    if (userInfo != null) {
                                        // The fields are overwritten in place, so the UserInfo
                                        // given to the view and to resetResourceList carries the V
                                        // identity.
                                        userInfo.userid = (long) vUserInfoEntity.getUserId();
                                        userInfo.name = vUserInfoEntity.getUserName();
                                        userInfo.maxpic = vUserInfoEntity.getUserPic();
                                    }
                                    if (mICommetView != null) {
                                        mICommetView.onGetUserInfoSuccess(userInfo);
                                        resetResourceList(data, userInfo);
                                    }
                                }

                                @Override
                                public void onFailure(AHError error, Object tag) {
                                    super.onFailure(error, tag);
                                    if (mICommetView != null) {
                                        mICommetView.onGetUserInfoFail(error);
                                    }
                                }
                            });
                        } else if (mICommetView != null) {
                            mICommetView.onGetUserInfoSuccess(userInfo);
                            resetResourceList(data, userInfo);
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {
                        super.onFailure(error, tag);
                        if (mICommetView != null) {
                            mICommetView.onGetUserInfoFail(error);
                        }
                    }
                });
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                if (mICommetView != null) {
                    mICommetView.onPublishCommentFail(error);
                }
            }
        });
    }


    /**
     * Builds the display bean for a just-published comment and hands it to the view. Only the
     * first item of the returned list is used, and an empty list inserts nothing. Callers must
     * make sure a view is attached, since mICommetView is used here without a null check.
     */
    public void resetResourceList(ListDataResult<Comment> data, UserInfo userInfo) {
        if (data.resourceList.size() == 0)
            return;
        Comment resultBean = data.resourceList.get(0);
        // Defaults the added flag to false so the item has a value even when no profile is
        // available.
        if (resultBean.getIsadd() == null) {
            resultBean.setIsadd(false);
        }
        CommentResultBean.CommentGroupBean.CommentBean commentBean = new CommentResultBean.CommentGroupBean.CommentBean();
        // With a profile, the returned Comment gets the author's details and the target picture
        // URLs and is marked as added. Those values, plus its id, texts, reply time and floor, are
        // then copied into the new bean.
        if (userInfo != null) {
            resultBean.setUserId(userInfo.userid);
            resultBean.setUsername(userInfo.name);
            resultBean.setIsCarAuth(userInfo.iscarowner);
            resultBean.setIsBusinessAuth(userInfo.isbusinessauth);
            resultBean.setCarName(userInfo.mycarname);
            resultBean.setUserHead(userInfo.maxpic);
            resultBean.setBigPicUrl(targetBigPicUrl);
            resultBean.setSmallPicUrl(targetSmallPicUrl);
            resultBean.setIsadd(true);

            commentBean.setUserId(resultBean.getUserId());
            commentBean.setUsername(resultBean.getUsername());
            commentBean.setIsCarAuth(userInfo.iscarowner);
            commentBean.setIsBusinessAuth(userInfo.isbusinessauth);
            commentBean.setCarName(userInfo.mycarname);
            commentBean.setUserHead(userInfo.maxpic);
            commentBean.setBigPicUrl(targetBigPicUrl);
            commentBean.setSmallPicUrl(targetSmallPicUrl);
            commentBean.setIsadd(true);
            commentBean.setId(resultBean.getId());
            commentBean.setReplycontent(resultBean.getReplycontent());
            commentBean.setSourcecontent(resultBean.getSourcecontent());
            commentBean.setSourcename(resultBean.getSourcename());
            commentBean.setReplytime(resultBean.getReplytime());
            commentBean.setFloor(resultBean.getFloor());
            commentBean.setPlatVUser(userInfo.isnewspfvuser);
        }

        // Without a profile, the bean inserted here stays as freshly constructed.
        mICommetView.insertSpecPositionData(commentBean);
    }

    public void setTargetBigPicUrl(String targetBigPicUrl) {
        this.targetBigPicUrl = targetBigPicUrl;
    }

    public void setTargetSmallPicUrl(String targetSmallPicUrl) {
        this.targetSmallPicUrl = targetSmallPicUrl;
    }


    /**
     * True only when the most recent load succeeded and no first page has reported zero comments.
     */
    public boolean getCommentVisibility() {
        return isGetCommentStatus && isHaveComment;
    }
}
