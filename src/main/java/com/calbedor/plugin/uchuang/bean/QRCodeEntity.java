package com.calbedor.plugin.uchuang.bean;

/**
 * Reply of the QR-code call: result is the QR code image URL.
 */
public class QRCodeEntity {
    private String result;

    public String getResult() {
        return result;
    }
}
