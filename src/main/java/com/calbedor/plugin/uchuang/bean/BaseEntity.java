package com.calbedor.plugin.uchuang.bean;

import com.calbedor.operatesdk.common.bean.OperateItemBean;

import java.io.Serializable;

/**
 * Base of the platform's data beans (cards, images, authors, groups, actions...), filled by Gson.
 * Every item has an id, may carry the operation data (operationEntity) the operate SDK reports
 * and runs on click, and, while the signed-in user's own post is being published, the local
 * publish state shown in the lists: publishId (the draft id), publishStatus (1 publishing,
 * 2 failed, 3 published) and publishFilePath (the local file of a video being uploaded).
 */
public class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private OperateItemBean operationEntity;
    private String publishId;
    private int publishStatus;
    private String publishFilePath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public OperateItemBean getOperationEntity() {
        return operationEntity;
    }

    public String getPublishId() {
        return publishId;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public String getPublishFilePath() {
        return publishFilePath;
    }

    public void setPublishFilePath(String publishFilePath) {
        this.publishFilePath = publishFilePath;
    }
}
