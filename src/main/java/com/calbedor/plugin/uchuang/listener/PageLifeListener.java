/*
 * Single handler notified with a page index string.
 */
package com.calbedor.plugin.uchuang.listener;

public interface PageLifeListener extends NativeWebViewListener {
    void page(String pageIndex);
}
