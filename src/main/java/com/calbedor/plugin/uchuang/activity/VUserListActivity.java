/*
 * Shows a pull-to-refresh, pageable list of users titled "全部优创家", sorted by a filter bar, with a
 * follow or unfollow button on each row and analytics events for views and clicks. Each resume
 * reads the current login token and id and, when the network is up, asks the list to start
 * refreshing. Pull-to-refresh, filter picks, error-layout retries and load-more all go through
 * getVUsetList, whose callback picks a finish handler by operation type. The static sSelectEntity
 * carries the chosen sort id, and mLastPageId and isLoadMore carry paging state between requests.
 * mGetVUserInfoServant stays non-null while a list request is in flight.
 */
package com.calbedor.plugin.uchuang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.bean.ChooseEntity;
import com.calbedor.mainlib.common.net.ServantUtils;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.dropdownselector.AHDropDownSelectorGroupView;
import com.calbedor.mainlib.core.BaseActivity;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.adapter.VUserListAdapter;
import com.calbedor.plugin.uchuang.bean.FellowOrUnFellowVUserReturnEntity;
import com.calbedor.plugin.uchuang.bean.ListDataResult;
import com.calbedor.plugin.uchuang.bean.VUserInfoEntity;
import com.calbedor.plugin.uchuang.servant.FellowOrUnFellowVUserServant;
import com.calbedor.plugin.uchuang.servant.GetVUserListServant;
import com.calbedor.plugin.uchuang.util.NetUtil;
import com.calbedor.plugin.uchuang.util.RequestUtil;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.UChuangUmsParam;
import com.calbedor.plugin.uchuang.view.ArticleNavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部优创家页面
 *
 */
public class VUserListActivity extends BaseActivity implements RefreshableView.OnRefreshListener, VUserListAdapter.OnClickCallBack {

    /**
     * Used only as the log tag when a follow or unfollow request fails.
     */
    private  final String         TAG = "VUserListActivity";
    private  AHErrorLayout        vErrorLayout;
    private  AHRefreshableListView vUserList;
    private  AHDropDownSelectorGroupView        vFilterView;
    private  ArticleNavigationBar vTopLayout;
    
    /**
     * Chosen sort option, static and so shared by every instance of this activity; null means the
     * default sort id 0. The back button and onDestroy both reset it.
     */
    private static ChooseEntity sSelectEntity;
    
    /**
     * Non-null only while a list request is in flight; getVUsetList releases it before starting
     * another, and both callbacks set it back to null.
     */
    private GetVUserListServant mGetVUserInfoServant;
    /**
     * Backing list handed to the adapter and passed again to setEntities after each change;
     * onDestroy clears it and sets it to null.
     */
    private List<VUserInfoEntity> mUserInfoList = new ArrayList<VUserInfoEntity>();
    private VUserListAdapter mAdapter;

    /**
     * Operation types passed to getVUsetList to pick a finish handler: INIT from the error-layout
     * retry, REFRESH from pull-to-refresh and filter picks, LOAD_MORE from onLoadMore.
     */
    private final static int OPRATION_TYPE_INIT         = 0;              //数据初始化        0
    private final static int OPRATION_TYPE_REFRESH      = 1;              //刷新             1
    private final static int OPRATION_TYPE_LOAD_MORE    = 2;              //加载更多          2
    
    /**
     * Viewer id for analytics, set in onResume; it is "0" when nobody is logged in.
     */
    private String mUserId;
    /**
     * lastid from the most recent list response, sent back on load-more; init and refresh send ""
     * to start from the first page.
     */
    private String mLastPageId;
    /**
     * Copied from the most recent response; onLoadMore only sends a request while this is true and
     * hides the footer otherwise.
     */
    private boolean isLoadMore;

    //取消关注相关
    private FellowOrUnFellowVUserServant mFellowOrUnFellowVUserServant;
    /**
     * Result codes compared with getResult() of the follow or unfollow response.
     */
    private static final int FELLOW_STATUS_SUCCESS           = 1;                                         //关注成功
    private static final int FELLOW_STATUS_INVALId_USER      = -1;                                        //非法用户
    private static final int FELLOW_STATUS_VUSER_NOT_EXIST   = -2;                                        //被关注的用户不存在

    /**
     * Login token sent with list requests, or "" when logged out; reread on every onResume.
     */
    private String mUserAuth;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vuser_list);
        // initView must run first because it assigns vUserList and vErrorLayout, which the
        // following lines use.
        initView();
        mAdapter = new VUserListAdapter(this, mUserInfoList);
        vUserList.setAdapter(mAdapter);
        vUserList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read through the parent's adapter, so the position is resolved by the
                // same adapter the list view uses.
                VUserInfoEntity entity = (VUserInfoEntity)parent.getAdapter().getItem(position);
                // The click event is posted before navigating to the clicked user's page.
                createVUserClickPV(mUserId, String.valueOf(entity.getUserId()));
                SchemaInvokeUtil.gotoPlatformUserInfo(VUserListActivity.this, String.valueOf(entity.getUserId()));
            }
        });
        mAdapter.setOnClickCallBack(this);
        vUserList.setOnRefreshListener(this);
        initFilterTop(this);
    }

    /**
     * 请求大v 列表
     *
     * @param type          列表获取模式
     * @param orderType
     * @param authtoken
     * @param lastid        上一次刷新的最后
     * @param datacount     每页数据量
     * @param source        排序条件 0-最新；1-作品数；2-粉丝数
     */
    private void getVUsetList(final int type, int orderType, String authtoken, String lastid, int datacount, int source) {
        // 上一次请求未结束时先取消，再发起新请求；被取消的加载更多不会回调，先结束其底部加载状态
        if (mGetVUserInfoServant != null) {
            // Cancelling here means the old request never calls back, so its load-more footer is
            // ended now rather than left spinning.
            RequestUtil.releaseRequest(mGetVUserInfoServant);
            mGetVUserInfoServant = null;
            vUserList.onLoadMoreComplete();
        }
        // Always true at this point, since the block above nulls any earlier servant; each list
        // request gets a fresh servant.
        if (mGetVUserInfoServant == null) {
            mGetVUserInfoServant = new GetVUserListServant();
            // Every caller passes orderType 0 and datacount 30; source is the sort id (0, 1 or 2)
            // from the filter.
            mGetVUserInfoServant.getRequestParams(orderType, authtoken, lastid, datacount, source, new ResponseListener<ListDataResult<VUserInfoEntity>>() {
                @Override
                public void onReceiveData(ListDataResult<VUserInfoEntity> data, EDataFrom eDataFrom, Object o) {
                    // A result that arrives while finishing is dropped, because onDestroy may
                    // already have nulled mUserInfoList.
                    if (isFinishing()) {
                        return;
                    }
                    // Paging state is updated for every operation type before dispatch, so the
                    // next load-more continues after this response.
                    mLastPageId = data.getLastid();
                    isLoadMore = data.isLoadMore;
                    if (type == OPRATION_TYPE_INIT) {
                        onInitFinished(data);
                    } else if (type == OPRATION_TYPE_REFRESH) {
                        onRefreshFinished(data);
                    } else if (type == OPRATION_TYPE_LOAD_MORE) {
                        onLoadMoreFinished(data);
                    }
                    // Clearing the servant marks that no list request is in flight. The isFinishing
                    // return above skips this, and the servant is then released in onDestroy.
                    mGetVUserInfoServant = null;
                }

                @Override
                public void onFailure(AHError error, Object o) {
                    super.onFailure(error, o);
                    // An init failure shows the full-screen error layout; other failures show a
                    // snackbar only when that layout is not already covering the list.
                    if (type == OPRATION_TYPE_INIT) {
                        onInitError(error);
                    } else if (vErrorLayout.getVisibility() != View.VISIBLE) {
                        AHCustomSnackbar.createTextTip(VUserListActivity.this, getResources().getString(R.string.network_error_info), vFilterView, 2000);
                    }
                    // The refresh or load-more indicator must be ended here as well, or it keeps
                    // spinning after the failure.
                    if (type == OPRATION_TYPE_REFRESH) {
                        vUserList.onRefreshComplete();
                    } else if (type == OPRATION_TYPE_LOAD_MORE) {
                        vUserList.onLoadMoreComplete();
                    }
                    // Cleared on failure too, so a finished request is not left marked as in
                    // flight.
                    mGetVUserInfoServant = null;
                }
            });
        }
    }

    /**
     * An empty first page shows the no-data layout (type 3) and leaves the list unchanged; a
     * non-empty one replaces the list contents. No pull indicator is ended here.
     */
    private void onInitFinished(ListDataResult<VUserInfoEntity> data) {
        List<VUserInfoEntity> tmpVUserList = data.getResourceList();
        if (tmpVUserList == null || tmpVUserList.size() == 0) {
            vErrorLayout.setVisibility(View.VISIBLE);
            vErrorLayout.setNoDataContent("暂无大V数据");
            vErrorLayout.setErrorType(3);
        } else if (mUserInfoList!= null){
            mUserInfoList.clear();
            vErrorLayout.setVisibility(View.GONE);
            mUserInfoList.addAll(tmpVUserList);
            mAdapter.setEntities(mUserInfoList);
        }
    }

    /**
     * A non-empty result replaces the list and scrolls back to row 0. An empty result shows the
     * no-data layout over the list but leaves the old rows in it. The refresh indicator is ended
     * in both cases.
     */
    private void onRefreshFinished(ListDataResult<VUserInfoEntity> data) {
        List<VUserInfoEntity> tempVUserList = data.getResourceList();
        if (tempVUserList != null && tempVUserList.size() > 0) {
            vErrorLayout.setVisibility(View.GONE);                //有数据时隐藏错误布局
            if (mUserInfoList!=null) {
                mUserInfoList.clear();
            } else {
                mUserInfoList = new ArrayList<>();
            }
            mUserInfoList.addAll(tempVUserList);
            mAdapter.setEntities(mUserInfoList);
            vUserList.setSelection(0);
        } else {
            vErrorLayout.setNoDataContent("暂无大V数据");
            vErrorLayout.setErrorType(3);
            vErrorLayout.setVisibility(View.VISIBLE);
        }
        vUserList.onRefreshComplete();
    }

    /**
     * New rows are appended after the existing ones; an empty page changes nothing. The load-more
     * footer is ended in either case.
     */
    private void onLoadMoreFinished(ListDataResult<VUserInfoEntity> data) {
        List<VUserInfoEntity> tempVUserList = data.getResourceList();
        if (tempVUserList != null && tempVUserList.size() > 0) {
            vErrorLayout.setVisibility(View.GONE);                //有数据时隐藏错误布局
            if (mUserInfoList == null) {
                mUserInfoList = new ArrayList<>();
            }
            mUserInfoList.addAll(tempVUserList);
            mAdapter.setEntities(mUserInfoList);
        }
        vUserList.onLoadMoreComplete();
    }

    /**
     * Error type 1 is also what checkNetState shows when the device is offline.
     */
    private void onInitError(AHError error) {
        vErrorLayout.setVisibility(View.VISIBLE);
        vErrorLayout.setErrorType(1);
    }



    /**
     * 获得横滑列表的排序选项
     * @return
     */
    private List<ChooseEntity> initFilterConditions() {
        // Ids 0, 1 and 2 are the source values getVUsetList sends: newest, works count and fans
        // count. Only "最新" starts checked, matching the default id 0 used while sSelectEntity is
        // null.
        List<ChooseEntity> filterList = new ArrayList<>();
        ChooseEntity allEntity = new ChooseEntity();
        allEntity.setName("最新");
        allEntity.setChecked(true);
        allEntity.setId(0);
        filterList.add(allEntity);

        ChooseEntity publishCountEntity = new ChooseEntity();
        publishCountEntity.setName("作品数");
        publishCountEntity.setChecked(false);
        publishCountEntity.setId(1);
        filterList.add(publishCountEntity);

        ChooseEntity fanEntity = new ChooseEntity();
        fanEntity.setName("粉丝数");
        fanEntity.setChecked(false);
        fanEntity.setId(2);
        filterList.add(fanEntity);

        return filterList;
    }

    private void initView() {
        vErrorLayout = (AHErrorLayout) findViewById(R.id.errorLayout);
        vUserList = (AHRefreshableListView) findViewById(R.id.vuser_list);
        vFilterView = (AHDropDownSelectorGroupView) findViewById(R.id.vuser_filter);
        vTopLayout = (ArticleNavigationBar) findViewById(R.id.common_topbar_layout);
        // The error layout is left visible with type 4 until the first data arrives or
        // checkNetState hides it in onResume.
        vTopLayout.init(1);
        vTopLayout.setTitleText("全部优创家");
        vTopLayout.setRightText("我的关注");
        vTopLayout.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sort choice is cleared before finishing, so the next instance of this page
                // starts with the default sort.
                sSelectEntity = null;
                finish();
            }
        });

        vTopLayout.setRightTextOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // "我的关注" opens the followed-users page only when a user is logged in; otherwise it
                // launches login.
                if (UserHelper.getUser() != null) {

                    Intent intent = new Intent(VUserListActivity.this, FellowedVUserActivity.class);
                    startActivity(intent);
                } else {
                    SchemaInvokeUtil.launchLoginAndRegistPlugin(VUserListActivity.this);
                }
            }
        });

        vErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries load the first page as INIT using the current sort id, or 0 when none
                // has been picked. Type 4 is set before the request is sent.
                vErrorLayout.setErrorType(4);
                if (sSelectEntity != null) {
                    getVUsetList(OPRATION_TYPE_INIT, 0, mUserAuth, "", 30, sSelectEntity.getId());
                } else {
                    getVUsetList(OPRATION_TYPE_INIT, 0, mUserAuth, "", 30, 0);
                }
            }
        });
        vErrorLayout.setErrorType(4);
        vErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     *  设置顶部作品筛选的回调
     */
    private void initFilterTop(Context context) {
        // The selector holds one group, so parentPosition is 0 and childPosition indexes the three
        // sort options. The list is final so the listener can read it.
        final List<List<ChooseEntity>> data = new ArrayList<>();
        data.add(initFilterConditions());                     //添加数据
        vFilterView.setDataList(data);
        vFilterView.setEdgedType(true);
        vFilterView.notifyDataSetChanged();
        vFilterView.setOnItemClickListener(new AHDropDownSelectorGroupView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterParent, View view, int parentPosition, int childPosition, long childId) {
                ChooseEntity entity = data.get(parentPosition).get(childPosition);
                // The picked entity is stored before reloading, so later refreshes and load-mores
                // keep this sort.
                sSelectEntity = entity;
                // A new sort always reloads from the first page (lastid "") as a refresh, then
                // starts a new page-view record with the mapped type id.
                getVUsetList(OPRATION_TYPE_REFRESH, 0, mUserAuth, "", 30, entity.getId());
                createPVParams(entity.getId());
                endLastedBeginNext(mPvParams);
            }
        });
    }

    @Override
    public void onSkinChangedActivity() {

    }

    /**
     *  详情列表 优创家 信息
     * @param cancelOrsubscription
     */
    @Override
    public void onClickInfo(final int position, final VUserInfoEntity cancelOrsubscription) {
        // Offline clicks only show a snackbar; nothing is sent and no click event is posted.
        if (!NetUtil.CheckNetState(this)) {
            AHCustomSnackbar.createTextTip(VUserListActivity.this, getResources().getString(R.string.network_error_info), vFilterView, 2000);
        } else {
            final User readyUser = UserHelper.getUser();
            if (readyUser != null) {

                final int requestType ;

                // Request type 1 unfollows a user who is already followed, and 0 follows one who
                // is not; the callbacks below branch on the same value.
                if (cancelOrsubscription.isAttention()) {
                    //已关注，取消关注
                    requestType = 1;
                } else {
                    //未关注，关注
                    requestType = 0;
                }

                // The follow servant is created on first use and reused for later clicks;
                // onDestroy releases it.
                if (mFellowOrUnFellowVUserServant == null) {
                    mFellowOrUnFellowVUserServant = new FellowOrUnFellowVUserServant();
                }
                mFellowOrUnFellowVUserServant.getRequestParams(requestType, readyUser.getUserToken(), cancelOrsubscription.getUserId(), new ResponseListener<FellowOrUnFellowVUserReturnEntity>() {
                    @Override
                    public void onReceiveData(FellowOrUnFellowVUserReturnEntity fellowOrUnFellowVUserReturnEntity, EDataFrom eDataFrom, Object o) {
                        // A null response, or one that arrives while the activity is finishing, is
                        // ignored.
                        if (isFinishing() || fellowOrUnFellowVUserReturnEntity==null) {
                            return;
                        }
                        if (requestType == 0) {
                            //关注
                            switch (fellowOrUnFellowVUserReturnEntity.getResult()) {
                                case FELLOW_STATUS_SUCCESS:
                                    AHCustomToast.makeTextShow(VUserListActivity.this, 1, "关注成功");
                                    // On success the row's entity is updated in place, removed and
                                    // re-inserted at the same index so the order is unchanged, and
                                    // the adapter is told to redraw.
                                    VUserInfoEntity entity = mUserInfoList.get(position);
                                    entity.setAttention(true);
                                    mUserInfoList.remove(position);
                                    mUserInfoList.add(position, entity);
                                    mAdapter.notifyDataSetChanged();
                                    break;
                                case FELLOW_STATUS_INVALId_USER:
                                    AHCustomToast.makeText(VUserListActivity.this, "非法用户", 0).show();
                                    break;
                                // After its toast this case falls through into default, which only
                                // breaks.
                                case FELLOW_STATUS_VUSER_NOT_EXIST:
                                    AHCustomToast.makeText(VUserListActivity.this, "被关注的用户不存在", 0).show();
                                default:
                                    break;
                            }
                        } else if (requestType == 1) {
                            //不关注 -- 取消关注成功或非法用户
                            switch (fellowOrUnFellowVUserReturnEntity.getResult()) {
                                // When unfollowing, only success and the invalid-user code are
                                // handled; any other result, including -2, shows nothing.
                                case FELLOW_STATUS_SUCCESS:
                                    AHCustomToast.makeTextShow(VUserListActivity.this, 1, "取消关注成功");
                                    VUserInfoEntity entity = mUserInfoList.get(position);
                                    entity.setAttention(false);
                                    mUserInfoList.remove(position);
                                    mUserInfoList.add(position, entity);
                                    mAdapter.notifyDataSetChanged();
                                    break;
                                case FELLOW_STATUS_INVALId_USER:
                                    AHCustomToast.makeText(VUserListActivity.this, "非法用户", 0).show();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object o) {
                        super.onFailure(error, o);
                        LogUtil.d(TAG, error.errorMsg);
                        // Error codes 10001 and 10002 prompt the user to log in again; any other
                        // failure goes to the common failure tips.
                        if (error.errorcode == 10001 || error.errorcode == 10002) {
                            UserHelper.showRelogin();
                        } else {
                            ServantUtils.commmonFailedTips(error);
                        }
                    }
                });
            } else {
                SchemaInvokeUtil.launchLoginAndRegistPlugin(this);
            }

            //关注或取消关注点击pv
            if (cancelOrsubscription.isAttention()) {
                // The click event is posted whenever the network is up, even when the user is not
                // logged in. typeId 2 marks an unfollow click and 1 marks a follow click.
                createFellowOrUnfellowClickPV(mUserId, 2, cancelOrsubscription.getUserId());
            } else {
                createFellowOrUnfellowClickPV(mUserId, 1, cancelOrsubscription.getUserId());
            }
        }
    }

    /**
     *  下拉刷新
     */
    @Override
    public void onRefresh() {
        // Each pull starts a new page-view record for the current sort before the request is sent.
        if (sSelectEntity != null) {
            createPVParams(sSelectEntity.getId());
        } else {
            createPVParams(0);
        }
        endLastedBeginNext(mPvParams);
        // When offline, the refresh indicator is ended at once so it does not keep spinning.
        if (NetUtil.CheckNetState(this)) {
            if (sSelectEntity != null) {
                getVUsetList(OPRATION_TYPE_REFRESH, 0, mUserAuth, "", 30, sSelectEntity.getId());
            } else {
                getVUsetList(OPRATION_TYPE_REFRESH, 0, mUserAuth, "", 30, 0);
            }
        } else {
            AHCustomSnackbar.createTextTip(VUserListActivity.this, getResources().getString(R.string.network_error_info), vFilterView, 2000);
            vUserList.onRefreshComplete();
        }
    }

    /**
     *  加载更多
     */
    @Override
    public void onLoadMore() {
        if (sSelectEntity != null) {
            createPVParams(sSelectEntity.getId());
        } else {
            createPVParams(0);
        }
        endLastedBeginNext(mPvParams);
        if (NetUtil.CheckNetState(this)) {
            // When the last response reported no more pages, the footer is hidden and no request
            // is sent.
            if (isLoadMore) {
                if (sSelectEntity != null) {
                    getVUsetList(OPRATION_TYPE_LOAD_MORE, 0, mUserAuth, mLastPageId, 30, sSelectEntity.getId());
                } else {
                    getVUsetList(OPRATION_TYPE_LOAD_MORE, 0, mUserAuth, mLastPageId, 30, 0);
                }
            } else {
                vUserList.showFooter(false);
            }
        } else {
            AHCustomSnackbar.createTextTip(VUserListActivity.this, getResources().getString(R.string.network_error_info), vFilterView, 2000);
            vUserList.onLoadMoreComplete();
        }
    }

    @Override
    public void onResume() {
        // isPvEnabled is false only while super.onResume runs and is set back to true right after.
        isPvEnabled = false;
        super.onResume();
        isPvEnabled = true;
        // Token and id are reread on each resume, so a login made on another page takes effect
        // when the user comes back.
        mUserAuth = UserHelper.getUser() == null ? "" : UserHelper.getUser().getUserToken();
        mUserId = UserHelper.getUser() == null ? "0" : String.valueOf(UserHelper.getUser().getUserId());
        // checkNetState runs first and updates the error layout even when vUserList is null.
        if (checkNetState(this) && vUserList != null) {
            vUserList.startRefreshing();
        }
    }

    /**
     *
     * @return errorLayout
     */
    public AHErrorLayout getErrorLayout() {
        return vErrorLayout;
    }

    /**
     *  判断是否有网络
     * @param context
     * @return  true 标识有网络 false 标识没有网
     */
    private boolean checkNetState(Context context) {
        boolean isNetState = false;
        if (!NetUtil.CheckNetState(context)) {
            vErrorLayout.setVisibility(View.VISIBLE);
            //无网络
            vErrorLayout.setErrorType(1);
        } else {
            isNetState = true;
            //有网络
            if (vErrorLayout.getVisibility() == View.VISIBLE) {
                vErrorLayout.setVisibility(View.GONE);
                vErrorLayout.setErrorType(4);
            }
        }
        return isNetState;
    }

    /*===================================关注PV===================================*/
    private void createFellowOrUnfellowClickPV(String userId, int typeId, int authorId) {
        // Posts the follow or unfollow click event; callers pass typeId 1 for follow and 2 for
        // unfollow, with the clicked user's id as userid2.
        UmsParams umsParams = new UChuangUmsParam();
        umsParams.put("userid", userId, 1);
        umsParams.put("typeid", String.valueOf(typeId), 2);
        umsParams.put("userid2", String.valueOf(authorId), 3);
        umsParams.put("typeid",  "1", 4);
        UmsAnalytics.postEventWithParams("articleinfo_cancelorattention", umsParams);
    }

    /**
     *  大V点击pv
     * @param userId
     * @param vUserId
     */
    private void createVUserClickPV(String userId, String vUserId) {
        // Posts the row-click event with the viewer id (or "0" when logged out) and the clicked
        // user's id.
        UmsParams umsParams = new UChuangUmsParam();
        umsParams.put("userid1", userId, 1);
        umsParams.put("userid2", vUserId, 2);
        UmsAnalytics.postEventWithParams("articleinfo_list_bigvuser", umsParams);
    }

    private void createPVParams(int typeId) {
        int typeIdTrans = 0;
        // Maps the sort id to the analytics type id: 0 becomes 1, 1 becomes 4, 2 becomes 2, and
        // anything else becomes 0. For example, picking "作品数" (id 1) records typeid "4".
        switch (typeId) {
            case 0:
                typeIdTrans = 1;
                break;
            case 1:
                typeIdTrans = 4;
                break;
            case 2:
                typeIdTrans = 2;
                break;
            default:
                break;
        }
        UmsParams umsParams = new UChuangUmsParam();
        umsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        umsParams.put("typeid", String.valueOf(typeIdTrans), 2);
        // The result goes into the inherited mPvParams field; callers then pass it to
        // endLastedBeginNext.
        mPvParams = umsParams;
        setPvLabel("articleinfo_allbigvlist_page");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is emptied and nulled, which is why both list callbacks return early once
        // isFinishing is true.
        if (mUserInfoList!=null) {
            mUserInfoList.clear();
            mUserInfoList = null;
        }
        // The static sort choice is cleared so a later instance does not inherit it; then both
        // request servants are released.
        sSelectEntity = null;
        RequestUtil.releaseRequest(mGetVUserInfoServant);
        RequestUtil.releaseRequest(mFellowOrUnFellowVUserServant);
    }
}
