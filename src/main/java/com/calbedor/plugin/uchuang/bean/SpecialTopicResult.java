/*
 * Adds a SpecialTopicResultEntity result on top of BaseResult; the value is null until setResult
 * is called.
 */
package com.calbedor.plugin.uchuang.bean;

import com.calbedor.plugin.uchuang.bean.result.BaseResult;

/**
 * 说明： 用于UC乡流模块，适用于uc首页
 *      专题页面展示数据
 */

public class SpecialTopicResult extends BaseResult {
    private SpecialTopicResultEntity result;

    public SpecialTopicResultEntity getResult() {
        return result;
    }

    public void setResult(SpecialTopicResultEntity result) {
        this.result = result;
    }
}
