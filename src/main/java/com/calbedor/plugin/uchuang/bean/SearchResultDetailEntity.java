/*
 * Holds one page of search results for user cards: time taken, total count, a load-more flag, the
 * last page id used for paging, and the list of AuthorDetailEntity users. Each accessor stores or
 * returns its field unchanged.
 */
package com.calbedor.plugin.uchuang.bean;

import java.util.List;

public class SearchResultDetailEntity extends BaseEntity {

    /**
     * 耗时
     */
    private int took;
    /**
     * 搜索总数
     */
    private int allcount;
    /**
     * 是否查询下一页
     */
    private int isloadmore;
    /**
     * 当前最后一页id
     */
    private String lastpageid;
    /**
     * UC乡流，用户卡片列表，使用的实体类
     */
    private List<AuthorDetailEntity> vuserlist;

    public int getTook() {
        return took;
    }

    public void setTook(int took) {
        this.took = took;
    }

    public int getAllcount() {
        return allcount;
    }

    public void setAllcount(int allcount) {
        this.allcount = allcount;
    }

    /**
     * Returns an int despite the is- prefix, so callers must compare it to a value rather than
     * treat it as a boolean; 0 when unset.
     */
    public int isIsloadmore() {
        return isloadmore;
    }

    public void setIsloadmore(int isloadmore) {
        this.isloadmore = isloadmore;
    }

    /**
     * Pairs with isloadmore: the id to continue from when another page is requested.
     */
    public String getLastpageid() {
        return lastpageid;
    }

    public void setLastpageid(String lastpageid) {
        this.lastpageid = lastpageid;
    }

    /**
     * Stored by reference, null until set.
     */
    public List<AuthorDetailEntity> getVuserlist() {
        return vuserlist;
    }

    public void setVuserlist(List<AuthorDetailEntity> vuserlist) {
        this.vuserlist = vuserlist;
    }

}
