/*
 * Shows the user's saved items of one content type (mTypeId) as a refreshable list and lets the
 * user open, select and delete them. Loading always ends in getArticleFaData, which rebuilds
 * mTempList from the local favorites store and then calls onRefreshUI on the UI thread; when the
 * user is logged in and online, syncFavorites runs a server sync first. A host screen drives edit
 * mode through broadcasts that mBroadcastReceiver handles by their "type" extra. Replies such as
 * edit-button visibility, selection counts and snackbar requests go out on another action, limited
 * to this app's package. The receiver is registered in onCreate and unregistered in onDestroy, so
 * it outlives the view.
 */
package com.calbedor.plugin.uchuang.owner;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.DBTypeEnum;
import com.calbedor.plugin.uchuang.bean.FavoritesDBEntity;
import com.calbedor.plugin.uchuang.bean.News;
import com.calbedor.plugin.uchuang.storage.bean.YouChuangEntity;
import com.calbedor.plugin.uchuang.storage.servant.FavoritiesServantManager;
import com.calbedor.plugin.uchuang.util.DataSourceUtil;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.NetUtils;
import com.calbedor.plugin.uchuang.util.PvAnalyticsUtil;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.UChuangUmsParam;
import com.calbedor.plugin.uchuang.view.CheJiaHaoCustomToast;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class OwnerCollectUChuangFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Cleared and refilled in place by getArticleFaData; it is handed to the adapter at creation
     * and never reassigned, so the reference the adapter got stays the one refilled.
     */
    private List<YouChuangEntity> mTempList = new ArrayList<YouChuangEntity>();
    private Activity mActivity;

    public static final String TAG = "OwnerCollectUChuangFragment";
    private AHRefreshableListView vListView;
    private AHErrorLayout vErrorLayout;

    private OwnerVUserInfoAdapter mAdapter;
    /**
     * Nothing here changes page, so it stays 1 unless set from outside; totalPage is a ceiling
     * division of totalNum by pageSize, e.g. 120 items with pageSize 50 give 3 pages.
     */
    public int page = 1, pageSize = 50, totalNum, totalPage;
    private boolean isRecordPV = true;
    /**
     * Tracks the last setUserVisibleHint value and gates the edit-button and snackbar broadcasts,
     * so a tab that is not shown does not change the host's controls.
     */
    private boolean isVisible = false;
    /**
     * While true, a successful sync shows no "loadDateSucceed" snackbar; only a pull refresh sets
     * it false, and retry, deletion and view teardown set it back.
     */
    private boolean isFirst = true;
    /**
     * True from the start of a pull refresh or load-more until onRefreshUI finishes; while set,
     * the receiver refuses to enter edit mode.
     */
    private boolean isRefresh = false;
    // 收藏文章的request
    public static final int REQUEST_CODE_ARTICLE = 1006;
    /**
     * Used both as the favorites-store type key and as the "from" extra on every outgoing
     * broadcast, so the host can tell which tab sent it.
     */
    private int mTypeId = DBTypeEnum.PlatForm.value();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering here rather than in onCreateView means commands can arrive before the
        // adapter exists, which is why the selection helpers below check mAdapter for null.
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        Activity activity = getActivity();
        if (activity != null) {
            registerUIReceiver();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Listens on the collect action with the default category; the matching unregister is in
     * onDestroy.
     */
    private void registerUIReceiver(){
        Activity activity = getActivity();
        if (activity != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.calbedor.main.article.ACTION_PLUGIN_COLLECT_ARTICLE_YOUCHUANG");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            mActivity.registerReceiver(mBroadcastReceiver, filter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initData, because initData configures vListView and
        // vErrorLayout, which initView looks up.
        View rootView = inflater.inflate(R.layout.owner_uchuang_collect, null);
        initView(rootView);
        initData();
        return rootView;
    }

    private void initView(View rootView) {
        vListView = (AHRefreshableListView) rootView.findViewById(R.id.owner_uchuang_collect_list);
        LinearLayout vListFoot = (LinearLayout) getActivity().getLayoutInflater().inflate(
                R.layout.collect_list_foot_layout, null);
        ((ListView) vListView.getListView()).addFooterView(vListFoot, null, false);
        vErrorLayout = (AHErrorLayout) rootView.findViewById(R.id.owner_uchuang_collect_errorlayout);
        vErrorLayout.setNoDataContent("暂无收藏车家号");
        vErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onNoDataStatusAction(View view) {

            }

            @Override
            public void onFailStatusAction(View view) {
                // Resetting isFirst keeps the retry from showing the "load succeeded" snackbar;
                // the retry then takes the same sync-or-local path as the first load.
                isFirst = true;
                if (UserHelper.isLogin() && NetUtils.checkNetState(mActivity)) {
                    syncFavorites();
                } else {
                    getArticleFaData();
                }
            }
        });
    }

    private void initData() {
        mAdapter = new OwnerVUserInfoAdapter(getActivity(), mTempList);
        vListView.setAdapter(mAdapter);
        vListView.setFooterDividersEnabled(false);
        vListView.setOnRefreshListener(mOnRefreshListener);
        vListView.setOnItemClickListener(this);
        // The list stays hidden behind the error layout in its type 4 state until the first load
        // reaches onRefreshUI.
        vListView.setVisibility(View.GONE);
        vErrorLayout.setErrorType(4);
        vErrorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load syncs with the server only when logged in and online; otherwise it just
        // reads the local store, and either way the list is drawn from that store.
        if (UserHelper.isLogin() && NetUtils.checkNetState(mActivity)) {
            syncFavorites();
        } else {
            getArticleFaData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can be called before onCreateView, when mAdapter is still null, and then
        // edit-button visibility is reported as false. isVisible is set before the broadcast
        // because sendBroadcastToOwnerEditButtionState checks it.
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            sendBroadcastToOwnerEditButtionState(mAdapter == null ? false
                    : (mAdapter.getCount() > 0 ? true : false));
        } else {
            isVisible = false;
        }
    }

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each case handles one host command named by the "type" extra; any type not listed is
            // ignored.
            String type = intent.getStringExtra("type");
            LogUtil.v(TAG, "==UChuang===PluginCommunicationBroadcast===type=" + type);
            switch (type) {
                case "changeEditState":
                    // Edit mode is entered only when no refresh is running and collectEdit found
                    // items; only then is the host told through setEditEnable.
                    if (!isRefreshState()) {
                        if (collectEdit()) {
                            vListView.setPullRefreshEnabled(false);
                            setEditEnable();
                        }
                    }
                    break;
                case "collectDelete":
                    collectDelete();
                    break;
                case "collectCancel":
                    collectCancel();
                    break;
                case "selectAll":
                    selectAll();
                    // After selecting everything, the new count is sent back so the host can
                    // update its delete label.
                    sendBroadcastToOwnerSelectCount();
                    break;
                case "unSelectAll":
                    unSelectAll();
                    break;
                case "getTotalCount":
                    // Answers the host's query with whether the list has any item, through the
                    // visibility-gated edit-button broadcast.
                    if (getTotalCount() > 0) {
                        sendBroadcastToOwnerEditButtionState(true);
                    } else {
                        sendBroadcastToOwnerEditButtionState(false);
                    }
                    break;
                case "pullRefreshEnabled":
                    vListView.setPullRefreshEnabled(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Tells the host this tab entered edit mode; setPackage keeps the broadcast inside this app's
     * package.
     */
    private void setEditEnable(){
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("from", String.valueOf(mTypeId));
            intent.putExtra("type", "performanceEditState");
            intent.setPackage(mActivity.getPackageName());
            mActivity.sendBroadcast(intent);
        }
    }

    private void sendBroadcastToOwnerEditButtionState(boolean isShow){
        Activity activity = getActivity();
        // Sent only while the fragment is added and visible, so a tab in the background cannot
        // override the host's edit button.
        if(activity != null && isAdded() && isVisible){
            Intent intent = new Intent();
            intent.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("from", String.valueOf(mTypeId));
            intent.putExtra("type", "editButtonState");
            intent.putExtra("isShow", isShow);
            intent.setPackage(mActivity.getPackageName());
            mActivity.sendBroadcast(intent);
        }
    }

    /**
     * Asks the host to show a snackbar of the given kind, such as "networkError" or
     * "loadDateSucceed", only while this tab is visible.
     */
    private void sendBroadcastToShowSnackbar(String showType){
        Activity activity = getActivity();
        if(activity != null && isVisible){
            Intent intent = new Intent();
            intent.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("from", String.valueOf(mTypeId));
            intent.putExtra("type", "showSnackbar");
            intent.putExtra("showType", showType);
            intent.setPackage(mActivity.getPackageName());
            mActivity.sendBroadcast(intent);
        }
    }

    /**
     * Reports the current selected count under the "selectAllState" type; unlike the other
     * senders, it does not check visibility.
     */
    private void sendBroadcastToOwnerSelectCount(){
        Activity activity = getActivity();
        if(activity != null){
            Intent intentToOwner = new Intent();
            intentToOwner.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
            intentToOwner.addCategory(Intent.CATEGORY_DEFAULT);
            intentToOwner.putExtra("from", String.valueOf(mTypeId));
            intentToOwner.putExtra("type", "selectAllState");
            intentToOwner.putExtra("selectCount", getIsSelectedSize());
            intentToOwner.setPackage(mActivity.getPackageName());
            mActivity.sendBroadcast(intentToOwner);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the sync after a recreated view skip the success snackbar, as on the first load.
        isFirst = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerUIReceiver in onCreate.
        mActivity.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onSkinChangedFragment() {

    }

    protected AHErrorLayout getErrorLayout() {
        return vErrorLayout;
    }
    /**
     * 刷新页面的UI
     */
    private void onRefreshUI() {
        // A non-empty list is shown with a footer only if more pages remain. An empty list hides
        // the list, shows error type 6 and asks the host to hide its edit button.
        if (null != mTempList) {
            if (mTempList.size() > 0) {
                if (page >= totalPage) {
                    vListView.showFooter(false);
                } else {
                    vListView.showFooter(true);
                }
                vListView.setVisibility(View.VISIBLE);
                vErrorLayout.setVisibility(View.GONE);
                sendBroadcastToOwnerEditButtionState(true);
            } else {
                sendBroadcastToOwnerEditButtionState(false);
                vListView.setVisibility(View.GONE);
                vErrorLayout.setVisibility(View.VISIBLE);
                vErrorLayout.setErrorType(6);
            }
        } else {
            sendBroadcastToOwnerEditButtionState(false);
            mAdapter.getmVUserInfos().clear();
            vListView.setDivider(null);
            vListView.setVisibility(View.GONE);
            vErrorLayout.setVisibility(View.VISIBLE);
            vErrorLayout.setErrorType(6);
        }
        // Runs after every branch: it redraws the adapter and clears isRefresh so edit mode is
        // allowed again, then ends the pull animation.
        mAdapter.notifyDataSetChanged();
        isRefresh = false;
        if (null != vListView) {
            vListView.onRefreshComplete();
            vListView.showFooter(false);
        }
    }

    private RefreshableView.OnRefreshListener mOnRefreshListener = new RefreshableView.OnRefreshListener() {
        public void onRefresh() {
            // When offline, it requests the network-error snackbar and stops the spinner without
            // loading. Otherwise it sets isFirst to false, so a successful sync announces itself.
            if (!NetUtils.checkNetState(mActivity)) {
                sendBroadcastToShowSnackbar("networkError");
                vListView.onRefreshComplete();
                return;
            } else {
                isRefresh = true;
                isRecordPV = true;
                isFirst = false;
                if (UserHelper.isLogin() && NetUtils.checkNetState(mActivity)) {
                    syncFavorites();
                } else {
                    getArticleFaData();
                }
            }
        }

        public void onLoadMore() {
            if (!NetUtils.checkNetState(mActivity)) {
                sendBroadcastToShowSnackbar("networkError");
                vListView.onLoadMoreComplete();
                return;
            }
            // With page never advanced here, this reloads the whole local list whenever totalPage
            // is above 1, e.g. 60 items with pageSize 50.
            if (page < totalPage) {
                isRefresh = true;
                getArticleFaData();
            } else {
                vListView.onLoadMoreComplete();
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the adapter's item count, such as the footer, are ignored.
        if (position < mAdapter.getCount()) {
            YouChuangEntity entity = mAdapter.getItem(position);
            if (entity != null) {
                // In edit mode a tap toggles the item's selection and sends the host both the
                // selected and the total count for its delete button.
                if (mAdapter.isShowRadio()) {
                    mAdapter.setSelectedRecord(entity);
                    Intent intent = new Intent();
                    intent.setAction("com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putExtra("from", String.valueOf(mTypeId));
                    intent.putExtra("type", "setDeleteBtnText");
                    intent.putExtra("selectCount", getIsSelectedSize());
                    intent.putExtra("totalCount", getTotalCount());
                    intent.setPackage(mActivity.getPackageName());
                    mActivity.sendBroadcast(intent);
                } else {
                    String fromSource = "20010";//来源
                    // Each known content type opens its detail screen with REQUEST_CODE_ARTICLE,
                    // so returning triggers a reload in onActivityResult; type 6 and unknown types
                    // do nothing.
                    switch (entity.getType()){
                        case 1:
                            // 跳转到长文详情
                            SchemaInvokeUtil.invokePlatFormLongDetailForResult(this, String.valueOf(entity.getId()), "0", fromSource, "0", REQUEST_CODE_ARTICLE);
                            break;
                        case 2:
                            // 跳转到短文详情
                            SchemaInvokeUtil.invokePlatFormShortDetailForResult(this, String.valueOf(entity.getId()), "0", fromSource, "0", REQUEST_CODE_ARTICLE);
                            break;
                        case 3:
                            // 跳转到视频详情
                            SchemaInvokeUtil.invokePlatFormVideoDetailForResult(this, String.valueOf(entity.getId()),"0", fromSource, "0", REQUEST_CODE_ARTICLE);
                            break;
                        case 4:
                            // 跳转到音频详情
                            SchemaInvokeUtil.invokePlatFormAudioDetailForResult(this, String.valueOf(entity.getId()),"0", fromSource, "0", REQUEST_CODE_ARTICLE);
                            break;
                        case 5:
                            // 跳转到VR详情
                            SchemaInvokeUtil.invokePlatFormVRDetailForResult(this, String.valueOf(entity.getId()),"0", fromSource, "0", REQUEST_CODE_ARTICLE);
                            break;
                        case 7:
                            // 跳转到榜单详情
                            SchemaInvokeUtil.invokePlatFormCarListDetailForResult(this, String.valueOf(entity.getId()),"0", fromSource, "0", REQUEST_CODE_ARTICLE);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Logs analytics code 1 on every call, even when the list is empty. With items, it shows
     * selection radios and turns off load-more and pull-refresh until collectCancel. It returns
     * false for an empty list so the receiver does not notify the host.
     */
    public boolean collectEdit() {
        boolean isEnable = true;
        //pv埋点
        createOprationClickPV(1);
        if (mAdapter.getmVUserInfos().size() > 0) {
            mAdapter.setShowRadio(true);
            mAdapter.notifyDataSetChanged();
            vListView.setLoadMoreEnabled(false);
            vListView.setPullRefreshEnabled(false);
        } else {
            isEnable = false;
        }
        return isEnable;
    }

    public boolean collectDelete() {
        boolean isDeleteSuc = false;
        if (mAdapter.getSelectedCount() == 0) {
            CheJiaHaoCustomToast.makeTextShow(getActivity(), 0, "请选择需要删除的优创+");
        } else {
            // Chooses the analytics code by how many items are selected: one gives 3, more than
            // one but fewer than all gives 4, otherwise 2. With 10 items, 4 selected gives 4 and
            // 10 selected gives 2; in a one-item list, one selected gives 3.
            int selectSize = mAdapter.getSelectedCount();
            if (selectSize == 1) {
                createOprationClickPV(3);
            } else if (selectSize > 1 && selectSize < mAdapter.getCount()) {
                createOprationClickPV(4);
            } else {
                createOprationClickPV(2);
            }
            List<YouChuangEntity> tempNews = mAdapter.getIsSelected();
            int size = tempNews.size();
            for (int i = 0; i < size; i++) {
                YouChuangEntity temp = tempNews.get(i);
                if (temp != null) {
                    // Only the last item of the batch passes true, so that deletion goes through
                    // the async store update and the earlier ones through the direct update.
                    deleteData(temp.getId(), i == size - 1);
                    mAdapter.getmVUserInfos().remove(temp);
                }
            }
            // This must run before the selection is cleared, because it subtracts getSelectedCount
            // from totalNum; it then clears the selection and leaves edit mode itself.
            updateUINewsForDelData(false);
            // Resetting isFirst keeps a later sync from showing the success snackbar.
            isFirst = true;
            CheJiaHaoCustomToast.makeTextShow(getActivity(), 1, "删除成功");
            // pv埋点
            PvAnalyticsUtil.createPvParamsForUserBehavior(12, 0, 0, 0, 0);
            isDeleteSuc = true;
            if (mAdapter.getmVUserInfos().size() == 0) {
                _handler.sendEmptyMessage(6);
            }
        }
        return isDeleteSuc;
    }

    /**
     * This and the next three helpers tolerate a null adapter, because the receiver can fire
     * before onCreateView creates it.
     */
    public int getIsSelectedSize() {
        return mAdapter != null ? (mAdapter.getSelectedCount()) : 0;
    }

    public void selectAll() {
        if (mAdapter != null) {
            mAdapter.setSelectAll();
        }
    }

    public void unSelectAll() {
        if (mAdapter != null) {
            mAdapter.setUnSelectAll();
        }
    }

    public int getTotalCount() {
        return mAdapter != null ? mAdapter.getCount() : 0;
    }

    /**
     * Leaves edit mode without deleting: it drops the selection, hides the radios and turns paging
     * and pull-refresh back on.
     */
    public void collectCancel() {
        if (mAdapter != null) {
            mAdapter.clearSelect();
            mAdapter.setShowRadio(false);
            mAdapter.notifyDataSetChanged();
            vListView.setLoadMoreEnabled(true);
            vListView.setPullRefreshEnabled(true);
        }
    }


    /**
     * 删除收藏
     *
     * @param id     删除新闻的id
     * @param isSync 是否是批量删除的最后一条，如果是则执行同步操作
     */
    private void deleteData(int id, boolean isSync) {
        // Builds a store record for the given content id under this tab's type, with action 1 and
        // isSync 0. The store is updated rather than having the row dropped directly.
        FavoritesDBEntity faDbEntity = new FavoritesDBEntity();
        faDbEntity.setTypeId(mTypeId);
        faDbEntity.setContentId(id);
        faDbEntity.setAction(1);
        faDbEntity.setIsSync(0);
        if (isSync) {
            DataSourceUtil.updateFavoriteInfoAsync(faDbEntity, null);
        } else {
            DataSourceUtil.updateFavoriteInfo(faDbEntity, null);
        }
    }

    /**
     * 删除后更新totalNum，totalPage
     * 更新vListView中的footerView
     * 更新adapter内的数据
     */
    private void updateUINewsForDelData(boolean isAll) {
        // With isAll the count is what remains in the adapter; otherwise the selected count is
        // taken from totalNum, e.g. 120 minus 20 selected leaves 100, which gives totalPage 2.
        // Only false is passed here.
        int rowCount;
        if (isAll) {// 全都删除
            rowCount = mAdapter.getmVUserInfos().size();
        } else {
            rowCount = totalNum - mAdapter.getSelectedCount();
        }
        totalNum = rowCount;
        totalPage = ((totalNum % pageSize == 0) ? totalNum / pageSize : (totalNum / pageSize + 1));
        if (mAdapter.getmVUserInfos().size() > 0) {
            if (page >= totalPage) {
                vListView.showFooter(false);
            } else {
                vListView.showFooter(true);
            }
        }
        mAdapter.clearSelect();
        mAdapter.setShowRadio(false);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        addPvForMenuVisible(mPvParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads from the local store whatever resultCode the detail screen returned, so the list
        // shows the store's state after the user comes back.
        if (requestCode == REQUEST_CODE_ARTICLE) {
            isRecordPV = false;
            getArticleFaData();
        }
    }

    /**
     * 同步收藏
     */
    private void syncFavorites() {
        // Success and failure both continue into getArticleFaData, so the list is drawn from the
        // local store even when the sync fails; only success can request the snackbar, and only
        // after a pull refresh.
        FavoritiesServantManager.getInstance().syncFavorites(mTypeId, page, pageSize, true, new ResponseListener<Object>() {

            @Override
            public void onReceiveData(Object data, EDataFrom dataFrom, Object tag) {
                if(!isFirst) {
                    sendBroadcastToShowSnackbar("loadDateSucceed");
                }
                getArticleFaData();
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                getArticleFaData();
            }
        });
    }

    /**
     * 从数据库获取对象
     */
    public void getArticleFaData() {
        // Reads every stored favorite of this type. Rows with empty content or JSON that fails to
        // parse are skipped, so totalNum counts only rows that parsed.
        List<FavoritesDBEntity> faArticle = DataSourceUtil.getFavoriteData(mTypeId, false);
        Gson gson = new Gson();

        mTempList.clear();
        for (FavoritesDBEntity h : faArticle) {
            String strJson = h.getContent();
            if (!TextUtils.isEmpty(strJson)) {
                YouChuangEntity newsObj = null;
                // Content whose text contains "typeId" anywhere is parsed as News and copied field
                // by field into a YouChuangEntity; any other content is parsed directly as
                // YouChuangEntity.
                if (!strJson.contains("typeId")) {
                    try {
                        newsObj = gson.fromJson(strJson, YouChuangEntity.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    News temObj = null;
                    try {
                        temObj = gson.fromJson(strJson, News.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (null != temObj) {
                        newsObj = new YouChuangEntity();
                        newsObj.setTitle(temObj.getTitle().trim());
                        newsObj.setType(temObj.getTypeId());
                        newsObj.setImg(temObj.getImgURL());
                        newsObj.setPublishTime(temObj.getPublishtime());
                        newsObj.setId(temObj.getId());
                    }
                }
                if (null != newsObj) {
                    mTempList.add(newsObj);
                }
            }
        }
        if (null != mTempList) {
            totalNum = mTempList.size();
            // Ceiling division: 50 items with pageSize 50 give 1 page, 51 give 2, and 0 give 0.
            totalPage = ((totalNum % pageSize == 0) ? totalNum / pageSize : (totalNum / pageSize + 1));
        }
        // The UI update is skipped when the fragment is detached. Posting through runOnUiThread
        // lets this method be called from the sync callback as well as from the main thread.
        if (isAdded()) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    onRefreshUI();
                }
            });
        }
    }

    /**
     * Read by the receiver to refuse edit mode while a load is still running.
     */
    public boolean isRefreshState() {
        return isRefresh;
    }

    public AHRefreshableListView getAHRefreshableListView() {
        return vListView;
    }

    /**
     * Posts the "chejiahao_collect_edit" event with the user id and an operation code: 1 when
     * entering edit mode, and 2, 3 or 4 depending on how much collectDelete removes.
     */
    private void createOprationClickPV(int typeId) {
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        params.put("typeid", String.valueOf(typeId), 2);
        UmsAnalytics.postEventWithParams("chejiahao_collect_edit", params);
    }

}
