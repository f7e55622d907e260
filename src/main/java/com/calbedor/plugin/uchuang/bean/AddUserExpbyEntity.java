package com.calbedor.plugin.uchuang.bean;

/**
 * Reply of the add-experience call made after a comment: returncode, result (0 = experience added) and the message to toast.
 */
public class AddUserExpbyEntity {
    private int returncode;
    private int result;
    private String message;

    public void setReturncode(int returncode) {
        this.returncode = returncode;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
