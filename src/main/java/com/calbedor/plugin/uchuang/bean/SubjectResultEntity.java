/*
 * Holds a subject's labels, share info, subject description and a share flag, each stored and
 * returned unchanged.
 */
package com.calbedor.plugin.uchuang.bean;

import java.util.List;

public class SubjectResultEntity extends BaseEntity{

    private List<AuthorInfoLabel> labels;//标签内容
    private ShareInfoNativeEntity shareInfo;//分享内容
    private SubjectEntity subject;//主题描述
    /**
     * Defaults to false, so sharing reads as off unless setShareflag(true) is called.
     */
    private boolean shareflag;
    public List<AuthorInfoLabel> getLabels() {
        return labels;
    }

    public void setLabels(List<AuthorInfoLabel> labels) {
        this.labels = labels;
    }

    public ShareInfoNativeEntity getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfoNativeEntity shareInfo) {
        this.shareInfo = shareInfo;
    }

    public SubjectEntity getSubject() {
        return subject;
    }

    public void setSubject(SubjectEntity subject) {
        this.subject = subject;
    }
    public void setShareflag(boolean shareflag) {
        this.shareflag = shareflag;
    }
    public boolean isShareflag() {
        return shareflag;
    }
}
