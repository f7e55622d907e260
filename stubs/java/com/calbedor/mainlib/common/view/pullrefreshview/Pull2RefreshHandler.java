/** Stand-in for the host app's Pull2RefreshHandler (com.calbedor.mainlib.common.view.pullrefreshview): decides whether a pull may refresh, and runs the refresh. */
package com.calbedor.mainlib.common.view.pullrefreshview;

import android.view.View;

public interface Pull2RefreshHandler {
    boolean checkCanDoRefresh(Pull2RefreshFrameLayout frame, View content, View header);

    void onRefreshBegin(Pull2RefreshFrameLayout frame);
}
