/** Stand-in for the host app's FilePart (com.calbedor.net.core): one file of a multipart POST (file name, path on disk, MIME type). */
package com.calbedor.net.core;

public class FilePart {
    public final String fileName;
    public final String filePath;
    public final String mimeType;

    public FilePart(String fileName, String filePath, String mimeType) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.mimeType = mimeType;
    }
}
