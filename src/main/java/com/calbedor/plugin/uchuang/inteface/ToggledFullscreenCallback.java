/*
 * Callback that receives the new fullscreen state whenever it is toggled.
 */
package com.calbedor.plugin.uchuang.inteface;

public interface ToggledFullscreenCallback {
    public void toggledFullscreen(boolean fullscreen);
}
