/*
 * Binds list rows of card type 10000 by plugging a NewTextSimpleCardViewHolder into the shared
 * flow of NewBaseCardViewItemDelegate, which handles holder reuse, read state, banner data and
 * exposure events.
 */
package com.calbedor.plugin.uchuang.adapter.delegate.newversion;

import android.app.Activity;
import android.content.Context;

import com.calbedor.mainlib.business.cardbox.operate.cardholder.CardViewHolder;
import com.calbedor.plugin.uchuang.view.cardview.holder.NewTextSimpleCardViewHolder;

public class NewTextSimpleCardViewDelegate extends NewBaseCardViewItemDelegate {

    public NewTextSimpleCardViewDelegate(Activity context) {
        super(context);
    }

    @Override
    protected boolean justSelfType(int cardItemType) {
        return cardItemType == 10000;
    }

    @Override
    protected CardViewHolder createCardViewHolder(Context context) {
        // Called only when the row has no cached CardViewHolder tag yet. Later binds of the same
        // row reuse this holder.
        return new NewTextSimpleCardViewHolder(context);
    }

}
