/** Stand-in for the host app's BaseCardViewHolder_V2 (com.calbedor.mainlib.business.cardbox.nonoperate): the view holder of a BaseCardView: shows or hides its parts and marks it read. */
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BaseCardViewHolder_V2 {
    protected final View mHolderView;

    public BaseCardViewHolder_V2(View holderView) {
        mHolderView = holderView;
    }

    /** Called once after the holder is made. */
    protected void setupViewHolder() {
    }

    private BaseCardView card() {
        return mHolderView instanceof BaseCardView ? (BaseCardView) mHolderView : null;
    }

    public TextView getTitle() {
        BaseCardView card = card();
        return card == null ? null : card.mTitleView;
    }

    public void resetAllViewState() {
        if (card() != null) {
            card().resetCardState();
        }
    }

    public void setReadedState(boolean read) {
        TextView title = getTitle();
        if (title != null) {
            title.setTextColor(read ? BaseCardView.COLOR_TITLE_READ : BaseCardView.COLOR_TITLE);
        }
    }

    public void showHeader(boolean show) {
        if (card() != null) {
            card().mHeaderContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showFooter(boolean show) {
        if (card() != null) {
            card().mFooterContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showBottomDivider(boolean show) {
        if (card() != null) {
            card().mBottomDivider.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** true keeps the side margins of the card's body, false lets it use the card's full width. */
    public void setAppentExtendContainerMargin(boolean margin) {
        BaseCardView card = card();
        if (card != null) {
            int m = margin ? card.dp(16) : 0;
            ViewGroup body = card.mBodyContainer;
            body.setPadding(m, body.getPaddingTop(), m, body.getPaddingBottom());
        }
    }

    public void invalidateCardView() {
        if (mHolderView != null) {
            mHolderView.requestLayout();
            mHolderView.invalidate();
        }
    }
}
