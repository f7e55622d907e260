/*
 * Single handler receiving a UmsParams bundle and the page index it belongs to.
 */
package com.calbedor.plugin.uchuang.listener;

import com.calbedor.mainlib.business.analysis.UmsParams;

/**
 * 页面 pv 埋点
 */

public interface PVUmsListener extends NativeWebViewListener {
    void pagePv(UmsParams umsParams, String pageIndex);
}
