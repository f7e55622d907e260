/*
 * Describes one bottom option: a name, a view type, a display mold and a statistics code.
 */
package com.calbedor.plugin.uchuang.bean;

public class BottomOptionEntity {
    /**
     * 名字
     */
    private String name;
    /**
     * 0代表是普通view 1代表奥迪通
     */
    private int type = 0;

    /**
     * 显示类型 1将车城 2将论坛
     */
    private int mold = -1;

    /**
     * 如果点击就是跳转到列表中，那么pagecode就作为统计的标志位
     */
    private int code;

    /**
     * Leaves type at 0 and mold at -1, a value outside the listed 1 and 2.
     */
    public BottomOptionEntity() {

    }

    /**
     * Sets name, type and mold only; code keeps its default of 0, so the four-argument form is
     * needed when a statistics code matters.
     */
    public BottomOptionEntity(String name, int type, int mold) {
        this.name = name;
        this.type = type;
        this.mold = mold;
        this.code = code;
    }

    public BottomOptionEntity(String name, int type, int mold, int code) {
        this.name = name;
        this.type = type;
        this.mold = mold;
        this.code = code;
    }


    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setMold(int mold) {
        this.mold = mold;
    }

    public int getMold() {
        return mold;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
