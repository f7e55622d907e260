/*
 * Builds the extra last page shown after an article's pictures. It can hold an advert page, a
 * more-video browser page, or both, all added to one PreviewBigPicLastPageView that is handed to
 * the host through OnLastPageDelegate. The caller supplies ids through setParams and setMoreVideo,
 * then calls isAuthorHasAdvert, whose asynchronous reply sets the author flag. loadLastPage later
 * either requests an advert, whose data arrives through fillSDKBottomAdUI, or goes straight to a
 * more-video page. setCurrentPage supplies the position that the isLastPosition checks compare,
 * and the lifecycle methods forward to the browser.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.view.View;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.MoreVideoBrowser;
import com.calbedor.plugin.uchuang.advert.holder.AdvertPictureImgInnerHolder;
import com.calbedor.plugin.uchuang.advert.model.CheJiaHaoAdvertViewModel;
import com.calbedor.plugin.uchuang.bean.FellowOrUnFellowVUserReturnEntity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.constant.CommonPageType;
import com.calbedor.plugin.uchuang.servant.AdvertHasServant;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.RequestUtil;

import java.util.HashMap;
import java.util.Map;

public class ArticlePictureLastPageView implements CheJiaHaoAdvertViewModel.AdvertSDKView<AdvertItemBean> {

    private Context mContext;

    /**
     * Set only by the author-advert reply, and cleared in fillLastPageData when no advert bean
     * arrives.
     */
    private boolean isAuthorHasAdvert = false;
    private boolean isHasMoreVideo = false;

    private CheJiaHaoAdvertViewModel mCheJiaHaoViewModel;

    private MoreVideoBrowser mMoreVideoBrowser;
    private AdvertHasServant mAdvertHasServant;
    private int mObjectId;
    private Long mUserId;
    private String mSeriesId;
    private int mSourceId;

    private String mModeName;
    private PreviewBigPicLastPageView mHorizontalPageLayout;
    private OnLastPageDelegate mLastPageDelegate;
    private AdvertView mPromoteADLayout;
    private boolean hasLoadMoreView = false;
    private int mCurrentPage;
    private int mTotalPage;
    /**
     * Becomes true once the author-advert reply arrives, after which isAuthorHasAdvert stops
     * sending new requests.
     */
    private boolean mIsLoadAuthorHasAdvert = false;
    /**
     * Once true, loadLastPage does nothing, so each path builds the last page at most once.
     */
    private boolean mIsLoadLastPage = false;
    /**
     * Marks that the more-video-only path ran; onPageSelected reads it to decide on showing
     * loading.
     */
    private boolean mIsLastPageOnlyMoreVideo = false;
    private boolean mIsFirstPageSelectMoreVideo = false;

    public ArticlePictureLastPageView(Context context) {
        mContext = context;
    }

    public void setParams(int mObjectId, Long mUserId, String mSeriesId, int mSourceId) {
        this.mObjectId = mObjectId;
        this.mUserId = mUserId;
        this.mSeriesId = mSeriesId;
        this.mSourceId = mSourceId;
    }

    public void setMoreVideo(boolean isHasMoreVideo, String modeName, String moreVideoTitle) {
        this.isHasMoreVideo = isHasMoreVideo;
        this.mModeName = modeName;
    }

    public void loadLastPage() {
        if (!mIsLoadLastPage) {
            // On the first call isHasAdvert is false because no view model exists yet, so an
            // author with adverts always starts an advert request here.
            if (isAuthorHasAdvert && !isHasAdvert()) {
                mIsLoadLastPage = true;
                getAdvertData();
            } else if (!(isAuthorHasAdvert && isHasAdvert())) {
                if (isHasMoreVideo && !hasLoadMoreView) {
                    mIsLastPageOnlyMoreVideo = true;
                    mIsLoadLastPage = true;
                    isAuthorHasAdvert = false;
                    getPreviewBigPicLastView();
                    // The advert is skipped, so the browser page is added directly and the layout
                    // is handed to the delegate.
                    fillMoreVideoPage();
                }
            }
        }
    }

    private void getAdvertData() {
        mCheJiaHaoViewModel = new CheJiaHaoAdvertViewModel(this);
        // The view model receives this object as its AdvertSDKView, and fillSDKBottomAdUI is that
        // interface's fill method, which completes the page once data arrives.
        mCheJiaHaoViewModel.loadSDKCarAdvert(mObjectId + "", "4807");
        mPromoteADLayout = new AdvertView(mContext);
        // The tag lets onScrollPageChange and isHasPageLastPage recognise this page as the advert.
        mPromoteADLayout.setTag(PreviewBigPicLastPageView.advertise_tag);
        mPromoteADLayout.setViewHolder(new AdvertPictureImgInnerHolder(mContext));
        mPromoteADLayout.setVisibleStatisticsTag("车家号读图模式");
        getPreviewBigPicLastView();
    }

    private void getPreviewBigPicLastView() {
        // The layout is created once and reused, so the advert path and the more-video path add
        // their pages to the same layout.
        if (mHorizontalPageLayout == null) {
            mHorizontalPageLayout = new PreviewBigPicLastPageView(mContext);
            mHorizontalPageLayout.setScrollPageChange(new PreviewBigPicLastPageView.OnScrollPageChange() {
                @Override
                public void onScrollPageChange(int currentPos) {
                    View view = mHorizontalPageLayout.getCurrentPageView(currentPos);
                    if (view != null && mLastPageDelegate != null) {
                        // The current page's tag picks the top bar state and the PV tag; a page
                        // with any other tag changes nothing.
                        String tag = (String) view.getTag();
                        if (PreviewBigPicLastPageView.advertise_tag.equals(tag)) {
                            mLastPageDelegate.setTopTitleAndBottom(View.GONE, true, "广告");
                            mLastPageDelegate.createPV(PreviewBigPicLastPageView.advertise_tag);
                        } else if (PreviewBigPicLastPageView.morevideo_tag.equals(tag)) {
                            mLastPageDelegate.setTopTitleAndBottom(View.GONE, false, "");
                            mLastPageDelegate.createPV(PreviewBigPicLastPageView.morevideo_tag);
                        }
                    }
                }
            });
        }
    }

    private boolean isHasAdvert() {
        // True only when the view model exists, its bean has areaid "4807" and addata is non-null.
        boolean isHaveAdvert = false;
        if (mCheJiaHaoViewModel != null) {
            AdvertItemBean advertItemBean = mCheJiaHaoViewModel.getAdvertItemBean();
            if (advertItemBean != null) {
                if ("4807".equals(advertItemBean.areaid) && advertItemBean.addata != null) {
                    isHaveAdvert = true;
                }
            }
        }
        return isHaveAdvert;
    }

    public void isAuthorHasAdvert() {
        // A new request is sent when there is no servant yet or the earlier reply has not arrived,
        // and any earlier request is released first. Once a reply has arrived, repeat calls do
        // nothing.
        if (mAdvertHasServant == null || !mIsLoadAuthorHasAdvert) {
            RequestUtil.releaseRequest(mAdvertHasServant);
            mAdvertHasServant = new AdvertHasServant();
            mAdvertHasServant.getRequestParams(mUserId, new ResponseListener<FellowOrUnFellowVUserReturnEntity>() {
                @Override
                public void onReceiveData(FellowOrUnFellowVUserReturnEntity fellowOrUnFellowVUserReturnEntity, EDataFrom eDataFrom, Object o) {
                    mIsLoadAuthorHasAdvert = true;
                    // A result of 1 sets the flag; a null entity or any other result clears it.
                    isAuthorHasAdvert = fellowOrUnFellowVUserReturnEntity != null && fellowOrUnFellowVUserReturnEntity.getResult() == 1;
                }
            });
        }
    }

    @Override
    public void fillSDKBottomAdUI(AdvertItemBean bean) {
        fillLastPageData(bean);
    }

    private void fillLastPageData(AdvertItemBean bean) {
        // Does nothing unless getAdvertData has created the layout. An empty bean clears the
        // author flag, and the more-video page is appended either way, so the advert page always
        // comes first.
        if (mHorizontalPageLayout != null) {
            if (mPromoteADLayout != null && EmptyUtil.isNotEmpty(bean)) {
                mPromoteADLayout.bindData(bean);
                // The page is added only when addata is present, matching the check in
                // isHasAdvert.
                if (bean != null && bean.addata != null) {
                    mHorizontalPageLayout.addPage(mPromoteADLayout);
                }
            } else {
                isAuthorHasAdvert = false;
            }
            fillMoreVideoPage();
        }
    }

    private void fillMoreVideoPage() {
        if (mHorizontalPageLayout != null) {
            // On a pad, or when there is no more video, the browser page is skipped, but
            // addPageView and the delegate hand-off below still run.
            if (!AHPadAdaptUtil.isPad(mContext) && isHasMoreVideo) {
                Map<String, String> params = new HashMap<>();
                params.put("newsId", String.valueOf(mObjectId));
                params.put("relatedSeries", mSeriesId);
                TransitionBean transitionBean = new TransitionBean();
                transitionBean.param = params;
                transitionBean.pageType = CommonPageType.PictruePage.value();
                transitionBean.modeName = mModeName;
                transitionBean.sourceid = String.valueOf(mSourceId);
                transitionBean.pageBackground = "1B1B1B";
                transitionBean.navigationBackType = 257;
                transitionBean.navigationAlpha = 0;
                mMoreVideoBrowser = new MoreVideoBrowser(mContext, transitionBean);
                mMoreVideoBrowser.loadTestPage();
                mMoreVideoBrowser.getView().setTag(PreviewBigPicLastPageView.morevideo_tag);
                mHorizontalPageLayout.addPage(mMoreVideoBrowser.getView());
                hasLoadMoreView = true;
            }
            mHorizontalPageLayout.addPageView();
            // The delegate receives the layout only if at least one page was added.
            if (mHorizontalPageLayout.getPageCount() > 0 && mLastPageDelegate != null) {
                mLastPageDelegate.addItemView(mHorizontalPageLayout, false);
            }
        }
    }

    /**
     * 是否是单独加最后一页
     */
    public boolean isSingleAddLastPage() {
        return isLastPositionHasAdvert() || isLastPositionHasMoreVideo();
    }

    /**
     * 当前位置是最后位置 并且最后一页是 广告
     */
    public boolean isLastPositionHasAdvert() {
        if (mHorizontalPageLayout != null) {
            // Requires setCurrentPage to have been given equal values, for example
            // setCurrentPage(5, 5), and requires the layout's last page to carry the advert tag.
            return isHasAdvert() && mCurrentPage == mTotalPage && mHorizontalPageLayout.isHasPageLastPage(PreviewBigPicLastPageView.advertise_tag);
        }
        return false;
    }

    /**
     * 当前位置是最后位置 并且最后一页是 更多视频
     */
    public boolean isLastPositionHasMoreVideo() {
        if (mHorizontalPageLayout != null) {
            return isHasMoreVideo && mCurrentPage == mTotalPage && hasLoadMoreView && mHorizontalPageLayout.isHasPageLastPage(PreviewBigPicLastPageView.morevideo_tag);
        }
        return false;
    }

    public void setLastPageView() {
        // Moves the inner layout back to its first page before the top bar is set. When the advert
        // check fails, the more-video state is used by default.
        setParentPageSelectPosition(0);
        if (mLastPageDelegate != null) {
            if (isLastPositionHasAdvert()) {
                mLastPageDelegate.setTopTitleAndBottom(View.GONE, true, "广告");
                mLastPageDelegate.createPV(PreviewBigPicLastPageView.advertise_tag);
            } else {
                mLastPageDelegate.setTopTitleAndBottom(View.GONE, false, "");
                mLastPageDelegate.createPV(PreviewBigPicLastPageView.morevideo_tag);
            }
        }
    }

    public void setParentPageSelectPosition(int pageSelectPosition) {
        if (mHorizontalPageLayout != null) {
            mHorizontalPageLayout.setParentPageSelectPosition(pageSelectPosition);
        }
    }

    /**
     * The two values are compared only for equality in the isLastPosition checks.
     */
    public void setCurrentPage(int currentPage, int PageCount) {
        mCurrentPage = currentPage;
        mTotalPage = PageCount;
    }

    public PreviewBigPicLastPageView getHorizontalPageLayout() {
        return mHorizontalPageLayout;
    }

    public void setOnLastPageDelegate(OnLastPageDelegate lastPageDelegate) {
        this.mLastPageDelegate = lastPageDelegate;
    }

    public void onResume() {
        if (mMoreVideoBrowser != null) {
            mMoreVideoBrowser.resume();
        }
    }

    public void onPause() {
        if (mMoreVideoBrowser != null) {
            mMoreVideoBrowser.pause();
        }
    }

    /**
     * Destroys the browser and releases any pending author-advert request.
     */
    public void onDestroy() {
        if (mMoreVideoBrowser != null) {
            mMoreVideoBrowser.destroy();
        }
        RequestUtil.releaseRequest(mAdvertHasServant);
    }

    public void onPageSelected() {
        //是否只有最后一页是更多视频页
        if (mIsLastPageOnlyMoreVideo && hasLoadMoreView && EmptyUtil.isNotEmpty(mHorizontalPageLayout) && mHorizontalPageLayout.getPageCount() == 1) {
            // This applies only on the more-video-only path, with the browser added and a single
            // page. The first selection, which happens when the page is added, is skipped; every
            // later selection shows loading.
            if (!mIsFirstPageSelectMoreVideo) {
                mIsFirstPageSelectMoreVideo = true;//添加更多视频视图的那次   不触发loading  所以直接把字段改为true
            } else {
                showLoading();
            }
        }
    }

    public void showLoading() {
        if (mMoreVideoBrowser != null) {
            mMoreVideoBrowser.showLoading();
        }
    }

    /**
     * Host callbacks: addItemView receives the built layout, while setTopTitleAndBottom and
     * createPV are driven by the page now in view.
     */
    public interface OnLastPageDelegate {
        void addItemView(View view, boolean isOnclick);

        void setTopTitleAndBottom(int visibility, boolean hasLastPage, String title);

        void createPV(String lastTag);

        void setOffscreenPageLimit();
    }
}
