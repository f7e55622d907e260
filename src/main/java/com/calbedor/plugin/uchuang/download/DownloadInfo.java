/*
 * Holds the mutable, serializable record for one download task. The engine, its tasks and its
 * observers share the same instance, so a field change made by one is seen by all. create() fills
 * in the identity, the source, the save and unzip targets, the file lists and the md5, and starts
 * with STATE_NONE and zero progress. size is not set there and keeps its default 0.
 */
package com.calbedor.plugin.uchuang.download;

import java.io.Serializable;
import java.util.List;

public class DownloadInfo implements Serializable {
    /**
     * 唯一标识，（比如互动组件的id）
     */
    public String taskId;

    /**
     * 下载地址
     */
    public String downloadUrl;

    /**
     * 下载状态
     */
    public int state;

    /**
     * 文件总大小
     */
    public long size;

    /**
     * 已下载的大小
     */
    public long currentLength;

    /**
     * 文件存储路径
     */
    public String path;

    /**
     * 文件解压路径
     */
    public String unzipPath;

    /**
     * 文件压缩包里的文件清单
     */
    public String fileset;

    /**
     * 文件地址
     */
    public List<String> fileList;

    /**
     * md5 用于校验文件
     */
    public String hv;

    /**
     * Leaves every field at its default: nulls, 0 for state (STATE_NONE) and zero lengths.
     */
    public DownloadInfo() {

    }

    public static DownloadInfo create(String taskId, String downloadUrl, String path, String unzipPath,
                                      String fileset, List<String> fileList, String hv) {
        DownloadInfo info = new DownloadInfo();
        info.taskId = taskId;
        info.downloadUrl = downloadUrl;
        info.currentLength = 0;
        info.state = DownloadEngine.STATE_NONE;
        info.path = path;
        info.unzipPath = unzipPath;
        info.fileset = fileset;
        info.fileList = fileList;
        info.hv = hv;
        return info;
    }
}
