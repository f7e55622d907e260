package com.calbedor.plugin.uchuang.bean.search;

import java.util.List;

/**
 * One page of rice group search results.
 */
public class SearchRiceGroupEntity {
    private List<SearchRiceGroupItemEntity> items;

    public List<SearchRiceGroupItemEntity> getItems() {
        return items;
    }
}
