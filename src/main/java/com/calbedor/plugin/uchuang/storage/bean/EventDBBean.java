package com.calbedor.plugin.uchuang.storage.bean;

/**
 * One row of the local event store: time, data and the sync state.
 */
public class EventDBBean {
    private String time;
    private String data;
    private int state;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getState() {
        return state;
    }
}
