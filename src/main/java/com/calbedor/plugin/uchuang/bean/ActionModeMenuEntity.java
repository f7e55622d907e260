package com.calbedor.plugin.uchuang.bean;

/**
 * One entry of the text-selection menu an H5 page asks for: the label shown and the code sent back to the page.
 */
public class ActionModeMenuEntity {
    private String name;
    private int code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
