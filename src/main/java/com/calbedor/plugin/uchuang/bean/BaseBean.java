package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;

/**
 * Base of the beans parsed whole by Gson from the live, user info, second label and small-video
 * replies; the code reads only the subclasses' own fields.
 */
public class BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
