/*
 * Binds list rows of card type 10500 by plugging a NewImageCardViewHolder into the shared flow of
 * NewBaseCardViewItemDelegate, which handles holder reuse, read state, banner data and exposure
 * events.
 */
package com.calbedor.plugin.uchuang.adapter.delegate.newversion;

import android.app.Activity;
import android.content.Context;

import com.calbedor.mainlib.business.cardbox.operate.cardholder.CardViewHolder;
import com.calbedor.plugin.uchuang.view.cardview.holder.NewImageCardViewHolder;

public class NewImageCardViewDelegate extends NewBaseCardViewItemDelegate {

    public NewImageCardViewDelegate(Activity context) {
        super(context);
    }

    @Override
    protected boolean justSelfType(int cardItemType) {
        // Reached only for non-null entities whose type is not 12300, because the base check
        // filters those first.
        return cardItemType == 10500;
    }

    @Override
    protected CardViewHolder createCardViewHolder(Context context) {
        return new NewImageCardViewHolder(context);
    }
}
