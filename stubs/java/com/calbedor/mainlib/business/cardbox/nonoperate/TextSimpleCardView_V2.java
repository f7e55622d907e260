/** Stand-in for the host app's TextSimpleCardView_V2 (com.calbedor.mainlib.business.cardbox.nonoperate): a text-only feed card (a title). */
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TextSimpleCardView_V2 extends BaseCardView implements ICardViewHolder_V2<TextSimpleCardView_V2.TextSimpleCardViewHolder_V2> {
    private TextSimpleCardViewHolder_V2 mHolder;

    public TextSimpleCardView_V2(Context context) {
        super(context);
    }

    public TextSimpleCardView_V2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initHeaderView(ViewGroup headerView) {
    }

    @Override
    public void initBodyView(ViewGroup bodyView) {
        mTitleView = newTitle();
        bodyView.setPadding(dp(16), dp(12), dp(16), dp(12));
        bodyView.addView(mTitleView);
    }

    @Override
    public void initFooterView(ViewGroup footerView) {
    }

    @Override
    public TextSimpleCardViewHolder_V2 getViewHolder() {
        if (mHolder == null) {
            mHolder = new TextSimpleCardViewHolder_V2(this);
            mHolder.setupViewHolder();
        }
        return mHolder;
    }

    public static class TextSimpleCardViewHolder_V2 extends BaseCardViewHolder_V2 {
        public TextSimpleCardViewHolder_V2(View holderView) {
            super(holderView);
        }
    }
}
