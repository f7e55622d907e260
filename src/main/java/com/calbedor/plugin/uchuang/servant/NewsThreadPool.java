/*
 * Keeps the local news page cache filled on a dedicated looper thread. addCacheSync reads the
 * reader's font, picture and skin settings into fields and posts a key list as a message. The
 * handler thread stores that list in NewsCacheDb, walks the keys the database then reports, and
 * asks PlatFormArticleRequestManager to fetch pages for types 12 to 15, using those setting
 * fields. A volatile running flag is raised on each submission, lowered by setCancel or close to
 * stop the walk between keys, and lowered after a pass only when no further list is queued.
 */
package com.calbedor.plugin.uchuang.servant;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.mainlib.utils.SysUtil;
import com.calbedor.plugin.uchuang.bean.PlatformArticlePageParams;
import com.calbedor.plugin.uchuang.storage.NewsCacheDb;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.UChuangSetUtil;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NewsThreadPool {
    
    private static final String TAG = "JIMMY";
    
    /**
     * PlatFormArticleContentServant holds this monitor while checking CSS and JS files, so checks
     * started by concurrent page downloads run one at a time.
     */
    public final static Object CSS_JS_CACHE_LOCK = new byte[0];
    
    /**
     * Created lazily under the class lock in getInstance, so the constructor, and with it the
     * looper thread, runs once.
     */
    private static NewsThreadPool sNewsThreadPool = null;
    
    private static ArrayBlockingQueue<Runnable> mBlockingQueue = new ArrayBlockingQueue<Runnable>(2, true);
    
    private static AbstractExecutorService mThreadPoolExecutor = new ThreadPoolExecutor(1, 1, 10,
            TimeUnit.SECONDS,
            mBlockingQueue, new ThreadPoolExecutor.DiscardOldestPolicy());
    
    /**
     * Volatile because callers' threads write it while the handler thread reads it in the loop
     * condition.
     */
    private volatile boolean mIsRunning = false;
    
    private int mSpMode = 0;
    private int mNightMode = 0;
    private int mFontSize = 0;
    private int mScreenWidthForPage = 0;
    private Handler.Callback mCallBack = new Handler.Callback() {
        
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.obj != null && msg.obj instanceof List) {
                addCache((List<String>) msg.obj);
            }
            return true;
        }
    };
    
    private NewsCacheDb mPageDataCacheDb = NewsCacheDb.getInstance();
    
    private Handler mHandler;
    
    /**
     * The thread is started before getLooper is called, because a HandlerThread only provides its
     * looper once it is running.
     */
    private NewsThreadPool() {
        HandlerThread thread = new HandlerThread("PageCacheThread");
        thread.start();
        mHandler = new Handler(thread.getLooper(), mCallBack);
    }
    
    public static synchronized NewsThreadPool getInstance() {
        if (sNewsThreadPool == null) {
            sNewsThreadPool = new NewsThreadPool();
        }
        return sNewsThreadPool;
    }
    
    /**
     * Synchronized with the end-of-pass block in addCache, so a list posted just as a pass ends is
     * never left queued with the flag cleared. The setting fields are shared, so a pass already
     * running also sees the newly read values.
     */
    public synchronized void addCacheSync(List<String> list) {
        mIsRunning = true;
        initPageSetting();
        if (mHandler != null) {
            // Message.obtain(handler) leaves what at 0, which is the code addCache tests with
            // hasMessages(0).
            Message message = Message.obtain(mHandler);
            message.obj = list;
            message.sendToTarget();
        }
    }
    
    private void addCache(List<String> list) {
        // Stale entries are removed and the new list stored before the keys are read, so the walk
        // covers the database's current key set.
        mPageDataCacheDb.removeOldData(list);
        mPageDataCacheDb.setPageData(list);
        List<String> keyList = mPageDataCacheDb.getCachedKey();
        try {
            // Checked before each key: clearing the flag or leaving Wi-Fi stops the walk part-way.
            for (int i = 0; i < keyList.size() && mIsRunning && NetUtil.isWifi(); i++) {
                String key = keyList.get(i);
                // key format: type:id[:updateTime]
                String[] property = key.split(":");
                // Example: "13:88" gives type 13, id 88 and an empty update time, and a key
                // without a colon is skipped. A non-numeric type or id throws, and the catch below
                // ends the rest of the pass.
                if (property.length > 1) {
                    int type = Integer.parseInt(property[0]);
                    int id = Integer.parseInt(property[1]);
                    String updateTime = (property.length >= 3) ? property[2] : "";
                    // The key's type is passed as both the news type and the cache database type.
                    switch (type) {
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                            addPlatformArticlePageCache(id, type, updateTime, type);
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flag is cleared only when no list is waiting, so a queued pass still starts with it
        // set.
        synchronized (this) {
            if (!mHandler.hasMessages(0)) {
                mIsRunning = false;
            }
        }
    }
    
    private void addPlatformArticlePageCache(int newsId, int newstype, String updateTime, int dbType) throws ApiException {
        com.calbedor.plugin.uchuang.util.LogUtil.d(TAG, "ARTICLE_TYPE Id:" + newsId + " newstype : " + newstype);
        int screenWidth = DataCache.getScreenWidthForPage();
        PlatFormArticleRequestManager.getInstance().getData(PluginContext.getInstance().getContext(),
                createPlatFormPageParams(newsId, screenWidth, newstype, updateTime, dbType));
    }
    
    /**
     * Combines the arguments with the settings last read by initPageSetting. The remaining flags
     * and versions are fixed values.
     */
    private PlatformArticlePageParams createPlatFormPageParams(int newsId, int screen, int platNewsType,
            String updateTime, int dbType) {
        PlatformArticlePageParams mPlatFParams = new PlatformArticlePageParams();
        
        mPlatFParams.setArticleId(newsId);
        mPlatFParams.setFontSize(mFontSize);
        mPlatFParams.setNightMode(mNightMode);
        mPlatFParams.setSpMode(mSpMode);
        mPlatFParams.setUpdateTime(updateTime);
        mPlatFParams.setIsLazyLoad(0);
        mPlatFParams.setIsShowAd(1);
        mPlatFParams.setIsShowBody(1);
        mPlatFParams.setPageIndex(1);
        mPlatFParams.setSysVersion(500);
        mPlatFParams.setScreenWidth(screen);
        mPlatFParams.setAppVersion(SysUtil.getVersionCode());
        mPlatFParams.setNewstype(platNewsType);
        mPlatFParams.setNewsCacheDbType(dbType);
        return mPlatFParams;
    }
    
    /**
     * The setting fields start at 0, so this must run before parameters are built. addCacheSync
     * calls it on every submission.
     */
    public void initPageSetting() {
        com.calbedor.plugin.uchuang.util.LogUtil.d(TAG, "initPageSetting...");
        mFontSize = UChuangSetUtil.getFontSize();
        mSpMode = UChuangSetUtil.getPicMode();
        mNightMode = UChuangSetUtil.getSkinMode();
        mScreenWidthForPage = DataCache.getScreenWidthForPage();
    }
    
    public boolean isRunning() {
        return mIsRunning;
    }
    
    /**
     * A list already queued is still written to the database, but its keys are not fetched until a
     * later addCacheSync raises the flag again.
     */
    public void setCancel() {
        if (mIsRunning) {
            mIsRunning = false;
        }
    }
    
    public void close() {
        setCancel();
    }
    
}
