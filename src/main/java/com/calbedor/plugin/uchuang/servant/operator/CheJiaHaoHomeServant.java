/*
 * Builds the query for one page of the platform home feed and hands it to getOperateInfo, whose
 * listener receives an OperateResponseBean. setCachePolicy sets the read policy beforehand, and
 * that policy is passed through with each request. getAddCacheKey supplies the cache key used for
 * non-refresh operations. The query carries the user token, paging values, device and network
 * state, optional GPS, the followed user ids and the pinned item id.
 */
package com.calbedor.plugin.uchuang.servant.operator;

import android.text.TextUtils;

import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.operatesdk.common.bean.OperateResponseBean;
import com.calbedor.operatesdk.common.service.OperateServant;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.calbedor.plugin.uchuang.util.NetUtils;
import com.calbedor.plugin.uchuang.util.SysUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CheJiaHaoHomeServant extends OperateServant<Void,Void> {
    public static final String TAG = CheJiaHaoHomeServant.class.getSimpleName();
    private long mLoadDataTime;
    /**
     * This stays null until setCachePolicy is called, and it is passed as is to getOperateInfo.
     */
    private AHBaseServant.ReadCachePolicy mCachePolicy;
    private boolean mIsAddCache = false;

    public void setCachePolicy(AHBaseServant.ReadCachePolicy cachePolicy) {
        this.mCachePolicy = cachePolicy;
    }

    public void setAddCache(boolean isAddCache) {
        this.mIsAddCache = isAddCache;
    }

    public String getAddCacheKey() {
        // The key is the class's simple name, "CheJiaHaoHomeServant".
        return TAG;
    }

    public void getArticlePlatformHomeList(int operation,String bsdate, String pagesize, List<Long> followUIds, String topNewsId, final ResponseListener<OperateResponseBean<Void, Void>> mListener) {
        mLoadDataTime = System.currentTimeMillis();
        List<NameValuePair> urlParams = new LinkedList<NameValuePair>();

        String au = "";
        if (UserHelper.getUser()!=null) {
            au = UserHelper.getUser().getUserToken();
        }

        urlParams.add(new BasicNameValuePair("au", au));
        urlParams.add(new BasicNameValuePair("operation", String.valueOf(operation)));

        urlParams.add(new BasicNameValuePair("pageSize", pagesize));


        // The bsdate argument is sent under the key bsdata.
        urlParams.add(new BasicNameValuePair("bsdata", bsdate));
        urlParams.add(new BasicNameValuePair("deviceId", SysUtil.getDeviceId()));
        urlParams.add(new BasicNameValuePair("netstate", "" + NetUtils.getNetWorkType()));

        String longitude = LocationHelper.getInstance().getCurrentLongitude();
        String latitude = LocationHelper.getInstance().getCurrentLatitude();

        // GPS is added only when both coordinates are non-empty, as "longitude,latitude", for
        // example "116.4,39.9".
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            urlParams.add(new BasicNameValuePair("gps", (longitude + "," + latitude)));
        }


        StringBuilder sb = new StringBuilder();
        // Ids are joined with commas and no trailing comma, so [11, 22, 33] gives "11,22,33". A
        // null or empty list still sends followUIds, as an empty string.
        if(followUIds != null && followUIds.size() > 0){
            for(int i=0;i<followUIds.size();i++){

                if(i == followUIds.size()-1){
                    sb.append(followUIds.get(i));
                }else{
                    sb.append(followUIds.get(i)+",");
                }
            }
        }

        urlParams.add(new BasicNameValuePair("followUIds", sb.toString()));

        urlParams.add(new BasicNameValuePair("topInfoId", topNewsId));

        int type = 1;
        urlParams.add(new BasicNameValuePair("type",""+type));

        // Refresh requests (operation 2) are not cached
        String addCacheKey = "";
        // Any other operation, such as 1, passes "CheJiaHaoHomeServant" as the key.
        if (operation != 2) {
            addCacheKey = getAddCacheKey();
        }
        URLFormatter uf = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.A_PM_V, urlParams,
                UrlConstant.URL_PLATFORM_HOME);
        String url = uf.getFormatUrl();
        getOperateInfo(url, null, mListener, 0, "exposeext", "",mCachePolicy,addCacheKey);
    }
}
