/*
 * Holds one more-video section: caption, info type, folder, show flag, mode name and its list of
 * MoreVideoDetailEntity entries. The accessors store and return the list reference itself, so
 * edits made through getIndexdetail change this object's list.
 */
package com.calbedor.plugin.uchuang.bean;

import java.util.ArrayList;

public class MoreVideoResultEntity {
    private String caption;
    private int infoType;
    private String folder;
    /**
     * Declared as ArrayList rather than List, so a caller of setIndexdetail must pass an
     * ArrayList.
     */
    private ArrayList<MoreVideoDetailEntity> indexdetail;
    private int isShow;
    private String modeName;
    public String getModeName() {
        return modeName;
    }
    public void setModeName(String modeName) {
        this.modeName = modeName;
    }
    public int getIsShow() {
        return isShow;
    }
    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
    public ArrayList<MoreVideoDetailEntity> getIndexdetail() {
        return indexdetail;
    }
    public void setIndexdetail( ArrayList<MoreVideoDetailEntity> indexdetail) {
        this.indexdetail = indexdetail;
    }
    public String getCaption() {
		return caption;
	}
	public void setCaption(String caption) {
		this.caption = caption;
	}
	public void setInfoType(int infoType) {
        this.infoType = infoType;
    }
    public int getInfoType() {
        return infoType;
    }
	public void setFolder(String folder) {
		this.folder = folder;
	}
	public String getFolder() {
		return folder;
	}
    
}
