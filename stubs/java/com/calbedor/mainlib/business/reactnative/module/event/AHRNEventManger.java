/**
 * Stand-in for the host app's AHRNEventManger (com.calbedor.mainlib.business.reactnative.module.event): the channel
 * from React Native pages to native code. Listeners register per event name; dispatchMessage (called by the RN side)
 * delivers to those whose module list names the sending module, or is empty.
 */
package com.calbedor.mainlib.business.reactnative.module.event;

import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AHRNEventManger {
    private static final AHRNEventManger sInstance = new AHRNEventManger();
    private final Map<String, CopyOnWriteArrayList<DispatcherBean>> mDispatchers = new ConcurrentHashMap<>();

    public static AHRNEventManger getInstance() {
        return sInstance;
    }

    public void registerMessage(String event, DispatcherBean bean) {
        if (event == null || bean == null) return;
        CopyOnWriteArrayList<DispatcherBean> list = mDispatchers.get(event);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            mDispatchers.put(event, list);
        }
        list.addIfAbsent(bean);
    }

    public void unRegisterMessage(String event, DispatcherBean bean) {
        if (event == null) return;
        List<DispatcherBean> list = mDispatchers.get(event);
        if (list != null) list.remove(bean);
    }

    /** @return how many listeners received the event. */
    public int dispatchMessage(String event, String moduleName, Bundle bundle) {
        List<DispatcherBean> list = event == null ? null : mDispatchers.get(event);
        if (list == null) return 0;
        int n = 0;
        for (DispatcherBean b : list) {
            if (b.eventListener == null) continue;
            if (b.moduleNameList == null || b.moduleNameList.isEmpty() || b.moduleNameList.contains(moduleName)) {
                b.eventListener.onReceiveEvent(event, bundle == null ? new Bundle() : bundle);
                n++;
            }
        }
        return n;
    }
}
