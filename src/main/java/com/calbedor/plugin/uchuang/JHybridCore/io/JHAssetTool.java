/*
 * Holds a Context and offers a static helper that puts a slash in front of a non-empty path
 * lacking one; null or empty paths come back unchanged.
 */
package com.calbedor.plugin.uchuang.JHybridCore.io;

import android.content.Context;
import android.text.TextUtils;

public class JHAssetTool {

	Context mContext;

	public JHAssetTool(Context aContext) {
		mContext = aContext;
	}

	public static String addLeadingSlash(String path) {
		if(!TextUtils.isEmpty(path) && path.charAt(0) != '/') {
			path = "/" + path;
		}
		return path;
	}

}
