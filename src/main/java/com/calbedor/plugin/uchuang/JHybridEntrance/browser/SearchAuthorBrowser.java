/*
 * Provides a search page inside the hybrid browser that works in one of three modes chosen by
 * mPageType: author search, theme list search or rice-group list search. As the user types, the
 * watcher sends the keyword through SearchManager, and fillSearchContent parses the reply into the
 * matching entity list and adapter. Tapping a row either opens an author page or hands the chosen
 * theme or group back through BackPageManager and closes the pages. In author mode, pressing the
 * keyboard's search key returns the keyword to the page's JavaScript, using the callback id that
 * search() recorded earlier. initView, initData and setEvent depend on each other in that order:
 * the web view container comes from initView, and the web view that setEvent registers comes from
 * initData.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.browser;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commontools.android.concurrent.AHThreadPoolExecutor;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.browser.JHJSBridge;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientNavigationManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientPvManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientSearchManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientToastManager;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientViewManager;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.activity.CheJiaHaoH5Activity;
import com.calbedor.plugin.uchuang.adapter.search.BaseSearchAdapter;
import com.calbedor.plugin.uchuang.adapter.search.SearchAuthorAdapter;
import com.calbedor.plugin.uchuang.adapter.search.SearchThemeAdapter;
import com.calbedor.plugin.uchuang.bean.AuthorDetailEntity;
import com.calbedor.plugin.uchuang.bean.SearchResultDetailEntity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.bean.pageback.PageBackEntity;
import com.calbedor.plugin.uchuang.bean.pageback.PageBackItemEntity;
import com.calbedor.plugin.uchuang.bean.search.SearchRiceGroupEntity;
import com.calbedor.plugin.uchuang.bean.search.SearchRiceGroupItemEntity;
import com.calbedor.plugin.uchuang.bean.search.SearchThemeEntity;
import com.calbedor.plugin.uchuang.bean.search.SearchThemeResultEntity;
import com.calbedor.plugin.uchuang.constant.CommonPageType;
import com.calbedor.plugin.uchuang.listener.NetWorkTipsListener;
import com.calbedor.plugin.uchuang.listener.PVUmsListener;
import com.calbedor.plugin.uchuang.listener.SearchListener;
import com.calbedor.plugin.uchuang.manager.ActivityCollector;
import com.calbedor.plugin.uchuang.manager.BackPageManager;
import com.calbedor.plugin.uchuang.manager.SearchManager;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.H5InvokeUtil;
import com.calbedor.plugin.uchuang.util.InputUtil;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.PVHomeUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 作者搜索
 */
public class SearchAuthorBrowser extends JHBaseBrowser implements View.OnClickListener, NetWorkTipsListener, PVUmsListener, SearchListener {
    private static final String TAG = SearchAuthorBrowser.class.getSimpleName();

    private ImageView mSearchbarClear;
    public EditText mSearchKeyWordAutoView;
    private TextView mCancelButton;
    private RelativeLayout mSearchInputLayout;
    private ListView mSearchSuggestionListView;
    private LinearLayout mSearchKeywordClickRegion;
    /**
     * Chosen in initData from the page type. Author and rice-group pages both use
     * SearchAuthorAdapter and theme pages use SearchThemeAdapter. For any other page type this
     * field stays null.
     */
    private BaseSearchAdapter mSearhAuthorAdapter;

    private AHErrorLayout mAttentionAHErrorLayout;
    private SearchManager mSearchManager;
    private JHWebView mSearchWebView;
    private RelativeLayout mSearchAuthorConatain;
    private View mSearchTopContainer;

    /**
     * Copied from the transition bean in initView. Adapter choice, response parsing, retry, row
     * clicks and the empty and fail views all branch on this value.
     */
    private int mPageType;
    /**
     * Only the list that matches mPageType is ever filled, each time from the latest response.
     * setListItemClick indexes it by row position, so it must be the same list last given to the
     * adapter.
     */
    private List<AuthorDetailEntity> mAuthorDetailEntityList;//返回搜索作者
    private List<SearchRiceGroupItemEntity> mRiceGroupDetailEntityList;
    private List<SearchThemeEntity> mThemeDetailEntityList;
    /**
     * Kept in a field so that setTextWithoutWatcher can detach it and attach it again around
     * programmatic text changes.
     */
    private TextWatcher mTextWatcher;//输入框监听
    /**
     * Null until the web page calls search(). It is passed unchanged to handleNavCallback when the
     * user submits a keyword in author mode.
     */
    private String mSearchCallbackId;//搜索处理回调
    /**
     * Read from the page parameters and sent as the last argument of every suggestion request. It
     * is null when the parameter is absent.
     */
    private String mGroupId;//页面参数传入的groupid

    /**
     * Uses the default author search layout. The second constructor lets a caller supply another
     * layout with the same view ids.
     */
    public SearchAuthorBrowser(Context context, TransitionBean transitionBean) {
        this(context, R.layout.layout_search_author, transitionBean);
    }

    public SearchAuthorBrowser(Context context, int layoutResId, TransitionBean transitionBean) {
        super(context, layoutResId, transitionBean);
    }

    @Override
    protected void initView() {
        mSearchInputLayout = (RelativeLayout) viewFindById(R.id.search_parent_rl);
        mSearchInputLayout = (RelativeLayout) viewFindById(R.id.search_input_layout);
        mSearchKeyWordAutoView = (EditText) viewFindById(R.id.search_keyword_autocompleteview);
        mCancelButton = (TextView) viewFindById(R.id.search_action_textview);
        mSearchSuggestionListView = (ListView) viewFindById(R.id.search_suggestion_listview);
        mSearchSuggestionListView.setVisibility(View.VISIBLE);
        mSearchKeywordClickRegion = (LinearLayout) viewFindById(R.id.search_click_region);
        mSearchbarClear = (ImageView) viewFindById(R.id.searchbar_takephoto_or_clear);
        mSearchTopContainer = viewFindById(R.id.search_topcontainer);
        mSearchAuthorConatain = (RelativeLayout) viewFindById(R.id.search_author_browser_conatain);
        mAttentionAHErrorLayout = (AHErrorLayout) viewFindById(R.id.attention_browser_errorlayout);
        // Must be set here, because initData and setEvent both branch on the page type.
        mPageType = mTransitionBean.pageType;
        //显示提示语
        String placeholder = mTransitionBean.param.get("placeholder");
        // The hint is replaced only when a non-empty placeholder parameter was passed, so the
        // layout's own hint stays otherwise.
        if (!TextUtils.isEmpty(placeholder))
            mSearchKeyWordAutoView.setHint(placeholder);
        mGroupId = mTransitionBean.param.get("groupid");
        // The field takes focus at once, but the keyboard is opened from a runnable posted 100 ms
        // later rather than directly.
        mSearchKeyWordAutoView.requestFocus();
        mSearchKeyWordAutoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputUtil.showKeyboard(mSearchKeyWordAutoView);
            }
        }, 100);

    }

    @Override
    protected void initData() {
        super.initData();
        // The web view is created in code at full size and placed into the container found in
        // initView.
        mSearchWebView = new JHWebView(mContext);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSearchWebView.setLayoutParams(layoutParams);
        mSearchAuthorConatain.addView(mSearchWebView);
        //设置一些框架性的一些js映射
        setJHWebView(mSearchWebView);
        setAHErrorLayout(mAttentionAHErrorLayout);
        setFrameModeLayout(mSearchInputLayout, mSearchAuthorConatain);
        // The field starts empty, so the clear icon starts without an image.
        showHideClear("");
        //初始化搜索
        mSearchManager = new SearchManager();
        if (mPageType == CommonPageType.AuthorSearch.value() || mPageType == CommonPageType.SearchRiceGroupList.value()) {
            mSearhAuthorAdapter = new SearchAuthorAdapter(mContext);
        } else if (mPageType == CommonPageType.SearchThemeList.value()) {
            mSearhAuthorAdapter = new SearchThemeAdapter(mContext);
        }
        // Attaches whichever adapter was picked above; a page type outside the three modes leaves
        // the list without an adapter.
        mSearchSuggestionListView.setAdapter(mSearhAuthorAdapter);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void setEvent() {
        // Registers this browser with four client managers for the search web view, so calls from
        // the page reach this class's listener methods, such as search(). destroy() removes the
        // web view from these managers again.
        ClientViewManager clientManager = new ClientViewManager();
        clientManager.setListener(mSearchWebView, this);
        ClientToastManager toastManager = new ClientToastManager();
        toastManager.setListener(mSearchWebView, this);
        ClientPvManager pvManager = new ClientPvManager();
        pvManager.setListener(mSearchWebView, this);
        ClientSearchManager searchManager = new ClientSearchManager();
        searchManager.setListener(mSearchWebView, this);

        mAttentionAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
                // On the list pages, retry shows the loading view and repeats the keyword search.
                // Author search falls back to the base browser's retry instead.
                if (mPageType == CommonPageType.SearchRiceGroupList.value() || mPageType == CommonPageType.SearchThemeList.value()) {
                    showLoadingView();
                    getSearchData();
                } else {
                    retryOnFailStatusAction();
                }
            }

            @Override
            public void onNoDataStatusAction(View view) {//搜索时没有数据不用实现该方法

            }
        });
        mCancelButton.setOnClickListener(this);
        mSearchKeywordClickRegion.setOnClickListener(this);
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field itself rather than s. When the text is empty, the results and
                // the error layout are hidden without any request being sent. Non-empty text
                // triggers a request only when NetUtil reports a connection, but the clear icon is
                // updated in both cases.
                String keyword = mSearchKeyWordAutoView.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    mSearhAuthorAdapter.clear();
                    mSearchSuggestionListView.setVisibility(View.GONE);
                    mAttentionAHErrorLayout.setVisibility(View.GONE);
                    showHideClear("");
                } else {
                    if (NetUtil.CheckNetState()) {
                        getSearchData();
                    }
                    showHideClear(s == null ? "" : s.toString());
                }
            }
        };
        mSearchKeyWordAutoView.addTextChangedListener(mTextWatcher);
        mSearchKeyWordAutoView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done and Search editor actions are handled. Returning false lets the
                // editor still run its default handling for the action.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWord = mSearchKeyWordAutoView.getText().toString().trim();
                    // On list pages the trimmed text is written back without firing the watcher
                    // and then searched, even when empty. Example: "  ab " becomes "ab" and is
                    // requested as "ab". An empty keyword is hidden again by checkSearchContent
                    // and fillSearchContent.
                    if (mPageType == CommonPageType.SearchRiceGroupList.value() || mPageType == CommonPageType.SearchThemeList.value()) {
                        setTextWithoutWatcher(keyWord);
                        InputUtil.hideKeyboard(mSearchKeyWordAutoView);
                        getSearchData();
                    } else if (!TextUtils.isEmpty(keyWord)) {
                        mSearchSuggestionListView.setVisibility(View.GONE);
                        mSearchWebView.setVisibility(View.VISIBLE);
                        setTextWithoutWatcher(keyWord);
                        InputUtil.hideKeyboard(mSearchKeyWordAutoView);
                        handleNavCallback(keyWord, mSearchCallbackId);
                        if (mSearchManager != null)
                            mSearchManager.cancelAll();
                    }
                }
                return false;
            }
        });
        //搜索之后的listview 点击
        mSearchSuggestionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setListItemClick(position);
            }
        });
        mSearchSuggestionListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both touch listeners return false, so the list still scrolls and clicks and the
                // web view still gets its events after the keyboard is hidden.
                hideSoftInputOnTouch(v, event);
                return false;
            }
        });
        mSearchWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInputOnTouch(v, event);
                return false;
            }
        });
    }

    /**
     * Maps a tapped row back to the entity list for the current mode. Author rows open an author
     * page, while theme and rice-group rows return their selection to the caller.
     */
    private void setListItemClick(int position) {
        if (mPageType == CommonPageType.AuthorSearch.value()) {
            // Only a null or empty list is rejected here, so the position relies on the adapter
            // showing exactly mAuthorDetailEntityList.
            if (mAuthorDetailEntityList != null && mAuthorDetailEntityList.size() > 0) {
                AuthorDetailEntity authorDetailEntity = mAuthorDetailEntityList.get(position);
                if (authorDetailEntity != null) {
                    try {
                        PVHomeUtil.pvCheJiaHaoAuthorHeadClick(authorDetailEntity.getUserid(), 39);
                        TransitionBean transitionBean = new TransitionBean();
                        transitionBean.navigationType = 2;
                        // The logged-in user's id is compared with the author's id. A match opens
                        // the user's own main page type, and anyone else's id opens the guest page
                        // type.
                        if (UserHelper.isLogin() && UserHelper.getUser() != null && UserHelper.getUser().getUserId() == authorDetailEntity.getUserid()) {
                            transitionBean.pageType = CommonPageType.VUserMainPage.value();
                        } else {

                            transitionBean.pageType = CommonPageType.VUserGuestPage.value();
                        }
                        // The mode name and the three parameters are fixed values. Only userId
                        // varies, and it is built by string concatenation from the author's
                        // numeric id.
                        transitionBean.modeName = "html-author";
                        Map<String, String> mapParam = new HashMap<>();
                        mapParam.put("labelid", "0");
                        mapParam.put("userId", "" + authorDetailEntity.getUserid());
                        mapParam.put("sourceid", "30040");
                        transitionBean.param = mapParam;
                        H5InvokeUtil.invokeH5Activity(mActivity, transitionBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (mPageType == CommonPageType.SearchThemeList.value()) {
            if (EmptyUtil.isNotEmpty(mThemeDetailEntityList)) {
                SearchThemeEntity detailEntity = mThemeDetailEntityList.get(position);
                // Only the theme id and title are copied into the result item that goes back
                // through BackPageManager, keyed by this page type.
                PageBackEntity pageBackEntity = new PageBackEntity();
                PageBackItemEntity pageBackItemEntity = new PageBackItemEntity();
                pageBackItemEntity.setId(detailEntity.getId());
                pageBackItemEntity.setTitle(detailEntity.getTitle());
                pageBackEntity.setItem(pageBackItemEntity);
                BackPageManager.getInstance().backResult(mPageType, "", pageBackEntity);
                // The activity before this one is also closed when it is a CheJiaHaoH5Activity
                // that is not already finishing. finish() then closes this page, so the result
                // lands two pages back.
                Activity activity = ActivityCollector.getBeforeActivity();
                if (activity != null && activity instanceof CheJiaHaoH5Activity && !activity.isFinishing()) {
                    activity.finish();
                }
                finish();
            }
        } else if (mPageType == CommonPageType.SearchRiceGroupList.value()) {
            if (EmptyUtil.isNotEmpty(mRiceGroupDetailEntityList)) {
                SearchRiceGroupItemEntity detailEntity = mRiceGroupDetailEntityList.get(position);
                PageBackEntity pageBackEntity = new PageBackEntity();
                PageBackItemEntity pageBackItemEntity = new PageBackItemEntity();
                // Rice-group results carry the group id and name instead of a theme's id and
                // title. The rest of the return flow is the same as for themes.
                pageBackItemEntity.setGroupId(detailEntity.getGroupId());
                pageBackItemEntity.setGroupName(detailEntity.getGroupName());
                pageBackEntity.setItem(pageBackItemEntity);
                BackPageManager.getInstance().backResult(mPageType, "", pageBackEntity);
                Activity activity = ActivityCollector.getBeforeActivity();
                if (activity != null && activity instanceof CheJiaHaoH5Activity && !activity.isFinishing()) {
                    activity.finish();
                }
                finish();
            }
        }
    }

    /**
     * Runs one suggestion request for the current field text. checkSearchContent only hides the
     * views for an empty keyword on list pages; the request is still sent, and its reply is
     * filtered again in fillSearchContent. The response listener is set again on every call before
     * the request, which asks for up to 20 items with an empty third argument.
     */
    private void getSearchData() {
        checkSearchContent();
        mSearchManager.setResponseListener(mPageType, new ResponseListener<String>() {
            @Override
            public void onReceiveData(String data, EDataFrom from, Object expand) {
                fillSearchContent(data);
            }

            @Override
            public void onFailure(AHError error, Object expand) {
                super.onFailure(error, expand);
                showFailPage();
            }
        });
        mSearchManager.requestSuggestion(mSearchKeyWordAutoView.getText().toString(),
                20, "", mGroupId);
    }

    private void fillSearchContent(String result) {
        // An empty response body goes straight to the empty page. In author mode that only hides
        // the list, because showEmptyPage shows a message only for the two list modes.
        if (!TextUtils.isEmpty(result)) {
            // Author results clear the adapter before loading the new author list, so rows from an
            // older keyword never mix in. A reply that does not parse counts as empty.
            if (mPageType == CommonPageType.AuthorSearch.value()) {
                SearchResultDetailEntity searchResultDetailEntity = JsonParser.fromJson(result, SearchResultDetailEntity.class);
                if (searchResultDetailEntity != null) {
                    mSearhAuthorAdapter.clear();
                    mAuthorDetailEntityList = searchResultDetailEntity.getVuserlist();
                    mSearhAuthorAdapter.setSearchData(mAuthorDetailEntityList, mSearchKeyWordAutoView.getText().toString().trim());
                    mSearchSuggestionListView.setVisibility(View.VISIBLE);
                } else {
                    showEmptyPage();
                }
            } else if (mPageType == CommonPageType.SearchThemeList.value()) {
                // The field may have been emptied while the request was in flight. In that case
                // the reply is dropped and all results stay hidden.
                if (TextUtils.isEmpty(mSearchKeyWordAutoView.getText().toString().trim())) {
                    mSearhAuthorAdapter.clear();
                    mSearchSuggestionListView.setVisibility(View.GONE);
                    mAttentionAHErrorLayout.setVisibility(View.GONE);
                } else {
                    SearchThemeResultEntity searchResultDetailEntity = JsonParser.fromJson(result, SearchThemeResultEntity.class);
                    if (searchResultDetailEntity != null) {
                        mThemeDetailEntityList = searchResultDetailEntity.getItems();
                        // A reply that parses but holds no items shows the empty message.
                        // Otherwise the items are shown and the error layout is hidden.
                        if (EmptyUtil.isEmpty(mThemeDetailEntityList)) {
                            showEmptyPage();
                        } else {
                            mSearhAuthorAdapter.setSearchData(mThemeDetailEntityList, mSearchKeyWordAutoView.getText().toString().trim());
                            mSearchSuggestionListView.setVisibility(View.VISIBLE);
                            mAttentionAHErrorLayout.setVisibility(View.GONE);
                        }
                    } else {
                        showEmptyPage();
                    }
                }
            } else if (mPageType == CommonPageType.SearchRiceGroupList.value()) {
                // Same flow as themes, except the adapter is cleared as soon as a reply parses,
                // before the item count is checked.
                if (TextUtils.isEmpty(mSearchKeyWordAutoView.getText().toString().trim())) {
                    mSearhAuthorAdapter.clear();
                    mSearchSuggestionListView.setVisibility(View.GONE);
                    mAttentionAHErrorLayout.setVisibility(View.GONE);
                } else {
                    SearchRiceGroupEntity searchResultDetailEntity = JsonParser.fromJson(result, SearchRiceGroupEntity.class);
                    if (searchResultDetailEntity != null) {
                        mSearhAuthorAdapter.clear();
                        mRiceGroupDetailEntityList = searchResultDetailEntity.getItems();
                        if (EmptyUtil.isEmpty(mRiceGroupDetailEntityList)) {
                            showEmptyPage();
                        } else {
                            mSearhAuthorAdapter.setSearchData(mRiceGroupDetailEntityList, mSearchKeyWordAutoView.getText().toString().trim());
                            mSearchSuggestionListView.setVisibility(View.VISIBLE);
                            mAttentionAHErrorLayout.setVisibility(View.GONE);
                        }
                    } else {
                        showEmptyPage();
                    }
                }
            }
        } else {
            showEmptyPage();
        }
    }

    /**
     * 校验搜索内容
     */
    private void checkSearchContent() {
        // Acts only on the two list modes with a blank trimmed keyword, for example "   ". It
        // stops the loading view and clears and hides the list and the error layout.
        if ((mPageType == CommonPageType.SearchThemeList.value() || mPageType == CommonPageType.SearchRiceGroupList.value()) && TextUtils.isEmpty(mSearchKeyWordAutoView.getText().toString().trim())) {
            hideLoadingView();
            mSearhAuthorAdapter.clear();
            mSearchSuggestionListView.setVisibility(View.GONE);
            mAttentionAHErrorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 返回空数据页面
     */
    private void showEmptyPage() {
        // The list is hidden in every mode, but only the theme and rice-group modes show an
        // empty-data message.
        mSearchSuggestionListView.setVisibility(View.GONE);
        if (mPageType == CommonPageType.SearchThemeList.value()) {
            showEmptyDataWithMessage("未搜索到相关的主题");
        } else if (mPageType == CommonPageType.SearchRiceGroupList.value()) {
            showEmptyDataWithMessage("未搜索到相关的饭团");
        }
    }

    private void showFailPage() {
        // Author search failures leave the view as it was. The two list modes show the base
        // browser's failure state with an empty message, then hide and empty the list.
        if (mPageType == CommonPageType.SearchThemeList.value() || mPageType == CommonPageType.SearchRiceGroupList.value()) {
            loadingFailed("");
            if (mSearchSuggestionListView != null) {
                mSearchSuggestionListView.setVisibility(View.GONE);
            }
            if (mSearhAuthorAdapter != null) {
                mSearhAuthorAdapter.clear();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The keyboard is hidden first. finish() then runs on a pool thread after a 200 ms
            // pause; if that thread is interrupted during the pause, the trace is printed and the
            // page stays open.
            case R.id.search_action_textview:
                PVHomeUtil.pvCheJiaHaoSearchCancelClick(39);
                InputUtil.hideKeyboard(mSearchKeyWordAutoView);
                AHThreadPoolExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(200);
                            finish();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.search_click_region:
                // Clears the field without firing the watcher, so no request is sent. The list is
                // left visible but empty, the keyboard is reopened and the clear icon's image is
                // removed.
                setTextWithoutWatcher("");
                mSearchSuggestionListView.setVisibility(View.VISIBLE);
                mSearchKeyWordAutoView.requestFocus();
                InputUtil.showKeyboard(mSearchKeyWordAutoView);
                mSearchbarClear.setImageResource(0);
                mSearhAuthorAdapter.setSearchData(null, "");
                if (mPageType == CommonPageType.SearchThemeList.value() || mPageType == CommonPageType.SearchRiceGroupList.value()) {
                    mAttentionAHErrorLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * The watcher is detached around setText so the change does not start a search. The cursor is
     * moved to the end, and the clear icon is updated here because afterTextChanged did not run.
     */
    private void setTextWithoutWatcher(String content) {
        mSearchKeyWordAutoView.removeTextChangedListener(mTextWatcher);
        mSearchKeyWordAutoView.setText(content);
        mSearchKeyWordAutoView.setSelection(mSearchKeyWordAutoView.length());
        mSearchKeyWordAutoView.addTextChangedListener(mTextWatcher);
        showHideClear(content);
    }

    /**
     * 展示清除按钮
     *
     * @param content content
     */
    private void showHideClear(String content) {
        // Resource id 0 removes the image, so the clear icon is empty whenever the content is null
        // or empty.
        if (TextUtils.isEmpty(content) == true) {
            mSearchbarClear.setImageResource(0);
        } else {
            mSearchbarClear.setImageResource(R.drawable.nav_icon_close);
        }
    }

    @Override
    public void showErrorTipsViewForNoNetWork(int layoutID) {
        // Shows the network error text as a snackbar anchored to the top container for 2000 ms.
        AHCustomSnackbar.createTextTip(mContext, mContext.getResources().getString(R.string.network_error_info), mSearchTopContainer, 2000);
    }

    /**
     * Casts mContext to CheJiaHaoH5Activity, so this only works while the browser is hosted in
     * that activity. The label and parameters are set first, then the current page-view record is
     * ended and a new one begins.
     */
    @Override
    public void pagePv(UmsParams umsParams, String label) {
        ((CheJiaHaoH5Activity) mContext).setPvLabel(label, umsParams);
        ((CheJiaHaoH5Activity) mContext).endCurrentDataBeginPv(umsParams);
    }

    @Override
    public void destroy() {
        // After the base cleanup, the search web view is removed from the client managers,
        // including ClientNavigationManager. Pending work in the search manager is then released.
        super.destroy();
        ClientViewManager.removeKCWebView(mSearchWebView);
        ClientToastManager.removeKCWebView(mSearchWebView);
        ClientPvManager.removeKCWebView(mSearchWebView);
        ClientNavigationManager.removeKCWebView(mSearchWebView);
        ClientSearchManager.removeKCWebView(mSearchWebView);
        if (mSearchManager != null)
            mSearchManager.onDestroy();
    }

    @Override
    public void search(JHWebView aWebView, JHArgList aArgList) {
        // Runs no search itself. It only records the page's callback id, which is used later when
        // the user submits a keyword from the keyboard.
        mSearchCallbackId = aArgList.getString("callbackId");
    }

    @Override
    public void push(JHWebView aWebView, JHArgList aArgList) {

    }

    /**
     * Sends {"keyword": keyword} to the page's JavaScript callback. If put throws, the error is
     * logged and the object created before it is still sent.
     */
    private void handleNavCallback(String keyword, String callbackId) {
        JSONObject responseObj = null;
        try {
            responseObj = new JSONObject();
            responseObj.put("keyword", keyword);
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        JHJSBridge.callbackJS(mSearchWebView, callbackId, responseObj);
    }

    /**
     * 触摸时隐藏软键盘
     * 仅在手指落下或弹起事件时处理，必要时让触摸的控件获取焦点
     *
     * @param v
     * @param event
     */
    private void hideSoftInputOnTouch(View v, MotionEvent event) {
        // Only finger down and finger up are handled, and moves are ignored. The touched view
        // takes focus if it lacks it, so the search field loses focus before its keyboard is
        // hidden.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if (!v.hasFocus()) {
                    v.requestFocus();
                }
                InputUtil.hideKeyboard(mSearchKeyWordAutoView);
                break;
        }
    }

}
