/*
 * Loads adverts for a newstype 14 page and splits them between two consumers. Items from areas
 * 3088 and 3089 are merged into the banner list; items from 3072, 3074 and 3076 are keyed by
 * position into the list adapters. The request map is built once in the constructor,
 * setAdvertAreaID adds the area to it, and loadSDKAdvert sends it. getWrappedAdapter has to run
 * before results arrive, because onReceiveData writes into the adapters it creates. Both
 * onReceiveData and setBannerList feed the shared FocusDataMerger and merge again, so the merged
 * list always combines the latest input of each kind.
 */
package com.calbedor.plugin.uchuang.advert.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.BaseAdapter;

import com.calbedor.advertlib.common.sdk.model.AdvertInfoStreamModel;
import com.calbedor.advertlib.common.storage.AdvertSPHelper;
import com.calbedor.advertlib.common.util.AdvertDevice;
import com.calbedor.advertsdk.common.adapter.AdvertVisFuncAdapter;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.request.AdvertRequestUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.adapter.AdvertInfoStreamAdapter;
import com.calbedor.plugin.uchuang.bean.BannerEntity;
import com.calbedor.plugin.uchuang.util.SysUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class CheJiaHaoAdvertInfoStreamModel extends AdvertInfoStreamModel {

	private Context mContext;
	/**
	 * After the first result, each result that has items replaces this list with a fresh one. If
	 * that result has no 3088 or 3089 items, the merge is skipped and the merger keeps the earlier
	 * banner adverts.
	 */
	private ArrayList<AdvertItemBean> mFocusList;//广告位3088，3089是聚合页轮播图，3072,3074,3076是聚合页下面的流广告位
	private FocusDataMerger mFocusMerger = new FocusDataMerger();
	/**
	 * Holds the list from the last non-null result, so a null result dispatches that earlier list
	 * again.
	 */
	private List<AdvertItemBean> mAdvertItemBeans=null;
	private HashMap<String,String>mRequestParams;
	public CheJiaHaoAdvertInfoStreamModel(Context context) {
		super(context);
		this.mContext = context;
		mRequestParams =getRequestParams();
	}
	public CheJiaHaoAdvertInfoStreamModel(Context context,String cheplus) {
		super(context);
		this.mContext = context;
		mRequestParams =getRequestParams(cheplus);
	}

	protected  HashMap<String,String> getRequestParams()
	{
		return getRequestParams(null);
	}
	/**
	 * When cheplus is null its key is omitted. pageid is a new random UUID each time the map is
	 * built, which happens once per model.
	 */
	protected  HashMap<String,String> getRequestParams(String cheplus){
		HashMap<String,String>mRequestParams=new HashMap<String,String>();
		mRequestParams.put("appid","2");
		mRequestParams.put("platform","2");
		mRequestParams.put("version", AHClientConfig.getInstance().getAhClientVersion());
		mRequestParams.put("networkid", AdvertDevice.getNetProvider());
		mRequestParams.put("idfa", "0");
		mRequestParams.put(
				"deviceid",
				SysUtil.getDeviceId());
		mRequestParams.put("mac", AdvertSPHelper.getMAC());
		mRequestParams.put("size", AdvertSPHelper.getScreenSize());
		mRequestParams.put("devicebrand", AdvertSPHelper.getDeviceBrand());
		mRequestParams.put("devicemodel", AdvertSPHelper.getDeviceModel());
		mRequestParams.put("newstype", "14");// 车家号
		mRequestParams.put("pageindex", String.valueOf(1));
		mRequestParams.put("conn", AdvertDevice.getNetWorkMode());
		mRequestParams.put("osver", AdvertSPHelper.getOS_VER());
		mRequestParams.put("scden", AdvertSPHelper.getDensity());
		mRequestParams.put("aaid",  AdvertSPHelper.getAAID());
		mRequestParams.put("aid",  AdvertSPHelper.getAndroid_ID());
		mRequestParams.put("cityid", "0");
		mRequestParams.put("lon", LocationHelper.getInstance().getCurrentLongitude());
		mRequestParams.put("lat", LocationHelper.getInstance().getCurrentLatitude());
		mRequestParams.put("gps_city", LocationHelper.getInstance().getCurrentCityId(false));
		mRequestParams.put("pageid", UUID.randomUUID().toString());
		mRequestParams.put("isretry", "0");
		mRequestParams.put("src","3");
		if(cheplus!=null){
			mRequestParams.put("cheplus", cheplus);
		}
		return mRequestParams;
	}

	/**
	 * Writes into the map built by the constructor; cancelSDKAdvert clears that map and drops it.
	 */
	public void setAdvertAreaID(String areaId) {
		mRequestParams.put("areaid", areaId);
	}

	/**
	 * Wraps the host adapter twice: AdvertInfoStreamAdapter, then AdvertVisFuncAdapter tagged with
	 * questionId. The outer adapter is returned for the list, and both are kept in inherited
	 * fields that onReceiveData fills.
	 */
	public BaseAdapter getWrappedAdapter(BaseAdapter adapter, String questionId) {
		pAdvertAdapter = new AdvertInfoStreamAdapter(adapter,mContext);
		advertVisFuncAdapter = new AdvertVisFuncAdapter(pAdvertAdapter);
		advertVisFuncAdapter.setVisibleStatisticsTag(questionId);
		return advertVisFuncAdapter;
	}

	public void loadSDKAdvert() {
		super.loadSDKAdvert(mRequestParams);
	}

	@Override
	public void cancelSDKAdvert() {
		if (mRequestParams != null) {
			mRequestParams.clear();
			mRequestParams = null;
		}
		super.cancelSDKAdvert();

	}

	@Override
	public void onReceiveData(AdvertResultBean advertResultBean,
			EDataFrom fromCache, Object trackingData) {
		// The raw result is reported before any null check.
		AdvertRequestUtil.thirdReport(advertResultBean);
		if(advertResultBean!=null){
			mAdvertItemBeans =advertResultBean.list;
		}
		if (mAdvertItemBeans != null && mAdvertItemBeans.size() > 0) {
			SparseArray<AdvertItemBean> pAdvertMap = new SparseArray<AdvertItemBean>();//广告位3072,3074,3076
			SparseArray<AdvertItemBean> pAdvertMap2 = new SparseArray<AdvertItemBean>();//保存的和上面一样，但是广告位3072,3074,3076有一个有数据，那么这个map集合就有数据，用于判断是否有车家号广告，决定底部适配器是否需要添加广告view
			if (mFocusList != null) {
				mFocusList = new ArrayList<AdvertItemBean>();
			}
			for (int i = 0; i < mAdvertItemBeans.size(); i++) {
				AdvertItemBean mAdvertItem = mAdvertItemBeans.get(i);
				if (mAdvertItem!=null&&!TextUtils.isEmpty(mAdvertItem.areaid)) {
					if ("3088".equals(mAdvertItem.areaid)
							|| "3089".equals(mAdvertItem.areaid)) {
						if (mFocusList == null) {
							mFocusList = new ArrayList<AdvertItemBean>();
						}
						mFocusList.add(mAdvertItem);
					}  else if ("3072".equals(mAdvertItem.areaid)
							|| "3074".equals(mAdvertItem.areaid)
							|| "3076".equals(mAdvertItem.areaid)) {
						// posindex is 1-based and the key is 0-based, so posindex 3 is stored at
						// key 2. A repeated posindex overwrites the earlier item.
						pAdvertMap.put(mAdvertItem.posindex - 1, mAdvertItem);
						if(mAdvertItem.addata!=null){
							pAdvertMap2.put(mAdvertItem.posindex - 1, mAdvertItem);
						}
						// Runs for every matching item with the map built so far, so only the last
						// call carries the full set. Passing null when no item has addata leaves
						// the inner adapter with no advert data.
						if(pAdvertMap2.size()!=0){
							pAdvertAdapter.setData(pAdvertMap2);
						}else{
							pAdvertAdapter.setData(null);
						}
						// The visibility adapter gets every matching item, including those without
						// addata.
						advertVisFuncAdapter.setData(pAdvertMap);
					}
				}
			}
			if (mFocusList != null && mFocusList.size() > 0) {
				mFocusMerger.setImgAdvertList(mFocusList);
				mFocusMerger.merge();
			}
		}
	}

	/**
	 * Returns the merger's own list, which is cleared and refilled on every merge.
	 */
	public ArrayList<BannerEntity> getMergedBannerList() {
		return mFocusMerger.getMergedImgList();
	}

	/**
	 * A null or empty list is ignored by the merger, and the merge still runs with the slides it
	 * already has.
	 */
	public void setBannerList(ArrayList<BannerEntity> imgList) {
		mFocusMerger.setImgList(imgList);
		mFocusMerger.merge();
	}

	/**
	 * Failures are ignored; adapters and banners keep their last data.
	 */
	@Override
	public void onFailure(AHError error, Object trackingData) {

	}

	/**
	 * @功能描述 : 融合 slide和广告位GG的数据
	 */
	private static class FocusDataMerger {

		/**
		 * Rebuilt on each merge: first a copy of the slides, then the adverts placed into it.
		 */
		private ArrayList<BannerEntity> mergedResult;
		private ArrayList<BannerEntity> imgList;
		private ArrayList<AdvertItemBean> imgAdvertList;

		public FocusDataMerger() {
			mergedResult = new ArrayList<BannerEntity>();
			imgList = new ArrayList<BannerEntity>();
			imgAdvertList = new ArrayList<AdvertItemBean>();
		}

		/**
		 * Sorts the caller's list in place by ascending posindex. A null or empty list keeps the
		 * previous adverts.
		 */
		public void setImgAdvertList(ArrayList<AdvertItemBean> imgAdvertList) {
			if (imgAdvertList == null || imgAdvertList.isEmpty()) {
				return;
			}
			Collections.sort(imgAdvertList,
					new Comparator<AdvertItemBean>() {
						public int compare(AdvertItemBean o1,
								AdvertItemBean o2) {
							return o1.posindex - o2.posindex;
						}
					});
			this.imgAdvertList = imgAdvertList;
		}

		public void setImgList(ArrayList<BannerEntity> imgList) {
			if (imgList == null || imgList.isEmpty()) {
				return;
			}
			this.imgList = imgList;
		}

		/**
		 * Each advert with addata replaces the slide at posindex - 1 when posindex is within the
		 * current size; otherwise it is appended. Example: with 4 slides and adverts at posindex 2
		 * and 6, slide 2 is replaced and the second advert becomes the 5th item. Sorting first
		 * means appended adverts keep their posindex order.
		 */
		public void merge() {
			mergedResult.clear();
			mergedResult.addAll(imgList);
			int insertPosition = 0;

			BannerEntity news;
			for (AdvertItemBean bean : imgAdvertList) {
				news = convertToNewEntity(bean);
				// Adverts without addata are skipped and do not take a position.
				insertPosition = bean.posindex;
				if (bean.addata != null) {
					if (insertPosition <= mergedResult.size()) {
						mergedResult.set(insertPosition - 1, news);
					} else {
						mergedResult.add(news);
					}
				}

			}
		}

		public ArrayList<BannerEntity> getMergedImgList() {
			return mergedResult;
		}

		/**
		 * Wraps the advert so it can sit in the same list as the slides.
		 */
		private static BannerEntity convertToNewEntity(AdvertItemBean bean) {
			BannerEntity news = new BannerEntity();
			news.setAdvertItemBean(bean);
			return news;
		}
	}
}
