/*
 * Backs a list of published works, showing a type-prefixed title and a publish time per row. When
 * selection mode is on, each row shows a radio button. Rows are ticked if an entity with the same
 * id is in isSelected. setSelectedRecord toggles one entity, and setSelectAll builds the full
 * selection by toggling every item after a clear. Selection changes refresh the list, but the data
 * and mode setters do not.
 */
package com.calbedor.plugin.uchuang.owner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.storage.bean.YouChuangEntity;
import com.calbedor.plugin.uchuang.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的已发表范例列表的适配器
 */
public class OwnerVUserInfoAdapter extends BaseAdapter {
	
	/**
	 * Held by reference and may be null; getCount treats null as zero, but getItem does not check
	 * it.
	 */
	private List<YouChuangEntity> mVUserInfos;
	
	
	private boolean isShowRadio = false;
	
	private Context mContext;
	/**
	 * Entities are matched by getId(), not equals. getIsSelected hands out this live list.
	 */
	private List<YouChuangEntity> isSelected;
	
	public OwnerVUserInfoAdapter(Context context,List<YouChuangEntity> vUserInfos)
	{
		mContext = context;
		mVUserInfos = vUserInfos;
		isSelected = new ArrayList<YouChuangEntity>();
	}
	
	public List<YouChuangEntity> getmVUserInfos() {
		return mVUserInfos;
	}

	/**
	 * No refresh happens here, so callers must call notifyDataSetChanged themselves.
	 */
	public void setmVUserInfos(List<YouChuangEntity> mVUserInfos) {
		this.mVUserInfos = mVUserInfos;
		
		
	}

	public boolean isShowRadio() {
		return isShowRadio;
	}

	/**
	 * Toggling the mode does not redraw the rows by itself.
	 */
	public void setShowRadio(boolean isShowRadio) {
		this.isShowRadio = isShowRadio;
	}

	@Override
	public int getCount() {
		return mVUserInfos == null ? 0 : mVUserInfos.size();
	}

	@Override
	public YouChuangEntity getItem(int position) {
		return mVUserInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		
		if(convertView != null)
		{
			// The holder was stored as the tag when the row was first inflated.
			viewHolder = (ViewHolder) convertView.getTag();
		}else
		{
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fa_vuser_info_list_item, null);
			viewHolder.ownerFaVUserItemCb = (RadioButton) convertView.findViewById(R.id.owner_fa_vuser_item_cb);
			viewHolder.ownerFaVUserItemCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						
				}
			});
			viewHolder.ownerFaVUserItemTitle = (TextView) convertView.findViewById(R.id.owner_fa_vuser_item_title);
			viewHolder.ownerFaVUserItemDate = (TextView) convertView.findViewById(R.id.owner_fa_vuser_item_date);
			convertView.setTag(viewHolder);
		}
		
		final YouChuangEntity info = getItem(position);
		StringBuilder titleSb = new StringBuilder();
		// The type code picks the prefix. For example, type 3 with title " Trip " gives "视频:Trip".
		// Codes 6 and unlisted values leave the title empty.
		switch (info.getType()) {
			case 1:
				titleSb.append("长文:").append(info.getTitle().trim());
				break;
			case 2:
				titleSb.append("轻文:").append(info.getTitle().trim());
				break;
			case 3:
				titleSb.append("视频:").append(info.getTitle().trim());
				break;
			case 4:
				titleSb.append("音频:").append(info.getTitle().trim());
				break;
			case 5:
				titleSb.append("VR视频:").append(info.getTitle().trim());
				break;
			case 7:
				titleSb.append("车单:").append(info.getTitle().trim());
				break;
			default:
				break;
		}
		viewHolder.ownerFaVUserItemTitle.setText(titleSb.toString());
		viewHolder.ownerFaVUserItemDate.setText(StringHelper.checkoutPublishTime(info.getPublishTime()));
		
		// A recycled row may still show a visible button, so it is hidden first and shown only in
		// selection mode.
		viewHolder.ownerFaVUserItemCb.setVisibility(View.GONE);
		if(isShowRadio)
		{
			viewHolder.ownerFaVUserItemCb.setVisibility(View.VISIBLE);
		}
		
		// A recycled row may still be checked, so a row with no matching id is unchecked
		// explicitly.
		boolean isContained = false;
		for(int i = 0;i < isSelected.size();i++)
		{
			YouChuangEntity selectEntity = isSelected.get(i);
			if(selectEntity.getId() == info.getId())
			{
				isContained = true;

				viewHolder.ownerFaVUserItemCb.setChecked(true);
			}
		}
		if(isContained == false)
		{
			viewHolder.ownerFaVUserItemCb.setChecked(false);
		}
		return convertView;
	}
	class ViewHolder
	{
		public RadioButton ownerFaVUserItemCb;
		public TextView ownerFaVUserItemTitle;
		public TextView ownerFaVUserItemDate;
	}
	
	public List<YouChuangEntity> getIsSelected()
	{
		return isSelected;
	}
	
	public int getSelectedCount()
	{
		return isSelected.size();
	}
	
	/**
	 * 切换作品的选中状态：已在isSelected中则移除，否则加入
	 * @param entity
	 */
	public void setSelectedRecord(YouChuangEntity entity)
	{
		// Outside selection mode the call does nothing and there is no refresh.
		if(isShowRadio)
		{
			boolean isAdd = false;
			for(int i = 0; i < isSelected.size();i++)
			{
				YouChuangEntity selectEntity = isSelected.get(i);
				if(selectEntity.getId() == entity.getId())
				{
					isAdd = true;
					// A match is removed and flagged, so the entity is not added back below.
					isSelected.remove(selectEntity);
				}
			}
			if(isAdd == false)
			{
				isSelected.add(entity);
				
			}
			
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 清空之前勾选过的条目
	 */
	public void clearSelect()
	{
		isSelected.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * The selection is cleared first, so each toggle adds an item. With 3 items, getSelectedCount
	 * ends at 3 after 3 refreshes. If selection mode is off, the toggles are ignored and the
	 * selection stays empty.
	 */
	public void setSelectAll()
	{
		isSelected.clear();
		if(mVUserInfos != null)
		for(YouChuangEntity item:mVUserInfos)
		{
			setSelectedRecord(item);
		}
		
		
	}
	
	/**
	 * Same as clearSelect: empties the selection and refreshes.
	 */
	public void setUnSelectAll()
	{
		clearSelect();
	}
}
