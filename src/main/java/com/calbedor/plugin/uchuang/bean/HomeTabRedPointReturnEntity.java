package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the home tab red-point call: one HomeTabRedPointResult per channel.
 */
public class HomeTabRedPointReturnEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<HomeTabRedPointResult> result;

    public List<HomeTabRedPointResult> getResult() {
        return result;
    }
}
