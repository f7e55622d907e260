package com.calbedor.plugin.uchuang.bean.search;

import java.util.List;

/**
 * One page of theme search results.
 */
public class SearchThemeResultEntity {
    private List<SearchThemeEntity> items;

    public List<SearchThemeEntity> getItems() {
        return items;
    }
}
