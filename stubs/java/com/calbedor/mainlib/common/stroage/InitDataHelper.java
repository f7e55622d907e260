/** Stand-in for the host app's InitDataHelper (com.calbedor.mainlib.common.stroage): start-up preparation of the caches: creates the storage folders and measures the page width. */
package com.calbedor.mainlib.common.stroage;

import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.utils.DiskUtil;

public class InitDataHelper {
    private static final String TAG = "InitDataHelper";
    private static final InitDataHelper sInstance = new InitDataHelper();

    public static InitDataHelper getInstance() {
        return sInstance;
    }

    public void initCache() {
        DiskUtil.SaveDir.getSDCARD();
        DiskUtil.SaveDir.getSDCARDVcloudCache();
        DiskUtil.SaveDir.getROOTVcloudCache();
        DiskUtil.SaveDir.getSDCARDVcloudImg();
        DiskUtil.SaveDir.getSDCARDPublishRawPhoto();
        LogUtil.d(TAG, "initCache, page width " + DataCache.getScreenWidthForPage());
    }
}
