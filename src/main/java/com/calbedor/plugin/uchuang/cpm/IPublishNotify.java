package com.calbedor.plugin.uchuang.cpm;

import com.calbedor.plugin.uchuang.bean.PublishNewEntity;

/**
 * ContentPublishManager holds one implementation at a time; registering another replaces the
 * first.
 */
public interface IPublishNotify {
    /**
     * 发布结果通知
     * @param resultCode 结果码，状态统一，相比直接返回友好
     * @param cEntity 放入统一的抽象参数
     */
    void notifyPublishVideoResult(int resultCode, ContentDB.CEntity cEntity);

    /**
     * 发布图片的结果通知
     * @param fromSource
     * @param resultCode
     * @param result
     */
    void notifyPublishPictureResult(int fromSource, int resultCode, PublishNewEntity result);
}
