/*
 * Receives page and UI requests from H5 JavaScript through the bridge and hands them to the native
 * listener registered for the calling web view. Most handlers look the listener up in the
 * inherited mKCWebViewMap by keyFromWebView, check which listener interface it implements and
 * forward the parsed arguments. When no listener is registered, or it lacks that interface, the
 * call does nothing. Several handlers pass a callbackId along so that the listener, or JHJSBridge
 * directly, can answer the page; logs builds and sends an error report itself, without any
 * listener.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.api;

import android.text.TextUtils;

import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.browser.JHJSBridge;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.bean.ErrorReporterEntity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.listener.AuthorLabelUIOperationListener;
import com.calbedor.plugin.uchuang.listener.NativeWebViewListener;
import com.calbedor.plugin.uchuang.listener.NetWorkTipsListener;
import com.calbedor.plugin.uchuang.listener.UIOperationListener;
import com.calbedor.plugin.uchuang.util.CheJiaHaoReportUtils;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientViewManager extends WebViewClientMutualManager {
    /**
     * Tag for the error logs written when argument parsing or a forwarded call fails.
     */
    public static final String TAG = "ClientViewManager";

    /**
     * The handlers below find this listener through mKCWebViewMap and keyFromWebView; until one is
     * stored there, they do nothing.
     */
    public void setListener(JHWebView aWebView, NativeWebViewListener listener) {
        setManagerListener(aWebView, listener);
    }

    /**
     * js调用，显示加载框
     */
    public static void showLoadingView(JHWebView aWebView, JHArgList aArgList) {
        // The lookup yields null for an unregistered web view, and instanceof is false for null,
        // so no separate null check is needed.
        NativeWebViewListener nativeWebViewListener = mKCWebViewMap.get(keyFromWebView(aWebView));
        if (nativeWebViewListener instanceof UIOperationListener) {
            ((UIOperationListener) nativeWebViewListener).showLoadingView();
        }
    }

    /**
     * js调用，隐藏加载框
     */
    public static void hideLoadingView(JHWebView aWebView, JHArgList aArgList) {
        // Same lookup and interface check as showLoadingView.
        NativeWebViewListener nativeWebViewListener = mKCWebViewMap.get(keyFromWebView(aWebView));
        if (nativeWebViewListener instanceof UIOperationListener) {
            ((UIOperationListener) nativeWebViewListener).hideLoadingView();
        }
    }

    /**
     * js调用，加载失败
     */
    public static void loadingFailed(JHWebView aWebView, JHArgList aArgList) {
        // The callback id goes to the listener, which decides when to answer the page.
        String aCallbackId = aArgList.getString("callbackId");
        NativeWebViewListener nativeWebViewListener = mKCWebViewMap.get(keyFromWebView(aWebView));
        if (nativeWebViewListener instanceof UIOperationListener) {
            ((UIOperationListener) nativeWebViewListener).loadingFailed(aCallbackId);
        }
    }


    /**
     * js调用，显示错误提示框
     */
    public static void showErrorTipsView_blue(JHWebView aWebView, JHArgList aArgList) {
        // A missing message becomes an empty string before it reaches the listener.
        String msg = aArgList.getString("msg");

        NativeWebViewListener nativeWebViewListener = mKCWebViewMap.get(keyFromWebView(aWebView));
        if (nativeWebViewListener instanceof UIOperationListener) {
            ((UIOperationListener) nativeWebViewListener).showBlueTipsView(msg == null ? "" : msg);
        }
    }

    /**
     * js调用，显示无网络提示框
     */
    public static void showErrorTipsViewForNoNetWork(JHWebView aWebView, JHArgList aArgList) {
        String callbackId = aArgList.getString("callbackId");
        String top = aArgList.getString("top");
        // The top offset defaults to 44 when absent; a non-numeric value makes Integer.valueOf
        // throw NumberFormatException, which this method does not catch.
        if (top == null) {
            top = "44";
        }

        NativeWebViewListener nativeWebViewListener = mKCWebViewMap.get(keyFromWebView(aWebView));
        // Requires NetWorkTipsListener, a different interface from the UIOperationListener that
        // most handlers use.
        if (nativeWebViewListener instanceof NetWorkTipsListener) {
            ((NetWorkTipsListener) nativeWebViewListener).showErrorTipsViewForNoNetWork(Integer.valueOf(top));
            // The page is answered right after the tips are shown; if the listener lacks the
            // interface, no callback is sent.
            JHJSBridge.callbackJS(aWebView, callbackId);
        }
    }

    /**
     * 显示Toast提示内容
     */
    public static void showToastView(JHWebView aWebView, JHArgList aArgList) {
        String msg = aArgList.getString("msg");
        // The type is forwarded unchanged, and the listener decides what it means.
        int type = aArgList.getInt("type");
        NativeWebViewListener nativeWebViewListener = mKCWebViewMap.get(keyFromWebView(aWebView));
        if (nativeWebViewListener instanceof UIOperationListener) {
            ((UIOperationListener) nativeWebViewListener).showToastView(msg, type);
        }
    }

    /**
     * 设置title标签的回调及UI
     */
    public static void setTitleLabelCallback(JHWebView aWebView, JHArgList aArgList) {
        NativeWebViewListener nativeWebViewListener = mKCWebViewMap.get(keyFromWebView(aWebView));
        // Title label and drawer calls require AuthorLabelUIOperationListener instead of
        // UIOperationListener.
        if (nativeWebViewListener instanceof AuthorLabelUIOperationListener) {
            ((AuthorLabelUIOperationListener) nativeWebViewListener).setTitleLabelCallback(aWebView, aArgList);
        }
    }

    /**
     * js调用，登录
     */
    public static void login(JHWebView aWebView, JHArgList aArgList) {
        NativeWebViewListener nativeWebViewListener = mKCWebViewMap.get(keyFromWebView(aWebView));
        if (nativeWebViewListener instanceof UIOperationListener) {
            ((UIOperationListener) nativeWebViewListener).login(aWebView, aArgList);
        }
    }

    /**
     * js调用，跳转页面
     */
    public static void pushViewController(JHWebView aWebView, JHArgList aArgList) {
        // Page and animation types are set before JSON parsing, so the bean keeps them even if
        // reading set or param fails.
        int pagetype = aArgList.getInt("pagetype");
        int animationtype = aArgList.getInt("animationtype");

        TransitionBean bean = new TransitionBean();
        bean.pageType = pagetype;
        bean.animationType = animationtype;

        try {
            // "set" must be a JSON object or absent; missing optional fields fall back to 0 from
            // optInt and "" from optString unless a default is given.
            JSONObject set = (JSONObject) aArgList.getObject("set");
            if (set != null) {
                bean.navigationType = set.optInt("navigationtype", 2);// 导航类型，默认2
                bean.navigationBackType = set.optInt("navigationbacktype");// 回退图标类型
                bean.modeName = set.optString("modename");// 埋点模块名
                bean.title = set.optString("title");// 标题
                // Only ispagefullscreen 1 marks the page full screen; any other value, or none,
                // leaves it false.
                bean.isPageFullScreen = set.optInt("ispagefullscreen") == 1;// 界面是否全屏
                bean.navigationAlpha = set.optInt("navigationalpha", 1);// 导航背景透明设置，默认1
                bean.pageBackground = set.optString("pagebackgroundcolorkey");// 页面背景颜色key
                bean.showloadview = set.optInt("isshowloadview", 1); // 是否显示原生loading，默认1
            }

            JSONObject param = (JSONObject) aArgList.getObject("param");
            if (param != null) {
                Map<String, String> map = new HashMap<String, String>();
                int count = 0;
                // Copies every key of param as a string; Android's JSONObject.getString coerces
                // numbers and booleans to text, e.g. {"id":5} gives the entry id = "5".
                for (Iterator iter = param.keys(); iter.hasNext(); ) {
                    String key = iter.next().toString();
                    String value = param.getString(key);
                    map.put(key, value);
                    count++;
                }
                bean.param = map;
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }

        NativeWebViewListener nativeWebViewListener = mKCWebViewMap.get(keyFromWebView(aWebView));

        if (nativeWebViewListener instanceof UIOperationListener) {
            ((UIOperationListener) nativeWebViewListener).pushViewController(bean);
        }
    }

    /**
     * 显示抽屉
     */
    public static void showDrawerView(JHWebView aWebView, JHArgList aArgList) {
        NativeWebViewListener nativeWebViewListener = mKCWebViewMap.get(keyFromWebView(aWebView));
        // Same lookup as showDrawer, but it forwards to showDrawerView; the two are separate
        // listener methods.
        if (nativeWebViewListener instanceof AuthorLabelUIOperationListener) {
            ((AuthorLabelUIOperationListener) nativeWebViewListener).showDrawerView(aWebView, aArgList);
        }
    }

    /**
     * 显示抽屉
     */
    public static void showDrawer(JHWebView aWebView, JHArgList aArgList) {
        NativeWebViewListener nativeWebViewListener = mKCWebViewMap.get(keyFromWebView(aWebView));
        if (nativeWebViewListener instanceof AuthorLabelUIOperationListener) {
            ((AuthorLabelUIOperationListener) nativeWebViewListener).showDrawer(aWebView, aArgList);
        }
    }

    /**
     * 修改状态栏样式，此处不做处理
     */
    public static void setStatusBarStyle(JHWebView aWebView, JHArgList aArgList) {
    }

    /**
     * 设置webview能否回弹，此处不做处理
     */
    public static void setScrollViewBounces(JHWebView aWebView, JHArgList aArgList) {
    }

    /**
     * 显示内容为空
     */
    public static void showEmptyDataWithMessage(JHWebView aWebView, JHArgList aArgList) {
        // Unlike showErrorTipsView_blue, a missing message is passed on as null.
        String msg = aArgList.getString("msg");
        NativeWebViewListener nativeWebViewListener = mKCWebViewMap.get(keyFromWebView(aWebView));
        if (nativeWebViewListener instanceof UIOperationListener) {
            ((UIOperationListener) nativeWebViewListener).showEmptyDataWithMessage(msg);
        }
    }

    /**
     * 隐藏内容为空
     */
    public static void hideEmptyDataWithMessage(JHWebView aWebView, JHArgList aArgList) {
        NativeWebViewListener nativeWebViewListener = mKCWebViewMap.get(keyFromWebView(aWebView));
        if (nativeWebViewListener instanceof UIOperationListener) {
            ((UIOperationListener) nativeWebViewListener).hideEmptyDataWithMessage();
        }
    }

    /**
     * js调用，跳转到个人中心
     */
    public static void userCenter(JHWebView aWebView, JHArgList aArgList) {
        String userid = aArgList.getString("userid");
        String username = aArgList.getString("username");
        // All three values are forwarded as received and may be null.
        String from = aArgList.getString("from");
        NativeWebViewListener nativeWebViewListener = mKCWebViewMap.get(keyFromWebView(aWebView));

        if (nativeWebViewListener instanceof UIOperationListener) {
            ((UIOperationListener) nativeWebViewListener).userCenter(userid, username, from);
        }
    }

    /**
     * 处理scheme
     */
    public static void pushScheme(JHWebView aWebView, JHArgList aArgList) {
        try {
            // Any exception, including one thrown by the listener, is logged and swallowed; an
            // empty scheme is ignored.
            String aScheme = aArgList.getString("scheme");
            NativeWebViewListener nativeWebViewListener = mKCWebViewMap.get(keyFromWebView(aWebView));
            if (nativeWebViewListener instanceof UIOperationListener) {
                if (!TextUtils.isEmpty(aScheme)) {
                    ((UIOperationListener) nativeWebViewListener).pushScheme(aScheme);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * 打开普通的h5页面
     */
    public static void openCommBrowser(JHWebView aWebView, JHArgList aArgList) {
        try {

            String url = aArgList.getString("url");
            // Only showShareButton 1 shows the share button; when absent it defaults to 0, which
            // hides it.
            int showShareButton = aArgList.getInt("showShareButton", 0);
            boolean aShowShareButton = showShareButton == 1;

            NativeWebViewListener nativeWebViewListener = mKCWebViewMap.get(keyFromWebView(aWebView));
            if (nativeWebViewListener instanceof UIOperationListener) {
                if (!TextUtils.isEmpty(url)) {
                    ((UIOperationListener) nativeWebViewListener).openCommBrowser(url, aShowShareButton);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * 打开RN 公共的页面
     */
    public static void openRNCommBrowser(JHWebView aWebView, JHArgList aArgList) {
        try {
            String url = aArgList.getString("url");
            int showShareButton = aArgList.getInt("showShareButton", 0);
            // The animation type defaults to 1 here, whereas pushViewController reads it without a
            // default.
            int animationtype = aArgList.getInt("animationtype", 1);
            boolean aShowShareButton = showShareButton == 1;

            NativeWebViewListener nativeWebViewListener = mKCWebViewMap.get(keyFromWebView(aWebView));
            if (nativeWebViewListener instanceof UIOperationListener) {
                if (!TextUtils.isEmpty(url)) {
                    ((UIOperationListener) nativeWebViewListener).openRNCommBrowser(url, aShowShareButton, animationtype);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * h5页面通知刷新页面消息
     */
    public static void refreshPageMessage(JHWebView aWebView, JHArgList aArgList) {
        NativeWebViewListener nativeWebViewListener = mKCWebViewMap.get(keyFromWebView(aWebView));
        // The callback id is handed on so the listener can answer the page after refreshing.
        String callbackId = aArgList.getString("callbackId");
        if (nativeWebViewListener instanceof UIOperationListener) {
            ((UIOperationListener) nativeWebViewListener).refreshPageMessage(callbackId);
        }
    }

    /**
     * js主动滚动 android webview
     */
    public static void scrollToOffsetY(JHWebView aWebView, JHArgList aArgList) {
        NativeWebViewListener nativeWebViewListener = mKCWebViewMap.get(keyFromWebView(aWebView));
        String callbackId = aArgList.getString("callbackId");
        // The offset is forwarded as received, together with this web view and the callback id.
        int y = aArgList.getInt("y");
        if (nativeWebViewListener instanceof UIOperationListener) {
            ((UIOperationListener) nativeWebViewListener).scrollToOffsetY(aWebView, y, callbackId);
        }
    }

    /**
     * 长按页面，交给监听处理
     */
    public static void longClickPage(JHWebView aWebView, JHArgList aArgList) {
        NativeWebViewListener nativeWebViewListener = mKCWebViewMap.get(keyFromWebView(aWebView));
        // The listener receives the whole argument list as well as the callback id.
        String callbackId = aArgList.getString("callbackId");
        if (nativeWebViewListener instanceof UIOperationListener) {
            ((UIOperationListener) nativeWebViewListener).longPressPage(aWebView, aArgList, callbackId);
        }
    }

    /**
     * 上报H5页面的Js报错日志
     */
    public static void logs(JHWebView aWebView, JHArgList aArgList) {
        // Integer fields default to 0 when missing; message and modename are read as given and may
        // be null.
        int type = aArgList.getInt("type", 0);
        int logsubtype = aArgList.getInt("logsubtype", 0);
        String message = aArgList.getString("message");
        int pageptype = aArgList.getInt("pageptype", 0);
        String modename = aArgList.getString("modename");
        ErrorReporterEntity mErrorReporterEntity = new ErrorReporterEntity();
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("type", type);
            mJsonObject.put("logsubtype", logsubtype);
            // On Android, JSONObject.put with a null value removes the name, so a missing message
            // or modename is simply left out of the report.
            mJsonObject.put("message", message);
            mJsonObject.put("pageptype", pageptype);
            mJsonObject.put("modename", modename);
            // Timestamp in epoch milliseconds, taken when the report is built.
            mJsonObject.put("datetaken", System.currentTimeMillis());
            User mUser = UserHelper.getUser();
            // The user id is added only when a user is logged in.
            if (mUser != null) {
                mJsonObject.put("userid", mUser.getUserId());
            }
            // Content is set only after every put succeeds; a JSONException leaves the entity
            // without content.
            mErrorReporterEntity.setMsgContent(mJsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The report is sent only when EmptyUtil.isNotEmpty accepts the entity, with a fixed label
        // that names the log type.
        if (EmptyUtil.isNotEmpty(mErrorReporterEntity)) {
            CheJiaHaoReportUtils.getInstance().reportErrorLog(mErrorReporterEntity, "客户端H5的Js报错日志");
        }
    }

    /**
     * 网页Webview加载完成
     */
    public static void pageLoadFinished(JHWebView aWebView, JHArgList aArgList) {
        NativeWebViewListener nativeWebViewListener = mKCWebViewMap.get(keyFromWebView(aWebView));
        // The callback id and the arguments go to the listener so it can answer the page once
        // loading has finished.
        String callbackId = aArgList.getString("callbackId");
        if (nativeWebViewListener instanceof UIOperationListener) {
            ((UIOperationListener) nativeWebViewListener).pageLoadFinished(aWebView, aArgList, callbackId);
        }
    }
}
