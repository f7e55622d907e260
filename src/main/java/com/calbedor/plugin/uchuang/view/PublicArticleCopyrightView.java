/*
 * Inflates the publishing page's material note, an icon plus a text, and sets the selected flag on
 * both views together. setState sets text and selection in one call. changeState toggles a private
 * flag that the setState overloads never update, while isIconSelected reads the icon's own state.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.plugin.uchuang.R;

/**
 * 描述：发布文章页经用材料说明
 */
public class PublicArticleCopyrightView extends LinearLayout {
    private ImageView mIcon;
    private TextView mText;
    /**
     * Kept to resolve string and color resource ids in the int overloads.
     */
    private Context mContext;
    /**
     * Only changeState reads or writes this flag, so it can differ from the icon's state after
     * setState or changeIconState.
     */
    private boolean isSelected = false;

    public PublicArticleCopyrightView(Context context) {
        this(context, null);
    }

    public PublicArticleCopyrightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublicArticleCopyrightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_public_article_copyright, this);
        mIcon = (ImageView) view.findViewById(R.id.copyright_icon);
        mText = (TextView) view.findViewById(R.id.copyright_text);
    }


    /***
     * 设置图标文本信息
     *
     * @param isSelect 是否选中
     * @param text     显示文本內容
     */
    public void setState(boolean isSelect, String text) {
        mText.setText(text);
        mIcon.setSelected(isSelect);
        mText.setSelected(isSelect);
    }

    /***
     * 设置图标文本信息
     *
     * @param isSelect 是否选中
     * @param textRes  显示文本內容,不能为0
     */
    public void setState(boolean isSelect, int textRes) {
        // getString throws Resources.NotFoundException for an id that does not exist, such as 0.
        mText.setText(mContext.getResources().getString(textRes));
        mIcon.setSelected(isSelect);
        mText.setSelected(isSelect);
    }

    /***
     * 切换选中状态
     */
    public void changeState() {
        // For example, after setState(true, ...) the flag is still false, so the first changeState
        // sets it to true and both views stay selected.
        this.isSelected = !isSelected;
        mIcon.setSelected(isSelected);
        mText.setSelected(isSelected);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void setText(int textRes) {
        mText.setText(mContext.getResources().getString(textRes));
    }

    public void changeIconState(boolean isSelect) {
        // Only the icon changes; the text keeps its selected state.
        mIcon.setSelected(isSelect);
    }

    public void setTextColor(int colorRes) {
        // The argument is a color resource id, not a color value, and Resources.getColor resolves
        // it.
        mText.setTextColor(mContext.getResources().getColor(colorRes));
    }

    public boolean isIconSelected(){
        return mIcon.isSelected();
    }
}
