package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The labels of a general second channel and the channel (parent) they belong to.
 */
public class GeneralChannelResultEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int parentId;
    private String parentName;
    private List<GeneralChannelDetailEntity> labels;

    public int getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public List<GeneralChannelDetailEntity> getLabels() {
        return labels;
    }
}
