package com.calbedor.plugin.uchuang.bean;

import com.calbedor.plugin.uchuang.bean.ThematicModule;
import java.io.Serializable;
import java.util.List;

/**
 * The topic card of a feed: its name, the topics, the index of the card in the feed and the scheme of "more".
 */
public class ThematicInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String topicname;
    private int index;
    private String schema;
    private List<ThematicModule> topiclist;

    public String getTopicname() {
        return topicname;
    }

    public int getIndex() {
        return index;
    }

    public String getSchema() {
        return schema;
    }

    public List<ThematicModule> getTopiclist() {
        return topiclist;
    }
}
