package com.calbedor.plugin.uchuang.listener;

/**
 * 模块功能：js 可调用自定义 接口
 */
public interface NativeWebViewListener {
}
