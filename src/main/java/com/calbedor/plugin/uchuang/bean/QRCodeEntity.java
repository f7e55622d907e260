package com.calbedor.plugin.uchuang.bean;

/**
 * Reply of the QR-code call: result is the QR code image URL.
 */
public class QRCodeEntity {
    private int returncode;
    private String message;
    private String result;

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }
}
