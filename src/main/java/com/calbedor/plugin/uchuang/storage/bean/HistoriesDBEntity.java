/*
 * Holds one history row with a type, content id, content text, hide flag and a timestamp string
 * that the constructor fills with the current time, shifted by a stored club offset when one
 * exists.
 */
package com.calbedor.plugin.uchuang.storage.bean;

import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.util.DateTimeUtil;

public class HistoriesDBEntity {
    int typeId;
    String timestamp;
    int contentId;
    String content;
    int isHide;

    public HistoriesDBEntity() {
        long currentTimeInLong = System.currentTimeMillis();
        long clubTimesub = SpHelper.getClubSubTimeStamp(0);
        // The offset is added in whole seconds: with the clock at 1000500 ms and an offset of 30,
        // seconds become 1000 + 30 = 1030 and the time 1030000 ms, so the sub-second part is
        // dropped.
        if (SpHelper.containsClubSubTimeStamp()) {
            currentTimeInLong = (System.currentTimeMillis() / 1000 + clubTimesub) * 1000;
        }
        // The formatted time can still be replaced later through setTimestamp.
        timestamp = DateTimeUtil.getCurrentTime(currentTimeInLong, "yyyy-MM-dd HH:mm:ss");
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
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

    public int getIsHide() {
        return isHide;
    }

    public void setIsHide(int isHide) {
        this.isHide = isHide;
    }
}
