/*
 * Shares one lazily created open helper for the article database among subclasses.
 */
package com.calbedor.plugin.uchuang.storage;

import com.calbedor.mainlib.core.AHBaseApplication;

/**
 * 收藏夹数据库操作的基类
 * 
 */

public class ArticleBaseDb { 
	private static ArticleDbOpenHelper sSingleton = null;

	/**
	 * This is synchronized, so concurrent first calls still create only one helper.
	 */
	protected synchronized static ArticleDbOpenHelper getMyDbOpenHelperInstance() {
		if (sSingleton == null) {
			sSingleton = new ArticleDbOpenHelper(AHBaseApplication.getContext());

		}
		return sSingleton;
	}

}
