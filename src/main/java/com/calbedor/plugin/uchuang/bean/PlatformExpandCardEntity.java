/*
 * Carries extra per-card data that a PlatformCardEntity holds through its expandEntity field: a
 * thematic-info object, small-video info, and a pvid and sourceid pair. Getters and setters store
 * and return values unchanged, and every field stays null or 0 until set.
 */
package com.calbedor.plugin.uchuang.bean;

import com.calbedor.plugin.uchuang.bean.video.SmallVideoInfoEntity;

/**
 * 说明： 用于UC乡流模块，适用于UC乡流首页、我关注的、搜索结果页
 * 服务器返回数据的扩展字段实体类
 */
public class PlatformExpandCardEntity {
    /**
     * Null until setThematicInfoEntity is called.
     */
    private ThematicInfoEntity thematicInfoEntity;
    /**小视频单独情况数据**/
    private SmallVideoInfoEntity smallVideoInfoEntity;
    /**新闻事件卡片使用pvid字段**/
    private String pvid;

    /**新闻事件卡片使用sourceid字段**/
    private int sourceid;

    public void setThematicInfoEntity(ThematicInfoEntity thematicInfoEntity) {
        this.thematicInfoEntity = thematicInfoEntity;
    }

    public ThematicInfoEntity getThematicInfoEntity() {
        return thematicInfoEntity;
    }

    public void setPvid(String pvid) {
        this.pvid = pvid;
    }

    public String getPvid() {
        return pvid;
    }

    /**
     * An int here, unlike the String sourceid on PlatformCardEntity; it reads 0 when unset.
     */
    public int getSourceid() {
        return sourceid;
    }

    public void setSourceid(int sourceid) {
        this.sourceid = sourceid;
    }

    public void setSmallVideoInfoEntity(SmallVideoInfoEntity smallVideoInfoEntity) {
        this.smallVideoInfoEntity = smallVideoInfoEntity;
    }

    public SmallVideoInfoEntity getSmallVideoInfoEntity() {
        return smallVideoInfoEntity;
    }
}
