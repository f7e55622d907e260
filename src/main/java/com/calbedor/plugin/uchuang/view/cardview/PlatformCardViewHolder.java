/*
 * Binds one platform feed card. This covers the shared header (avatar, name, pinned or hot badge,
 * follow button), the view or play count line, the reply count, the publish state and the delete
 * controls, and leaves the content frame to subclasses. setCustomView must run first so that
 * findViews fills the view fields used by bindData and its helpers. bindData then reads an entity,
 * a source code and a list position from its arguments and applies them in order, with later steps
 * overwriting earlier visibility and text. Clicks go to the single CardAction set with
 * setCardListener, which each listener checks for null at click time.
 */
package com.calbedor.plugin.uchuang.view.cardview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHCircularImageView;
import com.calbedor.mainlib.business.cardbox.operate.cardholder.CardViewHolder;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.AHLabelView;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.manager.FollowDBManager;
import com.calbedor.plugin.uchuang.storage.followsqlite.FollowBean;

/**
 * Subclasses such as VideoCardViewHolder reuse this header and footer logic and put their own
 * layout into mContentView.
 */
public class PlatformCardViewHolder extends CardViewHolder {
    protected TextView tvAudioTotalTime;// 音频文件的总时长
    protected TextView tvPublishStatus;
    protected TextView tvPublishDelete;
    protected TextView tvReplyCount;
    protected TextView tvApprovalCount;
    protected ImageView imgApproval;
    protected ImageView imgReply;
    protected View feedHeader;
    protected View replyView;
    protected View deleteView;
    protected AHCircularImageView ivheader;// 用户图像
    protected TextView tvName;// 作者名称
    protected TextView tvAttention;// 关注
    protected TextView tvScan;// 访问量
    protected AHLabelView tvTag;
    protected FrameLayout mContentView;
    /**
     * Colors cached by resetColor; mBgColor01 is loaded from color09, and mTextColor05 and
     * mTextColor12 are the two colors applied to the count and status texts.
     */
    protected int mBgColor01;
    protected int mTextColor04;
    protected int mTextColor02;
    protected int mTextColor05;
    protected int mTextColor12;
    /**
     * Single receiver for every click on the card; while it is null, clicks do nothing.
     */
    private CardAction cardListener;

    public PlatformCardViewHolder(Context context) {
        super(context);
    }

    public Integer getLayoutID() {
        return R.layout.platform_card_layout;
    }
    
    /**
     * Called at the start of each bindData, so the colors are loaded before any text is tinted.
     */
    public void resetColor() {
        mTextColor02 = mContext.getResources().getColor(R.color.color02);
        mTextColor04 = mContext.getResources().getColor(R.color.color04);
        mTextColor05 = mContext.getResources().getColor(R.color.color05);
        mTextColor12 = mContext.getResources().getColor(R.color.color12);
        mBgColor01   = mContext.getResources().getColor(R.color.color09);
    }

    /**
     * 填充自定义View的内容
     */
    @Override
    protected void setCustomView() {
        // The parent must inflate the layout before findViews can look up the child views;
        // subclasses call this through super before using mContentView.
        super.setCustomView();
        findViews();

    }

    /**
     * Expects data[0] to be a PlatformCardEntity, data[1] an Integer source code and data[2] an
     * Integer list position; a shorter array or other types throw at the casts. Source 7 enables
     * the delete-news control and the status line, and source 2 hides the follow button.
     */
    @Override
    public void bindData(Object... data) {
        resetColor();
        final PlatformCardEntity item = (PlatformCardEntity) data[0];
        int from = (Integer) data[1];
        final int position = (Integer) data[2];
        // A non-empty publishId marks a local publish; it selects changePublishStatus below and is
        // the value passed to deleteAction.
        final String publishId = item.getPublishId();
        // reply view
        if (!TextUtils.isEmpty(item.getReplycount())
                && !item.getReplycount().equals("0")) {
            // Both an empty count and the literal "0" hide the badge; for example "12" shows 12.
            tvReplyCount.setVisibility(View.VISIBLE);
            tvReplyCount.setText(item.getReplycount());
        } else {
            tvReplyCount.setVisibility(View.GONE);
        }
        
        // Listeners are created on every bind, so each click reports the item and position this
        // card was last bound with.
        View.OnClickListener deleteListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cardListener != null) {
                    cardListener.deleteAction(publishId);
                }
            }
        };

        // reply view
        View.OnClickListener replyListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cardListener != null) {
                    cardListener.replyAction(item);
                }
            }
        };


        replyView.setOnClickListener(replyListener);
        tvPublishDelete.setOnClickListener(deleteListener);
        tvAttention.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(cardListener != null) {
                    cardListener.followUnfollowAction(item, position);
                }
            }
        });
        
        initFeedHeaderData(item, from);

        // The delete-news control appears only for source 7 with a non-zero iscandelete, and a
        // local publish hides it again further down.
        if (from != 7) {
            deleteView.setVisibility(View.GONE);
        } else {
            if (item.getIscandelete() == 0) {
                deleteView.setVisibility(View.GONE);
            } else {
                deleteView.setVisibility(View.VISIBLE);
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(cardListener != null) {
                            cardListener.deleteNewsAction(position);
                        }
                    }
                });
            }
        }

        // Media types 3 and 4 count plays and other types count views, with an empty pv shown as
        // 0. For example, type 3 with pv "120" gives "120播放", and type 1 with an empty pv gives
        // "0浏览".
        if (item.getMediatype() == 3 || item.getMediatype() == 4) {
            if (TextUtils.isEmpty(item.getPv())) {
                tvScan.setText("0播放");
            } else {
                tvScan.setText(item.getPv() + "播放");
            }
        } else {
            if (TextUtils.isEmpty(item.getPv())) {
                tvScan.setText("0浏览");
            } else {
                tvScan.setText(item.getPv() + "浏览");
            }
        }

        if (item.getIdent() == 1) {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setStyle(8);
            tvTag.setText("独播");
        } else {
            tvTag.setVisibility(View.GONE);
        }

        // Restores the enabled and visible defaults before the publish status is applied, because
        // changePublishStatus disables or hides these views and a rebound holder would otherwise
        // keep that state.
        replyView.setEnabled(true);
        imgApproval.setEnabled(true);

        tvPublishDelete.setVisibility(View.GONE);
        tvPublishStatus.setVisibility(View.GONE);
        tvScan.setVisibility(View.VISIBLE);

        // Local publishes take their state from publishStatus and never show the delete-news
        // control. Server cards from source 7 replace the count text with a status note or a
        // publish time.
        if (!TextUtils.isEmpty(publishId)) {
            changePublishStatus(item);
            deleteView.setVisibility(View.GONE);
        } else {
            if (from == 7) {

                // Status 2 or 3 shows the note in color12. Status 1, or media type 1 or 2 with any
                // status, shows the publish time in color05, and anything else shows the note in
                // color12. For example, status 0 with type 3 shows the note, while status 0 with
                // type 2 shows the time.
                if (item.getStatus() == 2 || item.getStatus() == 3) {// 发布失败状态
                    tvScan.setText(item.getStatusNote());
                    tvScan.setTextColor(mTextColor12);
                } else if (item.getStatus() == 1 || item.getMediatype() == 1 || item.getMediatype() == 2) {// 审核通过状态||图文状态||视频状态
                    tvScan.setText(item.getPublishtime());
                    tvScan.setTextColor(mTextColor05);
                } else {
                    tvScan.setText(item.getStatusNote());
                    tvScan.setTextColor(mTextColor12);
                }
            }
        }
        
        // Only media type 4 shows the duration label. Empty or "0" hides it, as do other types.
        if (item.getMediatype() == 4) {
            if (!TextUtils.isEmpty(item.getPlaytime()) && !"0".equals(item.getPlaytime())) {
                tvAudioTotalTime.setVisibility(View.VISIBLE);
                tvAudioTotalTime.setText(item.getPlaytime());
            } else {
                tvAudioTotalTime.setVisibility(View.GONE);
            }
        } else {
            tvAudioTotalTime.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化header
     *
     * @param item
     * @param from
     */
    private void initFeedHeaderData(final PlatformCardEntity item, int from) {

        // Clears the previous bitmap and sets the default avatar before any URL load, so a card
        // without userpic does not keep an earlier user's picture.
        feedHeader.setVisibility(View.VISIBLE);
        ivheader.setImageBitmap(null);
        ivheader.setDefaultImage(mContext.getResources().getDrawable(
                R.drawable.userpic_man_default));
        if (!TextUtils.isEmpty(item.getUserpic()))
            ivheader.setImageUrl(item.getUserpic());
        tvName.setText(item.getUsername());

        View.OnClickListener headerClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(cardListener != null) {
                    cardListener.headerClickAction(item);
                }
            }
        };
        
        ivheader.setOnClickListener(headerClickListener);
        tvName.setOnClickListener(headerClickListener);

        // 置顶\热门标签
        ImageView stickiedIV = (ImageView) findView(R.id.stickied_iv);
        String label = item.getIdentifiertype();
        if (!TextUtils.isEmpty(label)) {
            stickiedIV.setVisibility(View.VISIBLE);
            if ("置顶".equals(label)) {
                stickiedIV.setImageResource(R.drawable.icon_stickied);
            } else if ("热门".equals(label)) {
                stickiedIV.setImageResource(R.drawable.icon_hot);
            }
        } else {
            stickiedIV.setVisibility(View.GONE);
        }

        // Source 2 never shows the follow button. When logged out, the local follow table decides,
        // and a stored record with a non-zero userId counts as followed. When logged in, the
        // user's own cards count as followed and other cards use isattention.
        if (from == 2) {
            tvAttention.setVisibility(View.GONE);
        } else {
            if (!UserHelper.isLogin()) {
                FollowDBManager followDBManager = FollowDBManager
                        .getInstance(mContext);
                FollowBean followBean = followDBManager
                        .getFollowBaseUserId(item.getUserid());
                if (followBean.getUserId() != 0) {
                    setFollowStatus(1);
                } else {
                    setFollowStatus(0);
                }
            } else {
                User user = UserHelper.getUser();
                if (user != null) {
                    // 自己不显示关注按钮
                    int currentUserId = user.getUserId();
                    if (item.getUserid() == currentUserId) {
                        setFollowStatus(1);
                    } else {
                        setFollowStatus(item.getIsattention());
                    }
                } else {
                    setFollowStatus(item.getIsattention());
                }

            }
        }
    }

    private void setFollowStatus(int followStatus) {
        // Only 1 means followed and hides the button; 0 or any other value shows the not-followed
        // text.
        if (followStatus == 1) {
            tvAttention.setVisibility(View.GONE);
        } else {
            showAttention();
        }
    }

    private void showAttention() {
        tvAttention.setVisibility(View.VISIBLE);
        tvAttention
                .setText(mContext
                        .getString(R.string.owner_platform_user_attention_status_no));
    }

    public void bindLogicData(Object... data) {

    }

    /**
     * 改变发布状态
     *
     * @param item
     */
    private void changePublishStatus(PlatformCardEntity item) {
        // Status 1 (publishing) and status 2 (failed) hide the count line, show the status text
        // and delete button, and disable reply and approval. Status 3 (published) shows the
        // publish time, and any other value leaves the defaults set in bindData.
        int publishStatus = item.getPublishStatus();
        if (publishStatus == 1) {// 发布中
            tvPublishStatus.setTextColor(mTextColor05);
            tvPublishStatus.setText("发布中...");
            tvPublishStatus.setVisibility(View.VISIBLE);
            tvPublishStatus.setEnabled(false);

            tvScan.setVisibility(View.GONE);
            tvPublishDelete.setVisibility(View.VISIBLE);
            tvPublishDelete.setEnabled(true);

            replyView.setEnabled(false);
            imgApproval.setEnabled(false);
        } else if (publishStatus == 2) {// 发布失败
            tvPublishStatus.setTextColor(mTextColor12);
            tvPublishStatus.setText("发布失败");
            tvPublishStatus.setEnabled(false);
            tvPublishStatus.setVisibility(View.VISIBLE);

            tvPublishDelete.setVisibility(View.VISIBLE);
            tvPublishDelete.setEnabled(true);

            tvScan.setVisibility(View.GONE);
            replyView.setEnabled(false);
            imgApproval.setEnabled(false);
        } else if (publishStatus == 3) {// 发布成功
            tvPublishStatus.setVisibility(View.GONE);
            tvPublishDelete.setVisibility(View.GONE);

            tvScan.setVisibility(View.VISIBLE);
            tvScan.setTextColor(mTextColor05);
            tvScan.setText(item.getPublishtime());


            // For published items only media types 2 and 3 change the enabled state: type 2
            // enables the controls and type 3 disables them, while other types keep the defaults.
            if (item.getMediatype() == 2) {
                replyView.setEnabled(true);
                imgApproval.setEnabled(true);
                tvScan.setEnabled(true);
            } else if (item.getMediatype() == 3) {
                replyView.setEnabled(false);
                imgApproval.setEnabled(false);
                tvScan.setEnabled(false);
            }
        }
    }

    /**
     * Fields are assigned here from setCustomView, and any view the binding methods use must be
     * found here or it stays null.
     */
    private void findViews() {
        feedHeader = findView(R.id.platform_card_feed_header);
        ivheader = (AHCircularImageView) findView(R.id.platform_card_user_img);
        tvName = (TextView) findView(R.id.platform_card_username);
        tvAttention = (TextView) findView(R.id.platform_card_attention);
        tvScan = (TextView) findView(R.id.platform_card_reply_scan);// 浏览
        tvTag = (AHLabelView) findView(R.id.tv_particular_video);
        tvPublishStatus = (TextView) findView(R.id.platform_card_publish_status);
        tvPublishDelete = (TextView) findView(R.id.platform_card_publish_delete);
        tvReplyCount = (TextView) findView(R.id.platform_card_reply_count);
        tvApprovalCount = (TextView) findView(R.id.platform_card_reply_approval_count);
        tvAudioTotalTime = (TextView) findView(R.id.audio_total_time_tv);
        imgApproval = (ImageView) findView(R.id.platform_card_reply_imgapproval);
        replyView = findView(R.id.platform_card_reply_ll);
        imgReply = (ImageView) findView(R.id.platform_card_reply_img);
        mContentView = (FrameLayout) findView(R.id.platform_card_content);
        deleteView = findView(R.id.platform_card_delate);
    }
    
    /**
     * 设置观察者
     * @param cardListener 
     */
    public void setCardListener(CardAction cardListener) {
        // Replaces any previous listener; because listeners read this field at click time, cards
        // that are already bound use the new one.
        this.cardListener = cardListener;
    }
    
    public interface CardAction {
        
        /**
         * 删除自己发布
         * @param publishId
         */
        void deleteAction(String publishId);
        
        /**
         * 回复
         * @param item
         */
        void replyAction(PlatformCardEntity item);
        
        /**
         * 关注/取消关注
         * @param item
         * @param position
         */
        void followUnfollowAction(PlatformCardEntity item, int position);
        
        /**
         * 删除新闻
         * @param position
         */
        void deleteNewsAction(int position);
        
        /**
         * 分享
         * @param from
         * @param newsId
         */
        void shareActin(int from, String newsId);
        
        /**
         * 当前头像点击事件
         * @param item
         */
        void headerClickAction(PlatformCardEntity item);
    }

    /**
     * 局部刷新单项数据
     * @param posi 
     */
    public void updataView(int posi,ListView listView){
        // Only a visible row has a child view, at index posi minus the first visible position; for
        // example, first visible 5 and posi 7 gives child 2. Rows outside that range are skipped.
        int visibleFirstPosi = listView.getFirstVisiblePosition();
        int visibleLastPosi = listView.getLastVisiblePosition();
        if (posi >= visibleFirstPosi && posi <= visibleLastPosi) {
            View view = listView.getChildAt(posi - visibleFirstPosi);
            // Reads the holder stored as the row view's tag and hides its follow button without
            // rebinding the row.
            PlatformCardViewHolder holder = (PlatformCardViewHolder)view.getTag();
            holder.tvAttention.setVisibility(View.GONE);
        }
    }
    
}
