package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;

/**
 * Share data for native shares (title, summary, url, logo); handed to ShareInvationActivity as an extra.
 */
public class ShareInfoNativeEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String sharetitle;
    private String sharesummary;
    private String shareurl;
    private String sharelogo;

    public String getSharetitle() {
        return sharetitle;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    public String getSharesummary() {
        return sharesummary;
    }

    public void setSharesummary(String sharesummary) {
        this.sharesummary = sharesummary;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getSharelogo() {
        return sharelogo;
    }

    public void setSharelogo(String sharelogo) {
        this.sharelogo = sharelogo;
    }
}
