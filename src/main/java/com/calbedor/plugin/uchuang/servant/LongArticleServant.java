/*
 * Loads a long article's JSON, from the network only, and returns it as raw text.
 * getLongArticleData reads a local config file. If the file parses and names a service version,
 * the URL path carries that version; otherwise a fixed default path is used. Either way, the news
 * id and the current city id finish the URL before getData is called.
 */
package com.calbedor.plugin.uchuang.servant;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.ActionEntity;
import com.calbedor.plugin.uchuang.util.FileUtil;
import com.calbedor.plugin.uchuang.util.JsonParser;

/**
 * 长文
 */
public class LongArticleServant extends
        BaseServant<String> {

    private static final String TAG = LongArticleServant.class
            .getSimpleName();

    /**
     * 设置为  只取网络
     */
    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        // Cached replies are skipped, so each call fetches from the network.
        return AHBaseServant.ReadCachePolicy.ReadNetOnly;
    }

    public void getLongArticleData(Context context, String newsId,
                                   ResponseListener<String> responseListene) {
        String url;
        String configContent = FileUtil.getConfigContent(context,
                "html/config/config.json");

        // An empty config, a parse that yields null, or an empty service version all fall through
        // to the same default URL.
        if (!TextUtils.isEmpty(configContent)) {
            ActionEntity mLocalActionEntity = JsonParser.fromJson(
                    configContent, ActionEntity.class);
            if (mLocalActionEntity != null
                    && !TextUtils.isEmpty(mLocalActionEntity
                    .getServiceVersion())) {
                // For example, newsId "123" and city id 110100 give a path ending in
                // "nplongarticle-pm2-n123-c110100.json", with the service version in the directory
                // before "newsdetail".
                url = "https://news.example/chejiahao_" + mLocalActionEntity.getServiceVersion()
                        + "/newsdetail/nplongarticle-pm2-n" + newsId
                        + "-c" + LocationHelper.getInstance().getCurrentCityId() + ".json";
            } else {
                url = "https://news.example/chejiahao_v2_1_8/newsdetail/nplongarticle-pm2-n" + newsId
                        + "-c" + LocationHelper.getInstance().getCurrentCityId() + ".json";
            }
        }else {
            url = "https://news.example/chejiahao_v2_1_8/newsdetail/nplongarticle-pm2-n" + newsId
                    + "-c" + LocationHelper.getInstance().getCurrentCityId() + ".json";
        }


        getData(url, responseListene);
    }

    @Override
    public String parseData(String jsonText) throws Exception {
        return jsonText;
    }
}
