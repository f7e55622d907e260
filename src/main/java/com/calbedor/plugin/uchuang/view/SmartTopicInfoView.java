/*
 * Header card for a smart topic. At construction it inflates its layout into itself and caches the
 * child views. setSmartInfo then draws a shadow behind the author row and fills the blurred
 * background, author count, title, description and up to five circular author avatars from a
 * SmartTopicResult. The shadow is applied on every call, even when the result or its detail is
 * null; in that case nothing else changes.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.SmartTopicDetail;
import com.calbedor.plugin.uchuang.bean.SmartTopicResult;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.util.picture.AHPictureUtil;

import java.util.List;

public class SmartTopicInfoView extends RelativeLayout {

    /**
     * Author row that receives the ShadowDrawable background in setSmartInfo.
     */
    private RelativeLayout mAuthorLL;
    private AHPictureView mHeadeBlurIV;
    private TextView mTopicCount;
    private TextView mTopicTitle;
    private TextView mTopicDesc;
    /**
     * Five avatar slots, each an image view paired with a backing ImageView. Slot n is made
     * visible only when the authors list has at least n entries.
     */
    private AHPictureView mTopicHead1;
    private ImageView mTopicHeadBg1;
    private AHPictureView mTopicHead2;
    private ImageView mTopicHeadBg2;
    private AHPictureView mTopicHead3;
    private ImageView mTopicHeadBg3;
    private AHPictureView mTopicHead4;
    private ImageView mTopicHeadBg4;
    private AHPictureView mTopicHead5;
    private ImageView mTopicHeadBg5;
    /**
     * Kept for the dp-to-pixel conversions and the image loads in setSmartInfo.
     */
    private Context mContext;
    private boolean isFirstGetHeigth = false;
    public SmartTopicInfoView(Context context) {
        this(context, null);
    }


    public SmartTopicInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTopicInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private void initView(Context context) {
        mContext = context;
        // Inflating with this as the root attaches the layout's children directly to this view.
        // The returned view is therefore this, and the lookups below search its subtree.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_smart_topic_info,this);
        mAuthorLL = view.findViewById(R.id.smart_topic_author_ll);
        mHeadeBlurIV = view.findViewById(R.id.smart_topic_head_blur);
        mTopicCount = view.findViewById(R.id.smart_topic_author_count);
        mTopicTitle = view.findViewById(R.id.smart_topic_title);
        mTopicDesc = view.findViewById(R.id.smart_topic_desc);
        mTopicHead1 = view.findViewById(R.id.smart_topic_head1);
        mTopicHeadBg1 = view.findViewById(R.id.smart_topic_header_bg1);
        mTopicHead2 = view.findViewById(R.id.smart_topic_head2);
        mTopicHeadBg2 = view.findViewById(R.id.smart_topic_header_bg2);
        mTopicHead3 = view.findViewById(R.id.smart_topic_head3);
        mTopicHeadBg3 = view.findViewById(R.id.smart_topic_header_bg3);
        mTopicHead4 = view.findViewById(R.id.smart_topic_head4);
        mTopicHeadBg4 = view.findViewById(R.id.smart_topic_header_bg4);
        mTopicHead5 = view.findViewById(R.id.smart_topic_head5);
        mTopicHeadBg5 = view.findViewById(R.id.smart_topic_header_bg5);
    }

    public void setSmartInfo(SmartTopicResult smartTopicResult){

        // The shadow sizes are given in dp and converted to pixels for the current screen through
        // ScreenUtils.dip2px, so they scale with density. Its colours come from resources.
        ShadowDrawable.setShadowDrawable(mAuthorLL,1,getResources().getColor(R.color.color09), ScreenUtils.dip2px(mContext, 4), getResources().getColor(R.color.new_c_a25)
         ,ScreenUtils.dip2px(mContext, 20),0,ScreenUtils.dip2px(mContext, 5));

        if(smartTopicResult != null){
            SmartTopicDetail itemsBean = smartTopicResult.getAutoTopicDetail();
            if (EmptyUtil.isNotEmpty(itemsBean)) {
                mHeadeBlurIV.setPictureGifUrl(itemsBean.getImg(), true);
                mTopicCount.setText(itemsBean.getAuthorsCount());
                mTopicTitle.setText(itemsBean.getTopicName());
                mTopicDesc.setText(itemsBean.getTopicDesc());
                // Author avatar URLs in display order. Index 0 fills slot 1 and index 4 fills slot
                // 5; entries past the fifth are not used.
                List<String> followerUrls = itemsBean.getAuthors();
                if (EmptyUtil.isNotEmpty(followerUrls)) {
                    // Each size check stands alone, so the descending order does not change the
                    // result. For example, three URLs show and load slots 1 to 3. Slots 4 and 5
                    // keep whatever visibility the layout or an earlier call gave them.
                    if (followerUrls.size() >= 5) {
                        mTopicHeadBg5.setVisibility(VISIBLE);
                        mTopicHead5.setVisibility(VISIBLE);
                        AHPictureUtil.getInstance().loadCircleImage(mContext, followerUrls.get(4), mTopicHead5);
                    }
                    if (followerUrls.size() >= 4) {
                        mTopicHeadBg4.setVisibility(VISIBLE);
                        mTopicHead4.setVisibility(VISIBLE);
                        AHPictureUtil.getInstance().loadCircleImage(mContext, followerUrls.get(3), mTopicHead4);
                    }

                    if (followerUrls.size() >= 3) {
                        mTopicHeadBg3.setVisibility(VISIBLE);
                        mTopicHead3.setVisibility(VISIBLE);
                        AHPictureUtil.getInstance().loadCircleImage(mContext, followerUrls.get(2), mTopicHead3);
                    }
                    if (followerUrls.size() >= 2) {
                        mTopicHeadBg2.setVisibility(VISIBLE);
                        mTopicHead2.setVisibility(VISIBLE);
                        AHPictureUtil.getInstance().loadCircleImage(mContext, followerUrls.get(1), mTopicHead2);
                    }
                    if (followerUrls.size() >= 1) {
                        mTopicHeadBg1.setVisibility(VISIBLE);
                        mTopicHead1.setVisibility(VISIBLE);
                        AHPictureUtil.getInstance().loadCircleImage(mContext, followerUrls.get(0), mTopicHead1);
                    }
                }
            }
        }
    }


}
