/*
 * Serializable description of one playable stream: a text label, a play address and an int quality
 * value, each behind a getter and setter.
 */
package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;

public class MediaPlayerEntitiy implements Serializable {

	private static final long serialVersionUID = 4354441L;
	
	private String desp;
	
	private String playurl;
	
	/**
	 * quality reads as 0 when it was never set.
	 */
	private int quality;

	public String getDesp() {
		return desp;
	}

	public void setDesp(String desp) {
		this.desp = desp;
	}

	public String getPlayurl() {
		return playurl;
	}

	public void setPlayurl(String playurl) {
		this.playurl = playurl;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	
}
