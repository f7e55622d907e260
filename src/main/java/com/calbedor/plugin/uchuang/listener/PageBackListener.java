/*
 * Delivers a page-back result as an int, a string and a PageBackEntity.
 */
package com.calbedor.plugin.uchuang.listener;

import com.calbedor.plugin.uchuang.bean.pageback.PageBackEntity;

public interface PageBackListener {
    void pageBackResult(int num, String str, PageBackEntity pageBackEntity);
}
