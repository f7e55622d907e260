/*
 * Carries out the comment page's data work. publishComment chains three requests. It posts the
 * comment, then sends the typed text and the server's sourcecontent to LocalCommentUploadServant
 * for a JSON string, then asks AddUserExpbyTypeServant for the experience result. Only that last
 * step answers the caller, after copying any returned message and text into the first comment.
 * Servants live in fields so release() can pass each one to RequestUtil.releaseRequest; the list
 * and V-user calls build a new servant on every call, so only the latest one reaches release().
 * getUserInfo makes no request and answers at once from UserHelper.
 */
package com.calbedor.plugin.uchuang.fragment.articlepage.comment;

import android.text.TextUtils;

import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.bean.AddUserExpbyEntity;
import com.calbedor.plugin.uchuang.bean.Comment;
import com.calbedor.plugin.uchuang.bean.CommentResultBean;
import com.calbedor.plugin.uchuang.bean.ListDataResult;
import com.calbedor.plugin.uchuang.bean.VUserInfoEntity;
import com.calbedor.plugin.uchuang.bean.owner.UserInfo;
import com.calbedor.plugin.uchuang.servant.AddUserExpbyTypeServant;
import com.calbedor.plugin.uchuang.servant.FetchVUserInfoServant;
import com.calbedor.plugin.uchuang.servant.PlatFormArticleCommentServant;
import com.calbedor.plugin.uchuang.servant.LocalCommentUploadServant;
import com.calbedor.plugin.uchuang.servant.UpCommentServant;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.RequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论页数据处理者
 */
public class CommentModelImpl implements ICommentModel {
    /**
     * Each servant field is null until first needed; release() passes every field to
     * RequestUtil.releaseRequest whether or not it was ever created.
     */
    private UpCommentServant mUpCommentServant = null;
    private AddUserExpbyTypeServant mAddUserExpbyTypeServant = null;
    private LocalCommentUploadServant mLocalCommentUploadServant = null;
    private PlatFormArticleCommentServant mCommentServant = null;
    private FetchVUserInfoServant mFetchVUserInfoServant = null;
    /**
     * Page size sent with both comment-list requests, so each lastId page asks for 20 comments.
     */
    public static final int PAGE_SIZE = 20;// 每页个数

    @Override
    public void publishComment(int appid, final String newsid, final String content, final String targetId, boolean isForwordMove, final ResponseListener<ListDataResult<Comment>> listener) {
        if (mUpCommentServant == null) {
            mUpCommentServant = new UpCommentServant();
        }
        // The servant is reused across calls, so this flag is overwritten before every post and
        // the newest caller's value always applies.
        mUpCommentServant.isForwordMove = isForwordMove;
        mUpCommentServant.getUpCommentData(appid, newsid, content, targetId, "", new ResponseListener<ListDataResult<Comment>>() {
            @Override
            public void onFailure(AHError error, Object tag) {
                // A failed post ends the chain here: neither follow-up request is made and the
                // caller gets the original error.
                super.onFailure(error, tag);
                listener.onFailure(error, tag);
            }

            @Override
            public void onReceiveData(final ListDataResult<Comment> data, final EDataFrom dataFrom, final Object tag) {
                // Created only after a post succeeds, so a page that never posts leaves these null
                // when release() runs.
                if (mAddUserExpbyTypeServant == null) {
                    mAddUserExpbyTypeServant = new AddUserExpbyTypeServant();
                }
                if (mLocalCommentUploadServant == null) {
                    mLocalCommentUploadServant = new LocalCommentUploadServant();
                }

                // A null result or an empty list skips both follow-ups and is passed on untouched.
                if (data == null || EmptyUtil.isEmpty(data.getResourceList())) {
                    listener.onReceiveData(data, dataFrom, tag);
                } else {
                    Comment comment = data.getResourceList().get(0);
                    // The first returned comment's floor decides the flag sent to the experience
                    // request: floor 1 gives true, and floor 2 or higher gives false.
                    final boolean isFirst = comment.getFloor() == 1 ? true : false;

                    mLocalCommentUploadServant.getCommentUploadWithFaceData(content, comment.getSourcecontent(), new ResponseListener<String>() {
                        @Override
                        public void onReceiveData(String commentData, EDataFrom eDataFrom, Object o) {
                            addUserExpbyType(isFirst, newsid, data, commentData, listener, dataFrom, tag);
                        }

                        @Override
                        public void onFailure(AHError error, Object o) {
                            super.onFailure(error, o);
                            // A failed second request does not stop the chain: an empty string is
                            // passed on, so the posted comment is kept without text overrides.
                            addUserExpbyType(isFirst, newsid, data, "", listener, dataFrom, tag);
                        }
                    });
                }
            }
        });
    }

    /**
     * Called only from publishComment's non-empty branch, so data is non-null and holds at least
     * one comment; commentData is either the second request's JSON or empty.
     */
    private void addUserExpbyType(boolean isFirst, final String newsid, final ListDataResult<Comment> data, final String commentData, final ResponseListener<ListDataResult<Comment>> listener, final EDataFrom dataFrom, final Object tag) {
        mAddUserExpbyTypeServant.addUserExpbyType(0, isFirst, newsid, new ResponseListener<AddUserExpbyEntity>() {
            @Override
            public void onReceiveData(AddUserExpbyEntity addUserExpbyEntity, EDataFrom eDataFrom, Object o) {
                ListDataResult<Comment> retData = data;
                Comment comment = retData.getResourceList().get(0);
                // Only a result of 0 copies anything, so expType is always set to 0 and the toast
                // message comes with it; any other result leaves both as the post returned them.
                if (addUserExpbyEntity != null && addUserExpbyEntity.getResult() == 0) {
                    if (data != null && !EmptyUtil.isEmpty(data.getResourceList())) {
                        comment.setExpType(addUserExpbyEntity.getResult());
                        comment.setTostMessage(addUserExpbyEntity.getMessage());
                    }
                }

                if (comment != null) {
                    // Empty commentData, as on the failure path, skips all overrides.
                    if (!TextUtils.isEmpty(commentData)) {
                        try {
                            JSONObject jsonObject = new JSONObject(commentData);
                            if (jsonObject != null) {
                                // result is read as a string and parsed again. optString on a
                                // nested object returns its JSON text, so this works whether
                                // result is an object or a quoted string; a missing key yields an
                                // empty string, which stops parsing here.
                                String commentResult = jsonObject.optString("result");
                                if (!TextUtils.isEmpty(commentResult)) {
                                    JSONObject jsonObject1 = new JSONObject(commentResult);
                                    if (jsonObject1 != null) {
                                        String replycontent = jsonObject1.optString("replycontent");
                                        // Only non-empty values replace the server's, so a reply
                                        // without replycontent keeps the posted text.
                                        if (!TextUtils.isEmpty(replycontent)) {
                                            comment.setReplycontent(replycontent);
                                        }
                                        String sourcecontent = jsonObject1.optString("sourcecontent");
                                        if (!TextUtils.isEmpty(sourcecontent)) {
                                            comment.setSourcecontent(sourcecontent);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged: fields already set above remain, and
                            // the list is still delivered.
                            e.printStackTrace();
                        }
                    }
                }
                // Delivers the same list object the post returned, now carrying any copied fields.
                listener.onReceiveData(retData, dataFrom, tag);
            }

            @Override
            public void onFailure(AHError error, Object o) {
                // A failed experience request is hidden from the caller: the post still counts as
                // a success and the list is delivered without the experience fields.
                listener.onReceiveData(data, dataFrom, tag);
            }
        });
    }

    @Override
    public void getPlatFormComment(int newsId, String lastId, ResponseListener<CommentResultBean> listener) {
        // The field is shared with getWeChatUChuangComment and replaced on every call, so
        // release() only reaches the most recent list request.
        mCommentServant = new PlatFormArticleCommentServant();
        mCommentServant.getCommentList(newsId, lastId, PAGE_SIZE, 0, listener);
    }

    @Override
    public void getWeChatUChuangComment(int newsId, String lastId, ResponseListener<CommentResultBean> listener) {
        mCommentServant = new PlatFormArticleCommentServant();
        mCommentServant.getWeChatUChuangComment(newsId, lastId, PAGE_SIZE, 0, listener);
    }

    /**
     * The signed-in user as the host keeps it (the presenter asks for that same user).
     */
    @Override
    public void getUserInfo(int userid, String userToken, ResponseListener<UserInfo> listener) {
        User user = UserHelper.getUser();
        UserInfo userInfo = new UserInfo();
        // userid comes from the argument and userToken is not read; the host's user supplies the
        // name, picture and V status.
        userInfo.userid = (long) userid;
        // With no signed-in user, only userid is filled.
        if (user != null) {
            userInfo.name = user.getUserName();
            userInfo.maxpic = user.getUserPicUrl();
            userInfo.isnewspfvuser = user.getVUser();
        }
        // Answered synchronously before this method returns, marked as coming from cache, with a
        // null tag.
        listener.onReceiveData(userInfo, EDataFrom.FromCache, null);
    }

    @Override
    public void getPlatVUserInfo(ResponseListener<VUserInfoEntity> listener) {
        mFetchVUserInfoServant = new FetchVUserInfoServant();
        mFetchVUserInfoServant.getVUser(listener);
    }

    @Override
    public void release() {
        RequestUtil.releaseRequest(mUpCommentServant);
        RequestUtil.releaseRequest(mAddUserExpbyTypeServant);
        RequestUtil.releaseRequest(mLocalCommentUploadServant);
        RequestUtil.releaseRequest(mCommentServant);
        RequestUtil.releaseRequest(mFetchVUserInfoServant);
    }

}
