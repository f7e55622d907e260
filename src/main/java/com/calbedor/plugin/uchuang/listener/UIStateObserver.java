/*
 * Receives one of four UIStateType values from UIStateObserable.
 */
package com.calbedor.plugin.uchuang.listener;

public interface UIStateObserver {
    enum UIStateType {
        ONRESUMR, ONPAUSE, ONDESTORY, ONHIDE
    }

    void UIStateChanage(UIStateType state);
}
