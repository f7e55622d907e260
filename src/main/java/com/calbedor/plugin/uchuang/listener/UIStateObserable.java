/*
 * Holds at most one UIStateObserver and forwards UIStateType changes to it, dropping them when
 * none is registered.
 */
package com.calbedor.plugin.uchuang.listener;

public class UIStateObserable {
    public UIStateObserver mUIStateObserve;

    public void registered(UIStateObserver uiStateListener) {
        mUIStateObserve = uiStateListener;
    }

    /**
     * The argument is not read; whichever observer is held gets cleared.
     */
    public void unregistered(UIStateObserver uiStateListener) {
        mUIStateObserve = null;
    }

    public void notifyUISateChange(UIStateObserver.UIStateType state) {
        try {
            if (mUIStateObserve != null) {
                mUIStateObserve.UIStateChanage(state);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
