/*
 * Describes one service entry point with plain getters and setters. Its fields cover the menu code
 * and name, icon and badge images, a jump schema and its location, a schema type, a page type and
 * name, a red-dot and a new marker, an optional statistics event id, and a folder.
 */
package com.calbedor.plugin.uchuang.bean;

/**
 * 服务入口
 *
 */
public class ActionEntrance extends BaseEntity {

    private String schemalocation;
    /**
     * 关联id
     */
    private String menucode;
    private String menuname;
    private String iconurl;

    /**
     * redicon and shownew default to 0; per the shownew note, 0 means no new marker.
     */
    private int redicon; //小红点
    /**
     * schematype is numeric while pagetype is text, so the two are read as different kinds of
     * value.
     */
    private int schematype;
    private String pagetype;
    private int shownew;//1-new 0 无
    private String schema;



    private String eventid;//需要关联统计事件的话返回
    private String pagename;
    private String badgeurl;//客户端完全根据服务端返回的数据摆放 多入口角标图片地址（优先显示角标）

    private String folder; // 在线车城-横幅&文本广告 所属文件夹

    /**
     * getIconUrl/setIconUrl and getIconurl/setIconurl further down read and write the same iconurl
     * field, so either pair gives the same result.
     */
    public String getIconUrl() {
        return iconurl;
    }

    public void setIconUrl(String iconUrl) {
        iconurl = iconUrl;
    }

    public String getMenucode() {
        return menucode;
    }

    public void setMenucode(String menucode) {
        this.menucode = menucode;
    }

    public String getMenuname() {
        return menuname;
    }

    public void setMenuname(String menuname) {
        this.menuname = menuname;
    }

    public int getRedicon() {
        return redicon;
    }

    public void setRedicon(int redicon) {
        this.redicon = redicon;
    }

    public String getSchemalocation() {
        return schemalocation;
    }

    public void setSchemalocation(String schemalocation) {
        this.schemalocation = schemalocation;
    }

    public int getSchematype() {
        return schematype;
    }

    public void setSchematype(int schematype) {
        this.schematype = schematype;
    }

    public String getPagetype() {
        return pagetype;
    }

    public void setPagetype(String pagetype) {
        this.pagetype = pagetype;
    }

    public int getShownew() {
        return shownew;
    }

    public void setShownew(int shownew) {
        this.shownew = shownew;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getEventid() {
        return eventid;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    public String getPagename() {
        return pagename;
    }

    public void setPagename(String pagename) {
        this.pagename = pagename;
    }

    public String getBadgeurl() {
        return badgeurl;
    }

    public void setBadgeurl(String badgeurl) {
        this.badgeurl = badgeurl;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getFolder() {
        return folder;
    }

}
