/** Stand-in for the host app's NetConstant (com.calbedor.mainlib.common.net): the client's user-agent text that servants send as "autohomeua". */
package com.calbedor.mainlib.common.net;

public class NetConstant {
    public static final String USER_AGENT = "Android\tuchuang-standin\tapp";
}
