/*
 * Fetches one page of the content platform home feed and parses it into NewsPlatformDataResult.
 * getArticlePlatformHomeList builds the query from the user token, the paging cursor, the page
 * size, the device ID and a comma-joined list of followed author IDs, then requests it. The data
 * checker accepts a reply only when returncode is 0 and a message is present. parseDataMakeCache
 * asks for caching only when the caller turned it on with setAddCache. Reads come from the network
 * only unless a cache policy was set.
 */
package com.calbedor.plugin.uchuang.servant;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.plugin.uchuang.bean.NewsPlatformDataResult;
import com.calbedor.plugin.uchuang.util.JsonParser;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CheJiaHaoHomeServant extends BaseServant<NewsPlatformDataResult> {

    public static final String TAG = CheJiaHaoHomeServant.class.getSimpleName();
    private AHBaseServant.ReadCachePolicy mCachePolicy;
    /**
     * Off by default, so parsed results are not cached unless setAddCache(true) is called.
     */
    private boolean mIsAddCache = false;

    /**
     * 设置是否由servant来缓存数据
     *
     * @param isAddCache： 是否由servant来缓存数据
     */
    public void setAddCache(boolean isAddCache) {
        this.mIsAddCache = isAddCache;
    }

    /**
     * 设置cache policy
     */
    public void setCachePolicy(AHBaseServant.ReadCachePolicy cachePolicy) {
        mCachePolicy = cachePolicy;
    }

    @Override
    public String getCacheKey() {
        // The key is the same for every cursor and page size, so all requests share one cache
        // entry.
        return TAG;
    }

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        // With no policy set, the default, reads fall back to ReadNetOnly.
        return mCachePolicy != null ? mCachePolicy : AHBaseServant.ReadCachePolicy.ReadNetOnly;
    }

    /**
     * 车家号内容平台首页数据
     *
     * @param lastid           最后一条资讯的ID
     * @param lastvuid         最后一条资讯的vuid
     * @param pagesize         每页资讯条数
     * @param followUIds       关注的作者id
     * @param responseListener 网络请求回调
     */
    public void getArticlePlatformHomeList(String lastid, long lastvuid, int pagesize, List<Long> followUIds, ResponseListener<NewsPlatformDataResult> responseListener) {
        List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
        String auth = "";
        // With no signed-in user, au is sent empty. The user is looked up twice, once for the
        // check and once for the token.
        if(UserHelper.getUser()!=null){
            auth = UserHelper.getUser().getUserToken();
        }
        urlParams.add( new BasicNameValuePair( "au",  auth));
        urlParams.add(new BasicNameValuePair("lastid", lastid));
        // The lastvuid argument is sent under the name lastuid.
        urlParams.add(new BasicNameValuePair("lastuid", String.valueOf(lastvuid)));
        urlParams.add(new BasicNameValuePair("size", String.valueOf(pagesize)));
        urlParams.add(new BasicNameValuePair("type", "1"));
        String deviceId= DeviceHelper.getIMEI();
        urlParams.add( new BasicNameValuePair( "deviceId",  deviceId ));
        StringBuilder sb = new StringBuilder();
        // Joins the IDs with commas and no trailing comma, so [11, 22, 33] becomes 11,22,33 and
        // [5] becomes 5. A null or empty list leaves the builder empty, and followUIds is still
        // sent, with an empty value.
        if (followUIds != null && followUIds.size() > 0) {
            for (int i = 0; i < followUIds.size(); i++) {
                if (i == followUIds.size() - 1) {
                    sb.append(followUIds.get(i));
                } else {
                    sb.append(String.valueOf(followUIds.get(i)) + ",");
                }
            }
        }
        urlParams.add( new BasicNameValuePair( "followUIds",  sb.toString() ));// 关注的作者id，多个使用","分割
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.A_PM_V, urlParams,  "https://platform.example/chejiahao_v1.0.0/newspf/NPNewsList.json");

        String formatUrl = urlFormatter.getFormatUrl();
        getData(formatUrl, responseListener);
    }

    /**
     * 解析数据并添加缓存
     */
    @Override
    public AHBaseServant.ParseResult parseDataMakeCache(String jsonText) throws Exception {
        // A null parse result never requests caching, even when mIsAddCache is true.
        NewsPlatformDataResult resultObj = JsonParser.fromJson(jsonText, NewsPlatformDataResult.class);
        boolean isAddCache = false; // 默认不需要 servant 进行缓存设置
        if ( resultObj != null && mIsAddCache ) { // resultObj不为空 && 调用者设置了需要servant来进行缓存设置
            isAddCache = true;
        }
        AHBaseServant.ParseResult result = new AHBaseServant.ParseResult(this, resultObj, isAddCache);
        return result;
    }

    @Override
    public IDataChecker getDataChecker() {
        IDataChecker checker = new IDataChecker() {
            @Override
            public CheckerResult checkData(String data) {
                // For example, {returncode:0,message:""} passes, and {returncode:3,message:"x"}
                // fails with code 3 and message x. A reply missing either key, or one that is not
                // valid JSON, fails with code -1 and a reason.
                CheckerResult checkerResult;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("returncode")) {
                        int code = jsonObject.getInt("returncode");
                        if (jsonObject.has("message")) {
                            String message = jsonObject.getString("message");
                            if (code == 0) {
                                checkerResult = new CheckerResult(true, 0, "");
                            } else {
                                checkerResult = new CheckerResult(false, code, message);
                            }
                        } else {
                            checkerResult = new CheckerResult(false, -1, "data has no 'message' param!");
                        }
                    } else {
                        checkerResult = new CheckerResult(false, -1, "data has no 'returncode' param!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    checkerResult = new CheckerResult(false, -1, e.getMessage());
                }
                return checkerResult;
            }
        };
        return checker;
    }
}
