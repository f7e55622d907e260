/*
 * Shows a horizontal list of authors. Each card has a circular avatar, a name, a fan count, an
 * optional verification icon and a follow button. setBigVData takes the caller's list without
 * copying it and redraws everything. removeData deletes one entry from that same list and animates
 * the removal, and getUserHeadCardEntity hands the list back. Tapping a card opens the author's
 * page after a double-tap guard and a page-view event. Tapping the follow button tags the view
 * with the author id and passes the current layout position to the listener set through
 * setOnIsFocusClickListener.
 */
package com.calbedor.plugin.uchuang.adapter.newversion;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.VSystemTypeEnum;
import com.calbedor.plugin.uchuang.module.author.AuthorModule;
import com.calbedor.plugin.uchuang.util.ClickUtil;
import com.calbedor.plugin.uchuang.util.PVHomeUtil;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.util.UChuangUmsParam;
import com.calbedor.plugin.uchuang.util.picture.AHPictureUtil;

import java.util.List;

public class NewAuthorRecyclerViewAdapter extends RecyclerView.Adapter<NewAuthorRecyclerViewAdapter.MyViewHolder> {

    /**
     * Holds the same list object the caller passed in, so removeData also changes the caller's
     * list.
     */
    private List<AuthorModule> mUserHeadCardEntity;

    private OnIsFocusClickListener mOnIsFocusClickListener;

    private Context mContext;

    public void setBigVData(List<AuthorModule> bigVEntitys){

        this.mUserHeadCardEntity = bigVEntitys;
        notifyDataSetChanged();

    }

    public NewAuthorRecyclerViewAdapter(Context context){

        this.mContext = context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Inflated against the parent without attaching, so the XML layout params are resolved,
        // though the bind step replaces them with a fixed width.
        View view = LayoutInflater.from(mContext).inflate(R.layout.new_big_v_list_item, viewGroup, false);

        return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        if(mUserHeadCardEntity != null && mUserHeadCardEntity.size() > 0){

            final AuthorModule authorModule = mUserHeadCardEntity.get(position);

            if(authorModule != null){

                // Draws the avatar as a circle with a 1-unit border in color07.
                AHPictureUtil.getInstance().loadCircleBorderImage(mContext, authorModule.getUserpic(), holder.mAHCircularIV, 1, mContext.getResources().getColor(R.color.color07));

                holder.mBigVListRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Ignores fast repeated taps, and an author id of -1 makes the tap do
                        // nothing.
                        if(!ClickUtil.isFastDoubleClick()){

                            if(authorModule.getUserid() != -1){

                                PVHomeUtil.pvCheJiaHaoAuthorHeadClick(authorModule.getUserid(), 2);

                                SchemaInvokeUtil.invokePlatFormUser(mContext, String.valueOf(authorModule.getUserid()), 30002);

                            }
                        }

                    }
                });

                holder.mBigVName.setText(authorModule.getUsername());

                // A missing fan count is shown as 0 after the label.
                if(!TextUtils.isEmpty(authorModule.getFansnum())){

                    holder.mBigVFuns.setText("粉丝" + authorModule.getFansnum());

                }else {

                    holder.mBigVFuns.setText("粉丝" + "0");

                }


                holder.mBigVIsFocus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Reads the position at tap time rather than the bound one, because after
                        // removeData the later items shift without being rebound.
                        int holderPositon = holder.getLayoutPosition();

                        // The tag carries the author id, so the listener can act without looking
                        // the item up in the list.
                        v.setTag(authorModule.getUserid());

                        mOnIsFocusClickListener.onIsFocusClick(v, holderPositon);

                    }
                });

                // -1 means this type has no icon; any other value is used as a drawable resource
                // id.
                int vIcon = VSystemTypeEnum.getVSystem(authorModule.getVtype());

                if(vIcon == -1){

                    holder.mVSystem.setVisibility(View.GONE);

                }else {

                    holder.mVSystem.setVisibility(View.VISIBLE);
                    holder.mVSystem.setImageDrawable(mContext.getResources().getDrawable(vIcon));

                }

                // Logged-out viewers always see the not-followed state. A logged-in viewer's own
                // card hides the button, and other cards use the entry's own state.
                // setAttentionState makes the button visible again, so a recycled own-card view is
                // restored.
                if(!UserHelper.isLogin()){

                    setAttentionState(holder, 0);

                }else {

                    User user = UserHelper.getUser();
                    if(user != null){
                        int currentUserId = user.getUserId();
                        if(authorModule.getUserid() == currentUserId){
                            holder.mBigVIsFocus.setVisibility(View.GONE);
                        }else {
                            setAttentionState(holder, authorModule.getIsattention());
                        }

                    }else {
                        setAttentionState(holder, authorModule.getIsattention());
                    }

                }

                // Each card is 90dp wide with a 20dp left gap. The last card also gets a 20dp
                // right gap, so the list ends with the same spacing it starts with.
                int itemSpace = ScreenUtils.dip2px(mContext, 20);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dip2px(mContext, 90), ViewGroup.LayoutParams.WRAP_CONTENT);

                if(position == mUserHeadCardEntity.size() - 1){

                    params.setMargins(itemSpace, 0, itemSpace, 0);

                }else {

                    params.setMargins(itemSpace, 0, 0, 0);

                }

                holder.mBigVListRL.setLayoutParams(params);

            }

        }

    }

    /**
     * 0 shows the not-followed text, background and colour; any other value shows the followed
     * style.
     */
    private void setAttentionState(MyViewHolder holder, int isAttentionState){

        holder.mBigVIsFocus.setVisibility(View.VISIBLE);

        if(isAttentionState == 0){

            holder.mBigVIsFocus.setText(mContext.getResources().getText(R.string.owner_platform_user_attention_status_no));
            holder.mBigVIsFocus.setBackground(mContext.getResources().getDrawable(R.drawable.icon_attention_status_no));
            holder.mBigVIsFocus.setTextColor(mContext.getResources().getColor(R.color.new_color12));

        }else {

            holder.mBigVIsFocus.setText(mContext.getResources().getText(R.string.owner_platform_user_attention_status_yes));
            holder.mBigVIsFocus.setBackground(mContext.getResources().getDrawable(R.drawable.icon_attention_status_yes));
            holder.mBigVIsFocus.setTextColor(mContext.getResources().getColor(R.color.new_color13));

        }

    }

    @Override
    public int getItemCount() {

        // Returns 0 for a null or empty list, otherwise the list size.
        return mUserHeadCardEntity != null && mUserHeadCardEntity.size() > 0 ? mUserHeadCardEntity.size() : 0;

    }

    /**
     * Removes from the shared list and notifies only that slot, so the list animates the removal
     * instead of redrawing everything; does nothing when the list is null or empty.
     */
    public void removeData(int position){

        if(mUserHeadCardEntity != null && mUserHeadCardEntity.size() > 0){

            mUserHeadCardEntity.remove(position);

            notifyItemRemoved(position);

        }

    }

    public List<AuthorModule> getUserHeadCardEntity() {
        return mUserHeadCardEntity;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout mBigVListRL;
        AHPictureView mAHCircularIV;
        TextView mBigVName;
        TextView mBigVFuns;
        TextView mBigVIsFocus;
        ImageView mVSystem;

        public MyViewHolder(View itemView) {
            super(itemView);

            mBigVListRL = itemView.findViewById(R.id.big_v_list_rl);
            mAHCircularIV = itemView.findViewById(R.id.big_v_user_img);
            mBigVName = itemView.findViewById(R.id.big_v_name);
            mBigVFuns = itemView.findViewById(R.id.big_v_funs_count);
            mBigVIsFocus = itemView.findViewById(R.id.big_v_is_focus);
            mVSystem = itemView.findViewById(R.id.big_iv_v_system);

        }
    }

    public void setOnIsFocusClickListener(OnIsFocusClickListener onIsFocusClickListener){

        this.mOnIsFocusClickListener = onIsFocusClickListener;

    }

    public interface OnIsFocusClickListener{

        void onIsFocusClick(View view, int position);

    }

    public interface OnItemClickListener{

        void onItemClick(View view, int position);
    }

    /**
     * Builds an analytics event whose three ordered parameters are the viewer's id, the item
     * position and the author id, then posts it under the hot-author list event name.
     */
    private void generateBigVItemClick(int position, String userid2){

        UChuangUmsParam mParam = new UChuangUmsParam();
        // userid1 = 浏览者ID
        mParam.put("userid1", String.valueOf(UmsAnalytics.getUserId()), 1);
        // position = 该item在列表位置
        mParam.put("position", String.valueOf(position), 2);
        mParam.put("userid2", userid2, 3);
        UmsAnalytics.postEventWithParams("chejiahao_list_bigvuser_hot", mParam);

    }

}
