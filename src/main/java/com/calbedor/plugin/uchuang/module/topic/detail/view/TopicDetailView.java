package com.calbedor.plugin.uchuang.module.topic.detail.view;

import com.calbedor.plugin.uchuang.module.topic.detail.bean.TopicEntity;

/**
 * When isInValidState returns true, the presenter drops the response. onRefreshCompleted receives
 * the first page and onLoadMoreCompleted receives each later page, both along with the current
 * has-more flag.
 */
public interface TopicDetailView {
    /**
     * 设置footerview的显示状态
     *
     * @param isVisible
     *            是否显示
     */
    void showFooter(boolean isVisible);

    /**
     * 下拉刷新或初始化刷新成功后绑定数据
     *
     * @param hasMoreData
     *            是否有更多数据
     * @param topicEntity
     *            数据
     */
    void onRefreshCompleted(boolean hasMoreData, TopicEntity topicEntity);

    /**
     * 加载更多成功绑定数据
     *
     * @param hasMoreData
     *            是否有更多数据
     * @param TopicEntity
     *            数据
     */
    void onLoadMoreCompleted(boolean hasMoreData, TopicEntity TopicEntity);

    /**
     * 设置加载更多的显示状态
     */
    void setIsEnd(boolean isEnd);

    /**
     * 初始化时加载失败时显示无网络状态的view
     */
    void onInitializedLoadingFailure();

    /**
     * 无数据时加载网络未异常状态
     */
    void onNoDataState();

    /**
     * 加载时网络异常
     */
    void onNetworkError();

    /**
     * 验证view是否有效
     *
     * @return 有效返回true,反之返回false
     */
    boolean isInValidState();
}
