/** Stand-in for the host app's TimeStampHelper (com.calbedor.mainlib.common.util): the request time stamp, in seconds. */
package com.calbedor.mainlib.common.util;

public class TimeStampHelper {
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
