package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the home tab red-point call: one HomeTabRedPointResult per channel.
 */
public class HomeTabRedPointReturnEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int returncode;
    private String message;
    private List<HomeTabRedPointResult> result;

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

    public List<HomeTabRedPointResult> getResult() {
        return result;
    }

    public void setResult(List<HomeTabRedPointResult> result) {
        this.result = result;
    }
}
