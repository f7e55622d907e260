package com.calbedor.plugin.uchuang.cpm;

import com.calbedor.plugin.uchuang.bean.PublishNewEntity;

/**
 * Description:发牛粉圈子发布通知
 */
public interface IRiceGroupPublishNotify {
    /**
     * 发牛粉圈子发布结果通知
     * @param fromSource 来源
     * @param resultCode 发布结果
     * @param result 信息类
     */
    public void notifyRiceGroupPublishResult(int fromSource,int resultCode,PublishNewEntity result);
}
