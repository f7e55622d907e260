/** Stand-in for the host app's NestedScrollObserver (com.calbedor.commonlib.view.refreshableview): the listeners of an outer scroll container's position and state. */
package com.calbedor.commonlib.view.refreshableview;

import java.util.ArrayList;
import java.util.List;

public class NestedScrollObserver {
    public interface ScrollListener {
        void onScrollTo(int scrollY);

        void onScrollState(int status);
    }

    private final List<ScrollListener> mListeners = new ArrayList<>();

    public void register(ScrollListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregister(ScrollListener listener) {
        mListeners.remove(listener);
    }

    public void notifyScrollTo(int scrollY) {
        for (ScrollListener l : new ArrayList<>(mListeners)) {
            l.onScrollTo(scrollY);
        }
    }

    public void notifyScrollState(int status) {
        for (ScrollListener l : new ArrayList<>(mListeners)) {
            l.onScrollState(status);
        }
    }
}
