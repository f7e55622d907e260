package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;

/**
 * Margins of a partial overlay screen in dp; -1 marks a side that is not set.
 */
public class OverlayScreenPositionEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int left = -1;
    private int top = -1;
    private int right = -1;
    private int bottom = -1;

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
