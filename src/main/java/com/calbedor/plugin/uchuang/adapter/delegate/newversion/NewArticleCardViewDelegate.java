/*
 * Binds list rows of card type 10100 by plugging a NewArticleCardViewHolder into the shared flow
 * of NewBaseCardViewItemDelegate, which handles holder reuse, read state, banner data and exposure
 * events.
 */
package com.calbedor.plugin.uchuang.adapter.delegate.newversion;

import android.app.Activity;
import android.content.Context;

import com.calbedor.mainlib.business.cardbox.operate.cardholder.CardViewHolder;
import com.calbedor.plugin.uchuang.view.cardview.holder.NewArticleCardViewHolder;

public class NewArticleCardViewDelegate extends NewBaseCardViewItemDelegate {

    public NewArticleCardViewDelegate(Activity context) {
        super(context);
    }

    @Override
    protected boolean justSelfType(int cardItemType) {
        // Reached only for non-null entities whose type is not 12300, because the base check
        // filters those first.
        return cardItemType == 10100;
    }

    @Override
    protected CardViewHolder createCardViewHolder(Context context) {
        return new NewArticleCardViewHolder(context);
    }
}
