/*
 * Holds shared string constants for the owner pages: a broadcast action aimed at the main "me"
 * module, a URI scheme for opening another user's page, and message keys for load success, network
 * errors, delete-button text, edit and select-all states, and snackbar messages.
 */
package com.calbedor.plugin.uchuang.owner;

public class OwnerConstant {

    //跳转主态action
    public static final String ACTION_PLUGIN_COMMUNICATION = "com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION";

    //跳转他人主页
    public static final String OWNER_OTHER_INFO  = "autohome://otheruserinfo";

    //加载数据成功
    public static final String LOAD_DATE_SUCCEED = "loadDateSucceed";

    //网络错误
    public static final String NETWORK_ERROR = "networkError";

    //设置删除按钮的值
    public static final String SET_DELETE_BTN_TEXT = "setDeleteBtnText";

    //编辑按钮的状态
    public static final String EDIT_BUTTON_STATE = "editButtonState";

    //表现范例列表的状态（显示可以勾选的radio按钮）
    public static final String PERFORMANCE_EDIT_STATE = "performanceEditState";

    //全选的状态
    public static final String SELECT_ALL_STATE = "selectAllState";

    //发送bottomBar上面的消息
    public static final String SHOW_SNACKBAR = "showSnackbar";

}
