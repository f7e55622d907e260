/*
 * Registers every JS bridge class with JHJSBridge in a static initializer. The empty registClass
 * method exists only so that calling it loads this class and runs that block. The JVM initializes
 * a class once, so the registrations run on the first call and later calls do nothing. Callers
 * must therefore call registClass before the bridge needs any of these names.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.api;

import com.calbedor.plugin.uchuang.JHybrid.bridge.JHApiBridge;
import com.calbedor.plugin.uchuang.JHybrid.bridge.xhr.JHXMLHttpRequestManager;
import com.calbedor.plugin.uchuang.JHybrid.browser.JHJSBridge;

/**
 * JS桥接类注册
 */

public class JHRegistMgr {

	/**
	 * 调用时触发类加载，从而执行静态块中的注册
	 */
	public static void registClass() {

	}

	static {
		// These two names are literals rather than JHJSObjDefine constants. They bind the generic
		// API bridge and the XMLHttpRequest manager.
		JHJSBridge.registClass("ApiBridge", JHApiBridge.class);
		JHJSBridge.registClass("XMLHttpRequest", JHXMLHttpRequestManager.class);

		// From here on, each name comes from JHJSObjDefine and is paired with the manager class of
		// the same name. A new manager needs both a constant there and a line here.
		JHJSBridge.registClass(JHJSObjDefine.kJS_ClientDataManager, ClientDataManager.class);
		JHJSBridge.registClass(JHJSObjDefine.kJS_ClientViewManager, ClientViewManager.class);
		JHJSBridge.registClass(JHJSObjDefine.kJS_ClientNavigationManager, ClientNavigationManager.class);
		JHJSBridge.registClass(JHJSObjDefine.kJS_ClientVideoManager, ClientVideoManager.class);
		JHJSBridge.registClass(JHJSObjDefine.kJS_ClientImageManager, ClientImageManager.class);
		JHJSBridge.registClass(JHJSObjDefine.kJS_ClientShareManager, ClientShareManager.class);
		JHJSBridge.registClass(JHJSObjDefine.kJS_ClientPvManager, ClientPvManager.class);
		JHJSBridge.registClass(JHJSObjDefine.kJS_ClientWebViewManager, ClientWebViewManager.class);
		JHJSBridge.registClass(JHJSObjDefine.kJS_ClientNoticeManager, ClientNoticeManager.class);
		JHJSBridge.registClass(JHJSObjDefine.kJS_ClientFavouriteManager, ClientFavouriteManager.class);
		JHJSBridge.registClass(JHJSObjDefine.kJS_ClientScrollManager, ClientScrollManager.class);
		JHJSBridge.registClass(JHJSObjDefine.kJS_ClientInfoManager, ClientInfoManager.class);
		JHJSBridge.registClass(JHJSObjDefine.kJS_ClientDrawerManager, ClientDrawerManager.class);
		JHJSBridge.registClass(JHJSObjDefine.kJS_ClientCommentManager, ClientCommentManager.class);
		JHJSBridge.registClass(JHJSObjDefine.kJS_ClientTimerManager, ClientTimerManager.class);
		JHJSBridge.registClass(JHJSObjDefine.kJS_ClientToastManager, ClientToastManager.class);
		JHJSBridge.registClass(JHJSObjDefine.kJS_ClientActionManager, ClientActionManager.class);
		JHJSBridge.registClass(JHJSObjDefine.kJS_ClientSearchManager, ClientSearchManager.class);
		JHJSBridge.registClass(JHJSObjDefine.kJS_ClientPageWebviewManager, ClientPageWebviewManager.class);
		// This is the last registration. Anything added after it still runs in the same one-time
		// static block.
		JHJSBridge.registClass(JHJSObjDefine.kJS_ClientRiceGroupManager, ClientRiceGroupManager.class);

	}

}
