/*
 * Card delegate for long-article items: it claims the internal long-text type (3), which
 * isForViewType derives from media type 1, and renders it with a LongTextCardViewHolder.
 */
package com.calbedor.plugin.uchuang.adapter.delegate;

import android.app.Activity;
import android.content.Context;

import com.calbedor.mainlib.business.cardbox.operate.cardholder.CardViewHolder;
import com.calbedor.plugin.uchuang.view.cardview.LongTextCardViewHolder;

public class LongArticleCardViewDelegate extends BaseCardViewItemDelegate {
    public LongArticleCardViewDelegate(Activity context) {
        super(context);
    }

    @Override
    protected boolean justSelfType(int mediatype) {
        return mediatype == PLATFORM_LONGTEXT_CARD;
    }

    @Override
    protected CardViewHolder createCardViewHolder(Context context) {
        return new LongTextCardViewHolder(context);
    }
}
