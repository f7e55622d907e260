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

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setNewsList(ArrayList<News> newsList) {
        this.newsList = newsList;
    }
}
