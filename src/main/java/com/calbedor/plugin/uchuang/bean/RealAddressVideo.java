package com.calbedor.plugin.uchuang.bean;

import java.util.ArrayList;
import java.util.List;

public class RealAddressVideo extends CommonEntity {

    /**
     * 功能：获取直接可播放的视频地址
     * 如果t=1, 表示直接返回的是m3u8格式的视频播放地址；
     * t=2, 表示返回的视频地址是可以直接播放的mp4格式等
     */

    private static final long serialVersionUID = 7477665938200893042L;
    private String mediaid;//视频id
    private int mediatype;//视频类型t为2
    private int status;//(只在t为1 的时候有说明)状态 1-可以播放 2-等待转码中 3-转码失败 3-视频不可播放,start 不返回(0-平台自转码视频状态不可以播放)
    private int vtag;//(只在t为1 的时候有说明)清晰度  0-常规(中) 1-超清(中) 2-高清(高) 3-标清(低)
    /**
     * Starts as "" rather than null.
     */
    private String img = "";//(只在t为1 的时候有说明)视频封面地址
    private List<Copies> mLists;

    /**
     * Returns the live list, not a copy, and null until setmLists is called. A later setmLists
     * clears a list already handed out here.
     */
    public List<RealAddressVideo.Copies> getmLists() {
        return mLists;
    }

    /**
     * Clears the old list unless it is the argument itself, then stores a fresh copy of the
     * argument. A null argument makes addAll throw NullPointerException after the field has
     * already been swapped for an empty list.
     */
    public void setmLists(List<Copies> mLists) {
        if (this.mLists != null && this.mLists != mLists && !this.mLists.isEmpty()) {
            this.mLists.clear();
        }
        this.mLists = new ArrayList<>();
        this.mLists.addAll(mLists);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getVtag() {
        return vtag;
    }

    public void setVtag(int vtag) {
        this.vtag = vtag;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }


    public String getMediaid() {
        return mediaid;
    }

    public void setMediaid(String mediaid) {
        this.mediaid = mediaid;
    }

    public int getMediatype() {
        return mediatype;
    }

    public void setMediatype(int mediatype) {
        this.mediatype = mediatype;
    }

    /**
     * One play address with its quality and description. All three fields start as "", so the
     * getters return null only if a setter stored null.
     */
    public static class Copies {
        private String quality = "";//清晰度  0-常规(中) 1-超清(高) 2-高清(中) 3-标清(中)
        private String desp = "";//视频简介，如下所示   备注: 只在t为1 的时候有说明；
        private String playurl = "";//视频播放地址

        public String getQuality() {
            return quality;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public String getDesp() {
            return desp;
        }

        public void setDesp(String desp) {
            this.desp = desp;
        }

        public String getPlayurl() {
            return playurl;
        }

        public void setPlayurl(String playurl) {
            this.playurl = playurl;
        }

    }
}
