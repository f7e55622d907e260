/*
 * Drives the home-page list's two advert sources: banner adverts placed among the base banner
 * images, and in-feed adverts placed between list rows. One request per page returns both. Banner
 * adverts are merged into the base banner list by FocusDataMerger and tracked by pADPVPager.
 * In-feed adverts reuse the parent's fill logic, shifted up one position. setBannerList and a
 * banner advert response both re-run the merge, so either may arrive first, and
 * getMergedBannerList holds the latest result.
 */
package com.calbedor.plugin.uchuang.advert;

import android.util.SparseArray;

import com.calbedor.advertlib.business.pv.ADPVOnListFocusPager;
import com.calbedor.advertlib.business.request.bean.NewsAdvertEntity;
import com.calbedor.advertlib.business.request.bean.NewsAdvertResult;
import com.calbedor.advertlib.business.request.bean.NewsCreativeAdvertEntity;
import com.calbedor.advertlib.business.request.bean.NewsPagerAdvertEntity;
import com.calbedor.advertlib.common.util.AdvertDevice;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.bean.BannerEntity;
import com.calbedor.plugin.uchuang.servant.UChuangMainAdvertServant;
import com.calbedor.plugin.uchuang.view.ArticleImageBanner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 首页广告任务处理
 */
public class FirstListAdvertFacade extends ArticleListAdvertFacade {

    protected ExtAdvertView<NewsCreativeAdvertEntity, ArrayList<NewsPagerAdvertEntity>> pExtAdvertView;

    /**
     * Page-view tracker for the banner pager, built with the banner view class and a fixed source
     * label.
     */
    private ADPVOnListFocusPager pADPVPager = new ADPVOnListFocusPager(
            ArticleImageBanner.class, "\u4f18\u521b+\u7126\u70b9\u56fe");

    private FocusDataMerger mBannerMerger = new FocusDataMerger();

    /**
     * Insert offset 0 is passed, and fillAdvertData subtracts 1 more, so an advert with posIndex 3
     * lands at row 2. The fixed category makes loading possible without calling createADPV.
     */
    public FirstListAdvertFacade(
            AdvertView<SparseArray<NewsAdvertEntity>> advertView,
            ExtAdvertView<NewsCreativeAdvertEntity, ArrayList<NewsPagerAdvertEntity>> advertUChoiceView) {
        super(advertView, 0);
        this.pExtAdvertView = advertUChoiceView;
        super.createADPV("first list", "\u4f18\u521b+\u9996\u9875\u4fe1\u606f\u6d41");
    }

    public interface ExtAdvertView<K, M> {
        public void showBannerAdvert(M bannerAdverts);

    }

    /**
     * Unlike the parent, it does not check pTabCategory, because the constructor always sets it.
     */
    @Override
    public void loadAdvert() {
        pPageIndex = 1;
        loadAdvert(pPageIndex);
    }

    @Override
    public void loadMoreAdvert() {
        loadAdvert(pPageIndex);
    }

    @Override
    public void visible() {
        pADPVPager.beginCurrentPV();
        super.visible();
    }

    @Override
    public void invisible() {
        pADPVPager.endCurrentPV();
        super.invisible();
    }

    /**
     * The in-feed range is shifted back one row to match the -1 in fillAdvertData, so first 4 with
     * count 3 reports rows 3 to 5. The pager gets the unshifted rows 4 to 6.
     */
    @Override
    public void onScroll(int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (pADPVInfStream.isUIVisible()) {
            pADPVInfStream.pv(firstVisibleItem - 1, firstVisibleItem
                    + visibleItemCount - 2);
            pADPVPager.pvOnList(firstVisibleItem, firstVisibleItem
                    + visibleItemCount - 1);
        }
    }

    /**
     * The pager position is reported 1-based, so page 0 is reported as 1, matching the 1-based
     * positions that merge passes to pADPVPager.put.
     */
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        pADPVPager.pv(position + 1, positionOffsetPixels);
    }

    protected void loadAdvert(final int pageIndex) {

        final UChuangMainAdvertServant pMainAdvertServant = new UChuangMainAdvertServant();
        holdServants(pMainAdvertServant);
        pMainAdvertServant
                .getAdvertData(
                        pageIndex,
                        AHClientConfig.getInstance().getAhClientVersion(),
                        DeviceHelper.getIMEI(),
                        pAdvertView.getAdvertUserChoiceCity(),
                        LocationHelper.getInstance().getCurrentLongitude(),
                        LocationHelper.getInstance().getCurrentLatitude(),
                        LocationHelper.getInstance().getCurrentCityId(false),
                        AdvertDevice.getOri(pAdvertView.getAdvertContext()),
                        new ResponseListener<NewsAdvertResult>() {
                            @Override
                            public void onReceiveData(
                                    NewsAdvertResult advertData,
                                    EDataFrom eDataFrom, Object tag) {
                                processReceiveData(pageIndex, advertData);
                                incrmtPageIndex(pageIndex);
                                removeServant(pMainAdvertServant);
                            }

                            @Override
                            public void onFailure(AHError error, Object tag) {
                                super.onFailure(error, tag);
                                removeServant(pMainAdvertServant);
                            }
                        });

    }

    @Override
    protected void processFailure() {

    }

    /**
     * The banner trackers are cleared only when the response carries banner adverts, so a response
     * without them leaves earlier banner tracking in place. The banner view is told only when base
     * banner images exist, since merge has nothing to place adverts into without them. In-feed
     * adverts are then handled as in the parent, with page 1 or lower replacing them.
     */
    protected void processReceiveData(int pageIndex,
                                      NewsAdvertResult advertData) {

        if (advertData.focusimgList != null && !advertData.focusimgList.isEmpty()) {

            pADPVPager.endCurrentPV();
            pADPVPager.clearAD();

            mBannerMerger.setImgAdvertList(advertData.focusimgList);
            // The listener records each advert's final 1-based position in pADPVPager.
            // setBannerList's later merges reuse it as well.
            mBannerMerger.setMergeListener(new FocusDataMerger.MergeListener() {
                @Override
                public void notify(int insertPosition, NewsPagerAdvertEntity advertEntity) {
                    pADPVPager.put(insertPosition, advertEntity);
                }
            });
            mBannerMerger.merge();
            if (mBannerMerger.isBottomDataExist()) {
                pExtAdvertView.showBannerAdvert(advertData.focusimgList);
            }
        }

        List<NewsAdvertEntity> infoAdvertList = advertData.informationList;
        if (infoAdvertList != null && !infoAdvertList.isEmpty()) {
            pADPVInfStream.endCurrentPV();
            fillAdvertData(infoAdvertList, pageIndex <= 1 ? false : true);
        }

    }

    /**
     * 设置焦点图列表信息
     */
    public void setBannerList(final ArrayList<BannerEntity> imgList) {
        mBannerMerger.setImgList(imgList);
        mBannerMerger.merge();
    }

    /**
     * 获取合并后的焦点图列表
     */
    public ArrayList<BannerEntity> getMergedBannerList() {
        return mBannerMerger.getMergedImgList();
    }

    /**
     * Ends the current banner page-view period and sets the frame count to the size of the latest
     * merged list.
     */
    public void resetBannerPV() {
        pADPVPager.endCurrentPV();
        pADPVPager.setTotalFrame(mBannerMerger.getMergedImgList().size());
    }


    /**
     * Same as the parent, except the target row is one lower. With offset 0, posIndex 1 maps to
     * row 0.
     */
    @Override
    public void fillAdvertData(List<NewsAdvertEntity> infoAdvertList,
                               boolean isAppend) {
        if (!infoAdvertList.isEmpty()) {
            SparseArray<NewsAdvertEntity> newAdvertMap = new SparseArray<>();
            if (isAppend) {
                if (pShowAdvertMap.size() > 0) {
                    newAdvertMap = pShowAdvertMap.clone();
                }
            }
            if (!isAppend) {
                pADPVInfStream.clearAD();
            }
            for (int x = 0; x < infoAdvertList.size(); x++) {
                NewsAdvertEntity entity = infoAdvertList.get(x);
                // 插入位置比基类再前移一位
                int wantInsertPos = entity.posIndex + pInsertOffset - 1;
                if (entity.isHaveAd) {
                    newAdvertMap.append(wantInsertPos, entity);
                }
                pADPVInfStream.putADEntity(wantInsertPos, entity);
            }
            pAdvertView.showAdvert(newAdvertMap);
            pShowAdvertMap = newAdvertMap;
        }
    }


    /**
     * 焦点图底层及广告数据合并类
     */
    private static class FocusDataMerger {
        /**
         * Receives each banner advert's position once a merge places it. It is called only while
         * base images exist.
         */
        private MergeListener mergeListener;
        /**
         * 底层焦点图数据集合
         */
        private ArrayList<BannerEntity> imgList = new ArrayList<>();
        /**
         * 广告焦点图数据集合
         */
        private ArrayList<NewsPagerAdvertEntity> imgAdvertList = new ArrayList<>();
        /**
         * 合并后的内容集合
         */
        private ArrayList<BannerEntity> mergedResult = new ArrayList<>();

        /**
         * Sorts in place by ascending posIndex, so out-of-range adverts are appended in that
         * order. A null or empty list is ignored and the previous adverts stay.
         */
        public void setImgAdvertList(ArrayList<NewsPagerAdvertEntity> imgAdvertList) {
            if (imgAdvertList != null && !imgAdvertList.isEmpty()) {
                Collections.sort(imgAdvertList, new Comparator<NewsPagerAdvertEntity>() {
                    @Override
                    public int compare(NewsPagerAdvertEntity lhs, NewsPagerAdvertEntity rhs) {
                        return lhs.posIndex - rhs.posIndex;
                    }
                });
                this.imgAdvertList = imgAdvertList;
            }
        }

        /**
         * A null or empty list is ignored and the previous base list is kept.
         */
        public void setImgList(ArrayList<BannerEntity> imgList) {
            if (imgList != null && !imgList.isEmpty()) {
                this.imgList = imgList;
            }
        }

        /**
         * Rebuilds mergedResult in the same ArrayList each time, so callers holding it see the new
         * contents. posIndex is 1-based: with 5 base images, posIndex 2 replaces index 1, and
         * posIndex 8 is appended at index 5 and reported as 6. An advert without isHaveAd changes
         * no image, but it is still reported at its own posIndex.
         */
        public void merge() {

            mergedResult.clear();
            mergedResult.addAll(imgList);

            BannerEntity newsEntity;
            int insertPosition;
            for (NewsPagerAdvertEntity focusImg : imgAdvertList) {
                newsEntity = convertToNewEntity(focusImg);
                insertPosition = focusImg.posIndex;
                if (focusImg.isHaveAd) {
                    if (insertPosition <= mergedResult.size()) {
                        mergedResult.set(insertPosition - 1, newsEntity);
                    } else {// 如果越界，那么直接放在集合的结尾。
                        mergedResult.add(newsEntity);
                        insertPosition = mergedResult.size();
                    }
                }

                if (mergeListener != null && isBottomDataExist()) {
                    mergeListener.notify(insertPosition, focusImg);
                }
            }

        }

        public ArrayList<BannerEntity> getMergedImgList() {
            return mergedResult;
        }

        public void setMergeListener(MergeListener mergeListener) {
            this.mergeListener = mergeListener;
        }

        public boolean isBottomDataExist() {
            return (null != imgList && !imgList.isEmpty());
        }

        public interface MergeListener {
            void notify(int insertPosition, NewsPagerAdvertEntity advertEntity);
        }

        /**
         * areaId fills both id and type, and jumpUrl fills both jumpUrl and url. imgPath always
         * goes to smallpic, and to imgurl only when it is non-null.
         */
        private static BannerEntity convertToNewEntity(NewsPagerAdvertEntity entity) {
            BannerEntity news = new BannerEntity();
            news.setIshavead(entity.isHaveAd);
            news.setSmallpic(entity.imgPath);
            news.setId(entity.areaId);
            news.setTitle(entity.title);
            news.setType(entity.areaId);
            news.setJumpTo(entity.jumpType);
            news.setJumpUrl(entity.jumpUrl);
            news.setUrl(entity.jumpUrl);
            news.setMediaType(entity.mediaType);
            news.setAD(true);
            news.setThirdadurl(entity.thUrl);

            if (null != entity.imgPath) {
                news.setImgurl(entity.imgPath);
            }

            return news;
        }
    }
}
