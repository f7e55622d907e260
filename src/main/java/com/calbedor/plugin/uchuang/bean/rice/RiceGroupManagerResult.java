package com.calbedor.plugin.uchuang.bean.rice;

import com.calbedor.plugin.uchuang.bean.AuthorInfoLabel;
import java.io.Serializable;
import java.util.List;

/**
 * Reply of the rice group manager call: the labels shown as tabs.
 */
public class RiceGroupManagerResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<AuthorInfoLabel> result;

    public List<AuthorInfoLabel> getResult() {
        return result;
    }
}
