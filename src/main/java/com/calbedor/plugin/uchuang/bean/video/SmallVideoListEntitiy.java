/*
 * Extends BaseEntity with one card: a scheme string, an int card type and a single content entry
 * as its data.
 */
package com.calbedor.plugin.uchuang.bean.video;

import com.calbedor.plugin.uchuang.bean.BaseEntity;

public class SmallVideoListEntitiy extends BaseEntity {

	private String scheme;
	/**
	 * Defaults to 0 if never set.
	 */
	private int cardtype;
	/**
	 * Holds one content entry, not a list.
	 */
	private SmallVideoContentEntitiy data;
	
	public int getCardtype() {
		return cardtype;
	}

	public void setCardtype(int cardtype) {
		this.cardtype = cardtype;
	}

	public String getScheme() {
		return scheme;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	public SmallVideoContentEntitiy getData() {
		return data;
	}

	public void setData(SmallVideoContentEntitiy data) {
		this.data = data;
	}
	
	
	
}
