/*
 * Backs a hybrid article-detail page by answering calls from its JavaScript bridge and passing
 * native results back through callbackJS with the callback ids it received. Page data arrives
 * through pageDetail and is merged field by field into one detail entity, which the protected
 * getters hand to subclasses. Comment input needs setSmileyInput(View) with a FrameLayout root
 * first, because that call creates both the SmileyInput and the comment presenter; until then the
 * show, check-box and send helpers do nothing. The navigation bar must be set through
 * setNavigation before setTitle, which uses it unchecked, and a later setScrollHeight adds a
 * scroll gradient that swaps the title, back icon and share icon when the ratio reaches 0.5.
 * pagePv ends the previous page-view label before it begins the next one.
 */
package com.calbedor.plugin.uchuang.JHybridEntrance.browser;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.emoj.input.SmileyInput;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;
import com.calbedor.plugin.uchuang.JHybrid.bridge.JHArgList;
import com.calbedor.plugin.uchuang.JHybrid.browser.JHJSBridge;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHPageDetailWebView;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.app.UChuangApplication;
import com.calbedor.plugin.uchuang.bean.ActionModeMenuEntity;
import com.calbedor.plugin.uchuang.bean.AuthorEntity;
import com.calbedor.plugin.uchuang.bean.Comment;
import com.calbedor.plugin.uchuang.bean.CommentBean;
import com.calbedor.plugin.uchuang.bean.DBTypeEnum;
import com.calbedor.plugin.uchuang.bean.ListDataResult;
import com.calbedor.plugin.uchuang.bean.MediaInfoEntity;
import com.calbedor.plugin.uchuang.bean.MediaReportEntity;
import com.calbedor.plugin.uchuang.bean.News;
import com.calbedor.plugin.uchuang.bean.OperationEntity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.bean.owner.UserInfo;
import com.calbedor.plugin.uchuang.bean.result.ChejiahaoDetailEntity;
import com.calbedor.plugin.uchuang.fragment.articlepage.comment.CommentNewPresenterImpl;
import com.calbedor.plugin.uchuang.fragment.articlepage.comment.IDetailCommentView;
import com.calbedor.plugin.uchuang.listener.AuthorLabelUIOperationListener;
import com.calbedor.plugin.uchuang.listener.NetWorkTipsListener;
import com.calbedor.plugin.uchuang.listener.PVUmsListener;
import com.calbedor.plugin.uchuang.listener.PageInfoListener;
import com.calbedor.plugin.uchuang.listener.UICommentListener;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformArticlePageUtil;
import com.calbedor.plugin.uchuang.util.DataSourceUtil;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.ImagesUtils;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.NotificationsUtils;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.view.ArticleNavigationBar;
import com.calbedor.plugin.uchuang.view.CheJiaHaoCustomToast;
import com.calbedor.plugin.uchuang.view.dialog.ActionModeMenuDialog;
import com.calbedor.plugin.uchuang.view.vieweffect.GradientEffect;
import com.calbedor.plugin.uchuang.view.vieweffect.GradientEffectImpl;
import com.google.gson.Gson;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageDetailBrowser extends JHChildBaseBrowser implements PageInfoListener,
        UICommentListener, IDetailCommentView, PVUmsListener, NetWorkTipsListener, AuthorLabelUIOperationListener, SmileyInput.EmotionTextInputListener {

    private static final String TAG = PageDetailBrowser.class.getSimpleName();

    /**
     * Web view that insertSpecPositionData and the long-press menu listener reply through;
     * setCallBackJs, setTopViewHeight and the gradient use mJHWebView instead.
     */
    protected JHPageDetailWebView vPageDetailWebView;

    //当前页面数据
    protected ChejiahaoDetailEntity mChejiahaoDetailEntity;

    //回调id
    protected String mOperationIconCallbackId;

    protected String mFavoriteIconCallbackId;

    protected String mAnswerIconCallbackId;

    protected String mCommentIconCallbackId;

    protected String mShareIconCallbackId;

    protected String mBottomOperationScheme;

    /**
     * Set to true at the end of every pageDetail call, after the merge.
     */
    protected boolean isWebViewLoadComplete = false;

    //回调id
    protected String mHandIconCallbackId;

    /**
     * Set by setNavRightFirstIcon; while it is empty, setRightIconImg hides the first right icon
     * instead of changing its image.
     */
    protected String mRightIconOneCallbackId;

    protected String mRightIconTwoCallbackId;

    /**
     * Numeric strings passed to getLeftIconDrawable: the first is used below gradient ratio 0.5,
     * the second at or above it.
     */
    private String mLeftBackType;

    private String mLeftBackScrollType;

    /**
     * Hex colour values without the leading '#', which is added before Color.parseColor; the
     * second applies once the gradient ratio reaches 0.5 and only when mIsTitleNavAlpha is false.
     */
    private String mTitleColorKey;

    private String mTitleColorKeyScroll;

    protected String mPostCommentCallbackId;

    private String mRightFirstIconImg;

    private String mRightFirstIconImgPress;

    private String mBackCallbackId;

    /**
     * Recorded by openCommentDrawer and answered by insertSpecPositionData, so each reply goes to
     * the most recently opened drawer.
     */
    protected String mSendCommentCallbackId;

    private ArticleNavigationBar vNavigationBar;

    /**
     * Built at most once by setNavGradient; while non-null, later scroll-height updates do not
     * rebuild it.
     */
    private GradientEffect mGradientEffect;

    /**
     * Zero means not measured yet; showMenuActionDialog measures it lazily through
     * setTopViewHeight.
     */
    private int mTopViewHeight = 0;

    /**
     * Created lazily on the first long press; closeDialog nulls it, so the next long press builds
     * a new dialog and listener.
     */
    private ActionModeMenuDialog mModeMenuDialog;


    /**
     * Both flags are written together by show(isShow), so in this class they always hold the same
     * value.
     */
    protected boolean isCommentDrawerVisible = false;

    //判断软键盘弹起还是评论抽屉弹起
    protected boolean isKeyBoardVisible = false;


    /**
     * Created together with mSmileyInput in setSmileyInput(View), so both stay null when the root
     * view is not a FrameLayout.
     */
    private CommentNewPresenterImpl mICommentPresenter;

    private SmileyInput mSmileyInput;

    /**
     * Parameters and label of the last pagePv call; pause() uses empty params as the sign that no
     * statistics arrived from the page.
     */
    protected UmsParams mPvParams;
    protected String mPvLabel;
    /**
     * -1 until setScrollHeight supplies a height in dp; any value of 0 or less keeps the gradient
     * from being created.
     */
    private int mScrollHeight = -1;
    /**
     * Default true: the title is shown only once the gradient ratio reaches 0.5, and the colour
     * keys are not applied.
     */
    private boolean mIsTitleNavAlpha = true;

    public PageDetailBrowser(Context context, int layoutId, TransitionBean transitionBean) {
        super(context, layoutId, transitionBean);
    }

    /**
     * 获取文章详情
     *
     * @param aWebView 当前WebView的父容器
     */
    @Override
    public void pageDetail(final JHWebView aWebView, ChejiahaoDetailEntity chejiahaoDetailEntity, final String callBackId) {
        // On later calls, strings are copied only when non-empty, numbers only when non-zero and
        // envelopeNow only when true, so a later call never clears a stored value. Example: a
        // second call with title "" and newsid 0 keeps the old title and id but still takes a new
        // non-empty praisecount.
        if (EmptyUtil.isEmpty(mChejiahaoDetailEntity)) {
            mChejiahaoDetailEntity = chejiahaoDetailEntity;
        } else {  //已有数据时只用新数据中的非空字段覆盖
            if (EmptyUtil.isNotEmpty(chejiahaoDetailEntity.author)) {
                mChejiahaoDetailEntity.author = chejiahaoDetailEntity.author;
            }
            if (EmptyUtil.isNotEmpty(chejiahaoDetailEntity.operations)) {
                mChejiahaoDetailEntity.operations = chejiahaoDetailEntity.operations;
            }
            if (EmptyUtil.isNotEmpty(chejiahaoDetailEntity.media)) {
                mChejiahaoDetailEntity.media = chejiahaoDetailEntity.media;
            }
            if (chejiahaoDetailEntity.newsid != 0) {
                mChejiahaoDetailEntity.newsid = chejiahaoDetailEntity.newsid;
            }
            if (!TextUtils.isEmpty(chejiahaoDetailEntity.seriesids)) {
                mChejiahaoDetailEntity.seriesids = chejiahaoDetailEntity.seriesids;
            }
            if (!TextUtils.isEmpty(chejiahaoDetailEntity.title)) {
                mChejiahaoDetailEntity.title = chejiahaoDetailEntity.title;
            }
            if (!TextUtils.isEmpty(chejiahaoDetailEntity.browsecount)) {
                mChejiahaoDetailEntity.browsecount = chejiahaoDetailEntity.browsecount;
            }
            if (!TextUtils.isEmpty(chejiahaoDetailEntity.praisecount)) {
                mChejiahaoDetailEntity.praisecount = chejiahaoDetailEntity.praisecount;
            }
            if (!TextUtils.isEmpty(chejiahaoDetailEntity.replycount)) {
                mChejiahaoDetailEntity.replycount = chejiahaoDetailEntity.replycount;
            }
            if (!TextUtils.isEmpty(chejiahaoDetailEntity.thumbnailpic)) {
                mChejiahaoDetailEntity.thumbnailpic = chejiahaoDetailEntity.thumbnailpic;
            }
            if (!TextUtils.isEmpty(chejiahaoDetailEntity.time)) {
                mChejiahaoDetailEntity.time = chejiahaoDetailEntity.time;
            }
            if (chejiahaoDetailEntity.scrollheight != 0) {
                mChejiahaoDetailEntity.scrollheight = chejiahaoDetailEntity.scrollheight;
            }
            if (chejiahaoDetailEntity.commentheight != 0) {
                mChejiahaoDetailEntity.commentheight = chejiahaoDetailEntity.commentheight;
            }

            if (!TextUtils.isEmpty(chejiahaoDetailEntity.envelopeImgUrl)) {
                mChejiahaoDetailEntity.envelopeImgUrl = chejiahaoDetailEntity.envelopeImgUrl;
            }
            if (chejiahaoDetailEntity.envelopeNow) {
                mChejiahaoDetailEntity.envelopeNow = chejiahaoDetailEntity.envelopeNow;
            }
            if (!TextUtils.isEmpty(chejiahaoDetailEntity.envelopeImgUrl)) {
                mChejiahaoDetailEntity.envelopeImgUrl = chejiahaoDetailEntity.envelopeImgUrl;
            }
            if(!TextUtils.isEmpty(chejiahaoDetailEntity.followActivityFolder)){
                mChejiahaoDetailEntity.followActivityFolder = chejiahaoDetailEntity.followActivityFolder;
            }

            if(!TextUtils.isEmpty(chejiahaoDetailEntity.billUrl)){
                mChejiahaoDetailEntity.billUrl = chejiahaoDetailEntity.billUrl;
            }

            if(chejiahaoDetailEntity.hasAdvert!=0){
                mChejiahaoDetailEntity.hasAdvert = chejiahaoDetailEntity.hasAdvert;
            }


        }
        // The flag is set and the page is answered with an empty payload only after the merge, so
        // JS receives its callback once the stored data is current.
        isWebViewLoadComplete = true;

        JHJSBridge.callbackJS(aWebView, callBackId, "");
    }

    @Override
    public void showErrorTipsViewForNoNetWork(int top) {
    }


    /**
     * 更改关注图标状态
     * @param aWebView 当前WebView的父容器
     */
    @Override
    public void setAttentionState(JHWebView aWebView, String callBackId, int state, String url) {
    }

    @Override
    public void settingAction(JHWebView aWebView, String callBackId) {

    }


    @Override
    public void createFullScreenVideo(JHWebView aWebView, String callBackId, String mediaid, String mediaurl, String reportJson) {

    }


    @Override

    public void getVideoBillData(JHWebView aWebView, String callBackId, String jscode, int currentIndex) {

    }

    @Override
    public void getUserInfoData(JHWebView aWebView, String callBackId) {
    }


    /**
     * 拉起评论抽屉，记录发表评论的回调id
     */
    @Override
    public void openCommentDrawer(String callbackId, String newsid, String appid, String replyId, String texthint, String reportjson) {
        // Only the callback id is kept here; the other arguments are unused in this class. A
        // second call before a comment is published replaces the id, and the later reply goes to
        // the newer callback.
        mSendCommentCallbackId = callbackId;
    }

    @Override
    public void updateBottomToolBarEnable(String callbackId, JHArgList aArgList) {
    }


    @Override
    public void updateFavoriteStatus(String callbackId, int state) {

    }

    @Override
    public void updateSubscribeStatus(String callbackId, int state) {

    }

    public void isShowHeadNav(boolean isShow) {

    }

    public void isCommentShow(boolean canComent) {

    }


    /***********************主要用于页面组件内部传递，不与JS交流*************************/
    protected AuthorEntity getAuthorEntity() {
        // These getters return null until pageDetail has stored data, so callers must check for
        // null.
        return mChejiahaoDetailEntity == null ? null : mChejiahaoDetailEntity.author;
    }

    protected MediaInfoEntity getMediaInfoEntity() {
        return mChejiahaoDetailEntity == null ? null : mChejiahaoDetailEntity.media;
    }

    protected List<OperationEntity> getOperationInfoEntity() {
        return mChejiahaoDetailEntity == null ? null : mChejiahaoDetailEntity.operations;
    }

    /**
     * Returns null when either the detail entity or its media part is missing.
     */
    protected MediaReportEntity getMediaReportEntity() {
        MediaInfoEntity mediaInfoEntity = getMediaInfoEntity();
        return mediaInfoEntity == null ? null : mediaInfoEntity.getReportjson();
    }


    /**
     * 点击事件统一返回后需要处理的操作
     *
     * @param aArgList 数据
     */
    protected void handleJsCallback(JHWebView aWebView, String callBackId, HashMap<String, Object> aArgList) {
        // Copies each map entry into a JSON object unchanged. If put throws a JSONException, for
        // example for a non-finite double, the error is logged and the entries added so far are
        // still sent, because the object was created before the loop.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            Set<Map.Entry<String, Object>> entries = aArgList.entrySet();
            if (entries != null) {
                Iterator<Map.Entry<String, Object>> iterator = entries.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            LogUtil.e(PageDetailBrowser.TAG, e.getMessage());
        }
        JHJSBridge.callbackJS(aWebView, callBackId, jsonObject);
    }


    /******************************************发表评论***********************************************/

    @Override
    public void onShowToast(int state, String msg) {

        //长度大于等于5时使用类型0显示
        if (!TextUtils.isEmpty(msg) && msg.length() >= 5) {
            CheJiaHaoCustomToast.makeTextShow(UChuangApplication.getContext(), 0, msg);
        } else {
            CheJiaHaoCustomToast.makeTextShow(UChuangApplication.getContext(), state, msg);
        }
    }


    @Override
    public void onPublishCommentFail(AHError error) {

        // Error code 124 calls invokeBindPhone; every code other than 2030101 and 124 falls
        // through to commmonFailedTips.
        if (error.errorcode == 2030101) {
            //登录失效，提示重新登录
            UserHelper.showRelogin();
        } else if (error.errorcode == 124) {
            UserHelper.invokeBindPhone();
        } else {
            commmonFailedTips(error);
        }
    }

    /**
     * Static so it can be used without an instance. Each of the five listed transport and parse
     * error types shows one fixed message with toast type 2; any other type shows the server's
     * errorMsg with type 0. compareTo equal to 0 is plain enum identity here.
     */
    public static void commmonFailedTips(AHError error) {
        String errorMessage;
        if (EErrorType.NET_NATIVE_NETWORK_ERROR.compareTo(error.errorType) == 0
                || EErrorType.NET_NATIVE_TIMEOUT_ERROR.compareTo(error.errorType) == 0
                || EErrorType.NET_SERVER_ERROR.compareTo(error.errorType) == 0
                || EErrorType.NET_PARSE_ERROR.compareTo(error.errorType) == 0
                || EErrorType.NET_UNKNOWN_ERROR.compareTo(error.errorType) == 0) {
            errorMessage = "评论失败";
            CheJiaHaoCustomToast.makeTextShow(UChuangApplication.getContext(), 2, errorMessage);
        } else {
            errorMessage = error.errorMsg;
            CheJiaHaoCustomToast.makeTextShow(UChuangApplication.getContext(), 0, errorMessage);
        }
    }


    @Override
    public void onGetUserInfoSuccess(ListDataResult<Comment> pResponse, UserInfo pUserInfo) {

        // Only the first comment in the list decides the toast: expType 0 shows the server's toast
        // text, any other value a fixed success text, both with type 1. The push-settings prompt
        // below runs even when the list is empty or null.
        if (pResponse.resourceList != null && pResponse.resourceList.size() > 0) {
            Comment comment = pResponse.resourceList.get(0);
            if (comment != null) {
                if (comment.getExpType() == 0) {
                    CheJiaHaoCustomToast.makeTextShow(UChuangApplication.getContext(), 1, comment.getTostMessage());
                } else {
                    CheJiaHaoCustomToast.makeTextShow(UChuangApplication.getContext(), 1, "评论成功");
                }
            }
        }
        //发表内容后判断是否开启了推送
        NotificationsUtils.openSettingPushDialog(mActivity,null,false,"3");
    }


    @Override
    public void insertSpecPositionData(CommentBean data) {

        // The bean is serialised with Gson and parsed back into a JSONObject so it can sit as a
        // nested object under "data" next to returncode 0. The reply goes to the id recorded by
        // openCommentDrawer.
        Gson gson = new Gson();
        String json = gson.toJson(data);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("returncode", 0);
            jsonObject.put("data", new JSONObject(json));
        } catch (JSONException e) {
            LogUtil.e(PageDetailBrowser.TAG, e.getMessage());
        }

        JHJSBridge.callbackJS(vPageDetailWebView, mSendCommentCallbackId, jsonObject);
    }


    /**
     * 插入历史记录
     *
     * @param detailInfo
     */
    public void addHistory(ChejiahaoDetailEntity detailInfo, int type) {
        // A null detail adds nothing. Type 2 uses the content as the history title and every other
        // type uses the title. praisecount goes through Integer.valueOf, so a non-numeric,
        // non-empty value throws NumberFormatException.
        if (detailInfo != null) {
            String title = "";
            String mediaTitle = "";
            if (!TextUtils.isEmpty(detailInfo.title)) {
                title = detailInfo.title;
            }
            if (!TextUtils.isEmpty(detailInfo.content)) {
                mediaTitle = detailInfo.content;
            }
            News news = new News();
            news.setId(detailInfo.newsid);
            news.setPublishtime(detailInfo.time);
            news.setImgURL(detailInfo.thumbnailpic);
            news.setReplyCount(detailInfo.replycount);
            news.setReadCount(detailInfo.browsecount);
            news.setPraisenum(TextUtils.isEmpty(detailInfo.praisecount) ? 0 : Integer.valueOf(detailInfo.praisecount));
            if (type == 2) {
                news.setTitle(mediaTitle);
            } else {
                news.setTitle(title);
            }
            AuthorEntity authorEntity = getAuthorEntity();
            if (authorEntity != null) {
                news.setAuthorhead(authorEntity.getUserpic());
                news.setAuthor(authorEntity.getUsername());
            }
            // When a stored offset exists, it is added in whole seconds and the milliseconds are
            // dropped. Example: now = 1,700,000,000,123 ms and offset 5 give (1,700,000,000 + 5) ×
            // 1000 = 1,700,000,005,000.
            long time = System.currentTimeMillis();
            boolean isGoubanc = SpHelper.containsClubSubTimeStamp();
            if (isGoubanc) {
                long timestamp = SpHelper.getClubSubTimeStamp(0L);
                time = (time / 1000 + timestamp) * 1000;
            }
            news.setTime(time + "");
            news.setNewstype(0);

            news.setTypeId(type);

            // An entry with the same news id in the PlatForm history is updated in place instead
            // of being inserted a second time; only the insert path uses the async call.
            boolean isRepeate = DataSourceUtil.isHistoryExist(DBTypeEnum.PlatForm.value(), news.getId());
            if (isRepeate) {
                DataSourceUtil.updateHistoryData(DBTypeEnum.PlatForm.value(), news.getId(), new Gson().toJson(news));
            } else {
                DataSourceUtil.insertHistoryDataAsync(DBTypeEnum.PlatForm.value(), news.getId(), new Gson().toJson(news), null);
            }


        }

    }


    /*
    * 统计时长顺序控制
    * pv_begin 为开始进入页面的时候
    * pv_end 为页面的关闭，也就是退出页面的时候
    * label 统计标签
    *
    * */
    @Override
    public void pagePv(UmsParams params, String label) {
        // On the first call mPvLabel is null, so only pvBegin runs. Example: pagePv(p1,"A") then
        // pagePv(p2,"B") runs begin A, then end A and begin B, so each label is closed before the
        // next one starts.
        if (mPvLabel != null) {//调用的是pv_end

            PVPlatformArticlePageUtil.pvForPlatArticleEnd(mPvLabel);
        }
        //调用的是pv_begin
        UmsAnalytics.pvBegin(label, params);

        mPvParams = params;
        mPvLabel = label;

    }


    /*
    * 如果前端没有回传统计参数
    *
    * */
    @Override
    public void pause() {
        // When the page has sent no PV parameters, setPvPushEvent is called before the superclass
        // pause runs.
        if (EmptyUtil.isEmpty(mPvParams)) {
            setPvPushEvent();
        }
        super.pause();
    }


    /**
     * 长按页面
     *
     * @param aWebView 当前WebView的父容器
     * @param aArgList 数据
     */
    @Override
    public void longPressPage(JHWebView aWebView, JHArgList aArgList, String callBackId) {
        // The superclass handler runs first; the menu listener later replies to
        // mLongPressCallBackId. Each "names" entry becomes a menu item, with code defaulting to 0.
        // Any exception, such as a missing or wrongly typed "names" or "bounding", is printed and
        // no dialog is shown.
        super.longPressPage(aWebView, aArgList, callBackId);
        try {
            List<ActionModeMenuEntity> list = new ArrayList<>();
            JSONArray jsonArray = (JSONArray) aArgList.getObject("names");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject actionObj = jsonArray.getJSONObject(i);
                ActionModeMenuEntity menuEntity = new ActionModeMenuEntity();
                menuEntity.setName(actionObj.optString("name"));
                menuEntity.setCode(actionObj.optInt("code", 0));
                list.add(menuEntity);
            }
            String text = aArgList.getString("text");
            JSONObject bounding = (JSONObject) aArgList.getObject("bounding");

            showMenuActionDialog(jsonArray, list, text, bounding);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showMenuActionDialog(JSONArray jsonArray, List<ActionModeMenuEntity> list, String text, JSONObject bounding) {
        // The dialog is shown only when the names array, the bounding box and the parsed list are
        // all non-empty.
        if (!EmptyUtil.isEmpty(jsonArray) && !EmptyUtil.isEmpty(bounding)) {

            if (!EmptyUtil.isEmpty(list)) {

                if (mModeMenuDialog == null) {
                    mModeMenuDialog = new ActionModeMenuDialog(mContext);
                    mModeMenuDialog.setOnActionMenuClickListener(new ActionModeMenuDialog.OnActionMenuClickListener() {
                        // The listener is attached once, when the dialog is created, but it reads
                        // mLongPressCallBackId when a click happens, so it answers the latest long
                        // press with returncode 0, an empty message and the chosen action code.
                        @Override
                        public void onActionMenuClick(int action) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject();
                                jsonObject.put("returncode", 0);
                                jsonObject.put("message", "");
                                jsonObject.put("code", action);

                            } catch (JSONException e) {
                                LogUtil.e(PageDetailBrowser.TAG, e.getMessage());
                            }
                            JHJSBridge.callbackJS(vPageDetailWebView, mLongPressCallBackId, jsonObject);
                        }
                    });
                }
                // Without detail data, the dialog keeps whatever scroll height it already had.
                if (EmptyUtil.isNotEmpty(mChejiahaoDetailEntity)) {
                    mModeMenuDialog.setScrollHeight(mChejiahaoDetailEntity.scrollheight);
                }

                // Measured once: after the first non-zero result, the offset is reused for later
                // dialogs.
                if (mTopViewHeight == 0) {
                    setTopViewHeight();
                }
                mModeMenuDialog.setTopViewHeight(mTopViewHeight);

                mModeMenuDialog.setDialogParams(list, text, bounding);
                mModeMenuDialog.showDialog();
            }
        }
    }

    private void setTopViewHeight() {
        // The top offset is the web view's y position on screen. If mJHWebView is null the value
        // stays 0 and the measurement is tried again on the next long press.
        if (mJHWebView != null) {
            int[] contentViewLocation = new int[2];
            mJHWebView.getLocationOnScreen(contentViewLocation);
            int x = contentViewLocation[0];
            int y = contentViewLocation[1];
            mTopViewHeight = y;
        }
    }

    /**
     * Nulls the field even when the dialog was not showing, so the next long press creates and
     * wires a new one.
     */
    public void closeDialog() {
        if (mModeMenuDialog != null && mModeMenuDialog.isShowing()) {
            mModeMenuDialog.dismiss();
        }
        mModeMenuDialog = null;
    }

    /***********************************************评论*********************************************/

    @Override
    public void showDrawerView(JHWebView aWebView, JHArgList aArgList) {
    }


    @Override
    public void showDrawer(JHWebView aWebView, JHArgList aArgList) {
        // Passes false as the third argument of showBottomDrawerData.
        showBottomDrawerData(aWebView, aArgList, false);
    }


    @Override
    public void setTitleLabelCallback(JHWebView aWebView, JHArgList aArgList) {
    }


    @Override
    protected void setCallBackJs(String callBackId, JSONObject jsonObject) {
        // Callbacks are dropped silently while mJHWebView is null.
        if (mJHWebView != null) {
            JHJSBridge.callbackJS(mJHWebView, callBackId, jsonObject);
        }
    }

    public void setSoftInputMode() {
        // With adjust-resize, the window shrinks for the soft keyboard so the comment input above
        // it stays visible.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    protected void setSmileyInput(View aRootView) {

        // The instanceof check also rejects null. With any root that is not a FrameLayout, neither
        // the input nor the presenter exists, and the comment helpers below do nothing.
        if (aRootView != null && aRootView instanceof FrameLayout) {
            mSmileyInput = new SmileyInput(mContext, (FrameLayout) aRootView);
            mSmileyInput.setInputListener(this);
            mICommentPresenter = new CommentNewPresenterImpl(this);
        }
    }

    protected SmileyInput getSmileyInput() {
        return mSmileyInput;
    }

    /**
     * isVisible is a View visibility constant. Text and checked state change only for VISIBLE, and
     * empty content keeps the box's current text.
     */
    protected void setCheckBox(int isVisible, String checkBoxContent, boolean isChecked) {
        if (mSmileyInput != null && mSmileyInput.getHeaderView() != null) {
            CheckBox box = mSmileyInput.getHeaderView().getCheckBox();
            box.setVisibility(isVisible);
            if (isVisible == View.VISIBLE) {
                if (!TextUtils.isEmpty(checkBoxContent)) {
                    box.setText(checkBoxContent);
                }
                box.setChecked(isChecked);
            }
        }
    }

    protected boolean getBoxChecked() {
        boolean isChecked = false;
        if (mSmileyInput != null && mSmileyInput.getHeaderView() != null) {
            CheckBox box = mSmileyInput.getHeaderView().getCheckBox();
            isChecked = box.isChecked();
        }
        return isChecked;
    }

    /**
     * This overload only sets the hint of the input's edit text.
     */
    protected void setSmileyInput(String content) {
        if (mSmileyInput != null && mSmileyInput.getEditText() != null) {
            mSmileyInput.getEditText().setHint(content);
        }
    }

    /**
     * Hiding passes isClearText through, so the caller decides whether typed text is discarded.
     */
    protected void showSmileyInput(boolean isShow, boolean isClearText) {
        if (mSmileyInput != null) {
            if (isShow) {
                mSmileyInput.show();
            } else {
                mSmileyInput.hideInput(isClearText);
            }
        }
    }

    public void input(Editable currentText) {
    }


    public void show(boolean isShow) {
        isCommentDrawerVisible = isShow;
        isKeyBoardVisible = isShow;
    }


    /**
     * The check-box state is read when the comment is sent and handed to the presenter as
     * isForwordMove before publishing. Without a presenter nothing is published.
     */
    protected void sendOnInputClick(String commentText, int mediaId, String newsid, String quoteId) {
        boolean isPairNews = false;
        if (mSmileyInput != null && mSmileyInput.getHeaderView() != null && mSmileyInput.getHeaderView().getCheckBox() != null) {
            isPairNews = mSmileyInput.getHeaderView().getCheckBox().isChecked();
        }
        if (mICommentPresenter != null) {
            mICommentPresenter.isForwordMove = isPairNews;
            mICommentPresenter.publishPlatComment(mediaId, newsid, commentText, quoteId);
        }
    }


    protected void destroyComment() {
        if (mICommentPresenter != null) {
            mICommentPresenter.onDestroy();
        }
    }


    protected void setNavigation(ArticleNavigationBar navigationBar) {
        vNavigationBar = navigationBar;
    }


    /**
     * vNavigationBar is used without a null check, so setNavigation must run first. The title is
     * URL-decoded as UTF-8; if decoding fails the raw text is shown. A colour key such as "333333"
     * becomes "#333333", and an invalid key makes parseColor throw.
     */
    protected void setTitle(String callBackId, JHArgList aArgList) {
        String title = aArgList.getString("title");
        mTitleColorKey = aArgList.getString("colorkey");
        mTitleColorKeyScroll = aArgList.getString("colorkey_scroll");

        //设置标题为空的情况
        if (TextUtils.isEmpty(title)) {
            vNavigationBar.getTitleTextView().setVisibility(View.INVISIBLE);
        } else {
            try {
                title = URLDecoder.decode(title, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            vNavigationBar.setTitleText(title);
        }

        if (!TextUtils.isEmpty(mTitleColorKey)) {
            vNavigationBar.setTitleTextColor(Color.parseColor("#" + mTitleColorKey));
        }
    }

    public void setLeftIcon(JHArgList aArgList) {
        if (vNavigationBar == null || aArgList == null) {
            return;
        }

        mBackCallbackId = aArgList.getString("callbackId");
        mLeftBackType = aArgList.getString("navigationbacktype");
        mLeftBackScrollType = aArgList.getString("navigationbacktype_scroll");
        // A missing or empty navigationbacktype leaves the icon as it is. Other values must be
        // numeric strings; a non-numeric value throws NumberFormatException.
        if (!TextUtils.isEmpty(mLeftBackType))
            vNavigationBar.setLeftIcon(vNavigationBar.getLeftIconDrawable(Integer.valueOf(mLeftBackType)));
    }

    /**
     * A GIF URL takes priority over the resource name. Otherwise imgRaw is looked up as a
     * resource, and a missing id or drawable clears the image. The callback id and image names are
     * stored before any lookup, and exceptions are printed and swallowed.
     */
    public void setNavRightFirstIcon(JHWebView jhiOSWebView, String callBackId, String imgRaw, String playImgName, String gifImgUrl) {
        if (vNavigationBar == null) {
            return;
        }
        try {
            mRightIconOneCallbackId = callBackId;
            mRightFirstIconImg = imgRaw;
            mRightFirstIconImgPress = playImgName;
            if (!TextUtils.isEmpty(gifImgUrl)) {   //兼容gif

                AHPictureView simpleDraweeView = new AHPictureView(mContext);
                simpleDraweeView.setPictureGifUrl(gifImgUrl, true);
                vNavigationBar.setRightIcon1(simpleDraweeView.getDrawable());
            } else {
                int resId = ImagesUtils.getRecId(mContext, imgRaw);
                if (resId != 0) {
                    Drawable drawable = mContext.getResources().getDrawable(resId);
                    if (drawable != null) {
                        vNavigationBar.setRightIcon1(drawable);
                    } else {
                        vNavigationBar.getRightIconView1().setImageBitmap(null);
                    }
                } else {
                    vNavigationBar.getRightIconView1().setImageBitmap(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Works like setNavRightFirstIcon, except that the image names are not stored, because the
     * gradient only swaps the first right icon.
     */
    public void setNavRightSecondIcon(JHWebView jhiOSWebView, String callBackId, String imgRaw, String playImgName, String gifImgUrl) {
        if (vNavigationBar == null) {
            return;
        }
        try {
            mRightIconTwoCallbackId = callBackId;
            if (!TextUtils.isEmpty(gifImgUrl)) {   //兼容gif

                AHPictureView simpleDraweeView = new AHPictureView(mContext);
                simpleDraweeView.setPictureGifUrl(gifImgUrl, true);
                vNavigationBar.setRightIcon2(simpleDraweeView.getDrawable());
            } else {
                int resId = ImagesUtils.getRecId(mContext, imgRaw);
                if (resId != 0) {
                    Drawable drawable = mContext.getResources().getDrawable(resId);
                    if (drawable != null) {
                        vNavigationBar.setRightIcon2(drawable);
                    } else {
                        vNavigationBar.getRightIconView2().setImageBitmap(null);
                    }
                } else {
                    vNavigationBar.getRightIconView2().setImageBitmap(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param keWebView
     * @param callbackId
     * @param arglist 传递的参数，height为导航栏渐变的滚动高度(dp)，isTitleNavAlpha判断标题导航的背景(false:不透明，true:透明)
     */
    @Override
    public void setScrollHeight(JHWebView keWebView, String callbackId,  JHArgList arglist) {
        // The superclass handler runs first. height is in dp with default 0, and isTitleNavAlpha
        // defaults to true. setNavGradient is called even when the argument list is empty, so an
        // earlier height can still create the effect.
        super.setScrollHeight(keWebView,callbackId,arglist);
        if (EmptyUtil.isNotEmpty(arglist)) {
            int height = arglist.getInt("height", 0);
            boolean isTitleNavAlpha = arglist.getBoolean("isTitleNavAlpha",true);
            mScrollHeight = height;
            mIsTitleNavAlpha = isTitleNavAlpha;
        }

        setNavGradient();
    }

    private void setNavGradient() {
        // Needs a positive height, a navigation bar and a web view, and builds the effect only
        // once. Example: 60 dp on a density-3 screen gives a scroll distance of 180 px through
        // dpToPxInt.
        if (mScrollHeight > 0 && vNavigationBar != null && mJHWebView != null && mGradientEffect == null) {
            mGradientEffect = new GradientEffectImpl(vNavigationBar, mJHWebView);
            mGradientEffect.setScrollHeight(ScreenUtils.dpToPxInt(mContext, mScrollHeight));
            mGradientEffect.setOnGradientEffectListener(new GradientEffect.OnGradientEffectListener() {
                @Override
                public void onGrade(float ratio) {
                    // alpha is truncated: ratio 0.5 gives 127. From 0.5 upwards the scroll colour,
                    // scroll back icon and "articleplatform_icon_share" apply, and below it the
                    // initial ones with the "_w" share icon. This is reapplied on every callback
                    // while the bar is visible.
                    int alpha = (int) (255 * ratio);
                    if (EmptyUtil.isNotNull(vNavigationBar) && vNavigationBar.getVisibility() == View.VISIBLE) {
                        vNavigationBar.getBackground().mutate().setAlpha(alpha);
                        if (ratio >= 0.5) {
                            setGradientNavTitle(mTitleColorKeyScroll,true);
                            if (!TextUtils.isEmpty(mLeftBackScrollType)) {
                                vNavigationBar.setLeftIcon(vNavigationBar.getLeftIconDrawable(Integer.valueOf(mLeftBackScrollType)));
                            }
                            setRightIconImg("articleplatform_icon_share");
                        } else {
                            setGradientNavTitle(mTitleColorKey,false);
                            if (!TextUtils.isEmpty(mLeftBackType)) {
                                vNavigationBar.setLeftIcon(vNavigationBar.getLeftIconDrawable(Integer.valueOf(mLeftBackType)));
                            }
                            setRightIconImg("articleplatform_icon_share_w");
                        }
                    }
                }
            });
            // Initialises the effect and then sets ratio 0, so the bar starts in its unscrolled
            // state.
            mGradientEffect.onInitData();
            mGradientEffect.setDefaultRatio(0);
        }
    }


    private void setGradientNavTitle(String colorKey,boolean isAlpha) {
        if (vNavigationBar == null)
            return;

        try {
            //如果是透明度出现 (IsTitleNavAlpha为true 情况下无色值配置)
            if (mIsTitleNavAlpha) {
                vNavigationBar.getTitleTextView().setVisibility(isAlpha? View.VISIBLE: View.INVISIBLE);
            }else{
                vNavigationBar.getTitleTextView().setVisibility(View.VISIBLE);
                vNavigationBar.setTitleTextColor(Color.parseColor("#" + colorKey));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 刷新右侧第一个icon
     *
     * @param imgRaw
     */
    private void setRightIconImg(String imgRaw) {
        if (vNavigationBar == null) {
            return;
        }
        try {

            // The first right icon is hidden when the page never registered a callback for it or
            // the image name is empty. Otherwise the image is swapped in the same way as in
            // setNavRightFirstIcon.
            if (TextUtils.isEmpty(mRightIconOneCallbackId)) {
                vNavigationBar.getRightIconView1().setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(imgRaw)) {
                vNavigationBar.getRightIconView1().setVisibility(View.GONE);
            } else {
                int resId = ImagesUtils.getRecId(mContext, imgRaw);
                if (resId != 0) {
                    Drawable drawable = mContext.getResources().getDrawable(resId);
                    if (drawable != null) {
                        vNavigationBar.setRightIcon1(drawable);
                    } else {
                        vNavigationBar.getRightIconView1().setImageBitmap(null);
                    }
                } else {
                    vNavigationBar.getRightIconView1().setImageBitmap(null);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
