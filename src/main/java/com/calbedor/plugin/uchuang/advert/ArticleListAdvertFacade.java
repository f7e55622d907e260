/*
 * Loads paged in-feed adverts for one list tab and tracks their page views. createADPV sets the
 * tab category, the optional series filter and the page-view stream, and loadAdvert or
 * loadMoreAdvert then request data only once a category is set. Each request uses its own servant,
 * held until it answers so onDestroy can cancel it. A response advances pPageIndex and merges the
 * adverts into pShowAdvertMap, keyed by list position, which is passed to the view.
 * AdvertUIObserver drives visible/invisible, which start and end page-view counting.
 */
package com.calbedor.plugin.uchuang.advert;

import android.app.Activity;
import android.util.SparseArray;

import com.calbedor.advertlib.business.pv.ADPVOnInfoStream;
import com.calbedor.advertlib.business.request.bean.NewsAdvertEntity;
import com.calbedor.advertlib.common.pv.ADPVPushManager;
import com.calbedor.advertlib.common.util.AdvertDevice;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.servant.UChuangCommonAdvertServant;

import java.util.ArrayList;
import java.util.List;

public class ArticleListAdvertFacade extends AdvertBaseFacade {

    /**
     * Host list that gets the position-to-advert map, plus the city and Activity used to build
     * requests.
     */
    public interface AdvertView<T> {

        public void showAdvert(T adverts);

        public String getAdvertUserChoiceCity();

        public Activity getAdvertContext();
    }
    protected AdvertView<SparseArray<NewsAdvertEntity>> pAdvertView;

    /**
     * 服务对象集合,对所有服务进行管理
     */
    private List<BaseServant> pOnDestroyServants = new ArrayList<BaseServant>();

    /**
     * 广告插入条目相对信息流偏移量
     */
    protected int pInsertOffset;

    /**
     * 当前要展示的加载更多的页码
     */
    protected volatile int pPageIndex;

    protected String pTabCategory;
    /**
     * Adverts currently shown, keyed by the list position where each is inserted, and replaced as
     * a whole on every fill.
     */
    protected SparseArray<NewsAdvertEntity> pShowAdvertMap = new SparseArray<NewsAdvertEntity>();
    /**
     * 车系id
     */
    protected String seriesId = "";
    /**
     * 车系名称
     */
    protected String seriesName = "";

    public ArticleListAdvertFacade(
            AdvertView<SparseArray<NewsAdvertEntity>> advertView) {
        this(advertView, true);
    }

    /**
     * The one-argument form uses offset -1, so an advert with posIndex 3 goes to list position 2.
     * When observable, the view is registered with AdvertUIObserver, so setCurrentUI(view)
     * switches this facade on and off.
     */
    public ArticleListAdvertFacade(
            AdvertView<SparseArray<NewsAdvertEntity>> advertView,
            boolean observable) {
        this.pAdvertView = advertView;
        this.pInsertOffset = -1;
        if (observable)
            AdvertUIObserver.getInstance().registerUI(advertView, this);
    }

    public ArticleListAdvertFacade(
            AdvertView<SparseArray<NewsAdvertEntity>> advertView, int insertOffset) {
        this(advertView, insertOffset, true);
    }

    public ArticleListAdvertFacade(
            AdvertView<SparseArray<NewsAdvertEntity>> advertView, int insertOffset,
            boolean observable) {
        this.pAdvertView = advertView;
        this.pInsertOffset = insertOffset;
        if (observable)
            AdvertUIObserver.getInstance().registerUI(advertView, this);
    }

    protected ADPVOnInfoStream pADPVInfStream;

    /**
     * Starts again from page 1. Without createADPV, pTabCategory is null and nothing is requested.
     */
    public void loadAdvert() {
        if (pTabCategory != null) {
            pPageIndex = 1;
            loadAdvert(pTabCategory, pPageIndex);
        }
    }

    /**
     * Requests pPageIndex, which the last response set to the page after the one it answered.
     */
    public void loadMoreAdvert() {
        if (pTabCategory != null) {
            loadAdvert(pTabCategory, pPageIndex);
        }
    }

    /**
     * The page-view stream is created only for a non-null category, and the series filter is
     * cleared to empty strings.
     */
    public void createADPV(String versionTabKey, String pvSrc) {
        this.pTabCategory = versionTabKey;
        this.seriesId = "";
        this.seriesName = "";
        if (pTabCategory != null) {
            pADPVInfStream = new ADPVOnInfoStream(pvSrc);
        }
    }

    @Override
    public void visible() {

        if (pADPVInfStream != null) {
            pADPVInfStream.setUIVisibleZ(true);
            pADPVInfStream.beginCurrentPV();
        }

    }

    /**
     * Ends the current page-view period and then forces pending page-view data to be pushed.
     */
    @Override
    public void invisible() {
        if (pADPVInfStream != null) {
            pADPVInfStream.setUIVisibleZ(false);
            pADPVInfStream.endCurrentPV();
            ADPVPushManager.forcePush();
        }

    }

    /**
     * Reports the inclusive range of visible rows, so first 4 with count 3 reports rows 4 to 6.
     * Nothing is reported while the screen is marked invisible.
     */
    public void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (pADPVInfStream != null && pADPVInfStream.isUIVisible()) {
            pADPVInfStream.pv(firstVisibleItem, firstVisibleItem + visibleItemCount - 1);
        }
    }

    public void createADPV(String typeId,
                           String mSeriesId,
                           String mSeriesName,
                           String pvSrc) {
        this.pTabCategory = typeId;
        this.seriesId = mSeriesId;
        this.seriesName = mSeriesName;
        if (pTabCategory != null) {
            pADPVInfStream = new ADPVOnInfoStream(pvSrc);
        }
    }

    /**
     * The final pageIndex is captured by the callbacks, so the response is handled as that page
     * even if pPageIndex has moved since.
     */
    protected void loadAdvert(String type, final int pageIndex) {
        final UChuangCommonAdvertServant pAdvertServant = new UChuangCommonAdvertServant();
        holdServants(pAdvertServant);
        pAdvertServant.getAdvertData(
                pageIndex,
                type,
                seriesId,
                seriesName,
                AHClientConfig.getInstance().getAhClientVersion(),
                DeviceHelper.getIMEI(),
                pAdvertView.getAdvertUserChoiceCity(),
                LocationHelper.getInstance().getCurrentLongitude(),
                LocationHelper.getInstance().getCurrentLatitude(),
                LocationHelper.getInstance().getCurrentCityId(false),
                AdvertDevice.getOri(pAdvertView.getAdvertContext()),
                new ResponseListener<List<NewsAdvertEntity>>() {

                    // The page index advances only on success, so after a failure loadMoreAdvert
                    // asks for the same page again.
                    @Override
                    public void onReceiveData(List<NewsAdvertEntity> infoAdvertList,
                                              EDataFrom eDataFrom, Object tag) {
                        processReceiveData(pageIndex, infoAdvertList);
                        incrmtPageIndex(pageIndex);
                        removeServant(pAdvertServant);
                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {
                        processFailure();
                        removeServant(pAdvertServant);
                    }
                });
    }

    /**
     * Synchronized, and paired with the volatile pPageIndex. Every response sets the next page to
     * the page after the requested one, so a page-1 response sets it to 2.
     */
    synchronized protected void incrmtPageIndex(int requestPageIndex) {
        pPageIndex = requestPageIndex + 1;
    }

    /**
     * Page 1 or lower replaces the shown adverts, and later pages append. An empty list changes
     * nothing.
     */
    protected void processReceiveData(int pageIndex,
                                      List<NewsAdvertEntity> infoAdvertList) {
        if (!infoAdvertList.isEmpty()) {
            pADPVInfStream.endCurrentPV();
            fillAdvertData(infoAdvertList, pageIndex <= 1 ? false : true);
        }
    }

    /**
     * When appending, the previous map is cloned, so the one already given to the view is not
     * changed in place. Each entity goes to posIndex + pInsertOffset; with offset -1, posIndex 5
     * maps to 4. Only entities with isHaveAd are shown, but every entity is registered with the
     * page-view stream. SparseArray.append is quickest when keys arrive in increasing order.
     */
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
                int wantInsertPos = entity.posIndex + pInsertOffset;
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
     * 失败处理
     */
    protected void processFailure() {
    }

    protected void removeServant(BaseServant servant) {
        pOnDestroyServants.remove(servant);
    }

    protected void holdServants(BaseServant baseServant) {
        pOnDestroyServants.add(baseServant);
    }

    /**
     * Cancels every request still in flight, then unregisters the view under the same key the
     * constructor used.
     */
    public void onDestroy() {
        if (pOnDestroyServants != null) {
            for (BaseServant pOnDestroyServant : pOnDestroyServants) {
                if (pOnDestroyServant != null) {
                    pOnDestroyServant.cancel();
                }
            }
            pOnDestroyServants.clear();
        }
        AdvertUIObserver.getInstance().unRegisterUI(pAdvertView);
    }
}
