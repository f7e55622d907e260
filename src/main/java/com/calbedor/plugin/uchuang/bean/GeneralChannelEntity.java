package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;

/**
 * Reply of the general second-channel call: the channel's labels.
 */
public class GeneralChannelEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private GeneralChannelResultEntity result;

    public GeneralChannelResultEntity getResult() {
        return result;
    }
}
