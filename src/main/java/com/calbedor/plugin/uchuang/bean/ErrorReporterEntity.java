package com.calbedor.plugin.uchuang.bean;

/**
 * An error report of a page (news id, user, page name and the message); sent as JSON by CheJiaHaoReportUtils.
 */
public class ErrorReporterEntity {
    private String newsId;
    private long userId;
    private String page;
    private String msgContent;

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
}
