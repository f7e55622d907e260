/*
 * Card delegate for multi-image essays: it claims internal type 0, which isForViewType gives to
 * media type 2 items with more than two thumbnails, and renders them with an EssayCardViewHolder.
 */
package com.calbedor.plugin.uchuang.adapter.delegate;

import android.app.Activity;
import android.content.Context;

import com.calbedor.mainlib.business.cardbox.operate.cardholder.CardViewHolder;
import com.calbedor.plugin.uchuang.view.cardview.EssayCardViewHolder;

public class NineCardViewDelegate extends BaseCardViewItemDelegate {
    public NineCardViewDelegate(Activity context) {
        super(context);
    }

    @Override
    protected boolean justSelfType(int mediatype) {
        return mediatype == PLATFORM_ESSAY_CARD;
    }

    @Override
    protected CardViewHolder createCardViewHolder(Context context) {
        return new EssayCardViewHolder(context);
    }

}
