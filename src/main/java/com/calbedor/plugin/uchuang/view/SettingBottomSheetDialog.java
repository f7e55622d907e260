/*
 * Bottom sheet of article reading settings: an author-page entry, a font size selector, a
 * small-picture switch and an eye-protection switch, all inflated once in the constructor. Each
 * control reads its starting value from ArticleSetUtil and writes each change back through it, and
 * the caller's listener is told only when that write reports success. show() re-reads the stored
 * values before displaying. The listener setters can be called at any time after construction,
 * because the click handlers read the listener fields only when they fire.
 */
package com.calbedor.plugin.uchuang.view;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calbedor.mainlib.common.view.BottomSheetDialog;
import com.calbedor.mainlib.common.view.FontSizeItemView;
import com.calbedor.mainlib.common.view.SwitchItemView;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.util.ArticleSetUtil;

/**
 * 底部弹出对话框
 */
public class SettingBottomSheetDialog extends BottomSheetDialog {

    /**
     * Rows whose visibility callers set through setAuthorVisibility and setvPicModeVisibility.
     * Both are assigned only in init, from the ids of the inflated layout.
     */
    private View vAuthorPageLayout = null;              //作者主页
    private View vPicModeLayout = null;                 //图片模式

    private SwitchItemView vPicMode = null;             //图片模式
    private SwitchItemView vSkinMode = null;            //护眼模式
    private FontSizeItemView vFontSize = null;          //文字大小设置

    public SettingBottomSheetDialog(Context context) {
        super(context);
        init();
    }

    @Override
    public void show() {

        // Re-syncs every control with the stored settings on each show, so a value changed
        // elsewhere while the dialog was hidden is displayed correctly.
        if (vFontSize != null) {
            vFontSize.setFontSizeType(getFontSize());
        }

        if (vPicMode != null) {
            vPicMode.setChecked(getArticlePicMode());
        }

        if (vSkinMode != null) {
            vSkinMode.setChecked(getArticleSkinMode());
        }

        super.show();
    }

    private void init() {

        // The layout is inflated without a parent, painted with bgcolor01, and handed to the base
        // class as its custom content.
        View view = View.inflate(getContext(), R.layout.article_page_seeting_dialog, null);
        view.setBackgroundColor(getContext().getResources().getColor(R.color.bgcolor01));
        setCustomeView(view);

        // 作者主页
        vAuthorPageLayout = view.findViewById(R.id.author_page_layout);
        // Only the TextView inside the row takes clicks. The click goes to whatever listener is
        // set at that moment and is dropped if none is set.
        TextView vAuthorPage = (TextView)view.findViewById(R.id.author_page);
        vAuthorPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mAuthorClickListener != null){
                    mAuthorClickListener.onClick(v);
                }
            }
        });

        // 文字大小
        vFontSize = (FontSizeItemView) view.findViewById(R.id.font_size);
        vFontSize.setFontSizeType(getFontSize());
        vFontSize.setOnChangeListener(new FontSizeItemView.OnChangeListener() {
            @Override
            public void onChanged(int currentType) {
                // setFontSize maps the selector's type back to the stored value. The outside
                // listener receives the selector type, not the stored number, and only after a
                // successful save.
                boolean success = setFontSize(currentType);
                if(success && mOnFontSizeChangeListener != null){
                    mOnFontSizeChangeListener.onChanged(currentType);
                }
            }
        });

        // 文章图片模式
        vPicModeLayout = view.findViewById(R.id.pic_mode_layout);
        vPicMode = (SwitchItemView) view.findViewById(R.id.pic_mode);
        vPicMode.setTitle("文章/帖子小图模式");
        vPicMode.setChecked(getArticlePicMode());
        vPicMode.setOnSwitchChangeListener(new SwitchItemView.OnSwitchChangeListener() {
            @Override
            public void onSwitch(CompoundButton compoundButton, boolean flag) {
                boolean success = setArticlePicMode(flag);
                if(success && mPicOnSwitchChangeListener != null){
                    mPicOnSwitchChangeListener.onSwitch(compoundButton, flag);
                }
            }
        });

        // 护眼模式
        vSkinMode = (SwitchItemView) view.findViewById(R.id.skin_mode);
        vSkinMode.setTitle("护眼模式");
        vSkinMode.setChecked(getArticleSkinMode());
        vSkinMode.setOnSwitchChangeListener(new SwitchItemView.OnSwitchChangeListener() {
            @Override
            public void onSwitch(CompoundButton compoundButton, boolean flag) {
                boolean success = setArticleSkinMode(flag);
                if(success && mSkinOnSwitchChangeListener != null){
                    mSkinOnSwitchChangeListener.onSwitch(compoundButton, flag);
                }
            }
        });
    }

    /**
     * 设置作者主页可见性
     *
     * @param visibility
     */
    public void setAuthorVisibility(int visibility) {
        // Takes a View visibility constant such as View.GONE and applies it to the whole author
        // row, not just its text.
        vAuthorPageLayout.setVisibility(visibility);
    }

    /**
     * 作者主页点击事件
     */
    private View.OnClickListener mAuthorClickListener = null;
    public void setAuthorClickListener(View.OnClickListener listener){
        mAuthorClickListener = listener;
    }

    /**
     * 图片模式
     */
    private SwitchItemView.OnSwitchChangeListener mPicOnSwitchChangeListener = null;
    public void setOnPicModeSwitchChangeListener(SwitchItemView.OnSwitchChangeListener listener){
        mPicOnSwitchChangeListener = listener;
    }

    /**
     * 护眼模式
     */
    private SwitchItemView.OnSwitchChangeListener mSkinOnSwitchChangeListener = null;
    public void setOnSkinModeSwitchChangeListener(SwitchItemView.OnSwitchChangeListener listener){
        mSkinOnSwitchChangeListener = listener;
    }

    /**
     * 字体大小
     */
    private FontSizeItemView.OnChangeListener mOnFontSizeChangeListener = null;
    public void setOnFontSizeChangeListener(FontSizeItemView.OnChangeListener listener){
        mOnFontSizeChangeListener = listener;
    }

    /**
     * 获取文字大小
     *
     * @return
     */
    private int getFontSize() {

        // Converts the stored font-size value to the selector's type index. Stored 0 gives 1, 1
        // gives 2, 2 gives 0, and any other stored value falls back to 1. For example, a stored 1
        // selects type 2.
        int fontSize = 1;
        int tempFontSize = ArticleSetUtil.getFontSize();
        switch (tempFontSize) {
            case 0: {
                fontSize = 1;
                break;
            }
            case 1: {
                fontSize = 2;
                break;
            }
            case 2: {
                fontSize = 0;
                break;
            }
        }
        return fontSize;
    }

    /**
     * 设置字体大小.
     */
    private boolean setFontSize(int currentType) {

        // Inverse of getFontSize: type 0 stores 2, 1 stores 0, 2 stores 1, and an unknown type
        // stores 0. So type 2 saved here reads back as stored 1 and shows as type 2 again. Returns
        // whatever ArticleSetUtil.setFontSize reports.
        int fontSize = 0;
        switch (currentType){
            case 0: {
                fontSize = 2;
                break;
            }
            case 1: {
                fontSize = 0;
                break;
            }
            case 2: {
                fontSize = 1;
                break;
            }
        }
        return ArticleSetUtil.setFontSize(fontSize);
    }

    /**
     * 获取是否开启护眼模式
     *
     * @return
     */
    private boolean getArticleSkinMode() {

        // Only a stored 1 turns the switch on; 0 and any other value read as off.
        boolean skinMode = false;
        int tempSkinMode = ArticleSetUtil.getSkinMode(true);
        switch (tempSkinMode) {
            case 0: {
                skinMode = false;
                break;
            }
            case 1: {
                skinMode = true;
                break;
            }
        }
        return skinMode;
    }

    /**
     * 图片模式
     * @param visibility 可见性
     */
    public void setvPicModeVisibility(int visibility) {
        // Hides or shows the whole small-picture row. Its switch is still synced in show() while
        // the row is hidden.
        vPicModeLayout.setVisibility(visibility);
    }

    /**
     * 设置护眼模式
     *
     * @param flag
     */
    private boolean setArticleSkinMode(boolean flag) {
        // Stores the switch as 1 for on and 0 for off, the same encoding getArticleSkinMode reads
        // back.
        return ArticleSetUtil.setSkinMode(flag ? 1 : 0);
    }

    /**
     * 获取图片模式
     *
     * @return
     */
    private boolean getArticlePicMode() {
        // A stored 1 (small pictures) reads as checked; 0 and unknown values read as unchecked.
        // The local named skinMode holds the picture mode here.
        boolean skinMode = false;
        int tempPicMode = ArticleSetUtil.getPicMode();
        switch (tempPicMode) {
            case 0: {
                skinMode = false;
                break;
            }
            case 1: { // 小图
                skinMode = true;
                break;
            }
        }
        return skinMode;
    }

    /**
     * 设置图片模式
     * @param flag
     */
    private boolean setArticlePicMode(boolean flag) {
       // Uses the same 1/0 encoding as getArticlePicMode, so a value written here reads back
       // unchanged.
       return ArticleSetUtil.setPicMode(flag ? 1 : 0);
    }
}
