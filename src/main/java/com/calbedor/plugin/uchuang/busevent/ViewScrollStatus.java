/*
 * Holds one scrolling flag, fixed at construction and read through ismIsScrolling.
 */
package com.calbedor.plugin.uchuang.busevent;

public class ViewScrollStatus {
    private boolean mIsScrolling = false;

    public boolean ismIsScrolling() {
        return mIsScrolling;
    }

    public ViewScrollStatus(boolean mIsScrolling) {
        this.mIsScrolling = mIsScrolling;
    }
}
