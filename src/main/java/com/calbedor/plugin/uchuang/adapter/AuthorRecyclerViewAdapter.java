/*
 * Binds a list of author entries to item views showing an avatar, a name and a fan count, with
 * each item sized to a fixed fraction of the screen width. Callers supply data through
 * setBigVData, which triggers a full refresh, and may later drop entries with removeData, which
 * edits that same list in place. Tapping an item's body records a page-view event and opens the
 * author's user page through a schema call. Tapping its focus area tags the view with the author's
 * id and passes it, with the item's current position, to the registered focus listener.
 */
package com.calbedor.plugin.uchuang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHCircularImageView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.module.author.AuthorModule;
import com.calbedor.plugin.uchuang.util.PVHomeUtil;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.util.UChuangUmsParam;

import java.util.List;

public class AuthorRecyclerViewAdapter extends RecyclerView.Adapter<AuthorRecyclerViewAdapter.MyViewHolder>{

    private List<AuthorModule> mUserHeadCardEntity;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Must be set before any focus area is tapped, because the click handler calls it directly.
     */
    private OnIsFocusClickListener mOnIsFocusClickListener;

    /**
     * Keeps the caller's list object itself, so removals made through removeData also change the
     * caller's list.
     */
    public void setBigVData(List<AuthorModule> userHeadCardEntity) {
        this.mUserHeadCardEntity = userHeadCardEntity;
        notifyDataSetChanged();
    }

    public AuthorRecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.big_v_list_item,viewGroup,false);

        MyViewHolder myViewHolder = new MyViewHolder(view);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int i) {
        if (mUserHeadCardEntity != null && mUserHeadCardEntity.size() > 0){
            // The index is in range because getItemCount reports the list size whenever this
            // branch runs.
            final AuthorModule authorModule = mUserHeadCardEntity.get(i);
            if (authorModule != null){
                holder.mAHCircularIV.setImageUrl(authorModule.getUserpic());
                holder.mBigVListRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A user id of -1 means the item neither records the event nor navigates.
                        if (authorModule.getUserid() != -1){
                            PVHomeUtil.pvCheJiaHaoAuthorHeadClick(authorModule.getUserid(), 2);
                            SchemaInvokeUtil.invokePlatFormUser(mContext, String.valueOf(authorModule.getUserid()), 30002);
                        }
                    }
                });

                holder.mBigVName.setText(authorModule.getUsername());
                // A missing or empty count is shown as zero, followed by the same suffix.
                if (!TextUtils.isEmpty(authorModule.getFansnum())){
                    holder.mBigVFuns.setText(authorModule.getFansnum() + "粉丝");
                }else {
                    holder.mBigVFuns.setText("0粉丝");
                }
                holder.mBigIsFocusRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than taken from the bind-time
                        // index, so it stays correct after earlier items are removed without a
                        // rebind.
                        int holderPositon = holder.getLayoutPosition();
                        // The tag carries the author's id, boxed as an Integer, so the listener
                        // can read it from the view alone.
                        v.setTag(authorModule.getUserid());
                        mOnIsFocusClickListener.onIsFocusClick(v, holderPositon);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for both a null list and an empty list.
        return mUserHeadCardEntity != null && mUserHeadCardEntity.size() > 0 ? mUserHeadCardEntity.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        AHCircularImageView mAHCircularIV;
        TextView mBigVName;
        TextView mBigVFuns;
        RelativeLayout mBigIsFocusRl;
        TextView mBigVIsFocus;
        RelativeLayout mBigVListRL;

        public MyViewHolder(View itemView) {
            super(itemView);

            mBigVListRL = (RelativeLayout) itemView.findViewById(R.id.big_v_list_rl);
            mAHCircularIV = (AHCircularImageView) itemView.findViewById(R.id.big_v_user_img);
            mBigVName = (TextView) itemView.findViewById(R.id.big_v_name);
            mBigVFuns = (TextView) itemView.findViewById(R.id.big_v_funs_count);
            mBigIsFocusRl = (RelativeLayout) itemView.findViewById(R.id.big_v_is_focus_rl);
            mBigVIsFocus = (TextView) itemView.findViewById(R.id.big_v_is_focus);

            // Each item takes 1/4.5 of the screen width
            int width = ScreenUtils.getScreenWidth(mContext);
            // For example, a 1080-pixel screen gives 1080/4.5 = 240; a 1000-pixel screen gives
            // 222.2, which the cast truncates to 222.
            int imageWidth = (int) (width/4.5);

            // The inflated params are replaced with a fixed width and content height, so every
            // item keeps the same width whatever its text.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mBigVListRL.setLayoutParams(layoutParams);
        }
    }

    public void removeData(int position) {
        if (mUserHeadCardEntity != null && mUserHeadCardEntity.size() > 0){
            // The position must be within the list, otherwise List.remove throws
            // IndexOutOfBoundsException; removing before notifying keeps the adapter's count in
            // step with the animation.
            mUserHeadCardEntity.remove(position);
            notifyItemRemoved(position);
        }
    }

    public List<AuthorModule> getUserHeadCardEntity() {
        // Returns the adapter's own list, so changes made to it bypass the adapter's
        // notifications.
        return mUserHeadCardEntity;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnIsFocusClickListener{
        void onIsFocusClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnIsFocusClickListener(OnIsFocusClickListener listener) {
        this.mOnIsFocusClickListener = listener;
    }

    private void generateBigVItemClick(int position, String userId2) {
        UChuangUmsParam params = new UChuangUmsParam();
        params.put("userid1", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("position", String.valueOf(position), 2);
        params.put("userid2", userId2, 3);
        UmsAnalytics.postEventWithParams("chejiahao_list_bigvuser_hot", params);
    }
}
