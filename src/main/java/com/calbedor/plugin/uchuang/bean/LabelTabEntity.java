package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;

/**
 * Reply of the label tab and rank tab calls: the labels to show as tabs (and the tag of the page).
 */
public class LabelTabEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private LabelTabResultEntity result;

    public LabelTabResultEntity getResult() {
        return result;
    }
}
