/*
 * Binds one PlatformCardEntity to a list row through a CardViewHolder chosen by each subclass,
 * which supplies the card type it accepts and the holder to build. On each bind, convert reuses or
 * creates the holder and refreshes the entity's read flag from local history. It then applies any
 * operation banner to the row's OperateView, passes the entity with a snapshot of list settings to
 * the holder, and records an exposure event. The setters hold list-wide state that later binds
 * read, so they should be called before rows are bound.
 */
package com.calbedor.plugin.uchuang.adapter.delegate.newversion;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.mainlib.business.cardbox.operate.cardholder.CardViewHolder;
import com.calbedor.operatesdk.common.bean.OperateItemBean;
import com.calbedor.operatesdk.common.view.base.OperateView;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.base.adapter.ItemViewDelegate;
import com.calbedor.plugin.uchuang.base.adapter.ViewHolder;
import com.calbedor.plugin.uchuang.bean.BindDataBean;
import com.calbedor.plugin.uchuang.bean.DBTypeEnum;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.storage.disposer.cache.HistoryCache;
import com.calbedor.plugin.uchuang.util.DataSourceUtil;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.view.cardview.holder.NewPlatformCardViewHolder;

public abstract class NewBaseCardViewItemDelegate implements ItemViewDelegate<PlatformCardEntity> {
    private static final String Tag = NewBaseCardViewItemDelegate.class.getSimpleName();
    protected final Activity mContext;
    private String refreshType = "";
    private int headers = 0;
    /**
     * Also copied into each BindDataBean, and it gates exposure events. It defaults to true, so
     * rows bound before any setter call still report exposure.
     */
    protected boolean isVisibleToUser = true;//上刷列表可见标志
    private String mSourceId = "";//上刷列表卡片位置标志
    private int mPositionId;//上刷列表卡片位置标志
    private String mPvId = "";
    protected int mChannelId;
    protected NewPlatformCardViewHolder.CardAction cardListener;

    public NewBaseCardViewItemDelegate(Activity context) {
        mContext = context;
    }

    public void setRefreshType(String refreshType) {
        this.refreshType = refreshType;
    }

    public void setVisibleToUser(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
    }

    /**
     * 设置列表Item卡片位置信息，主要用于生成列表Item曝光统计事件
     *
     * @param mSourceId 列表类型，如关注列表、视频列表等
     */
    public void setSourceAndPosition(String mSourceId, int mPositionId) {
        this.mSourceId = mSourceId;
        this.mPositionId = mPositionId;
    }

    public void setPvId(String mPvId) {
        this.mPvId = mPvId;
    }

    public void setChannelId(int channelId){
        mChannelId = channelId;
    }

    public void setHeaders(int headers) {
        this.headers = headers;
    }


    public void setCardListener(NewPlatformCardViewHolder.CardAction cardListener) {
        this.cardListener = cardListener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_cardview_root;
    }

    @Override
    public boolean isForViewType(PlatformCardEntity platformCardEntity, int position) {
        // Type 12300 is rejected here for every subclass. That type is left to
        // NewRecommendAttentionDelegate, which accepts only that type.
        return platformCardEntity != null && platformCardEntity.getCardType() != 12300 && justSelfType(platformCardEntity.getCardType());
    }

    @Override
    public void convert(ViewHolder holder, PlatformCardEntity cardEntity,
                        int position) {
        OperateView convertView = (OperateView) holder.getConvertView();

        CardViewHolder cardViewHolder;
        // The holder is cached as the row's tag, so a recycled row keeps its card view and is only
        // rebound.
        Object tag = holder.getTag();
        if (tag instanceof CardViewHolder) {
            cardViewHolder = (CardViewHolder) tag;
        } else {
            cardViewHolder = createCardViewHolder(mContext);
            convertView.removeAllViews();
            View srcView = cardViewHolder.getCardView();
            // Returning before setTag means a later bind of this row tries to build a new holder
            // again.
            if (srcView == null) {
                return;
            }
            convertView.addView(srcView);
            holder.setTag(cardViewHolder);
        }

        //已读未读状态处理
        handleReadState(cardEntity);
        //处理banner数据
        OperateItemBean operationEntity = cardEntity.getOperationEntity();
        // When the entity has no operation data, bindData is not called on the container for this
        // bind.
        if(EmptyUtil.isNotEmpty(operationEntity))
            convertView.bindData(operationEntity);
        BindDataBean dataBean = getDataBean(position);
         // The read flag has already been written into the entity, so the holder receives it
         // updated.
         cardViewHolder.bindData(new Object[]{cardEntity,dataBean});
         ((NewPlatformCardViewHolder)cardViewHolder).setCardListener(this.cardListener);

        setListExposure(cardEntity);
    }

    protected void setListExposure(PlatformCardEntity cardEntity) {
        //列表可见时才生成曝光
        if (isVisibleToUser) {
            generateItemtExposure(cardEntity);
        }
    }

    /**
     * Takes a snapshot of the delegate's current settings for each bind, so a setter called later
     * affects only rows bound afterwards.
     */
    private BindDataBean getDataBean(int position){
        BindDataBean dataBean = new BindDataBean();
        dataBean.isVisibleToUser = this.isVisibleToUser;
        dataBean.position = position;
        dataBean.sourceId = this.mSourceId;
        dataBean.positionId = this.mPositionId;
        dataBean.channelId = this.mChannelId;
        return dataBean;
    }

    /**
     * Picks the history store by media type and writes the result into the entity's read flag. Any
     * exception is printed and leaves the flag unchanged.
     */
    protected void handleReadState(PlatformCardEntity cardEntity) {
        try {
            DBTypeEnum type = DBTypeEnum.NULL;

            // For example, media type 6 checks the live-video history and 3 or 11 check the
            // platform history cache. Any other value, such as 1, goes through DataSourceUtil with
            // the platform type id.
            switch (cardEntity.getMediatype()) {
                case 6:
                    //检测直播是否已读
                    type = DBTypeEnum.LiveVideo;
                    boolean isLiveRead = HistoryCache.getInstance().isHistory((int) cardEntity.getNewsid(), type.value());
                    cardEntity.setRead(isLiveRead);
                    break;
                case 3:
                case 11:
                    //检测视频&&车家号短视频是否已读
                    type = DBTypeEnum.PlatForm;
                    boolean isVideoRead = HistoryCache.getInstance().isHistory(
                            (int) cardEntity.getNewsid(), type.value());
                    cardEntity.setRead(isVideoRead);
                    break;
                default:
                    // 检测文章是否已读
                    boolean isRead = isArticleRead(DBTypeEnum.PlatForm.value(),
                            (int) cardEntity.getNewsid());
                    cardEntity.setRead(isRead);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only when a row has no cached holder. The result must provide a card view and be a
     * NewPlatformCardViewHolder.
     */
    protected abstract CardViewHolder createCardViewHolder(Context context);

    protected abstract boolean justSelfType(int cardItemType);

    private boolean isArticleRead(int typeId, int newsId) {
        return DataSourceUtil.isHistoryExist(typeId, newsId);
    }

    protected void generateItemtExposure(PlatformCardEntity cardEntity) {
        // Branch order matters: media type 11 always produces the small-video event, even when a
        // schema is set. Otherwise a non-empty schema gives the activity event, and only the rest
        // reach the general event.
        if (cardEntity.getMediatype() == 11) {
            PVPlatformUtil.generateChejiahaoSmallVideoShow(cardEntity.getNewsid() + "", mPositionId);
        } else if (!TextUtils.isEmpty(cardEntity.getSchema()))
            PVPlatformUtil.generateActivityShow(mPositionId, cardEntity.getSchema());
        else {
            // Numeric ids are sent as strings, so user id 5 becomes "5". The same mPositionId set
            // through setSourceAndPosition is used for every row.
            PVPlatformUtil.generateChejiahaoShow(
                    cardEntity.getUserid() + "", cardEntity.getNewsid() + "", cardEntity.getMediatype() + "",
                    mPositionId, "", refreshType, "", mPvId
            );
        }
    }
}
