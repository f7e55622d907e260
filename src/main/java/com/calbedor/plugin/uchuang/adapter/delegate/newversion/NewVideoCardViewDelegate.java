/*
 * Binds rows of card type 10400 with its own layout and its own convert, so the base class's
 * cached-holder path is not used. It still reuses the base read-state check, exposure gate,
 * channel id and card listener. Each bind wraps the row's video view and comment bar in fresh
 * NewVideoCardHolder and NewBottomCardView helpers. It then fills the video view, refreshes the
 * read flag and fills the bottom bar. Finally it registers a position callback and records
 * exposure.
 */
package com.calbedor.plugin.uchuang.adapter.delegate.newversion;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.cardbox.operate.cardholder.CardViewHolder;
import com.calbedor.mainlib.common.adapter.WrapperAdapter;
import com.calbedor.operatesdk.common.bean.OperateItemBean;
import com.calbedor.operatesdk.common.view.base.OperateView;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.base.adapter.ViewHolder;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.view.cardview.newversion.NewBottomCardView;
import com.calbedor.plugin.uchuang.view.cardview.newversion.NewVideoCardHolder;

public class NewVideoCardViewDelegate extends NewBaseCardViewItemDelegate {

    public NewVideoCardViewDelegate(Activity context) {
        super(context);
    }

    @Override
    protected boolean justSelfType(int cardItemType) {
        return cardItemType == 10400;
    }

    @Override
    protected CardViewHolder createCardViewHolder(Context context) {
        return null;
    }

    @Override
    public int getItemViewLayoutId() {
        // Replaces the base root layout because this convert looks up its views by id in this
        // layout.
        return  R.layout.new_platform_video_card_layout;
    }

    @Override
    public void convert(ViewHolder holder, PlatformCardEntity cardEntity,
                        int position) {
        RelativeLayout platform_video_card = holder.getConvertView().findViewById(R.id.platform_video_card);
        final VideoBizCardView_V2 videoCardView = holder.getConvertView().findViewById(R.id.videoBizCardView);
        View includeView = holder.getConvertView().findViewById(R.id.comment_bar_layout);
        NewBottomCardView BottomCardView = new NewBottomCardView(mContext, includeView);
        NewVideoCardHolder mVideoCardHolder = new NewVideoCardHolder(mContext);
        // The style is set before processCardView fills the view.
        videoCardView.setStyle(1);
        mVideoCardHolder.processCardView(videoCardView, cardEntity);
        //已读未读状态处理
        handleReadState(cardEntity);

        // The read flag is refreshed just before this, so the bottom bar receives the entity with
        // its read state updated.
        if (BottomCardView != null) {
            BottomCardView.processCardView(mChannelId, cardEntity,cardListener);
        }

        //设置列表点击位置
        holder.getConvertView().setTag(R.id.item_real_postion_key, new WrapperAdapter.WrappedView() {
            @Override
            public void setRealPosition(int position) {
                // A position of -1 is ignored, so the video view keeps its last valid list
                // position.
                if (-1 != position) {
                    videoCardView.setListPosition(position);
                }
            }
        });
        //设置列表Item曝光
        setListExposure(cardEntity);

        //处理banner数据
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Runs only on API level 21 and above; on older versions no banner data is bound.
            OperateView convertView = new OperateView(mContext);
            convertView.addView(platform_video_card);

            OperateItemBean operationEntity = cardEntity.getOperationEntity();
            // Banner binding is skipped when the entity carries no operation data.
            if (operationEntity != null) {
                convertView.bindData(operationEntity);
            }
        }

    }


}
