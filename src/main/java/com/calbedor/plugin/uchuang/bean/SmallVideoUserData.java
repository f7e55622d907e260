/*
 * Holds a single visibility flag as an int, 0 when unset, read through isvisible().
 */
package com.calbedor.plugin.uchuang.bean;

public class SmallVideoUserData {
    private int isvisible;

    public int isvisible() {
        return isvisible;
    }

    public void setIsvisible(int isvisible) {
        this.isvisible = isvisible;
    }
}
