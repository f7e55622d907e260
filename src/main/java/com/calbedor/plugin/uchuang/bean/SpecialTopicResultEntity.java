package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The activity topics a post can be tagged with, and their total count.
 */
public class SpecialTopicResultEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int totalcount;
    private ArrayList<SpecialTopicEntiy> items;

    public int getTotalcount() {
        return totalcount;
    }

    public ArrayList<SpecialTopicEntiy> getItems() {
        return items;
    }
}
