/*
 * Keeps one process-wide map from a webview-and-request-id key to a UCH5ServantManager, so the
 * JavaScript XMLHttpRequest calls of one webview reach the same servant across calls. open must
 * run first: it builds a CommonRequestParam and creates the servant if none exists. send looks the
 * servant up by the same key and does nothing if open was never called or the entry was removed.
 * freeUCH5ServantObject drops one entry; releaseServant releases and drops every entry of one
 * webview.
 */
package com.calbedor.plugin.uchuang.JHybrid.bridge.xhr;

import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.bean.page.CommonRequestParam;
import com.calbedor.plugin.uchuang.servant.UCH5ServantManager;
import com.calbedor.plugin.uchuang.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * 管理同一个webview上合法的XMLHttpRequest
 * 
 **/
public class JHXMLHttpRequestManager {
    private static final String TAG = JHXMLHttpRequestManager.class.getName();

    //key为XMLHttpRequest对应的唯一key，value为用于交互的UCH5ServantManager对象
    private static final Map<String, UCH5ServantManager> mRequestMap = new HashMap<String, UCH5ServantManager>();

    // 将webview的hashcode和id拼接成key
    private static String keyFromWebViewAndId(JHWebView webview, int id) {
        // Key is the webview's hash code, "_" and the id as decimal text; e.g. hash 1234 and id
        // 5 give "1234_5". releaseServant matches on the prefix up to "_".
        return String.valueOf(webview.hashCode()) + "_" + id;
    }

    // 新建一个UCH5ServantManager对象，需要提供webview和唯一id
    private static UCH5ServantManager createXMLHttpRequest(JHWebView webview, int id) {

        // The servant is built outside the lock; put replaces any servant already stored under the
        // same key.
        UCH5ServantManager servantManager = new UCH5ServantManager(id);
        synchronized (mRequestMap) {// 将生成的UCH5ServantManager放入到缓存池中
            mRequestMap.put(keyFromWebViewAndId(webview, id), servantManager);
            return servantManager;
        }
    }

    /**
     * 读取请求参数(id,method,url,user-Agent)，并设置到对应的UCH5ServantManager上
     */
    public static void open(JHWebView webView, JHArgList args) {
        LogUtil.d(TAG, "XHR open");
        // 0,获取请求参数
        final CommonRequestParam param = new CommonRequestParam();
        param.id = args.getInt("id");
        param.url = args.getString("url");
        // Method falls back to "GET" when the args carry no "method", and is upper-cased, so
        // "post" becomes "POST".
        param.method = args.getString("method", "GET").toUpperCase(Locale.getDefault());
        // 1,获取请求头
        param.userAgent = webView.getSettings().getUserAgentString();

        // 2,根据webview和id定位一个XMLHttpRequest
        UCH5ServantManager servantManager = mRequestMap.get(keyFromWebViewAndId(webView, param.id));
        // 3,如果该request还不存在，则按id新建一个
        if (servantManager == null) {
            // Only a missing entry creates a servant; a repeated open with the same id reuses it
            // and just overwrites its parameters.
            servantManager = createXMLHttpRequest(webView, param.id);
        }
        // 4,设置请求参数
        servantManager.setRequestParam(param);
    }

    /**
     * 调用Servant发送实际数据
     * 
     */
    public static void send(JHWebView webView, JHArgList args) {

        // 1,获取请求参数
        final int id = args.getInt("id");
        // 2,定位一个XMLHttpRequest
        UCH5ServantManager servantManager = mRequestMap.get(keyFromWebViewAndId(webView, id));
        // 3,如果该request存在，则发送请求
        if (servantManager != null) {
            // The whole arg list goes to sendData; here the id only selects the servant.
            servantManager.sendData(webView, args);
        }
    }

    /**
     * 释放request
     * 
     */
    public static void freeUCH5ServantObject(JHWebView webView, int id) {
        // 移除一个uch5ServantObject
        mRequestMap.remove(keyFromWebViewAndId(webView, id));
    }

    public static void releaseServant(JHWebView webView){
        try {
            // Matching on the hash followed by "_" keeps webviews apart: hash 12 matches "12_4"
            // but not "123_4".
            if(mRequestMap!=null&&mRequestMap.size()>0) {
                Iterator<String> iter = mRequestMap.keySet().iterator();
                while (iter.hasNext()) {
                    String key = iter.next();
                    // Every entry whose key begins with this webview's hash code and "_" is
                    // released and dropped from the map.
                    if (key.startsWith(webView.hashCode() + "_")) {
                        UCH5ServantManager manager = mRequestMap.get(key);
                        // Each servant is released before its entry is removed.
                        manager.release();
                        iter.remove();
                        mRequestMap.remove(key);
                    }
                }
            }
        }catch (Exception e){
            // Any exception, for example from release, ends the loop, and entries not yet visited
            // stay in the map.
            LogUtil.e(TAG, e.getMessage());
        }
    }
}
