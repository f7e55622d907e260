/*
 * Video entry with an item type given to the constructor, plus public path, duration, size and add
 * time.
 */
package com.calbedor.plugin.uchuang.bean;

public class VideoThumbnailEntity {
    /**
     * 1 << 4 is 16 and 1 << 5 is 32, so the two types occupy distinct bits.
     */
    public static final int ITEM_TYPE_SHOOT_VIDEO = 1 << 4;
    public static final int ITEM_TYPE_CHOOSE_VIDEO = 1 << 5;
    public int duration;
    public long size;
    public int addtime;
    public VideoThumbnailEntity(int itemType){
        this.itemType = itemType;
    }
    public int itemType;
    //视频文件地址
    public String path;
}
