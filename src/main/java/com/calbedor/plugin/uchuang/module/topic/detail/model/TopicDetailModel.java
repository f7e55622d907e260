package com.calbedor.plugin.uchuang.module.topic.detail.model;

import com.calbedor.net.core.ResponseListener;
import com.calbedor.plugin.uchuang.module.topic.detail.bean.TopicEntity;

/**
 * 话题model接口
 */
public interface TopicDetailModel {
	
	/**
	 * 获取话题列表
	 * @param topicID
	 * 			话题id
	 * @param lastId
	 * 			列表最后位置id
	 * @param pagesize
	 * 			分页大小
	 * @param listener
	 */
	public void getDataList(String topicID, String lastId, int pagesize,ResponseListener<TopicEntity> listener);
	
}
