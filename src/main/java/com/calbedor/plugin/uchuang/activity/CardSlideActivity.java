/*
 * Shows a swipeable stack of the user's collected cards, for the current month or for the last
 * month. onCreate first reads an optional deep link to set the start group and the month, then
 * sets up the navigation bar and swipe view, then requests the data through CardSlideServant. The
 * JSON reply is parsed into a CardResult. fillCardData then picks the current-month groups or the
 * last-month list, and setSlideData flattens and pads that list on a background task before it
 * fills the adapter. The final list is kept in mCardInfo, and it is appended again whenever the
 * stack runs low, so the cards loop. mAHErrorLayout switches between the loading, failure and
 * empty states in step with the request.
 */
package com.calbedor.plugin.uchuang.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.adapter.InnerCardAdapter;
import com.calbedor.plugin.uchuang.bean.Result;
import com.calbedor.plugin.uchuang.bean.card.CardInfo;
import com.calbedor.plugin.uchuang.bean.card.CardInfoResult;
import com.calbedor.plugin.uchuang.bean.card.CardResult;
import com.calbedor.plugin.uchuang.manager.ActivityCollector;
import com.calbedor.plugin.uchuang.pvpoint.PVActivityUtil;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.servant.card.CardSlideServant;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.util.RequestUtil;
import com.calbedor.plugin.uchuang.view.ArticleNavigationBar;
import com.calbedor.plugin.uchuang.view.swipefling.SwipeFlingAdapterView;

import java.util.ArrayList;
import java.util.List;

public class CardSlideActivity extends ActivityCollector implements SwipeFlingAdapterView.onFlingListener, SwipeFlingAdapterView.OnItemClickListener {
    private ArticleNavigationBar mNavBar;
    private AHErrorLayout mAHErrorLayout;
    private SwipeFlingAdapterView swipeView;
    private InnerCardAdapter mInnerCardSlideAdapter;
    private CardSlideServant mCardSlideServant;
    private AHPictureView mCardBg;
    private static final String KEY_HOST = "articleplatform";

    private static final String KEY_PLATFORM_CARD_SLIDE = "/draggablecard/picture";

    private static final String PARAMS_INDEX = "groupindex";

    private static final String PARAMS_LAST_MONTH = "islastmonth";
    /**
     * A deep link may overwrite this; an index outside the group list falls back to 0 in
     * setStackLayout.
     */
    private int mIndex = 0;//卡片分组的起始下标，初始值为0

    private final static int CURRENT_MONTH = 0;//当月
    private final static int LAST_MONTH = 1;//上个月
    /**
     * Only 0 and 1 select a branch in fillCardData and setSlideData.
     */
    private int mMonth = CURRENT_MONTH; //默认显示当月

    /**
     * Holds the last list given to the adapter; loadSlideData appends it again to refill the
     * stack.
     */
    private List<CardInfo> mCardInfo;

    @Override
    public void onSkinChangedFragmentActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // It is set before super.onCreate, so the value is already in place while the base
        // onCreate runs.
        activityAnimationStyle = 17;
        super.onCreate(savedInstanceState);
        // Must run before getCardData, because the fill step reads mIndex and mMonth.
        handleSchemeJump();
        setContentView(R.layout.activity_card_slide);
        mCardBg = (AHPictureView) findViewById(R.id.card_slide_bg);
        mNavBar = (ArticleNavigationBar) findViewById(R.id.card_slide_navbar);
        mAHErrorLayout = (AHErrorLayout) findViewById(R.id.card_slide_errorlayout);
        initNavBar();
        initSwipeView();
        getCardData();
    }

    private void handleSchemeJump() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                boolean isChejiahaoHost = false;
                String host = uri.getHost();
                isChejiahaoHost = host.equals(KEY_HOST);
                String path = uri.getPath();
                // Only the articleplatform host with the /draggablecard/picture path sets the
                // parameters; any other link keeps index 0 and the current month.
                if (isChejiahaoHost && KEY_PLATFORM_CARD_SLIDE.equals(path)) {
                    String indexParams = uri.getQueryParameter(PARAMS_INDEX);

                    // isDigitsOnly rejects signs and letters, so "groupindex=2" gives mIndex 2 and
                    // "-1" is ignored; a digit string too large for an int makes parseInt throw
                    // NumberFormatException.
                    if (!TextUtils.isEmpty(indexParams) && TextUtils.isDigitsOnly(indexParams)) {
                        mIndex = Integer.parseInt(indexParams);
                    }

                    String islastmonth = uri.getQueryParameter(PARAMS_LAST_MONTH);
                    // With no braces, only the next statement is guarded; "islastmonth=1" selects
                    // LAST_MONTH.
                    if (!TextUtils.isEmpty(islastmonth) && TextUtils.isDigitsOnly(islastmonth))

                        mMonth = Integer.parseInt(islastmonth);
                }
            }
        }
    }

    private void initNavBar() {
        mNavBar.init(1);
        mNavBar.setTitleText("我的集卡");
        // mutate gives this bar its own drawable state, so the zero alpha does not reach other
        // users of the same drawable.
        mNavBar.getBackground().mutate().setAlpha(0);
        mNavBar.getLeftIconView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CardSlideActivity.this.finish();
            }
        });

        if (mAHErrorLayout != null) {
            mAHErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
                @Override
                public void onNoDataStatusAction(View view) {

                }

                @Override
                public void onFailStatusAction(View v) {
                    // Retrying after a failure repeats the whole request, including the loading
                    // state.
                    getCardData();
                }
            });
        }
    }

    private void initSwipeView() {
        swipeView = (SwipeFlingAdapterView) findViewById(R.id.swipe_view);
        if (swipeView != null) {
            swipeView.setFlingListener(this);
            swipeView.setOnItemClickListener(this);
            mInnerCardSlideAdapter = new InnerCardAdapter(CardSlideActivity.this);
            swipeView.setAdapter(mInnerCardSlideAdapter);
        }
    }

    private void getCardData() {
        if (mCardSlideServant == null) {
            mCardSlideServant = new CardSlideServant();
        }
        // The loading state is shown before every request, including retries.
        showLoadingView();
        mCardSlideServant.getCardList(new ResponseListener<Result<String>>() {
            @Override
            public void onReceiveData(Result<String> data, EDataFrom eDataFrom, Object o) {
                // A missing response or an empty result string shows the empty state without
                // parsing.
                if (!EmptyUtil.isNotEmpty(data) || !EmptyUtil.isNotEmpty(data.result)) {
                    showEmptyDataWithMessage();
                    return;
                }
                CardResult allCardResult = JsonParser.fromJson(data.result, CardResult.class);
                //设置动态背景图
                if (EmptyUtil.isNotEmpty(allCardResult) && !TextUtils.isEmpty(allCardResult.getCardBackground())) {
                    mCardBg.setPictureGifUrl(allCardResult.getCardBackground(), false);
                    mNavBar.init(260);
                }
                fillCardData(allCardResult);
            }

            @Override
            public void onFailure(AHError error, Object o) {
                super.onFailure(error, o);
                loadingFailed();
            }
        });
    }

    public void showLoadingView() {
        if (mAHErrorLayout != null) {
            mAHErrorLayout.setErrorType(4);
            mAHErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadingView() {
        if (mAHErrorLayout != null)
            mAHErrorLayout.setVisibility(View.GONE);
    }

    public void loadingFailed() {
        if (mAHErrorLayout != null) {
            mAHErrorLayout.setErrorType(1);
            mAHErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showEmptyDataWithMessage() {
        if (mAHErrorLayout != null) {
            mAHErrorLayout.setErrorType(3);
            mAHErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void fillCardData(CardResult data) {
        if (EmptyUtil.isNotEmpty(data)) {
            if (mMonth == CURRENT_MONTH) {
                if (!EmptyUtil.isNotEmpty(data.getTotalStatistic())) {
                    showEmptyDataWithMessage();
                    return;
                }
                List<CardInfoResult> cardInfoResults = data.getTotalStatistic().getInfoList();
                setStackLayout(cardInfoResults);
            } else if (mMonth == LAST_MONTH) {
                // Last month needs both the statistic and a non-empty card list; an empty list
                // stops here.
                if (!EmptyUtil.isNotEmpty(data.getLastMonthTotalStatistic()) || !EmptyUtil.isNotEmpty(data.getLastMonthTotalStatistic().getTotalCardList())) {
                    showEmptyDataWithMessage();
                    return;
                }
                List<CardInfo> cardInfoList = data.getLastMonthTotalStatistic().getTotalCardList();
                // Last month has no groups, so null groups and index 0 are passed and setSlideData
                // reads only the flat list.
                setSlideData(null, cardInfoList, 0);
            }

        } else {
            showEmptyDataWithMessage();
        }

    }

    private void setStackLayout(List<CardInfoResult> cardInfoResults) {
        if (EmptyUtil.isNotEmpty(cardInfoResults)) {
            // With 3 groups, mIndex 5 or a negative index starts from group 0, while mIndex 2
            // starts from the last group.
            if (mIndex >= cardInfoResults.size() || mIndex < 0) {//越界时从0开始
                setSlideData(cardInfoResults, null, 0);
            } else {
                setSlideData(cardInfoResults, null, mIndex);
            }
        } else {
            showEmptyDataWithMessage();
        }
    }

    @Override
    public void onItemClicked(MotionEvent motionEvent, View view, Object o) {

    }

    @Override
    public void removeFirstObjectInAdapter() {
        // The click statistic is recorded for every card swiped away, before the card is removed.
        PVPlatformUtil.generationClickOnCardInClick();
        if (mInnerCardSlideAdapter != null && mInnerCardSlideAdapter.getCount() > 0) {
            mInnerCardSlideAdapter.remove(0);
        }
    }

    @Override
    public void onAdapterAboutToEmpty(int i) {
        // The refill is triggered only at exactly 3 remaining cards. Every padded list with more
        // than one card holds at least 5 entries, so this point is reached before the stack
        // empties.
        if (i == 3) {
            loadSlideData();
        }
    }

    @Override
    public void onScroll(float scrollProgressPercent, float scrollXProgressPercent) {

    }

    /**
     * 滑动的所有卡片展示完后，再次循环展示
     */
    private void loadSlideData() {
        // The Handler is bound to the calling thread's Looper, and posting puts addAll off until
        // the current fling callback has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mInnerCardSlideAdapter.addAll(mCardInfo);
            }
        });
    }

    /**
     * 当月卡片先取 [index,size) 范围的分组，再取 [0,index) 范围的分组
     * 卡片较少时重复多次，以便面板中循环展示
     *
     * @param cardInfoResults 当月的卡片分组
     * @param cardInfoList    上个月的卡片数据
     * @param index           下标
     */
    private void setSlideData(final List<CardInfoResult> cardInfoResults, final List<CardInfo> cardInfoList, final int index) {
        new AsyncTask<Void, Void, List<CardInfo>>() {
            @Override
            protected List<CardInfo> doInBackground(Void... params) {
                // For groups A, B, C and index 1, the cards are gathered in the order B, C, A;
                // groups with empty card lists add nothing.
                List<CardInfo> cardList = new ArrayList<>();
                if (mMonth == CURRENT_MONTH) {
                    for (int i = index; i < cardInfoResults.size(); i++) {
                        CardInfoResult cardInfoResult = cardInfoResults.get(i);
                        if (EmptyUtil.isNotEmpty(cardInfoResult.getCardList())) {
                            cardList.addAll(cardInfoResult.getCardList());
                        }
                    }
                    // With index 0 the first loop has already covered every group.
                    if (index != 0) {
                        for (int j = 0; j < index; j++) {
                            CardInfoResult cardInfoResult = cardInfoResults.get(j);
                            if (EmptyUtil.isNotEmpty(cardInfoResult.getCardList())) {
                                cardList.addAll(cardInfoResult.getCardList());
                            }
                        }
                    }
                } else if (mMonth == LAST_MONTH) {
                    cardList.clear();
                    cardList.addAll(cardInfoList);
                }


                List<CardInfo> resultCardList = null;
                // No cards gives null, and onPostExecute turns that into the empty state.
                if (EmptyUtil.isEmpty(cardList)) {
                    return resultCardList;
                }


                resultCardList = new ArrayList<>(10);
                // One card, or more than four, is used as is. Two cards are repeated 3 times (6
                // entries), and 3 or 4 cards twice (6 or 8), so the loop has enough items to
                // cycle.
                if ((cardList.size() == 1) || (cardList.size() > 4)) {
                    resultCardList.addAll(cardList);
                } else {
                    int loopNum = 0;
                    if (cardList.size() == 2) { // 2张卡片，累加3次
                        loopNum = 3;
                    } else if ((cardList.size() == 3) || (cardList.size() == 4)) { // 3,4 张卡片 累加 2 次
                        loopNum = 2;
                    }
                    for (int i = 0; i < loopNum; i++) {
                        resultCardList.addAll(cardList);
                    }
                }
                return resultCardList;
            }

            @Override
            protected void onPostExecute(List<CardInfo> cardInfoList) {
                super.onPostExecute(cardInfoList);
                if (EmptyUtil.isEmpty(cardInfoList)) {
                    showEmptyDataWithMessage();
                    return;
                }
                hideLoadingView();
                //如果只有一个卡片就锁住转动
                if (cardInfoList.size() == 1) {
                    swipeView.setIsNeedSwipe(false);
                } else {
                    swipeView.setIsNeedSwipe(true);
                }
                // It is stored before the adapter fill, so a low-stack refill re-adds this same
                // padded list.
                mCardInfo = cardInfoList;
                if (mInnerCardSlideAdapter != null) {
                    mInnerCardSlideAdapter.addAll(cardInfoList);
                }
            }
        }.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the page-view statistic that onPause closes.
        PVActivityUtil.pvCheJiaHaoChooseCardBeginPv();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PVActivityUtil.pvCheJiaHaoChooseCardEndPv();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending card request is released on destroy, so its callback does not touch views
        // that are gone.
        if (mCardSlideServant != null)
            RequestUtil.releaseRequest(mCardSlideServant);
    }
}
