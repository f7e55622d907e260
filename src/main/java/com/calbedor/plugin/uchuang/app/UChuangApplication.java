/*
 * Sets up process-wide services at startup, in a fixed order inside onCreate. The order is: the
 * map SDK, the network configuration and its logs, the init-data cache, a log or error reporting
 * system, the WebView cache manager, WebView debugging, and the advert SDK. AHClientConfig's debug
 * flag drives the network logs, the log system's debug output and WebView debugging. LogUtil's
 * debug flag chooses between the template log system and ReportUtil. attachBaseContext runs before
 * onCreate and installs MultiDex there.
 */
package com.calbedor.plugin.uchuang.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.webkit.WebView;

import com.calbedor.advertlib.common.sdk.util.AdvertSDKUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.stroage.InitDataHelper;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.net.AHNetConfigs;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.report.ReportUtil;
import com.calbedor.webview.cache.WebViewCacheManager;
import com.calbedor.webview.config.WebViewConfig;
import com.baidu.mapapi.SDKInitializer;
import com.miravex.autohome.ahlogreportsystem.AHLogReportSystem;
import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;

import java.io.File;

@SuppressLint("NewApi")
public class UChuangApplication extends AHBaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        SDKInitializer.initialize(getContext());

        AHNetConfigs.getInstance().regist(getContext());
        AHNetConfigs.getInstance().enableRuntimeLog(AHClientConfig.getInstance().isDebug());
        AHNetConfigs.getInstance().enableDebugLog(AHClientConfig.getInstance().isDebug());

        InitDataHelper.getInstance().initCache();

        // The same LogUtil flag is tested again at the end in the opposite sense, so a non-debug
        // run starts the template log system and a debug run starts ReportUtil.
        if (!LogUtil.isDebug()) {
            initNewLogSystem("main_process");
        }

        WebViewConfig mConfig = new WebViewConfig();
        File cacheDir = DiskUtil.SaveDir.getSDCARDVcloudCache();
        mConfig.setmCacheEnable(false).setmCacheFilter(null);
        // Falls back to the root cache directory when the SD card cache directory is null or does
        // not exist; a path is set even though caching is switched off just above.
        if (null == cacheDir || !cacheDir.exists()) {
            mConfig.setmCachePath(DiskUtil.SaveDir.getROOTVcloudCache().getAbsolutePath());
        } else {
            mConfig.setmCachePath(cacheDir.getAbsolutePath());
        }
        mConfig.setShouldOverLoadingURL(false).setUseCustomView(false);

        WebViewCacheManager.getInstence().init(mConfig);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //WebView 调试支持随 debug 模式开关
            WebView.setWebContentsDebuggingEnabled(AHClientConfig.getInstance().isDebug());
        }

        AdvertSDKUtil.initAdvertSDK(this);

        //初始化错误系统
        if (LogUtil.isDebug()) {
            ReportUtil.initReport();
        }
    }

    /**
     * 新日志系统初始化
     * @param processName
     */
    private void initNewLogSystem(String processName) {
        AHLogReportSystem.enableDebugLog(AHClientConfig.getInstance().isDebug());
        // The report name is the prefix plus the process name, so "main_process" gives
        // "chejiahao_main_process".
        TemplateReport.getInstance().init(getApplicationContext(), "chejiahao_" + processName,
                "0", "2", processName);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super so the base context is attached before MultiDex reads the
        // application's dex files.
        MultiDex.install(this);
    }

    private static WebView mWebView;

}
