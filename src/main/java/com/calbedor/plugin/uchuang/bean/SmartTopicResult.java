/*
 * Bundles a smart-topic response: its labels, share info and topic detail, each stored and
 * returned unchanged and null until set.
 */
package com.calbedor.plugin.uchuang.bean;

import java.util.List;

public class SmartTopicResult {
    private List<AuthorInfoLabel> labels;//标签内容
    private ShareInfoNativeEntity shareInfo;//分享内容
    private SmartTopicDetail autoTopicDetail;//主题描述

    public SmartTopicDetail getAutoTopicDetail() {
        return autoTopicDetail;
    }

    public void setAutoTopicDetail(SmartTopicDetail autoTopicDetail) {
        this.autoTopicDetail = autoTopicDetail;
    }

    /**
     * The accessor names spell Shareinfo while the field is shareInfo; both methods act on that
     * one field.
     */
    public ShareInfoNativeEntity getShareinfo() {
        return shareInfo;
    }
    public void setShareinfo(ShareInfoNativeEntity shareinfo) {
        this.shareInfo= shareinfo;
    }

    public List<AuthorInfoLabel> getLabels() {
        return labels;
    }

    public void setLabels(List<AuthorInfoLabel> labels) {
        this.labels = labels;
    }
}
