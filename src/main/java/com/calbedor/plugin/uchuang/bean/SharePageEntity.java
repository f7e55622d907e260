/*
 * Gathers what a share page needs: author info, a ShareInfoEntity holding most share fields, a
 * ShareInfoNativeEntity for direct sharing, page-type codes, an object id, a browse count and a
 * groupid handed on from the previous page. Every accessor stores or returns a field unchanged.
 * Nothing here fills the nested objects, so they stay null until a caller sets them.
 */
package com.calbedor.plugin.uchuang.bean;

/**
 * 说明： 用于UC乡流模块，适用于分享页面，信息获取
 */

public class SharePageEntity {
    private AuthorEntity authorEntity;//作者信息的实体类
    private ShareInfoEntity shareInfoEntity;//获取分享地址等信息的实体类，绝大多数在此获取
    private ShareInfoNativeEntity shareInfoNativeEntity;//用于直接分享的字段信息传递的实体类
    /**以下获取分享信息等，拼装内容例如：拼接sharebgimg字段获取分享分享地址**/
    private int pagetype;//获取pagetype 文章最终判断页EndPage  1视频页，2直播页，3文章页，4分享页分享1.4 默认模式(0)
    /**
     * Set independently of pagetype; both use codes 1 to 4 for video, live, article and share, and
     * both read 0 when never set.
     */
    private int sharepositiontype;//获取sharepositiontype文章最终判断页EndPage 1 视频 2 直播 3 文章 4 分享
    private int objectid;//详情键的objectid  多卡片区分文章标识符
    /**
     * A string here; ShareInfoEntity keeps its own browsecount, and the two are not linked.
     */
    private String browsecount;//浏览数
    private String groupid;//获取上文分享页传递下来的参数；

    public void setShareInfoEntity(ShareInfoEntity shareInfoEntity) {
        this.shareInfoEntity = shareInfoEntity;
    }

    public ShareInfoEntity getShareInfoEntity() {
        return shareInfoEntity;
    }

    public void setShareInfoNativeEntity(ShareInfoNativeEntity shareInfoNativeEntity) {
        this.shareInfoNativeEntity = shareInfoNativeEntity;
    }

    public ShareInfoNativeEntity getShareInfoNativeEntity() {
        return shareInfoNativeEntity;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupid() {
        return groupid;
    }

    /**
     * The camel-case accessor names differ from the lowercase field names but act on those same
     * fields.
     */
    public void setPageType(int pagetype) {
        this.pagetype = pagetype;
    }

    public int getPageType() {
        return pagetype;
    }

    public void setSharePositiontype(int sharepositiontype) {
        this.sharepositiontype = sharepositiontype;
    }

    public int getSharePositiontype() {
        return sharepositiontype;
    }

    public void setObjectid(int objectid) {
        this.objectid = objectid;
    }

    public int getObjectid() {
        return objectid;
    }

    public void setAuthorEntity(AuthorEntity authorEntity) {
        this.authorEntity = authorEntity;
    }

    public AuthorEntity getAuthorEntity() {
        return authorEntity;
    }

    public void setBrowsecount(String browsecount) {
        this.browsecount = browsecount;
    }

    public String getBrowsecount() {
        return browsecount;
    }
}
