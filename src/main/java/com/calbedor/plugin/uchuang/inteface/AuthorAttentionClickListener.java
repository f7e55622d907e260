/*
 * Callbacks an author header reports to its owner: two click cases, the second carrying an
 * ActivityInfoEntity, plus name text and a UserInfoEntity.
 */
package com.calbedor.plugin.uchuang.inteface;

import com.calbedor.plugin.uchuang.bean.ActivityInfoEntity;
import com.calbedor.plugin.uchuang.bean.UserInfoEntity;

/**
 * 头部标签点击接口监听
 */
public interface AuthorAttentionClickListener {
    // 未关注
    void onNoAuthorAttentionClick();

    // 已关注
    void onYetAuthorAttentionClick(ActivityInfoEntity activityInfoEntity);

    void setAuthorName(String title, String content, String channelId);

    void openLottery(UserInfoEntity userInfoEntity);

}
