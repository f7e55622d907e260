package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;

/**
 * Base of the replies parsed whole by Gson that carry a returncode and a message.
 */
public class BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int returncode;
    private String message;

    public String getMessage() {
        return message;
    }
}
