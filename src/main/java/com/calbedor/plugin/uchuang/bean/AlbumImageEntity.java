package com.calbedor.plugin.uchuang.bean;

/**
 * One image folder of the local photo album: its path, name, image count and the first two image paths used as covers.
 */
public class AlbumImageEntity {
    private String dir;
    private String dirName;
    private Integer count;
    private String firstImagePath;
    private String secondImagePath;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public Integer getCount() {
        return count;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public void setSecondImagePath(String secondImagePath) {
        this.secondImagePath = secondImagePath;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
