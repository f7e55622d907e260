/** Stand-in for the host app's AbsShowVideo234GAlertCallback (com.calbedor.mainlib...videoplayer.callback): base of the mobile-network alert callback. */
package com.calbedor.mainlib.business.view.videoplayer.callback;

public abstract class AbsShowVideo234GAlertCallback implements IShowVideo234GAlertCallback {
    @Override
    public boolean onInterceptAlert() {
        return false;
    }
}
