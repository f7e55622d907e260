/*
 * Adapts a BaseCardEntity to the NewsEntity type by holding it in a public field that the
 * constructor sets.
 */
package com.calbedor.plugin.uchuang.bean;

import com.calbedor.mainlib.business.cardbox.operate.model.BaseCardEntity;

public class CardEntity extends NewsEntity {
    public BaseCardEntity baseCardEntity;

    public CardEntity(BaseCardEntity baseCardEntity) {
        this.baseCardEntity = baseCardEntity;
    }
}
