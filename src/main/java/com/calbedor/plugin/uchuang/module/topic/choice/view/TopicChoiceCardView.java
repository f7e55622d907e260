/*
 * Inflates one topic-choice row and finds its title, view-count and cover image views once. It
 * keeps them in a holder that is also set as the root view's tag, so a caller can reach the holder
 * through this object or through the view, then fill the row with bindData.
 */
package com.calbedor.plugin.uchuang.module.topic.choice.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHImageView;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.module.topic.choice.baan.TopicChoiceBean;

public class TopicChoiceCardView {

	private View vRootView;
	private TopicChoiseViewHolder mTopicChoiseViewHolder;
	private Context mContext;
	public TopicChoiceCardView(Context context){
		this.mContext = context;
		 initView();
	}
	/**
	 * 初始化view
	 */
	private void initView() {
		// With no context nothing is inflated, so both getters then return null.
		if(mContext == null) return;
		// Inflated with a null parent, so the view is not attached to anything and gets no layout
		// params from a parent.
		vRootView = LayoutInflater.from(mContext).inflate(R.layout.topic_choise_item, null);
		mTopicChoiseViewHolder = new TopicChoiseViewHolder();
		mTopicChoiseViewHolder.vTopicName = (TextView) vRootView.findViewById(R.id.topic_choise_list_name);
		mTopicChoiseViewHolder.vTopicScan = (TextView) vRootView.findViewById(R.id.topic_choise_list_scan_count);
		mTopicChoiseViewHolder.vTopicIcon = (AHImageView) vRootView.findViewById(R.id.topic_choise_list_icon);
		vRootView.setTag(mTopicChoiseViewHolder);
	}
	public View getvRootView() {
		return vRootView;
	}
	
	public TopicChoiseViewHolder getmTopicChoiseViewHolder(){
		return mTopicChoiseViewHolder;
	}
	
	//内部ViewHolder类
	public static class TopicChoiseViewHolder{
		private TextView vTopicName;
		private TextView vTopicScan;
		private AHImageView vTopicIcon;
		
		private TopicChoiseViewHolder() {
		}
		
		/**
		 * A null bean leaves the row showing whatever it held before. An empty or null view count
		 * is shown as "0阅读", while for example "125" becomes "125阅读".
		 */
		public void bindData(TopicChoiceBean topicChoiseBean){
			if(topicChoiseBean != null){
				vTopicName.setText(topicChoiseBean.getTitle());
				//设置图片
				vTopicIcon.setImageUrl(topicChoiseBean.getCoverimg());
				//设置浏览数
				if(!TextUtils.isEmpty(topicChoiseBean.getViewcount())){
					vTopicScan.setText(topicChoiseBean.getViewcount() + "阅读");
				}else{
					vTopicScan.setText("0阅读");
				}
			}
		}
	}

}
