package com.calbedor.plugin.uchuang.storage.bean;

import com.calbedor.plugin.uchuang.bean.News;
import java.util.ArrayList;

/**
 * One page of the favourites list of news, videos or talks, with its paging numbers.
 */
public class FaNewsListEntity {
    private int pageIndex;
    private int rowCount;
    private int pageCount;
    private ArrayList<News> newsList;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public ArrayList<News> getNewsList() {
        return newsList;
    }

    public void setNewsList(ArrayList<News> newsList) {
        this.newsList = newsList;
    }
}
