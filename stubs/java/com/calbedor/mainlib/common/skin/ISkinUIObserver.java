/** Stand-in for the host app's ISkinUIObserver (com.calbedor.mainlib.common.skin): a view or screen told when the day/night skin changes. */
package com.calbedor.mainlib.common.skin;

public interface ISkinUIObserver {
    void onSkinChanged();
}
