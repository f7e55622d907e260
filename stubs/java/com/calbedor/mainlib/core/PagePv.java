/** Stand-in part of the host app's base screens (com.calbedor.mainlib.core): the page-view (PV) record of one screen: a label, begun and ended through UmsAnalytics. */
package com.calbedor.mainlib.core;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;

public class PagePv {
    private String mLabel;
    private String mRunningLabel;

    public void setLabel(String label) {
        mLabel = label;
    }

    public String getLabel() {
        return mLabel;
    }

    public boolean isRunning() {
        return mRunningLabel != null;
    }

    /** Ends the running PV (if any) and begins one under the current label. */
    public void begin(UmsParams params) {
        end();
        if (mLabel == null || mLabel.isEmpty()) return;
        UmsAnalytics.pvBegin(mLabel, params);
        mRunningLabel = mLabel;
    }

    public void end() {
        if (mRunningLabel == null) return;
        UmsAnalytics.pvEnd(mRunningLabel);
        mRunningLabel = null;
    }
}
