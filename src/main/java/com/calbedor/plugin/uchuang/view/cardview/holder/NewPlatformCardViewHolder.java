/*
 * Fills the lower strip of a platform feed card from a PlatformCardEntity: the top/hot and
 * speed-mark labels, the author row, a play, browse or comment count, the exclusive tag, the
 * publish time, the delete button and the fan-count label. getLayoutID supplies the layout,
 * setCustomView then looks up the widgets with findViews, and bindData records the channel id
 * before calling initBottomData. NewBottomCardView instead binds the same widgets under an
 * existing root via findBottomView and calls initBottomData directly. One of the two lookups must
 * run before initBottomData, because it uses every widget field. A CardAction set through
 * setCardListener receives delete clicks.
 */
package com.calbedor.plugin.uchuang.view.cardview.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.mainlib.business.cardbox.nonoperate.view.TagView;
import com.calbedor.mainlib.business.cardbox.operate.cardholder.CardViewHolder;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.BindDataBean;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.bean.VSystemTypeEnum;
import com.calbedor.plugin.uchuang.util.EmptyUtil;

public class NewPlatformCardViewHolder extends CardViewHolder {


    public static final int STATE_ADVANCE = 0;
    public static final int STATE_PLAY = 1;     // 正常状态
    public static final int STATE_REPLAY = 2;   // 重播状态
    public static final int STATE_PAUSE = 3;    // 暂停状态
    /**
     * Channel of the current card. It is set by bindData or by a subclass, and the value 10000
     * hides the publish time in initBottomData.
     */
    protected int mChannelId;
    /**
     * Receives delete clicks. It may be null, in which case the delete button does nothing when
     * tapped.
     */
    protected CardAction cardListener;
    protected View commentBarLayout;            // 包含评论条，点赞相关控件
    protected View cardLine;
    protected FrameLayout mContentView;
    protected ImageView ivSystem;
    protected TextView tvName;
    protected TextView tvScan;
    protected TextView tvPublish;
    protected TagView tvTag;
    protected TagView tvTopOrHotLabel;   //置顶或热门标签
    protected TagView tvTopSpeedMarkLabel;   // 视频置顶标记
    protected TagView tvRiceGroupLabel; // 大V新用户 + 粉丝数
    protected LinearLayout mPlatformCardAuthor;
    protected RelativeLayout mDelete;

    public NewPlatformCardViewHolder(Context mContext) {
        super(mContext);
    }

    @Override
    public Integer getLayoutID() {
        return R.layout.new_platform_card_layout;
    }

    /**
     * Subclasses that override this must call super first, because the widget fields stay null
     * until findViews has run.
     */
    @Override
    protected void setCustomView() {
        super.setCustomView();
        findViews();
    }

    @Override
    public void bindData(Object... params) {
        // params[0] must be a PlatformCardEntity and params[1] a BindDataBean or null. Fewer than
        // two arguments throws ArrayIndexOutOfBoundsException, and a wrong type throws
        // ClassCastException.
        PlatformCardEntity entity = (PlatformCardEntity) params[0];
        BindDataBean bean = (BindDataBean) params[1];
        // With a null bean, mChannelId keeps its earlier value, which is 0 on a fresh holder and
        // the last channel on a reused one.
        if (null != bean) {
            mChannelId = bean.channelId;
        }
        initBottomData(entity);
    }

    @Override
    public void bindLogicData(Object... params) {

    }

    /**
     * entity must not be null, since its getters are called at once. Each widget is either filled
     * or explicitly hidden, so a reused holder never shows data left over from an earlier card.
     */
    protected void initBottomData(final PlatformCardEntity entity) {
        String description = entity.getDescription();
        String label = entity.getIdentifiertype();
        if (!TextUtils.isEmpty(label)) {
            tvTopOrHotLabel.setVisibility(View.VISIBLE);
            tvTopOrHotLabel.setText(label);
        } else {
            tvTopOrHotLabel.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(entity.getTopSpeedMark())) {
            tvTopSpeedMarkLabel.setVisibility(View.VISIBLE);
            tvTopSpeedMarkLabel.setText(entity.getTopSpeedMark());
        } else {
            tvTopSpeedMarkLabel.setVisibility(View.GONE);
        }
        // A hot or top card with a description shows only that description in tvScan and hides the
        // author row, publish time and tag. Every other card goes through the author and count
        // path below.
        if ((2 == entity.getTopType() || 3 == entity.getTopType())//1代表普通2代表热门3置顶
                && !TextUtils.isEmpty(description)) {
            mPlatformCardAuthor.setVisibility(View.GONE);
            tvPublish.setVisibility(View.GONE);
            tvTag.setVisibility(View.GONE);
            tvScan.setVisibility(View.VISIBLE);
            tvScan.setText(description);
        } else {
            initAuthorData(entity);
            //有用户名时追加分隔符 /
            String lastline = "";
            // The separator is appended to the count only when a username follows it. For example,
            // a pv of "120" with a username gives "120播放  /  ", and without one it gives "120播放".
            if (!TextUtils.isEmpty(entity.getUsername())) {
                lastline = "  /  ";
            }
            // Media types 3, 11, 4, 5 and 6 show a play count, types 102 to 104 show a browse
            // count, and any other type shows the reply count. In all three cases an empty value
            // or the literal "0" clears the text.
            if (entity.getMediatype() == 3
                    || entity.getMediatype() == 11
                    || entity.getMediatype() == 4
                    || entity.getMediatype() == 5
                    || entity.getMediatype() == 6) {
                //3=talk（独播视频) 11=UGC视频直播 4=dyn
                if (!TextUtils.isEmpty(entity.getPv()) && !"0".equals(entity.getPv())) {
                    tvScan.setText(entity.getPv() + "播放" + lastline);
                    tvScan.setVisibility(View.VISIBLE);
                } else {
                    tvScan.setText("");
                    // INVISIBLE rather than GONE keeps the count's layout space while it shows
                    // nothing.
                    tvScan.setVisibility(View.INVISIBLE);
                }
            } else if (entity.getMediatype() == 103 || entity.getMediatype() == 102 || entity.getMediatype() == 104) {
                // 104 视频
                // 103 图集
                // 102 头条
                if (!TextUtils.isEmpty(entity.getPv()) && !"0".equals(entity.getPv())) {
                    tvScan.setText(entity.getPv() + "浏览" + lastline);
                    tvScan.setVisibility(View.VISIBLE);
                } else {
                    tvScan.setText("");
                    tvScan.setVisibility(View.INVISIBLE);
                }
            } else {
                if (!TextUtils.isEmpty(entity.getReplycount()) && !"0".equals(entity.getReplycount())) {
                    tvScan.setText(entity.getReplycount() + "评论" + lastline);
                    tvScan.setVisibility(View.VISIBLE);
                } else {
                    tvScan.setText("");
                    tvScan.setVisibility(View.INVISIBLE);
                }
            }
            if (entity.getIdent() == 1) { //独播
                tvTag.setVisibility(View.VISIBLE);
                // setBlueTagViewBg returns the same TagView, which lets setText be chained onto
                // the styling call.
                setBlueTagViewBg(tvTag).setText("独播");

            } else {
                tvTag.setVisibility(View.GONE);
            }
            // Only channel 10000 hides the publish time. Any other id shows it, including the
            // default 0.
            if (mChannelId != 10000) {
                tvPublish.setText(entity.getPublishtime());
                tvPublish.setVisibility(View.VISIBLE);
            } else {
                tvPublish.setVisibility(View.GONE);
            }
        }
        // The delete button appears only when the entity has feedback entries. A new listener is
        // attached on each bind and captures that bind's entity, so a click always reports the
        // card currently shown.
        if (null != entity && EmptyUtil.isNotEmpty(entity.getFeedbacks())) {
            mDelete.setVisibility(View.VISIBLE);
            mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cardListener != null) {
                        cardListener.deleteClick(entity, v);
                    }
                }
            });
        } else {
            mDelete.setVisibility(View.GONE);
        }
        // 大V新用户粉丝数标签
        if(TextUtils.isEmpty(entity.getFansnumberdesc())){
            tvRiceGroupLabel.setVisibility(View.GONE);
        }else {
            tvRiceGroupLabel.setText(entity.getFansnumberdesc());
            tvRiceGroupLabel.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Always makes the author row visible. A missing username is written as an empty string so no
     * earlier name remains, and a result of -1 from VSystemTypeEnum.getVSystem hides the badge
     * icon.
     */
    private void initAuthorData(PlatformCardEntity entity) {
        mPlatformCardAuthor.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(entity.getUsername())) {
            tvName.setText(entity.getUsername());
        } else {
            tvName.setText("");
        }
        int imgResId = VSystemTypeEnum.getVSystem(entity.getvType());
        if (-1 == imgResId) {
            ivSystem.setVisibility(View.GONE);
        } else {
            ivSystem.setVisibility(View.VISIBLE);
            ivSystem.setImageDrawable(mContext.getResources().getDrawable(imgResId));
        }
    }

    /**
     * Sets the text colour, then the background through setTagViewBg. A null view passes through
     * unchanged, and the return value allows chaining.
     */
    private static TagView setTopOrHotTagViewBg(TagView tagView) {
        if (tagView != null) {
            tagView.setTextColor(tagView.getContext().getResources().getColor(R.color.sub_menu_color01));
        }
        return setTagViewBg(tagView, R.drawable.new_style_tag_orange);
    }

    private static TagView setRedTagViewBg(TagView tagView) {
        if (tagView != null) {
            tagView.setTextColor(tagView.getContext().getResources().getColor(R.color.c_b9));
        }
        return setTagViewBg(tagView, R.drawable.new_style_tag_live);
    }

    private static TagView setBlueTagViewBg(TagView tagView) {
        if (tagView != null) {
            tagView.setTextColor(tagView.getContext().getResources().getColor(R.color.c_b9));
        }
        return setTagViewBg(tagView, R.drawable.new_style_tag_restart);
    }

    /**
     * Applies the background drawable and turns off extra font padding. For a null view it does
     * nothing and returns null.
     */
    private static TagView setTagViewBg(TagView tagView, int resId) {
        if (tagView != null) {
            tagView.setBackgroundResource(resId);
            tagView.setIncludeFontPadding(false);
        }
        return tagView;
    }

    public void setCardListener(CardAction cardListener) {
        this.cardListener = cardListener;
    }

    /**
     * Resolves the widgets through the holder's own layout. Each cast assumes that id is that
     * widget type there, otherwise it throws ClassCastException.
     */
    protected void findViews() {
        commentBarLayout = findView(R.id.comment_bar_layout);
        cardLine = findView(R.id.card_line);

        mContentView = (FrameLayout) findView(R.id.platform_card_content);
        ivSystem = (ImageView) findView(R.id.iv_v_system);
        tvName = (TextView) findView(R.id.platform_card_username);
        tvScan = (TextView) findView(R.id.platform_card_reply_scan);
        tvPublish = (TextView) findView(R.id.platform_card_publish_time);
        tvTag = (TagView) findView(R.id.tv_live_tag);
        tvTopSpeedMarkLabel = (TagView) findView(R.id.tv_topspeed_mark_tag);
        tvTopOrHotLabel = (TagView) findView(R.id.tv_top_hot);
        mPlatformCardAuthor = (LinearLayout) findView(R.id.platform_card_author);
        mDelete = (RelativeLayout) findView(R.id.platform_card_delete);
        tvRiceGroupLabel = (TagView) findView(R.id.tv_rice_group_tag);
    }

    /**
     * 初始化卡片下半部view
     *
     * @param mBottom 卡片下半部的根view
     */
    protected void findBottomView(View mBottom) {
        // Same ids as findViews, but searched under a caller-given root. Any id missing under that
        // root leaves its field null, and initBottomData will then fail when it reaches that
        // field.
        commentBarLayout = mBottom.findViewById(R.id.comment_bar_layout);
        cardLine = mBottom.findViewById(R.id.card_line);

        ivSystem = (ImageView) mBottom.findViewById(R.id.iv_v_system);
        tvName = (TextView) mBottom.findViewById(R.id.platform_card_username);
        tvScan = (TextView) mBottom.findViewById(R.id.platform_card_reply_scan);
        tvPublish = (TextView) mBottom.findViewById(R.id.platform_card_publish_time);
        tvTag = (TagView) mBottom.findViewById(R.id.tv_live_tag);
        tvTopOrHotLabel= (TagView) mBottom.findViewById(R.id.tv_top_hot);
        mPlatformCardAuthor = (LinearLayout) mBottom.findViewById(R.id.platform_card_author);
        mContentView = (FrameLayout) mBottom.findViewById(R.id.platform_card_content);
        mDelete = (RelativeLayout) mBottom.findViewById(R.id.platform_card_delete);
        tvTopSpeedMarkLabel = (TagView) mBottom.findViewById(R.id.tv_topspeed_mark_tag);
        tvRiceGroupLabel = (TagView) mBottom.findViewById(R.id.tv_rice_group_tag);
    }

    /**
     * Callbacks for card interactions. In this class only deleteClick is invoked, from the delete
     * button.
     */
    public interface CardAction {
        /**
         * 关注车系
         *
         * @param view
         * @param seriesid
         */
        void channelAttentionClick(View view, int seriesid);

        /**
         * 删除 不喜欢
         *
         * @param entity
         * @param view
         */
        void deleteClick(PlatformCardEntity entity, View view);
    }

}
