package com.calbedor.plugin.uchuang.bean;

/**
 * Reply of the QR-code call: result is the QR code image URL.
 */
public class QRCodeEntity {
    private int returncode;
    private String message;
    private String result;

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

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
