/*
 * Contract for loading one page of topic choices asynchronously. The parsed page arrives through
 * the ResponseListener rather than as a return value.
 */
package com.calbedor.plugin.uchuang.module.topic.choice.model;

import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.module.topic.choice.baan.TopicChoiceBeanResult;

public interface TopicChoiceModel {
    /**
     *
     * @param lid 下次请求时最后一个话题的id，第一次请求，传空
     * @param ps  每次请求回来的条数
     * @param listener
     */
    void getTopicChoiseList(String lid, int ps, ResponseListener<TopicChoiceBeanResult> listener);

}
