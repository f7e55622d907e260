/** Stand-in for the host app's ICardViewHolder_V2 (com.calbedor.mainlib.business.cardbox.nonoperate): a card view that hands out its view holder. */
package com.calbedor.mainlib.business.cardbox.nonoperate;

public interface ICardViewHolder_V2<T> {
    T getViewHolder();
}
