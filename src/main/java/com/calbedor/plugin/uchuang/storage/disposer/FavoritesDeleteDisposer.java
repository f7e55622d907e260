/*
 * Handles a delete request URI: parses typeid and contentid, deletes the matching favorite through
 * FavoritesDb, then on success asks FavoritiesServantManager to sync that type with the handler
 * given at construction, and returns a DisposerResult JSON string.
 */
package com.calbedor.plugin.uchuang.storage.disposer;

import android.net.Uri;
import android.os.Handler;

import com.calbedor.plugin.uchuang.storage.FavoritesDb;
import com.calbedor.plugin.uchuang.storage.servant.FavoritiesServantManager;

public class FavoritesDeleteDisposer extends AbsDisposer{

	private Handler mHandler;
	public FavoritesDeleteDisposer(Handler handler) {
		this.mHandler = handler;
	}
	
	@Override
	public String execute(Uri uri) {
		
		String typeid = uri.getQueryParameter("typeid");
		String contentid = uri.getQueryParameter("contentid");
		
		int _typeid = 0;
		try {
			// A missing parameter yields null and Integer.parseInt(null) throws
			// NumberFormatException, so an absent or non-numeric typeid both return code -2.
			_typeid = Integer.parseInt(typeid);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return new DisposerResult(-2, "typeid参数错误").format();
		}
		
		int _contentid = 0;
		try {
			_contentid = Integer.parseInt(contentid);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return new DisposerResult(-6, "contentid参数错误").format();
		}

		FavoritesDb db = FavoritesDb.getInstance();
		int result = db.delete(_typeid,_contentid);

		String resultstr;
		// Only a 0 from delete counts as success; any other value returns -1 and skips the sync.
		if(result == 0){
			FavoritiesServantManager.getInstance().syncFavoritesRequest(_typeid,mHandler);
			
			DisposerResult disposerResult = new DisposerResult(0, "删除成功", null);
			resultstr = disposerResult.format();
		}else{
			DisposerResult disposerResult = new DisposerResult(-1, "删除失败", null);
			resultstr = disposerResult.format();
		}
		
		return resultstr;
	}
}
