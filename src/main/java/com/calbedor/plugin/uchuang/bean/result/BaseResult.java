package com.calbedor.plugin.uchuang.bean.result;

import java.io.Serializable;

/**
 * Base of the replies that carry a returncode and a message.
 */
public class BaseResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private int returncode;
    private String message;

    public void setReturncode(int returncode) {
        this.returncode = returncode;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
