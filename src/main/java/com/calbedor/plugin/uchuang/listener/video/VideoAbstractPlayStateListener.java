/*
 * Adds a settable newid string to the play state listener base class, for subclasses to read.
 */
package com.calbedor.plugin.uchuang.listener.video;

import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;

public abstract class VideoAbstractPlayStateListener extends AbstractPlayStateListener {
    protected String newid;

    public void setNewId(String newid) {
        this.newid = newid;
    }
}
