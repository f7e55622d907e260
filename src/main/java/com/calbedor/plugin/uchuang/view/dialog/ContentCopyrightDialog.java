/*
 * Shows a centred, night-mode-aware dialog that explains one of two article labels, chosen by an
 * int tag. The three-argument constructor stores the tag and the confirm listener. onCreate then
 * inflates the layout, fills the title and two text lines for that tag, and sizes the window to
 * its content. Confirm closes the dialog and reports the tag, but only when a listener is set.
 * Touches outside the dialog never cancel it.
 */
package com.calbedor.plugin.uchuang.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHNightModeDialog;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.util.EmptyUtil;

public class ContentCopyrightDialog extends AHNightModeDialog {

    private Context mContext;
    private TextView mTitle;
    private TextView mCenterContent1;
    private TextView mCenterContent2;
    private TextView mConfirm;
    private int mTag;

    protected OnConfirmListener mOnConfirmListener;
    /**
     * Tag values compared in setContentFromTag. Any other value leaves the layout's own texts.
     */
    public static int mOriginalArticleTag = 1; // 符合原创文章规则
    public static int mFirstPublicArticleTag = 2; // 首发标签

    public ContentCopyrightDialog(@NonNull Context context, int tag, OnConfirmListener onConfirmListener) {
        this(context, R.style.DialogStyle);
        // Set after the chained constructor returns. init runs later, in onCreate, so it still
        // sees this tag. The two-argument constructor leaves the tag at 0, which matches neither
        // tag.
        mTag = tag;
        mOnConfirmListener = onConfirmListener;
    }

    public ContentCopyrightDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        invalidateCustomWindowAttributes();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.public_article_content_copyright_dialog, null);
        setContentView(view);

        mTitle = view.findViewById(R.id.title);
        mCenterContent1 = view.findViewById(R.id.center_content1);
        mCenterContent2 = view.findViewById(R.id.center_content2);
        mConfirm = view.findViewById(R.id.confirm);

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, confirm does nothing, not even dismiss. With one, the dialog
                // closes before the callback runs.
                if (null != mOnConfirmListener) {
                    dismiss();
                    mOnConfirmListener.onConfirm(mTag);
                }
            }
        });

        setContentFromTag(mTag);
    }

    public void invalidateCustomWindowAttributes() {
        // Outside touches don't cancel, so confirm and dismissal by other means (such as back) are
        // the only ways to close it.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * 根据标签设置不同标签对应的数据结构
     */
    public void setContentFromTag(int tag) {
        // -1 keeps both the current tag and the current texts. Any other unknown value is stored
        // but changes no text.
        if (tag == -1){
            return;
        }
        mTag = tag;

        if (tag == mOriginalArticleTag) {
            setData(R.string.original_article_desc, R.string.original_article_text1, R.string.original_article_text2);
        } else if (tag == mFirstPublicArticleTag) {
            setData(R.string.first_public_article_desc, R.string.first_public_article_text1, R.string.first_public_article_text2);
        }
    }

    /**
     * 设置对应标签的标题和文字内容
     */
    public void setData(int title, int content1, int content2) {
        setTitle(title);
        setContent1(content1);
        setContent2(content2);
    }

    public void setTitle(int title) {
        // Before onCreate the views are unbound, so these setters do nothing then. A tag set
        // through setContentFromTag at that point is still applied later by init.
        if (!EmptyUtil.isEmpty(mTitle)) {
            mTitle.setText(mContext.getResources().getString(title));
        }
    }

    public void setContent1(int content) {
        if (!EmptyUtil.isEmpty(mCenterContent1)) {
            String text = mContext.getResources().getString(content);
            if (EmptyUtil.isEmpty(text)){
                mCenterContent1.setVisibility(View.GONE);
            } else {
                // Colours only the part before the full-width colon; the colon itself is excluded
                // because the span end is exclusive. Example: "Rule：details" gives index 4, so
                // characters 0 to 3 take color02.
                int intIndex = text.indexOf("："); // 根据冒号标志获取需要着色的文字
                if (intIndex == -1){
                    mCenterContent1.setText(text);
                } else {
                    mCenterContent1.setVisibility(View.VISIBLE);
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color02)), 0, intIndex,  Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    mCenterContent1.setText(style);
                }
            }
        }
    }

    public void setContent2(int content) {
        if (!EmptyUtil.isEmpty(mCenterContent2)) {
            String text = mContext.getResources().getString(content);
            // An empty string hides the second line; any other string shows it again.
            if (EmptyUtil.isEmpty(text)){
                mCenterContent2.setVisibility(View.GONE);
            } else {
                mCenterContent2.setVisibility(View.VISIBLE);
                mCenterContent2.setText(text);
            }
        }
    }

    public interface OnConfirmListener {
        /**
         * 点击确认回调
         */
        public void onConfirm(int tag);
    }

    public void setOnConfirmListener(OnConfirmListener mOnConfirmListener) {
        this.mOnConfirmListener = mOnConfirmListener;
    }
}
