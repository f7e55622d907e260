/*
 * Extends BaseResult with one page of chat-history entities plus paging data: whether more can
 * load, the last id and a total count. Accessors store and return values unchanged, with no
 * checks.
 */
package com.calbedor.plugin.uchuang.bean.result;

import com.calbedor.plugin.uchuang.bean.ChatHistoryEntity;

import java.util.ArrayList;

public class ChatHistoryResult extends BaseResult{
    private boolean isLoadMore; // 是否可加载更多
    private String lastid;
    private int totalCount; // 总条数
    /**
     * Null until setCommentlist is called; the getter hands back the stored list itself, so
     * changes made by a caller show up in this result.
     */
    private ArrayList<ChatHistoryEntity> commentlist;

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    public String getLastid() {
        return lastid;
    }

    public void setLastid(String lastid) {
        this.lastid = lastid;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public ArrayList<ChatHistoryEntity> getCommentlist() {
        return commentlist;
    }

    public void setCommentlist(ArrayList<ChatHistoryEntity> commentlist) {
        this.commentlist = commentlist;
    }
}
