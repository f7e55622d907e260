/*
 * Serializable profile of one user: name, avatar, background, counters, attention state,
 * verified-type fields, video, prize image sizes, topic and honour data. Each value sits behind
 * its own getter and setter with no validation. The counters are stored as strings, while
 * isattention, the prize sizes and honorCount are ints that read as 0 when never set. The vtype
 * codes line up with the values VSystemTypeEnum maps to icons.
 */
package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;
import java.util.List;

public class UserInfoEntity implements Serializable{
    /**
     * An explicit id, so the serialized form is checked against this number rather than one
     * computed from the shape of the class.
     */
    private static final long serialVersionUID = 459324534781L;

	/**
	 * The counts here are strings, so callers must parse them before any arithmetic and handle
	 * null or non-numeric text.
	 */
	private String attentioncount;
	/**
	 * 背景图
	 */
	private String bgimg;
	private String desc;
	private String fanscount;
	/**
	 * 1=>关注
	 * 2=>未关注
	 */
	private int isattention;
	private String name;
	private String pv;
	private String publishcount;
	private String session_id;
	private String userpic;
	/**
	 * 视频id
	 */
	private String vcrvideoid;
	/**
	 * 视频图片
	 */
	private String vcrrvideoimg;
	/**
	 * v 个人信息
	 */
	private String vdescription;
	private String vremark;
	/**
	 * v 的类型
	 * 1=>蓝色
	 * 2=>个绿色
	 * 3=>红色
	 * 4=>黄色
	 */
	private String vtype;
	private String vtypedes;

    private String replycount;

	/**
	 * The width and height are 0 until their setters run.
	 */
	private int prizewidth;
	private int prizeheight;
	/**
	 * 车生活领取车币的背景图
	 */
	private String prizeimg;
	
	/**
	 * 图片 地址
	 */
	private String carGuideDesc;
	
	
	/**
	 * 车生活banner
	 */
	private String specialTopicImg;
	
	/**
	 * 专题的schema跳转
	 */
	private String specialTopicSchema;
	
	/**
	 * 城市联运官
	 */
	private String cityContentOfficer;
	
	/**
	 * 车牌快问
	 */
	private String carQuickComment;
	
	/**
     * 荣耀图片
     */
    private List<String> honorPics;
	
	/**
	 * 荣耀底部跳转
	 */
	private String honorScheme;
	
	/**
	 * 荣耀总数量
	 */
	private int honorCount;
	
	/**
	 * @return the bgimg
	 */
	public String getBgimg() {
		return bgimg;
	}
	/**
	 * @param bgimg the bgimg to set
	 */
	public void setBgimg(String bgimg) {
		this.bgimg = bgimg;
	}
	/**
	 * @return the isattention
	 */
	public int getIsattention() {
		return isattention;
	}
	/**
	 * @param isattention the isattention to set
	 */
	public void setIsattention(int isattention) {
		this.isattention = isattention;
	}
	/**
	 * @return the userpic
	 */
	public String getUserpic() {
		return userpic;
	}
	/**
	 * @param userpic the userpic to set
	 */
	public void setUserpic(String userpic) {
		this.userpic = userpic;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getFanscount() {
		return fanscount;
	}
	public void setFanscount(String fanscount) {
		this.fanscount = fanscount;
	}
	public String getPublishcount() {
		return publishcount;
	}
	public void setPublishcount(String publishcount) {
		this.publishcount = publishcount;
	}
	public String getAttentioncount() {
		return attentioncount;
	}
	public void setAttentioncount(String attentioncount) {
		this.attentioncount = attentioncount;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	/**
	 * 视频ID
	 */
	public String getVcrvideoid() {
		return vcrvideoid;
	}
	/**
	 * 视频ID
	 */
	public void setVcrvideoid(String vcrvideoid) {
		this.vcrvideoid = vcrvideoid;
	}

	public String getVcrrvideoimg() {
		return vcrrvideoimg;
	}
	public void setVcrrvideoimg(String vcrrvideoimg) {
		this.vcrrvideoimg = vcrrvideoimg;
	}
	public String getSession_id() {
		return session_id;
	}
	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}
	public String getPv() {
		return pv;
	}
	public void setPv(String pv) {
		this.pv = pv;
	}
	public String getReplycount() {
		return replycount;
	}
	public void setReplycount(String replycount) {
		this.replycount = replycount;
	}
	/**
	 * getvType and setvType read and write the same vtype field as getVtype and setVtype, so
	 * either pair sees changes made through the other.
	 */
	public String getvType() {
		return vtype;
	}
	public void setvType(String vType) {
		this.vtype = vType;
	}
	public String getVdescription() {
		return vdescription;
	}
	public void setVdescription(String vdescription) {
		this.vdescription = vdescription;
	}
	public String getVtype() {
		return vtype;
	}
	public void setVtype(String vtype) {
		this.vtype = vtype;
	}
	public String getVremark() {
		return vremark;
	}
	public void setVremark(String vremark) {
		this.vremark = vremark;
	}
	public String getVtypedes() {
		return vtypedes;
	}
	public void setVtypedes(String vtypedes) {
		this.vtypedes = vtypedes;
	}

	public void setCarGuideDesc(String carGuideDesc) {
		this.carGuideDesc = carGuideDesc;
	}

	public String getCarGuideDesc() {
		return carGuideDesc;
	}

	public void setPrizeimg(String prizeimg) {
		this.prizeimg = prizeimg;
	}

	public String getPrizeimg() {
		return prizeimg;
	}

	public void setPrizewidth(int prizewidth) {
		this.prizewidth = prizewidth;
	}

	public int getPrizewidth() {
		return prizewidth;
	}

	public void setPrizeheight(int prizeheight) {
		this.prizeheight = prizeheight;
	}

	public int getPrizeheight() {
		return prizeheight;
	}

	public void setSpecialTopicImg(String specialTopicImg) {
		this.specialTopicImg = specialTopicImg;
	}

	public String getSpecialTopicImg() {
		return specialTopicImg;
	}
	public void setSpecialTopicSchema(String specialTopicSchema) {
		this.specialTopicSchema = specialTopicSchema;
	}

	public String getSpecialTopicSchema() {
		return specialTopicSchema;
	}

	public void setCityContentOfficer(String cityContentOfficer) {
		this.cityContentOfficer = cityContentOfficer;
	}

	public String getCityContentOfficer() {
		return cityContentOfficer;
	}
	public String getCarQuickComment() {
		return carQuickComment;
	}
	public void setCarQuickComment(String carQuickComment) {
		this.carQuickComment = carQuickComment;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller show up in this
	 * entity.
	 */
	public List<String> getHonorPics() {
		return honorPics;
	}
	public void setHonorPics(List<String> honorPics) {
		this.honorPics = honorPics;
	}
	public String getHonorScheme() {
		return honorScheme;
	}
	public void setHonorScheme(String honorScheme) {
		this.honorScheme = honorScheme;
	}
	/**
	 * Set independently of honorPics, so it need not equal the size of that list.
	 */
	public int getHonorCount() {
		return honorCount;
	}
	public void setHonorCount(int honorCount) {
		this.honorCount = honorCount;
	}
	
	
	
}
