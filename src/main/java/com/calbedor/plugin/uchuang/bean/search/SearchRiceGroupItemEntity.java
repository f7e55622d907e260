package com.calbedor.plugin.uchuang.bean.search;

import com.calbedor.plugin.uchuang.bean.rice.RiceCircleGroupInfoEntity;

/**
 * One rice group found by a search: the group's info (groupId, groupName, avatar...) in the same
 * JSON form as the rice group page, typed apart so the search adapter can tell it from the other
 * kinds of results.
 */
public class SearchRiceGroupItemEntity extends RiceCircleGroupInfoEntity {
    private static final long serialVersionUID = 1L;
}
