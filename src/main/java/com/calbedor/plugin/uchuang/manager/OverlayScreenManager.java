/*
 * Fetches overlay operation data from the server into shared preferences, then matches it against
 * the local html/config/config.json to build partial (non-full-screen) H5 overlays inside a page's
 * RelativeLayout. parseOverlayScreenData walks the server entries, the local overlay screens of
 * the page's type and their actions. Each match that passes the close check and the A/B gate goes
 * to setPartOverlay, which builds an ActionBrowser, merges params, computes layout and adds the
 * view. Every browser it creates is kept in one list, so page lifecycle calls and visibility
 * changes reach all of them. Touch and scroll on a web view are turned into ViewScrollStatus
 * events, and getOverlayScreenData must have stored data before a parse can show anything.
 */
package com.calbedor.plugin.uchuang.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calbedor.aheventbus.EventBus;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebPath;
import com.calbedor.plugin.uchuang.JHybrid.webview.JHWebView;
import com.calbedor.plugin.uchuang.JHybridEntrance.browser.ActionBrowser;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.ActionEntity;
import com.calbedor.plugin.uchuang.bean.FellowOrUnFellowVUserReturnEntity;
import com.calbedor.plugin.uchuang.bean.OverlayResultEntity;
import com.calbedor.plugin.uchuang.bean.OverlayScreenActionEntity;
import com.calbedor.plugin.uchuang.bean.OverlayScreenEntity;
import com.calbedor.plugin.uchuang.bean.OverlayScreenOperatesEntity;
import com.calbedor.plugin.uchuang.bean.OverlayScreenPositionEntity;
import com.calbedor.plugin.uchuang.bean.OverlayScreenSizeEntity;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.busevent.ViewScrollStatus;
import com.calbedor.plugin.uchuang.servant.OverlayScreenCloseServant;
import com.calbedor.plugin.uchuang.servant.OverlayScreenServant;
import com.calbedor.plugin.uchuang.util.ABTestUtil;
import com.calbedor.plugin.uchuang.util.ActionConfigUtil;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.FileUtil;
import com.calbedor.plugin.uchuang.util.H5FileUtil;
import com.calbedor.plugin.uchuang.util.JsonParser;
import com.calbedor.plugin.uchuang.util.LogUtil;
import com.calbedor.plugin.uchuang.util.RequestUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.util.UChuangSpHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverlayScreenManager {

    /**
     * Preferences key shared by getOverlayScreenData, which writes it, and parseOverlayScreenData,
     * which reads it.
     */
    private static final String KEY_OVERLAY_SCREEN_DATA = "overlay_screen_data";
    private OverlayScreenServant mOverlayScreenServant;
    private OverlayScreenCloseServant mOverlayScreenCloseServant;
    /**
     * Holds the two flags under CONTAIN_FULL_OVERLAY and CONTAIN_PART_OVERLAY;
     * parseOverlayScreenData resets both to false on each run before any match sets one.
     */
    private Map<String, Boolean> mContainFullPartOverlay = new HashMap<>();
    /**
     * Shared by the touch and scroll listeners in setViewOnScrollChange: false from finger down
     * until up or cancel, so only scrolls made while touching post a scrolling event.
     */
    private boolean isTouchUp = true;
    /**
     * Owns every ActionBrowser built by setPartOverlay; lifecycle and hideShowOverlay iterate it,
     * and only destoryRegister empties it.
     */
    private List<ActionBrowser> mConatainActionBrowserMap = new ArrayList<>();
    private static final String CONTAIN_FULL_OVERLAY = "contain_full_overlay";
    private static final String CONTAIN_PART_OVERLAY = "contain_part_overlay";

    /**
     * 获取服务端浮层数据，存到sp中
     */
    public void getOverlayScreenData() {
        mOverlayScreenServant = new OverlayScreenServant();
        // The response is stored only when non-null, so a null result leaves the previously stored
        // data in place for later parses.
        mOverlayScreenServant.getOverlayScreenData(new ResponseListener<OverlayResultEntity>() {

            @Override
            public void onReceiveData(OverlayResultEntity overlayResultEntity, EDataFrom arg1, Object obj) {

                if (overlayResultEntity != null) {
                    //存到sp中
                    UChuangSpHelper.putData(KEY_OVERLAY_SCREEN_DATA, overlayResultEntity);
                }
            }
        });
    }

    /**
     * Builds one partial overlay only when the local H5 entry file resolved from transitionBean
     * exists; otherwise nothing is created, tracked or recorded. The configId argument becomes the
     * browser's open-modal callback id, while actionId becomes transitionBean.configId and the key
     * for the lifeType 3 record.
     */
    private void setPartOverlay(String configId, Context context, String overlayDatas, RelativeLayout parentLayout, String timerKey, boolean isRecordTimer, String modeName, OverlayScreenPositionEntity position, OverlayScreenSizeEntity size, int pageType, float alpha, Object param, int lifeType, String actionId, String folder, TransitionBean transitionData) {
        RelativeLayout.LayoutParams layoutParams = null;
        TransitionBean transitionBean = new TransitionBean();
        transitionBean.navigationType = 0;
        transitionBean.pageType = pageType;
        transitionBean.modeName = modeName;
        //0表示不显示loading 1表示显示loading
        transitionBean.showloadview = 0;
        transitionBean.alpha = alpha;
        transitionBean.lifeType = lifeType;
        transitionBean.configId = actionId;
        transitionBean.timerKey = timerKey;
        transitionBean.isRecordTimer = isRecordTimer;
        // The bean is passed to the path lookup, so its fields are filled above before this call.
        String entryUrl = H5FileUtil.getPath(context, new JHWebPath(context).getResRootPath(), transitionBean).toString();
        File entryFile = new File(entryUrl);
        if (entryFile.exists()) {
            //合并参数
            Map<String, String> newParam = new HashMap<>();
            if(transitionData != null && EmptyUtil.isNotEmpty(transitionData.param)){
                newParam.putAll(transitionData.param);
            }

            if (param != null && !TextUtils.isEmpty(param.toString())) {
                try {
                    // Only top-level keys are copied, and optString turns nested objects or arrays
                    // into their JSON text. A malformed param is logged and skipped, leaving only
                    // the transitionData params.
                    JSONObject jsonObject = new JSONObject(param.toString());
                    for (Iterator<?> iter = jsonObject.keys(); iter.hasNext(); ) {
                        String key = (String) iter.next();
                        String value = jsonObject.optString(key);
                        newParam.put(key, value);
                    }
                    // The caller passes optString, which gives "" when "param" is absent; an
                    // empty param is skipped and transitionData's params are still kept.
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            transitionBean.param = newParam;
            if (lifeType == 3) {
                //lifeType为3时记录该配置，之后不再展示
                ActionConfigUtil.getInstance().setConfig(actionId, true);
            }
            ActionBrowser getActionBrowser = new ActionBrowser(context, transitionBean);
            getActionBrowser.setVerticalScrollBarEnabled(false);
            getActionBrowser.setOverlayData(overlayDatas);
            if (!TextUtils.isEmpty(configId)) {
                getActionBrowser.setOpenModalCallbackId(configId);
            }
            // Loading starts before the view is attached to the layout below.
            getActionBrowser.loadTestPage();
            //往list中添加实例对象
            if (mConatainActionBrowserMap != null) {
                mConatainActionBrowserMap.add(getActionBrowser);
            }
            //设置大小
            if (size != null) {
                layoutParams = new RelativeLayout.LayoutParams(
                        ScreenUtils.dip2px(context, size.getWidth()),
                        ScreenUtils.dip2px(context, size.getHeight()));
            }
            if (position != null) {
                if (layoutParams == null) {
                    layoutParams = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                //设置左，上
                if (position.getLeft() != -1 && position.getTop() != -1) {
                    if (layoutParams != null) {
                        layoutParams.setMargins(
                                ScreenUtils.dip2px(context, position.getLeft()),
                                ScreenUtils.dip2px(context, position.getTop()), 0, 0);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }
                }
                //设置右,下
                else if (position.getRight() != -1 && position.getBottom() != -1) {
                    if (layoutParams != null) {
                        layoutParams.setMargins(
                                0, 0,
                                ScreenUtils.dip2px(context, position.getRight()),
                                ScreenUtils.dip2px(context, position.getBottom()));
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                }
                //设置左，下
                else if (position.getLeft() != -1 && position.getBottom() != -1) {
                    if (layoutParams != null) {
                        layoutParams.setMargins(
                                ScreenUtils.dip2px(context, position.getLeft()),
                                0, 0,
                                ScreenUtils.dip2px(context, position.getBottom()));
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                }
                //设置上，右
                else if (position.getTop() != -1 && position.getRight() != -1) {
                    if (layoutParams != null) {
                        layoutParams.setMargins(
                                0,
                                ScreenUtils.dip2px(context, position.getTop()),
                                ScreenUtils.dip2px(context, position.getRight()),
                                0);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }
                }
            }
            // In both addView calls MATCH_PARENT (-1) is taken as the child index, which appends
            // the view after existing children; it does not set a size. Without params the view's
            // own or the layout's default params apply.
            if (layoutParams == null) {
                parentLayout.addView(getActionBrowser.getView(),
                        RelativeLayout.LayoutParams.MATCH_PARENT);
            } else {
                parentLayout.addView(getActionBrowser.getView(),
                        RelativeLayout.LayoutParams.MATCH_PARENT, layoutParams);
            }
        }
    }

    /**
     * Builds partial overlays for the page type in transitionBean from stored server data and the
     * local config. Nothing is built and the listener is not called when activity or
     * transitionBean is null, either data source is missing, or the server result list is empty.
     */
    public void parseOverlayScreenData(String configId, Context activity,
                                       String overlayDatas, TransitionBean transitionBean, RelativeLayout parentLayout) {
        if (activity != null && transitionBean != null) {
            int pageType = transitionBean.pageType;
            ActionEntity mActionEntity = null;
            if (mContainFullPartOverlay != null) {
                // Reset per call so flags from a previous parse don't carry into this result.
                mContainFullPartOverlay.put(CONTAIN_FULL_OVERLAY, false);
                mContainFullPartOverlay.put(CONTAIN_PART_OVERLAY, false);
            }
            //先从sp中读取存储的数据
            OverlayResultEntity entity = UChuangSpHelper.getData(KEY_OVERLAY_SCREEN_DATA, OverlayResultEntity.class);
            //读取本地配置
            String fileContent = FileUtil.getConfigContent(activity, "html/config/config.json");
            if (!TextUtils.isEmpty(fileContent)) {
                mActionEntity = JsonParser.fromJson(fileContent, ActionEntity.class);
            }
            if (entity != null && mActionEntity != null) {
                List<OverlayScreenOperatesEntity> result = entity.getResult();
                if (result != null && result.size() > 0) {
                    // Nested matching: for each server entry, every local overlay screen with the
                    // same pageType is checked, and each of its actions whose configId equals the
                    // server code, with needoperate 1, becomes an overlay. A code matching actions
                    // under two screens of the page yields two overlays.
                    for (OverlayScreenOperatesEntity entity2 : result) {
                        if (entity2 != null) {
                            List<OverlayScreenEntity> overlayScreen = mActionEntity.getOverlayScreen();
                            if (overlayScreen != null && overlayScreen.size() > 0) {
                                for (int j = 0; j < overlayScreen.size(); j++) {
                                    OverlayScreenEntity entity3 = overlayScreen.get(j);
                                    if (entity3 != null) {
                                        int screenPageType = entity3.getPageType();
                                        if (screenPageType == pageType) {
                                            //需要运营
                                            int needOperate = entity2.getNeedoperate();
                                            // Only entries flagged 1 are shown; any other value
                                            // skips this server entry for this screen.
                                            if (needOperate == 1) {
                                                String serverCofingId = entity2.getCode();
                                                String timerKey = entity3.getTimerKey();
                                                List<OverlayScreenActionEntity> actionList = entity3.getAction();
                                                if (actionList != null && actionList.size() > 0) {
                                                    for (OverlayScreenActionEntity actionEntity : actionList) {
                                                        if (actionEntity != null) {
                                                            String localConfigId = actionEntity.getConfigId();
                                                            if (!TextUtils.isEmpty(localConfigId) && !TextUtils.isEmpty(serverCofingId) && localConfigId.equals(serverCofingId)) {
                                                                int lifeType = actionEntity.getLifeType();
                                                                //lifeType为1、2、3时，跳过已标记关闭的配置
                                                                if (lifeType == 2 || lifeType == 1 || lifeType == 3) {
                                                                    // A null from the config store counts as not closed.
                                                                    Boolean isClose = ActionConfigUtil.getInstance().getConfig(localConfigId);
                                                                    if (isClose != null && isClose == true) {
                                                                        // continue moves to the next action only; the
                                                                        // remaining actions of this screen are still
                                                                        // checked.
                                                                        continue;
                                                                    }
                                                                }

                                                                String abversionKey = ABTestUtil.getH5ABVersionKey(actionEntity.getAbversionKey());
                                                                String testVersionWithVariable = ABTestUtil.getH5TestVersionWithVariable(abversionKey);
                                                                //为0时是局部浮层
                                                                int isFullScreen = actionEntity.getIsFullScreen();
                                                                if (isFullScreen == 0) {
                                                                    // A/B gate: an action with no abversionKey is shown;
                                                                    // one with a key is shown only when the resolved
                                                                    // test version is exactly "B". Actions whose
                                                                    // isFullScreen is not 0 are not built here.
                                                                    if (TextUtils.isEmpty(actionEntity.getAbversionKey()) || (!TextUtils.isEmpty(testVersionWithVariable) && "B".equals(testVersionWithVariable))) {
                                                                        try {
                                                                            // The config text is parsed again as raw JSON to
                                                                            // read the screen's "param" as a string; index j
                                                                            // relies on the parsed list keeping the file's array
                                                                            // order.
                                                                            JSONObject json = new JSONObject(fileContent);
                                                                            String overlayScreen2 = json.optString("overlayScreen");
                                                                            JSONArray overlayJsonArray = new JSONArray(overlayScreen2);
                                                                            JSONObject overlayScreenObject = overlayJsonArray.getJSONObject(j);
                                                                            // The param comes from the overlay screen entry, so
                                                                            // all matching actions of one screen receive the
                                                                            // same value.
                                                                            String params = overlayScreenObject.optString("param");
                                                                            setPartOverlay(configId, activity, overlayDatas, parentLayout, timerKey, actionEntity.isRecordTimer(), actionEntity.getActionModeName(), actionEntity.getPosition(), actionEntity.getSize(), entity3.getPageType(), actionEntity.getAlpha(), params, actionEntity.getLifeType(), actionEntity.getConfigId(), actionEntity.getFolder(), transitionBean);
                                                                        } catch (JSONException e) {
                                                                            // A JSON error skips this overlay only; the loops
                                                                            // continue with the next action.
                                                                            e.printStackTrace();
                                                                        }
                                                                        if (mContainFullPartOverlay != null) {
                                                                            mContainFullPartOverlay.put(CONTAIN_PART_OVERLAY, true);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Called once per parse after all matches: the listener gets true only when
                    // both flags are true, false otherwise.
                    if (isContainFullPartOverlay(mContainFullPartOverlay)) {
                        if (mOnContainFullPartOverlayListener != null) {
                            mOnContainFullPartOverlayListener.isContainFullPartOverlay(true);
                        }
                    } else {
                        if (mOnContainFullPartOverlayListener != null) {
                            mOnContainFullPartOverlayListener.isContainFullPartOverlay(false);
                        }
                    }

                }
            }
        }
    }

    /**
     * Releases the latest fetch and close requests; each call to getOverlayScreenData or
     * closeOverlayScreenPost replaces its field, so only the most recent of each is released here.
     */
    public void destoryServant() {
        RequestUtil.releaseRequest(mOverlayScreenServant);
        RequestUtil.releaseRequest(mOverlayScreenCloseServant);
    }

    /**
     * Destroys every tracked browser and empties the list; afterwards lifecycle and visibility
     * calls do nothing until new overlays are built.
     */
    public void destoryRegister() {
        if (mConatainActionBrowserMap != null && mConatainActionBrowserMap.size() > 0) {
            for (int i = 0; i < mConatainActionBrowserMap.size(); i++) {
                ActionBrowser actionBrowser = mConatainActionBrowserMap.get(i);
                if (actionBrowser != null) {
                    actionBrowser.destroy();
                }
            }
            mConatainActionBrowserMap.clear();
        }
    }

    /**
     * Forwards page resume to every tracked browser, whichever layout holds it.
     */
    public void onPageResume() {
        if (mConatainActionBrowserMap != null && mConatainActionBrowserMap.size() > 0) {
            for (int i = 0; i < mConatainActionBrowserMap.size(); i++) {
                ActionBrowser actionBrowser = mConatainActionBrowserMap.get(i);
                if (actionBrowser != null) {
                    actionBrowser.resume();
                }
            }
        }
    }

    public void onPagePause() {
        if (mConatainActionBrowserMap != null && mConatainActionBrowserMap.size() > 0) {
            for (int i = 0; i < mConatainActionBrowserMap.size(); i++) {
                ActionBrowser actionBrowser = mConatainActionBrowserMap.get(i);
                if (actionBrowser != null) {
                    actionBrowser.pause();
                }
            }
        }
    }

    /**
     * Stop is handled like pause: browsers are paused, not destroyed.
     */
    public void onPageStop() {
        if (mConatainActionBrowserMap != null && mConatainActionBrowserMap.size() > 0) {
            for (int i = 0; i < mConatainActionBrowserMap.size(); i++) {
                ActionBrowser actionBrowser = mConatainActionBrowserMap.get(i);
                if (actionBrowser != null) {
                    actionBrowser.pause();
                }
            }
        }
    }

    /**
     * Only detaches views whose id is R.id.activity_browser; the ActionBrowser objects stay in the
     * tracking list and are still reached by lifecycle calls and destoryRegister.
     */
    public void clearPartOverlay(RelativeLayout parentLayout) {
        if (parentLayout != null) {
            int childCount = parentLayout.getChildCount();
            //倒序遍历，删除子View时不影响未遍历的下标
            for (int i = childCount - 1; i >= 0; i--) {
                View childAt = parentLayout.getChildAt(i);
                if (childAt.getId() == R.id.activity_browser) {
                    parentLayout.removeView(childAt);
                }
            }
        }
    }

    /**
     * state is a View visibility constant (VISIBLE, INVISIBLE or GONE); forward order is fine here
     * because nothing is removed.
     */
    public void hideShowPartOverlay(RelativeLayout parentLayout, int state) {
        if (parentLayout != null) {
            int childCount = parentLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = parentLayout.getChildAt(i);
                if (childAt.getId() == R.id.activity_browser) {
                    childAt.setVisibility(state);
                }
            }
        }
    }

    /**
     * Works through the tracked browsers instead of scanning a layout, so it reaches overlays in
     * any parent, including ones already detached by clearPartOverlay.
     */
    public void hideShowOverlay(int state) {
        if (mConatainActionBrowserMap != null && mConatainActionBrowserMap.size() > 0) {
            for (int i = 0; i < mConatainActionBrowserMap.size(); i++) {
                ActionBrowser actionBrowser = mConatainActionBrowserMap.get(i);
                if (actionBrowser != null) {
                    actionBrowser.setVisibility(state);
                }
            }
        }
    }

    /**
     * Needs both keys present, as parseOverlayScreenData ensures; a missing key would fail when
     * unboxed to boolean.
     */
    private boolean isContainFullPartOverlay(Map<String, Boolean> mapValue) {
        boolean isContainAll = false;
        if (mapValue != null) {
            boolean isContainPart = mapValue.get(CONTAIN_PART_OVERLAY);
            boolean isContainFull = mapValue.get(CONTAIN_FULL_OVERLAY);
            if (isContainFull == true && isContainPart == true) {
                isContainAll = true;
            }
        }
        return isContainAll;
    }

    /**
     * Receives the result of each parse; the argument is true only when both flags were set.
     */
    public interface OnContainFullPartOverlayListener {
        void isContainFullPartOverlay(boolean isContainPart);
    }

    /**
     * Null until set; parseOverlayScreenData skips the notification while it is null.
     */
    private OnContainFullPartOverlayListener mOnContainFullPartOverlayListener;

    public void setOnContainFullPartOverlayListener(OnContainFullPartOverlayListener listener) {
        mOnContainFullPartOverlayListener = listener;
    }

    /**
     * 监听浮层页面的滚动与触摸，通过eventbus发送滚动状态
     *
     * @param webView
     */

    public void setViewOnScrollChange(JHWebView webView) {
        // Attaches both listeners; a null webView is ignored.
        if (webView != null) {
            //拖动时触发的事件
            webView.setOnScrollChanged(new JHWebView.OnScrollChanged() {
                @Override
                public void onScroll(int l, int t, int oldl, int oldt) {
                    // Posts on every scroll callback while touching, so one drag sends many true
                    // events.
                    if (!isTouchUp) {
                        EventBus.getDefault().post(new ViewScrollStatus(true));
                    }
                }
            });
            //开始拖动、点击，抬起时的手势事件
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            isTouchUp = false;
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            isTouchUp = true;
                            EventBus.getDefault().post(new ViewScrollStatus(false));
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the web view still scrolls
                    // and handles taps itself.
                    return false;
                }
            });
        }
    }

    /**
     * 关闭浮层请求
     */
    public void closeOverlayScreenPost(String id) {
        // Sends the close request for id; the response result is only logged and no local state
        // changes.
        mOverlayScreenCloseServant = new OverlayScreenCloseServant();
        mOverlayScreenCloseServant.closeOverlayScreenPost(id, new ResponseListener<FellowOrUnFellowVUserReturnEntity>() {
            @Override
            public void onReceiveData(FellowOrUnFellowVUserReturnEntity entity, EDataFrom arg1, Object obj) {
                LogUtil.d("result:"+entity.getResult()+"");

            }

            @Override
            public void onFailure(AHError ahError, Object obj) {
                // Failure goes only to the base listener's handling.
                super.onFailure(ahError, obj);

            }
        });
    }

}
