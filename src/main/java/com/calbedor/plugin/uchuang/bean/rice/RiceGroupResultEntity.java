/*
 * Aggregates one circle's group profile, author labels, share info, operation entries and
 * fan-activity state in one object. Nothing is derived; each accessor stores or returns the
 * reference it was given, so lists passed in stay shared with the caller.
 */
package com.calbedor.plugin.uchuang.bean.rice;

import com.calbedor.plugin.uchuang.bean.AuthorInfoLabel;
import com.calbedor.plugin.uchuang.bean.OperationEntity;
import com.calbedor.plugin.uchuang.bean.ShareInfoNativeEntity;

import java.util.List;

public class RiceGroupResultEntity {

    private RiceCircleGroupInfoEntity groupInfo;
    /**
     * Null rather than empty when never set, so check before iterating.
     */
    private List<AuthorInfoLabel> labels;
    private ShareInfoNativeEntity shareinfo;
    private List<OperationEntity> operationList;

    /**
     * Fan-activity state is kept in its own RiceGroupActivityInfo, so it can be set or left null
     * apart from the group profile.
     */
    private RiceGroupActivityInfo fansActivityInfo;

    public RiceCircleGroupInfoEntity getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(RiceCircleGroupInfoEntity groupInfo) {
        this.groupInfo = groupInfo;
    }

    public List<AuthorInfoLabel> getLabels() {
        return labels;
    }

    public void setLabels(List<AuthorInfoLabel> labels) {
        this.labels = labels;
    }

    public ShareInfoNativeEntity getShareinfo() {
        return shareinfo;
    }

    public void setShareinfo(ShareInfoNativeEntity shareinfo) {
        this.shareinfo = shareinfo;
    }

    public void setOperationList(List<OperationEntity> operationList) {
        this.operationList = operationList;
    }

    public List<OperationEntity> getOperationList() {
        return operationList;
    }

    public void setFansActivityInfo(RiceGroupActivityInfo fansActivityInfo) {
        this.fansActivityInfo = fansActivityInfo;
    }

    public RiceGroupActivityInfo getFansActivityInfo() {
        return fansActivityInfo;
    }
}
