/*
 * Sizes and fills the cards of a sliding card stack. The constructor works out card, shadow and
 * margin sizes in pixels once, from the screen size. getView applies those sizes to each newly
 * inflated card layout, then binds a CardInfo's name, description text and picture. Cards live in
 * an ArrayList changed by add, addAll, remove and clear. Only some of these call
 * notifyDataSetChanged, so after add, or after addAll on a non-empty list, the caller must trigger
 * the refresh.
 */
package com.calbedor.plugin.uchuang.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.card.CardInfo;
import com.calbedor.plugin.uchuang.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collection;

public class InnerCardAdapter extends BaseAdapter {
    /**
     * Backing list read by getCount, getItem and getView; a position indexes straight into it.
     */
    ArrayList<CardInfo> objs=new ArrayList<>();


    private int mCardWidth; // card宽度
    private int mCardHeight; // card高度
    /* card的阴影宽度 */
    private float mCardElevation;
    /* 外层View的宽度 --> card的宽度+card的阴影宽度 */
    private int mViewWidth;
    /* 外层View的高度 --> card的高度+card的阴影宽度 */
    private int mViewHeight;
    /* 外层View的左右margin */
    private int mViewMarginLeftOrRight;
    /**
     * Top margin of the CardView inside its RelativeLayout parent; it also counts toward the
     * constructor's height budget.
     */
    private int mMarginTop;
    /**
     * Used only in the constructor's height budget and not applied to any view.
     */
    private int mMarginBottom;
    /**
     * Top margin of the description layout, so the name and time text sit this far below the top
     * of its FrameLayout parent.
     */
    private int mCardMarginTop;

    public InnerCardAdapter(Context context) {

        int screenWidth = ScreenUtils.getScreenWidth(context);
        int screenHeight = ScreenUtils.getScreenHeight(context);
        mMarginTop = ScreenUtils.dpToPxInt(context, 14.f);
        mMarginBottom = ScreenUtils.dpToPxInt(context, 65.f);
        int navHeight = ScreenUtils.dpToPxInt(context, 44.f);
        int fixCardHeight = ScreenUtils.dpToPxInt(context, 500.f);
        // The card wants 500dp of height plus the 14dp top margin, the 65dp bottom reserve and a
        // 44dp navigation height; when that sum exceeds the screen height, the card is shortened
        // by exactly the overflow.
        int totalHeight = mMarginTop + mMarginBottom + fixCardHeight + navHeight;
        if (totalHeight > screenHeight) {
            int disCardHeight = totalHeight - screenHeight;
            mCardHeight = fixCardHeight - disCardHeight;
            // Width and description offset keep the 3:5 and 4:5 proportions of the 300x500dp card
            // with its 400dp offset. The products are divided as ints before rint, so the result
            // is truncated: at density 1 on a 600px-high screen the total is 623, the card shrinks
            // to 477, its width is 1431/5 = 286 and the offset is 1908/5 = 381.
            mCardWidth = (int) Math.rint(mCardHeight * 3 / 5);
            mCardMarginTop = (int) Math.rint(mCardHeight * 4 / 5);
        } else {
            // The fixed layout fits, so the default card size and description offset are used.
            mCardWidth = ScreenUtils.dpToPxInt(context, 300.f);
            mCardHeight = ScreenUtils.dpToPxInt(context, 500.f);
            mCardMarginTop = ScreenUtils.dpToPxInt(context, 400.f);

        }
        mCardElevation = ScreenUtils.dpToPx(context, 10.f);
        // The outer view adds the shadow on each side: a 286x477 card with 10px elevation gives a
        // 306x497 view.
        mViewWidth = (int) (mCardWidth + mCardElevation * 2);
        mViewHeight = (int) (mCardHeight + mCardElevation * 2);
        // Centres the outer view horizontally: on a 360px-wide screen with a 306px view, each side
        // margin is 27. A view wider than the screen gives a negative margin.
        mViewMarginLeftOrRight = (screenWidth - mViewWidth) / 2;

    }

    /**
     * Notifies only when the list was empty beforehand; items appended to a non-empty list are not
     * shown until something else calls notifyDataSetChanged.
     */
    public void addAll(Collection<CardInfo> data) {
        if (isEmpty()) {
            objs.addAll(data);
            notifyDataSetChanged();
        } else {
            objs.addAll(data);
        }
    }

    /**
     * Appends one card without notifying.
     */
    public void add(CardInfo data) {
        objs.add(data);
    }

    public void clear() {
        objs.clear();
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return objs.isEmpty();
    }

    /**
     * Indices outside 0 to size-1 are ignored, with no notification.
     */
    public void remove(int index) {
        if (index > -1 && index < objs.size()) {
            objs.remove(index);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        return objs.size();
    }

    @Override
    public CardInfo getItem(int position) {

        // An empty list yields null; any other position goes to ArrayList.get, which throws for an
        // out-of-range position.
        return objs == null || objs.size() == 0 ? null : objs.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Sizes and margins are set only when a layout is inflated, so recycled views keep the
        // values from their first inflation; the per-item content below is rebound on every call.
        ViewHolder holder;
        CardInfo item = getItem(position);
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_card_slide, parent, false);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.rooterView=(RelativeLayout) convertView.findViewById(R.id.rooterView);
            // This cast, and the one for the description layout, need the view's parent in
            // layout_card_slide to be a FrameLayout; otherwise a ClassCastException is thrown.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)holder.rooterView.getLayoutParams();
            params.width = mViewWidth;
            params.height = mViewHeight;
            params.setMargins(mViewMarginLeftOrRight, 0, mViewMarginLeftOrRight, 0);
            holder.rooterView.setLayoutParams(params);
            holder.mCardView = (CardView) convertView.findViewById(R.id.cardview);
            holder.mCardView.getLayoutParams().width = mCardWidth;
            holder.mCardView.getLayoutParams().height = mCardHeight;
            RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) holder.mCardView.getLayoutParams();
            cardParams.setMargins(0, mMarginTop, 0, 0);
            holder.mCardImage = (AHPictureView) convertView.findViewById(R.id.card_img);
            holder.mCardDescLayout = (RelativeLayout) convertView.findViewById(R.id.card_desc_layout);
            FrameLayout.LayoutParams cardDescParams = (FrameLayout.LayoutParams) holder.mCardDescLayout.getLayoutParams();
            cardDescParams.setMargins(0, mCardMarginTop, 0, 0);
            holder.mCardDescLayout.setLayoutParams(cardDescParams);
            holder.mCardName = (TextView) convertView.findViewById(R.id.card_name);
            holder.mCardTime = (TextView) convertView.findViewById(R.id.card_time);

        }
        // Background, corner radius and elevation are reapplied on every bind. This elevation is
        // passed as 10 pixels, separately from mCardElevation, which is used only for sizing.
        holder.mCardView.setCardBackgroundColor(parent.getContext().getResources().getColor(R.color.transparent));
        holder.mCardView.setRadius(parent.getContext().getResources().getDimension(R.dimen.new_cardview_radius));
        holder.mCardView.setCardElevation(10);
        holder.mCardView.setPreventCornerOverlap(false);
        holder.mCardName.setText(item.getCardName());
        holder.mCardTime.setText(item.getViewDesc());
        // A missing URL hides the picture with INVISIBLE, which keeps its space so the card layout
        // does not shift.
        if (!TextUtils.isEmpty(item.getCardUrl()))
        {
            holder.mCardImage.setVisibility(View.VISIBLE);
            holder.mCardImage.setPictureGifUrl(item.getCardUrl(),true);
        } else {
            holder.mCardImage.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Caches the views of one inflated card and is stored as the root view's tag, so recycled
     * views skip findViewById.
     */
    class ViewHolder{
        AHPictureView mCardImage;
        TextView mCardName;
        TextView mCardTime;
        RelativeLayout mCardDescLayout;
        CardView mCardView;
        RelativeLayout rooterView;
    }

}
