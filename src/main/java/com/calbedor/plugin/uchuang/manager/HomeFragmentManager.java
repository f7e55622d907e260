/*
 * Handles user actions on the home feed list. A list-item click either opens a schema link or goes
 * to a detail, immersive-video or author page, and records click tracking and read marks along the
 * way. A follow or unfollow tap on a recommended author sends a request, and the reply updates the
 * button and the author model. Every caller shares one instance from getInstance, so the
 * scroll-direction fields and the lazily created follow servant are shared too. isScrollUp keeps
 * state between calls, and onDestoryServant releases the servants' requests.
 */
package com.calbedor.plugin.uchuang.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.JHybridEntrance.api.ClientNoticeManager;
import com.calbedor.plugin.uchuang.R;
import com.calbedor.plugin.uchuang.bean.DBTypeEnum;
import com.calbedor.plugin.uchuang.bean.FellowOrUnFellowVUserReturnEntity;
import com.calbedor.plugin.uchuang.bean.PlatformCardEntity;
import com.calbedor.plugin.uchuang.fragment.newversion.NewCheJiaHaoHomeFragment;
import com.calbedor.plugin.uchuang.module.author.AuthorModule;
import com.calbedor.plugin.uchuang.play.ContinuedPlayUtils;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformArticlePageUtil;
import com.calbedor.plugin.uchuang.pvpoint.PVPlatformUtil;
import com.calbedor.plugin.uchuang.servant.FellowOrUnFellowVUserServant;
import com.calbedor.plugin.uchuang.servant.ShortVideoFollowOrUnFollowVUserServant;
import com.calbedor.plugin.uchuang.storage.disposer.cache.HistoryCache;
import com.calbedor.plugin.uchuang.util.ClickUtil;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.H5InvokeUtil;
import com.calbedor.plugin.uchuang.util.HomePageUtils;
import com.calbedor.plugin.uchuang.util.NetUtils;
import com.calbedor.plugin.uchuang.util.PVHomeUtil;
import com.calbedor.plugin.uchuang.util.RequestUtil;
import com.calbedor.plugin.uchuang.util.SchemaInvokeUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;
import com.calbedor.plugin.uchuang.util.UChuangSpHelper;
import com.calbedor.plugin.uchuang.util.operate.NewOperateUtil;
import com.calbedor.plugin.uchuang.view.CheJiaHaoCustomToast;

/**
 * 首页Fragment管理类
 */

public class HomeFragmentManager {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile HomeFragmentManager mInstance;
    private static String TAG = HomeFragmentManager.class.getSimpleName();

    /**
     * Created on the first follow or unfollow request and reused after that; released in
     * onDestoryServant.
     */
    private FellowOrUnFellowVUserServant mFellowVUserServant;
    private ShortVideoFollowOrUnFollowVUserServant mShortVideoFellowVUserServant;


    /**
     * listview第一个item
     */
    private int mListViewFirstItem = 0;
    /**
     * 第一个可见的item在屏幕上的Y值
     */
    private int mScreenY = 0;

    private HomeFragmentManager() {

    }
    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both passed the first check from creating two instances.
     */
    public static HomeFragmentManager getInstance() {
        if (mInstance == null) {
            synchronized (HomeFragmentManager.class) {
                if (mInstance == null) {
                    mInstance = new HomeFragmentManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 动画事件
     *
     */
    public void notifyPerformAnim(boolean isanimation) {
        // The flag travels as an int extra "state" (1 for true, 0 for false) on an in-process
        // LocalBroadcastManager broadcast, and "isfirstscreen" is always sent as 1.
        int state = isanimation == true ? 1 : 0;
        Intent intent = new Intent("dynamic_extention_bar_state");
        intent.putExtra("state", state);
        intent.putExtra("isfirstscreen", 1);
        LocalBroadcastManager.getInstance(
                PluginContext.getInstance().getContext()).sendBroadcast(
                intent);
    }

    /**
     * 上下滑等操作的动画
     *
     * @param view            滚动的view
     * @param firstVisibleItem 第一个可见的item位置
     * @return 0 向上滑动，1 向下滑动，-1 未判定
     */
    public int isScrollUp(AbsListView view, int firstVisibleItem) {
        int SCROLL_UP = 0;
        int state = -1;
        // Direction is judged in one of two ways. If the first visible index changed since the
        // last call, the index comparison decides. Otherwise the first child's on-screen Y is
        // compared with the stored Y. With no children the method returns -1 and leaves the stored
        // fields untouched.
        if (view.getChildCount() > 0) {
            View mFirstView = view.getChildAt(0);
            if (mFirstView != null) {
                int[] location = new int[2];
                mFirstView.getLocationOnScreen(location);
                if (firstVisibleItem != mListViewFirstItem) {
                    if (firstVisibleItem > mListViewFirstItem) {
                        // listview向上滑动
                        state = SCROLL_UP;
                    } else { // listview向下滑动
                        state = 1;
                    }
                    // Both stored values move to the new first item, so later calls compare
                    // against it.
                    mListViewFirstItem = firstVisibleItem;
                    mScreenY = location[1];
                } else {
                    // The threshold is a tenth of the first child's height, using integer
                    // division. Example: height 200 gives 20. Stored Y 500 and new Y 478 differ by
                    // 22, so state becomes 0 (up) and 478 is stored. A move to 485 instead differs
                    // by only 15, so the call returns -1 and keeps 500, and small moves add up
                    // over calls until they pass the threshold.
                    if (Math.abs(mScreenY - location[1]) >= mFirstView.getHeight() / 10) {
                        if (mScreenY > location[1]) {// 向上滑动
                            state = SCROLL_UP;
                        } else if (mScreenY < location[1]) {// 向下滑动
                            state = 1;
                        }
                        mScreenY = location[1];
                    }
                }
            }
        }
        return state;
    }

    /**
     * 统计视频播放完成后退出
     */
    private void recordVideoFinishPV(PlatformCardEntity entity) {

        PVPlatformArticlePageUtil.recordVideoStopClickPV((int)entity.getNewsid(),3,entity.getSession_id(),1,"0");

        long currentTime = System.currentTimeMillis();
        long pvVideoShootPlayBeginTime = UChuangSpHelper.getPvVideoShootPlayBeginTime();
        // Duration in milliseconds since the play-begin time saved in UChuangSpHelper, sent on as
        // a decimal string.
        long playDuration = currentTime - pvVideoShootPlayBeginTime;

        PVPlatformArticlePageUtil.recordVideoTimeStatusPV(
                "chejiahao_list_page_pv",
                (int)entity.getNewsid(),
                entity.getSession_id(),
                playDuration+"",
                1,
                entity.getSeriesids());
    }

    /**
     * 首页ListView item点击 包含 文章/视频/组图/H5/综合卡片/话题热门作者/顶部综合卡片 滚动至置顶item跳转
     *
     * @param activity       Activity
     * @param fragment       当前Fragment
     * @param parent         ListView
     * @param position       当前item在listview的位置
     * @param positionId     当前item在listview列表数据源中的位置
     * @param twoLevelPageId 二级详情页ID
     */
    public void onListViewItemClick(Activity activity,
                                    Fragment fragment,
                                    AdapterView<?> parent,
                                    int position,
                                    int positionId,
                                    int twoLevelPageId) {
        // Fast repeated taps and a null fragment end the click with no tracking or navigation. The
        // fragment is then cast to BaseFragment, so any other Fragment type throws
        // ClassCastException.
        if (ClickUtil.isFastDoubleClick() || fragment == null) return;
        final BaseFragment homeFragment = (BaseFragment) fragment;
        Object object = parent.getAdapter().getItem(position);

        if (object instanceof PlatformCardEntity && object != null) {
            PlatformCardEntity cardEntity = (PlatformCardEntity) parent.getAdapter().getItem(position);
            // Card type 12200 stops here, before the operation-slot and top-item tracking below.
            // Items that are not PlatformCardEntity were already skipped by the instanceof check.
            if (cardEntity.getCardType() == 12200) {
                return;
            }

            //运营卡位点 start
            NewOperateUtil.clickOperate(cardEntity.getOperationEntity());
            // 置顶页面跳转埋点
            if (isActionTop(cardEntity)) {
                // 运营置顶点击埋点
                PVHomeUtil.generateItemActionPVClick(positionId,
                        cardEntity.getTopType() == 2 ? 1 : 2, cardEntity.getSchema());
            } else if (isArticleTop(cardEntity)) {
                // 文章置顶点击埋点
                PVHomeUtil.generateItemStickPVClick(cardEntity.getNewsid());
            }

            /**
             * 自定义文章类型
             */
            int mediaType = cardEntity.getMediatype();
            // A card with a schema opens that link, or for media type 11 a small-video scheme
            // built from the card, and is tracked as a schema click. Cards without a schema go to
            // the immersive list, the author page or a detail page below.
            if (!TextUtils.isEmpty(cardEntity.getSchema())) {
                if (mediaType == 11) {
                    String schemeUrl = HomePageUtils.getSmallVideoScheme(cardEntity);
                    SchemaInvokeUtil.invokeGeneralSchema(activity,schemeUrl);

                    // 落地页
                    setVideoRead(cardEntity);
                }else {
                    SchemaInvokeUtil.invokeGeneralSchema(activity,cardEntity.getSchema());
                }
                if (cardEntity.getIsActivity() == 1) {
                    PVHomeUtil.generateItemSchemaClick(positionId, cardEntity.getSchema());
                }
                // Topic-top cards (top type 3) are tracked as media type 100, using the topicid
                // from the schema's query string. A missing topicid gives 0, and a non-numeric one
                // makes Long.parseLong throw NumberFormatException.
                if (cardEntity.getTopType() == 3 && !TextUtils.isEmpty(cardEntity.getSchema())) {
                    Uri uri = Uri.parse(cardEntity.getSchema());
                    String topicId = uri.getQueryParameter("topicid");
                    long topicIdLong;
                    if (TextUtils.isEmpty(topicId)) {
                        topicIdLong = 0;
                    } else {
                        topicIdLong = Long.parseLong(topicId);
                    }
                    PVHomeUtil.generateItemPVClick(100, topicIdLong, 0,
                            positionId, twoLevelPageId, homeFragment == null ? "0" : getPvid(homeFragment));
                } else {
                    PVHomeUtil.generateItemPVClick(mediaType, cardEntity.getNewsid(), position,
                            positionId, twoLevelPageId, homeFragment == null ? "0" : getPvid(homeFragment));
                }
            } else {
                // Media type 3 opens the immersive video list. Card type 12100 opens the
                // recommended author's page, but only when an author is present. Every other card
                // opens a detail page whose source id comes from articleTopSourceId.
                if (mediaType == 3) {
                    // 沉浸式列表页
                    startImmersiveListPage(activity,cardEntity,positionId,twoLevelPageId);
                } else if (cardEntity.getCardType() == 12100) {
                    AuthorModule authorModule = cardEntity.getRecommendAuthor();
                    if (authorModule != null) {
                        PVHomeUtil.pvCheJiaHaoAuthorHeadClick(authorModule.getUserid(), positionId);
                        SchemaInvokeUtil.invokePlatFormUser(activity, String.valueOf(authorModule.getUserid()), twoLevelPageId);
                    }
                } else {
                    HomePageUtils.handlerPageDetailInvoke(fragment, mediaType, cardEntity.getNewsid() + "", cardEntity.getUserid() + "",
                            String.valueOf(cardEntity.getGroupownerid()), "0",
                            articleTopSourceId(cardEntity, position, twoLevelPageId), 2, homeFragment == null ? "0" :getPvid(homeFragment));
                    // 列表文章页跳转
                    PVHomeUtil.generateItemPVClick(mediaType, cardEntity.getNewsid(),
                            position, positionId, twoLevelPageId, homeFragment == null ? "0" :getPvid(homeFragment));
                }
            }
            /**
             * 直播资讯点击后标记为已读
             */
            if (mediaType == 6) {
                // Runs after both branches above, so a media type 6 card is marked read whether or
                // not it had a schema.
                setLiveVideoRead(cardEntity);
            }
            //运营卡位点 end
        }
    }

    /**
     * 获取评论pvid
     *
     * @param fragment
     * @return
     */
    public String getPvid(BaseFragment fragment) {
        // Requires the fragment to be a NewCheJiaHaoHomeFragment; any other BaseFragment subclass
        // throws ClassCastException here.
        NewCheJiaHaoHomeFragment newCheJiaHaoHomeFragment = (NewCheJiaHaoHomeFragment) fragment;
        return newCheJiaHaoHomeFragment.getPvid();
    }

    /**
     * 启动沉浸式列表页
     * @param activity
     * @param item
     * @param positionId
     * @param secondLevelId
     */
    private void startImmersiveListPage(Activity activity, PlatformCardEntity item,
                                        int positionId,int secondLevelId) {
        //准备数据
        AHVideoBizView lastedMainVideoView = ContinuedPlayUtils.getSingleAHVideoBizView();
        // 是否支持连续播放
        if (NetUtils.isWifi()
                && lastedMainVideoView != null
                && lastedMainVideoView.getCurrentUIState() != 0
                && item.getVideoid() != null
                && item.getVideoid().equals(lastedMainVideoView.getContentMediaInfo().mVId)) {
            // Continued play is flagged only on Wi-Fi, when the shared player exists, has a UI
            // state other than 0 and is showing this card's video id. The player's current frame
            // is then captured and the play time recorded.
            ContinuedPlayUtils.setContinuedPlay(true);
            ContinuedPlayUtils.setContinuedToList(true);
            int screen_width = ScreenUtils.getScreenWidth(activity);
            // Screenshot height is 9/16 of the screen width in integer math; for example, width
            // 1080 gives 1080*9/16 = 607.
            ContinuedPlayUtils.saveScreenshot(lastedMainVideoView, screen_width, (screen_width * 9 / 16));
            recordVideoFinishPV(item);
        }
        // 沉浸式视频列表页
        H5InvokeUtil.startImmersiveVideoList(activity, String.valueOf(item.getNewsid()),
                item.getVideoid(), isArticleTop(item) ? 30002 : secondLevelId);
        // The list opens with source id 30002 for article-top cards and otherwise with the
        // caller's second-level id. The card is then marked read and the entry click tracked.
        setImmersiveVideoRead(item);
        // 沉浸式列表页进入点击埋点
        PVPlatformUtil.generateImmersiveClick(item.getUserid() + "",
                item.getNewsid() + "", positionId + "");
    }

    /**
     * 设置视频已读未读
     */
    private void setVideoRead(PlatformCardEntity item) {
        // Records the news id in HistoryCache under the PlatForm type and sets the card's
        // in-memory read flag.
        HistoryCache.getInstance().addHistory((int) item.getNewsid(), DBTypeEnum.PlatForm.value());
        item.setRead(true);
    }

    /**
     * 运营卡片置顶
     */
    public boolean isActionTop(PlatformCardEntity entity) {
        // A null or empty entity, as judged by EmptyUtil, is never a top card. Only top types 2
        // and 3 count here; type 1 is handled by isArticleTop.
        boolean actionTop = false;
        if (EmptyUtil.isNotEmpty(entity)) {
            if (entity.getTopType() == 2 || entity.getTopType() == 3) { // 运营卡片置顶
                actionTop = true;
            }
        }
        return actionTop;
    }

    /**
     * 文章置顶
     */
    public boolean isArticleTop(PlatformCardEntity entity) {
        // Only top type 1 counts; a null or empty entity yields false.
        boolean articleTop = false;
        if (EmptyUtil.isNotEmpty(entity)) {
            if (entity.getTopType() == 1) { // 文章置顶
                articleTop = true;
            }
        }
        return articleTop;
    }

    /**
     * 判断文章是否置顶 进入二级页传 sourceid (文章或者外投) 30054 30087
     *
     * @param entity
     * @return sourceId
     */
    public int articleTopSourceId(PlatformCardEntity entity, int position, int defualtId) {
        // -1 means no top source was chosen. Example: top type 1 at position 0 gives 30054 and at
        // position 1 gives 30087. Position 2, any other top type, or an empty entity returns the
        // caller's defualtId.
        int articleTopSourceId = -1;
        if (EmptyUtil.isNotEmpty(entity)) {
            if (entity.getTopType() == 1 && position == 0) { // 文章置顶
                articleTopSourceId = 30054;
            } else if (entity.getTopType() == 1 && position == 1) {  //外投置顶
                articleTopSourceId = 30087;
            }
        }
        return EmptyUtil.isEmpty(entity) || articleTopSourceId == -1 ? defualtId : articleTopSourceId;
    }

    /**
     * 设置直播视频已读未读
     */
    private void setLiveVideoRead(PlatformCardEntity item) {
        // Works like setVideoRead but stores the record under the LiveVideo history type.
        HistoryCache.getInstance().addHistory((int) item.getNewsid(), DBTypeEnum.LiveVideo.value());
        item.setRead(true);
    }

    /**
     * 设置沉浸式已读未读
     */
    private void setImmersiveVideoRead(PlatformCardEntity item) {
        // Writes the same PlatForm history record as setVideoRead.
        HistoryCache.getInstance().addHistory((int) item.getNewsid(), DBTypeEnum.PlatForm.value());
        item.setRead(true);
    }

    /**
     * 首页列表 推荐达人关注及取消关注点击事件
     *
     * @param authorModule
     * @param addAttentionTV
     * @param position
     */
    public void recommendAuthorAttentionClick(Context context,
                                              Fragment fragment,
                                              AuthorModule authorModule,
                                              View addAttentionTV,
                                              int position,
                                              int requestCode) {
        // Checks run in order. With no network a toast is shown, an invalid position does nothing,
        // and only a logged-in user sends a request; anyone else is sent to login with
        // requestCode.
        boolean isNetConnected = NetUtils.checkNetState(context);
        if (!isNetConnected) {
            CheJiaHaoCustomToast.makeText(context, context.getResources()
                    .getString(R.string.network_error_info), Toast.LENGTH_SHORT).show();
            return;
        }
        if (position == AdapterView.INVALID_POSITION) {
            return; //当前点击位置position等于-1不操作
        }
        // If the clicked view is not a TextView, null is passed on and no button is restyled when
        // the reply arrives.
        TextView attentionTV = null;
        if (addAttentionTV instanceof TextView) {
            attentionTV = (TextView) addAttentionTV;
        }
        if (UserHelper.isLogin()) {// 判断用户是否登录
            // With a null authorModule the request is still sent, as a follow (isAttention 0) for
            // user id 0. A missing user sends an empty token.
            long userId = 0;
            int isAttention = 0;
            if (authorModule != null) {
                userId = authorModule.getUserid();
                isAttention = authorModule.getIsattention();
            }
            User user = UserHelper.getUser();
            String token = user != null ? user.getUserToken() : "";
            isAttentionState(context, isAttention, userId, token, attentionTV, authorModule);
        } else {// 未登录跳转到登录页面
            SchemaInvokeUtil.launchLoginAndRegistPlugin(fragment,requestCode);
        }
    }

    /**
     * 当前的关注状态
     *
     * @param isAttention
     * @param userId
     * @param ownertoken
     * @param attentionTV
     * @param authorModule
     */
    private void isAttentionState(final Context context,
                                  int isAttention,
                                  final long userId,
                                  final String ownertoken,
                                  final TextView attentionTV,
                                  final AuthorModule authorModule) {
        // Created once and reused for every later request.
        if (mFellowVUserServant == null) {
            mFellowVUserServant = new FellowOrUnFellowVUserServant();
        }
        int oType;
        // isAttention 0 means the author is not yet followed, so oType 0 sends a follow; any other
        // value sends an unfollow (oType 1).
        if (isAttention == 0) {
            oType = 0;
        } else {
            oType = 1;
        }

        // Copied into a final local so the anonymous listener can tell follow replies from
        // unfollow replies.
        final int i = oType;
        // The long user id is narrowed to int for the request.
        mFellowVUserServant.getRequestParams(oType, ownertoken, new Long(userId).intValue(), new ResponseListener<FellowOrUnFellowVUserReturnEntity>() {
            @Override
            public void onReceiveData(FellowOrUnFellowVUserReturnEntity fellowOrUnFellowVUserReturnEntity,
                                      EDataFrom eDataFrom, Object o) {
                if (fellowOrUnFellowVUserReturnEntity != null) {
                    if (i == 0) {
                        // Follow replies are handled by result code. -1 shows a failure toast, and
                        // 0 and 1 both apply the followed state, with 0 also showing the server
                        // message when there is one. Other codes and a null reply change nothing.
                        switch (fellowOrUnFellowVUserReturnEntity.getResult()) {
                            case -1:
                                CheJiaHaoCustomToast.makeText(context, "关注失败", Toast.LENGTH_SHORT).show();
                                break;
                            case 0: // 操作成功
                                //关注成功
                                attentSuccess(context, userId, attentionTV, authorModule);
                                //只有在关注后才弹出提示
                                if (!TextUtils.isEmpty(fellowOrUnFellowVUserReturnEntity.getMessage())) {
                                    CheJiaHaoCustomToast.makeTextShow(context, Toast.LENGTH_SHORT, fellowOrUnFellowVUserReturnEntity.getMessage());
                                }
                                break;
                            case 1:// 已经关注
                                attentSuccess(context, userId, attentionTV, authorModule);
                                break;
                            default:
                                break;
                        }
                    } else {// 取消关注
                        // Result -1 changes nothing. Any other non-null reply resets the view and
                        // the model to not-followed.
                        if (fellowOrUnFellowVUserReturnEntity.getResult() == -1) {
                            return;
                        }
                        PVHomeUtil.clickAttentionOrCancel(2, userId, 2);
                        ClientNoticeManager.sendNoticeBroadReceiver(0, new Long(userId).intValue(), 1);
                        if (attentionTV != null) {
                            attentionTV.setText(context.getResources().getText(R.string.owner_platform_user_attention_status_no));
                            attentionTV.setBackground(context.getResources().getDrawable(R.drawable.icon_attention_status_no));
                            attentionTV.setTextColor(context.getResources().getColor(R.color.new_color12));
                        }
                        if (authorModule != null) {
                            authorModule.setIsattention(0);
                        }
                    }
                }
            }

            @Override
            public void onFailure(AHError ahError, Object o) {
                // A failed request only goes to the base listener, so the button and the model
                // keep their current state.
                super.onFailure(ahError, o);
            }
        });
    }

    /**
     * 关注车主
     */
    private void attentSuccess(Context context,
                               long userId,
                               TextView attentionTV,
                               AuthorModule authorModule) {
        // Sends tracking and a client notice with state 1 for this user, then restyles the button
        // and sets the model's isattention to 1. The unfollow branch does the reverse, with state
        // 0.
        PVHomeUtil.clickAttentionOrCancel(1, userId, 2);
        ClientNoticeManager.sendNoticeBroadReceiver(1, new Long(userId).intValue(), 1);
        if (attentionTV != null) {
            attentionTV.setBackground(context.getResources().getDrawable(R.drawable.icon_attention_status_yes));
            attentionTV.setText(context.getResources().getText(R.string.owner_platform_user_attention_status_yes));
            attentionTV.setTextColor(context.getResources().getColor(R.color.new_color13));
        }
        if (authorModule != null) {
            authorModule.setIsattention(1);
        }

    }

    /**
     * Passes both servants to RequestUtil.releaseRequest. The fields are not cleared, so a later
     * follow click reuses the same mFellowVUserServant.
     */
    public void onDestoryServant() {
        RequestUtil.releaseRequest(mFellowVUserServant);
        RequestUtil.releaseRequest(mShortVideoFellowVUserServant);
    }
}
