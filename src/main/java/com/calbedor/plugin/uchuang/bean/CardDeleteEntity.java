package com.calbedor.plugin.uchuang.bean;

/**
 * Reply of the delete-own-card call: returncode, message and result (1 deleted, -1 illegal user, -2 no such item, -3 no permission).
 */
public class CardDeleteEntity {
    private int returncode;
    private String message;
    private int result;

    public int getReturncode() {
        return returncode;
    }

    public void setReturncode(int returncode) {
        this.returncode = returncode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
