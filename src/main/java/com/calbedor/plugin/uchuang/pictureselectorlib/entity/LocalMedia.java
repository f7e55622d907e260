/*
 * Holds one picture path as a serializable value, and equality and hashing go by that path alone.
 */
package com.calbedor.plugin.uchuang.pictureselectorlib.entity;

import java.io.Serializable;

/**
 * One picture on the device, as the picture selector lists and returns it.
 */
public class LocalMedia implements Serializable {

    private static final long serialVersionUID = 1L;

    private String path;

    public LocalMedia() {
    }

    public LocalMedia(String aPath) {
        path = aPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String aPath) {
        path = aPath;
    }

    @Override
    public boolean equals(Object o) {
        // A null path makes equals false even against the same object, while hashCode still
        // returns 0 for it.
        return o instanceof LocalMedia && path != null && path.equals(((LocalMedia) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
