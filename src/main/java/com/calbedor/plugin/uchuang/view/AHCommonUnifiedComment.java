/*
 * Builds the bottom bar of an article page: a comment entry with a hint label and reply count,
 * plus icon buttons for comment, favorite, share, download, hand, more and an operation image.
 * Construction inflates one layout, binds its children, installs it through the parent's
 * setRightView, then applies the default icon, background, text colour and hint. Callers then
 * choose which buttons show with initView(type), update counts and text through the setters, and
 * attach click listeners to the public view fields. The overridden setRightView does nothing, so
 * the inflated layout cannot be replaced.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.mainlib.common.util.FontsUtil;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.util.ViewFinder;

public class AHCommonUnifiedComment extends AHUnifiedComment {

	/**
	 * Receives the listener from setCommentListener and is hidden by hideUnifiedCommentRL;
	 * vParentCommentRL below is only recoloured by setCommentRLBackground.
	 */
	public RelativeLayout vCommentRL;
	public RelativeLayout vParentCommentRL;

	/**
	 * Public so callers can attach their own listeners; initView sets which of them are visible
	 * and which icons they carry.
	 */
	public ImageView vComment;
	public ImageView vFavorite;
	public ImageView vShare;
	public ImageView vDownload;
	public ImageView vHand;
	public ImageView vMore;
	public TextView vCommentLabel;
	public AHPictureView vOperation;
	public TextView vHandCount;
	/**
	 * The one bound child that setCommentVisibility null-checks before use.
	 */
	protected ImageView vLeftCommentIcon;

	/**
	 * 评论默认色值
	 */
	private int vCommentDefaultColor = -1;

	/**
	 * 提示评论text
	 */
	private String vDefaultCommentTextTip;

	/**
	 * 评论数
	 */
	private TextView vReplyCount;

	/**
	 * 底部栏类型
	 */
	public static final int TYPE_COMMON_ARTICLE = 1;
	/**
	 * Together with TYPE_COMMON_ARTICLE these are the cases of initView; any other value, 4
	 * included, matches no case and leaves every button as the layout inflated it.
	 */
	public static final int TYPE_PICTURE_TEXT = 2;
	public static final int TYPE_PICTURE = 3;
	public static final int TYPE_SINGLE_PICTURE = 5;
	public static final int TYPE_QUESTION = 6;

	public AHCommonUnifiedComment(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both constructors run init, so every instance has its children bound before any setter
		// can be called.
		init();
	}

	public AHCommonUnifiedComment(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Inflated with no parent, so the tree stays detached until it is passed to
		// super.setRightView below; ViewFinder searches that detached tree.
		View rightView = inflate(getContext(), R.layout.article_page_bottom_content, null);
		ViewFinder vf = new ViewFinder(rightView);
		{
			vParentCommentRL = (RelativeLayout)vf.find(R.id.comment_rl);
			vCommentRL = (RelativeLayout) vf.find(R.id.unified_comment_rl);
			vLeftCommentIcon = (ImageView)vf.find(R.id.unified_comment_left_pic);
			vCommentLabel = (TextView) vf.find(R.id.unified_comment_label);
			vComment = (ImageView) vf.find(R.id.iv_comment);
			vShare = (ImageView) vf.find(R.id.iv_share);
			vDownload = (ImageView) vf.find(R.id.iv_download);
			vHand = (ImageView) vf.find(R.id.iv_hand);
			vFavorite = (ImageView) vf.find(R.id.iv_favorite);
			vMore = (ImageView) vf.find(R.id.iv_more);
			vReplyCount = (TextView) vf.find(R.id.reply_count);
			vOperation = (AHPictureView) vf.find(R.id.iv_operation);
			vHandCount = (TextView) vf.find(R.id.hand_count);
		}
		// Calls the parent's version directly, because this class overrides setRightView to do
		// nothing.
		super.setRightView(rightView);
		setClickable(true);
		
		// Both run after the lookups, since they touch bound children; setColorForPackageName also
		// stores the default colour and hint that setCommentText falls back to.
		setLeftCommentIcon();
		setColorForPackageName();
	}

	/**
	 * 设置评论栏默认颜色和提示文字
	 */
	public void setColorForPackageName() {
		setBackgroundColor(getResources().getColor(R.color.new_c_b9)); // 评论栏背景
		vCommentDefaultColor = getResources().getColor(R.color.new_c_b2); // 评论默认字体颜色
		vDefaultCommentTextTip = "发表评论...";
		vCommentLabel.setTextColor(vCommentDefaultColor);
	}
	
	/**
	 * 设置左边图标
	 */
	public void setLeftCommentIcon(){
		vLeftCommentIcon.setBackground(getResources().getDrawable(R.drawable.icon_edit_b));
	}
	

	/**
	 * 设置评论
	 */
	public void setCommentText(String mCommentText) {
		// -1 means no colour was given, so the label gets vCommentDefaultColor; because -1 is also
		// 0xFFFFFFFF, opaque white passed to the two-argument form is treated the same way.
		setCommentText(mCommentText, -1);
	}

	/**
	 * 设置评论
	 */
	public void setCommentText(String commentText, int commentTextColor) {
		// Any exception from the label updates is caught and dropped, leaving the label as it was
		// at the failing step.
		try {
			// Null or empty text shows the default hint; for example setCommentText("") displays
			// that hint in the default colour.
			if (TextUtils.isEmpty(commentText)) {
				vCommentLabel.setText(vDefaultCommentTextTip);
			} else {
				vCommentLabel.setText(commentText);
			}
			if (commentTextColor == -1) { // 没传颜色值
				vCommentLabel.setTextColor(vCommentDefaultColor);
			} else {
				vCommentLabel.setTextColor(commentTextColor);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 监听评论
	 */
	public void setCommentListener(OnClickListener listener){
		if (vCommentRL != null){
			vCommentRL.setOnClickListener(listener);
		}
	}
	
	/**
	 * 禁止评论或者不禁止评论
	 * 
	 * @param clickable
	 */
	public void setCommentClickable(boolean clickable) {
		// Acts on the label alone, not on vCommentRL, which is where setCommentListener attaches.
		vCommentLabel.setClickable(clickable);
	}

	/**
	 * 禁止评论或者不禁止评论
	 * 
	 * @param isEnable
	 */
	public void setCommentEnable(boolean isEnable) {
		vCommentLabel.setEnabled(isEnable);
	}

	/**
	 * 设置评论背景颜色
	 * @param color
	 */
	public void setCommentRLBackground(int color){
		if (vParentCommentRL != null){
			vParentCommentRL.setBackgroundColor(color);
		}
	}
	/**
	 * 加载不同的按钮
	 * 
	 * @param type
	 */
	public void initView(int type) {
		// Only makes buttons visible and sets icons and margins; apart from vAHLine, the comment
		// label in TYPE_SINGLE_PICTURE is the only thing hidden, so calling this twice with
		// different types leaves both sets of buttons visible.
		switch (type) {
		// 常规图文
		case TYPE_COMMON_ARTICLE:
			vComment.setVisibility(View.VISIBLE);
			vFavorite.setVisibility(View.VISIBLE);
			vShare.setVisibility(View.VISIBLE);
			vComment.setImageResource(R.drawable.icon_comment);
			vFavorite.setImageResource(R.drawable.icon_favorite_selector);
			vShare.setImageResource(R.drawable.articleplatform_icon_share);
			break;
		// 大图文
		case TYPE_PICTURE_TEXT:
			vComment.setVisibility(View.VISIBLE);
			vShare.setVisibility(View.VISIBLE);
			vMore.setVisibility(View.VISIBLE);
			// Each of the three buttons gets the same left margin from
			// ScreenUtils.dpToPxInt(getContext(), 20).
			setMarginLeft(vComment, ScreenUtils.dpToPxInt(getContext(), 20));
			setMarginLeft(vShare, ScreenUtils.dpToPxInt(getContext(), 20));
			setMarginLeft(vMore, ScreenUtils.dpToPxInt(getContext(), 20));
			vComment.setImageResource(R.drawable.icon_comment_w_selector);
			vShare.setImageResource(R.drawable.icon_share_white_selector);
			vMore.setImageResource(R.drawable.icon_more_w_selector);
			// Replaces the background colour applied by setColorForPackageName with transparent,
			// and hides vAHLine.
			setBackgroundColor(Color.TRANSPARENT);
			vAHLine.setVisibility(View.GONE);
			break;
		// 图集
		case TYPE_PICTURE:
			vComment.setVisibility(View.VISIBLE);
			vDownload.setVisibility(View.VISIBLE);
			vShare.setVisibility(View.VISIBLE);
			setMarginLeft(vComment, ScreenUtils.dpToPxInt(getContext(), 20));
			setMarginLeft(vDownload, ScreenUtils.dpToPxInt(getContext(), 20));
			vComment.setImageResource(R.drawable.icon_comment_w_selector);
			vDownload.setImageResource(R.drawable.icon_download_w_selector);
			vShare.setImageResource(R.drawable.icon_share_white_selector);
			setBackgroundColor(Color.TRANSPARENT);
			vAHLine.setVisibility(View.GONE);
			break;
		// 图片
		case TYPE_SINGLE_PICTURE:
			// The label goes and no comment button is made visible, so only download and share are
			// shown by this case.
			vCommentLabel.setVisibility(View.GONE);
			vDownload.setVisibility(View.VISIBLE);
			vShare.setVisibility(View.VISIBLE);

			setMarginLeft(vDownload, ScreenUtils.dpToPxInt(getContext(), 20));
			setMarginLeft(vShare, ScreenUtils.dpToPxInt(getContext(), 20));
			vDownload.setImageResource(R.drawable.icon_download_w_selector);
			vShare.setImageResource(R.drawable.icon_share_white_selector);
			setBackgroundColor(Color.TRANSPARENT);
			vAHLine.setVisibility(View.GONE);
			break;
		// Uses the same plain icons as TYPE_COMMON_ARTICLE and keeps the bar background, with the
		// hand button where that case shows favorite.
		case TYPE_QUESTION:
			vComment.setVisibility(View.VISIBLE);
			vShare.setVisibility(View.VISIBLE);
			vHand.setVisibility(View.VISIBLE);
			vComment.setImageResource(R.drawable.icon_comment);
			vShare.setImageResource(R.drawable.articleplatform_icon_share);
			vHand.setImageResource(R.drawable.icon_hand_p);
			break;
		}
	}
	
	/**
	 * 设置评论可见性
	 * @param visibility
	 */
	public void setCommentVisibility(int visibility) {
		// Applies one visibility to the label, the comment button and the left icon together;
		// View.GONE drops the comment entry but keeps the other buttons.
		vCommentLabel.setVisibility(visibility);
		vComment.setVisibility(visibility);
		if (vLeftCommentIcon != null){
			vLeftCommentIcon.setVisibility(visibility);
		}
	}

	/**
	 * 
	 * 设置评论数
	 * 
	 * @param count
	 */
	public void setReplyCount(String count) {
		// Null, empty or a string that trims to "0" hides the count; " 0 " is hidden, while "00"
		// or "12" is shown as given in the condensed bold font.
		if (TextUtils.isEmpty(count) || "0".equals(count.trim())) {
			vReplyCount.setVisibility(GONE);
		} else {
			vReplyCount.setVisibility(VISIBLE);
			vReplyCount.setText(count);
			vReplyCount.setTypeface(FontsUtil.getCondensedBoldFont());
		}
	}

	/**
	 * 设置热评数
	 * 
	 * @param count
	 */
	public void setHandCount(String count) {
		// Same rule as setReplyCount: null, empty or "0" after trimming hides the count.
		if (TextUtils.isEmpty(count) || "0".equals(count.trim())) {
			vHandCount.setVisibility(GONE);
		} else {
			vHandCount.setVisibility(VISIBLE);
			vHandCount.setText(count);
			vHandCount.setTypeface(FontsUtil.getCondensedBoldFont());
		}
	}

	/**
	 * 设置运营位
	 * 
	 * @param imgUrl
	 */
	public void setOperation(String imgUrl) {
		// A URL that EmptyUtil treats as empty hides the operation image; otherwise it is shown
		// and the URL goes to setPictureGifUrl with true.
		if (EmptyUtil.isEmpty(imgUrl)) {
			vOperation.setVisibility(GONE);
		} else {
			vOperation.setVisibility(VISIBLE);
			vOperation.setPictureGifUrl(imgUrl, true);
		}
	}

	/**
	 * 设置左边距
	 * 
	 * @param view
	 * @param marginLeft
	 */
	private void setMarginLeft(View view, int marginLeft) {
		// The cast needs the view to sit in a RelativeLayout, or a ClassCastException follows; the
		// params object is changed in place.
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		param.leftMargin = marginLeft;
	}

	private void setMarginRight(View view, int marginLeft) {
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		param.leftMargin = marginLeft;
		view.setLayoutParams(param);
	}

	/**
	 * 完全复写了设置另外的view
	 */
	@Override
	@Deprecated
	public void setRightView(View rightView) {
	}
	
	/**
	 * 隐藏整个评论框
	 */
	public void hideUnifiedCommentRL() {
		// Hides only vCommentRL; the action buttons stay, and nothing in this class shows it
		// again.
		if (vCommentRL != null) {
			vCommentRL.setVisibility(View.GONE);
		}
	}
}
