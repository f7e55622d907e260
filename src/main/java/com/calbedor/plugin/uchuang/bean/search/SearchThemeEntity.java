package com.calbedor.plugin.uchuang.bean.search;

/**
 * One theme found by a search: id and title.
 */
public class SearchThemeEntity {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
