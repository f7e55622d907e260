/*
 * Contract for an author-info component that is configured through setters for the user id, an
 * AuthorBrowser and a click listener, then fed a NewsPlatformDataResult, and that hands back the
 * id, share data and header height.
 */
package com.calbedor.plugin.uchuang.inteface;

import com.calbedor.plugin.uchuang.JHybridEntrance.browser.AuthorBrowser;
import com.calbedor.plugin.uchuang.bean.ActivityInfoEntity;
import com.calbedor.plugin.uchuang.bean.NewsPlatformDataResult;
import com.calbedor.plugin.uchuang.bean.ShareInfoNativeEntity;

public interface AuthorInfoModel {

    void setUserId(long userId);

    void setAuthorBrowser(AuthorBrowser authorBrowser);

    /**
     * This is the same listener type whose onYetAuthorAttentionClick also takes an
     * ActivityInfoEntity, the type setNoAttentionState receives.
     */
    void setAuthorAttentionClickListener(AuthorAttentionClickListener authorInfoListener);

    void setAttentionClick();

    void setAttentionState();

    void setAuthorInfo(NewsPlatformDataResult datas);

    long getUserId();

    ShareInfoNativeEntity getmShareInfoNativeEntity();

    int getAuthorHeadHeight();

    /**
     * 未关注状态
     */
    void setNoAttentionState(ActivityInfoEntity activityInfoEntity);
}
