/**
 * Stand-in for the host app's UserHeadCardView (com.calbedor.mainlib.business.cardbox.nonoperate): a card with a
 * title row ("more" at its right) over a horizontal row of user heads with names and fan counts; a tap on a user
 * tells the listener.
 */
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHCircularImageView;
import com.calbedor.mainlib.business.cardbox.nonoperate.bean.UserHeadCardData;
import com.calbedor.mainlib.business.cardbox.nonoperate.bean.UserHeadCardEntity;

import java.util.List;

public class UserHeadCardView extends BaseCardView implements ICardViewHolder_V2<UserHeadCardView.UserHeadCardViewHolder> {
    public interface HeadViewOnClickListener {
        void onClick(int position, UserHeadCardData item);
    }

    private LinearLayout mTitleLayout;
    private TextView mExtendView;
    private LinearLayout mUsersRow;
    private UserHeadCardViewHolder mHolder;

    public UserHeadCardView(Context context) {
        super(context);
    }

    public UserHeadCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initHeaderView(ViewGroup headerView) {
        mTitleLayout = new LinearLayout(getContext());
        mTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
        mTitleLayout.setPadding(dp(16), dp(12), dp(16), 0);
        mTitleView = newTitle();
        mTitleLayout.addView(mTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mExtendView = newMinorText();
        mTitleLayout.addView(mExtendView);
        headerView.addView(mTitleLayout);
    }

    @Override
    public void initBodyView(ViewGroup bodyView) {
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        scroll.setHorizontalScrollBarEnabled(false);
        mUsersRow = new LinearLayout(getContext());
        mUsersRow.setPadding(dp(8), dp(12), dp(8), dp(12));
        scroll.addView(mUsersRow);
        bodyView.addView(scroll);
    }

    @Override
    public void initFooterView(ViewGroup footerView) {
    }

    @Override
    public UserHeadCardViewHolder getViewHolder() {
        if (mHolder == null) {
            mHolder = new UserHeadCardViewHolder(this);
            mHolder.setupViewHolder();
        }
        return mHolder;
    }

    public static class UserHeadCardViewHolder extends BaseCardViewHolder_V2 {
        private final UserHeadCardView mCard;
        private HeadViewOnClickListener mListener;

        public UserHeadCardViewHolder(View holderView) {
            super(holderView);
            mCard = (UserHeadCardView) holderView;
        }

        public void setOnClickListener(HeadViewOnClickListener listener) {
            mListener = listener;
        }

        public View getTitleLayout() {
            return mCard.mTitleLayout;
        }

        public void setUsersData(UserHeadCardEntity entity) {
            mCard.mTitleView.setText(entity == null ? "" : entity.getTitle());
            mCard.mExtendView.setText(entity == null ? "" : entity.getExtend());
            mCard.mUsersRow.removeAllViews();
            List<UserHeadCardData> users = entity == null ? null : entity.getUserHeadCardDatas();
            for (int i = 0; users != null && i < users.size(); i++) {
                mCard.mUsersRow.addView(userView(i, users.get(i)));
            }
        }

        private View userView(final int position, final UserHeadCardData user) {
            Context context = mCard.getContext();
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER_HORIZONTAL);
            box.setPadding(mCard.dp(8), 0, mCard.dp(8), 0);
            AHCircularImageView head = new AHCircularImageView(context);
            head.setImageUrl(user.getUser_img());
            box.addView(head, new LinearLayout.LayoutParams(mCard.dp(56), mCard.dp(56)));
            TextView name = mCard.newMinorText();
            name.setTextColor(COLOR_TITLE);
            name.setText(user.getUser_name());
            box.addView(name);
            TextView fans = mCard.newMinorText();
            fans.setText(user.getUser_fans());
            box.addView(fans);
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClick(position, user);
                    }
                }
            });
            return box;
        }
    }
}
