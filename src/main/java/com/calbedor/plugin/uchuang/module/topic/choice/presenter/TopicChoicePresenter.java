package com.calbedor.plugin.uchuang.module.topic.choice.presenter;

/**
 * getData starts from the first page; getMoreData continues after lid.
 */
public interface TopicChoicePresenter {
    /**
     * 初次加载接口
     * @param ps
     */
    void getData(int ps);

    /**
     * 加载更多接口
     * @param lid
     * @param ps
     */
    void getMoreData(String lid, int ps);
}
