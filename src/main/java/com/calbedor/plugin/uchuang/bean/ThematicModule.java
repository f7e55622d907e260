/*
 * Plain holder for one themed item: media type, news id, schema, title and two thumbnail values,
 * each read and written through its own getter and setter with no checks or defaults.
 */
package com.calbedor.plugin.uchuang.bean;

public class ThematicModule {

	private String mediatype;
	private String newsid;
	private String schema;
	private String thumbnailpic;
	/**
	 * Kept apart from thumbnailpic, and neither getter falls back to the other, so each stays null
	 * until its own setter runs.
	 */
	private String thumbnailpic400x300;
	private String title;
	public String getMediatype() {
		return mediatype;
	}
	public void setMediatype(String mediatype) {
		this.mediatype = mediatype;
	}
	public String getNewsid() {
		return newsid;
	}
	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}
	public String getSchema() {
		return schema;
	}
	public void setSchema(String schema) {
		this.schema = schema;
	}
	public String getThumbnailpic() {
		return thumbnailpic;
	}
	public void setThumbnailpic(String thumbnailpic) {
		this.thumbnailpic = thumbnailpic;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setThumbnailpic400x300(String thumbnailpic400x300) {
		this.thumbnailpic400x300 = thumbnailpic400x300;
	}
	public String getThumbnailpic400x300() {
		return thumbnailpic400x300;
	}
}
