package com.calbedor.plugin.uchuang.constant;

/*
 *Description:打点pv的key
 */

public class OperatePvKey {
    // 短文辟谣首页分发后的打点-首页打点字段 精选列表
    public static final String HOME_PV_KEY ="exposeext";
}
