/*
 * Downloads one platform article page as raw text, caches it and keeps local copies of two static
 * assets current. getRequestParams must be called first, because it sets the context, parameters
 * and URL that the later steps read. The response listener passes the text to htmlResult.
 * htmlResult writes a NewsCacheDb entry keyed "dbType:articleId:updateTime", the format
 * NewsThreadPool splits, and starts a background scan for the stylesheet and script URLs.
 */
package com.calbedor.plugin.uchuang.servant;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.AHReqQueueFactory;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.plugin.uchuang.bean.PageDataCacheDbEntity;
import com.calbedor.plugin.uchuang.bean.PlatformArticlePageParams;
import com.calbedor.plugin.uchuang.storage.NewsCacheDb;
import com.calbedor.plugin.uchuang.util.FileUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.StringHelper;

public class PlatFormArticleContentServant extends BaseServant<String> {

	private String mCacheKey = "";// web 端读取资讯接口接口，相当于接口url
	private PlatformArticlePageParams mParams;
	private static final String REQ_TAG="PlatFormArticleContentServant";
	private Context mContext;

	/**
	 * 根据缓存类型生成页面地址并请求页面数据
	 * */
	public void getRequestParams(Context context,
			PlatformArticlePageParams params) {
		mContext=context;
		mParams = params;
		int dbType = mParams.getNewsCacheDbType();
		// Types 12 and 13 get an article page URL, 14 and 15 a media page URL. Any other type
		// leaves mCacheKey as it was, so a fresh instance, whose key is empty, sends no request.
		switch (dbType) {
		case 12:
		case 13:
			mCacheKey = PlatFormArticleRequestManager.getInstance()
					.makePlatFormArticlePageUrl(params);
			break;
		case 14:
		case 15:
			mCacheKey = PlatFormArticleRequestManager.getInstance()
					.makePlatFormMediaPageUrl(params, context);
			break;
		}

		if (!TextUtils.isEmpty(mCacheKey)) {
			String mKey = mCacheKey;
            // Requests go through the queue named by REQ_TAG. The listener ignores the data source
            // and the extra object.
            getData(mCacheKey, new ResponseListener<String>() {
                @Override
                public void onReceiveData(String s, EDataFrom eDataFrom, Object o) {
                    htmlResult(s);
                }
            }, AHReqQueueFactory.getRequestQueue(REQ_TAG));
		}
	}

	/**
	 * Null or empty text is returned as is, without caching or scanning.
	 */
	public  String htmlResult(String jsonTxt) {
		String pageData = jsonTxt;
		if (!TextUtils.isEmpty(pageData)) {
			addDbCache(pageData);
			checkCssOrJsOnBackgroundThread(pageData);
		}
		return pageData;
	}

	@Override
	public String parseData(String jsonTxt) throws Exception {
		return jsonTxt;
	}

	public boolean isAntiHijackEnable() {
		return false;
	}

	/**
	 * A non-empty response passes with code 0. An empty one fails with code -1 and the message
	 * "下载失败".
	 */
	public IDataChecker getDataChecker() {
		IDataChecker mChecker=new IDataChecker(){
			@Override
			public CheckerResult checkData(String s) {
				CheckerResult mResult;
				if (!TextUtils.isEmpty(s)) {
                    mResult=new CheckerResult(true,0,null);
                }else {
                    mResult=new CheckerResult(false,-1,"下载失败");
                }
				return mResult;
			}
		};
		return mChecker;
	}

	/**
	 * Starts a new thread per page. Holding NewsThreadPool's shared lock makes asset checks from
	 * different pages run one after another.
	 */
	private void checkCssOrJsOnBackgroundThread(final String pageData) {
		new Thread() {
			@Override
			public void run() {
				synchronized (NewsThreadPool.CSS_JS_CACHE_LOCK) {
					CheckCssOrJsFiles(pageData);
				}
			}
		}.start();
	}

	/**
	 * 检测css/js文件是否有新的版本并下载这些文件
	 *
	 * @param pageData 页面内容
	 */
	private void CheckCssOrJsFiles(String pageData) {
		// For each asset the page references, the timestamp StringHelper finds for that URL is
		// appended before FileUtil checks it. If none is found, the bare URL is checked.
		if (pageData
				.contains("http://static.cdn.example/app/css/nppgc.css")) {
			String timeStamp = com.calbedor.plugin.uchuang.util.StringHelper
					.getTimestampForCssJs(
							"http://static.cdn.example/app/css/nppgc.css",
							pageData);
			if (!TextUtils.isEmpty(timeStamp)) {
				FileUtil.checkPlatformArticleCss(mContext,
						"http://static.cdn.example/app/css/nppgc.css"
								+ timeStamp);
			} else {
				FileUtil.checkPlatformArticleCss(mContext,
						"http://static.cdn.example/app/css/nppgc.css");
			}
		}
		if (pageData
				.contains("http://static.cdn.example/app/scripts/jquerynew.js")) {
			String timeStamp = StringHelper
					.getTimestampForCssJs(
							"http://static.cdn.example/app/scripts/jquerynew.js",
							pageData);
			if (!TextUtils.isEmpty(timeStamp)) {
				FileUtil.checkJquerynewJs(mContext,
						"http://static.cdn.example/app/scripts/jquerynew.js"
								+ timeStamp);
			} else {
				FileUtil.checkJquerynewJs(mContext,
						"http://static.cdn.example/app/scripts/jquerynew.js");
			}
		}
	}
	
	/**
	 * Example: type 13, article 88 and an empty update time give the key "13:88:". A null update
	 * time would append the text "null". The write date is stored as epoch milliseconds in text
	 * form.
	 */
	private void addDbCache(String data) {
		PageDataCacheDbEntity mDbEntity = new PageDataCacheDbEntity();
		StringBuffer sb = new StringBuffer();
		sb.append(mParams.getNewsCacheDbType());
		sb.append(":");
		sb.append(mParams.getArticleId());
		sb.append(":");
		sb.append(mParams.getUpdateTime());
		com.calbedor.plugin.uchuang.util.LogUtil.d(REQ_TAG, "String key :" + sb.toString());
		mDbEntity.setKey(sb.toString());
		mDbEntity.setUrl(mCacheKey);
		mDbEntity.setData(data);
		mDbEntity.setWriteDate(String.valueOf(System.currentTimeMillis()));
		NewsCacheDb.getInstance().addData(mDbEntity);
	}
}
