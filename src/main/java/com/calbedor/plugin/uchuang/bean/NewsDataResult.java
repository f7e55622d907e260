/*
 * Holds a news response on top of CommonResultEntity: a banner list, a paged news list, headline,
 * hot-word and update-count fields, plus a paging cursor and a load-more flag kept private behind
 * accessors.
 */
package com.calbedor.plugin.uchuang.bean;

import com.calbedor.mainlib.common.bean.CommonResultEntity;

import java.util.ArrayList;

public class NewsDataResult extends CommonResultEntity {
    public ArrayList<NewsEntity> bannerList = new ArrayList<NewsEntity>();
    public ListDataResult<NewsEntity> newlist = new ListDataResult<NewsEntity>();
    /** 新闻ID */
    public String headlineid;

    /** 新闻标题 */
    public String headlineTitle;

    /** 搜索热词 */
    public String searchhotword;

    /** 新增新闻数量 */
    public int newslistupcount;
    /** 新闻pvid */
    public String newslistpvid;

    /**
     * Defaults to "0" until setLastId stores another value.
     */
    private String lastid = "0";// 最后一条数据的id
    private boolean isLoadMore = false;

    public boolean getIsLoadMore() {
        return isLoadMore;
    }

    public void setIsLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    /**
     * Writes the same flag as setIsLoadMore, so either setter can be used.
     */
    public void setLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    public String getLastId() {
        return lastid;
    }

    public void setLastId(String lasttime) {
        this.lastid = lasttime;
    }


}
