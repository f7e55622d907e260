package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;

/**
 * Reply of the label tab and rank tab calls: the labels to show as tabs (and the tag of the page).
 */
public class LabelTabEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int returncode;
    private String message;
    private LabelTabResultEntity result;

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

    public LabelTabResultEntity getResult() {
        return result;
    }

    public void setResult(LabelTabResultEntity result) {
        this.result = result;
    }
}
