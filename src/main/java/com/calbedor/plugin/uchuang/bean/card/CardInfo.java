package com.calbedor.plugin.uchuang.bean.card;

import java.io.Serializable;

/**
 * One collected activity card: its name, picture and the text shown under it.
 */
public class CardInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String cardName;
    private String cardUrl;
    private String viewDesc;

    public String getCardName() {
        return cardName;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public String getViewDesc() {
        return viewDesc;
    }
}
