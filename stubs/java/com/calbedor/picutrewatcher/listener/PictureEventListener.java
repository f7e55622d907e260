/** Stand-in for the host app's PictureEventListener (com.calbedor.picutrewatcher.listener): told what the PictureWatcher did (see its ACTION_ constants) and at which picture. */
package com.calbedor.picutrewatcher.listener;

public interface PictureEventListener {
    void onEvent(int action, int position);
}
