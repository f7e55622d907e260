package com.calbedor.plugin.uchuang.kerkee.bridge.type;

/**
 * java call js callback
 */
public interface KCCallback {

    /**
     * Takes any number of arguments, including none.
     */
    void callback(Object... objects);//单回调

}
