package com.calbedor.plugin.uchuang.bean;

/**
 * One cached article page of NewsCacheDb: key, URL, page data and the time it was written.
 */
public class PageDataCacheDbEntity {
    private String key;
    private String url;
    private String data;
    private String writeDate;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getWriteDate() {
        return writeDate;
    }

    public void setWriteDate(String writeDate) {
        this.writeDate = writeDate;
    }
}
