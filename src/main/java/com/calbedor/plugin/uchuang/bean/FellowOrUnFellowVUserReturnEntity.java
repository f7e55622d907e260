package com.calbedor.plugin.uchuang.bean;

/**
 * Plain reply of the follow, unfollow, favourite and similar calls: returncode, message and an int result.
 */
public class FellowOrUnFellowVUserReturnEntity {
    private int returncode;
    private String message;
    private int result;

    public int getReturnCode() {
        return returncode;
    }

    public void setReturnCode(int returncode) {
        this.returncode = returncode;
    }

    public String getMessage() {
        return message;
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
