package com.calbedor.plugin.uchuang.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer that also cancels and clears an attached task, setting mCancel so that other code can see
 * it was cancelled.
 */
public class MyTimer extends Timer {
	public boolean mCancel = false;
	public TimerTask mInnerTask;

	@Override
	public void cancel() {
		if(mInnerTask != null) {
			mCancel = true;
			mInnerTask.cancel();
			mInnerTask = null;
		}
		super.cancel();
	}
}
