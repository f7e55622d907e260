/*
 * Publish menu items with ids 4097 to 4103, one per content kind, read back through value().
 */
package com.calbedor.plugin.uchuang.constant;

public enum PublishMenuType {

        ARTICLE(4097), // 文章
        SMALL_VIDEO(4098), // 短视频
        LIVE(4099), // 直播
        VIDEO(4100), // 视频
        PICTURE(4101), // 图文
        QUESTION(4102), // 问题
        ANSWER(4103);//回答

    private int value;

    PublishMenuType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

}
