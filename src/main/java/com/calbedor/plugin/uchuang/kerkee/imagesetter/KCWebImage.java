/*
 * Mutable holder for an image's data stream, set and read by image-loading code.
 */
package com.calbedor.plugin.uchuang.kerkee.imagesetter;

import java.io.InputStream;

/**
 *  请求到图片数据
 */

public class KCWebImage {

    private InputStream mInputStream;


    public void setInputStream(InputStream aInputStream) {
        mInputStream = aInputStream;
    }


    public InputStream getInputStream() {
        return mInputStream;
    }


}
