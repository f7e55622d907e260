/*
 * Holds the string names that JHRegistMgr passes to JHJSBridge.registClass, one per bridge manager
 * class. Each value is the constant name without its kJS_ prefix, so kJS_ClientToastManager is
 * "ClientToastManager". Renaming a value changes the name its class is registered under, so the JS
 * side must use the new name.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.api;

/**
 * 交互对象的各命名字符串
 */
public class JHJSObjDefine {

	/**
	 * 获得一些数据
	 */
	public static final String kJS_ClientDataManager = "ClientDataManager";

	/**
	 * Name under which JHRegistMgr registers ClientViewManager.class.
	 */
	public static final String kJS_ClientViewManager = "ClientViewManager";

	/**
	 * 间隔启用回调
	 */
	public static final String kJS_ClientTimerManager = "ClientTimerManager";

	/**
	 * PV （网页访问路径）
	 */
	public static final String kJS_ClientPvManager = "ClientPvManager";

	/**
	 * 控制设备、app 导航、网页跳转、导航栏
	 */
	public static final String kJS_ClientNavigationManager = "ClientNavigationManager";

	/**
	 * toast提示
	 */
	public static final String kJS_ClientToastManager = "ClientToastManager";

	/**
	 * scroll 状态管理，原生
	 */
	public static final String kJS_ClientScrollManager = "ClientScrollManager";

	/**
	 * 收藏
	 */
	public static final String kJS_ClientFavouriteManager = "ClientFavouriteManager";

	/**
	 * share
	 */
	public static final String kJS_ClientShareManager = "ClientShareManager";

	/**
	 * comment
	 */
	public static final String kJS_ClientCommentManager = "ClientCommentManager";

	/**
	 * 临时数据（设置、获取单个数据）
	 */
	public static final String kJS_ClientUserDefaultManager = "ClientUserDefaultManager";

	/**
	 * 视频 全屏播放等
	 */
	public static final String kJS_ClientVideoManager = "ClientVideoManager";

	/**
	 * 侧边栏抽屉
	 */
	public static final String kJS_ClientDrawerManager = "ClientDrawerManager";

	/**
	 * 通知 红点
	 */
	public static final String kJS_ClientNoticeManager = "ClientNoticeManager";

	/**
	 * Name under which JHRegistMgr registers ClientRiceGroupManager.class. The value is used as it
	 * stands.
	 */
	public static final String kJS_ClientRiceGroupManager = "ClientRiceGroupManager";

	/**
	 * 图片
	 */
	public static final String kJS_ClientImageManager = "ClientImageManager";

	/**
	 * webview 与 client通信
	 */
	public static final String kJS_ClientWebViewManager = "ClientWebViewManager";

	/**
	 * 定位 车型相关
	 */
	public static final String kJS_ClientInfoManager = "ClientInfoManager";

	/**
	 * 操作控制
	 */
	public static final String kJS_ClientActionManager = "ClientActionManager";

	/**
	 * 本地搜索框
	 */
	public static final String kJS_ClientSearchManager = "ClientSearchManager";

	/**
	 * Name under which JHRegistMgr registers ClientPageWebviewManager.class. Note the lower-case
	 * "v" in "Webview", unlike kJS_ClientWebViewManager.
	 */
	public static final String kJS_ClientPageWebviewManager = "ClientPageWebviewManager";

}
