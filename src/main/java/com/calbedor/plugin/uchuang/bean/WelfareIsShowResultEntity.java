package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;

/**
 * Whether a navigation entry of the home action bar is shown, with the event id and page name it reports.
 */
public class WelfareIsShowResultEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String menuCode;
    private int isShow;
    private String eventid;
    private String pagename;

    public String getMenuCode() {
        return menuCode;
    }

    public int getIsShow() {
        return isShow;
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
}
