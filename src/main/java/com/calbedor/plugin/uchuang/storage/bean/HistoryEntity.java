/*
 * Mutable holder for one old history row. Every field has a setter, but only some have getters, so
 * several stored values cannot be read back through this class.
 */
package com.calbedor.plugin.uchuang.storage.bean;

/**
 * One row of the old browsing-history table, read once to import it into the current history store.
 */
public class HistoryEntity {
    private int id;
    private String title;
    /**
     * attriId and bbsType have setters but no getters, while attritype can be read back.
     */
    private int attriId;
    private int attritype;
    private String bbsType;
    private String time;
    /**
     * Of the five attr fields only attr1, attr3 and attr5 have getters, so attr2 and attr4 can be
     * set but not read.
     */
    private String attr1;
    private String attr2;
    private String attr3;
    private String attr4;
    private String attr5;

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

    public void setAttriId(int attriId) {
        this.attriId = attriId;
    }

    public int getAttritype() {
        return attritype;
    }

    public void setAttritype(int attritype) {
        this.attritype = attritype;
    }

    public void setBbsType(String bbsType) {
        this.bbsType = bbsType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAttr1() {
        return attr1;
    }

    public void setAttr1(String attr1) {
        this.attr1 = attr1;
    }

    public void setAttr2(String attr2) {
        this.attr2 = attr2;
    }

    public String getAttr3() {
        return attr3;
    }

    public void setAttr3(String attr3) {
        this.attr3 = attr3;
    }

    public void setAttr4(String attr4) {
        this.attr4 = attr4;
    }

    public String getAttr5() {
        return attr5;
    }

    public void setAttr5(String attr5) {
        this.attr5 = attr5;
    }
}
