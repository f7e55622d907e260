package com.calbedor.plugin.uchuang.bean.rice;

import java.io.Serializable;

/**
 * Reply of the rice group page call.
 */
public class RiceGroupInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int returncode;
    private String message;
    private RiceGroupResultEntity result;

    public String getMessage() {
        return message;
    }

    public RiceGroupResultEntity getResult() {
        return result;
    }
}
