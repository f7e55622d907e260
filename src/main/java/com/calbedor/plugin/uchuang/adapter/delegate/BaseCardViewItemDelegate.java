/*
 * Shared base for the media-card delegates: it decides which items a subclass binds, hosts that
 * subclass's card holder inside a reusable frame, and runs the like button. isForViewType maps the
 * server media type to an internal card type and asks the subclass's justSelfType. convert builds
 * or reuses the holder, binds the item, and wires handlerApproval. The like click path animates,
 * raises the count, records the like in likeTags, sends the request and posts an analytics event.
 * Subclasses supply only the type test and the holder factory.
 */
package com.calbedor.plugin.uchuang.adapter.delegate;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoCardView;
import com.calbedor.mainlib.business.cardbox.operate.cardholder.CardViewHolder;
import com.calbedor.mainlib.common.adapter.WrapperAdapter;
import com.calbedor.mainlib.common.bean.CommonResultEntity;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.base.adapter.ItemViewDelegate;
import com.calbedor.plugin.uchuang.base.adapter.ViewHolder;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.servant.PlatFormArticleRequestManager;
import com.calbedor.plugin.uchuang.util.UChuangUmsParam;
import com.calbedor.plugin.uchuang.view.cardview.PlatformCardViewHolder;
import com.calbedor.plugin.uchuang.view.cardview.VideoCardViewHolder;
import com.calbedor.videoplayer.widget.adview.util.VideoADUtil;

public abstract class BaseCardViewItemDelegate implements ItemViewDelegate<PlatformCardEntity> {
    private static final String Tag = BaseCardViewItemDelegate.class.getSimpleName();
    /**
     * Internal card types produced by isForViewType, not the server's media type values; each
     * subclass matches exactly one of them.
     */
    protected static final int PLATFORM_ESSAY_CARD = 0;
    protected static final int PLATFORM_ESSAY_CARD_SINGLE = 1;
    protected static final int PLATFORM_LONGTEXT_CARD = 3;
    protected static final int PLATFORM_VIDEO_CARD = 4;
    protected static final int PLATFORM_AUDIO_CARD = 5;

    protected final Activity mContext;
    private PlatformCardViewHolder.CardAction cardListener;
    private OnApprovalClickListener mOnApprovalClickListener;

    /**
     * News ids liked in this list, keyed by id with the marker "tag". Each delegate instance keeps
     * its own map, so the liked state lives with the delegate that renders the item.
     */
    private SparseArray<String> likeTags = new SparseArray<>();

    /**
     * Packed into the bind params and compared with 7 in the like animation; it stays 1 until
     * setFromSource is called.
     */
    protected int fromSource = 1;

    public interface OnApprovalClickListener {
        void onApprovalClick(int position);
    }

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    public BaseCardViewItemDelegate(Activity context) {
        mContext = context;
    }

    public void setCardListener(PlatformCardViewHolder.CardAction cardListener) {
        this.cardListener = cardListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_cardview_root;
    }

    @Override
    public boolean isForViewType(PlatformCardEntity item, int position) {
        boolean result = false;

        // Media type 6 and topic items are never cards; types outside 1 to 4 also end as false
        // below.
        if (item == null || item.getMediatype() == 6 || item.getMediatype() == TopicDelegate.P_TOPIC_TYPE) {
            return result;
        }

        int type = item.getMediatype();
        if (type > 0 && type <= 4) {
            // Maps server media type to internal type: 1 to long text (3), 2 to essay (0 or 1), 3
            // to video (4), 4 to audio (5).
            switch (type) {
                case 1:
                    type = PLATFORM_LONGTEXT_CARD;
                    break;
                case 2:
                    type = PLATFORM_ESSAY_CARD;
                    // Two or fewer thumbnails choose the single-image card, e.g. 2 pictures give 1
                    // and 3 pictures give 0.
                    if (item.getThumbnailpics().size() <= 2) { // 根据图片数量判定大小图
                        type = PLATFORM_ESSAY_CARD_SINGLE;
                    }
                    break;
                case 3:
                    type = PLATFORM_VIDEO_CARD;
                    break;
                case 4:
                    type = PLATFORM_AUDIO_CARD;
                    break;
                default:
                    break;
            }

            result = justSelfType(type);
        }

        return result;
    }

    @Override
    public void convert(ViewHolder holder, final PlatformCardEntity item, final int position) {
        FrameLayout container = (FrameLayout) holder.getConvertView();
        final CardViewHolder cardViewHolder;
        Object tag = holder.getTag();
        // A holder already stored on the row means its card view is in the frame and only needs
        // rebinding.
        if (tag instanceof CardViewHolder) {
            cardViewHolder = (CardViewHolder) tag;
        } else {
            cardViewHolder = createCardViewHolder(mContext);
            // Clears the frame before adding the new card view. If the holder has no view, the row
            // is left empty and untagged, so the next bind tries again.
            container.removeAllViews();
            View view = cardViewHolder.getCardView();
            if(view==null){
                return;
            }
            container.addView(view);
            holder.setTag(cardViewHolder);
        }

        // The holders receive item, source and position in this order.
        Object[] params = new Object[]{item, fromSource, position};
        cardViewHolder.bindData(params);
        ((PlatformCardViewHolder) cardViewHolder).setCardListener(cardListener);

        // 视频卡片同步列表中的真实位置
        if (cardViewHolder instanceof VideoCardViewHolder) {
            // Video rows put a callback on the frame so the list can pass in the item's real
            // position. The callback stops playback for that position and stores the position on
            // the video card view.
            container.setTag(R.id.VideoViewHolderTag, new WrapperAdapter.WrappedView() {
                @Override
                public void setRealPosition(int realPosition) {
                    VideoCardView videoPlayCardView = ((VideoCardViewHolder) cardViewHolder).videoPlayCardView;
                    VideoADUtil.stopVideoPlayByListView(realPosition, videoPlayCardView.getViewHolder().getVideoView());
                    videoPlayCardView.setListPosition(realPosition);
                }
            });
        }
        // Runs on every bind because the click listener captures this item and position.
        handlerApproval(cardViewHolder, item, fromSource, position);
    }

    /**
     * Shows the like count and selected state for the item and installs the click handler.
     * Captured values such as praisenum are those at bind time.
     */
    private void handlerApproval(final CardViewHolder holder, final PlatformCardEntity item, final int from, final int position) {
        final ImageView imgApproval = (ImageView) holder.findView(R.id.platform_card_reply_imgapproval);
        final TextView tvApprovalCount = (TextView) holder.findView(R.id.platform_card_reply_approval_count);
        final TextView tvPlusOne = (TextView) holder.findView(R.id.plus_one_tv);
        final String praisenum = item.getPraisenum();
        // Both an empty count and "0" show no number.
        if (!TextUtils.isEmpty(praisenum) && !praisenum.equals("0")) {
            tvApprovalCount.setText(praisenum);
        } else {
            tvApprovalCount.setText("");
        }
        final int newsid = (int) item.getNewsid();
        // A like made through the login path is marked on the item; recording it here makes the
        // card show as liked.
        if (item.isLoginClickApproal()) {
            likeTags.put(newsid, "tag");
        }
        // The selected state is reset first because the row may be recycled from a liked item.
        imgApproval.setSelected(false);
        String tag = likeTags.get((int) item.getNewsid());
        if (tag != null && tag.equals("tag")) {
            imgApproval.setSelected(true);
            // A liked item with no count shows 1.
            if (TextUtils.isEmpty(praisenum) || "0".equals(praisenum)) {
                tvApprovalCount.setText("1");
            }
        } else {
            imgApproval.setSelected(false);
        }
        imgApproval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps on an already liked item do nothing.
                String tag = likeTags.get(newsid);
                if (tag != null && tag.equals("tag")) {
                    return;
                }
                // Logged-out taps go to the listener with the row position and still post the
                // analytics event, but nothing is recorded as liked here.
                if (!UserHelper.isLogin()) {
                    mOnApprovalClickListener.onApprovalClick(position);
                    generatePRAISEClick(newsid, "1");
                    return;
                } else {
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.scale_big);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // With source 7, video and audio items (media type 3 or 4) whose
                            // status is not 1 skip the plus-one. The same check in onAnimationEnd
                            // stops the like from being recorded, so the item can be tapped again.
                            if (from == 7) {
                                int mediaType = item.getMediatype();
                                if (mediaType == 3 || mediaType == 4) {
                                    if (item.getStatus() != 1) {
                                        return;
                                    }
                                }
                            }
                            tvPlusOne.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (from == 7) {
                                int mediaType = item.getMediatype();
                                if (mediaType == 3 || mediaType == 4) {
                                    if (item.getStatus() != 1) {
                                        return;
                                    }
                                }
                            }
                            tvPlusOne.setVisibility(View.INVISIBLE);
                            imgApproval.setSelected(true);
                            tvApprovalCount.setTextColor(mContext.getResources().getColor(R.color.color01));
                            if (!TextUtils.isEmpty(praisenum)) {
                                // Counts containing these unit characters are already abbreviated
                                // and cannot be parsed, so they are shown unchanged.
                                if (praisenum.contains("万") || praisenum.contains("亿")) {
                                    tvApprovalCount.setText(praisenum);
                                } else {
                                    // Plain counts go up by one, e.g. "12" becomes "13". The item
                                    // is updated too, so a later bind shows the new value.
                                    int praiseNo = Integer.parseInt(praisenum);
                                    tvApprovalCount.setText(String.valueOf(praiseNo + 1));
                                    item.setPraisenum(String.valueOf(praiseNo + 1));
                                }
                            } else {
                                tvApprovalCount.setText("1");
                                item.setPraisenum("1");
                            }

                            // Recorded before the request is sent, so the card stays liked
                            // whatever the response.
                            likeTags.put(newsid, "tag");
                            gotoApproval(String.valueOf(newsid));
                            generatePRAISEClick(newsid, "1");
                        }
                    });
                    imgApproval.startAnimation(animation);
                }
            }
        });
    }

    /**
     * Sends the like for this news id; the caller has already updated the screen.
     */
    private void gotoApproval(String newsid) {
        PlatFormArticleRequestManager.getInstance().addApproval(null, 21, 1, newsid, "",
                new ResponseListener<CommonResultEntity>() {
                    @Override
                    public void onReceiveData(CommonResultEntity result, EDataFrom eDataFrom, Object o) {
                        if (result.getReturnCode() != 0) {
                            if (result.getReturnCode() == 2031001) {
                            } else {
                            }
                        } else {
                        }
                    }
                });
    }

    /**
     * Receives the internal card type computed by isForViewType, not the raw media type.
     */
    protected abstract boolean justSelfType(int type);

    /**
     * Called on a row's first bind. The result must be a PlatformCardViewHolder, because convert
     * casts it.
     */
    protected abstract CardViewHolder createCardViewHolder(Context context);

    /**
     * 点赞埋点
     *
     * @param newsid
     * @param from
     */
    private void generatePRAISEClick(int newsid, String from) {
        UChuangUmsParam params = new UChuangUmsParam();
        // Posts user id, news id and the type value as ordered parameters; both callers pass "1".
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);// 用户ID
        params.put("objectid", String.valueOf(newsid), 2);
        params.put("typeid", String.valueOf(from), 3);
        UmsAnalytics.postEventWithParams("chejiahao_praise", params);
    }

    public void setOnApprovalClickListener(OnApprovalClickListener onApprovalClickListener) {
        mOnApprovalClickListener = onApprovalClickListener;
    }
}
