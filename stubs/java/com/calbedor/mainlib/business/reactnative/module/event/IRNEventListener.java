/** Stand-in for the host app's IRNEventListener (com.calbedor.mainlib.business.reactnative.module.event): receives an event sent by a React Native page. */
package com.calbedor.mainlib.business.reactnative.module.event;

import android.os.Bundle;

public interface IRNEventListener {
    void onReceiveEvent(String event, Bundle bundle);
}
