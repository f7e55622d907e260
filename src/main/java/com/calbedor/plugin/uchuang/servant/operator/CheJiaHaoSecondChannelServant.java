/*
 * Builds the query for one page of a second-level channel, identified by a tag id, and passes it
 * to getOperateInfo for the listener. Every request here uses ReadNetOnly and an empty cache key,
 * so unlike the home feed servant it keeps no cache settings.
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
import com.calbedor.plugin.uchuang.util.SysUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CheJiaHaoSecondChannelServant  extends OperateServant<Void,Void> {
    public static final String TAG = CheJiaHaoSecondChannelServant.class.getSimpleName();

    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        // Reports ReadNetOnly, but getHomeSceondChannelData passes that policy to getOperateInfo
        // directly rather than calling this method.
        return AHBaseServant.ReadCachePolicy.ReadNetOnly;
    }

    public void getHomeSceondChannelData(int operation, int topicId, String pagesize, String lastNewsId, final ResponseListener<OperateResponseBean<Void, Void>> mListener) {
        List<NameValuePair> urlParams = new LinkedList<NameValuePair>();

        // Without a logged-in user, the token is sent as an empty au value.
        String au = "";
        if (UserHelper.getUser() != null) {
            au = UserHelper.getUser().getUserToken();
        }

        urlParams.add(new BasicNameValuePair("au", au));

        // topicId is sent under tagid, and lastNewsId is sent under pid.
        urlParams.add(new BasicNameValuePair("tagid", "" + topicId));
        urlParams.add(new BasicNameValuePair("operation", String.valueOf(operation)));

        urlParams.add(new BasicNameValuePair("pagesize", pagesize));

        urlParams.add(new BasicNameValuePair("pid", lastNewsId));
        urlParams.add(new BasicNameValuePair("deviceId", SysUtil.getDeviceId()));

        String longitude = LocationHelper.getInstance().getCurrentLongitude();
        String latitude = LocationHelper.getInstance().getCurrentLatitude();

        // GPS is included only when both coordinates are non-empty, formatted as
        // "longitude,latitude".
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            urlParams.add(new BasicNameValuePair("gps", (longitude + "," + latitude)));
        }

        int type = 1;
        // type is always sent as "1".
        urlParams.add(new BasicNameValuePair("type",""+type));

        URLFormatter uf = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.A_PM_V, urlParams,
                UrlConstant.URL_PLATFORM_SECOND_CHANNEL);
        String url = uf.getFormatUrl();
        // ReadNetOnly and an empty cache key are passed on every call.
        getOperateInfo(url, null, mListener, 0, "exposeext","", AHBaseServant.ReadCachePolicy.ReadNetOnly, "");
    }

}
