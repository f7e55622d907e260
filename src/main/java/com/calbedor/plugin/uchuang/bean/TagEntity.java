package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;

/**
 * The tag a label page belongs to.
 */
public class TagEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int tagid;

    public int getTagid() {
        return tagid;
    }
}
