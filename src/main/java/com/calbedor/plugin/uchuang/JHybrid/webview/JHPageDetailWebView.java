/*
 * A JHWebView for the page-detail screen that, on each scroll change, forwards the offsets to an
 * optional listener and drives the PageDetailBrowser comment and header-navigation state.
 * setScrollDistance supplies the browser and the header threshold, and setCommentHeight the
 * comment threshold, both compared against the scroll in dp. Nothing beyond the listener call
 * happens until setScrollDistance supplies a browser.
 */
package com.calbedor.plugin.uchuang.JHybrid.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.PageDetailBrowser;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.view.scrollObservable.ObservableChangeScrollView;

public class JHPageDetailWebView extends JHWebView {
    private static final String TAG = JHPageDetailWebView.class.getSimpleName();
    private PageDetailBrowser pageDetailBrowser;
    /**
     * Header threshold in dp; 0 disables header toggling.
     */
    private int scrollHeight;
    /**
     * Comment threshold in dp; 0 or less disables comment toggling.
     */
    private int commentHeight;
    private ObservableChangeScrollView.OnScrollChangedListener mOnScrollChangedListener;
    public JHPageDetailWebView(Context context) {
        super(context, null);
    }

    public JHPageDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public JHPageDetailWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * Last header state sent to the browser, so isShowHeadNav is called only when the state
     * changes.
     */
    private boolean isHeadShow = false;
    public void setScrollDistance(PageDetailBrowser detailBrowser, int height) {
        pageDetailBrowser = detailBrowser;
        scrollHeight = height;
    }

    public void setCommentHeight(int commentHeight) {
        this.commentHeight = commentHeight;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if(mOnScrollChangedListener!=null){
            // The listener gets null in place of a scroll view.
            mOnScrollChangedListener.onScrollChanged(null,x, y, oldx, oldy);
        }
        if (pageDetailBrowser != null) {
            float scale = getResources().getDisplayMetrics().density;
            int scaleY = (int) (getScrollY() / scale);
            //评论在滚动部分
            if (commentHeight > 0) {
                int commentH = ScreenUtils.dip2px(PluginContext.getInstance().getContext(), 62);
                // 62 dp converted by ScreenUtils.dip2px is added before dividing by density: at
                // density 3 that is 186 px, so scrollY 1200 gives 1386 / 3 = 462, which with
                // commentHeight 450 shows the comment.
                int scy = (int) ((getScrollY() + commentH)/ scale);
                if (scy >= commentHeight) {
                    // Unlike the header, the comment state is sent on every scroll change, even
                    // when unchanged.
                    pageDetailBrowser.isCommentShow(true);
                } else {
                    pageDetailBrowser.isCommentShow(false);
                }
            }
            //阻止头部加载多次
            if (scrollHeight != 0) {
                if (scaleY >= scrollHeight) {
                    if (!isHeadShow) {
                        pageDetailBrowser.isShowHeadNav(true);
                        isHeadShow = true;
                    }
                } else {
                    if (isHeadShow) {
                        pageDetailBrowser.isShowHeadNav(false);
                        isHeadShow = false;
                    }
                }
            }
        }
    }

    public void setOnScrollChangedListener(ObservableChangeScrollView.OnScrollChangedListener mOnScrollChangedListener) {
        this.mOnScrollChangedListener = mOnScrollChangedListener;
    }
}
