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

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
}
