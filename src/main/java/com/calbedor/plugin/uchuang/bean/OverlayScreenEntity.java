/*
 * Describes one overlay screen: its page type code, the list of OverlayScreenActionEntity actions
 * to run, an untyped parameter and a timer key, each through plain accessors.
 */
package com.calbedor.plugin.uchuang.bean;

import java.util.List;

/**
 * 闪屏快照
 */
public class OverlayScreenEntity extends BaseEntity {

    private int pageType;// 1 app启动图 2 app启动图活动 3 n分钟以上启动 4 图文覆盖层 5 视频覆盖层 6 h5外部入口 7 投放广告页面 8 投票活动页
    private List<OverlayScreenActionEntity> action;// 执行动作
    /**
     * param is typed as Object, so a reader must cast it back to whatever type was stored.
     */
    private Object param;// 入参
    private String timerKey;// 次数key（为投放类次数控制设计）

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public List<OverlayScreenActionEntity> getAction() {
        return action;
    }

    public void setAction(List<OverlayScreenActionEntity> action) {
        this.action = action;
    }

    public Object getParam() {
        return param;
    }

    public void setParam(Object param) {
        this.param = param;
    }

    public String getTimerKey() {
        return timerKey;
    }

    public void setTimerKey(String timerKey) {
        this.timerKey = timerKey;
    }
}
