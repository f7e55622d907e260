/*
 * Loads the JSON detail of a short article straight from the network and hands the body back
 * unparsed. getShortArticleData reads a service version from the bundled html/config/config.json,
 * falling back to a default. It then formats that version and the news id into the request URL.
 * getReadPolicy returns ReadNetOnly, and parseData returns the body text as it is.
 */
package com.calbedor.plugin.uchuang.servant;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.ActionEntity;
import com.calbedor.plugin.uchuang.util.FileUtil;
import com.calbedor.plugin.uchuang.util.JsonParser;

public class ShortArticleServant extends BaseServant<String> {
	private static final String TAG = ShortArticleServant.class.getSimpleName();

	@Override
	public AHBaseServant.ReadCachePolicy getReadPolicy() {
		return AHBaseServant.ReadCachePolicy.ReadNetOnly;
	}

	private String mNewsId;

	public void getShortArticleData(Context context, String newsId, ResponseListener<String> responseListene) {
		mNewsId = newsId;
		// Default used when the config file is missing or empty, fails to parse, or has an empty
		// serviceVersion.
		String serviceVersion = "v2_1_8";
		String fileStr = FileUtil.getConfigContent(context, "html/config/config.json");
		ActionEntity mLocalActionEntity = null;
		if (!TextUtils.isEmpty(fileStr)) {
			mLocalActionEntity = JsonParser.fromJson(fileStr, ActionEntity.class);
			if (mLocalActionEntity != null && !TextUtils.isEmpty(mLocalActionEntity.getServiceVersion())) {
				serviceVersion = mLocalActionEntity.getServiceVersion();
			}
		}
		// The first %s takes the service version and the second the news id, so version v2_1_8 and
		// id 123 give a path ending in chejiahao_v2_1_8/newsdetail/npshortarticle-pm2-n123.json.
		String url = String.format("https://articles.example/" +
				"chejiahao_%s/newsdetail/npshortarticle-pm2-n%s.json", serviceVersion, newsId);
		getData(url, responseListene);
	}

	@Override
	public String parseData(String content) throws Exception {
		return content;
	}
}
