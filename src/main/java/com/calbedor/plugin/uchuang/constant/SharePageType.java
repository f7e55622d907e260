/*
 * Enumerates three share-page kinds, each carrying a fixed integer code read back through value().
 */
package com.calbedor.plugin.uchuang.constant;

/**
 * 察分享Type
 */
public enum SharePageType {
	VUserGuestShare(44),
	RiceGroupShare(102),
	ThemeShare(114)
	;

	private int value;

	SharePageType(int value) {
		this.value=value;
	}
	public int value() {
		return this.value;
	}

}
