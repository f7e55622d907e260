/*
 * Wraps the list of SecondLabelEntity channels in result; the field stays null until setResult is
 * called.
 */
package com.calbedor.plugin.uchuang.bean;

import java.util.List;

/**
 * Description: 二级标签实体
 */

public class SecondLabelResultEntity extends BaseBean {

    public List<SecondLabelEntity> getResult() {
        return result;
    }

    public void setResult(List<SecondLabelEntity> result) {
        this.result = result;
    }

    private List<SecondLabelEntity> result;


}
