/*
 * Drives a paged topic list for a view: each load stops any playing audio and ad video, asks the
 * model for up to 30 items, and passes the result or error back to the view. Paging uses the last
 * id the server returned. A single loading flag, set by checkLoading and cleared by the callbacks
 * once they pass the view check, drops any load requested while another is in flight. The topic
 * info from the latest response is kept for getTopicInfo.
 */
package com.calbedor.plugin.uchuang.module.topic.detail.presenter;

import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.module.topic.detail.bean.TopicEntity;
import com.calbedor.plugin.uchuang.module.topic.detail.bean.TopicInfo;
import com.calbedor.plugin.uchuang.module.topic.detail.model.TopicDetailModel;
import com.calbedor.plugin.uchuang.module.topic.detail.model.TopicDetailModelImpl;
import com.calbedor.plugin.uchuang.module.topic.detail.view.TopicDetailView;
import com.calbedor.plugin.uchuang.play.AudioPlayerController;
import com.calbedor.videoplayer.widget.adview.util.VideoADUtil;

public class TopicDetailPresenterImpl implements TopicDetailPresenter {
    private TopicDetailView mView;
    private boolean isLoadingData;
    /**
     * Starts false, so loadMoreData called before any successful loadData only marks the list as
     * ended.
     */
    private boolean mHasMoreData;
    /**
     * Cursor for the next page; loadData sends an empty cursor for the first page, and each
     * response replaces it with the server's lastid.
     */
    private String mLastId;
    private String mTopicId;
    private final TopicDetailModel model;
    private static final int PAGE_SIZE = 30;
    public TopicInfo mTopicInfo;

    public TopicDetailPresenterImpl(String topicId, TopicDetailView view) {
        // A null view is rejected here; topicId is stored as given.
        if (view == null) {
            throw new IllegalStateException("you must pass a non null view!");
        }
        mTopicId = topicId;
        mView = view;
        model = new TopicDetailModelImpl();
    }

    /**
     * 初始化或下拉刷新
     *
     * @param state
     *            1：初始化刷新 其他：下拉刷新
     */
    public void loadData(final int state) {
        if (checkLoading()) {
            return;
        }
        stopPlayer();
        model.getDataList(mTopicId, "", PAGE_SIZE, new ResponseListener<TopicEntity>() {
            @Override
            public void onReceiveData(TopicEntity topicEntity, EDataFrom eDataFrom, Object tag) {
                if (mView == null || mView.isInValidState()) {
                    return;
                }

                isLoadingData = false;
                if (topicEntity != null) {
                    mTopicInfo = topicEntity.topicinfo;
                    mHasMoreData = topicEntity.isloadmore;
                    mLastId = topicEntity.lastid;
                    mView.onRefreshCompleted(mHasMoreData, topicEntity);
                } else {
                    // A null entity goes through onFailure, so it shows the same error UI as a
                    // failed request.
                    onFailure(null, tag);
                }
            }
            
            @Override
            public void onFailure(AHError error, Object tag) {
                if (mView.isInValidState()) {
                    return;
                }
                isLoadingData = false;
                if (state == 1) {
                    // 第一次加载，初始化时错误的view显示
                    mView.onInitializedLoadingFailure();
                } else {
                    // 刷新加载时错误的提示
                    mView.onNetworkError();
                }
            }
        });
    }

    /**
     * 加载更多数据
     */
    public void loadMoreData() {
        // The end-of-list and network checks run before checkLoading, so neither early return
        // leaves the loading flag set.
        if (!mHasMoreData) {
            mView.setIsEnd(true);
            return;
        }

        if (!NetUtil.CheckNetState()) {// 判断有无网络
            mView.onNetworkError();
            mView.showFooter(false);
            return;
        }
        
        if (checkLoading()) {
            return;
        }
        
        stopPlayer();

        // The footer is shown only once a request is actually sent.
        mView.showFooter(true);
        model.getDataList(mTopicId, mLastId, PAGE_SIZE, new ResponseListener<TopicEntity>() {
            
            @Override
            public void onReceiveData(TopicEntity topicEntity, EDataFrom eDataFrom, Object tag) {
                if (mView == null || mView.isInValidState()) {
                    return;
                }

                isLoadingData = false;
                if (topicEntity != null) {
                    mTopicInfo = topicEntity.topicinfo;
                    mHasMoreData = topicEntity.isloadmore;
                    mLastId = topicEntity.lastid;
                    
                    // An empty page counts as a failure, even though the cursor and more flag were
                    // already updated from it.
                    if (topicEntity.newslist == null || topicEntity.newslist.isEmpty()) {
                        onFailure(null, tag);
                        return;
                    }

                    mView.onLoadMoreCompleted(mHasMoreData, topicEntity);
                    // setIsEnd gets the inverse of the more flag, so isloadmore false marks the
                    // list as ended.
                    mView.setIsEnd(!mHasMoreData);
                } else {
                    onFailure(null, tag);
                }
            }
            
            @Override
            public void onFailure(AHError error, Object tag) {
                if (mView.isInValidState()) {
                    return;
                }
                
                isLoadingData = false;
                // Every load-more failure, including a null or empty page, is shown as a network
                // error.
                mView.onNetworkError();
            }
        });
    }

    @Override
    public TopicInfo getTopicInfo() {
        return mTopicInfo;
    }
    
    /**
     * Test-and-set: returns true if a load is in flight, otherwise claims the flag and returns
     * false, so the caller must go on to send a request.
     */
    private boolean checkLoading() {
        if (isLoadingData) {
            return true;
        }
        isLoadingData = true;
        return false;
    }
    
    private void stopPlayer() {
        AudioPlayerController.getInstance().stop();
        VideoADUtil.stopPlayer();
    }
}
