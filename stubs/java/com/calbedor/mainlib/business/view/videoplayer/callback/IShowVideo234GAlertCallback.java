/** Stand-in for the host app's IShowVideo234GAlertCallback (com.calbedor.mainlib...videoplayer.callback): lets a caller suppress the mobile-network alert of the player. */
package com.calbedor.mainlib.business.view.videoplayer.callback;

public interface IShowVideo234GAlertCallback {
    /** @return true to play without the mobile-network alert. */
    boolean onInterceptAlert();
}
