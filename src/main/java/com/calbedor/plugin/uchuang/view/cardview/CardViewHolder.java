/*
 * Base for a card. The constructor inflates the layout the subclass names and caches the root view
 * and every view under it in mChilds, keyed by view id. bindData takes the first data object and
 * hands it to CardViewUtil. Fields marked with CardConstant are written straight into the matching
 * TextView or RemoteImageView. Methods marked with CardMethod are called, and their results are
 * stored in mValues by view id and CardAttribute. bindLogicData then runs in the subclass and
 * reads those values back through the getAttr*Value methods. Read state only changes the colour of
 * a title that was registered earlier with setContentTitle.
 */
package com.calbedor.plugin.uchuang.view.cardview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;

public abstract class CardViewHolder {
	/* 规范：
	 *  变化逻辑数据需要通过方法注解将其值暴露出来(注意：变化逻辑数据变化的时候需要更新逻辑数据)；
	 *  可展示的变化常量需要通过字段注解将其值暴露出来；
	 */
	
	// 卡片View
	private View mRootView;
	// 子View 集合
	protected SparseArray<View> mChilds = new SparseArray<View>();
	// 将对应控件属性值缓存
	protected SparseArray<HashMap<CardAttribute, Object>> mValues = new SparseArray<HashMap<CardAttribute, Object>>();
	protected Context mContext;
	
	/**
	 * initView runs inside this super constructor. So getLayoutID and setCustomView run before the
	 * subclass's own field initializers and constructor body, and they must not rely on those
	 * fields.
	 */
	public CardViewHolder(Context context) {
		mContext = context;
		initView(context);
	}
	
	/**
	 * 
	 * 获取布局id
	 * 
	 * @return 返回布局文件id
	 */
	public abstract Integer getLayoutID();
	/**
	 * 初始化view
	 * 
	 * @param context 上下文
	 */
	private void initView(Context context) {
		// When the context is null or not an Activity, mRootView stays null and mChilds stays
		// empty, so getCardView returns null.
		if (context == null || !(context instanceof Activity)) {
			return;
		}
		Activity activity = (Activity) context;
		
		// 获取布局id
		Integer layoutID = getLayoutID();
		if (layoutID == null) {
			return;
		}
		
		// No parent is passed, so the inflated view is not attached anywhere. The caller adds the
		// view from getCardView itself.
		mRootView = activity.getLayoutInflater().inflate(layoutID, null);
		
		// setCustomView runs before findViews, so any views a subclass adds to the root here are
		// indexed as well.
		setCustomView();
		
		findViews();
	}
	
	/**
	 * 获取卡片使用View
	 * 
	 * @return 卡片View
	 */
	public View getCardView() {
		return mRootView;
	}
	
	/**
	 * 查找子View
	 * 
	 * @param viewId 子View ID
	 * @return 子View
	 */
	public View findViewById(Integer viewId) {
		// Checks the cache first. On a miss it searches the tree and caches only non-null results,
		// so a missing id is searched again on every call.
		View child = mChilds.get(viewId);
		if (child == null) {
			child = mRootView.findViewById(viewId);
			if (child != null) {
				mChilds.put(viewId, child);
			}
		}
		return child;
	}
	
	protected void setCustomView() {
		
	}
	
	/**
	 * 查找所有子View
	 */
	private void findViews() {
		if (mRootView == null) {
			return;
		}		
		// Views with no id all share the key View.NO_ID (-1). A later view with the same id
		// replaces an earlier one, so the last view in depth-first order wins.
		mChilds.put(mRootView.getId(), mRootView);
		findChildViews(mRootView);
	}
	
	/**
	 * 遍历所有View
	 * 
	 * @param view 当前View
	 */
	private void findChildViews(View view) {
		if (view == null) {
			return;
		}
		if (!(view instanceof ViewGroup)) {
			return;
		}
		
		ViewGroup vGroup = (ViewGroup) view;
		int childCount = vGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = vGroup.getChildAt(i);
			mChilds.put(child.getId(), child);
			findChildViews(child);
		}
	}
	
	/**
	 * 绑定卡片逻辑数据
	 * 
	 * @param objects 逻辑数据对象列表 第一个为主数据，后面的可为参数
	 */
	public abstract void bindLogicData(Object... objects);
	
	/**
	 * 设置卡片标题
	 */
	private TextView title;
	/**
	 * Only the first non-null title is kept. After that, later calls are ignored.
	 */
	public final void setContentTitle(TextView title){
		if(this.title == null){
			this.title = title;
		}
	}

	/**
	 * 设置阅读状态
	 */
	public void setReadState(boolean hasRead){
		// Does nothing until setContentTitle has been given a title. A read title turns #999999
		// and an unread one turns #333333, and subclasses can override either style.
		if(title != null){
			if(hasRead){
				setReadStyle(title);
			}else{
				setUnReadStyle(title);

			}
		}
	}

	protected void setReadStyle(TextView title){
		if(title != null){
			title.setTextColor(Color.parseColor("#999999"));
		}
	}

	protected void setUnReadStyle(TextView title){
		if(title != null){
			title.setTextColor(Color.parseColor("#333333"));
		}
	}


	/**
	 * 绑定卡片数据
	 * 
	 * @param objects 逻辑数据对象列表 第一个为主数据，后面的可为参数
	 */
	public void bindData(Object... objects) {
		// Only objects[0] is read by reflection. mValues is replaced on each bind, so values from
		// earlier data do not linger. With no objects, the previous values stay, and bindLogicData
		// is still called.
		if (objects != null && objects.length > 0) {
			bindRemoteConstantData(objects[0]);
			mValues = CardViewUtil.getLogicData(objects[0]);
		}
		bindLogicData(objects);
	}

	/**
	 * 绑定远程常量
	 * 
	 * @param data 逻辑数据对象
	 */
	private void bindRemoteConstantData(Object data) {
		CardViewUtil.bindRemoteConstantData(data, mChilds);
	}

	/**
	 * 获取属性对应String型值
	 * 
	 * @param viewId 对应View 的 Id
	 * @param attr 属性类型
	 * 
	 * @return String类型值
	 */
	public String getAttrStringValue(Integer viewId, CardAttribute attr) {
		// Returns "" when the view or attribute has no value or the value is not a String. The
		// Integer form returns -1 and the boolean form returns false in those cases.
		return CardViewUtil.getAttrStringValue(viewId, attr, mValues);
	}
	
	/**
	 * 获取属性对应Integer型值
	 * 
	 * @param viewId 对应View 的 Id
	 * @param attr 属性类型
	 * 
	 * @return Integer类型值
	 */
	public Integer getAttrIntegerValue(Integer viewId, CardAttribute attr) {
		return CardViewUtil.getAttrIntegerValue(viewId, attr, mValues);
	}
	
	/**
	 * 获取属性对应boolean型值
	 * 
	 * @param viewId 对应View 的 Id
	 * @param attr 属性类型
	 * 
	 * @return boolean类型值
	 */
	public boolean getAttrBooleanValue(Integer viewId, CardAttribute attr) {
		return CardViewUtil.getAttrBooleanValue(viewId, attr, mValues);
	}
	
	/**
	 * 变化逻辑数据注解
	 */
	@Target(ElementType.METHOD)
	@Retention(RetentionPolicy.RUNTIME)
	public @interface CardMethod {
		/**
		 * 获取方法return值对应控件Id
		 */
		public abstract int viewId();
		/**
		 * 设置view对应的属性
		 */
		public abstract CardAttribute attrType();
	}
	
	/**
	 * 申明常量数据注解
	 */
	@Target(ElementType.FIELD)
	@Retention(RetentionPolicy.RUNTIME)
	public @interface CardConstant {
		/**
		 * 获取对应控件Id
		 */
		public abstract int value();
	}

}
