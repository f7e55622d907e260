/*
 * Shows a second-level channel page as one tab per label, with a sliding tab bar over a ViewPager.
 * The label list is fetched from the transition bean's url. initData sets up the page-change
 * listener before the fetch, and the fetch callback fills mLabels and builds one
 * LabelTabContainView per non-null label. A tab's content is loaded only the first time its page
 * is selected; later selections only refresh its parameters. All tabs share the single
 * mTransitionBean, whose param map is overwritten with the selected label's data before each load.
 * mLableSwitchMap links each loaded web view to its position so that tab switches can be reported
 * to the pages through JS callbacks.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.browser;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.calbedor.commonlib.view.AHViewPager;
import com.calbedor.commonlib.view.tabbar.AHExtendedSlidingTabBar;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.mainlib.business.view.videoplayer.utils.SinglePlayManage;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.JHybrid.bridge.xhr.JHXMLHttpRequestManager;
import com.calbedor.plugin.uchuang.JHybrid.browser.JHJSBridge;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientNoticeManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientPvManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientShareManager;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.adapter.AuthorFragmentStatePagerAdapter;
import com.calbedor.plugin.uchuang.bean.GeneralChannelDetailEntity;
import com.calbedor.plugin.uchuang.bean.GeneralChannelEntity;
import com.calbedor.plugin.uchuang.bean.GeneralChannelResultEntity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.manager.ActivityCollector;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.servant.GeneralChannelsServant;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.view.LabelTabContainView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralSecondChannelBrowser extends NavBaseBrowser {

    private static final String TAG = GeneralSecondChannelBrowser.class.getSimpleName();
    /**
     * One page per kept label, index-aligned with mLabels once initRankSlidingTabBarData has
     * replaced mLabels with the null-filtered list.
     */
    private List<JHBaseBrowser> mFragmentList;
    private AuthorFragmentStatePagerAdapter mAuthorViewAdapter;
    private AHExtendedSlidingTabBar mAHExtendedSlidingTabBar;

    private AHViewPager mAuthorViewPager;
    private AHViewPagerTabBar mAuthorTabBar;
    /**
     * Positions whose page has already been loaded, mapped to that page's web view; a missing
     * entry is what makes onPageSelected run the full initBrowserData instead of refreshLabelData.
     */
    private SparseArray<JHWebView> mPrePagseSelectPositionMap;
    /**
     * First holds the raw server list, then the list without null entries, so a pager position
     * indexes both this list and mFragmentList.
     */
    private List<GeneralChannelDetailEntity> mLabels;
    private GeneralChannelResultEntity mLabelTabResultEntity;

    /**
     * Web view to pager position, filled each time initBrowserData loads a page and read by
     * sendSwitchLable; entries are only added or overwritten here.
     */
    private Map<JHWebView, Integer> mLableSwitchMap = new HashMap<>();

    public GeneralSecondChannelBrowser(Context context, TransitionBean transitionBean) {
        super(context, transitionBean);
    }

    @Override
    public void initContentView() {
        // The inflated layout supplies the tab bar and the pager, and is placed inside the base
        // class's mContainerBrowser.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_rank_browser, null);
        mAHExtendedSlidingTabBar = (AHExtendedSlidingTabBar) rootView.findViewById(R.id.label_sliding_tab_bar);
        mAuthorViewPager = (AHViewPager) rootView.findViewById(R.id.label_view_pager);
        mContainerBrowser.addView(rootView);
    }

    @Override
    public void initData() {
        super.initData();
        showLoadingView();
        if(mPrePagseSelectPositionMap == null){
            mPrePagseSelectPositionMap = new SparseArray<JHWebView>();
        }
        // Uses mAuthorViewPager and mAHExtendedSlidingTabBar, so initContentView must already have
        // assigned them; the listener is attached before the fetch so every later page change goes
        // through the lazy-load check.
        initAuthorSlidingTabBar();
        getGeneralSecondChannelData();
    }

    @Override
    public void setEvent() {
        super.setEvent();
        vErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onNoDataStatusAction(View v) {

            }

            @Override
            public void onFailStatusAction(View v) {
                // Retrying from the error layout repeats the whole label fetch, which rebuilds the
                // pages from scratch.
                getGeneralSecondChannelData();
            }
        });
    }

    /**
     * 获取当前显示模块的WebView
     * @return
     */
    public JHWebView getCurrentJHWebView(){
        // Returns null until the labels have been fetched and pages built; otherwise returns the
        // web view of the page at the pager's current item.
        if(null != mAuthorViewPager && mFragmentList != null && mFragmentList.size() > 0){
            int currentItem = mAuthorViewPager.getCurrentItem();
            JHBaseBrowser jHBaseBrowser = mFragmentList.get(currentItem);
            if(jHBaseBrowser != null && jHBaseBrowser instanceof LabelTabContainView){
                LabelTabContainView labelTabContainView = (LabelTabContainView) jHBaseBrowser;
                if(labelTabContainView != null){
                    return labelTabContainView.getJHWebView();
                }
            }
        }
        return null;
    }

    /**
     * Wires page selection to video cleanup, the JS switch notification, lazy loading or
     * refreshing of the selected tab, and a label-click PV, then configures the tab bar that
     * initRankSlidingTabBarData later binds to the pager.
     */
    private void initAuthorSlidingTabBar() {
        mAuthorViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.d(TAG,"current viewpager select:"+position);
                //外部视频切换时，关闭沉浸式视频
                SinglePlayManage.getInstance().clearSinglePlayManage();
                //内部切换时，无需暂停异位播放
                SinglePlayManage.getInstance().cancelNetherSwap();
                //内部切换时，判断是否需要触发js事件
                sendSwitchLable(position);

                //如果回缓存map中没有数据，则页面去调起下一个标签
                if(mPrePagseSelectPositionMap != null && mPrePagseSelectPositionMap.get(position) == null){
                    // First visit to this position: loads the page without clearing the cache of
                    // other loaded positions.
                    initBrowserData(position,false);
                }else{
                    // Already loaded, or the cache was dropped by destroy: only rewrites the
                    // shared transition bean for this page.
                    refreshLabelData(position);
                }
                //pv
                if (mLabels != null && mLabels.size() > 0 && mLabels.get(position) != null) {
                    // The label id is passed as both arguments.
                    PVPlatformUtil.generateLabelClick(mLabels.get(position).getLabelId() + "",
                            mLabels.get(position).getLabelId() + "");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mAuthorTabBar = new AHViewPagerTabBar(mContext);
        mAuthorTabBar.setUnderlineVisible(false);
        // Selected tab text is zoomed with the factor 20, and the underline is hidden on the line
        // above.
        mAuthorTabBar.enableTextSizeZoom(20);
        mAHExtendedSlidingTabBar.setShowScrollCover(true);
        mAHExtendedSlidingTabBar.setSlidingTabBar(mAuthorTabBar);
    }

    private void getGeneralSecondChannelData() {
        GeneralChannelsServant generalChannelsServant = new GeneralChannelsServant();
        generalChannelsServant.getGeneralChannelsData(mTransitionBean.url, new ResponseListener<GeneralChannelEntity>() {
            @Override
            public void onReceiveData(GeneralChannelEntity rankEntity, EDataFrom eDataFrom, Object o) {
                // A null entity or null result counts as a failure; the loading view is hidden
                // only on success.
                if (rankEntity != null && rankEntity.getResult() != null) {
                    mLabelTabResultEntity = rankEntity.getResult();
                    if (mLabelTabResultEntity != null) {
                        hideLoadingView();
                        mLabels = mLabelTabResultEntity.getLabels();
                        initRankSlidingTabBarData(mLabels);
                    }
                } else {
                    loadingFailed(mLoadFailedCallbackId);
                }
            }

            @Override
            public void onFailure(AHError volleyError, Object o) {
                super.onFailure(volleyError, o);
                loadingFailed(mLoadFailedCallbackId);
            }
        });
    }

    /**
     * Builds the tabs from the fetched labels and picks the starting tab. Example: label ids [5,
     * null, 8, 9] with selecttagid "8" give titles for 5, 8, 9, because null entries are skipped,
     * and selectPosition 1. If no id matches, the first tab is used.
     */
    private void initRankSlidingTabBarData(List<GeneralChannelDetailEntity> labels) {
        int selectPosition = 0;
        int selecttagid = 0;//默认选中0,传递某个标签特定ID则选择对应的
        if(!TextUtils.isEmpty(mTransitionBean.selecttagid)){
            // A non-numeric selecttagid makes Integer.valueOf throw NumberFormatException.
            selecttagid = Integer.valueOf(mTransitionBean.selecttagid);
        }
        List<String> titleList = new ArrayList<String>();
        List<GeneralChannelDetailEntity> validLabels = new ArrayList<GeneralChannelDetailEntity>();
        // With a null or empty list, no pages or adapter are created and mLabels keeps the list as
        // received.
        if (labels != null && labels.size() > 0) {//动态传递的数据
            for (int i = 0; i < labels.size(); i++) {
                GeneralChannelDetailEntity authorInfoLabel = labels.get(i);
                if (null != authorInfoLabel) {
                    titleList.add(authorInfoLabel.getLabelName());
                    validLabels.add(authorInfoLabel);
                    if (authorInfoLabel.getLabelId() == selecttagid) {
                        // If several labels share the requested id, the last one wins.
                        selectPosition = titleList.size() - 1;
                    }
                }
            }
            mLabels = validLabels;
            // The list is reused on a refetch so that getCurrentJHWebView and destroy see the
            // current pages.
            if (mFragmentList == null) {
                mFragmentList = new ArrayList<JHBaseBrowser>();
            } else {
                mFragmentList.clear();
            }
            for (int i = 0; i < titleList.size(); i++) {
                LabelTabContainView labelTabContainView = new LabelTabContainView(mContext, mTransitionBean);
                mFragmentList.add(labelTabContainView);
            }
            mAuthorViewAdapter = new AuthorFragmentStatePagerAdapter(mFragmentList, titleList);
            // Tabs are stretched to fill the bar only for 2 to 4 tabs; this is never reset to
            // false on a later refetch.
            if(mAuthorViewAdapter.getCount() <= 4 && mAuthorViewAdapter.getCount() != 1 ){
                mAuthorTabBar.setShouldExpand(true);
            }
            mAuthorViewPager.setAdapter(mAuthorViewAdapter);

            mAuthorTabBar.setViewPager(mAuthorViewPager);
            mAuthorTabBar.setIsCenterMode(false);
            mAuthorTabBar.setIndicatorVisible(true);
            // isFirstInit true clears the loaded-position cache, so pages from an earlier fetch
            // are not treated as loaded.
            initBrowserData(selectPosition,true);
        }
    }

    /**
     * 初始加载数据逻辑
     * @param position
     */
    private void  initBrowserData(int position, boolean isFirstInit){
        // Position must be a valid index into mFragmentList and mLabels, which share their
        // ordering.
        mAuthorViewPager.setCurrentItem(position);
        JHBaseBrowser jHBaseBrowser = mFragmentList.get(position);
        if(jHBaseBrowser != null && jHBaseBrowser instanceof LabelTabContainView){
            LabelTabContainView labelTabContainView = (LabelTabContainView) jHBaseBrowser;
            if(labelTabContainView != null){
                //重新设置transitionBean参数
                if(mTransitionBean.param != null && mLabels != null && mLabels.size() > 0 && mLabels.get(position) != null){
                    //获取动态参数并设置进去
                    String paramDatas = mLabels.get(position).getPraramDatas().toString();
                    // Each key of the label's parameter JSON is copied into the shared param map
                    // as a string. Keys from an earlier label that this label lacks stay in place.
                    if(!TextUtils.isEmpty(paramDatas)){
                        try {
                            JSONObject jsondata = new JSONObject(paramDatas);
                            if (jsondata != null) {
                                Iterator keys = jsondata.keys();
                                int jsondataCount = 0;
                                while (keys.hasNext()) {
                                    String tempName = keys.next().toString();
                                    String optString = jsondata.optString(tempName);
                                    mTransitionBean.param.put(tempName, optString);
                                    jsondataCount++;
                                }
                            }
                        } catch (JSONException e) {
                            // A parse failure copies no keys; the parent id, parent name and label
                            // fields below are still set.
                            e.printStackTrace();
                        }
                    }
                    // The parent name is written only when non-empty, so an empty name leaves the
                    // previous tagname in the map.
                    if(mLabelTabResultEntity != null){
                        //添加父ID到标签中
                        mTransitionBean.param.put("tagid",mLabelTabResultEntity.getParentId()+"");
                        //添加父名称到标签中
                        if(!TextUtils.isEmpty(mLabelTabResultEntity.getParentName())){
                            mTransitionBean.param.put("tagname",mLabelTabResultEntity.getParentName());
                        }
                    }
                    //首次调取判断定位类型
                    if(1 == mLabels.get(position).getModelType()){
                        // Model type 1 loads the label's URL directly. With an empty URL nothing
                        // is loaded and the bean is not attached to the page.
                        String url = mLabels.get(position).getUrl();
                        if(!TextUtils.isEmpty(url)){
                            labelTabContainView.loadUrl(url);
                            labelTabContainView.setTransitionBean(mTransitionBean);
                        }
                    }else{
                        // Other model types receive the label id and name through param, and the
                        // label URL through modeName, before the page is loaded.
                        mTransitionBean.param.put("labelid",mLabels.get(position).getLabelId()+"");
                        mTransitionBean.param.put("labelname",mLabels.get(position).getLabelName()+"");
                        String url = mLabels.get(position).getUrl();
                        if(!TextUtils.isEmpty(url)){
                            mTransitionBean.modeName = url;
                        }
                        labelTabContainView.setTransitionBean(mTransitionBean);
                        labelTabContainView.loadTestPage();
                    }
                }
                // This browser becomes the page's listener whether or not a label was available to
                // configure it.
                labelTabContainView.setListener(this,this);
                //保存当前标签切换的WebView
                mLableSwitchMap.put(labelTabContainView.getJHWebView(),position);
            }
            // Only a first build resets the cache; lazy loads add to it.
            if(isFirstInit){
                if(mPrePagseSelectPositionMap == null){
                    mPrePagseSelectPositionMap = new SparseArray<JHWebView>();
                }
                mPrePagseSelectPositionMap.clear();
            }
            // Marks the position as loaded so later selections go to refreshLabelData.
            mPrePagseSelectPositionMap.put(position,jHBaseBrowser.getJHWebView());
        }
    }

    /**
     * 标签内部切换时发送js回调通知(内部切换时)
     * @param position
     */
    private void sendSwitchLable(int position){
        //内部切换时，判断是否需要触发js事件
        if(mLableSwitchMap != null && mLableSwitchMap.size() > 0){
            // Each loaded web view receives a payload with its own label id and name, and a state
            // of 1 if it belongs to the newly selected position, otherwise 0. For example, with
            // pages loaded at 0 and 2, switching to 2 sends state 0 to the page at 0 and state 1
            // to the page at 2.
            JSONObject jsonObject = null;
            for(JHWebView jhWebView : mLableSwitchMap.keySet()){
                if(mNavContainMap !=  null && mNavContainMap.size() > 0){
                    // Callbacks are sent only when mNavContainMap is non-empty; the callback id is
                    // looked up per web view and may be absent for some of them.
                    int storePositon = mLableSwitchMap.get(jhWebView);
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("lableid",mLabels.get(storePositon).getLabelId());
                        jsonObject.put("lablename",mLabels.get(storePositon).getLabelName());
                        //等于选中position的值
                        if(storePositon == position){
                            jsonObject.put("state",1);
                        }else{
                            jsonObject.put("state",0);
                        }
                    } catch (JSONException e) {
                        // On a JSON error, the partially filled object is still sent below.
                        LogUtil.e(TAG, e.getMessage());
                    }
                    //当前webView切换时，通知标签切换逻辑事件
                    JHJSBridge.callbackJS(jhWebView, mNavContainMap.get(jhWebView), jsonObject);
                }
            }
        }
    }
    /**
     * 当切换至不同标签时，修改下个标签的标签数据(外部切换时触发)
     * @param position
     */
    private void refreshLabelData(int position){
        // For model type 1, param is left as it is, but the page still gets the shared bean
        // reattached, since another tab may have changed it.
        if(EmptyUtil.isNotEmpty(mLabels)){
            if(EmptyUtil.isNotEmpty(mFragmentList)){
                //如果是H5页面则不做参数添加
                if(1 != mLabels.get(position).getModelType()){
                    mTransitionBean.param.put("labelid",mLabels.get(position).getLabelId()+"");
                    mTransitionBean.param.put("labelname",mLabels.get(position).getLabelName()+"");
                    String url = mLabels.get(position).getUrl();
                    if(!TextUtils.isEmpty(url)){
                        mTransitionBean.modeName = url;
                    }
                }
                mFragmentList.get(position).setTransitionBean(mTransitionBean);
            }
        }
    }
    @Override
    public void destroy() {
        // Each page's web view is unregistered from the PV, share and notice managers and the XHR
        // manager before being released, so none of them keeps using a released view.
        super.destroy();
        if(mFragmentList != null){
            for (int i = 0; i < mFragmentList.size(); i++) {
                JHBaseBrowser jHBaseBrowser =  mFragmentList.get(i);
                if(jHBaseBrowser != null && jHBaseBrowser instanceof LabelTabContainView){
                    LabelTabContainView labelTabContainView = (LabelTabContainView) jHBaseBrowser;
                    if(labelTabContainView != null){
                        ClientPvManager.removeKCWebView(labelTabContainView.getJHWebView());
                        ClientShareManager.removeKCWebView(labelTabContainView.getJHWebView());
                        ClientNoticeManager.removeKCWebView(labelTabContainView.getJHWebView());

                        JHXMLHttpRequestManager.releaseServant(labelTabContainView.getJHWebView());

                        labelTabContainView.releaseWebView();
                    }
                }
            }
        }
        if(mPrePagseSelectPositionMap != null){
            mPrePagseSelectPositionMap.clear();
            // With the map set to null, a later page selection takes the refresh branch instead of
            // reloading.
            mPrePagseSelectPositionMap = null;
        }
        if(mLabels != null){
            mLabels.clear();
            // This clears the filtered label list that the pager positions indexed.
            mLabels = null;
        }
    }

    /**
     *
     * @return current visiable jhWebview
     */
    @Override
    protected JHWebView getChildWebView() {
        // The child web view is always the web view of the page currently shown.
        return getCurrentJHWebView();
    }

    /**
     * 页面返回
     * @param callbackId
     * @param type 为"1"时关闭全部页面，否则关闭当前页面
     */
    @Override
    public void pageBack(String callbackId, String type) {
        String currentWebViewType = type;
        // type must not be null, because equals is called on it; "1" closes every activity held by
        // ActivityCollector.
        if(currentWebViewType.equals("1")){
            ActivityCollector.finishActivityAll();
        }else{
            finish();
        }
    }
}
