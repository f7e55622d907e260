/*
 * Holder for one page of YouChuangEntity items with its page index, row count and page count; only
 * the list can be read back, so the three numbers are set but not returned.
 */
package com.calbedor.plugin.uchuang.storage.bean;

import java.util.ArrayList;

/**
 * One page of favourite platform (YouChuang) items, with its paging numbers.
 */
public class FaVUserInfoListEntity {
    private int pageIndex;
    private int rowCount;
    private int pageCount;
    /**
     * Stays null until setvUserInfoList is called, and the getter returns that same list object.
     */
    private ArrayList<YouChuangEntity> vUserInfoList;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public ArrayList<YouChuangEntity> getvUserInfoList() {
        return vUserInfoList;
    }

    public void setvUserInfoList(ArrayList<YouChuangEntity> vUserInfoList) {
        this.vUserInfoList = vUserInfoList;
    }
}
