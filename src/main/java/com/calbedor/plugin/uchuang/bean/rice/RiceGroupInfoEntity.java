package com.calbedor.plugin.uchuang.bean.rice;

import java.io.Serializable;

/**
 * Reply of the rice group page call.
 */
public class RiceGroupInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private RiceGroupResultEntity result;

    public RiceGroupResultEntity getResult() {
        return result;
    }
}
