/*
 * Posts a comment through UpCommentServant behind a progress dialog that cannot be cancelled, then
 * reports the outcome with a toast and the caller's OnSendListener. sendComment keeps the activity
 * and listener only in weak references, so the helper does not keep them alive. Toasts and
 * callbacks are dropped once those are collected or release() has cleared them. Both response
 * paths dismiss the dialog, and release() also dismisses it and releases the request for when the
 * caller goes away.
 */
package com.calbedor.plugin.uchuang.util;

import android.app.Activity;
import android.widget.Toast;

import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;
import com.calbedor.plugin.uchuang.bean.Comment;
import com.calbedor.plugin.uchuang.bean.ListDataResult;
import com.calbedor.plugin.uchuang.servant.UpCommentServant;

import java.lang.ref.WeakReference;

public class CommentSendHelper {
    private static final String TAG = "CommentSendHelper";
    /**
     * progressDialog
     */
    private AHCustomProgressDialog vProgressDialog = null;
    /**
     * 发表评论的servant
     */
    private UpCommentServant mUpCommentServant;
    /**
     * Both references are set by sendComment and nulled by release; the private helpers check for
     * null at both levels.
     */
    private WeakReference<Activity> activityRef = null;
    private WeakReference<OnSendListener> listenerRef = null;

    /**
     * Each call replaces the stored references, dialog and servant. The dialog ignores back
     * presses and outside touches, so only a response or release() closes it.
     */
    public void sendComment(Activity activity, int appId, String newsId, String content, String targetReplyId, String commentUrl, OnSendListener listener) {
        activityRef = new WeakReference<>(activity);
        listenerRef = new WeakReference<>(listener);

        vProgressDialog = AHCustomProgressDialog.show(activity, "正在发表...");
        vProgressDialog.setCancelable(false);
        vProgressDialog.setCanceledOnTouchOutside(false);

        // 访问网络 完成回复动作
        mUpCommentServant = new UpCommentServant();

        mUpCommentServant.getUpCommentData(appId, newsId, content, targetReplyId, commentUrl, new ResponseListener<ListDataResult<Comment>>() {

            @Override
            public void onReceiveData(ListDataResult<Comment> data, EDataFrom arg1, Object arg2) {


                dismissProgressDialog();

                // Code 0 shows a toast and calls the listener's onSuccess; 2030101 calls
                // UserHelper.showRelogin; 124 calls UserHelper.invokeBindPhone; any other code
                // shows the server message. Only code 0 reaches the listener, and null data just
                // closes the dialog.
                if (data != null) {
                    // 请求成功
                    if (data.success == 0) {
                        // 接口提示 评论成功
                        makeTextShow("评论成功");
                        CommentSendHelper.this.onSuccess();
                    } else if (data.success == 2030101) {
                        // 去登录
                        UserHelper.showRelogin();
                    } else if (data.success == 124) {
                        UserHelper.invokeBindPhone();
                    } else {
                        // 接口提示 其它问题
                        makeTextShow(data.message);
                    }
                }
                LogUtil.d(TAG, "send comment success !");

            }

            @Override
            public void onFailure(AHError error, Object arg2) {
                super.onFailure(error, arg2);

                // The listener's onFailure is called before the dialog closes and the toast
                // appears.
                CommentSendHelper.this.onFailure();

                // 请求失败
                dismissProgressDialog();

                // The four network-level error types share one generic message; any other error
                // shows its own errorMsg.
                if (error.errorType == EErrorType.NET_NATIVE_NETWORK_ERROR
                        || error.errorType == EErrorType.NET_SERVER_ERROR
                        || error.errorType == EErrorType.NET_UNKNOWN_ERROR
                        || error.errorType == EErrorType.NET_NATIVE_TIMEOUT_ERROR) {
                    // 网络不可用
                    makeTextShow("当前网络不可用,请检查网络设置");
                } else {
                    makeTextShow(error.errorMsg);
                }

                LogUtil.d(TAG, "send comment fail : " + error);
            }
        });
    }

    /**
     * Once the references are null, a late response neither shows a toast nor calls the listener.
     */
    public void release() {
        dismissProgressDialog();
        RequestUtil.releaseRequest(mUpCommentServant);
        activityRef = null;
        listenerRef = null;
    }


    /**
     * Shows nothing after release() or once the activity has been collected.
     */
    private void makeTextShow(String msg) {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                AHCustomToast.makeTextShow(activity, Toast.LENGTH_SHORT, msg);
            }
        }
    }


    /**
     * onSuccess fires only for success code 0, and onFailure only on a request failure.
     */
    public interface OnSendListener {
        void onSuccess();

        void onFailure();
    }

    private void onSuccess() {
        if (listenerRef != null) {
            OnSendListener listener = listenerRef.get();
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }

    private void onFailure() {
        if (listenerRef != null) {
            OnSendListener listener = listenerRef.get();
            if (listener != null) {
                listener.onFailure();
            }
        }
    }

    /**
     * 隐藏progress dialog
     */
    private void dismissProgressDialog() {
        // Nulling the field makes a later call do nothing, so release() after a response closes
        // nothing twice.
        if (vProgressDialog != null) {
            vProgressDialog.dismiss();
            vProgressDialog = null;
        }
    }
}
