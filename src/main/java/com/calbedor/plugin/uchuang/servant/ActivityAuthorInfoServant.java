/*
 * Requests an author's activity data and parses the reply with JsonParser into
 * NewsPlatformDataResult. Each call sends the current user's token, the author id, dt and the
 * device id as URL parameters, and every read uses the ReadNetOnly policy.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.NewsPlatformDataResult;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.SysUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 活动 (编辑推荐)
 */

public class ActivityAuthorInfoServant extends BaseServant<NewsPlatformDataResult> {
    private static final String TAG = ActivityAuthorInfoServant.class.getSimpleName();

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        // Returned for every request, whatever the arguments.
        return ReadCachePolicy.ReadNetOnly;
    }

    public void getActivityAuthorInfoData(String userid, int dt, ResponseListener<NewsPlatformDataResult> responseListene) {
        final List<NameValuePair> pairList = new LinkedList<NameValuePair>();
        // au stays empty when no user is logged in, and the request is still sent.
        String au = "";
        if (UserHelper.getUser() != null) {
            au = UserHelper.getUser().getUserToken();
        }
        pairList.add(new BasicNameValuePair("au", au));
        pairList.add(new BasicNameValuePair("pm", "2"));
        // The id goes under "authorID" here, while AuthorInfoServant sends it as "userId" together
        // with newVersion=1.
        pairList.add(new BasicNameValuePair("authorID", userid));
        // dt is appended as text, so 3 becomes "3".
        pairList.add(new BasicNameValuePair("dt", "" + dt));
        pairList.add(new BasicNameValuePair("deviceId", SysUtil.getDeviceId()));

        //debug模式测试地址
        if (LogUtil.isDebug()) {
            // test=1 is added only when the plugin's LogUtil reports debug mode.
            pairList.add(new BasicNameValuePair("test", "1"));
        }

        // URLFormatter in URL_PARAM mode with A_PM_V merges the pairs with the activity detail URL
        // into the address passed to getData.
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.A_PM_V,
                pairList, UrlConstant.AUTHOR_ACTIVITY_INFO_DETAIL_URL);
        getData(formatter.getFormatUrl(), responseListene);
    }

    @Override
    public NewsPlatformDataResult parseData(String jsonText) throws Exception {
        return JsonParser.fromJson(jsonText, NewsPlatformDataResult.class);
    }
}
