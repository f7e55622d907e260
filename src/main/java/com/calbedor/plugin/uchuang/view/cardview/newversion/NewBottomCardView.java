/*
 * Binds the shared bottom strip of a card that sits inside another view. The constructor resolves
 * the widgets under the given root, and processCardView sets the channel id and delete listener
 * before initBottomData so both apply to that bind.
 */
package com.calbedor.plugin.uchuang.view.cardview.newversion;

import android.content.Context;
import android.view.View;

import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.view.cardview.holder.NewPlatformCardViewHolder;

/**
 * 卡片下部分
 *
 */

public class NewBottomCardView extends NewPlatformCardViewHolder {


    public NewBottomCardView(Context context, View view) {
        super(context);
        findBottomView(view);
    }

    public void processCardView(final int mChannelId, final PlatformCardEntity entity, final CardAction listener) {
        this.mChannelId = mChannelId;
        setCardListener(listener);
        initBottomData(entity);
    }
}
