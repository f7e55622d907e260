/*
 * Uploads one file to the video platform in resumable form, starting from a given byte offset. The
 * constructor builds the request URL from the progress record (upload URL, video id, token), the
 * platform user id and the range. upload() sets up an UploadFileTask and runs it through
 * ArticleAsyncTask. The outcome reaches a single FileUploadListener either as a parsed
 * FileUploadResult or as a ContentPublishManager error code. cancel sets a flag and cancels the
 * task, and the flag turns any later success or failure into CODE_CANCEL.
 */
package com.calbedor.plugin.uchuang.cpm;

import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.uchuang.upload.ArticleAsyncTask;
import com.calbedor.plugin.uchuang.upload.video.UploadFileTask;

import org.json.JSONObject;

public class SmartFileUploader {

    /**
     * 500 * 1024 * 1024 = 524,288,000 bytes; nothing in this class reads it.
     */
    public static final int MAX_OFFSET = 500 * 1024 * 1024;     //最大500M

    /**
     * Byte offset used both in the URL's range parameter and as the task's starting offset.
     */
    private int mRange;
    private String mUploadUrl;
    private String mFilePath;
    private FileUploadListener mListener;
    private boolean mIsInterrupted;

    public interface FileUploadListener {
        void onFinish(FileUploadResult result);
        void onError(int nErrorCode);
    }

    public SmartFileUploader(ContentDB.VProgress pProgress, ContentDB.CEntity cEntity, int range) {
        mUploadUrl = pProgress.uploadurl;
        mFilePath = cEntity.filepath;
        mRange = range;

        // For example, with video id 12, token t and range 0 the URL ends in
        // "/api/media/resume/upload?mediaid=12&userid=<user id>&token=t&range=0"; the values are
        // appended without URL encoding.
        String uploadMediaId = "mediaid=" + pProgress.videoid;
        String uploadUserId = "&userid=" + CPCaller.getVideoPlatformUserId();
        String token = "&token=" + pProgress.token;
        String range1 = "&range=" + mRange;
        mUploadUrl = mUploadUrl + "/api/media/resume/upload?" + uploadMediaId + uploadUserId + token + range1;
        mIsInterrupted = false;
    }

    /**
     * 用户取消，中断上传任务
     */
    public void cancel() {
        LogUtil.v("CPMLOG", "#7 cancelPublish ");
        mIsInterrupted = true;
        // tool is still null if upload has not been called; then only the flag is set, and it
        // affects the callbacks of a later upload.
        if (tool != null) {
            tool.cancel();
        }
    }

    private UploadFileTask tool;

    /**
     * 上传
     */
    public void upload() {
        // Each call creates a new task and replaces tool, so cancel reaches only the most recent
        // upload.
        tool = new UploadFileTask();
        tool.setUrlStr(mUploadUrl);
        tool.setFilePath(mFilePath);
        tool.setOffset(mRange);
        tool.setResponse(new UploadFileTask.IResponse() {
            @Override
            public void onSuccess(String response) {
                // A server reply that arrives after cancel is not parsed; it is reported as
                // CODE_CANCEL.
                if (mIsInterrupted) {
                    //用户手动中断，也要走失败回调
                    if (mListener != null) {
                        mListener.onError(ContentPublishManager.CODE_CANCEL);
                    }
                } else {
                    parseResult(response);
                }
            }

            @Override
            public void onFailure() {
                if (null != mListener) {
                    // A transport failure counts as CODE_APP_ERROR unless the user cancelled.
                    int errorCode = mIsInterrupted ? ContentPublishManager.CODE_CANCEL : ContentPublishManager.CODE_APP_ERROR;
                    mListener.onError(errorCode);
                }
            }
        });

        ArticleAsyncTask.executeOnExecutor(tool);
    }

    /**
     * 解析结果
     * @param result 结果
     */
    private void parseResult(String result) {
        boolean isFinished;
        boolean canUpload;
        int offset;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing "result" object gives null and the next line throws, and malformed JSON
            // throws too; both end in CODE_SERVER_ERROR below, while missing fields read as false
            // or 0.
            JSONObject object = jsonObject.optJSONObject("result");
            isFinished = object.optBoolean("finished");
            offset = object.optInt("offset");
            canUpload = object.optBoolean("canupload");

            // The server's offset is passed on unchanged, so the caller decides the range for the
            // next upload.
            final FileUploadResult fileUploadResult = new FileUploadResult(isFinished, offset, canUpload);
            if (null != mListener) {
                mListener.onFinish(fileUploadResult);
            }
        } catch (Exception e) {
            if (null != mListener) {
                mListener.onError(ContentPublishManager.CODE_SERVER_ERROR);
            }
            e.printStackTrace();
        }
    }

    /**
     * Read when each callback fires, so it must be set before the response arrives; if it is null,
     * results are dropped.
     */
    public void setFileUploadListener(FileUploadListener listener) {
        this.mListener = listener;
    }

    /**
     * Plain holder for the three fields read from the server's "result" object.
     */
    public static class FileUploadResult {
        public boolean isFinished;
        public int offset;
        public boolean canUpload;

        public FileUploadResult(boolean isFinished, int offset, boolean canUpload) {
            this.isFinished = isFinished;
            this.offset = offset;
            this.canUpload = canUpload;
        }
    }

}
