/*
 * Wraps one LiveUserResultEntity in its result field, with a plain getter and setter.
 */
package com.calbedor.plugin.uchuang.bean;

public class LiveUserEntity extends BaseBean{
	private LiveUserResultEntity result;

	public LiveUserResultEntity getResult() {
		return result;
	}
	public void setResult(LiveUserResultEntity result) {
		this.result = result;
	}

	
	
}
