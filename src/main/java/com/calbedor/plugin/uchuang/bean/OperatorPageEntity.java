/*
 * Tracks a page's timer key, page type and accumulated total time.
 */
package com.calbedor.plugin.uchuang.bean;

public class OperatorPageEntity {

	private String timerKey;// 栏目页 、文章页、图文页 key
	private int pageType;// 1.栏目页 2.文章、图文页
	/**
	 * getTotalTime and setTotalTime read and write this field, and it starts at 0, so a total that
	 * was never set reads as zero.
	 */
	private int totalTimer = 0;

	public String getTimerKey() {
		return timerKey;
	}

	public void setTimerKey(String timerKey) {
		this.timerKey = timerKey;
	}

	public int getPageType() {
		return pageType;
	}

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	public int getTotalTime() {
		return totalTimer;
	}

	public void setTotalTime(int totalTIme) {
		this.totalTimer = totalTIme;
	}
}
