/*
 * Binds a PlatformCardEntity into a text-and-thumbnail card whose content area holds an inflated
 * layout. setCustomView swaps that layout into the base class's mContentView, and bindData then
 * looks up its views with findView. bindData sizes the picture from the screen width, shows the
 * title, the play icon and the image only when the entity supplies them, and colours the title by
 * read state.
 */
package com.calbedor.plugin.uchuang.view.cardview.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.util.ScreenUtils;

/**
 * APP发现新版资讯卡片
 */
public class NewArticleCardViewHolder extends NewPlatformCardViewHolder {
    private static final int COLUMN_COUNT = 3;
    private static final int ITEM_SPACE = 3;
    public NewArticleCardViewHolder(Context context) {
        super(context);
    }

    @Override
    public Integer getLayoutID() {
        return super.getLayoutID();
    }

    @Override
    protected void setCustomView() {
        super.setCustomView();
        // Clearing mContentView before inflating means it holds a single copy of the article
        // layout even if setCustomView runs more than once.
        mContentView.removeAllViews();
        View content = View.inflate(mContext,R.layout.new_platform_card_article_content_layout,null);
        mContentView.addView(content);
    }

    @Override
    public void bindData(Object... datas) {
        super.bindData(datas);
        TextView tvTitle = (TextView) findView(R.id.platform_card_title_tv);
        View audioImageView = findView(R.id.round_audio_cardview);
        AHPictureView imgContent = (AHPictureView) findView(R.id.audio_card_img);
        ImageView playIcon = (ImageView) findView(R.id.audio_play_iv);

        PlatformCardEntity item = (PlatformCardEntity) datas[0];

        // The picture is a third of the screen width minus a 46 dp gap, with a 4:3 aspect. For
        // example, if the screen is 1080 px wide and the gap converts to 138 px, the width is
        // (1080 - 138) / 3 = 314 px, because the int division drops any remainder. The height is
        // then rint(3 * 314 / 4) = rint(235.5) = 236 px.
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        int space = ScreenUtils.dip2px(mContext, 46f);
        float imageWidth =  (screenWidth - space)/3;
        double imageHeight = Math.rint((3 * imageWidth) / 4.0f);//四舍五入

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)imageWidth, (int) imageHeight);
        params.setMargins(0,ScreenUtils.dip2px(mContext, 17f), 0,0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        audioImageView.setLayoutParams(params);


        // The default drawable goes in first so the card never shows the picture from a previous
        // bind. It is replaced only when the entity has at least one thumbnail URL.
        imgContent.setImageResource(R.drawable.logo_default_big);
        if (item.getThumbnailpics().size() > 0) {

            imgContent.setImageBitmap(null);
            AHDisplayOptions options = AHDisplayOptions.newInstance(mContext.getResources(), ImageView.ScaleType.CENTER_CROP);
            AHRoundingParams roundP = AHRoundingParams.fromCornersRadius(ScreenUtils.dpToPxInt(mContext,4.0f));
            options.setRoundingParams(roundP);
            imgContent.setDisplayOptions(options);
            imgContent.setPictureGifUrl(item.getThumbnailpics().get(0),true);

        }
        if (!TextUtils.isEmpty(item.getTitle())) {

            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setLineSpacing(ScreenUtils.dpToPx(mContext, NewArticleCardViewHolder.ITEM_SPACE), 1.0f);
            tvTitle.setText(item.getTitle());
        }else{
            tvTitle.setVisibility(View.GONE);
        }

        // Only mediatype 4 shows the play icon. Every other value hides it, which also clears a
        // state left over from an earlier bind.
        if (item.getMediatype() == 4){
            playIcon.setVisibility(View.VISIBLE);
        }else{
            playIcon.setVisibility(View.GONE);
        }
        // Read and unread items get the new_color02 and new_color01 title colours respectively.
        if (item.isRead()) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.new_color02));
        } else {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.new_color01));
        }
    }
}
