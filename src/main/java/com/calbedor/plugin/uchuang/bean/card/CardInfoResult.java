/*
 * Wraps the list of collected cards; getCardList returns that list itself (not a copy), or null
 * when none was set.
 */
package com.calbedor.plugin.uchuang.bean.card;

import java.io.Serializable;
import java.util.List;

/**
 * The cards collected in one activity.
 */
public class CardInfoResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<CardInfo> cardList;

    public List<CardInfo> getCardList() {
        return cardList;
    }
}
