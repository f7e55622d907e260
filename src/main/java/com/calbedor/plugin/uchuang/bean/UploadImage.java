package com.calbedor.plugin.uchuang.bean;

/**
 * One uploaded image as the upload reply names it: file name, URL and HTTPS URL.
 */
public class UploadImage {
    private String fileName;
    private String url;
    private String httpsUrl;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHttpsUrl() {
        return httpsUrl;
    }

    public void setHttpsUrl(String httpsUrl) {
        this.httpsUrl = httpsUrl;
    }
}
