/*
 * Binds rows of card type 12500 through HorizontalItemViewDelegate. It uses a
 * NewSmallVideoCardView as the card and passes it the entity's expand data.
 */
package com.calbedor.plugin.uchuang.adapter.delegate.newversion;

import android.content.Context;

import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.plugin.uchuang.base.adapter.HorizontalItemViewDelegate;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.bean.PlatformExpandCardEntity;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.view.cardview.newversion.NewSmallVideoCardView;

public class NewSmallVideoDelegate extends HorizontalItemViewDelegate {

    @Override
    protected BaseCardView createCardViewHolder(Context context) {
        return new NewSmallVideoCardView(context);
    }

    @Override
    protected boolean justSelfType(int cardItemType) {
        return cardItemType == 12500;
    }

    @Override
    protected void setHorizontalData(BaseCardView cardViewHolder, PlatformCardEntity platformCardEntity) {
        // Data is passed only when the card is a NewSmallVideoCardView and the entity is not
        // empty. Otherwise the card is left untouched.
        if (cardViewHolder!=null&& EmptyUtil.isNotEmpty(platformCardEntity)&&cardViewHolder instanceof NewSmallVideoCardView){
            NewSmallVideoCardView smallVideoCardView = (NewSmallVideoCardView)cardViewHolder;
            if (smallVideoCardView!=null){
                PlatformExpandCardEntity platformExpandCardEntity = platformCardEntity.getExpandEntity();
                // An empty expand entity skips the update, so this bind never calls setCardData.
                if (EmptyUtil.isNotEmpty(platformExpandCardEntity)){
                    NewSmallVideoCardView.SmallVideoCardViewHolder thematicCardViewHolder = smallVideoCardView.getViewHolder();
                    // Relies on getViewHolder returning a holder; a null here would throw.
                    thematicCardViewHolder.setCardData(platformExpandCardEntity);
                }
            }

        }

    }
}
