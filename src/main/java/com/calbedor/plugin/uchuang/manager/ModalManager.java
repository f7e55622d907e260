/*
 * Opens modal web pages requested through the JS bridge. parseModalData builds an ActionBrowser
 * from the bridge arguments, adds its view to one of two containers, and saves the page's data and
 * param in UChuangSpHelper. getLocalModalData later reads that data back for JS. Each opened
 * browser stays in a list until destoryRegister destroys them all, and a separate static soft
 * reference holds one JHBaseBrowser.
 */
package com.calbedor.plugin.uchuang.manager;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.browser.JHJSBridge;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.ActionBrowser;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.JHBaseBrowser;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.util.UChuangSpHelper;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的描述：模态化 --管理类
 */
public class ModalManager {
    private static volatile ModalManager mInstance;
    /**
     * Holds every browser opened since the last destoryRegister, in the order they were opened.
     */
    private List<ActionBrowser> mConatainActionBrowserMap = new ArrayList<>();
    /**
     * 模态化使用
     */
    private final static String KEY_STORAGE_DATA = "data";
    private final static String KEY_STORAGE_PARAM = "param";
    /**
     * A soft reference, so the browser can be collected under memory pressure and readers must
     * handle null.
     */
    private static volatile SoftReference<JHBaseBrowser> mJHBaseBrowser;

    private ModalManager() {

    }

    public static ModalManager getInstance() {
        if (mInstance == null) {
            synchronized (ModalManager.class) {
                if (mInstance == null) {
                    mInstance = new ModalManager();
                }
            }
        }
        return mInstance;
    }

    public void parseModalData(JHArgList jhArgList, String modaldata, Context mContext,
                               RelativeLayout mVideoDetailFullScreen, RelativeLayout mVideoDetailOtherRL) {
        if (jhArgList == null) {
            return;
        }
        int pagetype = jhArgList.getInt("pagetype");
        String modename = jhArgList.getString("modename");
        int isShowLoadView = jhArgList.getInt("isshowloadview");
        String title = jhArgList.getString("title");
        int isclose = jhArgList.getInt("isclose");
        int animationType = jhArgList.getInt("animationtype");
        String param = jhArgList.getString("param");
        String datamodal = jhArgList.getString("data");
        // When both the caller's modaldata and the bridge's data are non-empty, data's keys are
        // copied over modaldata. If either string is not valid JSON, the merge yields an empty
        // string.
        if (!TextUtils.isEmpty(modaldata) && !TextUtils.isEmpty(datamodal)) {
            datamodal = getMergeJson(modaldata, datamodal);
        }
        String size = jhArgList.getString("size");
        String position = jhArgList.getString("position");
        int isPageFullScreen = jhArgList.getInt("isfullscreen");
        String navtype = jhArgList.getString("navtype");
        TransitionBean transitionBean = new TransitionBean();
        transitionBean.pageType = pagetype;
        transitionBean.modeName = modename;
        // A value of -100 is stored as 0.
        if (isShowLoadView != -100) {
            transitionBean.showloadview = isShowLoadView;
        } else {
            transitionBean.showloadview = 0;
        }
        transitionBean.title = title;
        // An empty navtype defaults to navigation type 3. A non-numeric one makes Integer.valueOf
        // throw NumberFormatException before any browser is created.
        if (TextUtils.isEmpty(navtype)) {
            transitionBean.navigationType = 3;
        } else {
            transitionBean.navigationType = Integer.valueOf(navtype);
        }
        transitionBean.isclose = isclose;
        transitionBean.animationType = animationType;
        transitionBean.isPageFullScreen = isPageFullScreen == 1;
        String callbackId = jhArgList.getString("callbackId");
        ActionBrowser browser = new ActionBrowser(mContext, transitionBean);
        browser.setOpenModalCallbackId(callbackId);
        browser.loadTestPage();
        if (mConatainActionBrowserMap != null) {
            mConatainActionBrowserMap.add(browser);
        }
        // isfullscreen 1 puts the view in the full-screen container and any other value puts it in
        // the other one. A null container leaves the browser created and listed but not shown.
        if (isPageFullScreen == 1) {
            if (mVideoDetailFullScreen != null) {
                mVideoDetailFullScreen.addView(browser.getView());
            }
        } else {
            if (mVideoDetailOtherRL != null) {
                mVideoDetailOtherRL.addView(browser.getView());
            }
        }
        // Null data and param are stored as empty strings. Each call overwrites the previous
        // values, so only the latest modal's data can be read back.
        if (datamodal != null) {
            UChuangSpHelper.commitString(KEY_STORAGE_DATA, datamodal);
        } else {
            UChuangSpHelper.commitString(KEY_STORAGE_DATA, "");
        }

        if (param != null) {
            UChuangSpHelper.commitString(KEY_STORAGE_PARAM, param);
        } else {
            UChuangSpHelper.commitString(KEY_STORAGE_PARAM, "");
        }
    }

    /**
     * 获取本地存储的modal数据并回调给JS
     *
     * @param jhArgList
     */
    public void getLocalModalData(JHWebView jhWebView, JHArgList jhArgList) {
        String callbackId = jhArgList.getString("callbackId");
        // Only the stored data goes back to JS. Empty data is sent as an empty object. Malformed
        // data throws JSONException, and the callback is never called.
        String data = UChuangSpHelper.getString(KEY_STORAGE_DATA);
        String param = UChuangSpHelper.getString(KEY_STORAGE_PARAM);
        try {
            JSONObject jsonObject = TextUtils.isEmpty(data) ? new JSONObject() : new JSONObject(data);
            JHJSBridge.callbackJS(jhWebView, callbackId, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * 页面退出时 销毁所有注册回调
     */
    public void destoryRegister() {
        // Destroys each browser, then empties the list so that no browser is destroyed twice.
        if (mConatainActionBrowserMap != null && mConatainActionBrowserMap.size() > 0) {
            for (int i = 0; i < mConatainActionBrowserMap.size(); i++) {
                ActionBrowser actionBrowser = mConatainActionBrowserMap.get(i);
                if (actionBrowser != null) {
                    actionBrowser.destroy();
                }
            }
            mConatainActionBrowserMap.clear();
        }
    }

    public JHBaseBrowser getJHBaseBrowser() {
        // Returns null if no browser was set or the referent has been cleared.
        return mJHBaseBrowser != null ? mJHBaseBrowser.get() : null;
    }

    public void setJHBaseBrowser(JHBaseBrowser jhBaseBrowser) {
        mJHBaseBrowser = new SoftReference<>(jhBaseBrowser);
    }

    /**
     * 将两个json合并到一起
     *
     * @param jsonPlug
     * @param jsonDynamic
     * @return
     */
    private String getMergeJson(String jsonPlug, String jsonDynamic) {
        try {
            // Keys from jsonDynamic override same-named keys in jsonPlug. Example: plug
            // {"a":1,"b":"x"} merged with dynamic {"b":"y","c":"42"} gives {"a":1,"b":"y","c":42}.
            // Values are read with optString, so nested objects and arrays are copied as their
            // string form.
            JSONObject jasonObjectPlug = new JSONObject(jsonPlug);
            if (!TextUtils.isEmpty(jsonDynamic)) {
                JSONObject jasonObjectDynamic = new JSONObject(jsonDynamic);
                Iterator<String> sIterator = jasonObjectDynamic.keys();
                while (sIterator.hasNext()) {
                    String key = sIterator.next();
                    String value = jasonObjectDynamic.optString(key);
                    // Digit-only strings are stored as ints: "42" becomes 42 and "007" becomes 7.
                    // "-5" is not digits-only and stays a string. All-digit values past int range
                    // stay strings.
                    if (!TextUtils.isEmpty(value) && TextUtils.isDigitsOnly(value)) {
                        try {
                            jasonObjectPlug.put(key, Integer.valueOf(value));
                        } catch (NumberFormatException e) {
                            jasonObjectPlug.put(key, value);
                        }
                    } else {
                        jasonObjectPlug.put(key, value);
                    }
                }
            }
            return jasonObjectPlug.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when either input fails to parse as JSON.
        return "";
    }

}
