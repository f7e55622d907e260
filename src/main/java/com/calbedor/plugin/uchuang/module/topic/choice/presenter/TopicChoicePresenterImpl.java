/*
 * Drives the topic choice list. getData loads the first page with an empty lid, and getMoreData
 * loads a following page from a given lid, both through TopicChoiceModelImpl. Each response is
 * mapped to onLoadDataSuc or onLoadDataFailed on the registered listener, with isLoadMore telling
 * the two paths apart. Callbacks are dropped while no listener is set, so clear stops delivery.
 */
package com.calbedor.plugin.uchuang.module.topic.choice.presenter;

import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.module.topic.choice.baan.TopicChoiceBeanResult;
import com.calbedor.plugin.uchuang.module.topic.choice.model.TopicChoiceModel;
import com.calbedor.plugin.uchuang.module.topic.choice.model.TopicChoiceModelImpl;

public class TopicChoicePresenterImpl implements TopicChoicePresenter {
    private TopicChoiceModel mTopicChoiceModel;
    /**
     * May be null; every callback goes through a null check, so results that arrive after clear
     * are ignored.
     */
    private TopicChoicePresenterImplListeber mTopicChoicePresenterImplListeber;

    public TopicChoicePresenterImpl() {
        mTopicChoiceModel = new TopicChoiceModelImpl();
    }

    @Override
    public void getData(int ps) {
        mTopicChoiceModel.getTopicChoiseList("", ps, new ResponseListener<TopicChoiceBeanResult>() {
            @Override
            public void onReceiveData(TopicChoiceBeanResult entity, EDataFrom eDataFrom, Object cacheKey) {
                if (entity != null) {
                    // On the first load, a null or empty list counts as failure code 3, while a
                    // null entity or a request failure gives code 1.
                    if (entity.getTopiclist() != null && !entity.getTopiclist().isEmpty()) {
                        onLoadDataSucCallback(entity, false);
                    } else {
                        // 3: empty list
                        onLoadDataFailedCallback(3, false);
                    }
                } else {
                    onLoadDataFailedCallback(1, false);
                }
            }

            @Override
            public void onFailure(AHError error, Object o) {
                onLoadDataFailedCallback(1, false);
            }
        });
    }

    @Override
    public void getMoreData(String lid, int ps) {
        mTopicChoiceModel.getTopicChoiseList(lid, ps, new ResponseListener<TopicChoiceBeanResult>() {
            @Override
            public void onReceiveData(TopicChoiceBeanResult entity, EDataFrom eDataFrom, Object cacheKey) {
                // Unlike the first load, an empty page here still counts as success, so the
                // listener must handle zero new items.
                if (entity != null) {
                    onLoadDataSucCallback(entity, true);
                } else {
                    onLoadDataFailedCallback(1, true);
                }
            }

            @Override
            public void onFailure(AHError error, Object o) {
                onLoadDataFailedCallback(1, true);

            }
        });
    }


    public void setTopicChoicePresenterImplListeber(TopicChoicePresenterImplListeber topicChoicePresenterImplListeber) {
        mTopicChoicePresenterImplListeber = topicChoicePresenterImplListeber;
    }

    /**
     * Only the listener is released; a request already in flight still completes, but its result
     * is discarded.
     */
    public void clear(){
        mTopicChoicePresenterImplListeber = null;
    }

    private void onLoadDataSucCallback(TopicChoiceBeanResult entity, boolean isLoadMore) {
        if (mTopicChoicePresenterImplListeber != null) {
            mTopicChoicePresenterImplListeber.onLoadDataSuc(entity, isLoadMore);
        }

    }

    private void onLoadDataFailedCallback(int errorType, boolean isLoadMore) {
        if (mTopicChoicePresenterImplListeber != null) {
            mTopicChoicePresenterImplListeber.onLoadDataFailed(errorType, isLoadMore);
        }

    }

    public interface TopicChoicePresenterImplListeber {
        void onLoadDataSuc(TopicChoiceBeanResult entity, boolean isLoadMore);

        void onLoadDataFailed(int errorType, boolean isLoadMore);
    }
}
