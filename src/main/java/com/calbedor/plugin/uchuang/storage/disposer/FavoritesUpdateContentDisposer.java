/*
 * Updates the stored content text of one favorite: parses typeid and contentid, requires content,
 * calls FavoritesDb.updateContent and, when it returns 0, starts a sync for the type with the
 * handler from the constructor.
 */
package com.calbedor.plugin.uchuang.storage.disposer;

import android.net.Uri;
import android.os.Handler;

import com.calbedor.plugin.uchuang.storage.FavoritesDb;
import com.calbedor.plugin.uchuang.storage.servant.FavoritiesServantManager;

public class FavoritesUpdateContentDisposer extends AbsDisposer {

	private Handler mHandler;

	public FavoritesUpdateContentDisposer(Handler mHandler) {
		this.mHandler = mHandler;
	}

	@Override
	public String execute(Uri uri) {

		String typeId = uri.getQueryParameter("typeid");
		String contentId = uri.getQueryParameter("contentid");
		String content = uri.getQueryParameter("content");

		int _typeid = 0;
		try {
			_typeid = Integer.parseInt(typeId);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return new DisposerResult(-2, "typeid参数错误").format();
		}

		int _contentid = 0;
		try {
			_contentid = Integer.parseInt(contentId);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			// Codes differ from the insert handler: here a bad contentid gives -3 and a missing
			// content -4, not -6 and -5.
			return new DisposerResult(-3, "contentid参数错误").format();
		}

		String _content = "";
		if (content != null) {
			_content = content;
		} else {
			return new DisposerResult(-4, "content参数错误").format();
		}

		FavoritesDb db = FavoritesDb.getInstance();
		// Arguments go content first, then typeid, then contentid; any non-zero return gives -1
		// without a sync.
		int rowId = db.updateContent(_content, _typeid, _contentid);
		String resultstr;

		if (rowId == 0) {
			FavoritiesServantManager.getInstance().syncFavoritesRequest(_typeid, mHandler);

			DisposerResult disposerResult = new DisposerResult(0, "更新收藏成功");
			resultstr = disposerResult.format();
		} else {
			DisposerResult disposerResult = new DisposerResult(-1, "更新收藏失败");
			resultstr = disposerResult.format();
		}

		return resultstr;
	}

}
