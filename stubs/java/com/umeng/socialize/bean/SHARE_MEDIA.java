/** Stand-in for the UMeng share SDK's SHARE_MEDIA (com.umeng.socialize.bean): the share platforms. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE
}
