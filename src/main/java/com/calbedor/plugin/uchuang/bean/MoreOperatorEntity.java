package com.calbedor.plugin.uchuang.bean;

/**
 * One entry of the "more" menu of the older native article page: its name and the URL it opens.
 */
public class MoreOperatorEntity {
    private String opName;
    private String opValue;

    public String getOpName() {
        return opName;
    }

    public void setOpName(String opName) {
        this.opName = opName;
    }

    public String getOpValue() {
        return opValue;
    }

    public void setOpValue(String opValue) {
        this.opValue = opValue;
    }
}
