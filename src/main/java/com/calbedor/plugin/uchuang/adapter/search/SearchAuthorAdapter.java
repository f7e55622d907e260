/*
 * Renders each search result row as a circular avatar, a name with the search keyword coloured,
 * and an optional verification badge. The row data is either an AuthorDetailEntity or a
 * SearchRiceGroupItemEntity taken from mDataList. getView inflates the row once, caches its child
 * views in a ViewHolder stored as the view tag, and then fills them for each position. Every field
 * is set or cleared on every bind, so a recycled row never shows the previous item's image, text
 * or badge.
 */
package com.calbedor.plugin.uchuang.adapter.search;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.AuthorDetailEntity;
import com.calbedor.plugin.uchuang.bean.VSystemTypeEnum;
import com.calbedor.plugin.uchuang.bean.search.SearchRiceGroupItemEntity;
import com.calbedor.plugin.uchuang.util.EmptyUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchAuthorAdapter extends BaseSearchAdapter
{

	public SearchAuthorAdapter(Context context)
	{
		super(context);
	}

	@Override
	public View getView(int position, View convertView,ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_search_item, null);
			holder.userImg = (AHPictureView) convertView.findViewById(R.id.search_user_img);
			holder.userName = (TextView) convertView.findViewById(R.id.search_username);
			holder.userVSystem = (AHPictureView) convertView.findViewById(R.id.search_user_v_system);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(EmptyUtil.isNotEmpty(mDataList)){
			// The display options are rebuilt on each bind and shared by both entity types:
			// centre-cropped, drawn as a circle with a 1-pixel color07 border.
			AHDisplayOptions options = AHDisplayOptions.newInstance(mContext.getResources(), ImageView.ScaleType.CENTER_CROP);
			AHRoundingParams roundP = new AHRoundingParams();
			roundP.setBorderWidth(1f);
			roundP.setBorderColor(mContext.getResources().getColor(R.color.color07));
			roundP.setRoundAsCircle(true);
			options.setRoundingParams(roundP);
			if(mDataList.get(position) instanceof AuthorDetailEntity){
				AuthorDetailEntity authorDetailEntity = (AuthorDetailEntity) mDataList.get(position);
				if(authorDetailEntity != null){
					String imgUrl = authorDetailEntity.getUserpic();
					if(!TextUtils.isEmpty(imgUrl)){
						holder.userImg.setDisplayOptions(options);
						holder.userImg.setPictureGifUrl(imgUrl, true);
					}
					else{
						// The image is cleared when there is no URL, so a recycled row does not
						// keep the last avatar it showed.
						holder.userImg.setImageDrawable(null);
					}
					
					if(authorDetailEntity.getUsername() != null){
						String name = authorDetailEntity.getUsername();
						if (!mSearchKeyWord.equals(""))
						{
							try
							{
								String patten = "" + mSearchKeyWord;
								// Pattern.quote makes the keyword match literally, so regex
								// characters such as '.' or '*' in user input are not treated as
								// operators. Matching is case-sensitive because no flags are
								// passed.
								Pattern p = Pattern.compile(Pattern.quote(patten));
								Matcher m = p.matcher(name);
								SpannableString spannableString = new SpannableString(name);
								// Each non-overlapping occurrence gets its own colour span. For
								// keyword "ab" and name "abcab", the spans cover 0–2 and 3–5. For
								// keyword "aa" and name "aaa", only 0–2 is coloured.
								while (m.find())
								{
									if (name.contains(m.group()))
									{
										spannableString.setSpan(
												new ForegroundColorSpan(mContext.getResources().getColor(R.color.advert_name_color)),
												m.start(), m.end(),
												Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									}

								}
								holder.userName.setText(spannableString);
							}
							catch (Exception e)
							{
								// If building the spans throws, the plain name is shown instead,
								// so the row still gets text.
								holder.userName.setText(authorDetailEntity.getUsername());
								e.printStackTrace();
							}
						}
						else
						{
							holder.userName.setText(authorDetailEntity.getUsername());
						}
					}
					else{
						holder.userName.setText("");
					}
					
					// getVSystem returns -1 when the type has no badge. Any other value is used
					// directly as a drawable resource id.
					int vSystemIcon = VSystemTypeEnum.getVSystem(authorDetailEntity.getVtype());
					if(vSystemIcon == -1){
						holder.userVSystem.setVisibility(View.GONE);
					}
					else{
						holder.userVSystem.setVisibility(View.VISIBLE);
						holder.userVSystem.setImageDrawable(mContext.getResources().getDrawable(vSystemIcon));
					}
				}
			}
			else if(mDataList.get(position) instanceof SearchRiceGroupItemEntity){
				// Group rows follow the same avatar and highlight steps as author rows, but use
				// getAvatar and getGroupName.
				SearchRiceGroupItemEntity itemEntity = (SearchRiceGroupItemEntity) mDataList.get(position);
				if(!TextUtils.isEmpty(itemEntity.getAvatar())){
					holder.userImg.setDisplayOptions(options);
					holder.userImg.setPictureGifUrl(itemEntity.getAvatar(), true);
				}
				else{
					holder.userImg.setImageDrawable(null);
				}
				
				if(itemEntity.getGroupName() != null){
					String name = itemEntity.getGroupName();
					if (!mSearchKeyWord.equals(""))
					{
						try
						{
							String patten = "" + mSearchKeyWord;
							Pattern p = Pattern.compile(Pattern.quote(patten));
							Matcher m = p.matcher(name);
							SpannableString spannableString = new SpannableString(name);
							while (m.find())
							{
								if (name.contains(m.group()))
								{
									spannableString.setSpan(
											new ForegroundColorSpan(mContext.getResources().getColor(R.color.advert_name_color)),
											m.start(), m.end(),
											Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								}

							}
							holder.userName.setText(spannableString);
						}
						catch (Exception e)
						{
							holder.userName.setText(itemEntity.getGroupName());
							e.printStackTrace();
						}
					}
					else
					{
						holder.userName.setText(itemEntity.getGroupName());
					}
				}
				else{
					holder.userName.setText("");
				}
				
				//不需要v等级
				holder.userVSystem.setVisibility(View.GONE);
			}
		}
		
		// The badge is hidden explicitly here because the recycled row may have shown it for an
		// author.
		return convertView;
	}

	class ViewHolder
	{
		/**
		 * The holder has no constructor logic; its three fields are filled once when the row is
		 * inflated and reused on every later bind.
		 */
		AHPictureView userImg;
		TextView userName;
		AHPictureView userVSystem;
	}

	
}
