/*
 * Holds one image entry: its full and small picture addresses, title, description, reply count and
 * list position, plus a scheme and two share fields. Each field is reached only through a plain
 * getter and setter pair, with no checks or conversion.
 */
package com.calbedor.plugin.uchuang.bean;

/**
 * 图片列表
 */
public class ImageEntity extends BaseEntity {

	/** 图片地址 */
	private String baseImageUrl = "";
	// 评论数
	private int replyCount = 0;
	//b图说明
	private String imgDescription = "";
	//b图标题
	private String imgTitle = "";
	/**
	 * Unlike the three String fields above, index, smallPic and the later scheme and share fields
	 * have no initializer, so they read as 0 or null until a setter runs.
	 */
	private int index;
	//小图地址
	private String smallPic;
	public String getImgTitle() {
		return imgTitle;
	}

	public void setImgTitle(String imgTitle) {
		this.imgTitle = imgTitle;
	}

	public String getImgDescription() {
		return imgDescription;
	}

	public void setImgDescription(String imgDescription) {
		this.imgDescription = imgDescription;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public String getBaseImageUrl() {
		return baseImageUrl;
	}

	public void setBaseImageUrl(String baseImageUrl) {
		this.baseImageUrl = baseImageUrl;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getSmallPic() {
		return smallPic;
	}
	public void setSmallPic(String smallPic) {
		this.smallPic = smallPic;
	}

	private String scheme;

	public void setScheme(String schema) {
		this.scheme = schema;
	}

	public String getScheme() {
		return scheme;
	}

	private String sharePath;
	private String shareurl;
	public String getSharePath() {
		return sharePath;
	}
	public void setSharePath(String sharePath) {
		this.sharePath = sharePath;
	}
	public String getShareurl() {
		return shareurl;
	}
	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}
}
