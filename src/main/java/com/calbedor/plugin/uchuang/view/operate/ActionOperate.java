/*
 * Decides, when a page opens, whether to fetch sign info and show an operate alert, or to let the
 * caller carry on through its delegate. setOperate reads the page type, source id and a news or
 * topic id from the transition bean, then either calls onAction at once or requests sign info
 * through a lazily created servant. The response picks between showing AHCustomOperateAlert and
 * calling onAction. destroy releases the request and drops the servant, so a later request builds
 * a new one.
 */
package com.calbedor.plugin.uchuang.view.operate;

import android.app.Activity;
import android.text.TextUtils;

import com.calbedor.mainlib.common.bean.SignInfo;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.view.AHCustomOperateAlert;
import com.calbedor.mainlib.servant.GetSignInfoServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.bean.TransitionBean;
import com.calbedor.plugin.uchuang.constant.CommonPageType;
import com.calbedor.plugin.uchuang.constant.OpenPageType;
import com.calbedor.plugin.uchuang.util.ABTestUtil;
import com.calbedor.plugin.uchuang.util.EmptyUtil;
import com.calbedor.plugin.uchuang.util.RequestUtil;
import com.calbedor.plugin.uchuang.util.ScreenUtils;

public class ActionOperate {

    private Activity mActivity;
    private OnOperateDelegate mOperateDelegate;
    /**
     * Created on the first request, reused by later ones and cleared by destroy.
     */
    private GetSignInfoServant signInfoServant;

    public void setOperate(Activity mActivity, TransitionBean mTransitionBean, OnOperateDelegate operateDelegate) {
        this.mActivity = mActivity;
        mOperateDelegate = operateDelegate;
        if (mTransitionBean != null) {
            int pageType = mTransitionBean.pageType;
            String comefrom = mTransitionBean.sourceid;
            String newsid = "";
            if (EmptyUtil.isNotEmpty(mTransitionBean.param)) {
                newsid = mTransitionBean.param.get("newsid");
            }
            if (OpenPageType.isRiceGroupPageType(pageType)) {
                if (EmptyUtil.isNotEmpty(mTransitionBean.param)) {
                    // Rice-group pages take their id from topicid, replacing any newsid; with an
                    // empty param map the id stays the empty string.
                    newsid = mTransitionBean.param.get("topicid");
                }
            }

            // A missing or empty id becomes 0; otherwise the string is parsed, so "123" gives 123.
            final int sourceid;
            if (TextUtils.isEmpty(newsid)) {
                sourceid = 0;
            } else {
                sourceid = Integer.valueOf(newsid);
            }

            // In landscape no sign info is requested and the caller proceeds at once.
            if (ScreenUtils.isLandscape(mActivity)) {
                if (mOperateDelegate != null) {
                    mOperateDelegate.onAction();
                }
            }else {
                // Source 90001 proceeds first, and then long-detail and immersive video list pages
                // also request sign info tagged as coming from push.
                if (String.valueOf(90001).equals(comefrom)) {
                    if (mOperateDelegate != null) {
                        mOperateDelegate.onAction();
                    }
                    if (pageType==CommonPageType.LongDetail.value()||pageType==CommonPageType.ImmersiveVideoList.value()) {
                        setActionOperate(sourceid, "activity_task_from_push");
                    }
                } else {
                    // Other sources request sign info only when the lottery overlay test is on and
                    // the page is a detail page.
                    if (ABTestUtil.isLotteryOverlayABTest() && OpenPageType.isDetailPageType(pageType)) {
                        setActionOperate(sourceid, comefrom);
                    } else if (mOperateDelegate != null) {
                        mOperateDelegate.onAction();
                    }
                }
            }

        }
    }

    private void setActionOperate(final int sourceid, final String comefrom) {
        if (signInfoServant == null) {
            signInfoServant = new GetSignInfoServant();
        }
        signInfoServant.getSignInfo(sourceid, 204, comefrom, new ResponseListener<SignInfo>() {
            @Override
            public void onReceiveData(SignInfo signInfo, EDataFrom dataFrom, Object o) {
                // The alert is shown for the push tag, for a null result, or when isShow is
                // non-zero; only isShow equal to 0 lets the caller proceed.
                if (comefrom == "activity_task_from_push" || signInfo == null || signInfo.getIsShow() != 0) {
                    AHCustomOperateAlert operateAlert = new AHCustomOperateAlert(mActivity);
                    operateAlert.show(signInfo, sourceid, 204, comefrom);
                } else {
                    if (mOperateDelegate != null) {
                        mOperateDelegate.onAction();
                    }
                }
            }

            @Override
            public void onFailure(AHError error, Object o) {
                super.onFailure(error, o);
                if (mOperateDelegate != null) {
                    mOperateDelegate.onAction();
                }
            }
        });
    }

    public void destroy() {
        RequestUtil.releaseRequest((BaseServant) signInfoServant);
        signInfoServant = null;
    }

    /**
     * Callback through which the host continues its normal flow when no alert is shown.
     */
    public interface OnOperateDelegate {
        void onAction();
    }

}
