/** Stand-in for the host app's AHNestedScrollParentHelper (com.calbedor.commonlib.view.refreshableview): hooks a page's scroll listener to the AHNestedScrollParent_V3 it sits in, if any. */
package com.calbedor.commonlib.view.refreshableview;

import android.view.View;
import android.view.ViewParent;

import java.util.HashMap;
import java.util.Map;

public class AHNestedScrollParentHelper {
    private static final AHNestedScrollParentHelper sInstance = new AHNestedScrollParentHelper();
    private final Map<NestedScrollObserver.ScrollListener, AHNestedScrollParent_V3> mRegistered = new HashMap<>();

    public static AHNestedScrollParentHelper getInstance() {
        return sInstance;
    }

    /** Registers listener with the nearest AHNestedScrollParent_V3 above view (now or once view is attached). */
    public AHNestedScrollParentHelper register(final View view, final NestedScrollObserver.ScrollListener listener) {
        if (view == null || listener == null) {
            return this;
        }
        if (!attach(view, listener)) {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    attach(v, listener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return this;
    }

    private boolean attach(View view, NestedScrollObserver.ScrollListener listener) {
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p instanceof AHNestedScrollParent_V3) {
                ((AHNestedScrollParent_V3) p).register(listener);
                mRegistered.put(listener, (AHNestedScrollParent_V3) p);
                return true;
            }
        }
        return false;
    }

    public void unregister(NestedScrollObserver.ScrollListener listener) {
        AHNestedScrollParent_V3 parent = mRegistered.remove(listener);
        if (parent != null) {
            parent.unregister(listener);
        }
    }
}
