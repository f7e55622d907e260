/*
 * Single handler showing a no-network error view for an int request type.
 */
package com.calbedor.plugin.uchuang.listener;

public interface NetWorkTipsListener extends NativeWebViewListener {
    void showErrorTipsViewForNoNetWork(int requestType);
}
