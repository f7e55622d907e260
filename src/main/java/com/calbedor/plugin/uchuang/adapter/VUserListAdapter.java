/*
 * Shows each user entity as a row built in code by a Holder and reused through the view tag.
 * getView rebinds avatar, name, fan count and follow state. A tap on the follow label passes the
 * row's position and entity to the registered callback.
 */
package com.calbedor.plugin.uchuang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHCircularImageView;
import com.calbedor.plugin.uchuang.bean.VUserInfoEntity;
import com.calbedor.plugin.uchuang.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the V-user lists (all authors, the authors I follow): avatar, name, fans, and a
 * follow button that hands the row to OnClickCallBack.
 */
public class VUserListAdapter extends BaseAdapter {

    /**
     * Called with the row's position and entity when its follow label is tapped.
     */
    public interface OnClickCallBack {
        void onClickInfo(int position, VUserInfoEntity entity);
    }

    private final Context mContext;
    private List<VUserInfoEntity> mEntities;
    /**
     * May stay null, in which case taps do nothing.
     */
    private OnClickCallBack mOnClickCallBack;

    /** Keeps the given list itself, so changes the caller makes show after notifyDataSetChanged. */
    public VUserListAdapter(Context context, List<VUserInfoEntity> entities) {
        mContext = context;
        mEntities = entities == null ? new ArrayList<VUserInfoEntity>() : entities;
    }

    public void setEntities(List<VUserInfoEntity> entities) {
        mEntities = entities == null ? new ArrayList<VUserInfoEntity>() : entities;
        notifyDataSetChanged();
    }

    public void setOnClickCallBack(OnClickCallBack callBack) {
        mOnClickCallBack = callBack;
    }

    @Override
    public int getCount() {
        return mEntities.size();
    }

    @Override
    public VUserInfoEntity getItem(int position) {
        return mEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = holder.build(mContext);
            // The holder rides on the row's tag, so a recycled row is rebound without looking up
            // its children.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final VUserInfoEntity entity = getItem(position);
        holder.avatar.setImageUrl(entity.getUserPic());
        holder.name.setText(entity.getUserName());
        // An empty fan count leaves the line blank rather than showing the label alone.
        holder.fans.setText(TextUtils.isEmpty(entity.getFansCount()) ? "" : "粉丝 " + entity.getFansCount());
        holder.follow.setText(entity.isAttention() ? "已关注" : "+ 关注");
        // Text and colour are both set on every bind, because a recycled row keeps the last
        // entity's follow state.
        holder.follow.setTextColor(entity.isAttention() ? Color.parseColor("#999999") : Color.parseColor("#3b84e9"));
        // A new listener on each bind captures this position and entity, replacing the one from
        // the row's previous use.
        holder.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickCallBack != null) {
                    mOnClickCallBack.onClickInfo(position, entity);
                }
            }
        });
        return convertView;
    }

    /**
     * Builds the row in code: an avatar, a vertical name-and-fans column that takes the remaining
     * width, and a fixed-size follow label.
     */
    private static class Holder {
        AHCircularImageView avatar;
        TextView name;
        TextView fans;
        TextView follow;

        View build(Context context) {
            int pad = ScreenUtils.dip2px(context, 15);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Horizontal padding is 15 dp; the vertical padding is half of that in pixels.
            row.setPadding(pad, pad / 2, pad, pad / 2);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dip2px(context, 70)));
            int size = ScreenUtils.dip2px(context, 45);
            avatar = new AHCircularImageView(context);
            row.addView(avatar, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            // Two thirds of the 15 dp padding separates the text column from the avatar and the
            // follow label.
            texts.setPadding(pad * 2 / 3, 0, pad * 2 / 3, 0);
            name = new TextView(context);
            name.setSingleLine(true);
            name.setEllipsize(TextUtils.TruncateAt.END);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            name.setTextColor(Color.parseColor("#111e36"));
            fans = new TextView(context);
            fans.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            fans.setTextColor(Color.parseColor("#999999"));
            texts.addView(name);
            texts.addView(fans);
            // Width 0 with weight 1 lets the text column fill the space between the 45 dp avatar
            // and the 64 dp follow label.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            follow = new TextView(context);
            follow.setGravity(Gravity.CENTER);
            follow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(ScreenUtils.dip2px(context, 3));
            // Math.max keeps the half-dp border at least one pixel wide whatever dip2px returns.
            bg.setStroke(Math.max(1, ScreenUtils.dip2px(context, 0.5f)), Color.parseColor("#cccccc"));
            follow.setBackground(bg);
            row.addView(follow, new LinearLayout.LayoutParams(ScreenUtils.dip2px(context, 64),
                    ScreenUtils.dip2px(context, 28)));
            return row;
        }
    }
}
