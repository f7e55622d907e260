/*
 * Names for bus events and their payloads. EventParams holds the map keys ("event", "params",
 * "focusshow", "unfold"), and Event holds the event names that travel with them, such as the
 * pull-to-refresh, focus and unfold signals of the secondary follow page.
 */
package com.calbedor.plugin.uchuang.constant;

public class MainConstant {
    public static class EventParams {
        public static final String event = "event";
        public static final String params = "params";
        public static final String focusshow = "focusshow";// 画面是否显示
        public static final String unfold = "unfold";// 文章动态条是否展开
    }

    /**
     * Each event string equals its constant's name, so a raw event string maps straight back to
     * the field that defines it.
     */
    public static class Event {

        /**
         * 告诉MainActivity当前关注二级页面scrollView是否可以下拉
         */
        public static final String HOME_CAN_PULL_REF = "HOME_CAN_PULL_REF";

        /**
         * 关注二级页面请求到开屏页数据后，可以展示有没有文章，没有文章条，点击跳转文章列表
         * 操作流程，MainActivity将根据是否显示有焦点，处理入参为加装标记。
         */
        public static final String HOME_FW_FOCUS = "HOME_FW_FOCUS";

        /**
         * 关注二级页面是否可以刷新，需要依赖当前二级页面的显示 在bus 事件中isFocusVisbile 当前画面是否显示参数
         */
        public static final String HOME_FW_PULL_REF = "HOME_FW_PULL_REF";

        /**
         * 告诉MainActivity  关注二级页面图片开屏展示+、动态条展开是否结束
         */
        public static final String HOME_FW_UNFOLD = "HOME_FW_UNFOLD";
        /**
         * 关注二级页面，子界面加载完毕消息
         */
        public static final String HOME_SUB_VC_REQUEST_FINISH = "HOME_SUB_VC_REQUEST_FINISH";
    }
}
