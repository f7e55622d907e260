/*
 * Builds a horizontal row of action entrances, each with an icon loaded from a URL, a label, an
 * optional badge and a click that reports its position. Callers pass the list and a page flag
 * through setActionBarEntranceEntitys, which redraws every item. Each bind works out the item
 * width from the screen width, the list size and that flag, so the flag decides between sharing
 * the width and a fixed five per screen. Taps go to the listener set through
 * setOnItemClickListener, and in debug builds a long press on the first item opens a config page
 * through a schema.
 */
package com.calbedor.plugin.uchuang.adapter.newversion;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commonlib.view.imageview.LoadCallback;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.ActionEntrance;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.util.picture.AHPictureUtil;

import java.util.List;

public class NewActionBarRecyclerViewAdapter extends RecyclerView.Adapter<NewActionBarRecyclerViewAdapter.MyViewHolder> {

    /**
     * Null or empty means the row has no items, in both the bind step and getItemCount.
     */
    private List<ActionEntrance> mActionBarEntranceEntitys;

    private Context mContext;

    /**
     * True gives each item a fixed fifth of the usable width, so more than five items run past the
     * screen; false splits the width among the items.
     */
    private boolean mIsMoreOnePage = false;

    private OnItemClickListener mOnItemClickListener;

    public NewActionBarRecyclerViewAdapter(Context context){

        this.mContext = context;

    }

    /**
     * Replaces the list and the flag together and redraws everything, because every item's width
     * depends on the list size.
     */
    public void setActionBarEntranceEntitys(List<ActionEntrance> actionBarEntranceEntitys, boolean isMoreOnePage){

        this.mActionBarEntranceEntitys = actionBarEntranceEntitys;
        this.mIsMoreOnePage = isMoreOnePage;
        notifyDataSetChanged();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated with no parent, so layout attributes on the XML root are not applied; the bind
        // step sets its own params on the inner layout instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_view_action_bar_entrance_item, null);

        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        if(mActionBarEntranceEntitys != null && mActionBarEntranceEntitys.size() > 0){

            // Leaves 10dp of padding at each end: the usable width is the screen width minus 20dp.
            int space = ScreenUtils.dip2px(mContext, 10);
            int itemTotalWidth = ScreenUtils.getScreenWidth(mContext) - (space * 2);
            int itemWidth;

            // Example with a 1080px screen at density 3: space 30, total 1020; one item gets 255
            // (a quarter, so a lone item does not fill the row), three items get 340 each, and the
            // multi-page case gets 204 each.
            if(!mIsMoreOnePage){

                if(mActionBarEntranceEntitys.size() == 1){

                    itemWidth = itemTotalWidth / 4;

                }else {

                    itemWidth = itemTotalWidth / mActionBarEntranceEntitys.size();

                }

            }else {

                itemWidth = itemTotalWidth / 5;

            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Only the first item gets the left padding and only the last gets the right padding.
            // With a single item, position 0 matches first, so only the left margin is set.
            if(position == 0){

                params.setMargins(space, 0, 0, 0);

            }else if (position == mActionBarEntranceEntitys.size() - 1){

                params.setMargins(0, 0, space, 0);

            }else {

                holder.mActionBarEntranceLL.setLayoutParams(params);

            }

            // Set on every bind because recycled holders move between positions and must not keep
            // the margins of an earlier one.
            holder.mActionBarEntranceLL.setLayoutParams(params);

            final ActionEntrance actionBarEntranceEntity = mActionBarEntranceEntitys.get(position);

            // Starts each bind with the placeholder colour, which stays unless an icon URL is
            // present.
            holder.mActionBarEntranceImg.setBackgroundColor(mContext.getResources().getColor(R.color.new_color07));

            if(actionBarEntranceEntity != null){

                if(!TextUtils.isEmpty(actionBarEntranceEntity.getIconUrl())){

                    // Clears the old bitmap and background so a recycled view does not show the
                    // previous icon while loading. The failure callback puts the placeholder
                    // colour back.
                    holder.mActionBarEntranceImg.setImageBitmap(null);
                    holder.mActionBarEntranceImg.setBackgroundColor(0);

                    holder.mActionBarEntranceImg.setLoadCallback(new LoadCallback<ImageInfo, Animatable>() {
                        @Override
                        public void onSuccess(Uri uri, View view, ImageInfo imageInfo, Animatable animatable) {

                        }

                        @Override
                        public void onFailure(Uri uri, View view, Throwable throwable) {

                            holder.mActionBarEntranceImg.setBackgroundColor(mContext.getResources().getColor(R.color.new_color07));

                        }
                    });

                    holder.mActionBarEntranceImg.setPictureGifUrl(actionBarEntranceEntity.getIconUrl(), true);

                }else {

                    holder.mActionBarEntranceImg.setImageBitmap(null);
                    holder.mActionBarEntranceImg.setBackgroundColor(mContext.getResources().getColor(R.color.new_color07));

                }

                // An empty name clears the label, so a recycled view does not keep an old name.
                if(!TextUtils.isEmpty(actionBarEntranceEntity.getMenuname())){

                    holder.mActionBarEntranceTextView.setText(actionBarEntranceEntity.getMenuname());

                }else {

                    holder.mActionBarEntranceTextView.setText("");

                }

                // The listener holds the position from this bind; the long-press listener below
                // does the same.
                holder.mActionBarEntranceLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mOnItemClickListener.onItemClick(v, position);

                    }
                });

                if(LogUtil.isDebug()){

                    // In debug builds, long-pressing the first entrance opens the config control page
                    holder.mActionBarEntranceLL.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {

                            // Consumes the long press only on the first item; other positions
                            // return false and leave the event unhandled.
                            if(position == 0){

                                SchemaInvokeUtil.invokeGeneralSchema(mContext, "autohome://articleplatform/config/control");

                                return true;

                            }

                            return false;
                        }
                    });
                }

                // The badge is shown only when its URL is non-empty and is loaded with 2dp rounded
                // corners. Otherwise it is set to GONE, so a recycled view drops an old badge.
                String badgeurl = actionBarEntranceEntity.getBadgeurl();
                if (!TextUtils.isEmpty(badgeurl)) {
                    holder.mNewIcon.setVisibility(View.VISIBLE);
                    AHPictureUtil.getInstance().loadRoundImage(mContext, badgeurl, holder.mNewIcon, ScreenUtils.dpToPxInt(mContext, 2));
                } else {
                    holder.mNewIcon.setVisibility(View.GONE);
                }

            }else {

                // For a null entry only the placeholder colour is reset.
                holder.mActionBarEntranceImg.setBackgroundColor(mContext.getResources().getColor(R.color.new_color07));

            }
        }
    }

    @Override
    public int getItemCount() {

        // Returns 0 for a null or empty list, otherwise the list size.
        return mActionBarEntranceEntitys != null && mActionBarEntranceEntitys.size() > 0 ? mActionBarEntranceEntitys.size() : 0;

    }

    /**
     * Looks up the four child views once by id, so binds do not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        public RelativeLayout mActionBarEntranceLL;
        public AHPictureView mActionBarEntranceImg;
        public TextView mActionBarEntranceTextView;
        public AHPictureView mNewIcon;

        public MyViewHolder(View itemView) {
            super(itemView);

            mActionBarEntranceLL = itemView.findViewById(R.id.action_bar_entrance_ll);
            mActionBarEntranceImg = itemView.findViewById(R.id.action_bar_entrance_img);
            mActionBarEntranceTextView = itemView.findViewById(R.id.action_bar_entrance_textview);
            mNewIcon = itemView.findViewById(R.id.action_bar_entrance_new_icon);

        }
    }

    /**
     * Receives the view and adapter position of each tapped entrance.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){

        this.mOnItemClickListener = onItemClickListener;

    }

    public interface OnItemClickListener{

        void onItemClick(View view, int position);

    }
}
