/*
 * Shows a floating row of action buttons beside a range of selected text, with an arrow pointing
 * at it. Callers pass the entries, the text and a JSON bound through setDialogParams, may set the
 * scroll and top-view heights, and then call showDialog. showDialog measures the root view, works
 * out the window offset, picks the up or down arrow and shows the dialog. A click on code 0 copies
 * the text to the clipboard, and any other code goes to the listener. Every dismissal, including
 * the one after a click, also sends 100 to the listener.
 */
package com.calbedor.plugin.uchuang.view.dialog;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.adapter.ActionModeMenuAdapter;
import com.calbedor.plugin.uchuang.bean.ActionModeMenuEntity;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;

import java.util.List;

import org.json.JSONObject;

public class ActionModeMenuDialog extends Dialog {

    private RecyclerView mRecyclerView;
    private ActionModeMenuAdapter mAdapter;

    private int mViewWidth;
    private int mViewHeight;
    private View mRootView;
    private Context mContext;
    private String textContent;
    private OnActionMenuClickListener mActionMenuListener;
    private ImageView mArrowUp;
    private ImageView mArrowDown;

    /**
     * Bounds of the selected text, taken from the JSON in setDialogParams and converted from dp to
     * pixels during positioning. They stay 0 unless a non-empty bound is passed.
     */
    private float mLeft;
    private float mTop;
    private float mTextWidth;
    private float mTextHeight;
    /**
     * Compared with the pixel top of the text. Left at 0, it never moves the menu below the text.
     */
    private int vScrollHeight;
    /**
     * Added to the vertical offset in both placements.
     */
    private int vTopViewHeight;
    /**
     * Set only by invalidateCustomWindowAttributes. True means the menu sits below the text, so
     * showDialog shows the up arrow.
     */
    private boolean isShowTop;


    public ActionModeMenuDialog(@NonNull Context context) {
        this(context, R.style.Transparent);
    }

    public ActionModeMenuDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    private void init() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_action_mode_menu, null);
        setContentView(mRootView);

        mArrowUp = mRootView.findViewById(R.id.action_mode_arrow_up);
        mArrowDown = mRootView.findViewById(R.id.action_mode_arrow_down);
        mRecyclerView = mRootView.findViewById(R.id.action_mode_recyclerview);

        initRecyclerView();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 菜单关闭时以 100 通知监听方
                if (null != mActionMenuListener) {
                    mActionMenuListener.onActionMenuClick(100);
                }
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void setActionMenuText(List<ActionModeMenuEntity> names) {
        // An empty or null list returns here, so the earlier data and click listener stay in
        // place.
        if (EmptyUtil.isEmpty(names)) {
            return;
        }

        // The adapter is created once and reused, so later calls only replace its data and click
        // handler.
        if (mAdapter == null) {
            mAdapter = new ActionModeMenuAdapter(mContext);
            mRecyclerView.setAdapter(mAdapter);
        }

        mAdapter.setData(names);

        mAdapter.setOnItemClickListener(new ActionModeMenuAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, ActionModeMenuEntity datas) {
                // Code 0 is handled here and is never forwarded. The dismiss below still sends
                // 100.
                if (datas.getCode() == 0) {
                    // 复制
                    copyContent();
                } else {
                    if (null != mActionMenuListener) {
                        mActionMenuListener.onActionMenuClick(datas.getCode());
                    }
                }
                dismiss();
            }
        });
    }

    public void setDialogParams(List<ActionModeMenuEntity> names, String text, JSONObject bound) {
        setCopyContent(text);
        setActionMenuText(names);
        if (EmptyUtil.isNotEmpty(bound)) {
            // optLong gives 0 for a missing key and drops any fraction, so a bound without "left"
            // puts the menu's centre at x = text width / 2.
            mLeft = (float) bound.optLong("left");
            mTextWidth = bound.optLong("width");
            mTop = (float) bound.optLong("top");
            mTextHeight = bound.optLong("height");
        }
    }

    public void invalidateCustomWindowAttributes() {
        isShowTop = false;
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // With LEFT|TOP gravity, lp.x and lp.y are offsets from the top-left corner.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = mViewWidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Centres the menu on the text. Example at density 2: left 100dp and width 60dp give a
        // text centre of 60 + 200 = 260px, and a 200px-wide menu gives x = 160.
        int x = ScreenUtils.dip2px(mContext, mTextWidth) / 2 + ScreenUtils.dip2px(mContext, mLeft) - mViewWidth / 2;
        int top = ScreenUtils.dip2px(mContext, mTop);
        int y = top + vTopViewHeight;

        // If the text's top lies above the scroll height, the menu goes below the text. Example:
        // top 50dp at density 2 is 100px; with a top view of 80 and a scroll height of 300, y =
        // 180 + text height in px. Otherwise the menu goes above the text, with y = top + top view
        // − menu height.
        if ((vScrollHeight > 0) && (vScrollHeight > top)) {
            isShowTop = true;
            y += ScreenUtils.dip2px(mContext, mTextHeight);
        } else {
            y -= mViewHeight;
        }
        lp.x = x;
        lp.y = y;
        window.setAttributes(lp);
    }


    public void showDialog() {
        // Must run before positioning, because mViewWidth and mViewHeight are 0 until the view is
        // measured.
        measure();

        invalidateCustomWindowAttributes();

        if (isShowTop) {
            mArrowUp.setVisibility(View.VISIBLE);
            mArrowDown.setVisibility(View.GONE);
        } else {
            mArrowDown.setVisibility(View.VISIBLE);
            mArrowUp.setVisibility(View.GONE);
        }

        show();
    }

    public void measure() {
        // UNSPECIFIED specs let the root report its natural size, which is used as the window
        // width and for the placement above the text.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        if (mRootView != null) {
            mRootView.measure(w, h);
            mViewWidth = mRootView.getMeasuredWidth();
            mViewHeight = mRootView.getMeasuredHeight();
        }
    }

    public void setScrollHeight(int scrollHeight) {
        this.vScrollHeight = scrollHeight;
    }

    public void setTopViewHeight(int topViewHeight) {
        this.vTopViewHeight = topViewHeight;
    }


    private void setCopyContent(String text) {
        textContent = text;
    }

    // 复制粘贴板
    private void copyContent() {
        // Copies only non-empty text. Otherwise the click just dismisses the menu.
        if (mContext != null && !TextUtils.isEmpty(textContent)) {
            // 得到剪贴板管理器
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cm != null) {
                cm.setText(textContent);
            }
        }
    }


    /**
     * Receives item codes other than 0, and 100 whenever the menu is dismissed.
     */
    public interface OnActionMenuClickListener {
        void onActionMenuClick(int code);
    }

    public void setOnActionMenuClickListener(OnActionMenuClickListener menuClickListener) {
        this.mActionMenuListener = menuClickListener;
    }
}
