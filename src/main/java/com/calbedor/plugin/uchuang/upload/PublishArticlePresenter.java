/*
 * Publishes a user post in one of four modes chosen by sourceFrom: article, picture post, question
 * or answer. publishArticle stores the request fields and builds a Handler on the main looper. It
 * then either uploads the existing image files through UploadImageManager or, with no images, goes
 * straight to the image-success step. That step builds the text for the current mode, and the
 * matching servant sends it only while ContentPublishManager.isCancelPicText is true. Every upload
 * and servant result comes back as a Handler message, so outcomes are handled on the main thread.
 * Article mode reports results with a toast and ContentPublishManager, while the other modes
 * report them to OnPublishListener.
 */
package com.calbedor.plugin.uchuang.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.bean.PublishNewEntity;
import com.calbedor.plugin.uchuang.bean.Result;
import com.calbedor.plugin.uchuang.bean.UploadImage;
import com.calbedor.plugin.uchuang.constant.PublishArticleType;
import com.calbedor.plugin.uchuang.cpm.ContentPublishManager;
import com.calbedor.plugin.uchuang.servant.CreateQuestionServant;
import com.calbedor.plugin.uchuang.servant.PublishArticleServant;
import com.calbedor.plugin.uchuang.servant.PublishPictureServant;
import com.calbedor.plugin.uchuang.servant.rice.AnswerQuestionServant;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.ListUtils;
import com.calbedor.plugin.uchuang.util.RequestUtil;
import com.calbedor.plugin.uchuang.util.UChuangUmsParam;
import com.calbedor.plugin.uchuang.view.CheJiaHaoCustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishArticlePresenter {

    /**
     * 上传图片成功
     */
    private static final int UPLOAD_SUCCESS_IMG = 0;

    /**
     * 上传图片失败
     */
    private static final int UPLOAD_FAILED_IMG = 1;

    /**
     * 上传网络错误
     */
    private static final int UPLOAD_NET_ERROR_IMG = 2;


    /**
     * 发布稿件成功
     */
    private static final int UPLOAD_SUCCESS_ARTICLE = 3;

    /**
     * Filled by the upload callback and read by the four text builders; it stays empty when no
     * image was uploaded.
     */
    private List<UploadImage> mUploadImages = new ArrayList<>();
    /**
     * Holds only the paths of files that exist, rebuilt on every publishArticle call.
     */
    private List<String> mUploadImagesPath = new ArrayList<>();

    /**
     * 稿件草稿id
     */
    private String mDraftId;
    /**
     * Selects the mode for every later step: the builder, the commit servant, how results are
     * reported and whether release does anything.
     */
    private int mFromSource;
    private PublishArticleServant mPublishServant;
    private UploadImageManager mUploadImageManager;
    /**
     * Used only by the non-article modes; article mode reports through a toast and
     * ContentPublishManager instead.
     */
    protected OnPublishListener mPublishListener;

    private boolean mIsOriginal;
    private boolean mIsFirst;
    /**
     * Sent as specialTopicId, and only in article mode.
     */
    private int mTopicId;
    //发布文章实体
    private PublishNewEntity mEntity;
    private PublishPictureServant mPublishPictureServant;
    private Handler mHandler;
    private CreateQuestionServant mCreateQuestionServant;
    private AnswerQuestionServant mAnswerQuestionServant;

    /**
     * Group id is sent by picture and question posts, answer id only by answers and theme id only
     * by picture posts.
     */
    private String mGroupId;
    private String mAnswerId;
    private String mThemeId;

    /**
     * 发布图文
     *
     * @param imgPathList 图片全路径（path）
     */
    public void publishArticle(final Context context, final int sourceFrom, List<String> imgPathList, String draftId, PublishNewEntity entity,
                               String groupId, boolean isOriginal, boolean isFirst, int topicId, String answerId, String themeId) {
        // Returns without sending any message, so neither the listener nor ContentPublishManager
        // hears about this call.
        if (TextUtils.isEmpty(draftId) || entity == null) {
            return;
        }

        // Clearing both lists keeps paths and URLs from an earlier publish out of this one.
        if (EmptyUtil.isNotEmpty(mUploadImagesPath)) {
            mUploadImagesPath.clear();
        }

        if (EmptyUtil.isNotEmpty(mUploadImages)) {
            mUploadImages.clear();
        }

        // Stored in fields because the Handler callback and the commit methods run later and read
        // them from here.
        mEntity = entity;
        mDraftId = draftId;
        mIsOriginal = isOriginal;
        mIsFirst = isFirst;
        mTopicId = topicId;
        mFromSource = sourceFrom;
        mGroupId = groupId;
        mAnswerId = answerId;
        mThemeId = themeId;

        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // Every result, including success from a servant, arrives here, and what is
                // handled next depends on msg.what and mFromSource.
                switch (msg.what) {
                    /*上传图片成功*/
                    case UPLOAD_SUCCESS_IMG:
                        // A mFromSource matching none of the four modes makes the image-success
                        // message do nothing further.
                        if (mFromSource == PublishArticleType.TypeArticle.pubishArticle) {
                            onUploadAllImageSuccess();
                        } else if (mFromSource == PublishArticleType.TypeArticle.publishPicture) {
                            onPublishImageSuccess();
                        } else if (mFromSource == PublishArticleType.TypeArticle.question) {
                            onQuestionImageSuccess();
                        } else if (mFromSource == PublishArticleType.TypeArticle.answer) {
                            onAnswerImageSuccess();
                        }
                        break;
                    /*上传图片失败*/
                    case UPLOAD_FAILED_IMG:
                        // Also reached when building the text fails or when a servant answers with
                        // a non-zero returncode or a result of 0 or below.
                        onPublishFailure(UPLOAD_FAILED_IMG);
                        break;
                    /*上传图片网络错误*/
                    case UPLOAD_NET_ERROR_IMG:
                        onPublishNetError(msg, UPLOAD_NET_ERROR_IMG);
                        break;
                    case UPLOAD_SUCCESS_ARTICLE:
                        // arg1 carries the id returned by the server; only article mode reads it.
                        onPublishSuccess(msg, UPLOAD_SUCCESS_ARTICLE);
                        break;
                }

                return true;
            }
        };

        // The main looper makes every callback below run on the UI thread, whatever thread the
        // upload or network callbacks use.
        mHandler = new Handler(Looper.getMainLooper(), callback);

        // Paths whose file is missing are dropped: for ["a.jpg", "gone.jpg"], with only a.jpg on
        // disk, one image is uploaded.
        if (imgPathList != null && imgPathList.size() > 0) {
            for (int i = 0; i < imgPathList.size(); i++) {
                String filePath = imgPathList.get(i);
                File imgFile = new File(filePath);
                if (imgFile.exists()) {
                    mUploadImagesPath.add(filePath);
                }
            }
        }

        // With no image left, the flow skips the upload and goes straight to the mode's builder,
        // with mUploadImages still empty from the clear above.
        if (ListUtils.equalsNull(mUploadImagesPath)) {/*没有图片*/
            mHandler.sendEmptyMessage(UPLOAD_SUCCESS_IMG);
        } else {
            uploadAllImage(context, mUploadImagesPath);
        }
    }

    /**
     * 上传图片
     */
    private void uploadAllImage(Context context, List<String> imgPathList) {
        mUploadImageManager = new UploadImageManager();
        mUploadImageManager.uploadImage(context, mFromSource, imgPathList, new UploadImageManager.ResultResponse() {
            @Override
            public void onFailure(int error) {
                // An error code of 0 becomes the network-error path and any other code the
                // upload-failure path; for example, onFailure(3) ends in onPublishFailure.
                final int result = error == 0
                        ? UPLOAD_NET_ERROR_IMG : UPLOAD_FAILED_IMG;
                mHandler.sendEmptyMessage(result);
            }

            @Override
            public void onSuccess(List<UploadImage> result) {
                // Replaces the list with the uploaded images in the order the manager returned
                // them, so the URLs keep that order later.
                mUploadImages.clear();
                mUploadImages.addAll(result);
                mHandler.sendEmptyMessage(UPLOAD_SUCCESS_IMG);
            }
        });
    }

    /**
     * 图片上传结束
     */
    private void onUploadAllImageSuccess() {
        try {
            // Builds the article body, such as
            // {"Text":"hi","Images":["u1","u2"],"IsOriginal":true,"IsFirst":false,"specialTopicId":7};
            // Images is left out when no image was uploaded.
            JSONObject jVideoObject = new JSONObject();
            jVideoObject.put("Text", mEntity.getContent());
            if (!mUploadImages.isEmpty()) {
                JSONArray imgarr = new JSONArray();
                for (UploadImage uploadImg : mUploadImages) {
                    imgarr.put(uploadImg.getUrl());
                }
                jVideoObject.put("Images", imgarr);
            }

            jVideoObject.put("IsOriginal", mIsOriginal);
            jVideoObject.put("IsFirst", mIsFirst);
            jVideoObject.put("specialTopicId", mTopicId);

            commitArticle(jVideoObject.toString());

        } catch (JSONException e) {
            // A JSON error is reported the same way as a failed image upload.
            mHandler.sendEmptyMessage(UPLOAD_FAILED_IMG);
            e.printStackTrace();
        }
    }

    /**
     * 发布稿件
     */
    private void commitArticle(String textImageInfo) {
        // When the flag is false nothing is sent and no message is posted, so this publish gets no
        // result callback.
        if (ContentPublishManager.isCancelPicText) {
            mPublishServant = new PublishArticleServant();
            mPublishServant.setRetryPolicyEnable(false);
            mPublishServant.publishArticle(textImageInfo, new ResponseListener<Result<Integer>>() {
                @Override
                public void onReceiveData(Result<Integer> result, EDataFrom from, Object tag) {
                    // Success needs both returncode 0 and a positive result; that result is the
                    // new id, passed on through arg1.
                    if (result.returncode == 0 && result.getResult() > 0) {
                        Message message = new Message();
                        message.what = UPLOAD_SUCCESS_ARTICLE;
                        message.arg1 = result.getResult();
                        mHandler.sendMessage(message);
                    } else {
                        mHandler.sendEmptyMessage(UPLOAD_FAILED_IMG);
                    }
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    // Unlike the other modes, arg1 is not set here, which does not matter because
                    // article mode's error handling does not read the message.
                    mHandler.sendEmptyMessage(UPLOAD_NET_ERROR_IMG);
                    super.onFailure(error, tag);
                }
            });
        }

    }

    /**
     * 图片上传结束
     */
    private void onPublishImageSuccess() {
        try {
            // Joins the URLs with commas, so ["u1","u2"] gives "u1,u2" and no images gives "".
            String imgs = "";
            if (!mUploadImages.isEmpty()) {
                for (UploadImage uploadImg : mUploadImages) {
                    if (!TextUtils.isEmpty(imgs)) {
                        imgs = imgs + "," + uploadImg.getUrl();
                    } else {
                        imgs = imgs + uploadImg.getUrl();
                    }
                }
            }

            // The entity's content is what commitPictureArticle receives as its title argument.
            String content = !EmptyUtil.isEmpty(mEntity) ? mEntity.getContent() : "";
            commitPictureArticle(content, imgs);

        } catch (Exception e) {
            mHandler.sendEmptyMessage(UPLOAD_FAILED_IMG);
            e.printStackTrace();
        }
    }

    /**
     * 发布稿件
     */
    private void commitPictureArticle(String title, String imgs) {
        if (ContentPublishManager.isCancelPicText) {
            mPublishPictureServant = new PublishPictureServant();
            // The picture post is tied to the group and theme ids saved by publishArticle.
            mPublishPictureServant.publishArticle(title, imgs, mGroupId, mThemeId, new ResponseListener<Result<Integer>>() {
                @Override
                public void onReceiveData(Result<Integer> result, EDataFrom from, Object tag) {
                    if (result.returncode == 0 && result.getResult() > 0) {
                        Message message = new Message();
                        message.what = UPLOAD_SUCCESS_ARTICLE;
                        message.arg1 = result.getResult();
                        mHandler.sendMessage(message);
                    } else {
                        mHandler.sendEmptyMessage(UPLOAD_FAILED_IMG);
                    }
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    Message message = new Message();
                    message.what = UPLOAD_NET_ERROR_IMG;
                    // The servant's error code travels in arg1 to the listener through
                    // onPublishNetError.
                    message.arg1 = error.errorcode;
                    mHandler.sendMessage(message);
                    super.onFailure(error, tag);
                }
            });
        }
    }

    /**
     * 问题图片上传结束
     */
    private void onQuestionImageSuccess() {
        // Builds the same comma-joined URL string and sends the entity's title and content with
        // it.
        try {
            JSONObject jsonObject = new JSONObject();
            if (EmptyUtil.isNotEmpty(mEntity)) {
                jsonObject.put("content", mEntity.getContent());
                jsonObject.put("title", mEntity.getTitle());
            }
            String imgs = "";
            if (!mUploadImages.isEmpty()) {
                for (UploadImage uploadImg : mUploadImages) {
                    if (!TextUtils.isEmpty(imgs)) {
                        imgs = imgs + "," + uploadImg.getUrl();
                    } else {
                        imgs = imgs + uploadImg.getUrl();
                    }
                }
            }
            // Reads mEntity directly; the check at the top of publishArticle keeps it non-null for
            // any call that got this far.
            commitQuestion(mEntity.getTitle(), mEntity.getContent(), imgs);
        } catch (JSONException e) {
            mHandler.sendEmptyMessage(UPLOAD_FAILED_IMG);
            e.printStackTrace();
        }
    }

    /**
     * 问题发布
     */
    private void commitQuestion(String title, String content, String imgs) {
        if (ContentPublishManager.isCancelPicText) {
            mCreateQuestionServant = new CreateQuestionServant();
            mCreateQuestionServant.setRetryPolicyEnable(false);
            // A question is posted to the group saved in mGroupId.
            mCreateQuestionServant.createQuestion(title, content, imgs, mGroupId, new ResponseListener<Result<Integer>>() {
                @Override
                public void onReceiveData(Result<Integer> result, EDataFrom from, Object tag) {
                    if (result.returncode == 0 && result.getResult() > 0) {
                        Message message = new Message();
                        message.what = UPLOAD_SUCCESS_ARTICLE;
                        message.arg1 = result.getResult();
                        mHandler.sendMessage(message);
                    } else {
                        mHandler.sendEmptyMessage(UPLOAD_FAILED_IMG);
                    }
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    Message message = new Message();
                    message.what = UPLOAD_NET_ERROR_IMG;
                    message.arg1 = error.errorcode;
                    mHandler.sendMessage(message);
                    super.onFailure(error, tag);
                }
            });
        }
    }

    /**
     * Same URL joining as the picture post; the content and URLs are sent against mAnswerId.
     */
    private void onAnswerImageSuccess() {
        try {
            String imgs = "";
            if (!mUploadImages.isEmpty()) {
                for (UploadImage uploadImg : mUploadImages) {
                    if (!TextUtils.isEmpty(imgs)) {
                        imgs = imgs + "," + uploadImg.getUrl();
                    } else {
                        imgs = imgs + uploadImg.getUrl();
                    }
                }
            }

            String content = EmptyUtil.isNotEmpty(mEntity) ? mEntity.getContent() : "";
            commitAnswer(content, imgs);

        } catch (Exception e) {
            mHandler.sendEmptyMessage(UPLOAD_FAILED_IMG);
            e.printStackTrace();
        }
    }

    /**
     * 答案确定
     */
    private void commitAnswer(String content, String imgs) {
        if (ContentPublishManager.isCancelPicText) {
            mAnswerQuestionServant = new AnswerQuestionServant();
            mAnswerQuestionServant.setRetryPolicyEnable(false);
            mAnswerQuestionServant.answerQuestion(content, imgs, mAnswerId, new ResponseListener<Result<Integer>>() {
                @Override
                public void onReceiveData(Result<Integer> result, EDataFrom from, Object tag) {
                    if (result.returncode == 0 && result.getResult() > 0) {
                        Message message = new Message();
                        message.what = UPLOAD_SUCCESS_ARTICLE;
                        message.arg1 = result.getResult();
                        mHandler.sendMessage(message);
                    } else {
                        mHandler.sendEmptyMessage(UPLOAD_FAILED_IMG);
                    }
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    Message message = new Message();
                    message.what = UPLOAD_NET_ERROR_IMG;
                    message.arg1 = error.errorcode;
                    mHandler.sendMessage(message);
                    super.onFailure(error, tag);
                }
            });
        }

    }


    /**
     * 发布错误回调
     */
    private void onPublishNetError(Message message, int code) {
        // Article mode shows a toast and reports CODE_UPLOAD_FAILED; other modes pass the message
        // on, where arg1 holds the servant's error code if one was set.
        if (mFromSource == PublishArticleType.TypeArticle.pubishArticle) {
            CheJiaHaoCustomToast.makeTextShow(PluginContext.getInstance().getContext(), 0, "当前网络不可用,请检查网络设置");
            ContentPublishManager.getInstance().notifyPublishResult(mFromSource, ContentPublishManager.CODE_UPLOAD_FAILED, mEntity);
        } else {
            if (mPublishListener != null) {
                mPublishListener.publish(message, mFromSource, code);
            }
        }
        // Resetting the flag in every mode makes each later commit call skip its request until the
        // flag is set true again.
        ContentPublishManager.isCancelPicText = false;
    }

    /**
     * 发布失败回调
     */
    private void onPublishFailure(int code) {
        // The flag is left unchanged here, unlike on a network error or an article success.
        if (mFromSource == PublishArticleType.TypeArticle.pubishArticle) {
            CheJiaHaoCustomToast.makeTextShow(PluginContext.getInstance().getContext(), 0, "发布失败");
            ContentPublishManager.getInstance().notifyPublishResult(mFromSource, ContentPublishManager.CODE_UPLOAD_FAILED, mEntity);
        } else {
            if (mPublishListener != null) {
                mPublishListener.publish(null, mFromSource, code);
            }
        }
    }

    /**
     * 发布成功回调
     */
    private void onPublishSuccess(Message message, int code) {
        // Only article mode uses the returned id: it stores it in mEntity before reporting
        // CODE_UPLOAD_SUCCESS and sending the analytics event.
        if (mFromSource == PublishArticleType.TypeArticle.pubishArticle) {
            ContentPublishManager.isCancelPicText = false;
            if (mEntity != null) {
                mEntity.id = message.arg1;
            }
            CheJiaHaoCustomToast.makeTextShow(PluginContext.getInstance().getContext(), 0, "发布成功");
            ContentPublishManager.getInstance().notifyPublishResult(mFromSource, ContentPublishManager.CODE_UPLOAD_SUCCESS, mEntity);
            publishSuccessPv();
        } else {
            if (mPublishListener != null) {
                // Other modes receive a null message, so the new id in arg1 does not reach the
                // listener.
                mPublishListener.publish(null, mFromSource, code);
            }
        }
    }

    //稿件发布成功PV
    private void publishSuccessPv() {
        // Sends nothing when UmsAnalytics reports user id 0, or outside article mode.
        if (UmsAnalytics.getUserId() == 0 || mFromSource != PublishArticleType.TypeArticle.pubishArticle) {
            return;
        }
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1); // ums 统计专用
        params.put("typeid", "2", 2); // ums 统计专用
        UmsAnalytics.postEventWithSpecialParams("chejiahao_distribution_success", params);
    }

    /**
     * 发布结果回调
     */
    public interface OnPublishListener {
        void publish(Message message, int fromSource, int code);
    }

    /**
     * The listener is called only for picture, question and answer results.
     */
    public void setOnPublishClickListener(OnPublishListener delegate) {
        mPublishListener = delegate;
    }

    public void release() {
        // In article mode this does nothing, so its upload, request and pending messages carry on
        // after release. In the other modes it cancels the servants and the upload manager and
        // drops queued messages, so no result reaches the listener afterwards.
        if (mFromSource != PublishArticleType.TypeArticle.pubishArticle) {
            RequestUtil.releaseRequest(mPublishPictureServant);
            RequestUtil.releaseRequest(mCreateQuestionServant);
            RequestUtil.releaseRequest(mAnswerQuestionServant);
            if (mUploadImageManager != null) {
                mUploadImageManager.release();
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    }

}
