/*
 * Serializable set of reporting ids attached to a media item through MediaInfoEntity.reportjson:
 * session, news item, page type, series, event, course, section, source and position. Each one is
 * stored and returned unchanged by a plain getter and setter.
 */
package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;

public class MediaReportEntity implements Serializable {

	private static final long serialVersionUID = 4593334781L;

	/**
	 * session_id keeps its underscore, so its bean property is session_id and its accessors are
	 * getSession_id and setSession_id.
	 */
	private String session_id;
	
	private int newsid;
	
	private int pagetype;
	
	/**
	 * seriesids is a single String rather than a list; this class does no splitting or joining.
	 */
	private String seriesids;
	
	private String eventid;
	
	private String courseid;
	
	private String sectionid;

	private int sourceid;
	
	private int positionid;
	
	public int getNewsid() {
		return newsid;
	}
	public void setNewsid(int newsid) {
		this.newsid = newsid;
	}
	public String getSession_id() {
		return session_id;
	}
	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}
	public int getPagetype() {
		return pagetype;
	}
	public void setPagetype(int pagetype) {
		this.pagetype = pagetype;
	}
	public String getSeriesids() {
		return seriesids;
	}
	public void setSeriesids(String seriesids) {
		this.seriesids = seriesids;
	}
	public String getEventid() {
		return eventid;
	}
	public void setEventid(String eventid) {
		this.eventid = eventid;
	}
	
	public int getSourceid() {
		return sourceid;
	}
	public int getPositionid() {
		return positionid;
	}
	public void setSourceid(int sourceid) {
		this.sourceid = sourceid;
	}
	public void setPositionid(int positionid) {
		this.positionid = positionid;
	}
	public String getCourseid() {
		return courseid;
	}
	public void setCourseid(String courseid) {
		this.courseid = courseid;
	}
	public String getSectionid() {
		return sectionid;
	}
	public void setSectionid(String sectionid) {
		this.sectionid = sectionid;
	}
    
}
