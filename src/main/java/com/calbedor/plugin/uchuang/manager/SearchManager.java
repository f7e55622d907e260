/*
 * Debounces keyword suggestion lookups and sends each one as a numbered network request, passing
 * results to one listener. requestSuggestion posts a delayed Handler message and replaces any
 * message still pending. The handler then calls sendSuggestionRequest, which picks the endpoint
 * from the page type stored by setResponseListener, so that call should come before the first
 * request. Each request is held in the inherited request table under an increasing sequence
 * number, and a success cancels all older ones. cancelAll and onDestroy share the isCanceled flag
 * and the handler with these paths.
 */
package com.calbedor.plugin.uchuang.manager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.plugin.uchuang.bean.Result;
import com.calbedor.plugin.uchuang.constant.CommonPageType;
import com.calbedor.plugin.uchuang.servant.SearchServant;

public class SearchManager extends RequestManager{
    /**
     * Next tag and table key for a request; it only grows, so a higher number means a later
     * request.
     */
    private int requestSequence;
    /**
     * 开始执行建议请求消息标识
     */
    private final int MESSAGE_WHAT_START_SUGGEST_TASK = 100;
    private ResponseListener<String> mResponseListener;
    /**
     * Built without a Looper, so it binds to the Looper of the thread that creates this manager,
     * and sendSuggestionRequest runs on that thread.
     */
    private SuggestHandler mSuggestChangeHandler = new SuggestHandler();
    /**
     * Set by cancelAll and cleared by the next requestSuggestion; while it is true, late responses
     * and failures are dropped instead of forwarded.
     */
    private boolean isCanceled;
    /**
     * Chooses which of the three search endpoints sendSuggestionRequest calls, by comparison with
     * CommonPageType values.
     */
    private int mPageType;

    @SuppressLint("HandlerLeak")
    private class SuggestHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MESSAGE_WHAT_START_SUGGEST_TASK:
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    String keyWord = bundle.getString("keyWord");
                    String takeCount = bundle.getString("takeCount");
                    String pageId = bundle.getString(("pageId"));
                    String groupId = bundle.getString("groupId");
                    // The arguments are reordered here to match the sendSuggestionRequest
                    // signature, with groupId second.
                    sendSuggestionRequest(keyWord,groupId,takeCount,pageId);
                }
                break;
            }
            super.handleMessage(msg);
        }
    }

    public void requestSuggestion(String keyWord,int takeCount,String pageId,String groupId) {
        // Reset before the empty-keyword check, so even an ignored call turns delivery back on
        // after cancelAll.
        isCanceled = false;
        // A null handler means onDestroy has run, so no request is scheduled after teardown.
        if (TextUtils.isEmpty(keyWord) || mSuggestChangeHandler == null)
            return;
            // Dropping the pending message is the debounce: three calls within 100 ms leave only
            // the last keyword to be sent.
            mSuggestChangeHandler.removeMessages(MESSAGE_WHAT_START_SUGGEST_TASK);
            Message msg = mSuggestChangeHandler.obtainMessage();
            msg.what = MESSAGE_WHAT_START_SUGGEST_TASK;
            Bundle bundle = new Bundle();
            bundle.putString("keyWord", keyWord);
            bundle.putString("takeCount",takeCount + "");
            bundle.putString("pageId",pageId);
            bundle.putString("groupId",groupId);
            msg.setData(bundle);
            mSuggestChangeHandler.sendMessageDelayed(msg,100);
    }

    private void sendSuggestionRequest(String keyword,String groupId,String takeCount,String pageId){
        SearchServant servant = new SearchServant();
        // The sequence is both the tag read back in the callbacks and the key in the request
        // table, which lets each callback find its own entry.
        servant.setTag(requestSequence);
        holdOneRequest(requestSequence, servant);
        requestSequence++;
        if(mPageType == CommonPageType.AuthorSearch.value()){
            servant.getSearchData(keyword,takeCount,pageId,new ResponseListener<Result<String>>() {
                @Override
                public void onReceiveData(Result<String> responseInfo, EDataFrom from, Object tag) {
                    int sequence =(Integer)tag;
                    removeOneRequest(sequence);
                    // A success makes every older request stale: with sequences 3, 4 and 5
                    // pending, a reply for 4 removes 4, cancels 3 and leaves 5 running.
                    cancelRequestSmallThan(sequence);
                    if (mResponseListener != null && !isCanceled) {
                        mResponseListener.onReceiveData(responseInfo.result, from, tag);
                    }
                }
                @Override
                public void onFailure(AHError error, Object tag) {
                    // A failure removes only its own entry and cancels nothing, so older requests
                    // may still answer.
                    super.onFailure(error, tag);
                    removeOneRequest((Integer) tag);
                    if (mResponseListener != null && !isCanceled) {
                        mResponseListener.onFailure(error, tag);
                    }
                }
            });
        }else if(mPageType == CommonPageType.SearchThemeList.value()){
            servant.getThemeSearchData(keyword,groupId,takeCount,pageId,new ResponseListener<Result<String>>() {
                @Override
                public void onReceiveData(Result<String> responseInfo, EDataFrom from, Object tag) {
                    int sequence =(Integer)tag;
                    removeOneRequest(sequence);
                    cancelRequestSmallThan(sequence);
                    if (mResponseListener != null && !isCanceled) {
                        mResponseListener.onReceiveData(responseInfo.result, from, tag);
                    }
                }
                @Override
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    removeOneRequest((Integer) tag);
                    if (mResponseListener != null && !isCanceled) {
                        mResponseListener.onFailure(error, tag);
                    }
                }
            });
        }else if(mPageType == CommonPageType.SearchRiceGroupList.value()){
            servant.getRiceGroupSearchData(keyword,takeCount,pageId,new ResponseListener<Result<String>>() {
                @Override
                public void onReceiveData(Result<String> responseInfo, EDataFrom from, Object tag) {
                    int sequence =(Integer)tag;
                    removeOneRequest(sequence);
                    cancelRequestSmallThan(sequence);
                    if (mResponseListener != null && !isCanceled) {
                        mResponseListener.onReceiveData(responseInfo.result, from, tag);
                    }
                }
                @Override
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    removeOneRequest((Integer) tag);
                    if (mResponseListener != null && !isCanceled) {
                        mResponseListener.onFailure(error, tag);
                    }
                }
            });
        }
    }

    /**
     * Cancels and forgets every held request whose sequence key is below the argument; that key
     * itself and newer keys are kept.
     */
    private void cancelRequestSmallThan(int smallThan) {
        // iterate backwards so removals do not skip entries
        for (int i = allRequest.size() - 1; i >= 0; i--) {
            int key = allRequest.keyAt(i);
            if (key < smallThan) {
                BaseServant mBusiness = allRequest.get(key);
                if (mBusiness != null) {
                    mBusiness.cancel();
                }
                allRequest.remove(key);
            }
        }
    }

    public void setResponseListener(int pagetype,ResponseListener<String> responseListener) {
        mPageType = pagetype;
        mResponseListener = responseListener;
    }

    @Override
    public void cancelAll() {
        // Turns delivery off, so callbacks that still arrive are not forwarded until
        // requestSuggestion runs again.
        isCanceled = true;
        super.cancelAll();
    }

    @Override
    public void onDestroy() {
        // Removing the pending message first stops a debounced request from firing after teardown;
        // nulling the handler afterwards makes requestSuggestion return early.
        if (mSuggestChangeHandler != null) {
            mSuggestChangeHandler.removeMessages(MESSAGE_WHAT_START_SUGGEST_TASK);
        }
        super.onDestroy();
        mResponseListener = null;
        mSuggestChangeHandler = null;
    }
}
