/** Stand-in for the host app's ShareInfoBean (com.calbedor.ahshare): what is shared: title, text, link, optional app-link (intentUrl) and picture; type 0 link, 2 picture, 6 mini-program. */
package com.calbedor.ahshare;

public class ShareInfoBean {
    public String title;
    public String content;
    public String contentUrl;
    public String intentUrl;
    public String thumbImg;
    public int type;

    public ShareInfoBean(String title, String content, String contentUrl, String thumbImg) {
        this(title, content, contentUrl, null, thumbImg);
    }

    public ShareInfoBean(String title, String content, String contentUrl, String intentUrl, String thumbImg) {
        this.title = title;
        this.content = content;
        this.contentUrl = contentUrl;
        this.intentUrl = intentUrl;
        this.thumbImg = thumbImg;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ShareInfoBean{title=" + title + ", url=" + contentUrl + ", type=" + type + "}";
    }
}
