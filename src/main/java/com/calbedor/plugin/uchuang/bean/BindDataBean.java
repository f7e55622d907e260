/*
 * Carries a feed item's binding state (visibility, position, item id, ad slot and channel) as
 * public fields.
 */
package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;

public class BindDataBean implements Serializable {

    /**
     * The fixed serialVersionUID keeps serialized copies readable across builds as long as the
     * field set stays compatible.
     */
    private static final long serialVersionUID = 43542L;
    public boolean isVisibleToUser; //操作区域，控制是否可见,onHiddenChanged接口
    public int position;//位置
    public String sourceId;//资讯的id
    public int positionId;//广告位
    public int channelId;//栏目id

    @Override
    public String toString() {
        return "BindDataBean{" +
                "position='" + position + "', " +
                "isVisibleToUser='" + isVisibleToUser + "'" +
                "position='" + position + "', " +
                "sourceId='" + sourceId + "'" +
                "position='" + position + "', " +
                "positionId='" + positionId + "', "+
                "channelId='" + channelId + "'" +
                "}";
    }
}
