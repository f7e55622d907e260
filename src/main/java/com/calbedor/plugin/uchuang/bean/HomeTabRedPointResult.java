/*
 * Read-only bean filled by deserialization; it has no setters, so channelid and showBadge stay 0
 * and false unless the parser sets them.
 */
package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;

/**
 * Red-point state of one home channel tab.
 */
public class HomeTabRedPointResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private int channelid;
    private boolean showBadge;

    public int getChannelid() {
        return channelid;
    }

    public boolean isShowBadge() {
        return showBadge;
    }
}
