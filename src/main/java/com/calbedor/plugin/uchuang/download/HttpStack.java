/*
 * Transport contract: open a download stream, report its length, and close it.
 */
package com.calbedor.plugin.uchuang.download;

import java.io.InputStream;

public interface HttpStack {
    void close();

    long getContentLength();

    InputStream download(String url);
}
