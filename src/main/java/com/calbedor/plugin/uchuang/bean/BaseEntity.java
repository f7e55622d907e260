package com.calbedor.plugin.uchuang.bean;

import com.calbedor.operatesdk.common.bean.OperateItemBean;

import java.io.Serializable;

/**
 * Base of the platform's data beans (cards, authors, groups, actions...), filled by Gson. An item
 * may carry the operation data (operationEntity) that the operate SDK reports and runs on click.
 */
public class BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private OperateItemBean operationEntity;

    public OperateItemBean getOperationEntity() {
        return operationEntity;
    }

    public void setOperationEntity(OperateItemBean operationEntity) {
        this.operationEntity = operationEntity;
    }
}
