/** Stand-in for the host app's UserHeadCardEntity (com.calbedor.mainlib.business.cardbox.nonoperate.bean): a recommended-users card: title, "more" text and the users. */
package com.calbedor.mainlib.business.cardbox.nonoperate.bean;

import java.util.ArrayList;
import java.util.List;

public class UserHeadCardEntity {
    private String title;
    private String extend;
    private List<UserHeadCardData> userHeadCardDatas = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public List<UserHeadCardData> getUserHeadCardDatas() {
        return userHeadCardDatas;
    }

    public void setUserHeadCardDatas(List<UserHeadCardData> datas) {
        this.userHeadCardDatas = datas == null ? new ArrayList<UserHeadCardData>() : datas;
    }
}
