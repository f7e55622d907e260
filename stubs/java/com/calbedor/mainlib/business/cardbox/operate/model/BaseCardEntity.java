/** Stand-in for the host app's BaseCardEntity (com.calbedor.mainlib.business.cardbox.operate.model): the base of an operated card's data: its type and id. */
package com.calbedor.mainlib.business.cardbox.operate.model;

public class BaseCardEntity {
    private int cardType;
    private String cardId;

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
