/** Stand-in for the host app's SignInfo (com.calbedor.mainlib.common.bean): the daily sign-in/activity prompt a page may show (reply of GetSignInfoServant). */
package com.calbedor.mainlib.common.bean;

public class SignInfo {
    private int isshow;
    private String title;
    private String content;
    private String imgurl;
    private String linkurl;

    /** 0 = nothing to show. */
    public int getIsShow() { return isshow; }
    public void setIsShow(int isShow) { isshow = isShow; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getImgUrl() { return imgurl; }
    public void setImgUrl(String imgUrl) { imgurl = imgUrl; }
    /** Where a tap on the prompt leads (scheme or web address). */
    public String getLinkUrl() { return linkurl; }
    public void setLinkUrl(String linkUrl) { linkurl = linkUrl; }
}
