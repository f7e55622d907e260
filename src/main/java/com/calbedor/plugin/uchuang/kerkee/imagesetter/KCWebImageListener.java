/*
 * Notified as each named image finishes, then once all finish.
 */
package com.calbedor.plugin.uchuang.kerkee.imagesetter;

/**
 *  is image finished
 */
public interface KCWebImageListener {

    void onImageFinish(String name);

    void onAllImageFinish();

}
