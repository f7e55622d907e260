/*
 * Builds request URLs for platform article, media and WeChat content pages, and hands approval and
 * content-data requests to servant objects. Each URL maker starts from a fixed base path and,
 * where the page type matters, picks a suffix from the news type. It then gathers name–value pairs
 * in a fixed order and appends whatever RequestParams.RegroupJsonParamsNoAPmvInfo returns for
 * them. The private isHttp helper supplies the shared ish flag from HttpHttpsManager's per-host
 * setting. One instance is created when the class loads, and getInstance hands it out.
 */
package com.calbedor.plugin.uchuang.servant;

import android.content.Context;

import com.calbedor.mainlib.common.bean.CommonResultEntity;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.IApiDataListener;
import com.calbedor.mainlib.common.net.RequestParams;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.bean.PlatformArticlePageParams;
import com.calbedor.plugin.uchuang.util.LogUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PlatFormArticleRequestManager {

    private static PlatFormArticleRequestManager mPlatArticleRequestManager = new PlatFormArticleRequestManager();

    public static synchronized PlatFormArticleRequestManager getInstance() {
        if (mPlatArticleRequestManager == null) {
            mPlatArticleRequestManager = new PlatFormArticleRequestManager();
        }
        return mPlatArticleRequestManager;
    }

    /**
     * 生成内容页联网url：参数必须包括-文章id
     */
    public String makePlatFormArticlePageUrl(PlatformArticlePageParams params) {
        StringBuffer sburl = new StringBuffer();

        sburl.append("https://articles.example/media_v1.0.0/newspf/news/np");

        // Type 1 maps to longarticle, 2 to shortarticle, 3 to videoarticle and 4 to audioarticle;
        // any other value appends nothing, so the path ends in np and only the parameters follow.
        if (params.getNewstype() == 1) {
            sburl.append("longarticle");
        } else if (params.getNewstype() == 2) {
            sburl.append("shortarticle");
        } else if (params.getNewstype() == 3) {
            sburl.append("videoarticle");
        } else if (params.getNewstype() == 4) {
            sburl.append("audioarticle");
        }

        // Pairs keep their insertion order in the linked list; n carries the article id as decimal
        // text, e.g. id 1024 becomes "1024", and v is the running client version.
        List<NameValuePair> list = new LinkedList<NameValuePair>();
        list.add(new BasicNameValuePair("pm", "2"));
        list.add(new BasicNameValuePair("n", String.valueOf(params.getArticleId())));
        list.add(new BasicNameValuePair("rct", "0"));
        list.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        // ish is asked for the same host as the base URL above: "0" when that host is set to use
        // HTTP, otherwise "1".
        list.add(new BasicNameValuePair("ish", isHttp("articles.example")));

        sburl.append(RequestParams.RegroupJsonParamsNoAPmvInfo(list));
        LogUtil.d("AUTOHOME", "137sburl:" + sburl);
        return sburl.toString();
    }

    /**
     * Builds an AddApprovalServant from the app id, like type and object ids, then starts its
     * addFavorite request; the result is delivered to the supplied ResponseListener.
     */
    public void addApproval(IApiDataListener mListener, int appid, int liketype, String objid, String secobj,
                            ResponseListener<CommonResultEntity> listener) {
        AddApprovalServant mApprovalServant = new AddApprovalServant(null, appid, liketype, objid, secobj);
        mApprovalServant.addFavorite(listener);
    }

    /**
     * 生成视频页联网url：参数必须包括-文章id
     */
    public String makePlatFormMediaPageUrl(PlatformArticlePageParams params, Context context) {
        StringBuffer sburl = new StringBuffer();

        // Screen width in physical pixels from the context's current display metrics, sent as w,
        // e.g. 1080 on a screen 1080 pixels wide; it follows the current orientation.
        int w = context.getResources().getDisplayMetrics().widthPixels;

        sburl.append("https://articles.example/media_v1.0.0/newspf/news/np");

        // The mapping differs from the article page: here 1 is shortarticle and 2 is longarticle,
        // while 3 and 4 pick the video and audio final pages; other types append no suffix.
        if (params.getNewstype() == 1) {
            sburl.append("shortarticle");
        } else if (params.getNewstype() == 2) {
            sburl.append("longarticle");
        } else if (params.getNewstype() == 3) {
            sburl.append("videofinalpage");
        } else if (params.getNewstype() == 4) {
            sburl.append("audiofinalpage");
        }
        String networktype = "";
        String status = NetUtil.getNetworkType(context);
        // Switching on a String throws NullPointerException if getNetworkType returns null; any
        // string not listed leaves nt empty.
        switch (status) {
            case "NETWORK_TYPE_WIFI":
                networktype = "wifi";
                break;
            case "NETWORK_TYPE_4G":
                networktype = "4g";
                break;
            case "NETWORK_TYPE_3G":
                networktype = "3g";
                break;
            case "NETWORK_TYPE_2G":
                networktype = "2g";
                break;
            default:
                break;
        }
        List<NameValuePair> list = new LinkedList<NameValuePair>();
        list.add(new BasicNameValuePair("pm", "2"));
        list.add(new BasicNameValuePair("n", String.valueOf(params.getArticleId())));
        list.add(new BasicNameValuePair("nt", networktype));
        list.add(new BasicNameValuePair("w", String.valueOf(w)));
        list.add(new BasicNameValuePair("rct", "0"));
        list.add(new BasicNameValuePair("v", AHClientConfig.getInstance().getAhClientVersion()));
        list.add(new BasicNameValuePair("ish", isHttp("feeds.example")));

        sburl.append(RequestParams.RegroupJsonParamsNoAPmvInfo(list));
        LogUtil.d("AUTOHOME", "137sburl:" + sburl);
        return sburl.toString();
    }

    /**
     * 生成微信公众号图文跳转的联网url：参数必须包括-文章id
     */
    public String makeWeChatUChuangPageUrl(int newsid) {
        // Only pm, the news id and the ish flag for the pages host are sent; news type, screen
        // width and client version play no part here.
        StringBuffer sburl = new StringBuffer();

        sburl.append("https://pages.example/pages_v7.9.5/");
        sburl.append("news/wechatcontent");

        List<NameValuePair> list = new LinkedList<NameValuePair>();
        list.add(new BasicNameValuePair("pm", "2"));
        list.add(new BasicNameValuePair("n", String.valueOf(newsid)));
        list.add(new BasicNameValuePair("ish", isHttp("pages.example")));

        sburl.append(RequestParams.RegroupJsonParamsNoAPmvInfo(list));
        return sburl.toString();
    }

    /**
     * Turns the host's HTTP/HTTPS setting into the flag the pages expect: HTTP gives "0", anything
     * else gives "1".
     */
    private String isHttp(String host) {
        boolean isUseHttp = HttpHttpsManager.getInstance().isCurAPIHostUseHttp(host);
        String ish = "";
        if (isUseHttp)
            ish = "0";
        else
            ish = "1";
        return ish;
    }

    /**
     * Delegates to a fresh PlatFormArticleContentServant on every call; nothing is returned, so
     * any result is handled inside that servant.
     */
    public void getData(Context context, PlatformArticlePageParams params) {

        PlatFormArticleContentServant mABContentServant = new PlatFormArticleContentServant();
        mABContentServant.getRequestParams(context, params);
    }
}
