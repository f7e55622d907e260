/*
 * Base URI handler; both execute overloads return an empty string unless overridden.
 */
package com.calbedor.plugin.uchuang.storage.disposer;

import android.net.Uri;

public abstract class AbsDisposer {
	public String execute(Uri uri){
		return "";
	}
	public String execute(int typeid,Uri uri){
		return "";
	}
}
