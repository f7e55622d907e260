/*
 * Serializable label with public name and id fields and no accessors.
 */
package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;

public class NewsLabelEntity implements Serializable {
    public String name;
    public int id;

}
