/*
 * Holds the video data attached to an article: cover picture, title, id, address, duration and a
 * nested reporting object, each through a plain getter and setter.
 */
package com.calbedor.plugin.uchuang.bean;

/**
 * 文章视频信息
 */
public class MediaInfoEntity extends BaseEntity {

	/**
	 * 视频封面地址
	 */
	private String mediacoverpicurl;
	
	/**
	 * 视频标题
	 */
	private String mediatitle;
	
	private String mediaid;
	
	private String mediaurl;
	
	/**
	 * The duration is kept as a String, so this class neither parses nor checks its format.
	 */
	private String mediaduration;
	
	/**
	 * reportjson holds a MediaReportEntity object, not raw JSON text, and stays null until
	 * setReportjson runs.
	 */
	private MediaReportEntity reportjson;

	public MediaReportEntity getReportjson() {
		return reportjson;
	}

	public void setReportjson(MediaReportEntity reportjson) {
		this.reportjson = reportjson;
	}
	
	public String getMediacoverpicurl() {
		return mediacoverpicurl;
	}

	public void setMediacoverpicurl(String mediacoverpicurl) {
		this.mediacoverpicurl = mediacoverpicurl;
	}

	public String getMediatitle() {
		return mediatitle;
	}

	public void setMediatitle(String mediatitle) {
		this.mediatitle = mediatitle;
	}

	public String getMediaid() {
		return mediaid;
	}

	public void setMediaid(String mediaid) {
		this.mediaid = mediaid;
	}

	public String getMediaurl() {
		return mediaurl;
	}

	public void setMediaurl(String mediaurl) {
		this.mediaurl = mediaurl;
	}

	public String getMediaduration() {
		return mediaduration;
	}

	public void setMediaduration(String mediaduration) {
		this.mediaduration = mediaduration;
	}
	
	
}
