/** Stand-in for the ad library's ADPVOnListFocusPager (com.calbedor.advertlib.business.pv): exposure counting of the ads in a banner pager on a list: an ad counts once per PV session when its page is shown while the banner is visible. */
package com.calbedor.advertlib.business.pv;

import android.util.SparseArray;

import com.calbedor.advertlib.business.request.bean.NewsPagerAdvertEntity;
import com.calbedor.advertlib.common.pv.ADPVPushManager;

import java.util.HashSet;
import java.util.Set;

public class ADPVOnListFocusPager {
    private final String mSource;
    private final SparseArray<NewsPagerAdvertEntity> mAdverts = new SparseArray<NewsPagerAdvertEntity>();
    private final Set<Integer> mCounted = new HashSet<Integer>();
    private int mTotalFrame;
    private boolean mInPV;
    private boolean mBannerVisible = true;

    /** bannerClass is the banner view class whose pages are counted. */
    public ADPVOnListFocusPager(Class<?> bannerClass, String source) {
        mSource = source;
    }

    public void put(int page, NewsPagerAdvertEntity entity) {
        mAdverts.put(page, entity);
    }

    public void clearAD() {
        mAdverts.clear();
        mCounted.clear();
    }

    public void setTotalFrame(int totalFrame) {
        mTotalFrame = totalFrame;
    }

    public void beginCurrentPV() {
        mInPV = true;
        mCounted.clear();
    }

    public void endCurrentPV() {
        mInPV = false;
        ADPVPushManager.forcePush();
    }

    /** The banner is list row 0: it is visible while first..last includes it. */
    public void pvOnList(int first, int last) {
        mBannerVisible = first <= 0 && last >= 0;
    }

    /** Page (1-based, wrapping over the total frames) is shown. */
    public void pv(int page, int offsetPixels) {
        if (!mInPV || !mBannerVisible || offsetPixels != 0) {
            return;
        }
        int index = mTotalFrame > 0 ? (page - 1) % mTotalFrame : page - 1;
        NewsPagerAdvertEntity ad = mAdverts.get(index);
        if (ad != null && ad.isHaveAd && mCounted.add(index)) {
            ADPVPushManager.add(mSource + ":" + ad.areaId + ":" + index);
        }
    }
}
