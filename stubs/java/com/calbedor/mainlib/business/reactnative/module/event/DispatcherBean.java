/** Stand-in for the host app's DispatcherBean (com.calbedor.mainlib.business.reactnative.module.event): a listener and the RN modules it accepts events from (empty or null = all). */
package com.calbedor.mainlib.business.reactnative.module.event;

import java.util.List;

public class DispatcherBean {
    public IRNEventListener eventListener;
    public List<String> moduleNameList;
}
