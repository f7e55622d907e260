/*
 * Handles an insert request URI: reads six query parameters, checks them in a fixed order, builds
 * a FavoritesDBEntity, stores it with FavoritesDb.insert and, when that returns 0, starts a sync
 * for the type through FavoritiesServantManager with the stored handler. Each failed check returns
 * at once with its own code, so only the first bad parameter is reported.
 */
package com.calbedor.plugin.uchuang.storage.disposer;

import android.net.Uri;
import android.os.Handler;

import com.calbedor.plugin.uchuang.bean.FavoritesDBEntity;
import com.calbedor.plugin.uchuang.storage.FavoritesDb;
import com.calbedor.plugin.uchuang.storage.servant.FavoritiesServantManager;

public class FavoritesInsertDisposer extends AbsDisposer{

	private Handler mHandler;
	public FavoritesInsertDisposer(Handler handler) {
		this.mHandler = handler;
	}
	
	@Override
	public String execute(Uri uri) {
		
		String typeid = uri.getQueryParameter("typeid");
		String issync = uri.getQueryParameter("issync");
		String action = uri.getQueryParameter("action");
		String timestamp = uri.getQueryParameter("timestamp");
		String contentid = uri.getQueryParameter("contentid");
		String content = uri.getQueryParameter("content");

		// Checks run typeid (-2), issync (-3), action (-4), timestamp (-5), contentid (-6),
		// content (-5); for example a URI lacking both action and content returns -4 only.
		int _typeid = 0;
		try {
			_typeid = Integer.parseInt(typeid);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return new DisposerResult(-2, "typeid参数错误").format();
		}
		
		int _issync = 0;
		try {
			_issync = Integer.parseInt(issync);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return new DisposerResult(-3, "issync参数错误").format();
		}
		
		int _action = 0;
		try {
			_action = Integer.parseInt(action);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return new DisposerResult(-4, "action参数错误").format();
		}
		
		// timestamp and content are only checked for null, so an empty value such as timestamp=
		// passes and is stored as an empty string.
		String _timestamp = "";
		if(timestamp != null){
			_timestamp = timestamp;
		}else{
			return new DisposerResult(-5, "timestamp参数错误").format();
		}
		
		int _contentid = 0;
		try {
			_contentid = Integer.parseInt(contentid);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return new DisposerResult(-6, "contentid参数错误").format();
		}
		
		String _content = "";
		if(content != null){
			_content = content;
		}else{
			return new DisposerResult(-5, "content参数错误").format();
		}
		
		FavoritesDb db = FavoritesDb.getInstance();
		FavoritesDBEntity fadbEntity = new FavoritesDBEntity();
		fadbEntity.setTypeId(_typeid);
		fadbEntity.setIsSync(_issync);
		fadbEntity.setAction(_action);
		fadbEntity.setTimestamp(_timestamp);
		fadbEntity.setContentId(_contentid);
		fadbEntity.setContent(_content);

		int rowId = db.insert(fadbEntity);
		String resultstr;
		// Success is tested as insert returning 0; any other value gives -1 and no sync.
		if(rowId == 0){
			FavoritiesServantManager.getInstance().syncFavoritesRequest(_typeid,mHandler);
			
			DisposerResult disposerResult = new DisposerResult(0, "插入成功");
			resultstr = disposerResult.format();
		}else{
			DisposerResult disposerResult = new DisposerResult(-1, "插入失败");
			resultstr = disposerResult.format();
		}
		
		return resultstr;
	}

}
