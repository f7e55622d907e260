package com.calbedor.plugin.uchuang.bean;

/**
 * Reply of the new-content bubble poll: returncode, message, the number of new items and the id of the newest one.
 */
public class BubbleReminderEntity {
    private int returnCode;
    private String message;
    private int count;
    private String lastUpdateTime;

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
