/** Stand-in for the host library's MD5Utils (com.calbedor.commontools.java): lower-case hex MD5 of a UTF-8 string. */
package com.calbedor.commontools.java;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Utils {
    public static String md5(String text) {
        if (text == null) return "";
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
