/*
 * Binds a recommended author into a follow card. setCustomView inflates the attention layout into
 * mContentView, and bindData fills the avatar, badge, title, fan count and name from
 * entity.getRecommendAuthor(). It styles the follow button from the author's attention flag and
 * wires its click to the base class's cardListener together with the list position. When the
 * entity has no recommended author, bindData binds nothing beyond the base class, so the content
 * views keep whatever they last showed.
 */
package com.calbedor.plugin.uchuang.view.cardview.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.BindDataBean;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.bean.VSystemTypeEnum;
import com.calbedor.plugin.uchuang.module.author.AuthorModule;

/**
 * 类描述：关注卡片（字）
 */
public class NewAttentionCardViewHolder extends NewPlatformCardViewHolder {

    /**
     * Root of the inflated attention layout. It is replaced on each setCustomView call.
     */
    private View content;
    public NewAttentionCardViewHolder(Context context) {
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
        content = View.inflate(mContext,R.layout.new_platform_card_attention_layout,null);
        mContentView.addView(content);
    }

    @Override
    public void bindData(Object... datas) {
        super.bindData(datas);
        PlatformCardEntity entity = (PlatformCardEntity) datas[0];
        // datas[1] is optional. A null BindDataBean leaves the position at 0.
        BindDataBean bean = (BindDataBean) datas[1];

        int position = 0;

        if (bean != null) {
            position = bean.position;
        }

        // The position is copied into a final local so the click listener created below can
        // capture it.
        final int clickPosition = position;
        final AuthorModule recoAuthorModule = entity.getRecommendAuthor();

        // The comment bar and divider from the base layout are hidden only for cards that carry a
        // recommended author.
        if (recoAuthorModule != null) {
            commentBarLayout.setVisibility(View.GONE);
            cardLine.setVisibility(View.GONE);
            AHPictureView circularImageView = (AHPictureView) findView(R.id.attention_user_img);
            AHPictureView imgContent = (AHPictureView) findView(R.id.attention_user_v_system);
            TextView title = (TextView) findView(R.id.attention_title);
            TextView fans = (TextView) findView(R.id.attention_fans);
            TextView userName = (TextView) findView(R.id.attention_username);
            TextView attention = (TextView) findView(R.id.attention_card_attention);

            AHDisplayOptions options = AHDisplayOptions.newInstance(mContext.getResources(), ImageView.ScaleType.CENTER_CROP);
            AHRoundingParams roundP = new AHRoundingParams();
            roundP.setBorderWidth(1);
            roundP.setBorderColor(mContext.getResources().getColor(R.color.color07));
            options.setRoundingParams(roundP);
            circularImageView.setDisplayOptions(options);
            String userPicUrl = recoAuthorModule.getUserpic();

            // A missing avatar URL clears the drawable so a recycled card does not keep a previous
            // author's picture.
            if (!TextUtils.isEmpty(userPicUrl)) {
                circularImageView.setPictureGifUrl(userPicUrl,true);
            } else {
                circularImageView.setImageDrawable(null);
            }
            // VSystemTypeEnum maps the numeric vtype, passed as its string form, to a drawable id.
            // A result of -1 means no badge, and the badge view is hidden.
            int vSystemIcon = VSystemTypeEnum.getVSystem(String.valueOf(recoAuthorModule.getVtype()));
            if (vSystemIcon == -1){
                imgContent.setVisibility(View.GONE);
            }else{
                imgContent.setVisibility(View.VISIBLE);
                imgContent.setImageDrawable(mContext.getResources().getDrawable(vSystemIcon));
            }

            String userTitle = recoAuthorModule.getTitle();
            if (!TextUtils.isEmpty(userTitle)) {
                title.setText(userTitle);
            } else {
                title.setText("");
            }

            String fansNum = recoAuthorModule.getFansnum();

            // A non-empty count is shown with the 粉丝 suffix, for example "120" becomes "120粉丝". An
            // empty count clears the field.
            if (!TextUtils.isEmpty(fansNum)) {
                fans.setText(fansNum+"粉丝");
            } else {
                fans.setText("");
            }
            String userNameStr = recoAuthorModule.getUsername();
            if (!TextUtils.isEmpty(userNameStr)) {
                userName.setText(userNameStr);
            } else {
                userName.setText(userNameStr);
            }

            // Only the value 1 produces the followed style. Any other value gets the not-followed
            // text, background and new_color12 text colour.
            int attentionState = recoAuthorModule.getIsattention();
            if (attentionState == 1) {
                //该资源已经关注，显示已关注状态
                setAttentionState(attention);
            } else {
                attention.setText(mContext.getResources().getText(R.string.owner_platform_user_attention_status_no));
                attention.setBackground(mContext.getResources().getDrawable(R.drawable.icon_attention_status_no));
                attention.setTextColor(mContext.getResources().getColor(R.color.new_color12));
            }
            // The listener is set again on every bind so it always reports the current
            // clickPosition. Clicks are dropped while cardListener is null.
            attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != cardListener) {
                        cardListener.channelAttentionClick(v, clickPosition);
                    }
                }
            });
        }
    }
    /**
     * Applies the followed text, background and new_color13 colour to the attention button.
     */
    private void setAttentionState(TextView attention) {
        attention.setText(mContext.getResources().getText(R.string.owner_platform_user_attention_status_yes));
        attention.setBackground(mContext.getResources().getDrawable(R.drawable.icon_attention_status_yes));
        attention.setTextColor(mContext.getResources().getColor(R.color.new_color13));
    }
}
