/*
 * Binds list rows whose card type is -1 by plugging a NewErrorCardViewHolder into the shared flow
 * of NewBaseCardViewItemDelegate, which handles holder reuse, read state, banner data and exposure
 * events.
 */
package com.calbedor.plugin.uchuang.adapter.delegate.newversion;

import android.app.Activity;
import android.content.Context;

import com.calbedor.mainlib.business.cardbox.operate.cardholder.CardViewHolder;
import com.calbedor.plugin.uchuang.view.cardview.holder.NewErrorCardViewHolder;

public class NewErrorCardViewDelegate extends NewBaseCardViewItemDelegate {

    public NewErrorCardViewDelegate(Activity context) {
        super(context);
    }

    @Override
    protected boolean justSelfType(int cardItemType) {
        // -1 is matched like any other value; the base check excludes only null entities and type
        // 12300.
        return cardItemType == -1;
    }

    @Override
    protected CardViewHolder createCardViewHolder(Context context) {
        return new NewErrorCardViewHolder(context);
    }
}
