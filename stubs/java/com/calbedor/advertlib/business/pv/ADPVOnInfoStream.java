/** Stand-in for the ad library's ADPVOnInfoStream (com.calbedor.advertlib.business.pv): exposure counting of the ads placed in a news list: an ad counts once per PV session when its row is visible. */
package com.calbedor.advertlib.business.pv;

import android.util.SparseArray;

import com.calbedor.advertlib.business.request.bean.NewsAdvertEntity;
import com.calbedor.advertlib.common.pv.ADPVPushManager;

import java.util.HashSet;
import java.util.Set;

public class ADPVOnInfoStream {
    private final String mSource;
    private final SparseArray<NewsAdvertEntity> mAdverts = new SparseArray<NewsAdvertEntity>();
    private final Set<Integer> mCounted = new HashSet<Integer>();
    private boolean mUIVisible;
    private boolean mInPV;

    public ADPVOnInfoStream(String source) {
        mSource = source;
    }

    public void putADEntity(int position, NewsAdvertEntity entity) {
        mAdverts.put(position, entity);
    }

    public void clearAD() {
        mAdverts.clear();
        mCounted.clear();
    }

    public void setUIVisibleZ(boolean visible) {
        mUIVisible = visible;
    }

    public boolean isUIVisible() {
        return mUIVisible;
    }

    public void beginCurrentPV() {
        mInPV = true;
        mCounted.clear();
    }

    public void endCurrentPV() {
        mInPV = false;
        ADPVPushManager.forcePush();
    }

    /** Rows first..last are visible. */
    public void pv(int first, int last) {
        if (!mInPV) {
            return;
        }
        for (int i = 0; i < mAdverts.size(); i++) {
            int position = mAdverts.keyAt(i);
            NewsAdvertEntity ad = mAdverts.valueAt(i);
            if (position >= first && position <= last && ad != null && ad.isHaveAd && mCounted.add(position)) {
                ADPVPushManager.add(mSource + ":" + ad.areaId + ":" + position);
            }
        }
    }
}
