/*
 * Holds an offline HTML package's update status, file set, version and file list.
 */
package com.calbedor.plugin.uchuang.bean;

/**
 * HTML离线包更新信息
 *
 */
public class HtmlUpdateBean {
    public int status;
    public String fileset;
    public String hv;//离线文件集合版本号
    public String fileList;//文件列表
}
