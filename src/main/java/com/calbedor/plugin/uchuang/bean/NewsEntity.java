package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;

/**
 * A news item of the main app's list model; CardEntity wraps a card as one of these.
 */
public class NewsEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
