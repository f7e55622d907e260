/*
 * Describes one video to show: its video id and address, the article id and title it belongs to, a
 * cover image address, display flags for big screen, gray background and locally supplied video,
 * and its position in a list. Some fields are public and some use accessors.
 */
package com.calbedor.plugin.uchuang.common.bean;

public class VideoPlayerEntity {

    /**
     * AdVideoLayout copies this id in setData and later hands it to the controller to resolve the
     * real address for automatic play.
     */
    public String VId;

    private String VideoUrl;

    public String id; // 文章id

    public String title; // 文章标题

    private String imgUrl;

    private boolean isBigScreen;

    private boolean isBackgroundGray;

    private boolean isLocalVideo;
    
    public int position; //对象在列表上的位置

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * 是否是native本地传输的视频
     */
    public boolean isLocalVideo() {
        return isLocalVideo;
    }

    public void setLocalVideo(boolean isLoacalVideo) {
        this.isLocalVideo = isLoacalVideo;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public boolean isBigScreen() {
        return isBigScreen;
    }

    public void setIsBigScreen(boolean isBigScreen) {
        this.isBigScreen = isBigScreen;
    }

    public boolean isBackgroundGray() {
        return isBackgroundGray;
    }

    public void setIsBackgroundGray(boolean isBackgroundGray) {
        this.isBackgroundGray = isBackgroundGray;
    }

}
