/**
 * Stand-in for the host app's BaseCardView (com.calbedor.mainlib.business.cardbox.nonoperate): a feed card built
 * in code: header, body and footer areas (filled by the subclass's init methods) over a bottom divider.
 */
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BaseCardView extends LinearLayout {
    protected static final int COLOR_TITLE = 0xFF111E36;
    protected static final int COLOR_TITLE_READ = 0xFF828CA0;
    protected static final int COLOR_MINOR = 0xFF828CA0;

    protected Context mContext;
    protected int mStyle;
    protected LinearLayout mHeaderContainer;
    protected LinearLayout mBodyContainer;
    protected LinearLayout mFooterContainer;
    protected View mBottomDivider;
    /** The card's title, when its subclass has one. */
    protected TextView mTitleView;

    public BaseCardView(Context context) {
        this(context, null);
    }

    public BaseCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        mHeaderContainer = container();
        mBodyContainer = container();
        mFooterContainer = container();
        mBottomDivider = new View(context);
        mBottomDivider.setBackgroundColor(0xFFE6E6E6);
        addView(mBottomDivider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        initHeaderView(mHeaderContainer);
        initBodyView(mBodyContainer);
        initFooterView(mFooterContainer);
    }

    private LinearLayout container() {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(VERTICAL);
        addView(box, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return box;
    }

    public abstract void initHeaderView(ViewGroup headerView);

    public abstract void initBodyView(ViewGroup bodyView);

    public abstract void initFooterView(ViewGroup footerView);

    public void setStyle(int style) {
        mStyle = style;
    }

    protected int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A title text view for the card's subclasses. */
    protected TextView newTitle() {
        TextView title = new TextView(getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(COLOR_TITLE);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        return title;
    }

    protected TextView newMinorText() {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setTextColor(COLOR_MINOR);
        tv.setSingleLine(true);
        return tv;
    }

    /** Back to the card's first state: header and footer shown, title in the unread colour. */
    protected void resetCardState() {
        mHeaderContainer.setVisibility(VISIBLE);
        mFooterContainer.setVisibility(VISIBLE);
        mBottomDivider.setVisibility(VISIBLE);
        if (mTitleView != null) {
            mTitleView.setTextColor(COLOR_TITLE);
        }
    }
}
