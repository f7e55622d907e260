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

    public String getSharesummary() {
        return sharesummary;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getSharelogo() {
        return sharelogo;
    }
}
