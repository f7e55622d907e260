package com.calbedor.plugin.uchuang.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a list reply: the items (resourceList), the reply code (success, 0 = ok) and message,
 * and the paging state (lastid to send for the next page, isLoadMore whether there is one).
 */
public class ListDataResult<T> {
    public int success;
    public String message;
    public List<T> resourceList = new ArrayList<T>();
    public boolean isLoadMore;
    private String lastid = "";

    public List<T> getResourceList() {
        return resourceList;
    }

    public String getLastid() {
        return lastid;
    }

    public void setLastid(String lastid) {
        this.lastid = lastid;
    }
}
