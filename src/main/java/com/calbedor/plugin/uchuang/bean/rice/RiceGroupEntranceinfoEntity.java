/*
 * Extends BaseResult with one RiceCircleGroupInfoEntity payload, stored and returned through
 * setResult and getResult.
 */
package com.calbedor.plugin.uchuang.bean.rice;

import com.calbedor.plugin.uchuang.bean.result.BaseResult;

public class RiceGroupEntranceinfoEntity extends BaseResult {

    /**
     * Null until setResult is called.
     */
    private RiceCircleGroupInfoEntity result;

    public RiceCircleGroupInfoEntity getResult() {
        return result;
    }

    public void setResult(RiceCircleGroupInfoEntity result) {
        this.result = result;
    }

}
