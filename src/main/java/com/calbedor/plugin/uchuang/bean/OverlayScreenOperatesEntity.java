/*
 * Pairs a String code with an int needoperate value, both stored and returned unchanged. It is the
 * element type of OverlayResultEntity.result.
 */
package com.calbedor.plugin.uchuang.bean;

public class OverlayScreenOperatesEntity extends BaseEntity {

	private String code;// 位置id

	private int needoperate;// 是否加载悬浮（1启动页2n分钟调用 -1 无）

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getNeedoperate() {
		return needoperate;
	}

	public void setNeedoperate(int needoperate) {
		this.needoperate = needoperate;
	}
}
