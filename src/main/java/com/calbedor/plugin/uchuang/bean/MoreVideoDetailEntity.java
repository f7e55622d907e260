/*
 * Holds one entry of a more-video list, the element type of MoreVideoResultEntity.indexdetail:
 * summary, address, scheme and two share fields, all Strings stored and returned unchanged by
 * getters and setters.
 */
package com.calbedor.plugin.uchuang.bean;

public class MoreVideoDetailEntity {
    /**
     * Every field starts null; there is no constructor and no default value.
     */
    private String summary;
    private String url;
    private String scheme;
    private String sharepath;
    private String shareurl;
    public void setSummary(String summary) {
        this.summary = summary;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getSummary() {
        return summary;
    }
    public String getUrl() {
        return url;
    }
	public void setScheme(String scheme) {
		this.scheme = scheme;
	}
	public String getScheme() {
		return scheme;
	}
	public String getSharepath() {
		return sharepath;
	}
	public void setSharepath(String sharepath) {
		this.sharepath = sharepath;
	}
	public String getShareurl() {
		return shareurl;
	}
	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}
    
}
