/** Stand-in for the host app's ArticleCardView (com.calbedor.mainlib.business.cardbox.nonoperate): an article row: title and a footer line (tags, source, comments, time) left of a thumbnail. */
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHImageView;

public class ArticleCardView extends BaseCardView implements ICardViewHolder_V2<ArticleCardView.ArticleCardViewHolder> {
    private AHImageView mThumb;
    private TextView mBottomTag;
    private TextView mLeftFooterTag;
    private TextView mSource;
    private TextView mComment;
    private TextView mMore;
    private ArticleCardViewHolder mHolder;

    public ArticleCardView(Context context) {
        super(context);
    }

    public ArticleCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initHeaderView(ViewGroup headerView) {
    }

    @Override
    public void initBodyView(ViewGroup bodyView) {
        bodyView.setPadding(dp(16), dp(12), dp(16), dp(12));
        LinearLayout row = new LinearLayout(getContext());
        LinearLayout left = new LinearLayout(getContext());
        left.setOrientation(VERTICAL);
        mTitleView = newTitle();
        left.addView(mTitleView);
        LinearLayout footer = new LinearLayout(getContext());
        mBottomTag = tag();
        mLeftFooterTag = tag();
        mSource = newMinorText();
        mComment = newMinorText();
        mMore = newMinorText();
        for (TextView tv : new TextView[]{mBottomTag, mLeftFooterTag, mSource, mComment, mMore}) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = dp(8);
            footer.addView(tv, lp);
        }
        LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        footerParams.topMargin = dp(8);
        left.addView(footer, footerParams);
        row.addView(left, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mThumb = new AHImageView(getContext());
        mThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mThumb.setAspectRatio(4f / 3f);
        LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(dp(112), ViewGroup.LayoutParams.WRAP_CONTENT);
        thumbParams.leftMargin = dp(12);
        row.addView(mThumb, thumbParams);
        bodyView.addView(row);
    }

    private TextView tag() {
        TextView tv = newMinorText();
        tv.setPadding(dp(3), 0, dp(3), 0);
        tv.setVisibility(GONE);
        return tv;
    }

    @Override
    public void initFooterView(ViewGroup footerView) {
    }

    @Override
    public ArticleCardViewHolder getViewHolder() {
        if (mHolder == null) {
            mHolder = new ArticleCardViewHolder(this);
            mHolder.setupViewHolder();
        }
        return mHolder;
    }

    public static class ArticleCardViewHolder extends BaseCardViewHolder_V2 {
        private static final int[] TAG_COLORS = {0xFF3F8FFF, 0xFFFF6A5A, 0xFFFF9B00};
        private final ArticleCardView mCard;

        public ArticleCardViewHolder(View holderView) {
            super(holderView);
            mCard = (ArticleCardView) holderView;
        }

        public AHImageView getThumbPic() {
            return mCard.mThumb;
        }

        public void setArticleTitle(String title) {
            mCard.mTitleView.setText(title);
        }

        /** A framed tag in front of the footer; style picks its colour. */
        public void setBottomTag1(String text, int style) {
            setTag(mCard.mBottomTag, text, style);
        }

        public void setLeftFooterTag(String text, int style) {
            setTag(mCard.mLeftFooterTag, text, style);
        }

        public void setSource(String text) {
            setText(mCard.mSource, text);
        }

        public void setComment(String text) {
            setText(mCard.mComment, text);
        }

        public void setMore(String text) {
            setText(mCard.mMore, text);
        }

        private void setTag(TextView tv, String text, int style) {
            int color = TAG_COLORS[Math.abs(style) % TAG_COLORS.length];
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke(1, color);
            tv.setBackground(frame);
            tv.setTextColor(color);
            setText(tv, text);
        }

        private static void setText(TextView tv, String text) {
            tv.setText(text);
            tv.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        }

        @Override
        public void resetAllViewState() {
            super.resetAllViewState();
            for (TextView tv : new TextView[]{mCard.mBottomTag, mCard.mLeftFooterTag, mCard.mSource, mCard.mComment, mCard.mMore}) {
                setText(tv, null);
            }
            mCard.mTitleView.setText("");
        }
    }
}
