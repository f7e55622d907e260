/*
 * UMS analytics parameters that always carry this plugin's name and version, added in the
 * constructor.
 */
package com.calbedor.plugin.uchuang.common;

import com.calbedor.mainlib.business.analysis.UmsParams;

/**
 * 公共参数配置
 */
public class ArticleUmsParam extends UmsParams {

    public ArticleUmsParam() {
        put("pluginname", "com.calbedor.plugin.uchuang", 9);// 插件名称
        put("pluginversion", "3.0.0", 10);// 插件版本号
    }
}
