/*
 * Describes one action of an overlay screen, the element type of OverlayScreenEntity.action: which
 * config and address to load, how large, where and how transparent to show it, plus recording,
 * life-cycle, mode, full-screen, A/B key and folder settings. Every field sits behind a plain
 * getter and setter, with no validation and no defaults beyond Java's zero values.
 */
package com.calbedor.plugin.uchuang.bean;

/**
 * 要加载的模版实体
 */
public class OverlayScreenActionEntity extends BaseEntity {
    private String configId;// 闪屏 config 配置id
    private String url;
    /**
     * The accessors setRecordTimer and isRecordTimer expose this field as the bean property
     * recordTimer, not isRecordTimer.
     */
    private boolean isRecordTimer;// 是否记录次数***
    private int lifeType;// 生命周期类型 比如弹出一次 和 多次***--保留字段
    private String actionModeName;// 动作类型 比如js moudle：车系 cheSeriesId ：34 调用js对应车系的方法***
    /**
     * isFullScreen is an int, not a boolean, so getIsFullScreen returns the raw number.
     */
    private int isFullScreen;// 是否全屏如果全屏modelname 是model 名字 否则是layoutname的名字***
    /**
     * size and position are nested objects that stay null until they are set.
     */
    private OverlayScreenSizeEntity size;// 尺寸***
    private OverlayScreenPositionEntity position;// 位置***
    /**
     * alpha is a float that defaults to 0 when unset, and no range is enforced here.
     */
    private float alpha;// 透明度****
    private String abversionKey;
    private String	folder;	//闪屏文件夹

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getActionModeName() {
        return actionModeName;
    }

    public int getIsFullScreen() {
        return isFullScreen;
    }

    public void setIsFullScreen(int isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public OverlayScreenSizeEntity getSize() {
        return size;
    }

    public void setSize(OverlayScreenSizeEntity size) {
        this.size = size;
    }

    public OverlayScreenPositionEntity getPosition() {
        return position;
    }

    public void setPosition(OverlayScreenPositionEntity position) {
        this.position = position;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public int getLifeType() {
        return lifeType;
    }

    public void setLifeType(int lifeType) {
        this.lifeType = lifeType;
    }

    public void setActionModeName(String actionModeName) {
        this.actionModeName = actionModeName;
    }

    public boolean isRecordTimer() {
        return isRecordTimer;
    }

    public void setRecordTimer(boolean recordTimer) {
        isRecordTimer = recordTimer;
    }

    public String getAbversionKey() {
        return abversionKey;
    }

    public void setAbversionKey(String abversionKey) {
        this.abversionKey = abversionKey;
    }

	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}
    
}
