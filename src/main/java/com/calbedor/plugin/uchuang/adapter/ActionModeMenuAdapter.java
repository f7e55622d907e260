/*
 * Shows a row of action-mode menu entries in a RecyclerView, gives each cell a left, centre or
 * right background by its position, and forwards taps to one listener. setData swaps in the list
 * and refreshes it. onCreateViewHolder makes the adapter itself the click listener of every item
 * root. onBindViewHolder tags that root with its entity, and onClick reads the tag back, so the
 * entity set during binding is what the listener receives.
 */
package com.calbedor.plugin.uchuang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.ActionModeMenuEntity;
import com.calbedor.plugin.uchuang.util.EmptyUtil;

import java.util.List;

public class ActionModeMenuAdapter extends RecyclerView.Adapter<ActionModeMenuAdapter.MyViewHolder>
        implements View.OnClickListener {

    /**
     * Held by reference from setData; a null or empty list, as judged by EmptyUtil, yields zero
     * items.
     */
    private List<ActionModeMenuEntity> mList;
    /**
     * Optional; while it is null, taps on items are ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context mContext;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, ActionModeMenuEntity data);
    }

    public ActionModeMenuAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<ActionModeMenuEntity> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return EmptyUtil.isEmpty(mList) ? 0 : mList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView  mTvActionMode;
        TextView  mLine;

        public MyViewHolder(View itemView) {
            super(itemView);
            mTvActionMode = (TextView) itemView.findViewById(R.id.tv_action_mode);
            mLine = (TextView) itemView.findViewById(R.id.action_mode_line);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_action_mode_item, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        // One listener instance serves all rows; the tapped entity is recovered from the view tag
        // set in onBindViewHolder.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {
        if (EmptyUtil.isNotEmpty(mList)) {
            viewHolder.mTvActionMode.setText(mList.get(position).getName());
            viewHolder.itemView.setTag(mList.get(position));
            // Example with three entries: position 0 gets the left selector with its divider
            // shown, 1 the centre selector with its divider, and 2 the right selector with the
            // divider hidden. A single entry uses the centre selector and no divider.
            if (mList.size() == 1) {
                viewHolder.mLine.setVisibility(View.GONE);
                viewHolder.mTvActionMode.setBackground(mContext.getResources().getDrawable(R.drawable.menu_action_mode_center_selector));
            } else {
                if (position == 0) {
                    viewHolder.mLine.setVisibility(View.VISIBLE);
                    viewHolder.mTvActionMode.setBackground(mContext.getResources().getDrawable(R.drawable.menu_action_mode_left_selector));
                } else if (position == mList.size() - 1) {
                    viewHolder.mLine.setVisibility(View.GONE);
                    viewHolder.mTvActionMode.setBackground(mContext.getResources().getDrawable(R.drawable.menu_action_mode_right_selector));
                } else {
                    viewHolder.mLine.setVisibility(View.VISIBLE);
                    viewHolder.mTvActionMode.setBackground(mContext.getResources().getDrawable(R.drawable.menu_action_mode_center_selector));
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (ActionModeMenuEntity) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
