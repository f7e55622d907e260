/*
 * Contract the topic detail screen calls to load pages and read topic info.
 */
package com.calbedor.plugin.uchuang.module.topic.detail.presenter;

import com.calbedor.plugin.uchuang.module.topic.detail.bean.TopicInfo;

public interface TopicDetailPresenter {
    void loadData(int state);

    void loadMoreData();

    TopicInfo getTopicInfo();
}
