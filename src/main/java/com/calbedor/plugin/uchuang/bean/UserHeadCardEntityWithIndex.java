package com.calbedor.plugin.uchuang.bean;

import com.calbedor.mainlib.business.cardbox.nonoperate.bean.UserHeadCardEntity;

/**
 * A recommended-users card that also knows the position in the list where it is shown.
 */
public class UserHeadCardEntityWithIndex extends UserHeadCardEntity {
    private int index;

    public int getIndex() {
        return index;
    }
}
