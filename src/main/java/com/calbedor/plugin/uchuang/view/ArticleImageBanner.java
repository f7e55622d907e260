/*
 * Builds a carousel of BannerEntity pages that shows each page either as a bound advert or as a
 * plain picture, wraps it in an OperateView and pairs the carousel with a right-aligned dot
 * indicator. It overrides the indicator, item-view, sizing and padding hooks of BaseBanner.
 * onCreateIndicator resets the dot count from the current list and selects the dot for the real
 * current item. onCreateItemView records each advert-backed view in mAdvertMap by real position,
 * so that rebuilding a position first stops visible statistics on the view it replaces. The
 * banner's size comes from the screen width and PAGE_SCALE.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.commonlib.view.AHCircleAnimFlowIndicator;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.operatesdk.common.bean.OperateItemBean;
import com.calbedor.operatesdk.common.view.base.OperateView;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.advert.holder.AdvertFocusImgInnerHolder;
import com.calbedor.plugin.uchuang.bean.BannerEntity;
import com.calbedor.plugin.uchuang.util.EmptyUtil;

public class ArticleImageBanner extends BaseBanner<BannerEntity> {

    /**
     * Height-to-width ratio of a page, used both by getPageScale and by getBannerLayoutParams.
     */
    private static final float PAGE_SCALE = 0.5f;
    private RelativeLayout mIndicatorLayout;
    private Context mContext;
    /**
     * Advert-backed page views keyed by real position; non-advert pages only remove entries, so
     * every stored view has advert data bound.
     */
    private SparseArray<AdvertView> mAdvertMap = new SparseArray<>();
    private AHCircleAnimFlowIndicator flowIndicator;

    public ArticleImageBanner(Context context) {
        this(context, null);
    }

    public ArticleImageBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleImageBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        // 设置宽高,均为Match_parent
        mIndicatorLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mIndicatorLayout.setLayoutParams(relativeParams);

        // 构造Indicator(指示标)
        flowIndicator = new AHCircleAnimFlowIndicator(context);
        // ll_indicator_container is inherited, and its parent must be a LinearLayout for this cast
        // to succeed.
        LinearLayout iNdicatorContainer = (LinearLayout)ll_indicator_container.getParent();
        // 设置图标靠右显示
        iNdicatorContainer.setGravity(Gravity.RIGHT);
        // 将Indicator绑定到mIndicatorLayout中
        mIndicatorLayout.addView(flowIndicator);
    }

    @Override
    public View onCreateIndicator() {

        //每次onCreateIndicator重新设置小圆点的个数，来模拟动态的添加数据
        if (flowIndicator != null) {
            //原有的小圆点数量
            int indicatorcout = flowIndicator.getCount();

            //重置设置新数据
            flowIndicator.setCount(list.size());
            //判断下原有小圆点和新的数量是否相同，不相同从新测量大小
            if (indicatorcout != list.size()) {
                // Remeasures only when the dot count changed, e.g. going from 3 to 5 items; the
                // same count keeps the current layout.
                flowIndicator.forceLayout();
            }
        }

        // Keeps the highlighted dot in step with the page shown after the count reset.
        setCurrentIndicator(getRealCurrentItem());
        return mIndicatorLayout;
    }

    public void setCurrentIndicator(int currenItem) {
        if(flowIndicator!=null) {
            flowIndicator.setCurrentIndex(currenItem);
        }
    }

    @Override
    public View onCreateItemView(Object data, int realPosition) {
        // Returned even when data is null or not a BannerEntity, in which case it is an empty
        // wrapper.
        OperateView operateView = new OperateView(context);
        if(data!=null && data instanceof BannerEntity) {
            AdvertFocusImgInnerHolder itemHolder = new AdvertFocusImgInnerHolder(context);
            View layout = null;
            AdvertView advertView = new AdvertView(mContext);
            advertView.setViewHolder(itemHolder);

            BannerEntity item = (BannerEntity)data;
            AdvertItemBean advertItemBean = item.getAdvertItemBean();
            if (advertItemBean != null) {
                // An older view at this position has its visible statistics removed before the new
                // view takes its slot.
                if(mAdvertMap.get(realPosition) != null){
                    mAdvertMap.get(realPosition).removeVisibleStatistics();
                    mAdvertMap.remove(realPosition);
                }
                mAdvertMap.put(realPosition, advertView);
                advertView.bindData(item.getAdvertItemBean());
                advertView.setVisibleStatisticsTag("车家号焦点图");
            } else {
                // Clears any advert view left at this position, because the page is now
                // picture-only.
                if(mAdvertMap.get(realPosition) != null){
                    mAdvertMap.get(realPosition).removeVisibleStatistics();
                    mAdvertMap.remove(realPosition);
                }
                advertView.setContentView();
                advertView.removeVisibleStatistics();
                //Get the References to Advert Views
                AHPictureView iv = (AHPictureView)advertView.findViewById(R.id.chejiahao_banner_iv);
                iv.setAspectRatio(2.0f);
                iv.setPictureGifUrl(item.getImgurl(), true);
                TextView advertLable = (TextView)advertView.findViewById(R.id.banner_advert_lable);
                if (item.getAdvertItemBean() != null) {
                    advertLable.setVisibility(View.VISIBLE);
                } else {
                    advertLable.setVisibility(View.GONE);
                }
            }
            layout = advertView;
            operateView.setTargetHorizontalViewClass(vp.getClass());
            operateView.addView(layout);
            OperateItemBean operateItemBean = item.getOperationEntity();
            // The operate overlay is bound only when the entity carries non-empty operation data;
            // the advert or picture is added either way.
            if(EmptyUtil.isNotEmpty(operateItemBean)){
                operateView.bindData(operateItemBean);
            }
        }
        return operateView;
    }
    @Override
    public float getPageScale() {
        return PAGE_SCALE;
    }


    @Override
    public long getInterval() {
        return 5000;
    }


    @Override
    public void onIndicatorScroll(int position, float positionOffset) {

    }

    @Override
    protected RelativeLayout.LayoutParams getBannerLayoutParams() {
        RelativeLayout.LayoutParams bannerLayoutParams;
        if(context != null){
            int screenWidth = ScreenUtils.getScreenWidth(context);
            // With a 1080 px screen and dp2px(40) = 120 px, the width is 960 px and the height is
            // 960 × 0.5 = 480 px, centred horizontally.
            int bannerWidth = screenWidth-dp2px(40);
            int bannerHight = (int) (bannerWidth*PAGE_SCALE);
            bannerLayoutParams = new RelativeLayout.LayoutParams(bannerWidth, bannerHight);
            bannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }else{
            // Without a context the screen width is unknown, so the base class's layout params are
            // used.
            bannerLayoutParams = super.getBannerLayoutParams();
        }
        return bannerLayoutParams;
    }

    @Override
    public int getBarPaddingBottom() {
        return dp2px(16f);
    }



    @Override
    public int getBarPaddingRight() {
        return dp2px(16f);
    }

}
