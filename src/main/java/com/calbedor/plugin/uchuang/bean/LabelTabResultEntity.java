/*
 * Serializable holder pairing a list of labels with one tag; the accessors store and return the
 * given references unchanged.
 */
package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;
import java.util.List;

public class LabelTabResultEntity implements Serializable {

    /**
     * Changing this value stops instances serialized earlier from deserializing.
     */
    private static final long serialVersionUID = 4593245347L;

    private List<AuthorInfoLabel> labels;

    private TagEntity tag;

    public List<AuthorInfoLabel> getLabels() {
        return labels;
    }

    public void setLabels(List<AuthorInfoLabel> labels) {
        this.labels = labels;
    }

    public TagEntity getTag() {
        return tag;
    }

    public void setTag(TagEntity tag) {
        this.tag = tag;
    }

}
