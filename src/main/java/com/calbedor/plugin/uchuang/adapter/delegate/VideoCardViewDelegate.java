/*
 * Card delegate for video items: it claims internal type 4, which isForViewType derives from media
 * type 3, and renders it with a VideoCardViewHolder. convert also links that holder to
 * list-position tracking.
 */
package com.calbedor.plugin.uchuang.adapter.delegate;

import android.app.Activity;
import android.content.Context;

import com.calbedor.mainlib.business.cardbox.operate.cardholder.CardViewHolder;
import com.calbedor.plugin.uchuang.view.cardview.VideoCardViewHolder;

public class VideoCardViewDelegate extends BaseCardViewItemDelegate {
    public VideoCardViewDelegate(Activity context) {
        super(context);
    }

    @Override
    protected boolean justSelfType(int mediatype) {
        return mediatype == PLATFORM_VIDEO_CARD;
    }

    @Override
    protected CardViewHolder createCardViewHolder(Context context) {
        return new VideoCardViewHolder(context);
    }
}
