/*
 * Card delegate for small-image essays, rendered with an EssayCardSingleViewHolder.
 */
package com.calbedor.plugin.uchuang.adapter.delegate;

import android.app.Activity;
import android.content.Context;

import com.calbedor.mainlib.business.cardbox.operate.cardholder.CardViewHolder;
import com.calbedor.plugin.uchuang.view.cardview.EssayCardSingleViewHolder;

public class SingleCardViewDelegate extends BaseCardViewItemDelegate {
    public SingleCardViewDelegate(Activity context) {
        super(context);
    }

    @Override
    protected boolean justSelfType(int mediaType) {
        // 1 is the internal type isForViewType gives to media type 2 items with at most two
        // thumbnails, e.g. two pictures map to 1 and three map to 0.
        return mediaType == 1;
    }

    @Override
    protected CardViewHolder createCardViewHolder(Context context) {
        return new EssayCardSingleViewHolder(context);
    }
}
