/*
 * Mutable holder for circle activity state: two display flags, a check-in-record flag, an activity
 * URL and scheme, and a mode name, each behind a getter and setter that pass values through
 * unchanged.
 */
package com.calbedor.plugin.uchuang.bean.rice;

public class RiceGroupActivityInfo {

    /**
     * Booleans start false, so a value never set reads as not shown or not active.
     */
    private boolean canShowRedPot;
    private boolean stillActivity;
    /**
     * Accessors drop the is prefix (isExistClockInRecord, setExistClockInRecord), so bean-style
     * tools see the property as existClockInRecord.
     */
    private boolean isExistClockInRecord;//是否存在打卡记录
    private String drawCardActivityUrl;//抽卡活动地址
    private String activityScheme;//活动 scheme
    /**
     * Null until setModename is called.
     */
    private String modename;

    public boolean isCanShowRedPot() {
        return canShowRedPot;
    }

    public void setCanShowRedPot(boolean canShowRedPot) {
        this.canShowRedPot = canShowRedPot;
    }

    public boolean isStillActivity() {
        return stillActivity;
    }

    public void setStillActivity(boolean stillActivity) {
        this.stillActivity = stillActivity;
    }

    public String getDrawCardActivityUrl() {
        return drawCardActivityUrl;
    }

    public void setDrawCardActivityUrl(String drawCardActivityUrl) {
        this.drawCardActivityUrl = drawCardActivityUrl;
    }

    public void setActivityScheme(String activityScheme) {
        this.activityScheme = activityScheme;
    }

    public String getActivityScheme() {
        return activityScheme;
    }

    public void setModename(String modename) {
        this.modename = modename;
    }

    public String getModename() {
        return modename;
    }

    public void setExistClockInRecord(boolean isExistClockInRecord) {
        this.isExistClockInRecord = isExistClockInRecord;
    }

    public boolean isExistClockInRecord() {
        return isExistClockInRecord;
    }


}
