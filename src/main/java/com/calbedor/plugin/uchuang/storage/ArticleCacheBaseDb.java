/*
 * Gives subclasses one lazily created, shared ArticleCacheDbOpenHelper built from the application
 * context. The synchronized getter stops concurrent first calls from creating two helpers.
 */
package com.calbedor.plugin.uchuang.storage;

import com.calbedor.mainlib.core.AHBaseApplication;

public class ArticleCacheBaseDb {

	private static ArticleCacheDbOpenHelper sSingleton = null;
	
	protected synchronized static ArticleCacheDbOpenHelper getMyDbOpenHelperInstance() {

		if (sSingleton == null) {
			sSingleton = new ArticleCacheDbOpenHelper(AHBaseApplication.getContext());
		}
		return sSingleton;
		
	}
	
	
}
