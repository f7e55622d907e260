/*
 * Extends the platform WebView with the app's setup and hooks. Construction runs init, which
 * creates the storage paths, installs the clients, applies settings, user agent and cookies, and
 * routes client callbacks to an optional OnWebViewDelegate. Scrolling is reported to the page
 * through JHApiBridge, with a bottom-hit event sent once per arrival. Touch handling keeps the
 * parent from stealing gestures, except for a rightward drag that starts near the left edge. A
 * final-page mode pins the measured size, and when a video presenter reports state 1 it shrinks
 * the height to leave room for a 16:9 video.
 */
package com.calbedor.plugin.uchuang.JHybrid.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.business.ui.commonbrowser.util.CommonBrowserUtils;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHApiBridge;
import com.calbedor.plugin.uchuang.bean.CacheEntity;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.util.play.PlayNewVideoPresenterImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * App内核的WebView的实现类
 */
@SuppressLint("SetJavaScriptEnabled")
public class JHWebView extends WebView {
    private static final String TAG=JHWebView.class.getSimpleName();

    // 判定webview已经销毁
    private boolean mIsDestroyed = false;

    // 通知app端, webview文档已经ready
    private boolean mIsDocumentReady = false;

    // JHybrid文件存储、缓存路径
    protected JHWebPath mWebPath = null;

    /**
     * Opaque object a caller can hang on the view; this class only stores and returns it.
     */
    private Object mAttach=null;

    /**
     * Identities added and removed by callers; duplicates are kept, and the list is created on the
     * first add.
     */
    private List<Integer> mJSCompileIdentities=null;

    public Object getmAttach() {
        return mAttach;
    }

    public void setmAttach(Object aAttach) {
        this.mAttach = aAttach;
    }

    /*视频播放*/
    private PlayNewVideoPresenterImpl mPlayVideoPresenter;
    /*宽度*/
    private boolean mScreenProtrait = true;
    /**
     * Width and height pinned in final-page mode; zero means not yet captured, and onMeasure fills
     * each from the first exact measure spec.
     */
    private int mWebViewWidth = 0;
    /*高度*/
    private int mWebViewHeight = 0;
    /*是否是最后一页*/
    private boolean isFinalPage = false;

    /**
     * Largest screen height seen and the last non-zero window frame top, used as the status bar
     * height; onLayout uses both to size the page under the video.
     */
    private int mScreenHeight;
    private int mStateHeight;

    /**
     * mContext is set before init because setCookies, reached through setupWebViewAttributes,
     * skips the cookies when mContext is null; the other two constructors chain here.
     */
    public JHWebView(Context aContext, AttributeSet aAttrs, int aDefStyle) {
        super(aContext, aAttrs, aDefStyle);
        mContext = aContext;
        init(new JHWebViewClient(),new JHWebChromeClient());
    }

    public JHWebView(Context aContext) {
        this(aContext, null);
    }

    public JHWebView(Context aContext, AttributeSet aAttrs) {
        this(aContext, aAttrs, 0);
    }

    /**
     * Order matters: mWebPath must exist before setupWebViewAttributes, which builds the app cache
     * and database paths from it, and the clients must be installed before setWebViewDelegate
     * attaches forwarding callbacks to them.
     */
    public void init(WebViewClient webViewClient, WebChromeClient webChromeClient){
        mWebPath = new JHWebPath(getContext());

        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
        setupWebViewAttributes(this);

        this.setSoundEffectsEnabled(false);

        setLongClickable(true);
        setOnLongClickListener(M_WEB_VIEW_LONG_CLICK_LISTENER);

        setWebViewDelegate(webViewClient,webChromeClient);
    }

    /**
     * Forwarding is attached only to JHWebChromeClient and JHWebViewClient instances; other
     * clients get no hooks. mDelegate is read when each callback fires, so setOnWebDelegate may be
     * called after init.
     */
    private void setWebViewDelegate(WebViewClient webViewClient,WebChromeClient webChromeClient) {
        if(webChromeClient instanceof JHWebChromeClient ){
            ((JHWebChromeClient)(webChromeClient)).setOnWebChromeClientDelegate(new JHWebChromeClient.OnWebViewClientDelegate() {
                @Override
                public void onReceivedTitle() {
                    if(mDelegate!=null){
                        mDelegate.onReceivedTitle();
                    }
                }
            });
        }
        if(webViewClient instanceof JHWebViewClient){
            ((JHWebViewClient)webViewClient).setOnWebViewClient(new JHWebViewClient.OnWebViewClientDelegate() {
                @Override
                public void onReceivedError() {
                    if(mDelegate!=null){
                        mDelegate.onReceivedError();
                    }
                }

                @Override
                public void onPageFinished() {
                    if(mDelegate!=null){
                        mDelegate.onPageFinished();
                    }
                }
                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    if(mDelegate!=null){
                        mDelegate.onReceivedHttpError(view,request,errorResponse);
                    }
                }
            });
        }
    }

    //clients

    private WebViewClient mWebViewClient;

    /**
     * Keeps its own reference so getWebViewClient returns exactly the last client passed in.
     */
    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);
        mWebViewClient = client;
    }

    @Override
    public WebViewClient getWebViewClient() {
        return mWebViewClient;
    }


    public void addJSCompileIdentity(Integer aIdentity) {
        if(mJSCompileIdentities==null) {
            mJSCompileIdentities=new ArrayList<>();
        }
        mJSCompileIdentities.add(aIdentity);
    }

    /**
     * The argument is an Integer, so List.remove(Object) drops the first equal value instead of
     * treating it as an index.
     */
    public void removeJSCompileIdentity(Integer aIdentity) {
        mJSCompileIdentities.remove(aIdentity);
    }

    /**
     * A plain flag set by callers; within this class only isDocumentReady reads it.
     */
    public void documentReady(boolean aIsReady) {
        mIsDocumentReady = aIsReady;
    }

    public boolean isDocumentReady() {
        return mIsDocumentReady;
    }

    public JHWebPath getWebPath() {
        return mWebPath;
    }

    /**
     * Runs once; later calls return at once, and the flag also makes loadUrlExt ignore new URLs.
     * On SDK above 10 this method only sends the hackDestroyWebView call to the page through the
     * JS bridge and leaves teardown to whatever handles it; older versions call doDestroy
     * directly.
     */
    @Override
    public void destroy() {
        if(mIsDestroyed) {
            return;
        }
        mIsDestroyed = true;

        if (Build.VERSION.SDK_INT > 10) {
            // 通过JS桥触发销毁
            loadUrl("javascript:ApiBridge.callNative('ApiBridge', 'hackDestroyWebView')");

        } else {
            doDestroy();
        }
    }

    /**
     * Stops loading, then drops child views, history and drawing cache before destroying the
     * platform view; any exception is printed and swallowed, so teardown never throws to the
     * caller.
     */
    public void doDestroy() {
        try {
            super.stopLoading();
            super.removeAllViews();
            super.clearHistory();
            super.destroyDrawingCache();
            super.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected String mUrl;
    /**
     * Ignored after destroy or for a null or empty URL. The load is posted to the UI thread
     * through mContext, which must be an Activity; otherwise the cast fails, the exception is
     * printed and nothing loads.
     */
    public void loadUrlExt(final String url) {
        if(mIsDestroyed || TextUtils.isEmpty(url)) {
            return;
        }

        try {
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadUrl(url);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String getUrl() {
        return mUrl;
    }


    /**
     * Turns on the pinned-size logic in onMeasure and onLayout; the presenter's screen state
     * decides whether onLayout recomputes the height.
     */
    public void setFinalPage(boolean b, PlayNewVideoPresenterImpl playVideoPresenter) {
        isFinalPage=b;
        mPlayVideoPresenter=playVideoPresenter;
    }

    // 添加滚动能力
    public static interface OnScrollChanged {
        void onScroll(int scrollX, int scrollY, int oldX, int oldY);
    }
    private OnScrollChanged mOnScrollChanged;

    /**
     * Each scroll change may report to the page, may fire the bottom-hit callback, and then
     * notifies the optional OnScrollChanged listener with the raw pixel values.
     */
    @Override
    protected void onScrollChanged(final int left, final int top, final int oldLeft, final int oldTop) {
        try {
            super.onScrollChanged(left, top, oldLeft, oldTop);
            // Called on this view, which passes the request up to its parents so they stop
            // intercepting touches while the page scrolls.
            requestDisallowInterceptTouchEvent(true);
            // Scroll offsets and view size are divided by density to turn pixels into dp, the
            // units getContentHeight is compared in; page scroll callbacks go out only after
            // setIsPageScrollOn(true).
            float density = getResources().getDisplayMetrics().density;
            float contentHeight = getContentHeight();
            int viewLeft = (int)(JHWebView.this.getScrollX() / density);
            int viewTop = (int)(JHWebView.this.getScrollY() / density);
            int viewWidth = (int)(JHWebView.this.getWidth() / density);
            int viewHeight = (int)(JHWebView.this.getHeight() / density);
            // 回传native scroll事件
            if (mIsPageScrollOn) {
                JHApiBridge.callbackJSOnPageScroll(this, viewLeft, viewTop, viewWidth, viewHeight);
            }

            // 触底时，回传触底事件
            if (viewHeight < contentHeight && viewTop + viewHeight >= contentHeight) {
                // The bottom is hit when the page is taller than the view and the view's lower
                // edge reaches the content end, e.g. height 600, content 2000, top 1400 gives 2000
                // >= 2000. mIgnoreScroll makes this fire once per arrival; any position off the
                // bottom clears it.
                if (!mIgnoreScroll) {
                    JHApiBridge.callbackJSOnHitPageBottom(this, viewTop);
                    mIgnoreScroll = true;
                }
            } else {
                mIgnoreScroll = false;
            }
            if (null != mOnScrollChanged) {
                mOnScrollChanged.onScroll(left, top, oldLeft, oldTop);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Set after a bottom-hit callback and by reload, so no bottom event fires until the view has
     * been seen away from the bottom.
     */
    private boolean mIgnoreScroll;
    @Override
    public void reload() {
        // Arms the bottom-hit guard, so a reload that starts at the bottom reports no hit until
        // the view first leaves it.
        mIgnoreScroll = true;
        try{
            super.reload();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setIsPageScrollOn(boolean aIsPageScrollOn) {
        mIsPageScrollOn = aIsPageScrollOn;
    }

    private boolean mIsPageScrollOn;

    public boolean isDestroyed() {
        return mIsDestroyed;
    }

    /**
     * Appends a device marker to the existing user agent, using the pad form for tablets and
     * foldables and the phone form otherwise.
     */
    private static void setCustomizedUA(Context context, WebSettings webSettings){
        StringBuilder sb = new StringBuilder(webSettings.getUserAgentString());
        sb.append("; ");
        if (AHPadAdaptUtil.isPad(context) || AHPadAdaptUtil.isFoldable(context)) {
            sb.append("autohome_android_pad");
        } else {
            sb.append("autohome_android");
        }
        webSettings.setUserAgentString(sb.toString());
    }

    /**
     * All settings share one try, so an exception stops the rest of the setup, cookies included,
     * and is only printed.
     */
    public static void setupWebViewAttributes(JHWebView aWebView) {
        try {
            WebSettings settings = aWebView.getSettings();

            // 修改webview user agent包含一些定制化信息
            setCustomizedUA(aWebView.getContext(), settings);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Compatibility mode lets a secure page load some insecure content, as the
                // platform defines it.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            // 适配移动页面
            settings.setJavaScriptEnabled(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);

            //设置缩放参数
            settings.setBuiltInZoomControls(false);
            settings.setSupportZoom(true);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

            // 缓存设置
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // The cache mode uses cached responses even when stale and goes to the network only on
            // a miss. The app cache lives under the JHWebPath root and is capped at 1024*1024*5 =
            // 5,242,880 bytes.
            settings.setAppCachePath(aWebView.getWebPath().getRootPath() + "/webcache");
            settings.setAppCacheMaxSize(1024*1024*5);
            settings.setAppCacheEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setLightTouchEnabled(false);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            // Network images are blocked from loading while this setting stays true.
            settings.setBlockNetworkImage(true);
            settings.setDatabasePath(aWebView.getWebPath().getRootPath() + "/localstorage");
            settings.setSavePassword(false);

            //是否可以水平滑动
            aWebView.setHorizontalScrollBarEnabled(false);
            aWebView.setScrollbarFadingEnabled(true);
            aWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

            aWebView.setCookies(getCookieData());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the cookie map for the general page type from the current province and city ids held
     * by LocationHelper.
     */
    private static Map<String,String> getCookieData(){
        Map<String, String> mMap = CommonBrowserUtils.getCookie(LocationHelper.getInstance().getCurrentProvinceId(),
                LocationHelper.getInstance().getCurrentCityId(),
                CommonBrowserFragment.PAGE_IDENTY.GENERAL,
                null,
                "0");
        return  mMap;
    }


    protected Context mContext;

    // 设置Cookie
    public void setCookies(Map<String, String>mMap) {
        try
        {
            // Nothing is written when the map or mContext is null. validateCookies throws for a
            // missing required key and the catch below swallows it, so a map missing any of those
            // keys sets no cookies at all.
            if(mMap!= null && mContext != null) {
                // 验证
                validateCookies(mMap);

                CookieManager mCookieManager = CookieManager.getInstance();
                mCookieManager.setAcceptCookie(true);
                Set<String>mKeys = mMap.keySet();
                Iterator<String>keyIterator = mKeys.iterator();
                while (keyIterator.hasNext()) {
                    final String key = keyIterator.next();
                    String value = mMap.get(key);
                    // Each pair is written to both fixed domains. A null or empty value is written
                    // as key=, so an existing cookie of that name is overwritten with an empty
                    // value.
                    if(TextUtils.isEmpty(value)) {
                        mCookieManager.setCookie(".calbedor.com.cn", key + "=");
                        mCookieManager.setCookie(".che168.com", key + "=");
                    } else {
                        mCookieManager.setCookie(".calbedor.com.cn", key + "=" + value);
                        mCookieManager.setCookie(".che168.com", key + "=" + value);
                    }
                }

                // Flushes the cookie store so the pairs are available to later loads.
                CookieSyncManager.getInstance().sync();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks only that each of eight keys is present; a key mapped to null or an empty value still
     * passes.
     */
    private void validateCookies(Map<String, String>mMap) {
        if(!mMap.containsKey("app_userid")) {
            throw new NullPointerException("缺少用户中心app_userid cookie");
        }

        if(!mMap.containsKey("app_key")) {
            throw new NullPointerException("缺少统计sdk产品app_key key");
        }

        if(!mMap.containsKey("app_sign")) {
            throw new NullPointerException("缺少签名 app_sign");
        }

        if(!mMap.containsKey("app_platform")) {
            throw new NullPointerException("缺少平台 app_platform");
        }

        if(!mMap.containsKey("app_sysver")) {
            throw new NullPointerException("缺少手机操作系统版本 app_sysver");
        }

        if(!mMap.containsKey("app_ver")) {
            throw new NullPointerException("缺少app版本号 app_ver");
        }

        if(!mMap.containsKey("app_deviceid")) {
            throw new NullPointerException("缺少设备号 app_deviceid");
        }

        if(!mMap.containsKey("app_devicename")) {
            throw new NullPointerException("缺少设备名称 app_devicename");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setOnScrollChanged(OnScrollChanged onScrollChanged) {
        this.mOnScrollChanged = onScrollChanged;
    }

    /**
     * In final-page mode with both specs EXACTLY, the size is pinned to the stored width and
     * height. Zero entries take the spec's size, so the first exact measure fixes them until
     * onLayout changes them; in other cases the size from super stands.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode_width = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int mode_height = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if(isFinalPage){
            if (mode_width == MeasureSpec.EXACTLY && mode_height == MeasureSpec.EXACTLY) {
                if (mWebViewWidth == 0) {
                    mWebViewWidth = width;
                }
                if (mWebViewHeight == 0) {
                    mWebViewHeight = height;
                }
                setMeasuredDimension(mWebViewWidth, mWebViewHeight);
            }
            LogUtil.d("KCWebView","onMeasure mWebViewWidth:"+mWebViewWidth+"  mWebViewHeight:"+mWebViewHeight+" mode:"+(mode_width == MeasureSpec.EXACTLY && mode_height == MeasureSpec.EXACTLY));
        }
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LogUtil.d(TAG,"onLayout");
        super.onLayout(changed, l, t, r, b);
        if(isFinalPage){
          // When the presenter reports screen state 1, recomputes the stored height for the next
          // measure. Width is the screen width, or the right edge r if the screen is wider than
          // 1080, and the video height is width*9/16. Example: 1080 gives 607, so a 2340 screen
          // with an 80 status bar leaves 2340 - 607 - 80 = 1653.
          if(mPlayVideoPresenter!=null&&mPlayVideoPresenter.getScreenState()== 1) {
              mWebViewWidth =ScreenUtils.getScreenWidth(mContext);
              if(mWebViewWidth>1080){
                mWebViewWidth=r;
              }
              // Keeps the largest screen height seen, so a smaller reading never lowers it.
              if(mScreenHeight<=ScreenUtils.getScreenHeight(mContext)){
                  mScreenHeight = ScreenUtils.getScreenHeight(mContext);
              }
              int videoHeight=(mWebViewWidth *9/16);

              Rect frame = new Rect();
              ((Activity)mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
              // A zero frame top keeps the previous status bar height.
              if(frame.top!=0){
                  mStateHeight=frame.top;
              }
              mWebViewHeight=(mScreenHeight -videoHeight-mStateHeight);
          }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    /**
     * On ICE_CREAM_SANDWICH and later the long press is consumed by returning true. Earlier
     * versions dispatch a left-shift key down event to the view and report whether that dispatch
     * succeeded.
     */
    private static final View.OnLongClickListener M_WEB_VIEW_LONG_CLICK_LISTENER = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ? true : emulateShiftHeldForWebView(v);
        }

        private boolean emulateShiftHeldForWebView(View v) {
            boolean handled = false;
            try {
                KeyEvent e = new KeyEvent(0L, 0L, 0, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
                e.dispatch((KeyEvent.Callback)v, null, null);
                handled = true;
            } catch (Exception ex) {
                LogUtil.e(ex.toString());
            }
            return handled;
        }
    };

    /**
     * When true, dispatchTouchEvent passes events straight to super and leaves the parent's
     * interception alone.
     */
    private boolean isDispatchTouch;

    public void setDispatchTouch(boolean dispatchTouch) {
        isDispatchTouch = dispatchTouch;
    }

    /**
     * Otherwise a down blocks parent interception, and a move hands it back only for a rightward
     * drag that began within 50 raw pixels of the screen's left edge. E.g. a down at 30 and a move
     * at 90 give distance 60, which frees the parent; a down at 200 keeps it blocked.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(isDispatchTouch) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = ev.getRawX();
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = ev.getRawX();

                LogUtil.d(TAG, "dispatchTouchEvent xDown："+xDown+" xMove："+xMove);
                int distanceX = (int) (xMove - xDown);
                if (distanceX > 0 && xDown < 50) {
                    if (getParent() != null)
                        getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    if (getParent() != null)
                        getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private float xDown, xMove;/* webview手势监听*/
    /*设置页面事件接口*/
    private OnWebViewDelegate mDelegate;
    public void setOnWebDelegate(OnWebViewDelegate delegate) {
        mDelegate=delegate;
    }

    /**
     * Page events that setWebViewDelegate forwards from the JH clients.
     */
    public interface OnWebViewDelegate{
        void onReceivedTitle();
        void onReceivedError();
        void onPageFinished();
        void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);
    }
    private CacheEntity cacheEntity;

    public CacheEntity getCacheData() {
        return cacheEntity;
    }

    public void setCacheData(CacheEntity cacheEntity) {
        this.cacheEntity = cacheEntity;
    }
    /**
     * Does nothing without a cache entity; otherwise records whether cached data was obtained,
     * along with its content.
     */
    public void setCacheDataResult(boolean b,String content) {
        if(cacheEntity!=null) {
            cacheEntity.setGetCacheData(b);
            cacheEntity.setCacheData(content);
        }
    }
/*H5 页面数据回调*/
    private OnDateDelegate mDataDelegate;
    public void setOnDataDelegate(OnDateDelegate delegate) {
        mDataDelegate=delegate;
    }
    /**
     * Receives H5 data results pushed in through setReceiveData and setFailure.
     */
    public interface OnDateDelegate{
        void onReceiveData(String data, EDataFrom dataFrom, Object tag, long starttime);
        void onFailure(AHError error, Object tag);
    }

    /**
     * Only forwards; unlike setFailure it leaves the cache entity unchanged.
     */
    public void setReceiveData(String data, EDataFrom dataFrom, Object tag, long starttime) {
        if(mDataDelegate!=null){
            mDataDelegate.onReceiveData(data,dataFrom,tag,starttime);
        }
    }

    /**
     * Marks the first data request as failed, stores the error and tag on the cache entity if one
     * is set, then notifies the data delegate.
     */
    public void setFailure(AHError error, Object tag) {
        setFirstDataFailure(true);
        if(cacheEntity!=null){
            cacheEntity.setError(error);
            cacheEntity.setTag(tag);
        }
        if(mDataDelegate!=null){
            mDataDelegate.onFailure(error,tag);
        }
    }
    public void setFirstDataFailure(boolean b) {
        if(cacheEntity!=null){
            cacheEntity.setFirstGetDataFailure(b);
        }
    }
}
