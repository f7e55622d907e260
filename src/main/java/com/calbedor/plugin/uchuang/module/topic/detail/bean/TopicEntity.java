/*
 * One page of a topic's detail: the topic info, the news cards on that page, the last item's id
 * for asking for the next page, and whether more pages exist. newslist starts as an empty list,
 * not null.
 */
package com.calbedor.plugin.uchuang.module.topic.detail.bean;

import com.calbedor.mainlib.common.bean.CommonResultEntity;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;

import java.util.ArrayList;
import java.util.List;

public class TopicEntity extends CommonResultEntity {
	/** 本页最后一条的id */
	public String lastid;
	/** 是否可以加载更多 */
	public boolean isloadmore;
	/** 话题信息 */
	public TopicInfo topicinfo;
	/** 资讯列表 */
	public List<PlatformCardEntity> newslist = new ArrayList<PlatformCardEntity>();

}
