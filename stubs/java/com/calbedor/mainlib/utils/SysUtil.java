/** Stand-in for the host app's SysUtil (com.calbedor.mainlib.utils): system facts of the client. */
package com.calbedor.mainlib.utils;

import com.calbedor.mainlib.common.constant.AHClientConfig;

public class SysUtil {
    /** The client version string, as AHClientConfig reports it. */
    public static String getVersionCode() {
        return AHClientConfig.getInstance().getAhClientVersion();
    }
}
