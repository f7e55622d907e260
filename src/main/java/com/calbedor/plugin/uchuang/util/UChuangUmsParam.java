/*
 * Analytics parameters that start from the UmsParams defaults and add this plugin's name and
 * version.
 */
package com.calbedor.plugin.uchuang.util;

import com.calbedor.mainlib.business.analysis.UmsParams;

public class UChuangUmsParam extends UmsParams {

    public UChuangUmsParam(){
        super();
        put("pluginname", "com.calbedor.plugin.uchuang", 9);
        put("pluginversion", "10.3.5", 10);
    }

}
