/** Part of the stand-in for the host app's pull-to-refresh views (com.calbedor.mainlib.common.view.pullrefreshview): what a header is told as the pull goes on. */
package com.calbedor.mainlib.common.view.pullrefreshview;

public interface Pull2RefreshUIHandler {
    /** progress: pulled distance / distance that starts a refresh. */
    void onPull(float progress);

    void onRefreshBegin();

    void onReset();
}
