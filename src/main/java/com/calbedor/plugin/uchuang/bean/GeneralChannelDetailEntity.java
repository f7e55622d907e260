package com.calbedor.plugin.uchuang.bean;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;

/**
 * One label (tab) of a general second channel: id, name, the page URL, the model type (1 = a
 * plain web page) and the extra page parameters as JSON object text (see AuthorInfoLabel).
 */
public class GeneralChannelDetailEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private int labelId;
    private String labelName;
    private int modelType;
    private String url;
    @JsonAdapter(value = AuthorInfoLabel.JsonTextAdapter.class, nullSafe = false)
    private String praramDatas = "";

    public int getLabelId() {
        return labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public int getModelType() {
        return modelType;
    }

    public String getUrl() {
        return url;
    }

    public String getPraramDatas() {
        return praramDatas;
    }
}
