/*
 * Holds one favourites row as a plain mutable bean: each field is set and read through its own
 * accessor, nothing is validated or derived, and content stays as the stored text until a caller
 * parses it.
 */
package com.calbedor.plugin.uchuang.bean;

/**
 * One favourites row: content type, content id, the JSON content, the sync flag, the action (0 add, 1 remove) and the time stamp.
 */
public class FavoritesDBEntity {
    private int typeId;
    private int contentId;
    private String content;
    /**
     * Stored as the int it was given; the bean attaches no meaning to its values.
     */
    private int isSync;
    private int action;
    /**
     * Kept as text with no parsing, so whatever format the caller stores comes back unchanged.
     */
    private String timestamp;
    private int isHistory;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsSync() {
        return isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setIsHistory(int isHistory) {
        this.isHistory = isHistory;
    }
}
