/*
 * Bean for a single filter option: a display name, an integer code and a checked flag, each read
 * and written through plain getters and setters, with no checks or defaults beyond Java's own.
 */
package com.calbedor.plugin.uchuang.bean;

/**
 * 筛选条件实体Bean
 */
public class FilterConditionEntity{
	private String conditionname;
    private int conditionCode;
    private boolean isChecked;

    public String getConditionname() {
        return conditionname;
    }

    public void setConditionname(String conditionname) {
        this.conditionname = conditionname;
    }

    public int getConditionCode() {
        return conditionCode;
    }

    public void setConditionCode(int conditionCode) {
        this.conditionCode = conditionCode;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
