/*
 * Serializable result of the topic choice list request. It holds a page of TopicChoiceBean items,
 * a flag for whether more pages exist, and the id used to ask for the next page.
 */
package com.calbedor.plugin.uchuang.module.topic.choice.baan;

import java.io.Serializable;
import java.util.ArrayList;

public class TopicChoiceBeanResult implements Serializable {
    private boolean isloadmore;
    private String lastid;

    /**是否有更多数据*/
    public boolean isloadmore() {
        return isloadmore;
    }

    public void setIsloadmore(boolean isloadmore) {
        this.isloadmore = isloadmore;
    }

    /**上一次请求最新的id*/
    public String getLastid() {
        return lastid;
    }

    public void setLastid(String lastid) {
        this.lastid = lastid;
    }

    /**
     * Starts as an empty list, but becomes null after clear or after a null is passed to the
     * setter, so readers must check for null.
     */
    private ArrayList<TopicChoiceBean> topiclist = new ArrayList<TopicChoiceBean>();

    public ArrayList<TopicChoiceBean> getTopiclist() {
        return topiclist;
    }

    public void setTopiclist(ArrayList<TopicChoiceBean> topiclist) {
        this.topiclist = topiclist;
    }

    /**
     * Empties and then drops the list, so getTopiclist returns null afterwards, not an empty list.
     */
    public void clear() {
        if (this.topiclist != null) {
            this.topiclist.clear();
            this.topiclist = null;
        }
    }
}
