/*
 * Shared entry point for article network calls; getNewsImage creates a fresh NewsImageServant for
 * each call and hands it the news id, href and listener.
 */
package com.calbedor.plugin.uchuang.servant;

import android.content.Context;

import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.NewsImageDataResult;

/*
 * Description:提供网络数据请求接口
 */

public class ArticleRequestManager
{

    private static final String TAG = "ArticleRequestManager";
    /**
     * Created when the class loads, so getInstance returns this same object.
     */
    private static ArticleRequestManager mArticleRequestManager = new ArticleRequestManager();

    public static synchronized ArticleRequestManager getInstance() {
        if (mArticleRequestManager == null) {
            mArticleRequestManager = new ArticleRequestManager();
        }
        return mArticleRequestManager;
    }


    /**
     * Results arrive through responseListener; only newsId, href and the listener are passed on.
     */
    public void getNewsImage(Context context, int newsId, String href, boolean hasCache, boolean addCache,
                             ResponseListener<NewsImageDataResult> responseListener) {
        NewsImageServant commentRequest;

        commentRequest = new NewsImageServant();

        commentRequest.getNewsImages(newsId, href, responseListener);

    }
}
