/*
 * Extends BaseEntity with one circle's profile: ids, name, images, summary, counts, membership,
 * and share and operation entries. Every field is private and has a getter and setter pair that
 * store and return the value as is, with no checks or copies. Object fields start null and
 * primitive ones at 0 or false, so readers should allow for missing data.
 */
package com.calbedor.plugin.uchuang.bean.rice;

import com.calbedor.plugin.uchuang.bean.BaseEntity;

public class RiceCircleGroupInfoEntity extends BaseEntity {

    /**
     * An int, so a missing id reads as 0 rather than null.
     */
    private int groupId;//圈子id
    private String groupName;//圈子名字
    private String bgimg;//背景显示图
    private String avatar;//圈子头像
    private String summary;//圈子简介
    /**
     * Both counts are strings, not numbers, so comparing or adding them needs parsing, and a
     * failed parse must be handled by the caller.
     */
    private String topicCount;//帖子总数
    private String fansCount;//粉丝数量
    /**
     * Accessors are named isMember and setMember, so bean-style tools see the property as member,
     * not isMember.
     */
    private boolean isMember;//是否为会员
    /**
     * An int, compared with user ids elsewhere as needed; 0 when absent.
     */
    private int groupOwnerId;//圈主id
    private String entranceImg;//入口图
    private String themeimg;//背景图

    public String getThemeimg() {
        return themeimg;
    }

    public void setThemeimg(String themeimg) {
        this.themeimg = themeimg;
    }

    /**
     * These accessors appear before their fields; Java allows this, and the fields behave like the
     * others.
     */
    public String getShareQRCodeUrl() {
        return shareQRCodeUrl;
    }

    public void setShareQRCodeUrl(String shareQRCodeUrl) {
        this.shareQRCodeUrl = shareQRCodeUrl;
    }

    public String getShareUserName() {
        return shareUserName;
    }

    public void setShareUserName(String shareUserName) {
        this.shareUserName = shareUserName;
    }

    public String getShareUserImage() {
        return shareUserImage;
    }

    public void setShareUserImage(String shareUserImage) {
        this.shareUserImage = shareUserImage;
    }

    public String getOperationImageUrl() {
        return operationImageUrl;
    }

    public void setOperationImageUrl(String operationImageUrl) {
        this.operationImageUrl = operationImageUrl;
    }

    public String getOperationScheme() {
        return operationScheme;
    }

    public void setOperationScheme(String operationScheme) {
        this.operationScheme = operationScheme;
    }

    /**
     * Share and operation fields start null and stay so until their setters run.
     */
    private String  shareQRCodeUrl;
    private String  shareUserName;
    private String  shareUserImage;
    private String  operationImageUrl;
    private String  operationScheme;


    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBgimg() {
        return bgimg;
    }

    public void setBgimg(String bgimg) {
        this.bgimg = bgimg;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(String topicCount) {
        this.topicCount = topicCount;
    }

    public void setMember(boolean isMember) {
        this.isMember = isMember;
    }

    public boolean isMember() {
        return isMember;
    }

    public int getGroupOwnerId() {
        return groupOwnerId;
    }

    public void setGroupOwnerId(int groupOwnerId) {
        this.groupOwnerId = groupOwnerId;
    }

    public void setEntranceImg(String entranceImg) {
        this.entranceImg = entranceImg;
    }

    public String getEntranceImg() {
        return entranceImg;
    }
}
