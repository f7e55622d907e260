/*
 * Extends BaseBean with a SmallVideoResultEntity payload and a cache key string, both read and
 * written through plain accessors.
 */
package com.calbedor.plugin.uchuang.bean.video;

import com.calbedor.plugin.uchuang.bean.BaseBean;

public class SmallVideoEntitiy extends BaseBean {

	private SmallVideoResultEntity result;
	/**
	 * Null until setCachekey is called.
	 */
	private String cachekey;

	public SmallVideoResultEntity getResult() {
		return result;
	}

	public void setResult(SmallVideoResultEntity result) {
		this.result = result;
	}

	public String getCachekey() {
		return cachekey;
	}

	public void setCachekey(String cachekey) {
		this.cachekey = cachekey;
	}
	
	
	
}
