/*
 * The static block registers eight name/class pairs with KCJSBridge when the class is first
 * initialized. Calling the empty registClass forces that initialization, so registration runs once
 * per class load, no matter how often it is called.
 */
package com.calbedor.plugin.uchuang.kerkeeentrance.api;

import com.calbedor.plugin.uchuang.kerkee.browser.KCJSBridge;

public class KCRegistMgr {

    static {
        // Each name constant comes from KCJSObjDefine, and each is paired with the class that
        // handles calls under that name.
        KCJSBridge.registClass(KCJSObjDefine.kJS_ClientDataManager, ClientDataManager.class);
        KCJSBridge.registClass(KCJSObjDefine.kJS_ClientViewManager, ClientViewManager.class);
        KCJSBridge.registClass(KCJSObjDefine.kJS_ClientNavigationManager, ClientNavigationManager.class);
        KCJSBridge.registClass(KCJSObjDefine.kJS_ClientVideoManager, ClientVideoManager.class);
        KCJSBridge.registClass(KCJSObjDefine.kJS_ClientAudioManager, ClientAudioManager.class);
        KCJSBridge.registClass(KCJSObjDefine.kJS_ClientImageManager, ClientImageManager.class);
        KCJSBridge.registClass(KCJSObjDefine.kJS_ClientShareManager, ClientShareManager.class);
        KCJSBridge.registClass(KCJSObjDefine.kJS_ClientPvManager, ClientPvManager.class);
    }

    // 调用即触发上面的静态注册
    public static void registClass() {

    }

}
