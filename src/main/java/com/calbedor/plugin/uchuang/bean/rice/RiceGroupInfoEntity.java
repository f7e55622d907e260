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

    public int getReturncode() {
        return returncode;
    }

    public void setReturncode(int returncode) {
        this.returncode = returncode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public RiceGroupResultEntity getResult() {
        return result;
    }

    public void setResult(RiceGroupResultEntity result) {
        this.result = result;
    }
}
