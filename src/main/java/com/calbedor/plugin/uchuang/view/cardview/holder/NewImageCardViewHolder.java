/*
 * Binds a PlatformCardEntity into a single-image card built from ImageCardView_V2. setCustomView
 * creates that view in style 1, and bindData resets its holder and picks a holder style from the
 * mediatype. For mediatypes 5 and 6, bindData fills the duration text, the centre mark icon and
 * (for 6) a live-state badge. It sets the title, the rounded first thumbnail and the read state,
 * and hides the footer and bottom divider. setImageRatio is a static helper that turns a "w:h"
 * string into a height-to-width ratio, defaulting to 16:9.
 */
package com.calbedor.plugin.uchuang.view.cardview.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.mainlib.business.cardbox.nonoperate.ImageCardView_V2;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.util.ScreenUtils;

import java.util.List;

/**
 * APP发现新版图片卡片类：一图
 */
public class NewImageCardViewHolder extends NewPlatformCardViewHolder {

    private ImageCardView_V2 mImageCardView;

    public NewImageCardViewHolder(Context context) {
        super(context);
    }

    @Override
    public Integer getLayoutID() {
        return super.getLayoutID();
    }


    @Override
    protected void setCustomView() {
        super.setCustomView();
        mContentView.removeAllViews();
        mImageCardView = new ImageCardView_V2(mContext);
        // The card view is created once per setCustomView. Every bind then reuses its holder,
        // which is why bindData starts with resetAllViewState.
        mImageCardView.setStyle(1);
        mContentView.addView(mImageCardView);
    }

    @Override
    public void bindData(Object... datas) {
        super.bindData(datas);
        PlatformCardEntity item = (PlatformCardEntity)datas[0];
        final ImageCardView_V2.ImageCardViewHolder_V2 holder = mImageCardView.getViewHolder();
        holder.resetAllViewState();
        int mediatype = item.getMediatype();
        // Mediatypes 5 and 6 use holder style 0 and keep the holder's own image ratio. All other
        // types use style 2 with the 16:9 ratio, since setImageRatio falls back to 9/16 for an
        // empty string.
        if (mediatype==6 || mediatype==5) {
            holder.setStyle(0);
        } else {
            holder.setStyle(2);
            setImageRatio(holder,"");
        }
        // 设置内容
        String url = "";
        List<String> pics = item.getThumbnailpics();

        // A null or empty thumbnail list leaves the URL as "", and that empty string is what gets
        // loaded below.
        if (pics != null && pics.size() > 0) {
            url = pics.get(0);
        }
        // An empty title is not written, so the title keeps whatever resetAllViewState left. When
        // it is written, surrounding whitespace is trimmed.
        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.getTitle().setText(item.getTitle().trim());
        }
        holder.getTitle().setLineSpacing(ScreenUtils.dpToPx(mContext, 3), 1.0f);
        holder.getTitle().setMaxLines(2);
        holder.getTitle().setEllipsize(TextUtils.TruncateAt.END);

        AHDisplayOptions options = AHDisplayOptions.newInstance(getResources(), ImageView.ScaleType.CENTER_CROP);
        AHRoundingParams roundP = AHRoundingParams.fromCornersRadius(ScreenUtils.dpToPxInt(mContext,4.0f));
        options.setRoundingParams(roundP);
        holder.getImage().setDisplayOptions(options);

        // Mediatype 6 hides the duration and marks the image with icon_new_live. Mediatype 5 shows
        // getPlaytime() as the duration and marks it with icon_new_vr. In both cases the bitmap is
        // cleared before the URL load so the old picture is not shown meanwhile.
        if (mediatype==6 || mediatype==5) {
            if (mediatype ==6){
                holder.getDurationView().setVisibility(View.GONE);
            } else if (mediatype==5){
                holder.getDurationView().setText(item.getPlaytime());
            }
            holder.getImage().setImageBitmap(null);
            if (mediatype==6) {
                holder.getCenterMarkIcon().setImageResource(R.drawable.icon_new_live);
            } else if (mediatype==5) {
                holder.getCenterMarkIcon().setImageResource(R.drawable.icon_new_vr);
            }
            holder.getImage().setPictureGifUrl(url,true);
        } else {
            holder.getImage().setImageBitmap(null);
            holder.getImage().setPictureGifUrl(url,true);
        }
        // 直播状态图标
        if (item.getMediatype() ==6){
            holder.getImageLayer().setVisibility(View.VISIBLE);
            int liveState = item.getLiveType();
            if (liveState ==0){
                holder.getImageLayer().getLayoutParams().width = ScreenUtils.dpToPxInt(mContext,32f);
                holder.getImageLayer().getLayoutParams().height = ScreenUtils.dpToPxInt(mContext,20f);
                holder.getImageLayer().setBackground(mContext.getResources().getDrawable(R.drawable.icon_advance));
            }else if (liveState ==1){
                holder.getImageLayer().getLayoutParams().width = ScreenUtils.dpToPxInt(mContext,52f);
                holder.getImageLayer().getLayoutParams().height = ScreenUtils.dpToPxInt(mContext,20f);
                holder.getImageLayer().setBackground(mContext.getResources().getDrawable(R.drawable.icon_play));
            }else if (liveState ==2){
                holder.getImageLayer().getLayoutParams().width = ScreenUtils.dpToPxInt(mContext,32f);
                holder.getImageLayer().getLayoutParams().height = ScreenUtils.dpToPxInt(mContext,20f);
                holder.getImageLayer().setBackground(mContext.getResources().getDrawable(R.drawable.icon_replay));
            }else{
                holder.getImageLayer().setVisibility(View.GONE);
            }
        }

        if (item.isRead()){
            holder.setReadedState(true);
        }else{
            holder.setReadedState(false);
        }
        holder.showBottomDivider(false);
        holder.showFooter(false);
    }

    /**
     * Splits adBannerSize on ':' and uses height/width as the ratio, so "2:1" gives 1/2 = 0.5. A
     * null or empty string, or one with fewer than two parts, gives 9/16 = 0.5625. A part that is
     * not a number throws NumberFormatException, which is caught, logged and replaced by the same
     * 9/16. Any parts after the second are ignored.
     */
    public static void setImageRatio(ImageCardView_V2.ImageCardViewHolder_V2 holder, String adBannerSize) {
        try {
            String[] cardSize = null;
            if (!TextUtils.isEmpty(adBannerSize)) {
                cardSize = adBannerSize.split(":");
            }
            if (cardSize != null && cardSize.length > 1) {
                float w = Float.valueOf(cardSize[0]);
                float h = Float.valueOf(cardSize[1]);
                holder.setImageRatio(h/w);
            } else {
                // 16:9
                holder.setImageRatio(9.0f/16.0f);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // 16:9
            holder.setImageRatio(9.0f/16.0f);
        }
    }
}
