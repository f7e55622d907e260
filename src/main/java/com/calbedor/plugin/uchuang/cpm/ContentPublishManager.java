/*
 * Publishes picture-text and video content by writing each entry to the local ContentDB store,
 * keeping the draft store in step through CPCaller, and sending result codes to one registered
 * IPublishNotify, plus a separate listener for rice-group results. Video publishing saves the
 * entity with status 2, reports CODE_START, then queues a VideoPublisher keyed by cid in
 * SerialTaskScheduler. Every result other than CODE_START that passes through
 * notifyVideoPublishResult advances that queue, so a running publisher has to report a final code
 * before the next video can start. Cancelling looks up the queued publisher by cid, cancels it,
 * and removes the local and draft records. The single instance is reached through getInstance.
 */
package com.calbedor.plugin.uchuang.cpm;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.user.MessageHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.plugin.uchuang.bean.PublishNewEntity;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;

/**
 * Description: 内容统一发布管理
 * 包括文本，视频等
 * 文本发布简单，直接本地存db，然后上传服务器接口，同时返回发布结果
 * 视频发布复杂之外，直接本地缓存db，校验，上传，发布结果通知(可能多步，全部返回)等一系列步骤。
 */
public class ContentPublishManager {

    /**
     * 视频发布开始
     */
    public static final int CODE_START = 0x0100;
    /**
     * 视频发布完成，返回成功
     */
    public static final int CODE_SUCC = 0x0200;
    /**
     * 视频存本地db失败
     */
    public static final int CODE_DB_ERROR = 0x0300;
    /**
     * 网络异常
     */
    public static final int CODE_NET_ERROR = 0x0400;
    /**
     * 服务器异常
     */
    public static final int CODE_SERVER_ERROR = 0x0500;
    /*
     * app异常
     */
    public static final int CODE_APP_ERROR = 0x0600;
    /**
     * 用户点了取消
     */
    public static final int CODE_CANCEL = 0x0700;
    /**
     * 视频文件分片上传完毕
     */
    public static final int CODE_UPLOAD_SUCCESS = 0x0800;
    /**
     * 视频发布失败，通用失败码 （针对视频而言）
     */
    public static final int CODE_UPLOAD_FAILED = 0x0900;

    /**
     * Single listener for both picture and video results; register replaces it and unRegister
     * clears it, and while it is null every notification is dropped silently.
     */
    private IPublishNotify mPublishNotify;

    /**
     * Used only by notifyRiceGroupPublishResult, and set and cleared through riceGropRegister and
     * unriceGropRegisterr.
     */
    private IRiceGroupPublishNotify mRiceGroupPublishNotify;

    /**
     * Created eagerly when the class loads, so getInstance never returns null; the private
     * constructor keeps this the only instance.
     */
    private static ContentPublishManager ourInstance = new ContentPublishManager();

    public static ContentPublishManager getInstance() {
        return ourInstance;
    }

    private ContentPublishManager() {
    }
    public static boolean isCancelPicText = false;

    /**
     * 根据cid，从本地数据库找视频
     *
     * @param cid 视频stamp
     * @return
     */
    public ContentDB.CEntity findVideoByCid(String cid) {
        // Searches only the local ContentDB, not the draft store handled through CPCaller.
        return ContentDB.getInstance().findContentByCid(cid);
    }

    /**
     * 删除草稿里面的内容
     *
     * @param cid 视频stamp
     * @return
     */
    public boolean deleteVideoFromDraft(String cid) {
        boolean isSucc = CPCaller.deleteContentFromDraft(cid);
        LogUtil.v("CPMLOG", "deleteVideoFromDraft " + isSucc);

        return isSucc;
    }

    /**
     * 添加视频到草稿中
     *
     * @param cEntity 视频对象
     */
    public boolean saveVideoToDraft(ContentDB.CEntity cEntity) {
        boolean isSucc = true;
        // An existing draft is replaced by a delete followed by an add, and the result is true
        // only if both succeed; this branch returns before the draft message and broadcast, so
        // only a first-time save sends them.
        if (CPCaller.isExistedInDraft(cEntity.cid)) {
            boolean delSucc = CPCaller.deleteContentFromDraft(cEntity.cid);
            boolean addSucc = CPCaller.addVideoContent(cEntity);
            LogUtil.v("CPMLOG", "saveVideoToDraft is exist  " + (delSucc && addSucc));
            return delSucc && addSucc;
        }
        isSucc = CPCaller.addVideoContent(cEntity);
        //新增草稿加1
        MessageHelper.insertDraftMessage(1);
        //草稿箱内容变化后再发广播
        SchemaInvokeUtil.sendBroadcastofDraft(PluginContext.getInstance().getContext());
        LogUtil.v("CPMLOG", "saveVideoToDraft is not exist  " + isSucc);
        return isSucc;
    }

    /**
     * 删除视频从草稿和发布本地删除
     * 直接删草稿就行，不用管草稿是否有
     *
     * @param cid 时间戳
     * @return
     */
    public boolean deleteVideoLocalAndDraft(String cid) {
        // All three deletions run even if an earlier one fails, and the message and broadcast are
        // sent whatever the outcome; the result is true only if all three succeed.
        boolean isSucc1 = CPCaller.deleteContentFromDraft(cid);
        boolean isSucc2 = ContentDB.getInstance().deleteContentById(cid);
        //删除表成功才返回成功
        boolean isSucc3 = ContentDB.getInstance().deleteProgressByCId(cid);
        LogUtil.v("CPMLOG", "deleteVideoFromDraft " + isSucc1);
        LogUtil.v("CPMLOG", "deleteVideoLocal " + (isSucc2 && isSucc3));
        //删除草稿加2
        MessageHelper.insertDraftMessage(2);
        //草稿箱内容变化后再发广播
        SchemaInvokeUtil.sendBroadcastofDraft(PluginContext.getInstance().getContext());
        return isSucc1 && isSucc2 && isSucc3;
    }

    /**
     * 图文发布控制
     *
     * @param resultCode
     * @param entity
     */
    public void addPicContent(int fromSource, int resultCode, PublishNewEntity entity) {
        // The cid is publishTime written as a decimal string, and type 1 with zero duration and
        // timestamp fills the video-oriented fields for picture-text.
        ContentDB.CEntity cEntity = new ContentDB.CEntity();
        cEntity.content = entity.getContent();
        cEntity.filepath = ContentDB.CEntity.getPaths(entity.getPaths());
        cEntity.cid = entity.publishTime + "";
        cEntity.status = 2;//初始化状态
        cEntity.title = "";
        cEntity.duration = 0;
        cEntity.timestamp = 0;
        cEntity.type = 1;
        // The listener hears about this post only if the local save succeeds; on failure the
        // caller gets no callback at all, and resultCode is passed through unchanged.
        boolean isSucc = savePicText2LocalDB(cEntity);
        if (isSucc) {
            if (mPublishNotify != null) {
                mPublishNotify.notifyPublishPictureResult(fromSource, resultCode, entity);
            }
        }
    }

    /**
     * 图文发布控制
     *
     * @param resultCode
     * @param entity
     */
    public void notifyPublishResult(int fromSource, int resultCode, PublishNewEntity entity) {
        // Unlike addPicContent, this only forwards the result and writes nothing to the local
        // store.
        if (mPublishNotify != null) {
            mPublishNotify.notifyPublishPictureResult(fromSource, resultCode, entity);
        }
    }

    /**
     * 发牛粉群组发布结果通知
     * @param fromSource
     * @param resultCode
     * @param entity
     */
    public void notifyRiceGroupPublishResult(int fromSource,int resultCode, PublishNewEntity entity){
        if(mRiceGroupPublishNotify != null){
            mRiceGroupPublishNotify.notifyRiceGroupPublishResult(fromSource, resultCode, entity);
        }
    }

    /**
     * 取消视频发布
     *
     * @param cid 时间戳
     * @return
     */
    public boolean cancelPublishVideo(String cid) {
        // getRunnable finds the publisher only while its cid is still in the scheduler map, that
        // is, while queued or running; otherwise only the deletions below happen.
        Runnable runnable = SerialTaskScheduler.getRunnable(cid);
        if (runnable instanceof VideoPublisher) {
            VideoPublisher videoPublisher = (VideoPublisher) runnable;
            if(videoPublisher != null) {
                videoPublisher.cancelPublish();
            }
        }

        // Runs whether or not a publisher was found, so the return value reports only the local
        // and draft deletions.
        return deleteVideoLocalAndDraft(cid);   //直接取消草稿发布
    }

    /**
     * 初始化本地发布数据库
     *
     * @param cEntity
     * @return
     */
    public boolean savePublishVideoToLocal(ContentDB.CEntity cEntity) {
        // Delete then add, keyed by cid, replaces any earlier row; the result is true only if both
        // steps report success.
        boolean isSucc1 = ContentDB.getInstance().deleteContentById(cEntity.cid);
        boolean isSucc2 = ContentDB.getInstance().addContent(cEntity);
        LogUtil.v("CPMLOG", "savePublishVideoToLocal " + (isSucc1 && isSucc2));
        return isSucc1 && isSucc2;
    }

    /**
     * 更新本地db状态失败
     *
     * @param cid
     * @return
     */
    public boolean updatePublishVideoStatusFailed(String cid) {
        // Writes status 4, the value this class uses on failure, as opposed to the 2 written when
        // publishing starts.
        boolean isSucc = ContentDB.getInstance().updateContentStatus(cid, 4);
        LogUtil.v("CPMLOG", "updatePublishVideoStatusFailed " + isSucc);
        return isSucc;
    }

    /**
     * 视频发布入口
     *
     * @param cEntity 统一参数
     * @return 是否成功
     */
    public boolean startPublishVideo(ContentDB.CEntity cEntity) {
        // Set before saving, so the stored row starts at status 2 whatever the caller passed.
        cEntity.status = 2;
        boolean isSucc = savePublishVideoToLocal(cEntity);
        if (isSucc) {
            LogUtil.v("CPMLOG", "startPublishVideo ");
            //抛出视频发布开始，不能阻塞当前任务
            notifyVideoPublishResult(CODE_START, cEntity);
            VideoPublisher videoPublisher = new VideoPublisher(cEntity);
            // The scheduler ignores a null or empty cid, or one already queued; in that case the
            // row is still saved, CODE_START is still sent and true is still returned, but no new
            // publisher runs.
            SerialTaskScheduler.execute(cEntity.cid, videoPublisher);
        } else {
            // Any code other than CODE_START also makes notifyVideoPublishResult call
            // scheduleNext.
            notifyVideoPublishResult(CODE_DB_ERROR, cEntity);
        }
        return isSucc;
    }

    /**
     * 存本地数据库，转换实体
     *
     * @param cEntity 统一参数
     * @return 是否成功
     */
    public boolean savePicText2LocalDB(ContentDB.CEntity cEntity) {
        // Same delete-then-add replacement as savePublishVideoToLocal; true only if both succeed.
        boolean isSucc1 = ContentDB.getInstance().deleteContentById(cEntity.cid);
        boolean isSucc2 = ContentDB.getInstance().addContent(cEntity);
        LogUtil.v("CPMLOG", "savePicText2LocalDB "+isSucc2);
        return isSucc1 && isSucc2;
    }

    /**
     * 图文主动取消发布
     *
     * @param cid
     * @return
     */
    public boolean deletePicText(String cid) {
        // Removes only the ContentDB row; draft and progress records are left untouched.
        return ContentDB.getInstance().deleteContentById(cid);
    }

    /**
     * 视频通知发布结果
     *
     * @param resultCode 结果码
     * @param cEntity    统一参数
     */
    public void notifyVideoPublishResult(int resultCode, ContentDB.CEntity cEntity) {
        // The listener is told first, and only then does the queue move on.
        if (mPublishNotify != null) {
            mPublishNotify.notifyPublishVideoResult(resultCode, cEntity);
        }
        // Every code except CODE_START is treated as final for the running task: scheduleNext
        // drops its cid from the map and starts the next queued publisher.
        if (resultCode != CODE_START) {
            LogUtil.v("CPMLOG", "scheduleNext ");
            SerialTaskScheduler.scheduleNext();
        }
    }

    /**
     * 注册通知
     *
     * @param listener
     */
    public void register(IPublishNotify listener) {
        // Calling toString on a null listener throws, so pass a real listener here and use
        // unRegister to clear it.
        LogUtil.d("ContentPublishManager", "IPublishNotify:" + listener.toString());
        mPublishNotify = listener;
    }

    /**
     * 取消注册
     */
    public void unRegister() {
        mPublishNotify = null;
    }

    /**
     * 注册通知
     *
     * @param listener
     */
    public void riceGropRegister(IRiceGroupPublishNotify listener) {
        // Same null rule as register; the log tag and text match register's.
        LogUtil.d("ContentPublishManager", "IPublishNotify:" + listener.toString());
        mRiceGroupPublishNotify = listener;
    }

    /**
     * 取消注册
     */
    public void unriceGropRegisterr() {
        mRiceGroupPublishNotify = null;
    }
}
