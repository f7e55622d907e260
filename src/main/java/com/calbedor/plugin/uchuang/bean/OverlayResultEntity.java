/*
 * Result of an overlay request: a BaseResult carrying a list of OverlayScreenOperatesEntity items
 * in result, which is null until set.
 */
package com.calbedor.plugin.uchuang.bean;

import com.calbedor.plugin.uchuang.bean.result.BaseResult;

import java.util.List;

public class OverlayResultEntity extends BaseResult {

	private List<OverlayScreenOperatesEntity> result;

	public List<OverlayScreenOperatesEntity> getResult() {
		return result;
	}

	public void setResult(List<OverlayScreenOperatesEntity> result) {
		this.result = result;
	}
}
