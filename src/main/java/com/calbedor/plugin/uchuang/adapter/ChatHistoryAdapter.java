/*
 * Lays out a chat history as a two-sided conversation: entries whose source is 1 use the
 * right-hand owner layout, and all others use the left-hand friend layout. getView inflates the
 * layout for the row's type and caches its views in a holder tag. setCommonViewHoler then fills
 * the parts both sides share: avatar, current-comment marker and long-press copy menu. After that,
 * the type-specific branch sets the content and, for friends, the name, time and badge. The
 * comment id passed at construction marks which entry is flagged as current, and the last row
 * reveals a spacer at the bottom.
 */
package com.calbedor.plugin.uchuang.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.emoj.utils.EmojStringUtil;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.ChatHistoryEntity;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.view.CheJiaHaoCustomToast;

/**
 * 聊天历史记录列表适配器
 */
public class ChatHistoryAdapter extends ArrayListAdapter<ChatHistoryEntity> {

    /**
     * Type values double as indexes the list uses to pick recycled views, so they must stay below
     * getViewTypeCount.
     */
    private static final int TYPE_FRIEND = 0;

    private static final int TYPE_OWNER = 1;

    /**
     * Evaluates to 3, which getViewTypeCount reports to the list.
     */
    private static final int TYPE_MAX_COUNT = TYPE_OWNER + 2;

    private Context mContext;

    /**
     * Zero means no entry is marked as current; see setCommonViewHoler.
     */
    private int mCommentId; // 当前选中评论id

    public ChatHistoryAdapter(Activity context, int commentId) {
        super(context);
        mContext = context;
        mCommentId = commentId;
    }

    @Override
    public int getItemViewType(int position) {
        ChatHistoryEntity entity = (ChatHistoryEntity) getItem(position);
        // Example: source 1 gives TYPE_OWNER; 0, 2 or any other value gives TYPE_FRIEND.
        int type = entity.getSource();

        if (type == 1) {
            return TYPE_OWNER;
        } else {
            return TYPE_FRIEND;
        }

    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChatHistoryEntity item = (ChatHistoryEntity)mList.get(position);
        ViewHodler holder = null;
        int type = getItemViewType(position);
        // Only new rows are inflated; a recycled convertView already carries the holder for the
        // same type, because the list hands views back by the type from getItemViewType.
        if (convertView == null) {
            switch (type) {
                case TYPE_FRIEND: // 好友
                    convertView = View.inflate(mContext, R.layout.chat_history_item_left, null);
                    holder = new ViewHodler();
                    holder.commentTime = (TextView)convertView.findViewById(R.id.chat_history_comment_time);
                    holder.userHeaderImg = (AHPictureView)convertView.findViewById(R.id.article_comment_item_user_img);
                    holder.imgVip = (ImageView)convertView.findViewById(R.id.chat_history_uservip);
                    holder.userName = (TextView)convertView.findViewById(R.id.chat_history_username);
                    holder.chatContent = (TextView)convertView.findViewById(R.id.chat_history_content);
                    holder.currentCotent = (TextView)convertView.findViewById(R.id.chat_history_current_comment);
                    holder.blankView = convertView.findViewById(R.id.chat_history_blank_view);
                    convertView.setTag(holder);
                    break;
                // The owner layout looks up no name or time views, so those holder fields stay
                // null and only the friend branch below touches them.
                case TYPE_OWNER: // 车主自己
                    convertView = View.inflate(mContext, R.layout.chat_history_item_right, null);
                    holder = new ViewHodler();
                    holder.userHeaderImg = (AHPictureView)convertView.findViewById(R.id.article_comment_item_user_img);
                    holder.imgVip = (ImageView)convertView.findViewById(R.id.imgVip);
                    holder.chatContent = (TextView)convertView.findViewById(R.id.chat_history_content);
                    holder.currentCotent = (TextView)convertView.findViewById(R.id.chat_history_current_comment);
                    holder.blankView = convertView.findViewById(R.id.chat_history_blank_view);
                    convertView.setTag(holder);
                    break;
                default:
                    break;
            }
        } else {
            holder = (ViewHodler)convertView.getTag();
        }
        // Shared fields are filled first; each branch below then sets only what differs per side.
        setCommonViewHoler(holder, item);
        switch (type) {
            case TYPE_FRIEND:
                // A deleted comment shows a fixed notice with a tip icon on the left. Otherwise
                // the text goes through emoji conversion sized to the line height and the icon is
                // cleared, which a reused row needs after it showed a deleted entry.
                if (!item.isIsdel()) {
                    holder.chatContent.setText(EmojStringUtil.transhlate(mContext,
                                                                         item.getContent(),
                                                                         holder.chatContent.getLineHeight()));
                    holder.chatContent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {// 评论已删除
                    holder.chatContent.setText(mContext.getResources().getString(R.string.history_chat_del_comment));
                    holder.chatContent.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources()
                                                                                       .getDrawable(R.drawable.chat_tip_icon_left),
                                                                               null,
                                                                               null,
                                                                               null);
                }
                String userName = item.getName();
                holder.userName.setText(userName);
                String time = item.getCommentTime();

                if (!TextUtils.isEmpty(time)) {
                    holder.commentTime.setText(time);
                    holder.commentTime.setVisibility(View.VISIBLE);
                } else {
                    holder.commentTime.setVisibility(View.GONE);
                }
                // Business authorisation takes priority over owner level: value 1 shows the
                // business badge. Otherwise levels 1, 2 and 3 show their own icons, and any other
                // level, such as 0, hides the badge.
                if (item.getIsbusinessauth() == 1) {
                    holder.imgVip.setImageDrawable(mContext.getResources().getDrawable(R.drawable.user_icon_business_vip));
                    holder.imgVip.setVisibility(View.VISIBLE);
                } else {

                    if (item.getCarownerlevels() == 1) {
                        holder.imgVip.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_sv1));
                        holder.imgVip.setVisibility(View.VISIBLE);
                    } else if (item.getCarownerlevels() == 2) {
                        holder.imgVip.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_sv2));
                        holder.imgVip.setVisibility(View.VISIBLE);
                    } else if (item.getCarownerlevels() == 3) {
                        holder.imgVip.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_sv3));
                        holder.imgVip.setVisibility(View.VISIBLE);
                    } else {
                        holder.imgVip.setVisibility(View.GONE);
                    }
                }
                break;
            case TYPE_OWNER:
                // Same as the friend side, but the tip icon sits on the right to match the
                // right-hand layout.
                if (!item.isIsdel()) {
                    holder.chatContent.setText(EmojStringUtil.transhlate(mContext,
                                                                         item.getContent(),
                                                                         holder.chatContent.getLineHeight()));
                    holder.chatContent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {// 评论已删除
                    holder.chatContent.setText(mContext.getResources().getString(R.string.history_chat_del_comment));
                    holder.chatContent.setCompoundDrawablesWithIntrinsicBounds(null,
                                                                               null,
                                                                               mContext.getResources()
                                                                                       .getDrawable(R.drawable.chat_tip_icon_right),
                                                                               null);
                }

                break;
            default:
                break;
        }
        // Only the last row keeps the spacer's space with INVISIBLE, leaving room at the bottom of
        // the list; other rows drop it with GONE.
        if (position == (mList.size() - 1)) {
            holder.blankView.setVisibility(View.INVISIBLE); // 设置页面留白区域
        } else {
            holder.blankView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 公用赋值
     * 
     * @param holder
     * @param item
     */
    private void setCommonViewHoler(ViewHodler holder, final ChatHistoryEntity item) {
        // The default avatar is set first, so the previous row's picture is replaced before
        // setPictureGifUrl runs with the new address.
        holder.userHeaderImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.userpic_man_default));
        holder.userHeaderImg.setPictureGifUrl(item.getHeadPortrait(), true);
        // Listeners are re-created on each bind so they capture this row's item rather than the
        // one a recycled view last showed.
        holder.userHeaderImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoOtherInfo(item, "");
            }
        });
        // 当前评论添加标签
        if (mCommentId != 0 && mCommentId == item.getId()) {
            holder.currentCotent.setVisibility(View.VISIBLE);
        } else {
            holder.currentCotent.setVisibility(View.GONE);
        }
        holder.chatContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showMenu(item);
                return true;
            }
        });
    }

    /**
     * Opens the user's detail page by user id and name; the avatar click passes an empty from
     * value.
     */
    private void gotoOtherInfo(ChatHistoryEntity item, String from) {
        SchemaInvokeUtil.viewUserDetailInfo(mContext, String.valueOf(item.getUserid()), item.getName(), from);
    }

    static class ViewHodler {

        AHPictureView userHeaderImg; // 用户头像

        ImageView     imgVip;       // 判断用户是否是vip

        TextView      userName;     // 用户名称

        TextView      chatContent;  // 聊天条目

        TextView      commentTime;  // 发布聊天时间

        View          blankView;    // 底部空白区域

        /**
         * Marker shown on the entry whose id equals mCommentId.
         */
        TextView      currentCotent;

    }

    /**
     * 弹出复制的菜单
     */
    private void showMenu(final ChatHistoryEntity item) {
        // The dialog has one entry, so menu position 0 is the only one acted on.
        AHCustomDialog.showMenuDialog(mContext, new String[]{"复制"}, new AHCustomDialog.MenuDialogOnClickListener() {

            @Override
            public void onMenuItemClick(String itemName, int menuPos) {
                switch (menuPos) {
                    case 0:// 复制
                        // Copies the raw comment content, not the emoji-converted text; the toast
                        // is shown whether or not a clipboard service was returned.
                        ClipboardManager cbm = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        if (null != cbm) {
                            cbm.setText(item.getContent());
                        }
                        CheJiaHaoCustomToast.makeTextShow(mContext, 0, "已复制剪贴板");
                        break;
                    default:
                        break;
                }
            }
        });
    }

}
