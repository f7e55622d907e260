/*
 * Card delegate for audio items: it claims the internal audio type (5), which isForViewType
 * derives from media type 4, and renders it with an AudioCardViewHolder.
 */
package com.calbedor.plugin.uchuang.adapter.delegate;

import android.app.Activity;
import android.content.Context;

import com.calbedor.mainlib.business.cardbox.operate.cardholder.CardViewHolder;
import com.calbedor.plugin.uchuang.view.AudioCardViewHolder;

public class AudioCardViewDelegate extends BaseCardViewItemDelegate {

    public AudioCardViewDelegate(Activity context) {
        super(context);
    }

    @Override
    protected boolean justSelfType(int mediatype) {
        return mediatype == PLATFORM_AUDIO_CARD;
    }

    @Override
    protected CardViewHolder createCardViewHolder(Context context) {
        return new AudioCardViewHolder(context);
    }
}
