/** Stand-in for the host library's EncryptionUtil (com.calbedor.commonlib.tools): digests; md5s = lower-case hex MD5 of a UTF-8 string. */
package com.calbedor.commonlib.tools;

import com.calbedor.commontools.java.MD5Utils;

public class EncryptionUtil {
    public static String md5s(String text) {
        return MD5Utils.md5(text);
    }
}
