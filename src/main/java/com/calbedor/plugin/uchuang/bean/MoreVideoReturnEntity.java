package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;

/**
 * Reply of the "author has more videos" call shown on the last picture page.
 */
public class MoreVideoReturnEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private MoreVideoResultEntity result;

    public MoreVideoResultEntity getResult() {
        return result;
    }
}
