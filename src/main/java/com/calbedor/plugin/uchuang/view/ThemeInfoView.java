/*
 * Header for a theme page. It inflates its layout into itself and caches the views, then
 * setThemeData copies a SubjectEntity's title, background image, summary, topic count and view
 * description into them. Empty text fields are replaced with an empty string or "0", so values
 * from an earlier entity do not linger. An empty background image leaves the current picture as it
 * was, and a null entity changes nothing.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.SubjectEntity;
import com.calbedor.plugin.uchuang.util.picture.AHPictureUtil;

public class ThemeInfoView extends RelativeLayout {

    /**
     * 背景图
     */
    private AHPictureView mIvHeadBlur;
    private TextView mTvThemeName;

    private TextView mTvThemeNumber;
    private TextView mTvDynamicNumber;
    private ExpandableTextView mTvThemeDesc;
    private Context mContext;

    public ThemeInfoView(Context context) {
        this(context, null);
    }

    public ThemeInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Passing this as the root attaches the inflated children directly to this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_theme_info, this);

        mIvHeadBlur = view.findViewById(R.id.iv_head_blur);

        mTvThemeName = view.findViewById(R.id.tv_theme_name);

        mTvThemeNumber = view.findViewById(R.id.tv_theme_number);
        mTvDynamicNumber = view.findViewById(R.id.tv_dynamic_number);

        mTvThemeDesc = view.findViewById(R.id.expand_text_view);
    }

    public void setThemeData(SubjectEntity subjectEntity) {
        if (subjectEntity != null) {
            String title = subjectEntity.getTitle();
            if (!TextUtils.isEmpty(title)) {
                mTvThemeName.setText(title);
            } else {
                mTvThemeName.setText("");
            }

            String backImage = subjectEntity.getBackImage();
            if (!TextUtils.isEmpty(backImage)) {
                // The image is loaded only when a URL is present. With no else branch, an empty
                // URL keeps the previously loaded picture.
                AHPictureUtil.getInstance().loadPicture(backImage, mIvHeadBlur);
            }

            String summary = subjectEntity.getSummary();
            if (!TextUtils.isEmpty(summary)) {
                mTvThemeDesc.setText(summary);
            } else {
                mTvThemeDesc.setText("");
            }

            // Counts come from the entity as strings and are shown as given. An empty value
            // displays "0".
            if (!TextUtils.isEmpty(subjectEntity.getTopicCount())) {
                mTvThemeNumber.setText(subjectEntity.getTopicCount());
            } else {
                mTvThemeNumber.setText("0");
            }

            if (!TextUtils.isEmpty(subjectEntity.getPvDesc())) {
                mTvDynamicNumber.setText(subjectEntity.getPvDesc());
            } else {
                mTvDynamicNumber.setText("0");
            }
        }
    }

    // 缩小末尾"万"字的字号
    private void changeFontSize(TextView tv){
        // Shrinks only the final character, and only when the trimmed text ends with 万; the rest
        // keeps its full size. For example, "1.2万" has length 4, so the 0.6 scale span covers
        // index 3 to 4, the 万 alone. Because the text is trimmed first, any trailing spaces are
        // dropped from the text set back on the view.
        if (!TextUtils.isEmpty(tv.getText())) {
            String text = tv.getText().toString().trim();
            if(text.endsWith("万")){
                Spannable placeSpan = new SpannableString(text);
                placeSpan.setSpan(new RelativeSizeSpan(0.6f), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(placeSpan);
            }
        }
    }
}
