/*
 * Callbacks through which the first-page refresh and each load-more report either a page result or
 * an error code to the topic-choice screen, plus footer visibility and an offline notice.
 */
package com.calbedor.plugin.uchuang.module.topic.choice.view;

import com.calbedor.plugin.uchuang.module.topic.choice.baan.TopicChoiceBeanResult;

public interface TopicChoiceView {

	/**
	 * 下拉刷新完成
	 */
	void onRefreshCompleted(TopicChoiceBeanResult entity);

	/**
	 * 下拉刷新失败
	 * 
	 * @param error
	 */
	void onRefreshFailure(int error);

	/**
	 * 上拉加载
	 */
	void onLoadMoreCompleted(TopicChoiceBeanResult entity);

	/**
	 * 上拉加载失败
	 * 
	 * @param error
	 */
	void onLoadMoreFailure(int error);

	/** 是否显示footer */
	void showFooter(boolean isShow);

	/** 网络断开 */
	void onNetworkOffLine();

}
