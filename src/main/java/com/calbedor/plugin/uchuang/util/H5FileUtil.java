package com.calbedor.plugin.uchuang.util;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.plugin.uchuang.JHybridCore.io.JHAssetTool;
import com.calbedor.plugin.uchuang.activity.ConfigControlActivity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.constant.UrlConstant;
import com.calbedor.plugin.uchuang.web.HtmlUpdateHelper;
import com.calbedor.webview.util.ToastUtils;

import java.io.File;
import java.util.Map;

/**
 * h5相关工具类
 */

public class H5FileUtil {

    /**
     * 获取离线文件的url
     *
     * @param context
     * @param assetDir 离线文件的根路径
     */
    public static String getNativeH5File(Context context, String assetDir, TransitionBean transitionBean) {
        // Despite the name, this returns the network address when the offline index.html is
        // missing.
        return getActualUrl(context, false, assetDir, transitionBean);
    }

    /**
     * 网络资源
     *
     * @param context
     * @param transitionBean
     * @return
     */
    public static String getNetworkUrl(Context context, TransitionBean transitionBean) {
        return getActualUrl(context, true, "", transitionBean);
    }

    /**
     * 获取h5的访问地址
     * @param context
     * @param isNetWorkUrl 是否是网络资源
     * @param assetDir  离线文件的根路径
     * @param transitionBean
     * @return
     */
    private static String getActualUrl(Context context, boolean isNetWorkUrl, String assetDir, TransitionBean transitionBean) {
        // A null bean yields an empty string for both public entry points, and getOtherAppendParam
        // is never reached.
        if (transitionBean == null) {
            return "";
        }
        StringBuilder url = new StringBuilder();
        if (isNetWorkUrl) {
            //获取网络页面地址
            url = getPlugPath(transitionBean.modeName);

        } else {
            // An empty asset root returns "" instead of falling back to the network address.
            if (EmptyUtil.isEmpty(assetDir)) {
                return "";
            }
            if(transitionBean == null){
                return "";
            }

            // The override needs debug logging, a non-empty stored URL and the
            // ConfigControlActivity.isChangeUrl flag. The page and params query is still appended
            // to it below.
            if (LogUtil.isDebug() && !TextUtils.isEmpty(UChuangSpHelper.getChejiahaoHtmlUrl()) && ConfigControlActivity.isChangeUrl) {
                url.append(UChuangSpHelper.getChejiahaoHtmlUrl());
            } else {
                //获取离线文件路径
                url = getPath(context, assetDir, transitionBean);
                //判断目录或文件是否存在
                File file = new File(url.toString());
                if (file.exists()) {
                    if (!TextUtils.isEmpty(url)) {
                        url.insert(0, "file://");
                    }
                } else {
                    url = getPlugPath(transitionBean.modeName);
                }
            }
        }
        // This step adds the query for all three sources: the override, the local file and the
        // network fallback.
        url = getOtherAppendParam(url, transitionBean);
        LogUtil.d("h5Dev", "makeUrl: " + url.toString());

		 if (LogUtil.isDebug()) {
		     if (url.toString().startsWith("https://") )
                 ToastUtils.showMessage(context, url.toString());
           }

        return url.toString();

    }

    /**
     * 从缓存地址加载
     *
     * @param assetDir
     * @param transitionBean
     * @return
     */
    public static StringBuilder getPath(Context context, String assetDir, TransitionBean transitionBean) {
        // Worked example: modeName "article-detail" picks folder "article", giving a path ending
        // in "html/article/index.html". A null or empty modeName, or one whose first part is empty
        // such as "-x", uses the folder "html" instead.
        StringBuilder url = new StringBuilder(assetDir);
        url.append(JHAssetTool.addLeadingSlash(HtmlUpdateHelper.getInstance().getRequestVerson()));
        url.append(JHAssetTool.addLeadingSlash("html") + File.separator);
        if (!TextUtils.isEmpty(transitionBean.modeName)) {
            String[] modeNames = transitionBean.modeName.split("-");
            // The length check matters because "-".split("-") returns an empty array, so modeName
            // "-" or "--" also falls to the "html" folder.
            if (modeNames != null && modeNames.length > 0) {
                if (!TextUtils.isEmpty(modeNames[0])) {
                    url.append(modeNames[0] + File.separator);
                } else {
                    url.append("html" + File.separator);
                }
            } else {
                url.append("html" + File.separator);
            }
        } else {
            url.append("html" + File.separator);
        }
        url.append("index.html");

        return url;
    }

    /**
     * 根据page,artid等拼装参数
     *
     * @param url
     * @param transitionBean
     * @return
     */
    private static StringBuilder getOtherAppendParam(StringBuilder url, TransitionBean transitionBean) {
        // An empty builder is returned unchanged, so no query is attached to an empty result.
        if (url == null || TextUtils.isEmpty(url.toString())) {
            return url;
        }
        url.append("?page=");
        // modeName goes into the query as-is, so "html-immersive-video" becomes
        // "page=html-immersive-video".
        url.append(transitionBean.modeName);
        Map<String, String> params = transitionBean.param;
        // A null or empty map adds no "&", so the query is just the page part.
        if (params != null && params.size() > 0) {
            url.append("&");
            url.append(makeParam(params));
        }

        return url;
    }

    /**
     * 参数map转String
     *
     * @param params
     * @return
     */
    private static String makeParam(Map<String, String> params) {
        // This is only called with a non-empty map, so there is always a trailing "&" for
        // deleteCharAt to remove. Worked example: {a=1, b=2} builds "a=1&b=2&" and returns
        // "a=1&b=2". The pair order follows the map's iteration order.
        StringBuilder param = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            param.append(entry.getKey());
            param.append("=");
            param.append(entry.getValue());
            param.append("&");
        }
        //去掉最后一个&参数
        param.deleteCharAt(param.length() - 1);
        return param.toString();
    }

    /**
     * 获取网络地址
     *
     * @param modeName
     * @return
     */
    private static StringBuilder getPlugPath(String modeName) {
        // The version segment is the fixed "1.6.0", not the request version used for offline
        // files.
        StringBuilder url = new StringBuilder(UrlConstant.Host.HTTP_FILE);
        url.append(JHAssetTool.addLeadingSlash("static"));
        url.append(JHAssetTool.addLeadingSlash("1.6.0") + File.separator);
        if (!TextUtils.isEmpty(modeName)) {
            String[] modeNames = modeName.split("-");
            if (modeNames != null && modeNames.length > 0) {
                if (!TextUtils.isEmpty(modeNames[0])) {
                    url.append(modeNames[0] + File.separator);
                } else {
                    url.append("html" + File.separator);
                }
            } else {
                url.append("html" + File.separator);
            }
        } else {
            url.append("html" + File.separator);
        }
        url.append("index.html");

        return url;
    }

}
