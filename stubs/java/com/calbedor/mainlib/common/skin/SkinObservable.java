/** Stand-in for the host app's skin observable (com.calbedor.mainlib.common.skin): the registered skin observers, notified on a skin change. */
package com.calbedor.mainlib.common.skin;

import java.util.concurrent.CopyOnWriteArrayList;

public class SkinObservable {
    private final CopyOnWriteArrayList<ISkinUIObserver> mObservers = new CopyOnWriteArrayList<>();

    public void registered(ISkinUIObserver observer) {
        if (observer != null) mObservers.addIfAbsent(observer);
    }

    public void unregistered(ISkinUIObserver observer) {
        mObservers.remove(observer);
    }

    public void notifySkinChanged() {
        for (ISkinUIObserver o : mObservers) o.onSkinChanged();
    }
}
