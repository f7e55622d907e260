package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Head of an automatic topic page: name, description, picture, author count and the author pictures.
 */
public class SmartTopicDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    private String topicName;
    private String topicDesc;
    private String img;
    private String authorsCount;
    private List<String> authors;

    public String getTopicName() {
        return topicName;
    }

    public String getTopicDesc() {
        return topicDesc;
    }

    public String getImg() {
        return img;
    }

    public String getAuthorsCount() {
        return authorsCount;
    }

    public List<String> getAuthors() {
        return authors;
    }
}
