/*
 * Shows a pull-to-refresh list of user entries fetched with the signed-in user's token, pages
 * through it, and lets each row send a follow/unfollow request. onCreate wires the adapter, row
 * clicks and refresh listener and caches the token. onResume loads the first page of 30 in init
 * mode. onRefresh and onLoadMore reuse getVUsetList with other action codes, and its shared
 * callback routes each reply to the matching finish or error handler. Every list reply stores the
 * paging cursor and more-flag that the next load-more uses. mUserInfoList is shared with the
 * adapter and with the unfollow callback, which removes rows by user id.
 */
package com.calbedor.plugin.uchuang.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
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
import com.calbedor.plugin.uchuang.view.AHDrawableLeftCenterTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：    关注的大V列表页Activity
 */
public class FellowedVUserActivity extends BaseActivity implements View.OnClickListener,VUserListAdapter.OnClickCallBack,RefreshableView.OnRefreshListener {

    private final String TAG = "FellowedVUserActivity";

    /**
     * These codes are passed as the action argument of getVUsetList, where they pick the finish
     * handler and the failure path; OPRATION_TYPE_REFRESH is also passed unchanged as the separate
     * operation argument on every request.
     */
    private static final int OPRATION_TYPE_INIT = 0;   //初始化
    private static final int OPRATION_TYPE_REFRESH = 1;  //下拉刷新
    private static final int OPRATION_TYPE_LOAD_MORE = 2;  //加载更多

    /**
     * Compared against getResult() of the follow/unfollow reply; any other result code gives the
     * user no feedback.
     */
    private static final int FELLOW_STATUS_SUCCESS = 1; //操作成功.

    private static final int FELLOW_STATUS_INVALId_USER = -1; //操作用户不合法


    /**
     * Created lazily on the first getVUsetList call and reused for every later page request;
     * released in onDestroy.
     */
    private  GetVUserListServant  mVUserInfoServant;

    /**
     * The same list instance is handed to the adapter in onCreate, so it must be changed in place
     * and then pushed with setEntities or notifyDataSetChanged.
     */
    private List<VUserInfoEntity> mUserInfoList = new ArrayList<>();  //用户信息实体.

    private FellowOrUnFellowVUserServant mFellowVUserServant; //取消关注的接口

    /**
     * Collects the servants that later clicks replace in mFellowVUserServant, so onDestroy can
     * release each of them and not only the latest one.
     */
    private List<FellowOrUnFellowVUserServant> mEarlierFellowServants = new ArrayList<>();

    private AHRefreshableListView  vUserListView; //用户列表

    private VUserListAdapter  mAdapter;

    /**
     * Cursor from the last list reply; only load-more sends it as lastid, while init and refresh
     * send an empty string.
     */
    private String mLastPageId;    //最后一条数据的标示.

    private AHErrorLayout vErrorLayout;

    private TextView vTitle; //标题

    private  AHDrawableLeftCenterTextView  vCommentBackTextView;  //导航的回退

    /**
     * Overwritten by every successful list reply; when false, onLoadMore hides the footer and
     * sends no request.
     */
    private boolean isLoadMore;  //是否可以加载更多的标志.

    /**
     * Read once here and reused by onResume, onRefresh and onLoadMore, whereas the retry action in
     * initView reads the token again at click time.
     */
    private String mUserAuth;   //id验证字段

    private View vTopLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fellowed_vuser);
        initView();  //初始化控件
        vTitle.setText(getResources().getString(R.string.article_platform_select_attention));

        mAdapter = new VUserListAdapter(this,mUserInfoList);
        vUserListView.setAdapter(mAdapter);
        vUserListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VUserInfoEntity entity = (VUserInfoEntity) parent.getAdapter().getItem(position);// 注意：header和footer也会被计入position

                //这个地方调用PV接口.
                createVUserClickPV(UserHelper.getUser() == null ? "" : String.valueOf(UserHelper.getUser().getUserId()), String.valueOf(entity.getUserId()));

                // The click event is posted before navigation; the viewer id is sent as an empty
                // string when no user is signed in.
                SchemaInvokeUtil.gotoPlatformUserInfo(FellowedVUserActivity.this,String.valueOf(entity.getUserId()));
            }
        });

        vUserListView.setOnRefreshListener(this);

        mAdapter.setOnClickCallBack(this);

        // Empty string when no user is signed in.
        mUserAuth = UserHelper.getUser() == null ? "" : UserHelper.getUser().getUserToken();
    }

    @Override
    public void onResume() {
        // isPvEnabled is false only while super.onResume runs, then turned back on before this
        // activity builds its own page-view params and passes them to endLastedBeginNext.
        isPvEnabled = false;
        super.onResume();
        isPvEnabled = true;
        this.createPVParams();
        this.endLastedBeginNext(mPvParams);
        // Offline, checkNetState shows the error layout and no request is sent; online, each
        // resume reloads page one from scratch with an empty cursor and page size 30.
        if (checkNetState(this)) {
            getVUsetList(OPRATION_TYPE_INIT, OPRATION_TYPE_REFRESH, mUserAuth, "", 30, 0);
        }
    }

    /**
     * action only picks the handler; operation, token, lastid, pagesize and type go straight to
     * the servant. Example: load-more calls (2, 1, token, mLastPageId, 30, 0), so success runs
     * onLoadMoreFinished and appends the rows.
     */
    private void getVUsetList(final int action, int operation, final String token, String lastid, int pagesize, int type) {
        if (mVUserInfoServant == null) {
            mVUserInfoServant = new GetVUserListServant();
        }
        mVUserInfoServant.getRequestParams(operation, token, lastid, pagesize, type, new ResponseListener<ListDataResult<VUserInfoEntity>>() {
            @Override
            public void onReceiveData(ListDataResult<VUserInfoEntity> resultInfo, EDataFrom srcFrom, Object tag) {
                // A reply that arrives after the activity started finishing is dropped, so views
                // are not touched.
                if (isFinishing()) {
                    return;
                }
                // Cursor and more-flag are stored before dispatch for every action, so an init or
                // refresh reply also resets pagination.
                mLastPageId = resultInfo.getLastid();
                isLoadMore = resultInfo.isLoadMore;
                if (action == OPRATION_TYPE_INIT) {
                    onInitFinished(resultInfo);
                } else  if(action == OPRATION_TYPE_REFRESH) {
                    onRefreshFinished(resultInfo);
                } else  if(action == OPRATION_TYPE_LOAD_MORE) {
                    onLoadMoreFinished(resultInfo);
                }

            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                // Init failure shows the full-page error layout; refresh and load-more keep the
                // current rows, show a 2-second snackbar, and must end the matching spinner or the
                // list stays in its loading state.
                if (action == OPRATION_TYPE_INIT) {
                    onInitError(error);
                } else  {
                    AHCustomSnackbar.createTextTip(FellowedVUserActivity.this,
                            getResources().getString(R.string.network_error_info),
                            vTopLayout,2000);
                    if (action == OPRATION_TYPE_REFRESH) {
                        vUserListView.onRefreshComplete();
                    } else {
                        vUserListView.onLoadMoreComplete();
                    }
                }
            }
        });
    }

    /**
     * Clears the list first. An empty or null reply hides the list and shows the empty layout;
     * otherwise the error layout is hidden and the list is filled.
     */
    private void   onInitFinished(ListDataResult<VUserInfoEntity> resultInfo) {
        List<VUserInfoEntity>  data = resultInfo.getResourceList();
        mUserInfoList.clear();
        if (data == null || data.size() == 0) {
            vUserListView.setVisibility(View.GONE);
            vErrorLayout.setVisibility(View.GONE);
            showEmptyView();
        } else {
            vErrorLayout.setVisibility(View.GONE);
            vErrorLayout.setVisibility(View.GONE);
            vUserListView.setVisibility(View.VISIBLE);
            mUserInfoList.addAll(data);
            mAdapter.setEntities(mUserInfoList);
        }
    }

    /**
     * Rows are replaced only when the reply has data, so an empty refresh keeps the old rows; the
     * spinner is ended either way.
     */
    private void  onRefreshFinished(ListDataResult<VUserInfoEntity> resultInfo) {
        List<VUserInfoEntity>  data = resultInfo.getResourceList();
        if (data != null && data.size() > 0) {
            vErrorLayout.setVisibility(View.GONE);
            mUserInfoList.clear();
            mUserInfoList.addAll(data);
            mAdapter.setEntities(mUserInfoList);
        }
        vUserListView.onRefreshComplete();
    }

    /**
     * Appends to the current rows; an empty page changes nothing but still ends the load-more
     * state.
     */
    private void  onLoadMoreFinished(ListDataResult<VUserInfoEntity> resultInfo) {
        List<VUserInfoEntity>  data = resultInfo.getResourceList();
        if (data != null && data.size() > 0) {
            mUserInfoList.addAll(data);
            mAdapter.setEntities(mUserInfoList);
            vErrorLayout.setVisibility(View.GONE);
        }
        vUserListView.onLoadMoreComplete();
    }

    private void  onInitError(AHError error) {
        vErrorLayout.setVisibility(View.VISIBLE);
        // Same error type 1 that checkNetState sets when offline, so both cases share the retry
        // handler set in initView.
        vErrorLayout.setErrorType(1);
    }


    private void  initView() {
        vErrorLayout = (AHErrorLayout) findViewById(R.id.errorLayout);
        vUserListView = (AHRefreshableListView ) findViewById(R.id.attention_vuser_list);

        vTopLayout = findViewById(R.id.common_topbar_layout);

        vTitle = (TextView) findViewById(R.id.navigation_title_TextView);
        vCommentBackTextView = (AHDrawableLeftCenterTextView ) findViewById(R.id.comment_back_TextView);
        vCommentBackTextView.setOnClickListener(this);
        // The error layout starts visible with type 4 before any data arrives; checkNetState hides
        // it once the network is up.
        vErrorLayout.setErrorType(4);
        vErrorLayout.setVisibility(View.VISIBLE);
        vErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
                // Retry sets type 4 again and reloads page one in init mode, reading the current
                // user's token at click time.
                vErrorLayout.setErrorType(4);
                getVUsetList(OPRATION_TYPE_INIT, OPRATION_TYPE_REFRESH, UserHelper.getUser() == null ? "" : UserHelper.getUser().getUserToken(), "", 30, 0);  //获取关注的大V用户列表
            }

            @Override
            public void onNoDataStatusAction(View view) {
                // Reached from the empty layout that showEmptyView sets, so its button closes the
                // page.
                FellowedVUserActivity.this.finish();
            }
        });
    }

    @Override
    public void onSkinChangedActivity() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_back_TextView:   //返回按钮
                this.finish();
                break;

            default:
                break;
        }
    }


    /**
     * Only sets up and shows the empty layout; callers must hide the list themselves.
     */
    private void showEmptyView() {
        vErrorLayout.setErrorMessage(getResources().getString(R.string.article_platform_card_empty));
        vErrorLayout.setNoDataActionContent(getResources().getString(R.string.article_platform_card_click_tv));
        vErrorLayout.setErrorType(6);
        vErrorLayout.setVisibility(View.VISIBLE);
    }

    protected AHErrorLayout getErrorLayout() {
        if (vErrorLayout != null) {
            return vErrorLayout;
        }
        return null;
    }

    //关注或者取消关注的回调函数.
    @Override
    public void onClickInfo(final int position, final VUserInfoEntity  entity) {
        // Offline clicks show a snackbar and send nothing; with no signed-in user the click does
        // nothing at all.
        if (!NetUtil.CheckNetState(this)) {
            AHCustomSnackbar.createTextTip(this, getResources().getString(R.string.network_error_info), vTopLayout,2000);
            return;
        }
        User user = UserHelper.getUser();
        if (user != null) {
            // The click event is posted with type 2 before the request goes out.
            createFellowOrUnfellowClickPV(String.valueOf(user.getUserId()), 2, entity.getUserId());
            // A new servant is created per click. The field keeps the latest one and earlier
            // ones are kept in a list; onDestroy releases all of them.
            if (mFellowVUserServant != null) {
                mEarlierFellowServants.add(mFellowVUserServant);
            }
            mFellowVUserServant = new FellowOrUnFellowVUserServant();
            // The first argument is always 1 here, whatever the row's current state.
            mFellowVUserServant.getRequestParams(1,user.getUserToken(),entity.getUserId(),new ResponseListener<FellowOrUnFellowVUserReturnEntity>() {
                @Override
                public void onReceiveData(FellowOrUnFellowVUserReturnEntity data, EDataFrom srcFrom, Object tag) {
                    if (isFinishing()) {
                        return;
                    }
                    // A null reply is ignored without feedback.
                    if ( data != null) {
                        switch (data.getResult()) {
                            case FELLOW_STATUS_SUCCESS: {
                                AHCustomToast.makeTextShow(FellowedVUserActivity.this,1,"\u53d6\u6d88\u5173\u6ce8\u6210\u529f");
                                // The list may have been replaced or shortened while the
                                // request was pending, so the entry is looked up by user id.
                                int index = indexOfUser(entity.getUserId());
                                // Index is -1 when the user is no longer listed; e.g. rows
                                // [A,B,C], a refresh returns [A,C] before B's reply, so only the
                                // toast shows.
                                if (index >= 0) {
                                    mUserInfoList.remove(index);
                                    mAdapter.notifyDataSetChanged();
                                    // Removing the last row switches to the empty layout, whose
                                    // button finishes the activity.
                                    if (mUserInfoList.size() == 0) {
                                        showEmptyView();
                                        vUserListView.setVisibility(View.GONE);
                                    }else {
                                        vErrorLayout.setVisibility(View.GONE);
                                        vUserListView.setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                            }
                            case FELLOW_STATUS_INVALId_USER: {
                                AHCustomToast.makeText(FellowedVUserActivity.this,"\u975e\u6cd5\u7528\u6237",0).show();
                                break;
                            }
                            default: {

                                break;
                            }
                        }
                    }
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    AHCustomSnackbar.createTextTip(FellowedVUserActivity.this,
                            getResources().getString(R.string.network_error_info),
                            vTopLayout,2000);
                }
            });
        }
    }

    /**
     * Linear scan returning the first match, or -1 when absent; with duplicate ids only the first
     * is removed.
     */
    private int indexOfUser(int userId) {
        for (int i = 0; i < mUserInfoList.size(); i++) {
            if (mUserInfoList.get(i).getUserId() == userId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onRefresh() {
        // Every pull-to-refresh records a new page view before loading.
        this.createPVParams();
        this.endLastedBeginNext(mPvParams);
        if (NetUtil.CheckNetState(this)) {
            // Refresh restarts at page one with an empty cursor; offline, the spinner is ended at
            // once.
            getVUsetList(OPRATION_TYPE_REFRESH,OPRATION_TYPE_REFRESH, mUserAuth,"",30,0);
        } else {
            AHCustomSnackbar.createTextTip(this,
                            getResources().getString(R.string.network_error_info),
                    vTopLayout,2000);
            vUserListView.onRefreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
        this.createPVParams();
        this.endLastedBeginNext(mPvParams);
        if (NetUtil.CheckNetState(this)) {
            // The flag comes from the last reply; when it is false no request is sent.
            if (isLoadMore) {
                getVUsetList(OPRATION_TYPE_LOAD_MORE,OPRATION_TYPE_REFRESH,mUserAuth,mLastPageId,30,0);
            } else {
                vUserListView.showFooter(false);
            }
        } else {
            AHCustomSnackbar.createTextTip(this,
                            getResources().getString(R.string.network_error_info),
                    vTopLayout,2000);
            vUserListView.onLoadMoreComplete();
        }

    }

    /**
     * Returns true only when online. Offline it shows error type 1; online it hides any visible
     * error layout, including the empty one, and resets its type to 4.
     */
    private boolean checkNetState(Context context){
        boolean sign = false;
        if (!NetUtil.CheckNetState(context)) {
            vErrorLayout.setVisibility(View.VISIBLE);
            vErrorLayout.setErrorType(1);
        }else {
            sign = true;
            if (vErrorLayout.getVisibility() == View.VISIBLE) {
                vErrorLayout.setVisibility(View.GONE);
                vErrorLayout.setErrorType(4);
            }
        }
        return sign;
    }

    /**
     * 取消关注或者关注.PV事件.
     *
     * @param userId 用户id
     * @param typeId 类型
     * @param authorId  被关注用户id
     */
    private void createFellowOrUnfellowClickPV(String userId, int typeId, int authorId) {
        // Each put carries a position index next to its key and value.
        UmsParams params = new UChuangUmsParam();
        params.put("userid", userId, 1);
        params.put("typeid", String.valueOf(typeId), 2);
        params.put("userid2", String.valueOf(authorId), 3);
        params.put("typeid", "1", 4);
        UmsAnalytics.postEventWithParams("articleinfo_cancelorattention", params);
    }

    private void createVUserClickPV(final String userId, final String vUserId) {
        UmsParams params = new UChuangUmsParam();
        params.put("userid1", userId, 1);
        params.put("userid2", vUserId, 2);
        UmsAnalytics.postEventWithParams("articleinfo_list_bigvuser", params);
    }

    /**
     * Must run before endLastedBeginNext, which is passed the mPvParams built here with the
     * analytics user id and page label.
     */
    private void createPVParams() {
        UmsParams params = new UChuangUmsParam();
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
        this.mPvParams = params;
        this.setPvLabel("articleinfo_myattention_page");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared list is cleared and dropped after super.onDestroy.
        if (mUserInfoList != null) {
            mUserInfoList.clear();
            mUserInfoList = null;
        }
        // Earlier servants are released first, then the latest follow servant and the list
        // servant.
        for (FellowOrUnFellowVUserServant servant : mEarlierFellowServants) {
            RequestUtil.releaseRequest(servant);
        }
        RequestUtil.releaseRequest(mFellowVUserServant);
        RequestUtil.releaseRequest(mVUserInfoServant);
    }
}
