/*
 * Paired calls that register and unregister a scroll-stop interest per page index.
 */
package com.calbedor.plugin.uchuang.listener;

public interface WebviewScrollListener extends NativeWebViewListener {

    void registerScrollStop(String pageIndex);

    void unregisterScrollStop(String pageIndex);
}
